// Stand-in for the Mux Player media helpers (not served by the registry): a Mux playback id names a media item
// on the app's server (the stand-in server on this machine serves it).
package com.mux.player.media

import androidx.media3.common.MediaItem
import co.garvolio.squid.BuildConfig

object MediaItems {
    @JvmStatic
    fun builderFromMuxPlaybackId(playbackId: String): MediaItem.Builder =
        MediaItem.Builder().setMediaId(playbackId).setUri(BuildConfig.SERVER_URL + "feed/media/" + playbackId)
}
