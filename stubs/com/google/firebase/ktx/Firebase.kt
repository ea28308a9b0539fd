// Stand-in for the Firebase KTX entry point (Firebase is not served by the registry): the object that the
// analytics, auth and database extensions hang on, and the application context the other stand-ins read.
package com.google.firebase.ktx

import android.content.Context

object Firebase {
    /** The running application, as the real SDK gets it from its init provider. */
    internal val context: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
