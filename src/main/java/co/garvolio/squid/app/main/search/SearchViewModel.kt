/*
 * Holds the search screen's state: a result list, a loading flag and a no-results flag, each
 * exposed as a read-only StateFlow. search fetches a query's first page and stores the next-page
 * cursor and whether more pages exist. loadMore then appends later pages while that cursor and
 * query stay current. The constructor runs an empty search, so a first page is requested before
 * anything is typed.
 */
package co.garvolio.squid.app.main.search

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.ads.AdHelper
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.local.AnalyticsUploadRepository
import co.garvolio.squid.models.Item
import co.garvolio.squid.models.News
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = SearchViewModelFactory::class)
class SearchViewModel @AssistedInject constructor(
	@Assisted private val adHelper: AdHelper,
	private val analyticsRepository: AnalyticsUploadRepository,
	private val mainRepository: SquidRepository2,
	private val userInfoManager: UserPreferences,
	private val appPreferencesManager: AppPreferences
): ViewModel() {

	/**
	 * Cursor for the next page; null before a first page arrives or when the server sends none,
	 * which stops loadMore.
	 */
	private var moreCursor: String? = null
	private val mutableItems = MutableStateFlow<List<Item>>(mutableListOf())
	var items: StateFlow<List<Item>> = mutableItems

	private val mutableLoading = MutableStateFlow(false)
	var loading: StateFlow<Boolean> = mutableLoading

	private val mutableNoResults = MutableStateFlow(false)
	var noResults: StateFlow<Boolean> = mutableNoResults

	private var searchText: String = ""
	private var hasMorePages = true
	/**
	 * Lets a new search cancel a pending page load, and stops loadMore from starting a second load
	 * while one is active.
	 */
	private var loadMoreJob: Job? = null

	fun isCompactFeed(): Boolean {
		return userInfoManager.compactFeed
	}

	fun loadMore() {
		val query = searchText
		val cursor = moreCursor
		// Paging needs a non-empty query, so the page from the empty startup search is never
		// extended.
		if (hasMorePages && searchText != "" && cursor != null && loadMoreJob?.isActive != true)
			loadMoreJob = viewModelScope.launch(Dispatchers.IO) {
				mutableLoading.emit(true)
				val results = mainRepository.searchArticles(cursor, query)
				// The query captured at launch must still be current; a page fetched for an older
				// query is dropped so it can't mix into newer results.
				if (results.isSuccess && query == searchText) {
					val apiResponse = results.getOrThrow()
					val stories = apiResponse.result?.news
					moreCursor = apiResponse.result?.moreCursor

					// An empty or missing page, or one with no cursor to a next page, ends paging until
					// the next search.
					if (stories.isNullOrEmpty() || moreCursor == null) {
						hasMorePages = false
					}

					if (stories != null) {
						mutableItems.value = (mutableItems.value + stories)
					}
				}

				mutableLoading.emit(false)
			}
	}

	fun trackNewsClick(news: News, position: Int) {
		// The counter is updated at once; only the upload runs in the background, and an
		// IOException from it is just printed.
		val newsClickedCount = appPreferencesManager.newsClickedCount + 1
		appPreferencesManager.newsClickedCount = newsClickedCount
		viewModelScope.launch {
			try {
				analyticsRepository.recordNewsClick(news.id, "search", position.toLong(), news.strategyId)
			} catch (exception: IOException) {
				exception.printStackTrace()
			}
		}
	}

	init {
		search("")
	}

	fun search(query: String) {
		// An empty query is never skipped, so search("") always refetches, while repeating the
		// same non-empty query does nothing.
		if (searchText != "" && searchText == query)
			return

		searchText = query
		// A new query starts fresh paging; the old cursor is dropped and the next one comes with
		// the first page.
		hasMorePages = true
		moreCursor = null
		loadMoreJob?.cancel()

		viewModelScope.launch(Dispatchers.IO) {
			mutableLoading.emit(true)
			val results = mainRepository.searchArticles(null, query)
			if (results.isSuccess) {
				val apiResponse = results.getOrThrow()
				if (apiResponse.result != null) {
					mutableLoading.emit(false)
					val stories = apiResponse.result?.news
					val bundle = Bundle()

					// For an empty query that returns zero stories, noResults still stays false.
					if (searchText != "") {
						if (stories.isNullOrEmpty()) {
							mutableNoResults.emit(true)
						} else {
							mutableNoResults.emit(false)
						}
					} else {
						mutableNoResults.emit(false)
					}

					bundle.putBoolean("successful", !stories.isNullOrEmpty())
					bundle.putString("search_term", query)
					bundle.putString("edition", userInfoManager.localeKey)
					SquidApplication2.instance.mAnalyticsTracker.logEvent("search", bundle)

					moreCursor = apiResponse.result?.moreCursor
					hasMorePages = moreCursor != null
					// Ads are inserted into the list on the main thread before the list is copied
					// and emitted.
					viewModelScope.launch(Dispatchers.Main) {
						val list = (stories ?: mutableListOf<Item>()) as MutableList<Item>
						adHelper.insertAdIntoPosition(list)
						mutableItems.emit(ArrayList(list))
					}
				} else {
					// A missing result body is handled like a failed request: the list is cleared
					// and noResults is set.
					mutableLoading.emit(false)
					mutableNoResults.emit(true)
					mutableItems.emit(emptyList())
				}
			} else {
				mutableLoading.emit(false)
				mutableNoResults.emit(true)
				mutableItems.emit(emptyList())
			}
		}
	}

}
