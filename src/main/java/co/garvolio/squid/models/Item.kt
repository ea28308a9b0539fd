/*
 * Base class for feed entries: type maps the concrete subclass, and for News its style number,
 * onto one of the companion's view-type codes, and isAd tests that code against TYPE_AD.
 */
package co.garvolio.squid.models

import android.view.View

@Suppress("UNUSED")
abstract class Item {

    companion object {
        const val TYPE_NEWS = 0
        const val TYPE_NEWS_BIG = 1
        const val TYPE_AD = 1000
        const val TYPE_WEBVIEW = 2
        const val TYPE_CAROUSEL = 3
        const val TYPE_BREAKING = 4
        const val TYPE_PREMIUM = 5
        const val TYPE_NEWS_BIG_HEADLINE = 6
        const val TYPE_LEFT_RIGHT = 7
        const val TYPE_VIDEO_CAROUSEL = 8
    }

    /**
     * Starts null and can only be assigned inside this class.
     */
    var clickTrackers: ArrayList<String>? = null
        private set
    /**
     * JVM-transient, so Gson skips it by default; subclasses can set it.
     */
    @Transient
    protected var topicId: String? = null
    /**
     * Checks AdItem, then News by style, then FeedVideoList; e.g. a News with style 6 yields
     * TYPE_NEWS_BIG_HEADLINE (6).
     */
    val type: Int
        get() {
            if (this is AdItem) {
                return TYPE_AD
            }
            if (this is News) {
                if (style == 0) {
                    return TYPE_NEWS
                }
                if (style == 1) {
                    return TYPE_NEWS_BIG
                }
                if (style == 2) {
                    return TYPE_WEBVIEW
                }
                if (style == 3) {
                    return TYPE_CAROUSEL
                }
                if (style == 4) {
                    return TYPE_BREAKING
                }
                if (style == 5) {
                    return TYPE_PREMIUM
                }
                if (style == 6) {
                    return TYPE_NEWS_BIG_HEADLINE
                }
                if (style == 7) {
                    return TYPE_LEFT_RIGHT
                }
            }
            if (this is FeedVideoList) {
                return TYPE_VIDEO_CAROUSEL
            }
            // Reached for other subclasses, or a News whose style is outside 0 to 7.
            return -1
        }
    /**
     * Not serialized; holds a View attached to this item.
     */
    @Transient
    var view: View? = null
    /**
     * Recomputes type on each read.
     */
    val isAd: Boolean
        get() = type == TYPE_AD
}
