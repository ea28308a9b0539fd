/*
 * Gson model of one vertical video: playback id, duration, aspect ratio, thumbnails, share URL,
 * like state and count, uploader, links and a TikTok flag, with caption, source and category
 * nullable.
 */
package co.garvolio.squid

import com.google.gson.annotations.SerializedName

/**
 * Every field reads the JSON key of the same name except thumbnailGif, which reads
 * "thumbnail_gif".
 */
data class VerticalVideo(
    @SerializedName("caption")
    var caption: String?,

    @SerializedName("playbackId")
    var playbackId: String,

    @SerializedName("duration")
    var duration: Float,

    @SerializedName("aspectRatio")
    var aspectRatio: String,

    @SerializedName("uploadedBy")
    var uploadedBy: UploadedBy,

    @SerializedName("ownedBySource")
    var ownedBySource: OwnedBySource?,

    @SerializedName("thumbnail")
    var thumbnail: String,

    @SerializedName("thumbnail_gif")
    var thumbnailGif: String,

    @SerializedName("shareUrl")
    var shareUrl: String,

    @SerializedName("id")
    var id: String,

    @SerializedName("isLiked")
    var isLiked: Boolean,

    @SerializedName("likes")
    var likes: Long,

    @SerializedName("category")
    var category: Category?,

    @SerializedName("links")
    var links: MutableList<Link>,

    @SerializedName("isFromTiktok")
    var isFromTiktok: Boolean,
)
