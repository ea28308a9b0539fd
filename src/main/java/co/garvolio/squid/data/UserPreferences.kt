/*
 * Keeps the app's settings in a private SharedPreferences file. Each getter reads from storage on
 * every call and each setter writes at once with apply(), so this object caches nothing.
 * Credentials and the topic-order map are stored as Gson JSON strings, and the other settings are
 * plain booleans, longs and strings with fixed defaults. updateLocale copies the current language
 * and country into the old slots before storing the new pair. The topic lists keyed by localeKey
 * and oldLocaleKey can then be read for both the current and the previous locale.
 */
package co.garvolio.squid.data

import android.content.Context
import android.content.SharedPreferences
import co.garvolio.squid.models.Credentials
import co.garvolio.squid.models.FeedStyle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

class UserPreferences(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * The getter gives null when nothing is stored, because Gson returns null for a null JSON
     * string. Setting null writes the JSON text "null", which also reads back as null.
     */
    var credentials: Credentials?
        get() = gson.fromJson(prefs.getString(CREDENTIALS_KEY, null), Credentials::class.java)
        set(credentials) = prefs.edit()
            .putString(CREDENTIALS_KEY, gson.toJson(credentials))
            .apply()

    // Credentials joined as id|password, or null when either part is blank
    val credentialsToken: String?
        get() {
            val creds: Credentials? = credentials
            if (creds != null) {
                // Both parts must be non-blank, so id "abc" with password "" gives null, not
                // "abc|".
                if (!creds.id.isBlank() && !creds.password.isBlank()) {
                    return creds.id + "|" + creds.password
                }
            }
            return null
        }

    /**
     * Falls back to "" when no credentials are stored. The null check on id covers JSON that lacks
     * the field, since Gson can leave a non-null Kotlin property unset.
     */
    val userId: String
        get() {
            val creds: Credentials? = credentials
            if (creds != null) {
                val id: String? = creds.id
                if (id != null) {
                    return id
                }
            }
            return ""
        }

    var darkModeEnabled: Boolean
        get() = prefs.getBoolean(DARK_MODE_KEY, false)
        set(enabled) = prefs.edit().putBoolean(DARK_MODE_KEY, enabled).apply()

    var compactFeed: Boolean
        get() = prefs.getBoolean(COMPACT_FEED_KEY, false)
        set(enabled) = prefs.edit().putBoolean(COMPACT_FEED_KEY, enabled).apply()

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no FeedStyle constant.
     */
    var feedStyle: FeedStyle
        get() = FeedStyle.valueOf(
            value = prefs.getString(FEED_STYLE_KEY, FeedStyle.DEFAULT.name) ?: FeedStyle.DEFAULT.name
        )
        set(value) {
            prefs.edit().putString(FEED_STYLE_KEY, value.name).apply()
        }

    /**
     * The default is the language code of Locale.ENGLISH, "en". The elvis fallback applies only if
     * a null was stored.
     */
    val language: String
        get() = prefs.getString(LANGUAGE_KEY, Locale.ENGLISH.language) ?: "en"

    fun setLanguage(value: String) = prefs.edit().putString(LANGUAGE_KEY, value).apply()

    val country: String
        get() = prefs.getString(COUNTRY_KEY, "int") ?: "int"

    fun setCountry(value: String) = prefs.edit().putString(COUNTRY_KEY, value).apply()

    val isRegionalLocale: Boolean
        get() {
            val country: String = country
            val language: String = language
            // Only the listed country and language pairs count, and the match is case-sensitive,
            // so "FR" with "fr" is false. "ch" accepts both "fr" and "de". The defaults "int" and
            // "en" match the last pair, so a fresh install counts as regional.
            return (country == "fr" && language == "fr") ||
                    (country == "pl" && language == "pl") ||
                    (country == "it" && language == "it") ||
                    (country == "ch" && language == "fr") ||
                    (country == "be" && language == "fr") ||
                    (country == "gb" && language == "en") ||
                    (country == "ie" && language == "en") ||
                    (country == "de" && language == "de") ||
                    (country == "at" && language == "de") ||
                    (country == "ch" && language == "de") ||
                    (country == "pt" && language == "pt") ||
                    (country == "es" && language == "es") ||
                    (country == "ec" && language == "es") ||
                    (country == "ar" && language == "es") ||
                    (country == "cl" && language == "es") ||
                    (country == "id" && language == "id") ||
                    (country == "tr" && language == "tr") ||
                    (country == "co" && language == "es") ||
                    (country == "cr" && language == "es") ||
                    (country == "sv" && language == "es") ||
                    (country == "pe" && language == "es") ||
                    (country == "mx" && language == "es") ||
                    (country == "pa" && language == "es") ||
                    (country == "br" && language == "pt") ||
                    (country == "in" && language == "en") ||
                    (country == "se" && language == "sv") ||
                    (country == "no" && language == "no") ||
                    (country == "fi" && language == "fi") ||
                    (country == "dk" && language == "da") ||
                    (country == "int" && language == "en")
        }

    val oldLanguage: String
        get() = prefs.getString(OLD_LANGUAGE_KEY, Locale.ENGLISH.language) ?: "en"

    fun setOldLanguage(value: String) = prefs.edit().putString(OLD_LANGUAGE_KEY, value).apply()

    val oldCountry: String
        get() = prefs.getString(OLD_COUNTRY_KEY, "int") ?: "int"

    fun setOldCountry(value: String) = prefs.edit().putString(OLD_COUNTRY_KEY, value).apply()

    /**
     * Push is enabled until it is explicitly turned off.
     */
    val pushEnabled: Boolean
        get() = prefs.getBoolean(PUSH_ENABLED_KEY, true)

    fun setPushEnabled(enabled: Boolean) = prefs.edit().putBoolean(PUSH_ENABLED_KEY, enabled).apply()

    fun setInstallTime(time: Long) = prefs.edit().putLong(INSTALL_TIME_KEY, time).apply()

    /**
     * Reads 0 until setInstallTime has been called.
     */
    val installTime: Long
        get() = prefs.getLong(INSTALL_TIME_KEY, 0)

    val gcmToken: String
        get() = prefs.getString(GCM_TOKEN_KEY, "") ?: ""

    fun setGcmToken(value: String) = prefs.edit().putString(GCM_TOKEN_KEY, value).apply()

    /**
     * Each topicOrder read builds a new map from JSON, so this puts the list into that copy and
     * then assigns the whole map back to persist it. With language "pl" and country "pl", the
     * entry goes under "pl_PL" and replaces any earlier list there.
     */
    fun setTopicsForLocale(list: ArrayList<String>?) {
        // With no stored map yet, this writes an empty JSON object so that the next read returns a
        // non-null map.
        topicOrder ?: run { topicOrder = HashMap() }
        topicOrder!!.run {
            put(localeKey, list)
            // Inside run, this is the updated map, and assigning it back rewrites the whole stored
            // JSON string.
            topicOrder = this
        }
    }

    /**
     * Works the same way as setTopicsForLocale but uses the key built from the old language and
     * country.
     */
    fun setOldTopicsForLocale(oldList: ArrayList<String>?) {
        topicOrder ?: run {
            topicOrder = HashMap()
        }
        topicOrder!!.run {
            put(oldLocaleKey, oldList)
            topicOrder = this
        }
    }

    val topicsForLocale:ArrayList<String>?
        get() = topicOrder?.get(localeKey)

    val oldTopicsForLocale:ArrayList<String>?
        get() = topicOrder?.get(oldLocaleKey)

    /**
     * For example, old language "EN" and old country "gb" give "en_GB". The case is changed using
     * the device's default locale.
     */
    val oldLocaleKey: String
        get() {
            val oLanguage = oldLanguage.lowercase(Locale.getDefault())
            val oCountry = oldCountry.uppercase(Locale.getDefault())
            return "${oLanguage}_${oCountry}"
        }

    val localeKey: String
        get() {
            val language = language.lowercase(Locale.getDefault())
            val country = country.uppercase(Locale.getDefault())
            return "${language}_${country}"
        }

    /**
     * Returns null when the key is absent. Passing null to the setter stores the JSON text "null".
     */
    var topicOrder: HashMap<String, ArrayList<String>?>?
        get() {
            val topicOrderJson = prefs.getString(TOPIC_ORDER_KEY, null) ?: return null
            val type = object : TypeToken<HashMap<String, ArrayList<String>>>() {}.type
            return gson.fromJson(topicOrderJson, type)
        }
        set(topicOrder) {
            prefs.edit().putString(TOPIC_ORDER_KEY, gson.toJson(topicOrder)).apply()
        }

    /**
     * Defaults to true when the value has never been written.
     */
    var userWrittenToDb: Boolean
        get() = prefs.getBoolean(USER_WRITTEN_KEY, true)
        set(userWrittenToDb) = prefs.edit().putBoolean(USER_WRITTEN_KEY, userWrittenToDb).apply()

    var videoCarouselEnabled: Boolean
        get() = prefs.getBoolean(VIDEO_CAROUSEL_KEY, true)
        set(videoCarouselEnabled) = prefs.edit().putBoolean(VIDEO_CAROUSEL_KEY, videoCarouselEnabled).apply()

    /**
     * The order matters: the old slots must be filled from the current values before these are
     * overwritten. Calling setLanguage first would copy the new language into oldLanguage.
     */
    fun updateLocale(newLanguage: String, newCountry: String) {
        setOldLanguage(language)
        setOldCountry(country)
        setLanguage(newLanguage)
        setCountry(newCountry)
    }

    companion object {

        private const val PREFS_NAME = "user_prefs"

        private const val CREDENTIALS_KEY = "credentials"
        private const val LANGUAGE_KEY = "language"
        private const val COUNTRY_KEY = "country"
        private const val OLD_LANGUAGE_KEY = "old_language"
        private const val OLD_COUNTRY_KEY = "old_country"
        private const val PUSH_ENABLED_KEY = "push_enabled"
        private const val GCM_TOKEN_KEY = "gcm_token"
        private const val COMPACT_FEED_KEY = "compact_feed"
        private const val TOPIC_ORDER_KEY = "topic_order"
        private const val DARK_MODE_KEY = "dark_mode_enabled"
        private const val FEED_STYLE_KEY = "feed_style"
        private const val USER_WRITTEN_KEY = "user_written_to_db"
        private const val INSTALL_TIME_KEY = "install_time"
        private const val VIDEO_CAROUSEL_KEY = "video_carousel_enabled"
    }
}
