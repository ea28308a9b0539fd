/*
 * Holds one feed video: required id and two thumbnail strings (still and animated), plus an
 * optional caption and publisher name.
 */
package co.garvolio.squid.models

data class FeedVideoItem(val id: String,
                         val caption: String?,
                         val thumbnail: String,
                         val thumbnailGif: String,
                         val publisherName: String?)
