/*
 * Loads the list of editions from the settings source when constructed and tracks which edition
 * locale the user picks. For each pick, it checks the stored subscriptions and decides whether to
 * show a popup. The UI observes editions, localeKeyFlow, loading and showPopup as state flows. The
 * picked language and country stay in memory until saveSelectedLocale writes them, so updateLocale
 * has to be called before saving.
 */
package co.garvolio.squid.app.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.Edition
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EditionViewModel @Inject constructor(
    private val settingsRepository: LocalSettingsDataSource,
    private val userInfoManager: UserPreferences,
    private val appPreferencesManager: AppPreferences
) : ViewModel() {
    private val editionsState = MutableStateFlow<List<Edition>>(listOf())
    val editions: StateFlow<List<Edition>> = editionsState
    var localeKeyFlow = MutableStateFlow("")
    private val loadingState = MutableStateFlow(true)
    var loading: StateFlow<Boolean> = loadingState
    private var currentLanguage: String = ""
    private var currentCountry: String = ""
    private val localeRequest = AtomicInteger()

    private val popupState = MutableStateFlow(false)
    var showPopup: StateFlow<Boolean> = popupState

    init {
        loadEditions()
    }

    /**
     * Writes the language and country from the latest updateLocale call, records the change time
     * in milliseconds and then clears the subscription cache.
     */
    fun saveSelectedLocale() {
        userInfoManager.updateLocale(
            newLanguage = currentLanguage,
            newCountry = currentCountry
        )
        appPreferencesManager.lastChangedEditionTime = System.currentTimeMillis()
        settingsRepository.clearSubscriptionCache()
    }

    private fun loadEditions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val editionsResult =
                    settingsRepository.getEditions() ?: run {
                        loadingState.emit(false)
                        return@launch
                    }
                editionsState.emit(editionsResult)
                // The stored locale key is emitted only after the editions load successfully, and
                // loading ends only after both are set.
                localeKeyFlow.emit(userInfoManager.localeKey)
                loadingState.emit(false)
            } catch (e: IOException) {
                // Only IOException is caught here; it is logged and ends the loading state.
                e.printStackTrace()
                loadingState.emit(false)
            }
        }
    }

    fun updateLocale(language: String, country: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses default-locale casing to build the key, so ("EN", "us") gives "en_US".
            localeKeyFlow.emit(
                "${language.lowercase(Locale.getDefault())}_${country.uppercase(Locale.getDefault())}"
            )
        }
        currentLanguage = language
        currentCountry = country
        // Loading until the new edition's subscriptions are known, as OK needs them.
        loadingState.value = true
        // Each call takes a new number. If two quick picks get 1 and 2, the first check fails the
        // comparison when it finishes and returns without changing the popup or loading state.
        val request = localeRequest.incrementAndGet()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result =
                    settingsRepository.getSubscriptions() ?: return@launch

                val currentLocaleSubbedTopics =
                    result
                        .getSubscribedTopicsByLanguageCountry(language, country)
                if (request != localeRequest.get()) return@launch
                // The popup shows only when the locale has no subscribed topics, whether the
                // result is null or an empty list.
                if (!currentLocaleSubbedTopics.isNullOrEmpty())
                    popupState.emit(false)
                else
                    popupState.emit(true)

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Only the latest request clears loading, so an older check that finishes first
                // cannot end loading while a newer one is still running.
                if (request == localeRequest.get()) loadingState.value = false
            }
        }
    }
}
