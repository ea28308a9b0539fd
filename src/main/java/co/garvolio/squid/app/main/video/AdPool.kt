package co.garvolio.squid.app.main.video

import android.app.Activity
import androidx.compose.runtime.staticCompositionLocalOf
import co.garvolio.squid.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/** The ad pool of the video screen, provided by the screen's host. */
val LocalAdPool = staticCompositionLocalOf<AdPool> { error("No ad pool provided") }

/**
 * Keeps one native ad (unit R.string.video_ad_id) loaded ahead, so that the video feed can show an ad page at once.
 * Every call that fills the pool loads only when it is empty and no load is running.
 */
class AdPool(private val activity: Activity) {
    /** The ad waiting to be shown, null while the pool is empty. */
    var loadedAd: NativeAd? = null
        private set
    private var loading = false

    /** Hands out the waiting ad; the pool is empty afterwards until it is filled again. */
    val nativeAd: NativeAd?
        get() = loadedAd.also { loadedAd = null }

    fun prepare() = fill()

    fun preload() = fill()

    fun refill() = fill()

    private fun fill() {
        if (loading || loadedAd != null) return
        loading = true
        AdLoader.Builder(activity, activity.getString(R.string.video_ad_id))
            .forNativeAd { ad ->
                loadedAd = ad
                loading = false
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    loading = false
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
