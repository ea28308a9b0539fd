/*
 * Keeps the saved-articles list for a bookmarks screen and exposes it as read-only StateFlows,
 * along with loading, empty and error flags. Construction starts a repository fetch of news
 * filtered by "saved". On success the list is filled, or the empty flag is set. On failure the
 * error flag is set, and every path clears loading. Removing a bookmark changes the local list
 * first, then unsaves the article in the background.
 */
package co.garvolio.squid.app.main.bookmark

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.data.SquidRepository2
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
class BookmarksViewModel @Inject constructor(
    private val mainRepository: SquidRepository2,
) : ViewModel() {

    private val _bookmarks = MutableStateFlow<List<Item>>(emptyList())
    var bookmarks: StateFlow<List<Item>> = _bookmarks

    private val _isEmpty = MutableStateFlow(false)
    var isEmpty: StateFlow<Boolean> = _isEmpty
    private val _isError = MutableStateFlow(false)
    var isError: StateFlow<Boolean> = _isError
    /**
     * Starts true because init launches the fetch right away.
     */
    private val _isLoading = MutableStateFlow(true)
    var isLoading: StateFlow<Boolean> = _isLoading

    init {
        loadBookmarks()
    }

    fun removeBookmark(item: News) {
        _bookmarks.update { curList ->
            val newList = curList.toMutableList()
            // Removes the first element equal to the item; if none matches, the list stays
            // unchanged.
            newList.remove(item)

            return@update newList
        }

        // The empty flag is only ever set to true in this class, never reset.
        if (_bookmarks.value.isEmpty()) {
            _isEmpty.update { true }
        }


        // The list already lacks the item whatever this call returns; only IOException is caught.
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
            mainRepository.getNews(null, null, null, "saved", false)
                .onSuccess { result ->
                    if (result.result != null && result.result?.news?.isNotEmpty() == true) {
                        result.result?.let { bookmarks ->
                            bookmarks.news?.let { news ->
                                viewModelScope.launch(Dispatchers.Main) {
                                    // Loading is cleared before the list is emitted.
                                    _isLoading.emit(false)
                                    this@BookmarksViewModel._bookmarks.emit(news)
                                }
                            }
                        }
                    } else {
                        viewModelScope.launch {
                            _isLoading.emit(false)
                            _isEmpty.emit(true)
                        }
                    }
                }

                .onFailure { throwable ->
                    viewModelScope.launch {
                        _isLoading.emit(false)
                        _isError.emit(true)
                    }
                }
        }
    }
}
