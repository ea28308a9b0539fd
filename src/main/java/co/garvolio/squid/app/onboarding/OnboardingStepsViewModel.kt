/*
 * Drives the topic-selection onboarding screens: it loads topics from the settings source, tracks
 * the user's picks in one state flow and registers the device with the chosen topic ids through
 * the main repository. initializeTopics, refreshTopics and setPreselected share the topics list of
 * preselected topics and the refreshing flag, which lets preselected topics be merged into the
 * selection only once. Every coroutine writes back through state.update, and the UI reads it via
 * getState to react to loading, error and goToMain. After a successful registration the ids are
 * stored per locale, the subscription cache is cleared and, on one build flavor, the user record
 * is written to Firebase.
 */
package co.garvolio.squid.app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.BuildConfig
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.FeedStyle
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

/**
 * Hilt supplies the settings source, the main repository and the user preferences; the class is
 * open so it can be subclassed.
 */
@HiltViewModel
open class OnboardingStepsViewModel @Inject constructor(
    private val settingsRepository: LocalSettingsDataSource,
    private val mainRepository: SquidRepository2,
    private val userInfoManager: UserPreferences
) : ViewModel() {

    /**
     * Starts idle with no topics and an empty selection; each change goes through update, which
     * replaces the whole immutable state object.
     */
    private val state = MutableStateFlow(
        OnboardingStepsViewState(loading = false, topicList = emptyList(), selectedTopics = ArrayList())
    )
    /**
     * Read-only view handed out by getState, so callers cannot write the state.
     */
    private val stateFlow: StateFlow<OnboardingStepsViewState> = state
    /**
     * Preselected topics of the last loaded edition; filled by initializeTopics or refreshTopics
     * and merged into the selection by setPreselected or refreshTopics.
     */
    private val topics: MutableList<Topic> = mutableListOf()
    /**
     * Set once preselected topics have been merged into the selection; only setRefreshing changes
     * it.
     */
    private var refreshing = false

    private fun registerDevice(selectedTopicList: List<Topic>? = null) {
        // An explicit list wins over the current selection; for ids "x" and "y" the joined string
        // is "x,y", while an empty list joins to an empty string, which ifEmpty swaps for the
        // default ids.
        val topicList = selectedTopicList ?: state.value.selectedTopics

        // Fall back to a default set of topic ids when nothing is selected
        val topicsId = topicList.joinToString(separator = ",") {
            it.id
        }.ifEmpty { "040b,2b36,c11e,9776,fb5d" }
        // The outcome is reported only through the state updates below.
        viewModelScope.launch {
            val response = mainRepository.registerDevice(topicsId)
            if (response.isSuccess)
                // A success carrying null falls to the elvis branch at the end and is shown as an
                // error.
                response.getOrNull()?.also { apiResponse ->
                    val credentials = apiResponse.result?.credentials
                    // Only credentials with a non-blank id and password replace the stored ones,
                    // so an incomplete answer keeps earlier credentials.
                    if (credentials != null && credentials.id.isNotBlank() && credentials.password.isNotBlank()) {
                        credentials.also {
                            userInfoManager.credentials = it
                        }
                    }

                    // Store topics in user preferences and reset the subscription cache
                    userInfoManager.setTopicsForLocale(ArrayList(topicList.map { it.id }))
                    settingsRepository.clearSubscriptionCache()

                    // Only the squidpremium build flavor mirrors the user to Firebase, and only
                    // when someone is signed in.
                    if (BuildConfig.FLAVOR == "squidpremium") {
                        val currentUser = FirebaseAuth.getInstance().currentUser
                        if (currentUser != null) {
                            // Writes the stored credentials and email under users and the user's
                            // uid; the listeners fire later, after the state update below, and
                            // record whether the write succeeded.
                            FirebaseDatabase.getInstance("https://app-database.example/")
                                .getReference("users")
                                .child(currentUser.uid)
                                .setValue(User(userInfoManager.credentials, currentUser.email))
                                .addOnSuccessListener {
                                    userInfoManager.userWrittenToDb = true
                                }
                                .addOnFailureListener {
                                    userInfoManager.userWrittenToDb = false
                                }
                        }
                    }

                    // loading stays true while goToMain tells the screen to leave onboarding.
                    state.update { it.copy(loading = true, goToMain = true) }
                } ?: state.update { it.copy(loading = false, error = true) }
            // A failed Result lands here, so network errors show the error state.
            response.exceptionOrNull()?.also {
                state.update { it.copy(loading = false, error = true) }
            }
        }
    }

    /**
     * Keeps only topics flagged preselected; an IOException yields an empty list instead of
     * propagating.
     */
    private suspend fun fetchPreselectedTopics(): List<Topic> {
        var preSelectedTopics = listOf<Topic>()
        try {
            val settingsTopicsList = settingsRepository.getTopics()
            preSelectedTopics = settingsTopicsList.filter { it.isPreselected }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return preSelectedTopics
    }

    /**
     * Looks up subscriptions for the previous language and country; null means either no
     * subscriptions or a read error.
     */
    private suspend fun fetchSubscribedTopics(): List<Topic>? {

        return try {
            settingsRepository.getSubscriptions()?.getSubscribedTopicsByLanguageCountry(
                userInfoManager.oldLanguage,
                userInfoManager.oldCountry
            )
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Persists the selection locally without registering the device, then signals navigation to
     * main.
     */
    fun saveTopics() {
        val selectedTopics = state.value.selectedTopics
        viewModelScope.launch {
            try {
                settingsRepository.saveTopics(selectedTopics)
                settingsRepository.clearSubscriptionCache()
                state.update { it.copy(loading = true, goToMain = true) }
            } catch (e: IOException) {
                state.update { it.copy(loading = false, error = true) }
            }
        }
    }

    /**
     * Copies the list so the new state holds a fresh one; a topic already selected is added a
     * second time.
     */
    fun addTopic(topic: Topic) {
        val selectedTopics = state.value.selectedTopics.toMutableList()
        selectedTopics.add(topic)
        state.update { it.copy(selectedTopics = selectedTopics) }
    }

    /**
     * remove drops only the first equal entry; a topic not in the list leaves it unchanged.
     */
    fun removeTopic(topic: Topic) {
        val selectedTopics = state.value.selectedTopics.toMutableList()
        selectedTopics.remove(topic)
        state.update { it.copy(selectedTopics = selectedTopics) }
    }

    /**
     * Clears only the error flag, leaving loading and goToMain as they are.
     */
    fun resetState() {
        viewModelScope.launch {
            state.update { it.copy(error = false) }
        }
    }

    /**
     * Returns the shared list itself, so a caller that edits it changes the preselected topics
     * used by later merges.
     */
    fun getTopics(): MutableList<Topic> {
        return topics
    }

    /**
     * Loads topics for the current locale and rebuilds the selection from earlier subscriptions.
     */
    fun refreshTopics() {
        viewModelScope.launch {
            try {
                val subscribedTopics = fetchSubscribedTopics()
                val settingsTopicsList = settingsRepository.getTopics()

                // With no topics in, say, de/de, the locale becomes en/int; in the repeated call
                // isInternationalEnglish is true, so an empty list there goes to the else branch
                // instead of switching again.
                if (settingsTopicsList.isEmpty() && !isInternationalEnglish()) {
                    userInfoManager.updateLocale("en", "int")
                    // No topics for the current locale: switch to en/int and load again, once.
                    refreshTopics()
                } else {
                    // Follows the order of settingsTopicsList and matches subscriptions by id; a
                    // null subscription result starts the selection empty.
                    val selectedTopics: MutableList<Topic> = mutableListOf()
                    if (subscribedTopics != null) {
                        settingsTopicsList.forEach { topic ->
                            if (subscribedTopics.any { it.id == topic.id }) {
                                selectedTopics.add(topic)
                            }
                        }
                    }
                    // The preselected topics of the edition loaded now replace earlier ones.
                    topics.clear()
                    topics.addAll(settingsTopicsList.filter { it.isPreselected })

                    // Merges preselected topics only on the first pass after the user opted in,
                    // skipping any already selected by equality.
                    if (!isRefreshing() && state.value.isPreselected) {
                        selectedTopics.addAll(getTopics().filter { it !in selectedTopics })
                        setRefreshing(true)
                    }

                    // Replaces the whole selection, so topics picked earlier through addTopic are
                    // dropped.
                    state.update {
                        it.copy(
                            loading = false,
                            topicList = settingsTopicsList,
                            selectedTopics = selectedTopics
                        )
                    }
                }
            } catch (e: IOException) {
                // An IOException from either fetch ends loading and shows the error.
                state.update { it.copy(loading = false, error = true) }
            }
        }
    }

    fun getState(): StateFlow<OnboardingStepsViewState> {
        return stateFlow
    }

    /**
     * Both values must match; refreshTopics uses this to decide whether to fall back.
     */
    fun isInternationalEnglish(): Boolean {
        return userInfoManager.country == "int" && userInfoManager.language == "en"
    }

    fun isRefreshing() = refreshing

    fun clearSettings() {
        settingsRepository.clearSubscriptionCache()
    }

    /**
     * Fetches preselected topics only when none are cached, then registers with them straight
     * away; an empty result leads registerDevice to use its default ids.
     */
    fun initializeTopics() {
        viewModelScope.launch {
            try {
                state.update { it.copy(loading = true) }
                if (topics.isEmpty()) {
                    topics.addAll(fetchPreselectedTopics())
                }
                registerDevice(topics)
            } catch (e: IOException) {
                state.update { it.copy(loading = false, error = true) }
            }
        }
    }

    /**
     * Stored straight in preferences, not in the view state.
     */
    fun setFeedStyle(feedStyle: FeedStyle) {
        userInfoManager.feedStyle = feedStyle
    }

    /**
     * The merge, which compares by id, runs once, guarded by refreshing, and only when preselected
     * topics are loaded; the flag itself is stored in every case.
     */
    fun setPreselected(isPreselected: Boolean) {
        viewModelScope.launch {
            if (isPreselected && !isRefreshing() && topics.isNotEmpty()) {
                // Preselected topics are added to the current selection in a new list.
                state.update { current ->
                    current.copy(selectedTopics = current.selectedTopics +
                        getTopics().filter { topic -> current.selectedTopics.none { it.id == topic.id } })
                }
                setRefreshing(true)
            }
            // Stored after the merge, so later refreshTopics passes see the choice.
            state.update { it.copy(isPreselected = isPreselected) }
        }
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    /**
     * Unlike registerDevice, an empty selection sends an empty id string, and success ends loading
     * without setting goToMain.
     */
    fun submitTopics() {
        val topicsId = state.value.selectedTopics.joinToString(separator = ",") {
            it.id
        }
        // Read before launch, so edits to the selection during the request don't change what gets
        // stored.
        val selectedTopics = state.value.selectedTopics
        viewModelScope.launch {
            state.update { it.copy(loading = true) }
            val response = mainRepository.registerDevice(topicsId)
            if (response.isSuccess) {
                response.getOrNull()?.also { apiResponse ->
                    val credentials = apiResponse.result?.credentials
                    if (credentials != null && credentials.id.isNotBlank() && credentials.password.isNotBlank()) {
                        credentials.also {
                            userInfoManager.credentials = it
                        }
                    }

                    // Store topics in user preferences and reset the subscription cache
                    userInfoManager.setTopicsForLocale(ArrayList(selectedTopics.map { it.id }))
                    settingsRepository.clearSubscriptionCache()

                    if (BuildConfig.FLAVOR == "squidpremium") {
                        val currentUser = FirebaseAuth.getInstance().currentUser
                        if (currentUser != null) {
                            FirebaseDatabase.getInstance("https://app-database.example/")
                                .getReference("users")
                                .child(currentUser.uid)
                                .setValue(User(userInfoManager.credentials, currentUser.email))
                                .addOnSuccessListener {
                                    userInfoManager.userWrittenToDb = true
                                }
                                .addOnFailureListener {
                                    userInfoManager.userWrittenToDb = false
                                }
                        }
                    }

                    // The screen stays where it is; goToMain keeps its earlier value.
                    state.update { it.copy(loading = false) }
                } ?: state.update { it.copy(loading = false, error = true) }
            }
            response.exceptionOrNull()?.also {
                state.update { it.copy(loading = false, error = true) }
            }
        }
    }

    /**
     * Snapshot the UI renders; error is cleared by resetState, while goToMain is never reset in
     * this class.
     */
    data class OnboardingStepsViewState(
        val loading: Boolean = false,
        val topicList: List<Topic>,
        val selectedTopics: List<Topic>,
        val goToMain: Boolean = false,
        val isPreselected: Boolean = false,
        val error: Boolean = false
    )
}
