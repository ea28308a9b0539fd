// Stand-in for the Singular attribution SDK (not served by the registry; its server can't be had): nothing is sent.
package com.singular.sdk

import android.content.Context
import android.net.Uri

object Singular {
    @JvmStatic
    fun init(context: Context, config: SingularConfig): Boolean = true
}

class SingularConfig(val apiKey: String, val secret: String) {
    var openUri: Uri? = null
        private set

    /** The link the app was opened with. */
    fun withOpenURI(uri: Uri?): SingularConfig = apply { openUri = uri }
}
