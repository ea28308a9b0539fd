package co.garvolio.squid.utils

import android.content.Context
import android.os.Build
import android.webkit.WebView

/**
 * Utility that detects whether an Android System WebView is installed and functional.
 */
object WebViewChecker {
    /**
     * Returns false when no WebView is available; rethrows exceptions unrelated to WebView.
     */
    @JvmStatic
    fun isWebViewAvailable(context: Context): Boolean {
        return try {
            // From API 26 the provider package can be queried without building a WebView. Earlier
            // versions must construct one, which throws if no provider is installed, and then
            // destroy it straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebView.getCurrentWebViewPackage() != null
            } else {
                WebView(context).destroy()
                true
            }
        } catch (e: Exception) {
            val message = e.message.orEmpty()
            // The match is case-insensitive. A null message becomes empty, so that exception is
            // rethrown.
            if (message.contains("WebView", true) ||
                message.contains("No WebView installed", true)
            ) {
                false
            } else {
                throw e
            }
        }
    }
}
