/*
 * Keeps one in-memory copy of the server settings: editions, subscriptions, blocked sources, ad
 * settings and the server's push token. Each getter first checks needsFresh and, if it is true,
 * calls refreshSettings. A successful refresh replaces settingsResult, clears the invalidated flag
 * and the topic cache, and records the fetch time. Subscribe and unsubscribe edit the cached
 * subscription list for the user's current language and country, then send the change on the IO
 * dispatcher. Every network call is skipped when there is no credentials token. Subscribed topics
 * have their own cache, which is filled only while it is empty.
 */
package co.garvolio.squid.data.settings

import android.os.SystemClock
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.di.IoDispatcher
import co.garvolio.squid.models.AdSettings
import co.garvolio.squid.models.Edition
import co.garvolio.squid.models.GetSettingsResult
import co.garvolio.squid.models.Source
import co.garvolio.squid.models.SubscriptionsResult
import co.garvolio.squid.models.Topic
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@Singleton
class SettingsRepositoryImpl @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    @param:IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val userInfoManager: UserPreferences
) : LocalSettingsDataSource {

    /**
     * Null until the first successful refresh, and needsFresh treats null as stale.
     */
    private var settingsResult: GetSettingsResult? = null
    /**
     * Measured with elapsedRealtime, so changes to the wall clock do not affect the staleness
     * check.
     */
    private var lastFetchTime: Long = 0
    /**
     * Set only by clearSubscriptionCache and cleared only by a successful refresh, so it forces
     * the next getter to refetch.
     */
    private var invalidated = false

    /**
     * An empty list means "not loaded", so an empty answer from the server is fetched again on
     * every call.
     */
    private var cachedTopics: List<Topic> = emptyList()

    private fun findAdSettings(language: String?, country: String?): AdSettings? {
        // Editions are destructured by position: the first two components are matched against
        // language and country, and the seventh is returned. The first match wins, and it returns
        // null when nothing is loaded or nothing matches.
        for ((lang, cntry, _, _, _, _, settings) in settingsResult?.editions ?: emptyList()) {
            if (lang == language && cntry == country) {
                return settings
            }
        }
        return null
    }

    private fun findTopics(editions: List<Edition>?, language: String?, country: String?): List<Topic>? {
        return if (editions != null) {
            // Same matching as findAdSettings, but it returns the sixth component, the topic list.
            for ((lang, cntry, _, _, _, topics, _) in editions) {
                if (lang == language && cntry == country) {
                    return topics
                }
            }
            null
        } else {
            null
        }
    }

    private fun hasSubscribedTopic(language: String?, country: String?, topic: Topic): Boolean {
        // Matches by id only, so a different Topic object with the same id counts as subscribed. A
        // null id never matches, and missing settings give false.
        for ((id) in settingsResult?.subscriptions?.getSubscribedTopicsByLanguageCountry(language, country)
            ?: mutableListOf()) {
            if (id != null && id == topic.id) {
                return true
            }
        }
        return false
    }

    // Settings are refetched when invalidated, missing, incomplete or older than 15 minutes.
    private val needsFresh: Boolean
        get() = (invalidated || settingsResult?.let { it.editions == null || it.editions?.isEmpty() == true || it.subscriptions == null || lastFetchTime + 1000 * 60 * 15 < SystemClock.elapsedRealtime() } ?: true)

    override suspend fun refreshSettings() {
        withContext(dispatcher) {
            // Only the success branch changes state. On failure, the previous result, flags and
            // fetch time stay as they were, so the next getter tries again.
            networkDataSource.fetchSettings(userInfoManager.credentialsToken)
                .onSuccess { response ->
                    settingsResult = response.result
                    invalidated = false

                    val oldToken = userInfoManager.gcmToken
                    val newDatabaseToken = settingsResult?.fcmToken
                    var startSubscription = false
                    // With push on, the token is sent when the stored token is set and differs
                    // from the server's copy, for example local "abc" against server "xyz". With
                    // push off, it is sent while the server still holds a non-empty token.
                    startSubscription = if (userInfoManager.pushEnabled) {
                        oldToken != null && oldToken != newDatabaseToken
                    } else {
                        newDatabaseToken != null && !newDatabaseToken.isEmpty()
                    }
                    val credentialsToken = userInfoManager.credentialsToken
                    if (startSubscription && credentialsToken != null) {
                        val mCal: Calendar =
                            Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
                        // The "Z" pattern formats in the formatter's own time zone, which is the
                        // device default, not the calendar's GMT, so the result is the device
                        // offset, such as "+0200".
                        val df = SimpleDateFormat("Z", Locale.US)
                        var gmtTime = df.format(mCal.time)
                        // Turns an offset like "+0200" into "+02H00"
                        if (gmtTime.length == 5) {
                            gmtTime = gmtTime.substring(0, 3) + "H" + gmtTime.substring(3)
                        }
                        // With push off the token is left out, so the server forgets it.
                        networkDataSource.updatePushSettings(if (userInfoManager.pushEnabled) oldToken else null, gmtTime, credentialsToken)
                    }
                    // Cleared so that getSubscribedTopics reloads to match the new settings.
                    cachedTopics = emptyList()
                    // Stamped last, after any push update has been sent.
                    lastFetchTime = SystemClock.elapsedRealtime()
                }
        }
    }

    override suspend fun unsubscribeFromTopic(topic: Topic) {
        // The local list changes before the server call, so readers see the removal at once. The
        // server call is still sent when the topic is not in the local list.
        if (isSubscribed(topic)) {
            settingsResult?.subscriptions
                ?.get(userInfoManager.language)
                ?.get(userInfoManager.country)
                ?.remove(topic)
        }
        withContext(dispatcher) {
            val token = userInfoManager.credentialsToken
            if (token != null) {
                networkDataSource.unsubscribe(
                    topic.id,
                    userInfoManager.country,
                    userInfoManager.language,
                    token
                )
            }
        }
    }

    override suspend fun subscribeToTopic(topic: Topic) {
        // Nothing is added locally until subscriptions are loaded. The isSubscribed check by id
        // keeps duplicates out, and a missing language map or country list is created first.
        if (settingsResult?.subscriptions != null && !isSubscribed(topic)) {
            val language = userInfoManager.language
            val country = userInfoManager.country
            if (settingsResult?.subscriptions?.get(language) == null) {
                settingsResult?.subscriptions?.set(language, HashMap())
            }
            if (settingsResult?.subscriptions?.get(language)?.get(country) == null) {
                settingsResult?.subscriptions?.get(language)?.set(country, ArrayList())
            }
            settingsResult?.subscriptions?.get(language)?.get(country)?.add(topic)
        }
        withContext(dispatcher) {
            val token = userInfoManager.credentialsToken
            if (token != null) {
                networkDataSource.subscribe(
                    topic.id,
                    userInfoManager.country,
                    userInfoManager.language,
                    token
                )
            }
        }
    }

    override suspend fun saveTopics(topics: List<Topic>) {
        withContext(dispatcher) {
            // All ids go in one subscribe call as a comma-joined string, for example ids 3 and 7
            // become "3,7". The local subscription cache is not touched.
            val queryTopics = topics.joinToString(",") { it.id.toString() }
            val token = userInfoManager.credentialsToken
            if (token != null) {
                networkDataSource.subscribe(
                    queryTopics,
                    userInfoManager.country,
                    userInfoManager.language,
                    token
                )
            }
        }
    }

    override fun clearSubscriptionCache() {
        // Only sets the flag. The old data stays readable until the next getter refetches.
        this.invalidated = true
    }

    override suspend fun getSubscribedTopics(): List<Topic> {
        // Without a token, or when the fetch fails, an empty list is stored, which leaves the
        // cache "not loaded" for the next call.
        if (this.cachedTopics.isEmpty()) {
            withContext(dispatcher) {
                val token = userInfoManager.credentialsToken
                if (token == null) {
                    cachedTopics = ArrayList()
                } else {
                    networkDataSource.fetchTopics(userInfoManager.country, userInfoManager.language, token)
                        .onSuccess { topicsResult ->
                            cachedTopics = topicsResult.result ?: ArrayList()
                        }
                        .onFailure {
                            cachedTopics = ArrayList()
                        }
                }
            }

        }
        return cachedTopics
    }

    override fun setSelectedSourceIds(order: ArrayList<String>) {
        val tempTopics = settingsResult
        // Sorts the cached list for the current language and country in place. Nothing is sent to
        // the server, and nothing happens when that list is absent.
        val tempSources = tempTopics?.subscriptions?.get(userInfoManager.language)?.get(userInfoManager.country)
        if (tempSources != null) {
            Collections.sort(tempSources, TopicOrderComparator(order))
        }
    }

    override suspend fun getSources(): List<Source> {
        if (this.needsFresh) {
            refreshSettings()
        }
        // Returns an empty list when there are no settings or no blocked sources.
        return settingsResult?.blockedSources ?: ArrayList()
    }

    override suspend fun getSubscriptions(): SubscriptionsResult? {
        if (this.needsFresh) {
            refreshSettings()
        }
        return settingsResult?.subscriptions
    }

    override fun isSubscribed(topic: Topic): Boolean {
        return hasSubscribedTopic(userInfoManager.language, userInfoManager.country, topic)
    }

    override suspend fun getTopics(): List<Topic> {
        if (this.needsFresh) {
            refreshSettings()
        }
        val editions: List<Edition> = settingsResult?.editions ?: ArrayList()
        // Returns an empty list when no edition matches the current language and country.
        return findTopics(editions, userInfoManager.language, userInfoManager.country) ?: ArrayList()
    }

    override suspend fun getEditions(): List<Edition> {
        if (this.needsFresh) {
            refreshSettings()
        }
        return settingsResult?.editions ?: ArrayList()
    }

    override suspend fun saveEdition(edition: String) {
        withContext(dispatcher) {
            val token = userInfoManager.credentialsToken
            if (token != null) {
                // The edition string is passed where subscribe takes topic ids.
                networkDataSource.subscribe(
                    edition, userInfoManager.country,
                    userInfoManager.language,
                    token
                )
            }
        }
    }

    override suspend fun getAdSettings(): AdSettings? {
        if (this.needsFresh) {
            refreshSettings()
        }
        // Null when no edition matches or the matching edition carries no ad settings.
        return findAdSettings(userInfoManager.language, userInfoManager.country)
    }

    fun isSubscribedInDefaultLocale(topic: Topic): Boolean {
        // Same id check as isSubscribed, but against the stored oldLanguage and oldCountry pair.
        return hasSubscribedTopic(
            userInfoManager.oldLanguage,
            userInfoManager.oldCountry,
            topic
        )
    }
}
