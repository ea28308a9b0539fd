/*
 * Article screen whose bottom navigation routes to tweak, bookmark, share and block actions. On
 * setup it may schedule a one-time hint popup over the navigation bar, three seconds later.
 * openTweak snapshots the visible pager page into a bitmap, places it in TweakBitmapHolder and
 * opens TweakActivity with the current news id under request code 12345. Back and the toolbar home
 * button both end in finishIfAlive.
 */
package co.garvolio.squid.app.article

import android.content.Intent
import android.graphics.RectF
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.Fragment
import co.garvolio.squid.R
import co.garvolio.squid.app.article.tweak.TweakActivity
import co.garvolio.squid.app.article.tweak.TweakBitmapHolder
import co.garvolio.squid.models.Me
import co.garvolio.squid.models.News
import co.garvolio.squid.utils.BitmapUtils

class ArticleActivity : BaseArticleActivity() {

    override fun setupNavigation() {
        // The base setup runs first, and the listener set below then replaces any listener it
        // installed.
        super.setupNavigation()
        // A null tint list leaves the icons in their own colours.
        bottomNavigation().itemIconTintList = null
        bottomNavigation().setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav_tweak -> {
                    openTweak()
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_bookmark -> {
                    bookmark()
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_share -> {
                    share()
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_block -> {
                    block()
                    return@setOnNavigationItemSelectedListener true
                }
            }
            // Unknown item ids return false, so the item is not shown as selected.
            false
        }
        val mHandler = Handler()
        // The popup is marked as shown only when it actually appears, so a skipped popup can be
        // offered again on a later setup.
        if (Me.getInstance().shouldClickToSaveArticlePopupShow()) {
            mHandler.postDelayed({ showSaveArticleHint() }, 3000)
        }
    }

    private fun showSaveArticleHint() {
        val locations = IntArray(2)
        bottomNavigation().getLocationOnScreen(locations)
        val holderWidth = bottomNavigation().width.toFloat()
        val holderHeight = bottomNavigation().height.toFloat()
        if (!shouldSkipPopup()) {
            Me.getInstance().setClickToSaveArticlePopupShown()
            // Mask covers the second quarter of the navigation bar
            val coordinatesMask = RectF(
                locations[0] + holderWidth / 4, locations[1].toFloat(),
                locations[0] + holderWidth / 4 * 2,
                locations[1] + holderHeight
            )
            popupOverlay()!!.show(
                getString(R.string.popup_click_here_to_save_article),
                coordinatesMask
            )
        }
    }

    private fun openTweak() {
        // Returns silently when there is no pager or no adapter.
        val pager = viewPager() ?: return
        if (pager.adapter == null) return
        val currentPosition = viewPager()!!.currentItem
        // Asks the adapter for the page at the current position; the cast fails if that page is
        // not a Fragment.
        val currentFragment =
            viewPager()!!.adapter!!.instantiateItem(
                viewPager()!!,
                currentPosition
            ) as Fragment
        val fragmentView = currentFragment.view
        // The capture uses the fragment view's current size; a null bitmap means nothing opens.
        val bitmap =
            BitmapUtils.captureView(
                fragmentView,
                currentFragment.requireView().width,
                currentFragment.requireView().height
            )
        if (bitmap != null) {
            val intent = Intent(this, TweakActivity::class.java)
            // The bitmap travels through the shared holder rather than the intent, and is set
            // before the activity starts.
            TweakBitmapHolder.bitmap = bitmap
            val mCurrentNews: News? = currentNews()
            // currentNews must be non-null whenever a bitmap was captured.
            intent.putExtra("extra_key_news_id", mCurrentNews!!.id)
            startActivityForResult(intent, 12345)
            overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        }
    }

    fun finishIfAlive() {
        // Skips finish once the activity is already destroyed.
        if (!this.isDestroyed) {
            this.finish()
        }
    }

    override fun onBackPressed() {
        // Back goes straight to finishIfAlive without calling super.
        finishIfAlive()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button acts like back; every other item returns false.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }
}
