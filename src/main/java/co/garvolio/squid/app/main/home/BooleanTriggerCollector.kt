/*
 * Runs onTrue for each true value a Boolean flow emits; false values are ignored.
 */
package co.garvolio.squid.app.main.home

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanTriggerCollector(private val onTrue: () -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            onTrue()
        }
    }
}
