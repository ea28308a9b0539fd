/*
 * Sets the mouse pointer icon over an element: a composed modifier reads the platform pointer icon
 * service and writes the given icon into it as pointer events arrive.
 */
package androidx.compose.ui.input.pointer

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalPointerIconService
import androidx.compose.ui.platform.debugInspectorInfo

@Stable
fun Modifier.pointerHoverIcon(icon: PointerIcon, overrideDescendants: Boolean = false): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "pointerHoverIcon"
        properties["icon"] = icon
        properties["overrideDescendants"] = overrideDescendants
    },
    factory = {
        val pointerIconService = LocalPointerIconService.current
        if (pointerIconService == null) {
            Modifier
        } else {
            // Keying on both arguments restarts the loop with fresh values when either one
            // changes.
            pointerInput(icon, overrideDescendants) {
                // Shows the icon while pointer events reach this element
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        // An event with no consumed change means no descendant claimed it, so this
                        // icon applies; with overrideDescendants the icon is set on every event.
                        if (overrideDescendants || event.changes.none { it.isConsumed }) {
                            pointerIconService.current = icon
                        }
                    }
                }
            }
        }
    }
)
