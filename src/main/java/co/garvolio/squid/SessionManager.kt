package co.garvolio.squid

import co.garvolio.squid.data.UserPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Keeps the session in step with the device credentials: once they change, crash reports carry
 * the new id, as SquidApplication sets it at start.
 */
class SessionManager private constructor() {

    fun onCredentialsUpdated() {
        UserPreferences(SquidApplication2.instance).credentials?.let {
            FirebaseCrashlytics.getInstance().setUserId(it.id)
        }
    }

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
