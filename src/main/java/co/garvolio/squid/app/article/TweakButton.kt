/*
 * Puts the tweak icon button in the article's bottom bar. On click it picks the WebView for the
 * pager's current page, has captureWebViewBitmap render it, and, given a non-null bitmap, stores
 * it in BitmapHolder and opens TweakActivity with the article id.
 */
package co.garvolio.squid.app.article

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebView
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import co.garvolio.squid.R
import co.garvolio.squid.app.article.tweak.BitmapHolder
import co.garvolio.squid.app.article.tweak.TweakActivity

class TweakButton(
    val pagerState: PagerState,
    val webView1: MutableState<WebView?>,
    val webView2: MutableState<WebView?>,
    val activity: NewsActivity,
) {
    @Composable
    fun Content(modifier: Modifier) {
        IconButton(
            onClick = ::onShareClick,
            modifier = modifier,
            content = {
                TweakIcon()
            },
        )
    }

    /**
     * Page 0 maps to webView1 and any other page to webView2; if that holder is still null the
     * click does nothing.
     */
    private fun onShareClick() {
        val webView = if (pagerState.currentPage == 0) {
            webView1.value
        } else {
            webView2.value
        }
        webView?.let {
            captureWebViewBitmap(it, activity) { bitmap -> openTweak(activity, bitmap) }
        }
    }

    private fun openTweak(activity: NewsActivity, bitmap: Bitmap?) {
        if (bitmap != null) {
            // The bitmap travels through the shared BitmapHolder field, not the intent; the extras
            // carry only the news id, which is null when newsRef is null.
            BitmapHolder.sharedBitmap = bitmap

            val intent = Intent(activity, TweakActivity::class.java).apply {
                putExtra("extra_key_news_id", activity.viewModel.viewState.value.newsRef?.id)
            }

            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
