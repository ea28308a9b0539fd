/*
 * Origin of a news entry; every field has a default value.
 */
package co.garvolio.squid.models

class NewsSource (
        val id: Int = 0,
        val name: String? = null,
        val type: String? = null,
        val link: String? = null
)
