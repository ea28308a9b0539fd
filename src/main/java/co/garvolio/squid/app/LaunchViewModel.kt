/*
 * Runs first-launch setup. It collects the preselected topics from local settings, registers the
 * device with them, and reports the outcome through a state flow that the screen observes.
 * loadPreselectedTopics is the entry point: it filters topics on the IO dispatcher and passes them
 * to saveTopicOrder. saveTopicOrder sends the joined topic ids to registerDevice and, on success,
 * stores the returned credentials and topic ids in UserPreferences. saveUserToDatabase reads those
 * stored credentials, so calling it before signup finishes writes whatever credentials are stored
 * at that moment.
 */
package co.garvolio.squid.app

import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.Topic
import co.garvolio.squid.models.User
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import com.singular.sdk.SingularConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LaunchViewModel @Inject constructor(
    private val settingsRepository: LocalSettingsDataSource,
    private val mainRepository: SquidRepository2,
    private val userInfoManager: UserPreferences,
    appPreferencesManager: AppPreferences
) : ViewModel() {

    /**
     * Starts from a default LaunchUiState; this class only ever sets savingDone or savingFailed to
     * true and never resets them, so observers react to whichever one flips.
     */
    private val mutableUiState = MutableStateFlow(LaunchUiState())
    var uiState: StateFlow<LaunchUiState> = mutableUiState

    private fun saveTopicOrder(topics: List<Topic>) {
        // Ids are joined with commas and no trailing comma, so topics with ids a, b and c give
        // "a,b,c"; an empty list still calls registerDevice.
        var topicsTitles = ""
        topics.forEachIndexed { index, topic ->
            val (topicId) = topic
            topicsTitles += topicId
            // A separator is added only when another topic follows; for three topics that is after
            // indexes 0 and 1.
            if (topics.size > index + 1) {
                topicsTitles += ","
            }
        }
        // Credentials and topic order are stored, and the subscription cache cleared, only after
        // signup succeeds, so a failure leaves them unchanged.
        viewModelScope.launch {
            val result = mainRepository.registerDevice(
                topicsTitles
            )
            if (result.isSuccess) {
                // getOrThrow cannot throw here because success was just checked.
                val response = result.getOrThrow()
                // Credentials become null if the response carries no result.
                userInfoManager.credentials = response.result?.credentials
                // Stored ids keep the same order as the string that was sent.
                userInfoManager.setTopicsForLocale(ArrayList(topics.map { (topicId) -> topicId }))
                settingsRepository.clearSubscriptionCache()
                mutableUiState.update { it.copy(savingDone = true) }
            }
            if (result.isFailure) {
                mutableUiState.update { it.copy(savingFailed = true) }
            }
        }
    }

    fun loadPreselectedTopics() {
        val preselectedTopics: MutableList<Topic> = mutableListOf()
        // An IOException while reading topics is printed and sets savingFailed, and signup is
        // not attempted.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                settingsRepository.getTopics().forEach {
                    if (it.isPreselected) {
                        preselectedTopics.add(it)
                    }
                }
                // Runs only after every topic is read; the registration runs in its own coroutine
                // and reports through its Result, so only an IOException from getTopics reaches
                // this catch.
                saveTopicOrder(preselectedTopics)
            } catch (e: IOException) {
                e.printStackTrace()
                mutableUiState.update { it.copy(savingFailed = true) }
            }
        }
    }

    fun saveUserToDatabase(firebaseUser: FirebaseUser) {
        val usersDatabaseReference =
            FirebaseDatabase
                .getInstance("https://app-database.example/")
                .getReference("users")

        // Pairs the currently stored credentials, which may be null, with the account email.
        val newUser = User(userInfoManager.credentials, firebaseUser.email)

        // Keys the entry by the account uid; setValue replaces anything already stored at that
        // node.
        usersDatabaseReference
            .child(firebaseUser.uid)
            .setValue(newUser)
            .addOnSuccessListener {
                // The flag tracks the last write, so a later failure clears it again.
                userInfoManager.userWrittenToDb = true
                Log.d("LaunchViewModel", "Write to Firebase DB successful")
            }
            .addOnFailureListener {
                userInfoManager.userWrittenToDb = false
                Log.e("LaunchViewModel", "Write to Firebase DB failed")
            }
    }

    /**
     * True once the device has signed up, i.e. credentials are stored.
     */
    fun hasUserInfo(): Boolean = userInfoManager.credentialsToken != null

    /**
     * Singular attribution for this launch, carrying the link the app was opened with, if any.
     */
    fun createSingularConfig(intent: Intent): SingularConfig =
        SingularConfig(SINGULAR_API_KEY, SINGULAR_SECRET).withOpenURI(intent.data)

    companion object {
        private const val SINGULAR_API_KEY = "SINGULAR_API_KEY_PLACEHOLDER"
        private const val SINGULAR_SECRET = "SINGULAR_SECRET_PLACEHOLDER"
    }
}
