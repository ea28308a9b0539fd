package co.garvolio.squid.app.article

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Disposable lambda for WebView cleanup.
 *
 * Clears history, cache and other data, then destroys the WebView on dispose.
 */
class ArticleWebViewDisposable(private val webViewState: MutableState<WebView?>) : DisposableEffectResult {

    override fun dispose() {
        // Nothing happens if no WebView was ever stored.
        webViewState.value?.apply {
            clearHistory()
            clearCache(true)
            clearFormData()
            clearSslPreferences()
            clearMatches()
            // Must stay last, since the WebView cannot be used after destroy.
            destroy()
        }
    }
}
