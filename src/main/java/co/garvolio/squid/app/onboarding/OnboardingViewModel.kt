/*
 * Loads editions once at construction on the IO dispatcher. It publishes the full list through
 * editions and a filtered list through uiState, which moves from Loading to Success, or to Error
 * on an IOException. selectedLocale starts empty, takes the stored locale key after loading, and
 * saveLocale overwrites it.
 */
package co.garvolio.squid.app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.Edition
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val settingsRepository: LocalSettingsDataSource,
    private val userInfoManager: UserPreferences,
) : ViewModel() {
    private val editionsFlow = MutableStateFlow(
        listOf<Edition>()
    )
    val editions: StateFlow<List<Edition>> = editionsFlow
    var selectedLocale = MutableStateFlow("")

    /**
     * Loading is replaced by loadEditions. Success carries only the filtered editions, not the
     * full list held in editionsFlow.
     */
    val uiState: MutableStateFlow<OnboardingState> = MutableStateFlow(OnboardingState.Loading)

    sealed interface OnboardingState {
        data class Success(val data: List<Edition>) : OnboardingState
        data class Error(val throwable: Throwable?) : OnboardingState
        object Loading : OnboardingState
    }

    init {
        loadEditions()
    }

    private fun loadEditions() {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val editions = settingsRepository.getEditions()

                viewModelScope.launch(Dispatchers.IO) {
                    editionsFlow.emit(editions)
                    // An edition is kept if its lang is exactly "en" or its country is exactly
                    // "in"; both are case-sensitive matches.
                    val list = editions.filter { it.lang == "en" || it.country == "in"}
                    uiState.emit(OnboardingState.Success(list))
                    selectedLocale.emit(userInfoManager.localeKey)
                }

            } catch (e: IOException) {
                viewModelScope.launch {
                    // Holds the exception's cause rather than the exception itself, so the Error
                    // payload may be null.
                    uiState.emit(OnboardingState.Error(e.cause))
                }
            }
        }
    }


    fun saveLocale(language: String, country: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // For ("EN", "in") this builds "en_IN", using the default locale's case rules.
            selectedLocale.emit("${language.lowercase(Locale.getDefault())}_${country.uppercase(Locale.getDefault())}")
        }
        // Runs on the caller's thread, with no ordering against the emit launched above.
        userInfoManager.updateLocale(language, country)
    }


}
