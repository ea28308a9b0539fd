/*
 * Shows an explore-more web widget as a full-screen, clickable layout and passes organic link
 * clicks to an optional callback. The constructor launches a coroutine on the Main dispatcher.
 * That coroutine builds the SFWebViewWidget from the config, sizes it to fill the parent, marks it
 * as an explore-more widget and adds it. The child therefore appears only after that coroutine
 * runs.
 */
package com.fentario.OBSDK.SFWebView.ExploreMore

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentario.OBSDK.SFWebView.SFWebViewClickListener
import com.fentario.OBSDK.SFWebView.SFWebViewWidget
import com.fentario.OBSDK.SFWebView.SFWidgetConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class ExploreMoreFullScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: SFWidgetConfig,
    private val onOrganicClick: ((url: String) -> Unit)? = null
) : ConstraintLayout(context, attrs, defStyleAttr), SFWebViewClickListener {
    /**
     * Assigned inside the init coroutine; reading it before that coroutine has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var widget: SFWebViewWidget

    init {
        isClickable = true
        isFocusable = true

        CoroutineScope(Dispatchers.Main).launch {
            widget = SFWebViewWidget(
                context,
                config.url,
                config.widgetId,
                config.widgetIndex,
                config.installationKey,
                this@ExploreMoreFullScreenView,
                config.darkMode
            )

            widget.webView.isVerticalScrollBarEnabled = true
            widget.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

            widget.webView.setBackgroundColor(Color.WHITE)
            widget.isExploreMoreWidget = true
            widget.setOnScrollChangedListener(this@ExploreMoreFullScreenView)

            addView(widget)
        }
    }

    /**
     * Called by the widget, which receives this view as its click listener; it does nothing when
     * no callback was passed.
     */
    override fun onOrganicClick(url: String) {
        onOrganicClick?.invoke(url)
    }
}
