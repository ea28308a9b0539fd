/*
 * Suspends while animating the pager to the page fixed at construction.
 */
package co.garvolio.squid.app.main.home

import androidx.compose.foundation.pager.PagerState

class ScrollToTabEffect(private val state: PagerState, private val page: Int) {
    suspend operator fun invoke() {
        state.animateScrollToPage(page)
    }
}
