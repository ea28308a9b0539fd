package co.garvolio.squid.app.main.video

import co.garvolio.squid.Link
import co.garvolio.squid.VerticalVideo

/**
 * One feed entry per video, all with the same subtitle (the edition id).
 */
fun List<VerticalVideo>.toVideoItems(subtitle: String?): MutableList<VideoListItem> = mapTo(ArrayList()) { video ->
    // TikTok-flagged videos get an extra link to watch them on TikTok, after the video's own links
    val extraLinks = if (video.isFromTiktok) listOf(Link("https://snssdk1180.onelink.me/BAuo/s23503se", "Watch on Tiktok")) else emptyList()
    VideoListItem.VideoEntryListItem(
        video.caption, video.playbackId, video.duration, video.ownedBySource, video.thumbnail, video.shareUrl, video.id,
        video.isLiked, video.likes, video.category, subtitle, video.links + extraLinks, video.isFromTiktok
    )
}
