/*
 * Shows the privacy page, loaded from a string-resource URL, in an Accompanist WebView, with a
 * linear progress bar above it while a page loads. When the view is created it is set to accept
 * third-party cookies, run JavaScript, use DOM storage and autoplay media, and it is registered
 * with Google Mobile Ads. A custom client logs the URL each time a page starts loading.
 */
package co.garvolio.squid.app.main.menu

import android.graphics.Bitmap
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.google.android.gms.ads.MobileAds

@Composable
fun PrivacyView() {
    val state = rememberWebViewState(url = stringResource(R.string.privacy_url))
    // remember keeps one client instance across recompositions.
    val client = remember { PrivacyWebViewClient() }

    if (state.loadingState is LoadingState.Loading) {
        // The property is read again and cast, because Kotlin cannot smart-cast a property
        // declared in another module.
        val loadingState = state.loadingState as LoadingState.Loading
        LinearProgressIndicator(
            progress = loadingState.progress,
            modifier = Modifier.fillMaxWidth(),
        )
    }
    WebView(
        state = state, modifier = Modifier.fillMaxSize(),
        onCreated = { configureWebView(it) },
        client = client
    )
}

/**
 * Called from onCreated, so this runs once for each new WebView instance before it is used.
 */
private fun configureWebView(it: WebView) {
    CookieManager.getInstance().setAcceptThirdPartyCookies(it, true)
    it.settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        mediaPlaybackRequiresUserGesture = false
    }
    MobileAds.registerWebView(it)
}

class PrivacyWebViewClient : AccompanistWebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // The base implementation updates the shared WebViewState, and that state drives the
        // progress bar in PrivacyView.
        super.onPageStarted(view, url, favicon)
        Log.d("Accompanist WebView", "Page started loading for $url")
    }
}
