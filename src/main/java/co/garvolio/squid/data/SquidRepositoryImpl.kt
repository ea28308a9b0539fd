package co.garvolio.squid.data

import co.garvolio.squid.di.IoDispatcher
import co.garvolio.squid.models.APIResponse
import co.garvolio.squid.models.GetLatestRequest
import co.garvolio.squid.models.GetLatestResult
import co.garvolio.squid.models.News
import co.garvolio.squid.models.SignupDeviceResult
import co.garvolio.squid.models.TweakResult
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Repository that runs remote data operations on a background dispatcher.
 *
 * @property squidRemoteDataSource The interface for remote data communication.
 * @property defaultDispatcher The coroutine dispatcher used for executing background operations.
 * @property userPreferences Utility for managing user-specific authentication and locale data.
 * @property appPreferences Utility for managing app-wide settings like widget call limits.
 */
@Singleton
class SquidRepositoryImpl @Inject constructor(
    private val squidRemoteDataSource: RemoteDataSource,
    @param:IoDispatcher private val defaultDispatcher: CoroutineDispatcher,
    private val userPreferences: UserPreferences,
    private val appPreferences: AppPreferences
) : SquidRepository2 {

    /**
     * Fetches the latest feed of news items with a fixed language and region.
     *
     * @param topicId Optional ID to filter news by a specific topic.
     * @param query Optional search string to filter results.
     * @param order Optional sort direction.
     * @param sourceName The name of the requesting source.
     * @return A [Result] containing the API response with the news data.
     */
    override suspend fun getLatestArticles(
        topicId: String?,
        query: String?,
        order: String?,
        sourceName: String,
    ): Result<APIResponse<GetLatestResult>> = withContext(defaultDispatcher) {
        // A null or empty token fails at once, before any network call.
        if (userPreferences.credentialsToken.isNullOrEmpty()) {
            return@withContext Result.failure(Exception("Access token is missing"))
        }
        // The language and region are fixed to "en" and "INT" here, ignoring the user's
        // preferences.
        squidRemoteDataSource.fetchLatest(
            GetLatestRequest(
                lang = "en",
                country = "INT",
                topicId = topicId,
                cursor = query,
                count = order,
                context = sourceName
            ), userPreferences.credentialsToken!!
        )
    }

    /**
     * Sends the given item id to the server when an access token is available.
     */
    override suspend fun unsaveArticle(itemId: String): Unit = withContext(defaultDispatcher) {
        // Without a token this returns null and nothing is sent.
        userPreferences.credentialsToken?.let {
            squidRemoteDataSource.unsaveArticle(itemId, it)
        }
    }

    /**
     * Sends the sources to allow and to disallow to the server.
     */
    override suspend fun manageSources(
        allow: String?,
        disallow: String?,
    ): Unit = withContext(defaultDispatcher) {
        // This is sent even when no token is stored, with a null auth token.
        squidRemoteDataSource.manageSources(
            allow,
            disallow,
            userPreferences.credentialsToken
        )
    }

    /**
     * Sends the given item id to the server when an access token is available.
     */
    override suspend fun saveArticle(itemId: String): Unit = withContext(defaultDispatcher) {
        // Without a token this returns null and nothing is sent.
        userPreferences.credentialsToken?.let {
            squidRemoteDataSource.saveArticle(
                itemId,
                it
            )
        }
    }

    /**
     * Retrieves a single news item.
     */
    override suspend fun getArticle(deviceToken: String, authToken: String?) =
        withContext(defaultDispatcher) {
            // Both the caller's token and the stored token are passed, and neither is checked for
            // null.
            squidRemoteDataSource.getItem(
                deviceToken, authToken, userPreferences.credentialsToken
            )
        }

    /**
     * Updates the server subscription settings; the first value is only sent when push is enabled.
     * Does nothing without an access token.
     */
    override suspend fun updatePushSettings(
        gcmToken: String?,
        timezone: String,
    ): Unit = withContext(defaultDispatcher) {
        // Only null is checked here, so an empty token still reaches the server.
        if (userPreferences.credentialsToken == null) return@withContext
        // With push disabled the first value is sent as null rather than left out of the call.
        val tokenToSend = if (userPreferences.pushEnabled) gcmToken else null
        squidRemoteDataSource.pushSettings(
            tokenToSend,
            timezone,
            userPreferences.credentialsToken
        )
    }

    /**
     * Uploads a JPEG image associated with a specific tweak to the server.
     *
     * @param file The local file to be uploaded.
     */
    override suspend fun uploadTweak(
        deviceToken: String,
        file: File,
    ): Result<APIResponse<TweakResult>> {
        // The body only points at the file; OkHttp reads the bytes when the request is written, so
        // the file must still exist then. It is built on the caller's thread because it does no
        // I/O here.
        val requestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val multipart = MultipartBody.Part.Companion
            .createFormData("image", file.name, requestBody)

        // Only the network call moves to the background dispatcher.
        return withContext(defaultDispatcher) {
            val token = userPreferences.credentialsToken
                ?: return@withContext Result.failure(Exception("Access token is missing"))
            squidRemoteDataSource.uploadTweak(
                token.toRequestBody(MultipartBody.FORM),
                deviceToken.toRequestBody(MultipartBody.FORM),
                multipart
            )
        }
    }

    /**
     * Fetches latest results for an item using the user's language and region.
     */
    override suspend fun searchArticles(
        newsLinkHash: String?,
        order: String,
    ): Result<APIResponse<GetLatestResult>> = withContext(defaultDispatcher) {
        val token = userPreferences.credentialsToken
            ?: return@withContext Result.failure(Exception("Access token is missing"))
        squidRemoteDataSource.getLatest(
            userPreferences.language,
            userPreferences.country,
            newsLinkHash,
            order,
            token
        )
    }

    /**
     * Searches the latest news using the user's language and region.
     */
    override suspend fun fetchLatestArticles(
        deviceToken: String?,
        query: String?,
        region: String?,
        language: String,
        lang: String,
    ): Result<APIResponse<GetLatestResult>> = withContext(defaultDispatcher) {
        // The caller's region argument is sent as the sort order and language as the source, while
        // the request's language and region come from preferences. The "true" flag is always
        // passed.
        userPreferences.credentialsToken?.takeIf { it.isNotEmpty() }?.let {
            squidRemoteDataSource.searchArticles(
                GetLatestRequest(
                    lang = userPreferences.language,
                    country = userPreferences.country,
                    topicId = deviceToken,
                    cursor = query,
                    count = region,
                    context = language
                ), it, "true"
            )
        } ?: Result.failure(Exception("Access token is missing"))
    }

    /**
     * Sends the given feedback text to the server when an access token is available.
     */
    override suspend fun sendFeedback(text: String): Unit =
        withContext(defaultDispatcher) {
            // Without a token this returns null and nothing is sent.
            userPreferences.credentialsToken?.let {
                squidRemoteDataSource.sendFeedback(text, it)
            }
        }

    /**
     * Registers a device token with the backend.
     */
    override suspend fun registerDevice(deviceToken: String): Result<APIResponse<SignupDeviceResult>> =
        withContext(defaultDispatcher) {
            // No access token is needed, so a device can be registered before any credentials are
            // stored.
            squidRemoteDataSource.signupDevice(
                userPreferences.localeKey,
                deviceToken
            )
        }

    /**
     * Retrieves news for a specific source, respecting widget call limits.
     */
    override suspend fun getNews(
        topicId: String?,
        query: String?,
        order: String?,
        source: String,
        isBackground: Boolean,
    ): Result<APIResponse<GetLatestResult>> = withContext(defaultDispatcher) {
        // An empty token counts as missing, the same as null, so the request is never sent with a
        // blank credential.
        userPreferences.credentialsToken?.takeIf { it.isNotEmpty() }
            ?.let {
                // Only foreground widget calls are rate-limited; background calls skip the check
                // and never move the stored call time.
                if (!isBackground && source == "widget") {
                    if (!appPreferences.isWidgetRefreshDue()) {
                        // The non-local return leaves the whole withContext block, so the caller
                        // gets this failure instead of the "Access token is missing" fallback, and
                        // no request is sent.
                        return@withContext Result.failure(Exception("Widget call limit reached"))
                    }
                    // The call time is stored before the request runs, so a fetch that later fails
                    // still uses up the current widget window.
                    appPreferences.lastWidgetCallTime = System.currentTimeMillis()
                }
                squidRemoteDataSource.fetchLatest(
                    GetLatestRequest(
                        lang = userPreferences.language,
                        country = userPreferences.country,
                        topicId = topicId,
                        cursor = query,
                        count = order,
                        context = source,
                    ), userPreferences.credentialsToken!!
                )
            } ?: Result.failure(Exception("Access token is missing"))
    }
}
