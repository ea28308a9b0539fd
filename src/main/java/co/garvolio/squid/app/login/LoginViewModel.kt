/*
 * Drives the login screen. Each public sign-in, sign-up, reset or delete call first checks its
 * input locally, then starts a Firebase Auth request. That request's listener writes the next
 * LoginUiState into one shared state flow, which the screen reads through state(). After a
 * successful sign-in, checkForUserCredentials reads the user's record under users/<uid> once, and
 * copies the stored credentials into UserPreferences when they are complete. Sign-up instead
 * writes a new record from the preferences' credentials when a credentials token is present.
 * Results arrive asynchronously, so callers observe the flow rather than return values.
 */
package co.garvolio.squid.app.login

import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import androidx.lifecycle.ViewModel
import co.garvolio.squid.R
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.models.User
import com.facebook.AccessToken
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject
import kotlin.Lazy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class LoginViewModel @Inject constructor(private val userInfoManager: UserPreferences) : ViewModel() {

    /**
     * Screen states: Idle at start and Loading while a request runs. Completed tells whether
     * usable credentials exist. Error carries either a raw message or a string resource, plus
     * flags naming the field to highlight.
     */
    sealed class LoginUiState {
        object Idle : LoginUiState()

        object Loading : LoginUiState()

        class Completed(val success: Boolean) : LoginUiState()

        class Error(
            val message: String? = null,
            val messageResId: Int? = null,
            val passwordError: Boolean = false,
            val emailError: Boolean = false
        ) : LoginUiState()
    }

    /**
     * Reading _uiState.value on the next line forces the lazy at construction, so every setter
     * below writes to the same MutableStateFlow that uiState exposes read-only.
     */
    private val _uiState: Lazy<MutableStateFlow<LoginUiState>> = lazy { MutableStateFlow(LoginUiState.Idle) }
    private val uiState: StateFlow<LoginUiState> = _uiState.value.asStateFlow()

    private var analytics: FirebaseAnalytics = Firebase.analytics

    /**
     * Exchanges a Facebook access token for a Firebase credential. On success the credential
     * lookup decides the next state, while a failure is only logged and the state is not changed
     * here.
     */
    fun signInWithFacebook(token: AccessToken) {
        Log.d(TAG, "handleFacebookAccessToken:$token")

        val credential = FacebookAuthProvider.getCredential(token.token)
        Firebase.auth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "signInWithCredential:success")
                    checkForUserCredentials(Firebase.auth.currentUser!!)
                } else {
                    Log.w(TAG, "signInWithCredential:failure", task.exception)
                }
            }
    }

    fun signInWithEmail(email: String, password: String) {
        // Loading is emitted before validation, so a validation failure replaces it at once with
        // an Error.
        _uiState.value.value = LoginUiState.Loading

        // Validate the parameters
        if (!isValidEmail(email)) {
            _uiState.value.value = LoginUiState.Error(messageResId = R.string.invalid_email_error, emailError = true)
            return
        }

        if (password.isEmpty()) {
            _uiState.value.value = LoginUiState.Error(messageResId = R.string.password_empty_error, passwordError = true)
            return
        }

        // Queries
        Firebase.auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.i(TAG, "Email sign in is successful")
                    checkForUserCredentials(task.result.user!!)
                    analytics.logEvent("sign_in_email", null)
                } else {
                    task.exception?.let {
                        Log.i(TAG, "Email sign in failed with error ${it.localizedMessage}")
                        // An Error is emitted only when the failed task carries an exception.
                        _uiState.value.value = LoginUiState.Error(message = it.localizedMessage)
                    }
                }
            }
    }

    /**
     * Checks run in the order email, match, strength, and the first failure wins. For example,
     * mismatched passwords report password_not_match_error even when the password is also too
     * weak.
     */
    fun signUpWithEmail(email: String, password: String, confirmPassword: String) {
        _uiState.value.value = LoginUiState.Loading

        // Validate the parameters
        if (!isValidEmail(email)) {
            _uiState.value.value = LoginUiState.Error(messageResId = R.string.invalid_email_error, emailError = true)
            return
        }

        if (password != confirmPassword) {
            _uiState.value.value = LoginUiState.Error(messageResId = R.string.password_not_match_error, passwordError =  true)
            return
        }

        if (!isValidPassword(password)) {
            _uiState.value.value = LoginUiState.Error(messageResId = R.string.password_not_valid_error, passwordError =  true)
            return
        }

        // Queries
        Firebase.auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    analytics.logEvent("sign_up_email", null)
                    Log.i(TAG, "Email signup is successful")
                    // A stored credentials token decides whether the new account gets a database
                    // record. Without one the flow ends with Completed(false) and nothing is
                    // written.
                    val hasCredentials = !userInfoManager.credentialsToken.isNullOrEmpty()

                    if (hasCredentials) {
                        val createdUser = task.result.user
                        saveUserToDatabase(createdUser!!)
                        _uiState.value.value = LoginUiState.Completed(true)
                    } else {
                        _uiState.value.value = LoginUiState.Completed(false)
                    }
                } else {
                    task.exception?.let {
                        Log.i(TAG, "Email signup failed with error ${it.localizedMessage}")
                        _uiState.value.value = LoginUiState.Error(message = it.localizedMessage)
                    }
                }
            }
    }

    /**
     * Accepts at least eight non-whitespace characters that include a digit, a lowercase letter,
     * an uppercase letter and one of the listed symbols. For example, Abcdef1! matches, while
     * abcdef1! fails for lacking an uppercase letter. The pattern is compiled again on every call.
     */
    fun isValidPassword(password: String): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        val PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[a-zA-Z])(?=.*[@#$%^&+=.!?,])(?=\\S+$).{8,}$"
        pattern = Pattern.compile(PASSWORD_PATTERN)
        matcher = pattern.matcher(password)
        return matcher.matches()
    }

    /**
     * Only the address format is checked locally. After that, success reports reset_password_sent
     * through messageResId and failure reports the exception's message.
     */
    fun sendPasswordReset(email: String) {
        _uiState.value.value = LoginUiState.Loading

        // Validate the parameters
        if (!isValidEmail(email)) {
            _uiState.value.value = LoginUiState.Error(messageResId = R.string.invalid_email_error, emailError = true)
            return
        }

        // Queries
        Firebase.auth.sendPasswordResetEmail(email)
            .addOnSuccessListener {
                _uiState.value.value = LoginUiState.Error(messageResId = R.string.reset_password_sent)
            }.addOnFailureListener {
                _uiState.value.value = LoginUiState.Error(message = it.localizedMessage)

            }
    }

    fun deleteAccount() {
        Firebase.auth.run {
            // The uid is read before delete() so the database record can still be addressed.
            // The removal starts only after delete() succeeds.
            val userId = currentUser?.uid
            currentUser?.delete()?.addOnSuccessListener {
                userId?.let { id -> deleteUserFromDatabase(id) }
            }
        }
    }

    /**
     * Lets the screen run the same record lookup as the sign-in methods for a FirebaseUser it
     * already holds.
     */
    fun onFirebaseUserReady(user: FirebaseUser) {
        checkForUserCredentials(user)
    }

    fun signInWithGoogle(idToken: String) {
        // The null second argument means only the Google ID token is used, with no access token.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        Firebase.auth.signInWithCredential(credential)
            .addOnCompleteListener { task: Task<AuthResult?> ->
                if (task.isSuccessful) {
                    Log.d(TAG, "signInWithCredential:success")
                    checkForUserCredentials(Firebase.auth.currentUser!!)
                } else {
                    Log.w(TAG, "signInWithCredential:failure", task.exception)
                }
            }
    }

    fun getLanguage(): String {
        return userInfoManager.language
    }

    fun state(): StateFlow<LoginUiState> {
        return uiState
    }

    /**
     * Null or empty input fails before the Android email pattern is applied.
     */
    private fun isValidEmail(target: CharSequence?): Boolean {
        return if (TextUtils.isEmpty(target)) false else Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Writes the record under users/<uid>, pairing the stored credentials with the account email.
     * userWrittenToDb records whether that write succeeded.
     */
    private fun saveUserToDatabase(it: FirebaseUser) {
        val user = User(userInfoManager.credentials, it.email)
        Firebase.database("https://app-database.example/")
            .getReference("users")
            .child(it.uid)
            .setValue(user)
            .addOnSuccessListener {
                userInfoManager.userWrittenToDb = true
            }.addOnFailureListener {
                userInfoManager.userWrittenToDb = false
            }
    }

    /**
     * Removes users/<userId>, and Completed(true) is emitted only when the removal succeeds.
     */
    private fun deleteUserFromDatabase(userId: String){
        Firebase.database("https://app-database.example/")
            .getReference("users")
            .child(userId)
            .removeValue()
            .addOnSuccessListener {
                _uiState.value.value = LoginUiState.Completed(true)
            }
    }

    /**
     * Maps the stored record to a state. A missing record or missing credentials gives
     * Completed(false). Credentials whose id and password are both non-blank are copied into
     * preferences and give Completed(true). A blank id or password gives Completed(false).
     */
    private fun checkForUserCredentials(firebaseUser: FirebaseUser) {
        val postListener: ValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // UserCredentialsType supplies the generic type so the snapshot deserializes into
                // User, and an absent node yields null.
                val user: User? = dataSnapshot.getValue(UserCredentialsType())
                    if (user?.credentials == null) {
                        _uiState.value.value = LoginUiState.Completed(false)
                    } else {
                        if (user.credentials!!.id.isNotBlank() && user.credentials!!.password.isNotBlank()) {
                            userInfoManager.credentials = user.credentials
                            _uiState.value.value = LoginUiState.Completed(true)
                        } else {
                            _uiState.value.value = LoginUiState.Completed(false)
                        }
                    }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // A cancelled read becomes an Error carrying the database's own message.
                _uiState.value.value = LoginUiState.Error(message = databaseError.message)
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException())
            }
        }
        // Read once: later changes to this user's record don't emit a new Completed state.
        Firebase.database("https://app-database.example/")
            .getReference("users")
            .child(firebaseUser.uid)
            .addListenerForSingleValueEvent(postListener)
    }

    companion object {
        const val TAG = "LoginViewModel"
    }
}
