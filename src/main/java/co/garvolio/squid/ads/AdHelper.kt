/*
 * Splices banner ads from a fixed pair of Google banner managers into a feed list at regular
 * spacing.
 */
package co.garvolio.squid.ads

import android.app.Activity
import co.garvolio.squid.models.AdSetting
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.models.Item

class AdHelper(val activity: Activity) {

    private val googleAdBannerManagerList = listOf(
        GoogleAdBannerManager(
            activity,
            AdSetting(
                id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                size = 100
            ),
            FeedStyle.COMPACT
        ), GoogleAdBannerManager(
            activity,
            AdSetting(
                id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                size = 100
            ),
            FeedStyle.COMPACT
        )
    )

    private val adPosition = 5

    /**
     * Each insert shifts the later items. With 12 items, ads land at indices 5 and 10, leaving 4
     * feed items between them. A list of 5 or fewer items gets no ad, and the loop stops at the
     * first position past the end.
     */
    fun insertAdIntoPosition(list: MutableList<Item>) {
        var adPosition = adPosition
        for (googleAdBannerManager in googleAdBannerManagerList) {
            if (list.size <= adPosition) return
            googleAdBannerManager.loadAd()
            list.add(adPosition, googleAdBannerManager.getAdItem())
            adPosition += this.adPosition
        }
    }
}
