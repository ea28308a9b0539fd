package co.garvolio.squid.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView of the article page layouts (fragment_article_web, _reader, _read_url).
 */
class VideoEnabledWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
