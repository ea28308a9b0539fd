package co.garvolio.squid.app.main.home

import androidx.compose.foundation.pager.PagerState

/**
 * This is meant to be used to control pager state programatically.
 */
class ScrollToPageEffect(private val state: PagerState, private val page: Int) {
    /**
     * Suspends until the animation ends, so it must run in a coroutine.
     */
    suspend operator fun invoke() {
        state.animateScrollToPage(page)
    }
}
