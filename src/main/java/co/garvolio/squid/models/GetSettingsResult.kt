/*
 * Holds user settings: editions default to an empty list and timezone to zero, while
 * subscriptions, blocked sources and the FCM token may be null.
 */
package co.garvolio.squid.models

data class GetSettingsResult(val editions: List<Edition> = emptyList(),
                             val subscriptions: SubscriptionsResult? = null,
                             val blockedSources: List<Source>? = null,
                             val fcmToken: String? = null,
                             val timezone: Long = 0L)
