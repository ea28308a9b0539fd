/*
 * Holds the state of a category-management screen: a topic list, a subscribed-topic list and an
 * optional highlighted topic id, exposed as a StateFlow. On creation it starts coroutine loads of
 * both lists from the settings source and sets the highlight passed in through the assisted
 * factory. Reordering changes the subscribed list in memory and saves the resulting id order
 * through Me. Subscribing or unsubscribing writes to the settings source and then reloads
 * subscriptions. An IOException is printed and leaves the state unchanged.
 */
package co.garvolio.squid.app.main.topics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.Me
import co.garvolio.squid.models.Topic

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel(assistedFactory = ManageCategoriesViewModelFactory::class)
class ManageCategoriesViewModel @AssistedInject constructor(
    @Assisted highlightedTopicId: String?,
    private val settingsRepository: LocalSettingsDataSource
) : ViewModel() {

    /**
     * Starts with both lists empty and no highlight, so collectors see an empty screen until the
     * loads finish.
     */
    private val mutableState =
        MutableStateFlow(
            CategoriesViewState(
                listOf(), listOf(), null
            )
        )

    var state: StateFlow<CategoriesViewState> = mutableState

    /**
     * Both loads run in coroutines, so the highlight set below may land before either list. Each
     * update copies only its own field, so no order of arrival loses data.
     */
    init {
        loadCategories()
        loadSubscriptions()
        mutableState.update {
            it.copy(
                highlightedTopicId = highlightedTopicId
            )
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            try {
                val categories = settingsRepository.getSubscribedTopics()
                mutableState.update {
                    // Replace the categories
                    it.copy(
                        topics = categories
                    )
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun loadSubscriptions() {
        // The settings read runs on the IO dispatcher. The state update is then relaunched in
        // viewModelScope, off the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val subscriptions = settingsRepository.getSubscriptions()
                val languageTag = Me.getInstance().language
                val countryCode = Me.getInstance().country

                // Subscriptions are looked up first by the user's language tag, then by country
                // code. A null or empty map skips the update entirely.
                if (subscriptions != null && subscriptions.isNotEmpty()) {
                    val subscriptionsForLanguage = subscriptions[languageTag]

                    val subscriptionTopics = subscriptionsForLanguage?.get(countryCode)

                    subscriptionTopics?.let {
                        Me.getInstance().sortTopics(it, Me.getInstance().editionId)
                    }

                    viewModelScope.launch {
                        // A missing entry for the language or country leaves the topics unchanged.
                        subscriptionTopics?.let { topics ->
                            mutableState.update {
                                it.copy(
                                    subscribedTopics = topics
                                )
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
        mutableState.update {
            it.copy(
                highlightedTopicId = null
            )
        }
    }

    fun moveTopic(from: Int, to: Int) {
        // Make the swap
        mutableState.update { state ->
            val newTopics = state.subscribedTopics.toMutableList().apply {
                // Moves one element rather than swapping two. For example, with [A,B,C], from=0
                // and to=2, removeAt gives A and leaves [B,C], and add(2, A) yields [B,C,A].
                // Indexes outside the list throw.
                add(to, removeAt(from))
            }
            state.copy(subscribedTopics = newTopics)
        }

        if (from != to) { // If a change happened
            // Save the new order
            val topicOrder = arrayListOf<String>()
            // Reads the value after the update, so the saved order is the new one.
            mutableState.value.subscribedTopics.forEach { topic ->
                topicOrder.add(topic.id)
            }
            Me.getInstance().setTopicOrder(topicOrder)
        }
    }

    fun subscribe(topic: Topic) {
        viewModelScope.launch {
            try {
                settingsRepository.subscribeToTopic(topic)
                // The reload runs only if the write did not throw.
                loadSubscriptions()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun unsubscribe(topic: Topic) {
        viewModelScope.launch {
            try {
                settingsRepository.unsubscribeFromTopic(topic)
                // Same sequence as subscribe: a failed write skips the reload.
                loadSubscriptions()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
