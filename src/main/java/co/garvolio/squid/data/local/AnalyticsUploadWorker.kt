/*
 * A WorkManager coroutine worker, built by Hilt with the repository injected, that asks
 * AnalyticsUploadRepository to flush analytics. It reports success once the flush returns.
 */
package co.garvolio.squid.data.local

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.IOException

@HiltWorker
class AnalyticsUploadWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val repository: AnalyticsUploadRepository
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            repository.flushAnalytics()
            Result.success()
        } catch (e: IOException) {
            e.printStackTrace()
            // runAttemptCount starts at 0, so an IOException leads to a retry on the first two
            // attempts and to failure on the third. Exceptions other than IOException are not
            // caught here.
            if (runAttemptCount < 2) Result.retry()
            else Result.failure()
        }
    }
}
