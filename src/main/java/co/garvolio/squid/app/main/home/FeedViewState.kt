/*
 * Immutable snapshot of the feed screen: items plus error and refresh flags.
 */
package co.garvolio.squid.app.main.home

import co.garvolio.squid.models.Item

data class FeedViewState(
    val newsList: List<Item>,
    val error: Boolean = false,
    val refreshing: Boolean = false
)
