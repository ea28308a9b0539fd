/*
 * Keeps the topics screen state in one StateFlow, filled from the settings source and the user
 * preferences. Construction starts both loads and sets the highlight id from the assisted factory.
 * Each writer changes only its own field through update, so results arriving in any order are
 * kept. Reordering writes the new id order back, and subscription changes reload the subscribed
 * list.
 */
package co.garvolio.squid.app.main.topics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.sortTopics
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.Topic
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = TopicsViewModelFactory::class)
class TopicsViewModel @AssistedInject constructor(
    @Assisted highlightedTopicId: String?,
    private val settingsRepository: LocalSettingsDataSource,
    private val userInfoManager: UserPreferences,
) : ViewModel() {
    /**
     * Starts with empty lists and no highlight until the loads and the init update have run.
     */
    private val mutableState: MutableStateFlow<CategoriesViewState> = MutableStateFlow(
        CategoriesViewState(listOf(), listOf(), null)
    )

    var state: StateFlow<CategoriesViewState> = mutableState

    init {
        loadTopics()
        loadSubscriptions()
        mutableState.update {
            it.copy(
                highlightedTopicId = highlightedTopicId,
            )
        }
    }

    /**
     * Fills the topics field from getSubscribedTopics; on IOException the list stays empty and
     * only the stack trace is printed.
     */
    private fun loadTopics() {
        viewModelScope.launch {
            try {
                val topics = settingsRepository.getSubscribedTopics()
                mutableState.update { it.copy(topics = topics) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun loadSubscriptions() {
        // Reads on the IO dispatcher, then posts the result back through a second launch on
        // viewModelScope's own dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = settingsRepository.getSubscriptions()
                val language = userInfoManager.language
                val country = userInfoManager.country

                // On a null or empty result, subscribedTopics keeps its previous value.
                if (result != null && !result.isEmpty()) {
                    // Subscriptions are keyed by language, then country. A missing language or
                    // country gives null, and nothing is published.
                    val deals =
                        result[language]?.get(country)?.toMutableList()

                    deals?.let {
                        // Orders deals against topicsForLocale; the call's return value is not
                        // used.
                        it.sortTopics(userInfoManager.topicsForLocale)
                    }

                    viewModelScope.launch {
                        deals?.let {
                            mutableState.update { currentState ->
                                currentState.copy(subscribedTopics = deals)
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun isSubscribed(topic: Topic): Boolean {
        return settingsRepository.isSubscribed(topic)
    }

    fun clearHighlight() {
        mutableState.update { it.copy(highlightedTopicId = null) }
    }

    /**
     * Moves one item, so [A, B, C] with fromIndex 0 and toIndex 2 becomes [B, C, A]; an index
     * outside the list throws from removeAt or add.
     */
    fun moveTopic(fromIndex: Int, toIndex: Int) {
        mutableState.update {
            val topics = it.subscribedTopics.toMutableList()
            val item = topics.removeAt(fromIndex)
            topics.add(toIndex, item)
            it.copy(subscribedTopics = topics)
        }

        // Persists the ids in their new order to both stores only when the position changed.
        if (fromIndex != toIndex) {
            val currentTopics = mutableState.value.subscribedTopics.map { it.id }.toCollection(ArrayList())
            userInfoManager.setTopicsForLocale(currentTopics)
            settingsRepository.setSelectedSourceIds(currentTopics)
        }
    }

    /**
     * If subscribing throws IOException, the reload is skipped and the shown list stays as it was.
     */
    fun subscribe(topic: Topic) {
        viewModelScope.launch {
            try {
                settingsRepository.subscribeToTopic(topic)
                loadSubscriptions()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same as subscribe: the reload runs only if unsubscribing throws no IOException.
     */
    fun unsubscribe(topic: Topic) {
        viewModelScope.launch {
            try {
                settingsRepository.unsubscribeFromTopic(topic)
                loadSubscriptions()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
