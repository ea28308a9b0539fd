/*
 * Wraps a list of feed videos as an Item, which Item.type reports as TYPE_VIDEO_CAROUSEL.
 */
package co.garvolio.squid.models

data class FeedVideoList(val videoList: List<FeedVideoItem>) : Item()
