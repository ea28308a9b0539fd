/*
 * Keeps a stack of tab-click handlers so that a click can be sent to the newest registration.
 */
package co.garvolio.squid.ui

class CurrentTabClickDispatcher {
    private val handlers = mutableListOf<Handler>()

    fun addHandler(handler: Handler) {
        handlers += handler
    }

    // The most recently added handler receives the click.
    fun currentHandler(): Handler? = handlers.lastOrNull()

    /**
     * Handler does not override equals, so removal matches by identity.
     */
    fun removeHandler(handler: Handler) {
        handlers -= handler
    }

    class Handler(
        val action: () -> Unit,
    )
}
