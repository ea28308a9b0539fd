/*
 * Clears the shared loading flag once page progress passes 90, after a 300 ms delay posted to the
 * main looper.
 */
package co.garvolio.squid.app.article

import android.webkit.WebChromeClient
import androidx.compose.runtime.MutableState

/**
 * WebChromeClient implementation for Article.
 *
 * Handles progress changes and updates loading state.
 */
class ArticleWebChromeClient(private val loadingState: MutableState<Boolean>) : WebChromeClient() {

    override fun onProgressChanged(
        view: android.webkit.WebView?,
        newProgress: Int,
    ) {
        super.onProgressChanged(view, newProgress)

        // Progress from 91 through 100 qualifies, and each such callback posts its own delayed
        // update, so several may run.
        if (newProgress > 90) {
            android.os.Handler(android.os.Looper.getMainLooper())
                .postDelayed({
                    updateLoading(loadingState, false)
                }, 300)
        }
    }
}
