/*
 * Collects a Boolean flow and calls the callback for each true value, ignoring false.
 */
package co.garvolio.squid.app.main.video

import kotlinx.coroutines.flow.FlowCollector

internal class VisibilityFlowCollector(private val onVisible: () -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            onVisible()
        }
    }
}
