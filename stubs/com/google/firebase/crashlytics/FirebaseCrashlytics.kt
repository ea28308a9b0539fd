// Stand-in for Firebase Crashlytics (not served by the registry; its server can't be had): no reports are sent.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    fun setUserId(id: String) {}

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
