package co.garvolio.squid.media

import android.support.v4.media.MediaMetadataCompat

/**
 * The media items of the browse tree, available once [load] has run.
 */
interface MusicSource : Iterable<MediaMetadataCompat> {
    suspend fun load()

    /**
     * Runs [performAction] with true (loaded) or false (failed) once loading ends; returns false
     * when it had to wait.
     */
    fun whenReady(performAction: (Boolean) -> Unit): Boolean
}

/**
 * [state]: 1 created, 2 loading, 3 loaded, 4 failed. Reaching 3 or 4 runs the waiting actions.
 */
abstract class AbstractMusicSource : MusicSource {
    private val onReadyListeners = mutableListOf<(Boolean) -> Unit>()

    @State
    var state = 1
        set(value) {
            synchronized(onReadyListeners) {
                field = value
                if (value == 3 || value == 4) {
                    onReadyListeners.forEach { it(value == 3) }
                    onReadyListeners.clear()
                }
            }
        }

    override fun whenReady(performAction: (Boolean) -> Unit): Boolean = synchronized(onReadyListeners) {
        if (state == 1 || state == 2) {
            onReadyListeners += performAction
            false
        } else {
            performAction(state == 3)
            true
        }
    }
}
