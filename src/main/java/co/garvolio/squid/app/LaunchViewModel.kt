package co.garvolio.squid.app

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.data.MainRepository
import co.garvolio.squid.data.settings.SettingsRepository
import co.garvolio.squid.models.Me
import co.garvolio.squid.models.SignupDeviceResult
import co.garvolio.squid.models.Topic
import co.garvolio.squid.models.User
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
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
    private val settingsRepository: SettingsRepository,
    private val mainRepository: MainRepository
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(LaunchUiState())
    var uiState: StateFlow<LaunchUiState> = mutableUiState

    /**
     * Joins topic ids with commas and no trailing comma, e.g. ids 3, 7, 9 become "3,7,9".
     */
    private fun saveTopicOrder(topics: List<Topic>) {
        var topicsTitles = ""
        topics.forEachIndexed { index, topic ->
            val (topicId) = topic
            topicsTitles += topicId
            if (topics.size > index + 1) {
                topicsTitles += ","
            }
        }
        // Credentials, topic order and the onboarding flag are stored only after signup succeeds,
        // so a failure leaves all three unchanged.
        viewModelScope.launch {
            val result = mainRepository.signupDevice(
                Me.getInstance().editionId,
                topicsTitles
            )
            if (result.isSuccess) {
                val response = result.getOrThrow()
                Me.getInstance()
                    .setCredentials((response.result as SignupDeviceResult?)?.credentials)
                Me.getInstance().setTopicOrder(ArrayList(topics.map { (topicId) -> topicId }))
                settingsRepository.saveOnboardingDone()
                mutableUiState.update { it.copy(savingDone = true) }
            }
            // A Result is either success or failure, so exactly one of savingDone and savingFailed
            // is set per call.
            if (result.isFailure) {
                mutableUiState.update { it.copy(savingFailed = true) }
            }
        }
    }

    fun loadPreselectedTopics() {
        val preselectedTopics: MutableList<Topic> = mutableListOf()
        // An IOException while reading topics is only printed, so neither savingDone nor
        // savingFailed is set and signup is not attempted.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                settingsRepository.getTopics().forEach {
                    if (it.isPreselected) {
                        preselectedTopics.add(it)
                    }
                }
                saveTopicOrder(preselectedTopics)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun saveUserToDatabase(firebaseUser: FirebaseUser) {
        val usersDatabaseReference =
            FirebaseDatabase
                .getInstance("https://app-rtdb.example/")
                .getReference("users")

        // The record is written under the Firebase uid, so a later call replaces the earlier
        // record for that user.
        val newUser = User(Me.getInstance().credentials, firebaseUser.email)

        usersDatabaseReference
            .child(firebaseUser.uid)
            .setValue(newUser)
            .addOnSuccessListener {
                // The flag reflects only the outcome of the most recent write.
                Me.getInstance().setUserWrittenToDB(true)
                Log.d("LaunchViewModel", "Write to Firebase DB successful")
            }
            .addOnFailureListener {
                Me.getInstance().setUserWrittenToDB(false)
                Log.e("LaunchViewModel", "Write to Firebase DB failed")
            }
    }
}
