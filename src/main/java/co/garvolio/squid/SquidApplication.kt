/*
 * Sets up process-wide state when the app starts: the saved night mode, a language and region
 * chosen once from the device locale, and the app locale applied on every launch. The first-launch
 * branch needs no stored credentials token and a zero install time. It records the install time
 * and maps the locale to language and region codes kept in UserPreferences; otherwise a signed-in
 * user's id is set on Crashlytics. It also builds a user agent from version, device, network and
 * screen, and on API 35 and later hides system bars over the ads SDK's full-screen activity.
 */
package co.garvolio.squid

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.utils.DensityUtils
import co.garvolio.squid.utils.DisplayUtils
import co.garvolio.squid.utils.NetworkUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale

@HiltAndroidApp
class SquidApplication : HiltSquidApplication() {
    override fun buildUserAgent(): String {
        var userAgent = "Squid/3.15.3@Android " + Build.VERSION.RELEASE + "@" + Build.MANUFACTURER + "_" + Build.MODEL
        val networkType = NetworkUtils.getNetworkType()
        // A null network type gives "@Unavailable"; when roaming, "/R" is appended, so a type X
        // becomes "@X/R".
        userAgent += if (networkType != null) {
            var network = networkType
            if (NetworkUtils.isRoaming()) network += "/R"
            "@$network"
        } else "@Unavailable"
        userAgent += "@" + DisplayUtils.getScreenResolution()
        userAgent += "@FG"
        return userAgent
    }

    override fun onCreate() {
        super.onCreate()
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Registered before any activity exists, so the ads activity is covered from its first
        // start.
        registerLifecycleCallbacks(this)
        // With no value stored under "DARK_MODE", the default 1 is AppCompat's MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(preferences.getInt("DARK_MODE", 1))
        val up = UserPreferences(this)
        // Language and region come from the device locale once, at the first launch (when
        // installTime is set), so an edition picked in onboarding stays until sign-up.
        if (up.credentialsToken == null && up.installTime == 0L) {
            // Setting the install time here makes every later launch skip this branch, even if the
            // device locale changes.
            up.setInstallTime(System.currentTimeMillis())
            val defaultLocale = Locale.getDefault()
            // A var because several branches replace the device language as well as choosing a
            // region.
            var language = defaultLocale.language
            val country = defaultLocale.country
            // Region code derived from the device language and country
            val region: String
            // Most languages map to one fixed region; de, en, es, fr, nl, pt and ru also check the
            // country. For example, en_AU gives en/au, en_US gives en/int, es_PR gives es/lam and
            // fr_BE gives fr/be.
            when (language) {
                "bg" -> region = "bg"
                "bn", "gu", "hi", "kn", "mr", "ta", "te" -> region = "in"
                "bs" -> region = "ba"
                "ca" -> region = "es"
                "cs" -> region = "cz"
                "da" -> region = "dk"
                "de" -> region = when ((country ?: "de").lowercase()) {
                    "at" -> "at"
                    "ch" -> "ch"
                    else -> "de"
                }
                "el" -> region = "gr"
                "en" -> region = when ((country ?: "int").lowercase()) {
                    "au" -> "au"
                    "my", "ms" -> "my"
                    "ca" -> "ca"
                    "gb" -> "gb"
                    "id" -> "id"
                    "ie" -> "ie"
                    "sg" -> "sg"
                    "nz" -> "nz"
                    "in" -> "in"
                    else -> "int"
                }
                "es" -> region = when ((country ?: "es").lowercase()) {
                    "ar" -> "ar"
                    "bo" -> "bo"
                    "cl" -> "cl"
                    "co" -> "co"
                    "cr" -> "cr"
                    "do" -> "do"
                    "ec" -> "ec"
                    "gt" -> "gt"
                    "hn" -> "hn"
                    "mx" -> "mx"
                    "ni" -> "ni"
                    "pa" -> "pa"
                    "pe" -> "pe"
                    "py" -> "py"
                    "sv" -> "sv"
                    "uy" -> "uy"
                    "ve" -> "ve"
                    "cu", "ht", "pr" -> "lam"
                    else -> "es"
                }
                "et" -> region = "ee"
                "fi" -> region = "fi"
                "fr" -> region = when ((country ?: "fr").lowercase()) {
                    "ch" -> "ch"
                    "ca" -> "ca"
                    "be" -> "be"
                    else -> "fr"
                }
                "hr" -> region = "hr"
                "hu" -> region = "hu"
                "id", "in" -> {
                    // Java can report Indonesian under the legacy code "in", so both codes are
                    // stored as "id".
                    language = "id"
                    region = "id"
                }
                "it" -> region = "it"
                "lt" -> region = "lt"
                "lv" -> region = "lv"
                "ms" -> region = "my"
                "nl" -> region = if (country.equals("be", ignoreCase = true)) "be" else "nl"
                "no" -> region = "no"
                "pl" -> region = "pl"
                "pt" -> region = when ((country ?: "pt").lowercase()) {
                    "br" -> "br"
                    else -> "pt"
                }
                "ro" -> region = "ro"
                "ru" -> when ((country ?: "ru").lowercase()) {
                    "by" -> region = "by"
                    "ua" -> {
                        // Russian on a Ukrainian device switches the language too: ru_UA stores
                        // uk/ua, while ru_BY keeps ru with region by.
                        language = "uk"
                        region = "ua"
                    }
                    else -> region = "ru"
                }
                "sk" -> region = "sk"
                "sl" -> region = "si"
                "sr" -> region = "rs"
                "sv" -> region = "se"
                "th" -> region = "th"
                "tl", "fil" -> {
                    // Both "tl" and the three-letter "fil" are stored as tl with region ph.
                    language = "tl"
                    region = "ph"
                }
                "tr" -> region = "tr"
                "uk" -> region = "ua"
                "vi" -> region = "vn"
                else -> {
                    // Any unlisted language falls back to English with region int; for example,
                    // ja_JP stores en/int.
                    language = "en"
                    region = "int"
                }
            }
            up.setLanguage(language)
            up.setCountry(region)
        } else if (up.credentials != null) {
            // Reached only when the first-launch branch is skipped, so crash reports carry the
            // stored credentials id from the next launch onward.
            FirebaseCrashlytics.getInstance().setUserId(up.credentials!!.id)
        }

        // Runs on every launch, with the language and country held in UserPreferences, including
        // values just written above.
        DensityUtils.applyLocale(this, up.language, up.country)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun hideSystemBars(activity: Activity) {
        // Only the ads SDK's AdActivity is affected; every other activity returns unchanged.
        if (activity.javaClass.name != "com.google.android.gms.ads.AdActivity") return
        val controller = activity.window.insetsController

        // Safe calls skip both steps when the window has no insets controller.
        controller?.hide(WindowInsets.Type.systemBars())
        controller?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_DEFAULT
    }

    fun registerLifecycleCallbacks(app: Application) {
        // Below API 35 no callbacks are registered at all, so hideSystemBars never runs there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return

        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            // Called on both start and resume so the bars are hidden again whenever the ads
            // activity returns to the foreground.
            override fun onActivityStarted(activity: Activity) = hideSystemBars(activity)
            override fun onActivityResumed(activity: Activity) = hideSystemBars(activity)
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
