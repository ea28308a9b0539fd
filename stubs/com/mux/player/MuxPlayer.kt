// Stand-in for the Mux Player SDK (not served by the registry): a media3 ExoPlayer, built from the builder's
// settings, that the MuxPlayer hands every call on to. Mux Data monitoring reports to Mux's server, which can't be
// had, so the monitoring data is not sent anywhere.
package com.mux.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.mux.stats.sdk.core.model.CustomerData

class MuxPlayer private constructor(player: ExoPlayer) : ExoPlayer by player {
    class Builder(private val context: Context) {
        private val exoConfig = ArrayList<ExoPlayer.Builder.() -> Unit>()

        fun addMonitoringData(data: CustomerData) = this

        /** The app hands in its own cached media sources, so no cache is added here. */
        fun enableSmartCache(enable: Boolean) = this

        fun applyExoConfig(block: ExoPlayer.Builder.() -> Unit) = apply { exoConfig.add(block) }

        fun build() = MuxPlayer(ExoPlayer.Builder(context).apply { exoConfig.forEach { it() } }.build())
    }
}
