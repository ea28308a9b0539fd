// Stand-in for the Outbrain Smartfeed web widget classes that the tree lacks (an ad service; not served by the
// registry): the widget is an empty web view, as no feed can be fetched from Outbrain's server.
package com.fentario.OBSDK.SFWebView

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout

interface SFWebViewClickListener {
    fun onOrganicClick(url: String)
}

class SFWidgetConfig(
    val url: String,
    val widgetId: String,
    val widgetIndex: Int,
    val installationKey: String,
    val darkMode: Boolean,
)

class SFWebViewWidget(
    context: Context,
    url: String,
    widgetId: String,
    widgetIndex: Int,
    installationKey: String,
    clickListener: SFWebViewClickListener,
    darkMode: Boolean,
) : FrameLayout(context) {
    val webView = WebView(context).also { addView(it) }
    var isExploreMoreWidget = false

    /** The empty widget never scrolls its feed. */
    fun setOnScrollChangedListener(listener: SFWebViewClickListener) {}
}
