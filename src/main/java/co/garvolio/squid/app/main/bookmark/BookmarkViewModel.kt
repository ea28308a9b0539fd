/*
 * Holds the saved articles for the bookmark screen and exposes them, with loading, empty and
 * load-more flags, as read-only state flows. Construction starts a fetch of saved news, and its
 * outcome decides which flag is raised; load-more is turned off in every outcome. Removing an
 * article updates the list at once, before the repository call that unsaves it runs. Clicks bump a
 * stored counter and log an analytics event.
 */
package co.garvolio.squid.app.main.bookmark

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.models.Item
import co.garvolio.squid.models.News
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BookmarkViewModel @Inject constructor(
    private val mainRepository: SquidRepository2,
    private val userInfoManager: UserPreferences,
    private val appPreferencesManager: AppPreferences
) : ViewModel() {

    private val mutableItems = MutableStateFlow<List<Item>>(listOf())
    var items: StateFlow<List<Item>> = mutableItems

    private val mutableLoading = MutableStateFlow(false)
    var loadingState: StateFlow<Boolean> = mutableLoading

    private val mutableEmpty = MutableStateFlow(false)
    var emptyState: StateFlow<Boolean> = mutableEmpty

    /**
     * Starts true and is only ever set to false, by each branch of loadBookmarks.
     */
    private val canLoadMore = MutableStateFlow(true)
    var canLoadMoreState: StateFlow<Boolean> = canLoadMore

    init {
        loadBookmarks()
    }

    fun removeNews(item: News) {
        // Removes the first element equal to the given News from a copy, so the flow emits a new
        // list; if nothing matches, the contents stay the same.
        mutableItems.update { it.toMutableList().apply { remove(item) } }
        // Raises the loading flag once the last bookmark is gone, the same flag loadBookmarks sets
        // for an empty result.
        if (mutableItems.value.isEmpty()) {
            mutableLoading.update { true }
        }
        viewModelScope.launch {
            try {
                mainRepository.unsaveArticle(item.id)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun loadBookmarks() {
        viewModelScope.launch {
            // Fetches the news the user has saved
            val result = mainRepository.getNews(null, null, null, "saved", false)
            when {
                result.isSuccess -> {
                    val response = result.getOrThrow()
                    // A null result, null news or an empty list take the else branch, which raises
                    // loading rather than emptyState; emptyState is set only on failure.
                    if (!response.result?.news.isNullOrEmpty()) {
                        viewModelScope.launch(Dispatchers.Main) {
                            canLoadMore.emit(false)
                            mutableItems.emit(response.result?.news!!)
                        }
                    } else {
                        viewModelScope.launch {
                            canLoadMore.emit(false)
                            mutableLoading.emit(true)
                        }
                    }
                }
            }
            if (result.isFailure) {
                viewModelScope.launch {
                    canLoadMore.emit(false)
                    mutableEmpty.emit(true)
                }
            }
        }
    }

    fun isCompactFeed(): Boolean {
        return userInfoManager.compactFeed
    }

    fun onNewsClicked(news: News) {
        appPreferencesManager.newsClickedCount = appPreferencesManager.newsClickedCount + 1
        val firebaseAnalytics = SquidApplication2.instance.mAnalyticsTracker
        val b = Bundle()
        b.putString("read_url", news.readUrl)
        // Only the first topic's name is logged; the source is added when present and the title
        // always.
        if (news.topics.isNullOrEmpty().not()) {
            b.putString("category_name", news.topics!![0].name)
        }
        news.source?.let { b.putString("source_name", it.name) }
        news.title.let { b.putString("title", it) }
        firebaseAnalytics.logEvent("Click", b)
    }
}
