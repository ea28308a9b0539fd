/*
 * Stores a news list as one JSON string in app-private shared preferences and reads it back. A
 * missing entry and any parse error both load as an empty list, so callers never have to handle
 * null.
 */
package co.garvolio.squid.widget

import android.content.Context
import co.garvolio.squid.models.News
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object WidgetNewsCache {

    private const val PREFS_NAME = "widget_cache_prefs"
    private const val CACHED_NEWS_KEY = "cached_news_list"

    fun loadCachedNews(context: Context): List<News> {
        val cachedJson = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(CACHED_NEWS_KEY, null)

        if (cachedJson == null) {
            return emptyList()
        }
        val typeToken = object : TypeToken<List<News>>() {}.type
        try {
            // Gson yields null for JSON null; the `!!` turns that into an exception, which the
            // catch below maps to an empty list.
            return Gson().fromJson<List<News>>(cachedJson, typeToken)!!
        } catch (e: Exception) {
            return emptyList()
        }
    }

    fun saveCachedNews(context: Context, newsList: List<News>) {
        val sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val newsJson = Gson().toJson(newsList)
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sharedPrefs.edit()
            .putString(CACHED_NEWS_KEY, newsJson)
            .apply()
    }
}
