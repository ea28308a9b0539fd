package co.garvolio.squid.app.main.video

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidViewBinding
import co.garvolio.squid.databinding.VideoAdAdmobBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Native ads of the video screens, shown in the video_ad_admob layout.
 */
object NativeAdViews {
    /**
     * Shows the ad held for [itemId] in [nativeAds] through [content]. Without one, an ad of unit [label] is loaded
     * and handed to [onAdLoaded], with [loading] shown meanwhile; when no ad comes the cell stays empty.
     */
    @Composable
    fun Ad(
        context: Context,
        label: String,
        itemId: String,
        nativeAds: Map<String, NativeAd>,
        modifier: Modifier = Modifier,
        content: @Composable (NativeAd) -> Unit,
        loading: @Composable () -> Unit,
        onAdLoaded: (NativeAd) -> Unit,
    ) {
        val nativeAd = nativeAds[itemId]
        var failed by remember(itemId) { mutableStateOf(false) }
        if (nativeAd == null) {
            LaunchedEffect(itemId) {
                AdLoader.Builder(context, label)
                    .forNativeAd { onAdLoaded(it) }
                    .withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            failed = true
                        }
                    })
                    .build()
                    .loadAd(AdRequest.Builder().build())
            }
        }
        Box(modifier) {
            if (nativeAd != null) content(nativeAd) else if (!failed) loading()
        }
    }

    /** The ad's media, headline and advertiser, registered with the ad's view. */
    @Composable
    fun AdContent(nativeAd: NativeAd, context: Context, modifier: Modifier = Modifier, isUserAd: Boolean) {
        AndroidViewBinding(VideoAdAdmobBinding::inflate, modifier) {
            adHeadline.text = nativeAd.headline
            adText.text = nativeAd.advertiser
            nativeAdView.headlineView = adHeadline
            nativeAdView.advertiserView = adText
            nativeAdView.mediaView = adMedia
            nativeAdView.setNativeAd(nativeAd)
        }
    }

    /** A full page of the video feed showing the ad. */
    @Composable
    fun NativeAdItem(nativeAd: NativeAd, context: Context, modifier: Modifier = Modifier) {
        AdContent(nativeAd, context, modifier, isUserAd = false)
    }
}
