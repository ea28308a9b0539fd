/*
 * Undoes an ad view's mounting when a Compose disposable effect ends: detaches it from its
 * container, then destroys it.
 */
package co.garvolio.squid.app.main.video

import androidx.compose.runtime.DisposableEffectResult
import android.widget.FrameLayout
import com.google.android.gms.ads.admanager.AdManagerAdView

internal class AdViewDisposable(private val layout: FrameLayout, private val view: AdManagerAdView) : DisposableEffectResult {
    override fun dispose() {
        layout.removeView(view)
        view.destroy()
    }
}
