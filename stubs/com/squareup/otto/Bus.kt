// Stand-in for Otto (com.squareup:otto, not served by the registry): the vendored Outbrain code only builds its bus.
package com.squareup.otto

interface ThreadEnforcer {
    companion object {
        /** Events may be posted and handlers registered from any thread. */
        @JvmField
        val ANY: ThreadEnforcer = object : ThreadEnforcer {}
    }
}

class Bus(val enforcer: ThreadEnforcer)
