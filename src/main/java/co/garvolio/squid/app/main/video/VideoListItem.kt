/*
 * Defines each row kind the video list can hold: video entries, native ads, load-more and
 * placeholder markers, and position markers.
 */
package co.garvolio.squid.app.main.video

import co.garvolio.squid.Category
import co.garvolio.squid.Link
import co.garvolio.squid.OwnedBySource
import com.google.android.gms.ads.nativead.NativeAd

/**
 * These are the individual list items that might be shown in the video list.
 */
sealed class VideoListItem {
    object LoadMoreListItem : VideoListItem()

    /**
     * Fields are var, so an entry can be changed in place; isSelected defaults to false and tags
     * to null.
     */
    class VideoEntryListItem(
            var title: String?,
            var playbackId: String,
            var aspectRatio: Float,
            var creator: OwnedBySource?,
            var thumbnail: String,
            var shareUrl: String,
            var id: String,
            var isLive: Boolean,
            var durationMillis: Long,
            var badge: Category?,
            var subtitle: String?,
            var tags: List<Link>? = null,
            var isSelected: Boolean = false
    ) : VideoListItem()

    /**
     * Wraps a Google Mobile Ads native ad so it can be shown as a list row.
     */
    class NativeAdListItem(val ad: NativeAd) : VideoListItem()

    object PlaceholderListItem : VideoListItem()

    class PositionListItem(val position: Int) : VideoListItem()
}
