/*
 * Tells deep-link screens whether the user is signed up, based on stored user preferences.
 */
package co.garvolio.squid.deeplink

import androidx.lifecycle.ViewModel
import co.garvolio.squid.data.UserPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DeeplinkViewModel @Inject constructor(
    private val userInfoManager: UserPreferences
) : ViewModel() {

    /**
     * Recomputed on each read: true once any credentials token is stored.
     */
    val isSignedUp: Boolean
        get() = userInfoManager.credentialsToken != null
}
