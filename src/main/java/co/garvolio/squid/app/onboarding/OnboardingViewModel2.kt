/*
 * Holds the onboarding topic choice as one StateFlow snapshot that the screen observes. Creating
 * the view model starts loadTopics, which fills the topic list and preselects topics already
 * subscribed for the stored old language and country, plus those marked preselected. addTopic and
 * removeTopic swap in a changed copy of the selection. registerDevice then either registers the
 * device with the chosen topic ids when no credentials are stored, or saves the topics locally;
 * both success paths set gotoMainActivity, and failures set error.
 */
package co.garvolio.squid.app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.Topic
import co.garvolio.squid.models.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel2 @Inject constructor(
    private val settingsRepository: LocalSettingsDataSource,
    private val mainRepository: SquidRepository2,
    private val userInfoManager: UserPreferences
) :
    ViewModel() {

    /**
     * loading starts true and is set true again on leaving, so progress stays visible during
     * navigation; error is reset only by a successful loadTopics.
     */
    data class OnboardingViewState(
        val loading: Boolean = true,
        val topicList: List<Topic>,
        val selectedTopics: MutableList<Topic>,
        val gotoMainActivity: Boolean = false,
        val error: Boolean = false,
    )

    /**
     * Loading, with empty lists, until loadTopics finishes.
     */
    private val mutableState = MutableStateFlow(
        OnboardingViewState(
            loading = true,
            topicList = emptyList(),
            selectedTopics = ArrayList(),
            gotoMainActivity = false,
            error = false,
        )
    )
    /**
     * Read-only view; every write goes through mutableState.update.
     */
    val uiState: StateFlow<OnboardingViewState> = mutableState

    init {
        loadTopics()
    }

    /**
     * Yields null when getSubscriptions gives null; otherwise the topics subscribed under the old
     * language and country, not the current ones.
     */
    private suspend fun fetchSubscribedTopics(): List<Topic>? =
        settingsRepository.getSubscriptions().let { result ->
            result?.getSubscribedTopicsByLanguageCountry(
                userInfoManager.oldLanguage,
                userInfoManager.oldCountry
            )
        }

    private fun loadTopics() {
        viewModelScope.launch {
            try {
                // An IOException from either read lands in the catch below.
                val subscribedTopics = fetchSubscribedTopics()
                val allTopics = settingsRepository.getTopics()
                // If the current locale has no topics, it switches to "en"/"int" and reloads, once.
                if (allTopics.isEmpty() && !(userInfoManager.language == "en" && userInfoManager.country == "int")) {
                    userInfoManager.updateLocale("en", "int")
                    loadTopics()
                } else {
                    // Example: subscribed [A], all topics [A, B, C] with A and B preselected gives
                    // [A, B]; A is not added twice because the filter checks the list built so
                    // far.
                    val selectedTopics = ArrayList<Topic>().apply {
                        subscribedTopics?.let {
                            this.addAll(it.toList())
                        }
                        // isPreselected == true treats null as not preselected.
                        this.addAll(allTopics.filter { it.isPreselected == true && it !in this })
                    }
                    mutableState.update {
                        it.copy(
                            loading = false,
                            topicList = allTopics,
                            selectedTopics = selectedTopics,
                            gotoMainActivity = false,
                            error = false,
                        )
                    }
                }
            } catch (e: IOException) {
                // Only error changes, so loading stays true and the topic list keeps its earlier
                // value.
                mutableState.update {
                    it.copy(
                        error = true,
                    )
                }
            }
        }
    }

    /**
     * The list is copied, not changed in place, so the new state differs from the old one and
     * StateFlow emits it; adding a topic already selected stores it twice.
     */
    fun addTopic(topic: Topic) {
        val selectedTopics = mutableState.value.selectedTopics.toMutableList()
        selectedTopics.add(topic)
        mutableState.update {
            it.copy(
                selectedTopics = selectedTopics,
            )
        }
    }

    /**
     * Removes only the first equal entry and does nothing if the topic is absent.
     */
    fun removeTopic(topic: Topic) {
        val selectedTopics = mutableState.value.selectedTopics.toMutableList()
        selectedTopics.remove(topic)
        mutableState.update {
            it.copy(
                selectedTopics = selectedTopics,
            )
        }
    }

    /**
     * Called by BaseOnboardingActivity.goToMainActivity just before the main screen starts.
     */
    fun finishOnboarding() {
        // Clear the subscription cache.
        settingsRepository.clearSubscriptionCache()
    }

    fun registerDevice() {
        // Example: selected topics with ids "a" and "b" give "a,b".
        val selectedTopicParam =
            mutableState.value.selectedTopics.joinToString(",") { topic: Topic -> topic.id }
        val selectedTopics = mutableState.value.selectedTopics
        // No stored credentials means the device must be registered over the network; otherwise
        // the selection is saved through settingsRepository.
        if (userInfoManager.credentials == null) {
            viewModelScope.launch {
                val networkCall = mainRepository.registerDevice(selectedTopicParam)
                // A successful call whose response has a null result is still treated as an error.
                if (networkCall.isSuccess) {
                    val squidResponse = networkCall.getOrThrow()
                    if (squidResponse.result != null) {
                        val result = squidResponse.result
                        result?.credentials?.let {
                            // Blank id or password leaves credentials unset, yet the topics are
                            // stored and navigation still proceeds.
                            if (it.id.isNotBlank() && it.password.isNotBlank()) {
                                userInfoManager.credentials = it
                            }
                        }
                        // Stores the selected ids for the current locale and drops cached
                        // subscriptions.
                        userInfoManager.setTopicsForLocale(ArrayList(selectedTopics.map { it.id } ))
                        settingsRepository.clearSubscriptionCache()
                        // Only the premium flavor stores the user in the database.
                        if ("standard" == "standardpremium") {
                            val firebaseUser = FirebaseAuth.getInstance().currentUser
                            if (firebaseUser != null) {
                                FirebaseDatabase.getInstance("https://app-database.example/")
                                    .getReference("users")
                                    .child(firebaseUser.uid)
                                    .setValue(User(userInfoManager.credentials, firebaseUser.email))
                                    .addOnSuccessListener { userInfoManager.userWrittenToDb = true }
                                    .addOnFailureListener { userInfoManager.userWrittenToDb = false }
                            }
                        }
                        // With gotoMainActivity set, the screen can leave, while loading keeps the
                        // progress shown.
                        mutableState.update {
                            it.copy(
                                loading = true,
                                gotoMainActivity = true
                            )
                        }
                    } else {
                        mutableState.update {
                            it.copy(
                                error = true,
                            )
                        }
                    }
                }
                // isSuccess and isFailure exclude each other, so exactly one of these blocks runs.
                if (networkCall.isFailure) {
                    mutableState.update {
                        it.copy(
                            error = true,
                        )
                    }
                }
            }
        } else {
            viewModelScope.launch {
                try {
                    // Device already registered: only the selection is saved, and no registration
                    // call is made.
                    settingsRepository.saveTopics(selectedTopics)
                    // Clear the subscription cache.
                    settingsRepository.clearSubscriptionCache()
                    mutableState.update {
                        it.copy(
                            loading = true,
                            gotoMainActivity = true
                        )
                    }
                } catch (e: IOException) {
                    // Only error changes; loading stays as it was.
                    mutableState.update {
                        it.copy(
                            error = true,
                        )
                    }
                }
            }
        }
    }

}
