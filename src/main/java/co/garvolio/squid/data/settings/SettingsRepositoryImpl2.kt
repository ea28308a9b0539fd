/*
 * Implements NetworkDataSource by forwarding push-registration, settings, topic and subscription
 * requests to the injected ApiService, and wraps every call in safeApiCall. The fetch methods hand
 * its Result back to callers, while the push update, subscribe and unsubscribe drop it. The class
 * keeps no state beyond the service.
 */
package co.garvolio.squid.data.settings

import co.garvolio.squid.data.ApiService
import co.garvolio.squid.data.safeApiCall
import co.garvolio.squid.models.APIResponse
import co.garvolio.squid.models.GetSettingsResult
import co.garvolio.squid.models.Topic
import javax.inject.Inject

class SettingsRepositoryImpl2 @Inject constructor(
    private val apiService: ApiService
) : NetworkDataSource {

    /**
     * The nullable token and access token are passed to the service unchanged, and the safeApiCall
     * Result is dropped.
     */
    override suspend fun updatePushSettings(gcmToken: String?, timezone: String, accessToken: String?) {
        safeApiCall {
            apiService.updatePushSettings(gcmToken, timezone, accessToken)
        }
    }

    override suspend fun fetchTopics(
        country: String,
        lang: String,
        accessToken: String
    ): Result<APIResponse<List<Topic>>> {
        // Delegates to requestTopics, which holds the safeApiCall wrapper, and returns its Result
        // as is.
        return requestTopics(country, lang, accessToken)
    }

    override suspend fun fetchSettings(token: String?): Result<APIResponse<GetSettingsResult>> =
        requestSettings(token)

    private suspend fun requestSettings(token: String?): Result<APIResponse<GetSettingsResult>> {
        return safeApiCall {
            apiService.getSettings(token)
        }
    }

    private suspend fun requestTopics(
        country: String,
        lang: String,
        accessToken: String
    ): Result<APIResponse<List<Topic>>> {
        return safeApiCall {
            apiService.getTopics(country, lang, accessToken)
        }
    }

    override suspend fun subscribe(
        topics: String,
        country: String,
        lang: String,
        accessToken: String
    ) {
        // The call's Result is not returned, so callers get no success or failure signal.
        safeApiCall {
            // The service takes country and lang before topics, so the arguments are reordered
            // from this method's signature.
            apiService.subscribe(country, lang, topics, accessToken)
        }
    }

    override suspend fun unsubscribe(
        topics: String,
        country: String,
        lang: String,
        accessToken: String
    ) {
        // Like subscribe, returns nothing to the caller.
        safeApiCall {
            // Same reordering as subscribe: topics moves to third place for the service call.
            apiService.unsubscribe(country, lang, topics, accessToken)
        }
    }

}
