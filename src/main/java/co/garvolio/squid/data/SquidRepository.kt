/*
 * Adapts the remote API to the RemoteDataSource contract by forwarding each override's arguments,
 * unchanged or unpacked, to one ApiService endpoint inside safeApiCall. Methods that declare a
 * return type hand the resulting Result straight to the caller. The others let a failure stop
 * there, so their callers cannot tell whether the request succeeded. The injected service is the
 * only state, so calls need no particular order.
 */
package co.garvolio.squid.data

import co.garvolio.squid.models.APIResponse
import co.garvolio.squid.models.GetLatestRequest
import co.garvolio.squid.models.GetLatestResult
import co.garvolio.squid.models.News
import co.garvolio.squid.models.SignupDeviceResult
import co.garvolio.squid.models.TweakResult
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Repository that runs each call of [ApiService] through [safeApiCall].
 * The calls without a result discard the outcome, but for logAnalytics, which throws it.
 */
class SquidRepository @Inject constructor(
    private val apiService: ApiService
) : RemoteDataSource {

    override suspend fun pushSettings(userId: String?, instanceId: String, settings: String?) {
        safeApiCall {
            apiService.updatePushSettings(userId, instanceId, settings)
        }
    }

    /**
     * Because getOrThrow rethrows the failure, a failed analytics call ends this suspend function
     * with that exception, and callers must catch it.
     */
    override suspend fun logAnalytics(userId: String, timestamp: Long, type: String) {
        safeApiCall {
            apiService.logAnalytics(userId, timestamp, type)
        }.getOrThrow()
    }

    override suspend fun sendFeedback(userId: String, feedback: String) {
        safeApiCall {
            apiService.sendFeedback(userId, feedback)
        }
    }

    override suspend fun manageSources(
        userId: String?,
        instanceId: String?,
        source: String?
    ) {
        safeApiCall {
            apiService.manageSources(userId, instanceId, source)
        }
    }

    override suspend fun subscribe(
        userId: String,
        instanceId: String,
        topicId: String,
        topic: String
    ) {
        safeApiCall {
            apiService.subscribe(userId, instanceId, topicId, topic)
        }
    }

    override suspend fun saveArticle(userId: String, itemId: String) {
        safeApiCall {
            apiService.saveArticle(userId, itemId)
        }
    }

    override suspend fun unsubscribe(
        userId: String,
        instanceId: String,
        topicId: String,
        topic: String
    ) {
        safeApiCall {
            apiService.unsubscribe(userId, instanceId, topicId, topic)
        }
    }

    /**
     * Unsaving is served by the deleteSavedArticle endpoint, not a method named after unsave.
     */
    override suspend fun unsaveArticle(userId: String, itemId: String) {
        safeApiCall {
            apiService.deleteSavedArticle(userId, itemId)
        }
    }

    /**
     * The userId is non-null while the instance and item ids may be null, and all three are passed
     * on as given.
     */
    override suspend fun getItem(
        userId: String,
        instanceId: String?,
        itemId: String?
    ): Result<APIResponse<News>> = safeApiCall {
        apiService.getItem(userId, instanceId, itemId)
    }

    /**
     * Despite the name, this calls the search endpoint, with uuid as its first argument, while
     * fetchLatest is the one that calls getLatest.
     */
    override suspend fun getLatest(
        uuid: String,
        instanceId: String,
        metaData: String?,
        model: String,
        language: String
    ): Result<APIResponse<GetLatestResult>> = safeApiCall {
        apiService.search(uuid, instanceId, metaData, model, language)
    }

    /**
     * The request is unpacked into lang, country, cursor, count, model, topicId and context in
     * that order. Model comes from the argument rather than the request, and the order must match
     * the ApiService parameter list.
     */
    override suspend fun fetchLatest(
        request: GetLatestRequest,
        model: String
    ): Result<APIResponse<GetLatestResult>> = safeApiCall {
        apiService.getLatest(
            request.lang,
            request.country,
            request.cursor,
            request.count,
            model,
            request.topicId,
            request.context
        )
    }

    /**
     * Properties go through as one string, so any encoding is done by the caller.
     */
    override suspend fun signupDevice(userId: String, properties: String): Result<APIResponse<SignupDeviceResult>> =
        safeApiCall { apiService.signupDevice(userId, properties) }

    /**
     * The multipart parts are built by the caller and only forwarded here.
     */
    override suspend fun uploadTweak(
        requestBody: RequestBody,
        metadata: RequestBody,
        fileBody: MultipartBody.Part
    ): Result<APIResponse<TweakResult>> = safeApiCall {
        apiService.uploadTweak(requestBody, metadata, fileBody)
    }

    /**
     * Unlike fetchLatest, this ignores getNewsRequest.count and always asks for "50" items as a
     * string. It calls getLatestAuto and adds instanceId as the last argument.
     */
    override suspend fun searchArticles(
        getNewsRequest: GetLatestRequest,
        model: String,
        instanceId: String
    ): Result<APIResponse<GetLatestResult>> = safeApiCall {
        apiService.getLatestAuto(
            getNewsRequest.lang,
            getNewsRequest.country,
            getNewsRequest.cursor,
            "50",
            model,
            getNewsRequest.topicId,
            getNewsRequest.context,
            instanceId,
        )
    }
}
