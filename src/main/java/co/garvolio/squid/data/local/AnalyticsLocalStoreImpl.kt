/*
 * Buffers analytics events in local tables and uploads them in batches through a delayed
 * WorkManager job. Each record method writes a row under a shared mutex. Clicks and item views
 * also enqueue a single upload 60 seconds out, while impressions are only stored. flushAnalytics
 * reads all three tables, adds push and session counters and heap figures, sends the batch as Gson
 * JSON with the credentials token, then deletes the rows. The mutex and the isUploadScheduled flag
 * keep one pending upload at a time and stop rows being added between the read and the delete.
 */
package co.garvolio.squid.data.local

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.RemoteDataSource
import co.garvolio.squid.data.UserPreferences
import analytics.AnalyticsData
import analytics.FeedNewsClick
import analytics.FeedNewsImpression
import analytics.ItemView as FeedItemView
import co.garvolio.squid.di.IoDispatcher
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Singleton
class AnalyticsLocalStoreImpl @Inject constructor(
        @param:ApplicationContext val context: Context,
        private val analyticsDataSource: AnalyticsDao,
        private val remoteDataSource: RemoteDataSource,
        @param:IoDispatcher private val dispatcher: CoroutineDispatcher,
        private val userInfoManager: UserPreferences,
        private val appPreferencesManager: AppPreferences
) : AnalyticsUploadRepository {

    /**
     * Guards against enqueuing a second upload while one is pending. It is cleared at the end
     * of a flush that does not fail with an IOException.
     */
    private var isUploadScheduled = false
    private val workManager: WorkManager = WorkManager.getInstance(context)
    // Serialises recording with flushing, so rows written during a flush are kept for the next one.
    private val uploadMutex = Mutex()

    // Clears the locally stored events once they have been sent.
    private suspend fun deleteSentEvents() {
        // This clears every row of the three tables, not just the rows that were read. It matches
        // what was sent because it runs while flushAnalytics holds uploadMutex, so no rows can be
        // added in between.
        withContext(dispatcher) {
            analyticsDataSource.deleteNewsClicks()
            analyticsDataSource.deleteItemViews()
            analyticsDataSource.deleteNewsImpressions()
        }
    }

    /**
     * The check-and-set is not atomic by itself. It is only called inside uploadMutex, which
     * serialises it with the reset at the end of a flush. While the flag is true, new events add
     * rows but enqueue nothing.
     */
    private fun scheduleUpload() {
        if (!isUploadScheduled) {
            isUploadScheduled = true
            val uploadWorkRequest = OneTimeWorkRequest.Builder(AnalyticsUploadWorker::class.java)
                    .setInitialDelay(60, TimeUnit.SECONDS)
                    .build()
            workManager.enqueue(uploadWorkRequest)
        }
    }

    override suspend fun recordItemView(itemId: String) {
        withContext(dispatcher) { uploadMutex.withLock {
            // ItemView uses itemId as its primary key, so the table holds at most one row per item
            // between uploads.
            analyticsDataSource.upsertItemView(ItemView(itemId, System.currentTimeMillis()))
            scheduleUpload()
        } }
    }

    override suspend fun recordNewsClick(id: String, topicId: String?, position: Long, strategyId: Int) {
        withContext(dispatcher) { uploadMutex.withLock {
            // The edition comes from the localeKey at recording time, not at upload time.
            analyticsDataSource.upsertNewsClick(NewsClick(id, position, topicId, userInfoManager.localeKey,
                    System.currentTimeMillis(), strategyId))
            scheduleUpload()
        } }
    }

    /**
     * Rows are deleted only after logAnalytics returns. An IOException therefore leaves them in
     * place, and the flag stays true, so no extra job is enqueued meanwhile.
     */
    override suspend fun flushAnalytics() {
        withContext(dispatcher) { uploadMutex.withLock {
            try {
                val newsClicks = analyticsDataSource.getNewsClicks()
                val analyticsData = AnalyticsData()
                analyticsData.feedNewsClicks = newsClicks.map { newsClick ->
                    FeedNewsClick(newsClick.timeValue, newsClick.idValue,
                            newsClick.positionValue,
                            newsClick.topicIdValue,
                            newsClick.editionIdValue,
                            newsClick.strategyIdValue)
                }
                analyticsData.itemViews = analyticsDataSource.getItemViews().map { itemView ->
                    FeedItemView(itemView.timeMillis, itemView.itemId)
                }
                analyticsData.feedNewsImpressions = analyticsDataSource.getNewsImpressions().map { newsImpression ->
                    FeedNewsImpression(newsImpression.timeValue, newsImpression.idValue,
                            newsImpression.durationValue,
                            newsImpression.positionValue,
                            newsImpression.topicIdValue,
                            newsImpression.editionIdValue,
                            newsImpression.strategyIdValue)
                }
                analyticsData.pushesReceived = appPreferencesManager.pushesReceivedCount
                analyticsData.pushesClicked = appPreferencesManager.pushesClickedCount
                analyticsData.sessionCount = appPreferencesManager.sessionCount
                // These are byte counts for this process's heap at the moment of the flush.
                analyticsData.memFree = Runtime.getRuntime().freeMemory()
                analyticsData.memTotal = Runtime.getRuntime().totalMemory()
                analyticsData.memMax = Runtime.getRuntime().maxMemory()
                val analyticsDataJson = Gson().toJson(analyticsData)
                // With no credentials token, nothing is sent or deleted, yet the flag is still
                // cleared. The stored rows then wait for a later flush.
                userInfoManager.credentialsToken?.let {
                    remoteDataSource.logAnalytics(it, System.currentTimeMillis(), analyticsDataJson)
                    deleteSentEvents()
                }
                isUploadScheduled = false
            } catch (e: IOException) {
                e.printStackTrace()
                // The worker retries the upload.
                throw e
            }
        } }
    }

    override suspend fun recordNewsImpression(id: String, position: Long, time: Long, topicId: String?, duration: Long,
                                              editionId: String, strategyId: Int) {
        // Impressions do not call scheduleUpload. They go out with whichever flush runs next.
        withContext(dispatcher) { uploadMutex.withLock {
            analyticsDataSource.insertNewsImpressionOrIgnore(NewsImpression(id, duration, position,
                    topicId, editionId,
                    time,
                    strategyId))
        } }
    }
}
