/*
 * Reacts to banner ad events by showing or hiding the container and calling the dismiss callback.
 */
package co.garvolio.squid.app.main.video

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(private val layout: FrameLayout, private val onDismiss: () -> Unit) :
    AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        layout.visibility = View.VISIBLE
    }

    override fun onAdClosed() {
        onDismiss()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.d("BannerAd", "onAdFailedToLoad: ${error.message}")
        // A failed load hides the container and dismisses, the same exit as closing the ad.
        layout.visibility = View.GONE
        onDismiss()
    }

}
