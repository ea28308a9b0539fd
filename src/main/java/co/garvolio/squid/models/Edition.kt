/*
 * Describes one edition by language and country. Topics default to an empty list, and ad settings
 * may be null.
 */
package co.garvolio.squid.models

import java.util.ArrayList

data class Edition(
        val lang: String,
        val country: String,
        val name: String,
        val facebookId: String?,
        val facebookUrl: String?,
        val topics: List<Topic> = ArrayList(),

        val adSettings: AdSettings?
)
