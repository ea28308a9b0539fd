package co.garvolio.squid.models

/**
 * The record kept for a signed-in account: the device credentials and the e-mail address.
 */
data class User(val credentials: Credentials? = null, val email: String? = null)
