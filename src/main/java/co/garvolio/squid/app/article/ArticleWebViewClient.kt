/*
 * Maps WebView page events onto two MutableState flags that the caller shares. A page start sets
 * loading and clears error, a finish clears loading, and a main-frame error sets error and clears
 * loading. updateLoading and updateError also serve ArticleWebChromeClient.
 */
package co.garvolio.squid.app.article

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/**
 * WebViewClient implementation for Article.
 *
 * Handles page loading states (started, finished, error).
 */
class ArticleWebViewClient(
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
) : WebViewClient() {

    override fun onPageFinished(
        view: android.webkit.WebView?,
        url: String?,
    ) {
        super.onPageFinished(view, url)
        updateLoading(loadingState, false)
        view?.invalidate()
    }

    override fun onPageStarted(
        view: android.webkit.WebView?,
        url: String?,
        favicon: android.graphics.Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        updateLoading(loadingState, true)
        // Clearing the error on each start lets a reload hide an earlier failure.
        updateError(errorState, false)
    }

    override fun onReceivedError(
        view: android.webkit.WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)

        // Failures of subresources such as images or scripts leave both flags unchanged, and a
        // null request counts as not main frame.
        if (request?.isForMainFrame == true) {
            updateError(errorState, true)
            updateLoading(loadingState, false)
        }
    }
}

internal fun updateLoading(loadingState: MutableState<Boolean>, loading: Boolean) {
    loadingState.value = loading
}

internal fun updateError(errorState: MutableState<Boolean>, error: Boolean) {
    errorState.value = error
}
