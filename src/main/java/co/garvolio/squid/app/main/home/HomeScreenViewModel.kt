package co.garvolio.squid.app.main.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.sortTopics
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.Topic
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.IOException
import javax.inject.Inject

@HiltViewModel
class HomeScreenViewModel @Inject constructor(
    private val settingsRepository: LocalSettingsDataSource,
    private val mainRepository: SquidRepository2,
    private val appPreferencesManager: AppPreferences,
    private val userInfoManager: UserPreferences
) : ViewModel() {

    private var loadingInProgress: Boolean = false

    /** The default edition is saved once, so a reload that still finds no topics ends there. */
    private var defaultEditionSaved: Boolean = false

    private val topicsState: MutableStateFlow<List<Topic>> = MutableStateFlow(emptyList())

    /**
     * getTopics returns whichever flow was set last, so after setTopicsFlow callers no longer see
     * emits to topicsState.
     */
    private var topicsFlow: StateFlow<List<Topic>> = topicsState

    fun shouldShowBanner(): Boolean = false

    fun getFlagUrl(): String {
        return "https://assets.example/android/flags/120x120/" + userInfoManager.country + ".png"
    }

    fun isLoading(): Boolean = loadingInProgress

    fun loadSubscriptions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = settingsRepository.getSubscriptions()
                val topics =
                    result?.getSubscribedTopicsByLanguageCountry(userInfoManager.language, userInfoManager.country) as MutableList<Topic>?
                if (!topics.isNullOrEmpty()) {
                    topics.sortTopics(userInfoManager.topicsForLocale)
                    // Only on the first load for a locale does the sorted list of topic ids
                    // become the stored order that later sorts use.
                    if (userInfoManager.topicsForLocale == null)
                        userInfoManager.setTopicsForLocale(ArrayList<String>().apply {
                            topics.forEach {
                                add(it.id)
                            }
                        })

                    // Emitting from a separate launch moves the update off Dispatchers.IO onto
                    // viewModelScope's own dispatcher. A copy is emitted, as the cached list is sorted
                    // in place and the same instance would emit nothing.
                    viewModelScope.launch {
                        topicsState.emit(topics.toList())
                    }

                } else if (result != null) {
                    // No topics for the current locale: migrate the previous locale's topics,
                    // or fall back to the default edition, then reload. Settings that could not be
                    // loaded (no result) are left as they are, or the reloads would never end.
                    val oldTopics = result?.getSubscribedTopicsByLanguageCountry(
                        userInfoManager.oldLanguage,
                        userInfoManager.oldCountry
                    )
                    // The flag is set before migrating and is not cleared here, so a reload that
                    // still finds no topics falls through to the default edition instead of
                    // migrating again.
                    if (!oldTopics.isNullOrEmpty() && !isLoading()) {
                        setLoading(true)
                        try {
                            settingsRepository.saveTopics(oldTopics)
                            settingsRepository.clearSubscriptionCache()
                            userInfoManager.setTopicsForLocale(userInfoManager.oldTopicsForLocale)
                            loadSubscriptions()
                        } catch (e: IOException) {
                            // On failure there is no reload, so topicsState keeps its previous
                            // value, which is empty before any successful load.
                            settingsRepository.clearSubscriptionCache()
                        }
                    } else if (!defaultEditionSaved) {
                        defaultEditionSaved = true
                        try {
                            settingsRepository.saveEdition("040b")
                            settingsRepository.clearSubscriptionCache()
                            loadSubscriptions()
                        } catch (e: IOException) {
                            settingsRepository.clearSubscriptionCache()
                        }
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught and logged; topicsState is left unchanged.
                e.printStackTrace()
            }
        }
    }

    fun clearCache() {
    }


    fun getTopics(): StateFlow<List<Topic>> = topicsFlow


    fun incrementRateMeShown() {
        appPreferencesManager.rateMeShown = appPreferencesManager.rateMeShown + 1
    }

    fun canShowPrompt(): Boolean {
        return appPreferencesManager.shouldShowRateMe()
    }

    fun dismissPrompt() {
        appPreferencesManager.showRateMe = false
    }

    fun sendFeedback(feedbackText: String) {
        viewModelScope.launch {
            try {
                mainRepository.sendFeedback(feedbackText)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun setLoading(loading: Boolean) {
        loadingInProgress = loading
    }

    fun setTopicsFlow(flow: StateFlow<List<Topic>>) {
        topicsFlow = flow
    }
}
