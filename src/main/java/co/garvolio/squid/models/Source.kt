package co.garvolio.squid.models

/**
 * A news source as get_settings lists it among the blocked ones.
 */
data class Source(val id: Int = 0, val name: String? = null, var isDisallowed: Boolean = false)
