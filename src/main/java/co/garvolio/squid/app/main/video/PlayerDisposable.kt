/*
 * On Compose effect disposal, sets the shared flag true, releases the Mux player, then runs the
 * caller's callback, in that order.
 */
package co.garvolio.squid.app.main.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.mux.player.MuxPlayer

class PlayerDisposable(
    private val player: MuxPlayer,
    private val onDispose: () -> Unit,
    private val flag: MutableState<Boolean>
) : DisposableEffectResult {

    override fun dispose() {
        flag.value = true
        player.release()
        onDispose()
    }

}
