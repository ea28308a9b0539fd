// Stand-in for the Singular attribution SDK (not served by the registry; its server can't be had): nothing is sent.
package com.singular.sdk

import android.content.Context

object Singular {
    @JvmStatic
    fun init(context: Context, config: SingularConfig): Boolean = true
}

class SingularConfig(val apiKey: String, val secret: String)
