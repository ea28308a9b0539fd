/*
 * Stores usage counters, timestamps and one-off UI flags in a private SharedPreferences file, one
 * key per property, each read with a fixed default when the key is absent. Setters write through
 * apply(), so a read right after a write sees the new value while the disk write finishes in the
 * background. Nothing here increments counters or records times: callers do a read-modify-write
 * through the properties, which is not atomic across threads. The should/is methods combine these
 * stored values into show-or-skip decisions, comparing stored times with the device's wall clock.
 */
package co.garvolio.squid.data

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

class AppPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * These strings are the on-disk key names, so renaming one makes existing installs fall back
     * to that property's default.
     */
    companion object {
        private const val PREFS_NAME = "app_prefs"
        private const val PUSHES_RECEIVED_COUNT = "pushes_received_count"
        private const val PUSHES_CLICKED_COUNT = "pushes_clicked_count"
        private const val WIDGET_CLICKED_COUNT = "widget_clicked_count"
        private const val SESSION_COUNT = "session_count"
        private const val READER_MODE_FONT_SIZE = "reader_mode_font_size"
        private const val LAST_CHANGED_EDITION_TIME = "last_changed_edition_time"
        private const val LAST_VIEWED_TOPICS_SCREEN_TIME = "last_viewed_topics_screen_time"
        private const val LAST_SORTED_TOPICS_ORDER_TIME = "last_sorted_topics_order_time"
        private const val NEWS_CLICKED_COUNT = "news_clicked_count"
        private const val SHOW_WHATS_NEW_LOGIN = "show_whats_new_login"
        private const val NOTIFICATION_POPUP_SHOWN = "notification_popup_shown"
        private const val SHOW_RATE_ME = "show_rate_me"
        private const val RATE_ME_SHOWN = "rate_me_shown"
        private const val SHOW_VIDEO_FEED_POPUP = "show_video_feed_popup"
        private const val VIDEO_BANNER_SHOWN = "video_banner_shown"
        private const val SHOW_VIDEO_BANNER = "show_video_banner"
        private const val VIDEO_SURVEY_SHOWN = "video_survey_shown"
        private const val SHOW_VIDEO_SURVEY = "show_video_survey"
        private const val CLICK_TO_SAVE_ARTICLE_POPUP_SHOWN = "click_to_save_article_popup_shown"
        private const val LAST_INTERSTITIAL_SHOWN_TIME = "last_interstitial_shown_time"
        private const val LAST_WIDGET_CALL_TIME = "last_widget_call_time"
    }
    /**
     * Every counter starts at 0 until something is written.
     */
    var pushesReceivedCount: Int
        get() = prefs.getInt(PUSHES_RECEIVED_COUNT, 0)
        set(value) = prefs.edit().putInt(PUSHES_RECEIVED_COUNT, value).apply()

    var pushesClickedCount: Int
        get() = prefs.getInt(PUSHES_CLICKED_COUNT, 0)
        set(value) = prefs.edit().putInt(PUSHES_CLICKED_COUNT, value).apply()

    var widgetClickedCount: Int
        get() = prefs.getInt(WIDGET_CLICKED_COUNT, 0)
        set(value) = prefs.edit().putInt(WIDGET_CLICKED_COUNT, value).apply()

    var sessionCount: Int
        get() = prefs.getInt(SESSION_COUNT, 0)
        set(value) = prefs.edit().putInt(SESSION_COUNT, value).apply()

    /**
     * Returns 25 until a size has been written.
     */
    var readerModeFontSize: Int
        get() = prefs.getInt(READER_MODE_FONT_SIZE, 25)
        set(value) = prefs.edit().putInt(READER_MODE_FONT_SIZE, value).apply()

    var newsClickedCount: Int
        get() = prefs.getInt(NEWS_CLICKED_COUNT, 0)
        set(value) = prefs.edit().putInt(NEWS_CLICKED_COUNT, value).apply()

    /**
     * The time properties use 0L to mean never recorded.
     */
    var lastChangedEditionTime: Long
        get() = prefs.getLong(LAST_CHANGED_EDITION_TIME, 0L)
        set(value) = prefs.edit().putLong(LAST_CHANGED_EDITION_TIME, value).apply()

    var lastViewedTopicsScreenTime: Long
        get() = prefs.getLong(LAST_VIEWED_TOPICS_SCREEN_TIME, 0L)
        set(value) = prefs.edit().putLong(LAST_VIEWED_TOPICS_SCREEN_TIME, value).apply()

    var lastSortedTopicsOrderTime: Long
        get() = prefs.getLong(LAST_SORTED_TOPICS_ORDER_TIME, 0L)
        set(value) = prefs.edit().putLong(LAST_SORTED_TOPICS_ORDER_TIME, value).apply()

    /**
     * Show flags default to true, so a feature stays enabled until a caller writes false.
     */
    var showWhatsNewLogin: Boolean
        get() = prefs.getBoolean(SHOW_WHATS_NEW_LOGIN, true)
        set(value) = prefs.edit().putBoolean(SHOW_WHATS_NEW_LOGIN, value).apply()

    var notificationPopupShown: Boolean
        get() = prefs.getBoolean(NOTIFICATION_POPUP_SHOWN, false)
        set(value) = prefs.edit().putBoolean(NOTIFICATION_POPUP_SHOWN, value).apply()

    var showRateMe: Boolean
        get() = prefs.getBoolean(SHOW_RATE_ME, true)
        set(value) = prefs.edit().putBoolean(SHOW_RATE_ME, value).apply()

    var rateMeShown: Int
        get() = prefs.getInt(RATE_ME_SHOWN, 0)
        set(value) = prefs.edit().putInt(RATE_ME_SHOWN, value).apply()

    /**
     * Requires the flag to still be true and fewer than 3 recorded showings. Before the first
     * showing it fires on sessions divisible by 5 (0, 5, 10…), and after that on those divisible
     * by 25. For example, with rateMeShown 1 and sessionCount 50 it returns true, but with
     * sessionCount 45 it returns false.
     */
    fun shouldShowRateMe(): Boolean {
        return showRateMe && rateMeShown < 3 && if (rateMeShown < 1) {
            sessionCount % 5 == 0
        } else {
            sessionCount % 25 == 0
        }
    }

    var showVideoFeedPopup: Boolean
        get() = prefs.getBoolean(SHOW_VIDEO_FEED_POPUP, true)
        set(value) = prefs.edit().putBoolean(SHOW_VIDEO_FEED_POPUP, value).apply()

    /**
     * Defaults to 3, not 0, so against the cap of 5 in shouldShowVideoBanner only the values 3 and
     * 4 pass on a fresh install.
     */
    var videoBannerShown: Int
        get() = prefs.getInt(VIDEO_BANNER_SHOWN, 3)
        set(value) = prefs.edit().putInt(VIDEO_BANNER_SHOWN, value).apply()

    var showVideoBanner: Boolean
        get() = prefs.getBoolean(SHOW_VIDEO_BANNER, true)
        set(value) = prefs.edit().putBoolean(SHOW_VIDEO_BANNER, value).apply()

    fun shouldShowVideoBanner(): Boolean {
        return videoBannerShown < 5 && showVideoBanner
    }

    var videoSurveyShown: Int
        get() = prefs.getInt(VIDEO_SURVEY_SHOWN, 0)
        set(value) = prefs.edit().putInt(VIDEO_SURVEY_SHOWN, value).apply()

    var showVideoSurvey: Boolean
        get() = prefs.getBoolean(SHOW_VIDEO_SURVEY, true)
        set(value) = prefs.edit().putBoolean(SHOW_VIDEO_SURVEY, value).apply()

    /**
     * Stays true until the survey count reaches 2 or the flag is set to false.
     */
    fun shouldShowVideoSurvey(): Boolean {
        return showVideoSurvey && videoSurveyShown < 2
    }

    var clickToSaveArticlePopupShown: Boolean
        get() = prefs.getBoolean(CLICK_TO_SAVE_ARTICLE_POPUP_SHOWN, false)
        set(value) = prefs.edit().putBoolean(CLICK_TO_SAVE_ARTICLE_POPUP_SHOWN, value).apply()

    /**
     * Needs at least 3 sessions, and returns false for good once the shown flag is written as
     * true.
     */
    fun shouldShowClickToSavePopup(): Boolean {
        return !clickToSaveArticlePopupShown && sessionCount > 2
    }

    var lastInterstitialShownTime: Long
        get() = prefs.getLong(LAST_INTERSTITIAL_SHOWN_TIME, 0L)
        set(value) = prefs.edit().putLong(LAST_INTERSTITIAL_SHOWN_TIME, value).apply()

    /**
     * With the default of 0 the difference is huge, so this is due on the first call. The
     * comparison is strict, so exactly 24 hours after the last showing is not yet due. If the
     * clock is set back before the stored time, the difference is negative and it stays not due.
     */
    fun isInterstitialDue(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - lastInterstitialShownTime
        val cooldownMillis = TimeUnit.DAYS.toMillis(1) // 1 day
        return timeDifference > cooldownMillis
    }

    var lastWidgetCallTime: Long
        get() = prefs.getLong(LAST_WIDGET_CALL_TIME, 0L)
        set(value) = prefs.edit().putLong(LAST_WIDGET_CALL_TIME, value).apply()

    /**
     * Uses the same strict rule as isInterstitialDue, with a 15-minute (900000 ms) window.
     */
    fun isWidgetRefreshDue(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - lastWidgetCallTime
        val cooldownMillis = TimeUnit.MINUTES.toMillis(15)
        return timeDifference > cooldownMillis
    }
}
