/*
 * Builds a coroutine block that hides a Material 3 bottom sheet, suspending until hiding finishes.
 */
package co.garvolio.squid.app.main.video

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal fun hideSheetBlock(sheetState: SheetState): suspend CoroutineScope.() -> Unit = {
    sheetState.hide()
}
