package co.garvolio.squid.app

import androidx.lifecycle.ViewModel
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.models.FeedStyle
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * State of the main shell (BaseMainActivity / MainActivityKt): launch counting, the push token,
 * the notification setting and the video feed tab with its one-time popup.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val userPreferences: UserPreferences,
    private val appPreferences: AppPreferences
) : ViewModel() {

    /**
     * Stores the current push token; a new token also reaches MyFcmListenerService.onNewToken,
     * which sends it to the server.
     */
    fun requestPushToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) task.result?.let { userPreferences.setGcmToken(it) }
        }
    }

    fun incrementLaunchCount() {
        appPreferences.sessionCount += 1
    }

    fun getFeedStyle(): FeedStyle = userPreferences.feedStyle

    fun getLanguage(): String = userPreferences.language

    /**
     * False only on the first launch of the main screen, the one that follows onboarding.
     */
    fun isOnboardingDone(): Boolean = appPreferences.sessionCount > 1

    fun setNotificationsEnabled(enabled: Boolean) = userPreferences.setPushEnabled(enabled)

    fun isVideoFeedEnabled(): Boolean = userPreferences.isRegionalLocale

    /**
     * From the third launch on, for editions with the video feed, until the popup is dismissed.
     */
    fun shouldShowVideoFeedPopup(): Boolean =
        isVideoFeedEnabled() && appPreferences.showVideoFeedPopup && appPreferences.sessionCount > 2

    fun markVideoFeedPopupSeen() {
        appPreferences.showVideoFeedPopup = false
    }
}
