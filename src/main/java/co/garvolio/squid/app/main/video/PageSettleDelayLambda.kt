package co.garvolio.squid.app.main.video

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal fun pageSettleDelayBlock(pagerState: PagerState, page: Int, state: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    if (pagerState.settledPage == page) {
        state.value = false
        // Set the flag again two seconds after this page has settled
        delay(2000)
        state.value = true
    }
}
