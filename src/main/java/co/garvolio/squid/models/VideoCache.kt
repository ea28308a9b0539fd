package co.garvolio.squid.models

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * The one disk cache of the video players (100 MB in the app's cache folder); a folder can be held by only one
 * SimpleCache, so every player shares this one.
 */
@OptIn(UnstableApi::class)
object VideoCache {
    private var cache: SimpleCache? = null

    @Synchronized
    fun getInstance(context: Context): SimpleCache = cache ?: SimpleCache(
        File(context.cacheDir, "video"),
        LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
        StandaloneDatabaseProvider(context.applicationContext)
    ).also { cache = it }
}
