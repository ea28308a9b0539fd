/*
 * Shows the page named by the market_url string resource full-screen in a Compose WebView, with a
 * progress spinner centred behind it while the page loads. The WebView is set up once when it is
 * created: it runs scripts, keeps DOM storage, accepts third-party cookies and plays media without
 * a tap. It is also registered with Mobile Ads.
 */
package co.garvolio.squid.app.main

import android.graphics.Color
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import co.garvolio.squid.R
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.google.android.gms.ads.MobileAds

@Composable
fun MarketDataView(navHostController: NavHostController) {
    BackHandler(enabled = false) {  navigateUp(navHostController) }

    // The state is remembered across recompositions and feeds both the spinner and the WebView
    // below, so both see the same loading progress.
    val state = rememberWebViewState(url = stringResource(R.string.market_url))
    val loadingState = state.loadingState
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The spinner exists only during LoadingState.Loading, and progress is a Float fraction;
        // for example, 0.5 draws a half-filled ring.
        if (loadingState is LoadingState.Loading) {
            CircularProgressIndicator(
                progress = loadingState.progress,
                modifier = Modifier.align(alignment = Alignment.Center),
            )
        }

        // Declared after the spinner, so the Box draws it on top; the transparent background set
        // in configureWebView lets the spinner show through until the page paints.
        WebView(
            state = state,
            modifier = Modifier.fillMaxSize(),
            onCreated = { webView -> configureWebView(webView) },
        )
    }
}

private fun navigateUp(navHostController: NavHostController) {
    navHostController.navigateUp()
}

private fun configureWebView(webView: WebView) {
    // The third-party cookie setting applies per WebView, so the instance itself is passed.
    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

    webView.settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        mediaPlaybackRequiresUserGesture = false
    }
    webView.setBackgroundColor(Color.TRANSPARENT)

    // Registers the WebView with the Mobile Ads SDK.
    MobileAds.registerWebView(webView)
}
