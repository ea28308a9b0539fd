/*
 * Drives an article screen: handleIntent works out which article to show from the launching
 * intent, cached application state or saved state, then either reuses the cached article or
 * fetches it. Results flow into one ArticleViewState StateFlow, and successful fetches also update
 * the application's currentNews. Bookmarking, source blocking and view recording run as coroutines
 * in viewModelScope against the repositories. Preference counters and timestamps stored in
 * AppPreferences feed the interstitial and click-to-save popup decisions.
 */
package co.garvolio.squid.app.article

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.data.local.AnalyticsUploadRepository
import co.garvolio.squid.data.settings.LocalSettingsDataSource
import co.garvolio.squid.models.News
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ArticleViewModel @Inject constructor(
    private val settingsRepository: LocalSettingsDataSource,
    private val analyticsRepository: AnalyticsUploadRepository,
    private val mainRepository: SquidRepository2,
    private val userInfoManager: UserPreferences,
    private val appPreferencesManager: AppPreferences
) : ViewModel() {
    
    companion object {
        protected const val TAG = "Article"
    }
    
    /** Represents the complete UI state of the article view */
    data class ArticleViewState(
        val loading: Boolean = true,
        val newsRef: News? = null,
        val bookmarked: Boolean = false,
        val error: String? = null,
        val blockClicked: Boolean = false,
        val shareClicked: Boolean = false
    )
    
    // Current article
    var article: News? = null
    
    // Navigation state
    var callingForm: String? = null
    /**
     * Set by handleIntent; stays null when no source supplies an id, and then nothing is loaded.
     */
    var newsId: String? = null
    
    // Reader mode font scale
    val fSize: Int
        get() = ((appPreferencesManager.readerModeFontSize * 4) - 100) / 4 + 100
    
    /**
     * Raw stored value, unlike fSize, which is offset.
     */
    val sFSize: Int
        get() = appPreferencesManager.readerModeFontSize
    
    val shareLink: String?
        get() = article?.shortLink
    
    private fun isAfterCutoffTime(): Boolean {
        // Compares install time in milliseconds against a fixed constant and selects which
        // interstitial rule shouldShowInterstitial applies.
        return userInfoManager.installTime > 1740783600000L
    }
    
    // Click state flow, set once the source settings have been updated
    private val _clickState = MutableStateFlow(false)
    /**
     * Only blockSource sets this, and only to true; no shown code resets it.
     */
    var clickState: StateFlow<Boolean> = _clickState
    private val _state = MutableStateFlow(ArticleViewState())
    val viewState: StateFlow<ArticleViewState> = _state
    
    /**
     * A failure ends loading and reports the error.
     */
    private fun fetchArticle(newsId: String, callingUrl: String) {
        viewModelScope.launch {
            mainRepository.getArticle(newsId, callingUrl)
                .onSuccess { response ->
                    article = response.result
                    // Builds a fresh state rather than copying, so error, blockClicked and
                    // shareClicked all return to their defaults on success.
                    _state.value = ArticleViewState(
                        loading = false,
                        newsRef = article,
                        bookmarked = article!!.isSaved
                    )
                    // Caching here lets a later handleIntent with the same id reuse the article
                    // without fetching.
                    SquidApplication2.instance.currentNews = response.result
                }
                .onFailure { e -> _state.update { it.copy(loading = false, error = e.message ?: e.toString()) } }
        }
    }
    
    /**
     * Reads a preference flag; markDismissed sets the matching "shown" flag.
     */
    fun isFeatureEnabled(): Boolean = appPreferencesManager.shouldShowClickToSavePopup()
    
    /**
     * For later installs, any push or widget open qualifies when an interstitial is due. For
     * earlier installs, the matching counter must be a multiple of 3: a pushesClickedCount of 6
     * passes, 7 does not.
     */
    fun shouldShowInterstitial(): Boolean = if (isAfterCutoffTime()) {
        (callingForm == "push" || callingForm == "widget") && 
            appPreferencesManager.isInterstitialDue()
    } else {
        ((callingForm == "push" && appPreferencesManager.pushesClickedCount % 3 == 0) ||
            (callingForm == "widget" && appPreferencesManager.widgetClickedCount % 3 == 0)) &&
            appPreferencesManager.isInterstitialDue()
    }
    
    fun recordArticleView() {
        viewModelScope.launch {
            try {
                // Does nothing when no article is loaded or it has no id; only IOException is
                // caught.
                article?.id?.let { id ->
                    analyticsRepository.recordItemView(id)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    
    fun blockSource() {
        // Without a source there is no id to send, so the call is skipped.
        if (article?.source == null) return
        viewModelScope.launch {
            try {
                // The first argument is passed as null and the second is the source id as a
                // string.
                mainRepository.manageSources(null, article!!.source!!.id.toString())
                SquidApplication2.instance.isReady = true
                SquidApplication2.instance.resetStartTime()
                settingsRepository.clearSubscriptionCache()
                viewModelScope.launch {
                    // Reached only if all prior steps succeed; an IOException anywhere above
                    // leaves clickState false.
                    _clickState.value = true
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    
    fun toggleBookmark() {
        val currentArticle = article ?: return
        // isSaved flips on the shared article before the repository call. bookmarked in the state
        // changes only after the call succeeds. On IOException isSaved is restored.
        if (currentArticle.isSaved) {
            currentArticle.isSaved = false
            viewModelScope.launch {
                try {
                    mainRepository.unsaveArticle(article!!.id)
                    _state.update { it.copy(bookmarked = false) }
                } catch (e: IOException) {
                    currentArticle.isSaved = true
                    e.printStackTrace()
                }
            }
        } else {
            currentArticle.isSaved = true
            // Logged before the save call, so it is recorded even if saving later fails.
            SquidApplication2.instance.mAnalyticsTracker.logEvent("article_saved", null)
            viewModelScope.launch {
                try {
                    mainRepository.saveArticle(article!!.id)
                    _state.update { it.copy(bookmarked = true) }
                } catch (e: IOException) {
                    currentArticle.isSaved = false
                    e.printStackTrace()
                }
            }
        }
    }
    
    fun markDismissed() {
        appPreferencesManager.clickToSaveArticlePopupShown = true
    }
    
    fun isDarkModeEnabled(): Boolean = userInfoManager.darkModeEnabled
    
    fun handleIntent(intent: Intent, savedInstanceState: Bundle?) {
        val action = intent.action
        callingForm = intent.getStringExtra("calling_form")
        newsId = intent.getStringExtra("extra_key_news_id")
        
        if (Intent.ACTION_VIEW == action) {
            callingForm = "link"
            // Assumes a VIEW intent always carries a data URI.
            val data = intent.data!!
            val segments = data.pathSegments
            // Prefers the second path segment: a path /a/123 yields "123", while /123 yields "123"
            // from the first segment.
            if (segments.size > 1) {
                newsId = segments[1]
            } else if (segments.size > 0) {
                newsId = segments[0]
            }
            // With no path segments newsId stays as read from the extra, which may be null.
            newsId?.let { fetchArticle(it, "link") }
        } else {
            // Falls back from the intent extra to the application's newsId, then to the saved
            // "newsId" entry.
            if (newsId == null) {
                newsId = SquidApplication2.instance.newsId
            }
            if (newsId == null && savedInstanceState != null) {
                newsId = savedInstanceState.getString("newsId")
            }
            if (newsId != null) {
                article = SquidApplication2.instance.currentNews
                // Refetches when nothing is cached or the cached article has a different id; the
                // cache is cleared first so stale content is not reused.
                if (article == null || (newsId != article!!.id)) {
                    SquidApplication2.instance.currentNews = null
                    // Passes the calling form as the callingUrl, or "reload" when none was given.
                    val url = callingForm ?: "reload"
                    fetchArticle(newsId!!, url)
                } else {
                    viewModelScope.launch {
                        _state.value = ArticleViewState(
                            loading = false,
                            newsRef = article,
                            bookmarked = article!!.isSaved
                        )
                    }
                }
                // Counters rise only in the non-VIEW branch and only once an id was resolved.
                if (callingForm != null) {
                    when (callingForm) {
                        "push" -> appPreferencesManager.pushesClickedCount =
                            appPreferencesManager.pushesClickedCount + 1
                        "widget" -> appPreferencesManager.widgetClickedCount =
                            appPreferencesManager.widgetClickedCount + 1
                    }
                }
            }
        }
    }
    
    fun clearTransientState() {
        // Clears only the error; loading and article data are kept.
        _state.update { it.copy(error = null) }
    }
    
    fun recordLastOpened() {
        // Stores the current wall-clock time in milliseconds.
        appPreferencesManager.lastInterstitialShownTime = System.currentTimeMillis()
    }
    
    fun setFontSize(size: Int) {
        appPreferencesManager.readerModeFontSize = size
    }
    
    fun setBlockClicked(clicked: Boolean) {
        // Copies the current state so other fields stay; a later successful fetch resets this to
        // false.
        _state.value = _state.value.copy(blockClicked = clicked)
    }
    
    fun setShareClicked(shareClicked: Boolean) {
        _state.value = _state.value.copy(shareClicked = shareClicked)
    }
}
