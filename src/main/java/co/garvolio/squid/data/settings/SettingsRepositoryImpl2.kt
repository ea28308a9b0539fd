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

    override suspend fun saveSettings(token: String?, key: String, value: String?) {
        safeApiCall {
            apiService.updatePushSettings(token, key, value)
        }
    }

    override suspend fun fetchTopics(
        token: String,
        ownerId: String,
        sourceId: String
    ): Result<APIResponse<List<Topic>>> {
        return requestTopics(token, ownerId, sourceId)
    }

    /**
     * Errors reach the caller through the returned Result.
     */
    override suspend fun fetchSettings(token: String?): Result<APIResponse<GetSettingsResult>> =
        requestSettings(token)

    private suspend fun requestSettings(token: String?): Result<APIResponse<GetSettingsResult>> {
        return safeApiCall {
            apiService.getSettings(token)
        }
    }

    private suspend fun requestTopics(
        token: String,
        ownerId: String,
        sourceId: String
    ): Result<APIResponse<List<Topic>>> {
        return safeApiCall {
            apiService.getTopics(token, ownerId, sourceId)
        }
    }

    override suspend fun updateSettings(
        userId: String,
        token: String,
        topicId: String,
        sourceId: String
    ) {
        // Calls subscribe, reordering the arguments to the service's order: token, topicId,
        // userId, then sourceId. The call's Result is not returned, so callers get no success or
        // failure signal.
        safeApiCall {
            apiService.subscribe(token, topicId, userId, sourceId)
        }
    }

    override suspend fun updateSubscriptions(
        userId: String,
        token: String,
        topicId: String,
        sourceId: String
    ) {
        // Calls unsubscribe with the same argument reordering as updateSettings, and likewise
        // returns nothing to the caller.
        safeApiCall {
            apiService.unsubscribe(token, topicId, userId, sourceId)
        }
    }

}
