/*
 * Hosts an article screen: onCreate hands the launching intent and any saved state to the view
 * model, may load and show a full-screen interstitial ad while a centered spinner covers the
 * content, and then composes the article pager with its bottom bar. Two WebView holders are
 * created in composition and passed both to ArticleScreen and to the bottom bar, so the tweak
 * button can capture whichever page is visible. System back, the ArticleScreen back callback and
 * the view model's click state all lead back to the main activity. adLoadingState is the shared
 * flag the ad callbacks clear to hide the spinner.
 */
package co.garvolio.squid.app.article

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R
import co.garvolio.squid.AppConfig
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.ui.SquidTheme
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NewsActivity : InjectableActivity() {
    companion object {
        @JvmStatic
        protected val TAG = "NewsActivity"
    }

    /**
     * Activity-scoped view model; NewsArticleContent and TweakButton reach it through the
     * activity, so it cannot be private.
     */
    val viewModel: ArticleViewModel by viewModels()

    /**
     * Set when an ad loads and set back to null when it is dismissed, fails to show or fails to
     * load.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Compose-observable flag, true from the start of an ad load until the ad is about to show or
     * a load or show fails; while true a spinner is drawn over the article.
     */
    private val adLoadingState = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = getIntent()
        // Registered with this activity as lifecycle owner, so system back runs navigateToMain
        // instead of only finishing, which reopens the main screen when nothing of this app lies
        // below.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateToMain()
                }
            },
        )

        // intent!! throws if getIntent returned null; handleIntent runs before
        // shouldShowInterstitial is asked, so the view model already has the intent and saved
        // state then.
        viewModel.handleIntent(intent!!, savedInstanceState)
        if (viewModel.shouldShowInterstitial()) {
            // Set before the load starts so the first composition already shows the spinner.
            adLoadingState.value = true
            loadInterstitialAd()
        }

        setContent {
            val onNavigateToMain = viewModel.clickState.collectAsState()
            val uiState = viewModel.viewState.collectAsState()

            val webView1 = remember { mutableStateOf<WebView?>(null) }
            val webView2 = remember { mutableStateOf<WebView?>(null) }

            // One page when the article has no readUrl, two when it has; for example a null
            // readUrl gives pageCount 1, so only page 0 and webView1 are in use.
            val uniqueContentCount = if (uiState.value.newsRef?.readUrl == null) 1 else 2
            val pagerState = rememberPagerState(
                pageCount = { uniqueContentCount },
            )
            SquidTheme {
                Box (modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    ArticleScreen(
                        viewModel = viewModel,
                        onBack = ::navigateToMain,
                        pagerState = pagerState,
                        bottomBar = {
                            NewsArticleContent(
                                activity = this@NewsActivity,
                                uiState = uiState,
                                pagerState = pagerState,
                                webView1 = webView1,
                                webView2 = webView2,
                            )
                        },
                        webView = webView1,
                        readerWebView = webView2,
                    )

                    // Drawn after ArticleScreen inside the Box, so the spinner sits above the
                    // article while an ad loads.
                    if (adLoadingState.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    }
                }
            }

            // Checked on each recomposition; once clickState turns true the main activity starts
            // in a fresh task, because NEW_TASK with CLEAR_TASK clears this task, and this
            // activity finishes.
            if (onNavigateToMain.value) {
                startActivity(
                    Intent(this, MainActivityKt::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                )
                finish()
            }
        }

    }

    // Read back by handleIntent when the screen is recreated without its extras.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("newsId", viewModel.newsId)
    }

    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()

        // Test mode selects a different ad unit id; the result arrives later through the callback
        // below, not on this call.
        InterstitialAd.load(
            this,
            if (AppConfig.isTestMode()) "ca-app-pub-3940256099942544/1033173712" else "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.setImmersiveMode(true)
                    interstitialAd = ad
                    // Attached before show so a dismissal or a failed show can drop the ad
                    // reference and clear the spinner.
                    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(TAG, "Ad was clicked.")
                        }

                        override fun onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Ad dismissed fullscreen content.")
                            interstitialAd = null
                            adLoadingState.value = false
                        }

                        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                            // Called when ad fails to show.
                            adLoadingState.value = false
                            Log.e(TAG, "Ad failed to show fullscreen content.")
                            interstitialAd = null
                        }

                        override fun onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d(TAG, "Ad recorded an impression.")
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "Ad showed fullscreen content.")
                        }
                    }
                    // The spinner is cleared just before the ad shows; recordLastOpened is reached
                    // only on this success path, never when loading fails.
                    adLoadingState.value = false
                    interstitialAd?.show(this@NewsActivity)
                    viewModel.recordLastOpened()
                }

                // A failed load only hides the spinner and drops the reference, so the article
                // stays usable without an ad.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.toString())
                    adLoadingState.value = false
                    interstitialAd = null
                }
            }
        )
    }

    /**
     * When this activity is the task root, a main activity is started first, since finishing alone
     * would leave the task empty; in every case this activity then finishes, revealing whatever
     * lies beneath.
     */
    fun navigateToMain() {
        if (isTaskRoot) {
            // no other activity of this app lies below this one in the task
            val myIntent = Intent(this, MainActivityKt::class.java)
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(myIntent)
        }
        finish()
    }
}

/**
 * The article's bottom bar: block, bookmark, tweak (captures the current page) and share.
 */
@Composable
fun NewsArticleContent(
    activity: NewsActivity,
    uiState: State<ArticleViewModel.ArticleViewState>,
    pagerState: PagerState,
    webView1: MutableState<WebView?>,
    webView2: MutableState<WebView?>,
) {
    // Block and share only set click flags in the view model; bookmark toggles directly, and
    // isSaved is re-read from uiState on each recomposition so the icon follows the toggle.
    ArticleBottomBar(
        runFirstAction = { activity.viewModel.setBlockClicked(true) },
        runSecondAction = { activity.viewModel.toggleBookmark() },
        runThirdAction = { activity.viewModel.setShareClicked(true) },
        showCenterContent = true,
        centerContent = { TweakButton(pagerState, webView1, webView2, activity).Content(it) },
        isSaved = uiState.value.bookmarked,
    )
}

@Composable
fun TweakIcon() {
    Icon(
        painter = painterResource(R.drawable.nav_tweak),
        contentDescription = stringResource(R.string.button_tweak),
    )
}
