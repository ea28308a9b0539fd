/*
 * Backs a menu screen. It exposes the source list, an empty-state flag and a Facebook URL as
 * StateFlows, fills them from local settings in coroutines, and reads or writes display and push
 * preferences directly on UserPreferences. Turning notifications on asks FirebaseMessaging for a
 * token; onTokenResult stores it, and saveToken sends it to the server with a formatted UTC
 * offset. Network failures that surface as IOException are only printed.
 */
package co.garvolio.squid.app.main.menu

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.models.Source
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MenuViewModel @Inject constructor(
    private val settingsRepository: LocalSettingsDataSource,
    private val mainRepository: SquidRepository2,
    private val userInfoManager: UserPreferences
) : ViewModel() {

    /**
     * Starts empty. loadSources fills it and toggleSource shrinks it.
     */
    private val _sources = MutableStateFlow(emptyList<Source>())
    var sources: StateFlow<List<Source>> = _sources

    /**
     * Becomes true when loading returns nothing, when loading throws IOException, or when the last
     * source is removed. Nothing in this class sets it back to false.
     */
    private val _emptyState = MutableStateFlow(false)
    var emptyState: StateFlow<Boolean> = _emptyState

    /**
     * Stays "" until loadEditionFacebookUrl finds a matching edition that has a non-null URL.
     */
    private val _facebookUrl = MutableStateFlow("")
    var facebookUrl: StateFlow<String> = _facebookUrl

    /**
     * A null token is stored as "". The server request runs in a coroutine, so this returns before
     * it completes.
     */
    private fun saveToken(token: String?) {
        userInfoManager.setGcmToken(token ?: "")

        //sending token to server
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        val time = calendar.time

        // SimpleDateFormat uses the default time zone, not the calendar's GMT zone, so this gives
        // the device's own offset, such as "+0100".
        val tz = SimpleDateFormat("Z", Locale.US)
        val formatedTime = tz.format(time)
        // e.g. "+0100" becomes "+01H00"
        val formated = if (formatedTime.length == 5) {
            "${formatedTime.substring(0, 3)}H${formatedTime.substring(3)}"
        } else formatedTime

        viewModelScope.launch {
            try {
                // Sends the token only while push is enabled. When called with null from
                // onNotificationToggle, null is sent either way.
                val t = if (userInfoManager.pushEnabled) token else null
                mainRepository.updatePushSettings(t, formated)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * A failed task disables push and clears the stored token. A null result disables push but
     * leaves the stored token unchanged.
     */
    private fun onTokenResult(task: Task<String>) {
        if (!task.isSuccessful) {
            userInfoManager.setPushEnabled(false)
            userInfoManager.setGcmToken("")
            return
        }
        // Get the FCM registration token
        val token = task.result
        if (token != null) {
            saveToken(token)
        } else {
            userInfoManager.setPushEnabled(false)
        }
    }

    /**
     * List subtraction drops the first element equal to source. The emission runs later on Main,
     * while clearSubscriptionCache runs immediately, before either coroutine finishes.
     */
    fun toggleSource(source: Source) {
        val sourceList = _sources.value
        val newList = sourceList - source
        viewModelScope.launch(Dispatchers.Main) {
            if (newList.isNotEmpty()) {
                _sources.emit(newList)
            } else {
                _sources.emit(emptyList())
                _emptyState.emit(true)
            }
        }

        source.isDisallowed = false

        viewModelScope.launch {
            try {
                val id = if (!source.isDisallowed) source.id.toString() else ""
                val disallow = if (source.isDisallowed) source.id.toString() else ""
                mainRepository.manageSources(id, disallow);
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        settingsRepository.clearSubscriptionCache()
    }

    /**
     * A non-empty result replaces the list. An earlier true emptyState is not cleared.
     */
    fun loadSources() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = settingsRepository.getSources()
                if (list.isEmpty()) {
                    _emptyState.emit(true)
                } else {
                    _sources.emit(list)
                }
            } catch (exception: IOException) {
                _emptyState.emit(true)
            }
        }
    }

    /**
     * Only the first edition whose country matches is used. The loop stops there even if that
     * edition's URL is null. The emit runs in a nested launch on viewModelScope's default
     * dispatcher.
     */
    fun loadEditionFacebookUrl() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val editions = settingsRepository.getEditions()
                for (edition in editions) {
                    if (edition.country == userInfoManager.country) {
                        viewModelScope.launch {
                            edition.facebookUrl?.let {
                                _facebookUrl.emit(it)
                            }
                        }
                        break
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Codes in this array, such as "mx", select the first profile. Any other country, including
     * null, selects the second.
     */
    fun getTikTokUri(): Uri {
        val latamCountries: Array<out String> = arrayOf(
            "lam", "ar", "bo", "br", "cl", "co", "cr", "do", "ec", "sv",
            "mx", "gt", "hn", "ni", "py", "pa", "pe", "by", "uy", "ve"
        )
        val country = userInfoManager.country

        return if (country in latamCountries) {
            Uri.parse("https://www.tiktok.com/@example_noticias")
        } else {
            Uri.parse("https://www.tiktok.com/@example_news")
        }
    }

    val feedStyle get() = userInfoManager.feedStyle

    val isRegionalEdition get() = userInfoManager.isRegionalLocale


    /**
     * The preference is written before the token request, so saveToken reads the new value when
     * deciding whether to send the token.
     */
    fun onNotificationToggle(onOff: Boolean) {
        userInfoManager.setPushEnabled(onOff)
        if (onOff) {
            FirebaseMessaging.getInstance()
                .token.addOnCompleteListener(this::onTokenResult)
        } else {
            saveToken(null)
        }
    }

    val isPushEnabled get() = userInfoManager.pushEnabled

    val isDarkTheme get() = userInfoManager.darkModeEnabled

    val isVideoCarouselEnabled get() = userInfoManager.videoCarouselEnabled

    /**
     * Fire and forget. The caller gets no result, and an IOException is only printed.
     */
    fun sendFeedback(feedbackText: String) {
        viewModelScope.launch {
            try {
                mainRepository.sendFeedback(feedbackText)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * These setters write straight to preferences and emit on no flow. The matching getters read
     * the preference on every access.
     */
    fun setFeedStyle(feedStyle: FeedStyle) {
        userInfoManager.feedStyle = feedStyle
    }

    fun setDarkModeEnabled(isChecked: Boolean) {
        userInfoManager.darkModeEnabled = isChecked
    }

    fun setVideoCarouselEnabled(isChecked: Boolean) {
        userInfoManager.videoCarouselEnabled = isChecked
    }

}
