package co.garvolio.squid.models

/**
 * The JSON body of a video like: {"userId": ...}.
 */
data class VideoLikeBody(val userId: String)
