/*
 * Models a feed entry as either a displayable video or an ad slot.
 */
package co.garvolio.squid.app.main.video

import java.util.UUID

sealed class FeedItem(open val id: String) {
    data class Video(
        override val id: String,
        val caption: String?,
        val thumbnail: String,
        val thumbnailGif: String,
        val publisherName: String?,
    ) : FeedItem(id)

    /**
     * Without an explicit id, each Ad gets a fresh random UUID string.
     */
    data class Ad(
        override val id: String = UUID.randomUUID().toString(),
    ) : FeedItem(id)
}
