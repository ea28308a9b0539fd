/*
 * Renders one pager page as a web view. Page 0 loads the article's link in MyWebView, and every
 * other index loads its readUrl in ArticleReaderScreen. Each branch stores its WebView in its own
 * MutableState, so the caller keeps both instances.
 */
package co.garvolio.squid.app.article

import android.webkit.WebView
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import co.garvolio.squid.models.News

/**
 * Composable lambda for rendering article pager pages.
 *
 * Renders either MyWebView or ArticleReaderScreen based on page index.
 */
class ArticlePagerPageLambda(
    private val news: News,
    private val viewModel: ArticleViewModel,
    private val webView: MutableState<WebView?>,
    private val secondWebView: MutableState<WebView?>,
) {

    @Composable
    fun renderPage(
        pagerScope: PagerScope,
        page: Int,
    ) {
        // Any non-zero index, even a negative one, takes the reader branch, and the URL used there
        // must be non-null or !! throws.
        if (page == 0) {
            MyWebView(
                url = news.link!!,
                cookieText = viewModel.shareLink,
                isDarkMode = viewModel.isDarkModeEnabled(),
                webViewRef = { webView.value = it },
            )
        } else {
            ArticleReaderScreen(
                url = news.readUrl!!,
                cookieText = viewModel.shareLink,
                isDarkMode = viewModel.isDarkModeEnabled(),
                initialTextZoom = viewModel.sFSize,
                onTextZoomChanged = { viewModel.setFontSize(it) },
                getZoom = { viewModel.fSize },
                webViewRef = { secondWebView.value = it },
            )
        }
    }
}
