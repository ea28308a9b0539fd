/*
 * While the calling composable is in composition, registers with the shared dispatcher a handler
 * that launches the given suspend action in that composable's coroutine scope.
 */
package co.garvolio.squid.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.launch

val LocalCurrentTabClickDispatcher = staticCompositionLocalOf { CurrentTabClickDispatcher() }

@Composable
fun CurrentTabClickHandler(
    enabled: Boolean = true,
    onTabClick: suspend () -> Unit,
) {
    // The handler is created only once, so it reads these updated states to see the latest lambda
    // and enabled flag.
    val currentOnTabClick by rememberUpdatedState(onTabClick)
    val currentEnabled by rememberUpdatedState(enabled)
    val scope = rememberCoroutineScope()
    val handler = remember {
        CurrentTabClickDispatcher.Handler {
            if (currentEnabled) {
                scope.launch {
                    currentOnTabClick()
                }
            }
        }
    }
    val dispatcher = LocalCurrentTabClickDispatcher.current

    // Keyed on Unit, the effect adds the handler once and removes that same instance when the
    // composable leaves composition.
    DisposableEffect(Unit) {
        dispatcher.addHandler(handler)
        onDispose {
            dispatcher.removeHandler(handler)
        }
    }
}
