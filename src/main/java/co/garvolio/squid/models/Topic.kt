package co.garvolio.squid.models

import java.io.Serializable

/**
 * Every field has a default, so Gson builds it through the no-argument constructor; sub-topics
 * stand in topics.
 */
data class Topic(
        val id: String = "",
        val color: String? = null,
        val flag: String? = null,
        val name: String = "",
        val iconUrl: String? = null,
        val isPreselected: Boolean = false,
        val topics: List<Topic> = ArrayList(),
        val isSelected: Boolean = false
) : Serializable
