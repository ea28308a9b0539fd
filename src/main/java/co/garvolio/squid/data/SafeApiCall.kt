package co.garvolio.squid.data

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

/**
 * Turns every outcome except cancellation into a Result: success only for a 2xx with a non-null body. Each failure is
 * an IOException, with the original exception kept as the cause.
 */
suspend fun <T> safeApiCall(apiCall: suspend () -> Response<T>): Result<T> {
    return try {
        val response = apiCall()
        if (response.isSuccessful) {
            response.body()?.let { body ->
                Result.success(body)
            } ?: Result.failure(IOException("Response body is null"))
        } else {
            Result.failure(IOException("HTTP error: ${response.code()} ${response.message()}"))
        }
    } catch (e: IOException) {
        Result.failure(IOException("Network error: ${e.message}", e))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(IOException("Unexpected error: ${e.message}", e))
    }
}
