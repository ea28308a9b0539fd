// Stand-in for the Appnext SDK entry point (not served by the registry; an ad service).
package com.appnext.base

import android.content.Context

object Appnext {
    @JvmStatic
    fun init(context: Context) {}
}
