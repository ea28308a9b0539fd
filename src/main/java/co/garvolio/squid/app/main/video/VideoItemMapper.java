/*
 * Converts a list of VerticalVideo records into VideoFeedItem.CaptionBannerParams feed items, one
 * per video and in input order. toVideoItems is the raw-typed entry point, and buildVideoItems
 * does the copy. It attaches the caller's subtitle to every item and extends a video's link list
 * when that video is flagged.
 */
package co.garvolio.squid.app.main.video;

import co.garvolio.squid.Category;
import co.garvolio.squid.Link;
import co.garvolio.squid.OwnedBySource;
import co.garvolio.squid.VerticalVideo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VideoItemMapper {
    public static final List toVideoItems(List videos, String subtitle) {
        return buildVideoItems(videos, subtitle);
    }

    private static final List<VideoFeedItem> buildVideoItems(List<VerticalVideo> videos, String subtitle) {
        Iterable<VerticalVideo> iterable = videos;
        // collectionSizeOrDefault uses the input's size because a List is a Collection, so the
        // array is sized exactly; the 10 applies only to non-collection iterables.
        Collection<VideoFeedItem> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (VerticalVideo video : iterable) {
            String captionText = video.getCaptionText();
            String playbackId = video.getPlaybackIdValue();
            float duration = video.getDurationValue();
            OwnedBySource ownedBySource = video.getOwnedBySourceValue();
            String thumbnail = video.getThumbnail();
            String shareUrl = video.getShareUrl();
            String id = video.getIdValue();
            boolean liked = video.isLiked();
            long likesCount = video.getLikesCount();
            Category category = video.getCategoryValue();
            Collection links = (Collection) video.getLinkList();
            List extraLinks;
            // TikTok-flagged videos get an extra link to watch them on TikTok
            if (video.isTiktokFlagged()) {
                extraLinks = CollectionsKt.listOf(new Link("https://snssdk1180.onelink.me/BAuo/s23503se", "Watch on Tiktok"));
            } else {
                extraLinks = CollectionsKt.emptyList();
            }
            // plus returns a new list with the fixed link placed after the video's own links. For
            // example, a flagged video with two links ends up with three, the added one last. An
            // unflagged video keeps its link count.
            List allLinks = CollectionsKt.plus(links, (Iterable) extraLinks);
            boolean tiktokFlagged = video.isTiktokFlagged();
            destination.add(new VideoFeedItem.CaptionBannerParams(captionText, playbackId, duration, ownedBySource, thumbnail, shareUrl, id, liked, likesCount, category, subtitle, allLinks, tiktokFlagged));
        }
        // Returns a fresh mutable copy; an empty input gives an empty list.
        return CollectionsKt.toMutableList(destination);
    }
}
