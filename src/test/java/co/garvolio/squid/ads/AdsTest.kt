package co.garvolio.squid.ads

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.show
import com.appnext.banners.BannerView
import com.appnext.nativeads.designed_native_ads.views.AppnextDesignedNativeAdView
import com.fentario.OBSDK.Viewability.OBFrameLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun aTopicFeedAsksEveryNetworkOfTheEditionsAdSettingsAndShowsItsStoriesWithEmptySlots() {
        runBlocking { DataGraph().signUp("040b,9776") }
        val main = show(MainActivityKt::class.java)
        val tab = hasText("Technology") and isSelectable()
        compose.waitUntil(10_000) { compose.onAllNodes(tab).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(tab).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Example gadget maker shows a sample phone").fetchSemanticsNodes().isNotEmpty() }
        // the edition's settings for this topic place three ads, of three networks each, after each of its first
        // three stories: the feed scrolls through 13 rows
        val views = LinkedHashSet<View>()
        repeat(13) {
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToIndex(it)
            views += main.window.decorView.all().filter { v -> v.parent?.javaClass?.simpleName == "ViewFactoryHolder" }.flatMap { v -> v.all() }
        }
        listOf(AdManagerAdView::class.java, OBFrameLayout::class.java, BannerView::class.java, AppnextDesignedNativeAdView::class.java)
            .forEach { network -> assertTrue(network.name, views.any { network.isInstance(it) }) }
        // the slots stay empty: no network has an ad
        assertEquals(emptyList<View>(), views.filter { it.height > 0 })
    }
}
