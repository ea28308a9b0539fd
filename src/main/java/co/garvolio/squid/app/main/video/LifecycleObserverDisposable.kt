/*
 * Removes a lifecycle observer when a Compose effect is disposed; the lifecycle owner is read from
 * the state only at disposal, not at construction.
 */
package co.garvolio.squid.app.main.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(private val observer: LifecycleEventObserver, private val lifecycleOwnerState: State<LifecycleOwner>) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwnerState.value.lifecycle.removeObserver(observer)
    }
}
