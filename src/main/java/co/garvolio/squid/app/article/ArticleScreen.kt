/*
 * Builds the article screens around Android WebViews. MyWebView loads a URL with a Referer header
 * and overlays a spinner or a retry panel, driven by two flags it shares with the WebView's client
 * objects. ArticleReaderScreen hosts a second WebView whose text zoom comes from getZoom and is
 * changed through a slider dialog opened by a pinch. captureWebViewBitmap copies a WebView's
 * pixels into a Bitmap and hands it to a callback. ArticleScreen collects the view model's state
 * to show the title, error snackbars, share and block actions, and a HorizontalPager whose pages
 * receive the webView and readerWebView holders.
 */
package co.garvolio.squid.app.article

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import co.garvolio.squid.utils.ShareUtils
import com.google.android.gms.ads.MobileAds
import kotlin.math.roundToInt

/**
 * Creates the WebView once in the factory and loads url there. Later recompositions reach the
 * update block, which loads again only when url differs from the last URL loaded. The isLoading
 * and isError states are given to ArticleWebViewClient and ArticleWebChromeClient, and the
 * overlays below read those same objects, so page progress reported through the clients reaches
 * the UI.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun MyWebView(
    url: String,
    cookieText: String?,
    isDarkMode: Boolean,
    webViewRef: (webView: WebView) -> Unit
) {
    // Holds the created WebView so the retry button can reach it. It is set in the factory and
    // cleared on dispose.
    val webView = remember { mutableStateOf<WebView?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val isError = remember { mutableStateOf(false) }
    // Remembers the last URL loaded, so the update block can tell a new url from a plain
    // recomposition.
    val initialUrl = remember { mutableStateOf(url) }
    // Keyed on cookieText, so a load started from the update block sends the current Referer value
    // rather than the value from the first composition.
    val loadUrl =
        remember(cookieText) {
            { webView: WebView, urlToLoad: String ->
                val headers = HashMap<String, String?>()
                // The map's value type is nullable, so a null cookieText is put in the map as is.
                headers["Referer"] = cookieText
                // Both flags are reset before every load, so an earlier failure panel disappears
                // and the spinner shows until the clients change the flags.
                isLoading.value = true
                isError.value = false
                webView.loadUrl(urlToLoad, headers)
            }
        }

    // The retry path uses the same flag reset as loadUrl, then reloads whatever page the WebView
    // currently holds instead of loading url again.
    val reloadPage: (webView: WebView) -> Unit = remember {
        { webview ->
            isLoading.value = true
            isError.value = false
            webview.reload()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Allow third-party cookies for direct in-app loading
                    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                    // JavaScript and DOM storage let page scripts run. Pinch zoom is built in with
                    // the on-screen buttons hidden. Overview mode plus wide viewport fit the page
                    // width to the screen. Compatibility mixed-content mode lets secure pages load
                    // some insecure resources, and media may start without a tap.
                    settings.apply {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        builtInZoomControls = true
                        displayZoomControls = false
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        cacheMode = WebSettings.LOAD_DEFAULT
                        blockNetworkImage = false
                        loadsImagesAutomatically = true
                        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        mediaPlaybackRequiresUserGesture = false
                    }
                    // Ensure dark mode is applied in the WebView when requested.
                    if (isDarkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        isForceDarkAllowed = true
                    }
                    webViewClient = ArticleWebViewClient(isLoading, isError)
                    webChromeClient = ArticleWebChromeClient(isLoading)
                    // The view is registered with the Mobile Ads SDK before its first load.
                    MobileAds.registerWebView(this)
                    // The reference is stored and handed to webViewRef before loadUrl, so callers
                    // already hold the view when the first load starts.
                    webView.value = this
                    webViewRef(this)
                    loadUrl(this, url)
                }
            },
            update = { webview ->
                // Only reload if the URL parameter has actually changed
                if (url != initialUrl.value) {
                    initialUrl.value = url
                    loadUrl(webview, url)
                }
            }
        )
        // Show loading indicator
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }

        // Show error UI
        if (isError.value) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "Failed to load page",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Remembered without keys. It still works across recompositions because it reads
                // the WebView through the webView state and calls the remembered reloadPage.
                val onRetry =
                    remember {
                        {
                            webView.value?.let { currentWebView ->
                                reloadPage(currentWebView)
                            }
                            // Without this, the lambda would return Unit? from let. The explicit
                            // Unit gives the () -> Unit type that Button expects.
                            Unit
                        }
                    }
                Button(onClick = onRetry) {
                    Text(text = "Retry")
                }
            }
        }
    }
    // Keyed on Unit, so this runs once when the composable leaves composition. It only drops the
    // reference held here.
    DisposableEffect(Unit) {
        onDispose {
            webView.value = null // Clear WebView reference
        }
    }
}

/**
 * Passes every non-null touch event to the pinch detector and returns false, so the WebView still
 * handles the same events for scrolling and its own zoom.
 */
private class ZoomTouchListener(
    private val scaleGestureDetector: ScaleGestureDetector
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let { scaleGestureDetector.onTouchEvent(it) }
        return false
    }
}

/**
 * Shows the WebView at the text zoom returned by getZoom. A pinch that ends beyond the scale
 * threshold opens a dialog with a slider from 0 to 100. Each slider move rounds the value, reports
 * it through onTextZoomChanged, then reads getZoom back into the live view, so the zoom applied is
 * whatever getZoom returns after the callback. For example, a slider at 37.6 reports 38.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ArticleReaderScreen(
    url: String,
    cookieText: String?,
    isDarkMode: Boolean,
    initialTextZoom: Int,
    onTextZoomChanged: (Int) -> Unit = {},
    getZoom: () -> Int,
    webViewRef: (webView: WebView) -> Unit
) {
    // Local state to control the sticky zoom dialog
    val showDialog = remember { mutableStateOf(false) }
    // Most recently used WebView, needed to apply zoom immediately
    val lastWebView = remember { mutableStateOf<WebView?>(null) }

    // ScaleGestureDetector to detect two-finger pinch and open the sticky zoom dialog
    val pinchDetector = ScaleGestureDetector(
        LocalContext.current,
        object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleEnd(detector: ScaleGestureDetector) {
                super.onScaleEnd(detector)
                // Only a decided pinch opens the dialog. A factor of 1.2 or 0.8 opens it; a factor
                // of 1.05 does not.
                if (detector.scaleFactor >= 1.15 || detector.scaleFactor <= 0.85) {
                    showDialog.value = true
                }
            }
        }
    )
    // Slider position, seeded from initialTextZoom only on first composition. Later changes to
    // initialTextZoom do not move it.
    val currentZoom = remember { mutableFloatStateOf(initialTextZoom.toFloat()) }

    if (showDialog.value) {
        // Zoom the dialog was opened with, restored when the change is discarded
        val originalZoom = initialTextZoom
        val backgroundBlock = MaterialTheme.colorScheme.background
        val onSurfaceBlock = MaterialTheme.colorScheme.onSurface
        val secondaryBlock = MaterialTheme.colorScheme.secondary

        // Back presses and outside taps are disabled, so the dialog closes only through Done or
        // Cancel. Cancel reports initialTextZoom again and reapplies getZoom to the live view.
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            containerColor = backgroundBlock,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            ),
            confirmButton = {
                TextButton(onClick = {showDialog.value = false}) {
                    // Done only closes the dialog, because every slider move has already been
                    // reported and applied.
                    Text("Done")
                }
            },
            dismissButton = {
                TextButton(
                    content = {
                        Text("Cancel")
                    },
                    onClick = {
                        // restore the original zoom and apply it to the current webview
                        onTextZoomChanged(originalZoom)
                        currentZoom.floatValue = originalZoom.toFloat()
                        val current = lastWebView.value
                        current?.settings?.textZoom = getZoom()
                        showDialog.value = false
                    }
                )
            },
            title = { Text("Text size") },
            text = {
                // Slider with custom track colors
                Slider(
                    value =  currentZoom.floatValue,
                    onValueChange =  { value ->
                        currentZoom.floatValue = value
                        onTextZoomChanged(value.roundToInt())
                        // apply current zoom every time slider moves to ensure current webview has correct zoom value
                        val current = lastWebView.value
                        current?.settings?.textZoom = getZoom()

                    },
                    valueRange = 0f..100f,
                    colors = SliderDefaults.colors(
                        thumbColor = onSurfaceBlock,
                        activeTrackColor = secondaryBlock,
                    )
                )
            }
        )
    }
    // Build per-request headers with the Referer
    val headers = remember(cookieText) {
        // Remembered per cookieText, but only the factory uses it, so only the value present at
        // creation is sent.
        HashMap<String, String?>().apply {
            put("Referer", cookieText)
        }
    }
    // Build a darkened URL if requested
    val adjustedUrl = if (isDarkMode) {
        // Appends a darkmode=true query parameter to the URL. A URL whose query is id=1 becomes
        // id=1&darkmode=true.
        Uri.parse(url).buildUpon().appendQueryParameter("darkmode", "true").build().toString()
    } else {
        url
    }
    // Unlike MyWebView's Box, this one does not fill the available size.
    Box(
        modifier = Modifier
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        // There is no update block, so the page, headers and dark mode flag are set only when the
        // view is created. Later changes to url, cookieText or isDarkMode do not reload it.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Allow third-party cookies
                    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                    settings.apply {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        builtInZoomControls = true
                        displayZoomControls = false
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        cacheMode = WebSettings.LOAD_DEFAULT
                        mediaPlaybackRequiresUserGesture = false
                    }
                    // Plain clients are used, so this view has no loading or error overlay.
                    webViewClient = WebViewClient()
                    webChromeClient = WebChromeClient()
                    // detect two-finger touches and forward them to the pinch listener
                    setOnTouchListener(ZoomTouchListener(pinchDetector))
                    // set initial zoom
                    settings.textZoom = getZoom()
                    MobileAds.registerWebView(this)
                    loadUrl(adjustedUrl, headers)
                    // Stored so the zoom dialog can apply new text sizes to the live view right
                    // away.
                    lastWebView.value = this
                    webViewRef(this)
                }
            }
        )
    }
}

/**
 * Delivers the captured Bitmap, or null on failure, through onBitmapCaptured. From Android O it
 * uses PixelCopy and the callback comes later on the main thread. Earlier versions use the view's
 * drawing cache and call back before returning.
 */
fun captureWebViewBitmap(
    webView: WebView,
    activity: Activity,
    onBitmapCaptured: (Bitmap?) -> Unit
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The bitmap matches the view's current size in pixels.
        val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
        // Copy the WebView's area of the window
        val location = IntArray(2)
        // PixelCopy with a window takes a rectangle in window coordinates. A 1080x1600 view placed
        // at (0, 200) gives the rectangle (0, 200, 1080, 1800).
        webView.getLocationInWindow(location)
        val left = location[0]
        val rect = Rect(left, location[1], webView.width + left, location[1] + webView.height)
        try {
            // A main-looper Handler makes the result callback run on the main thread.
            PixelCopy.request(
                activity.window,
                rect,
                bitmap,
                { copyResult -> onPixelCopyResult(onBitmapCaptured, bitmap, copyResult) },
                Handler(Looper.getMainLooper())
            )
        } catch (e: Exception) {
            // A request that throws is reported as a null bitmap, the same way as a failed copy.
            e.printStackTrace()
            onBitmapCaptured(null)
        }
    } else {
        try {
            // The cache is enabled and built before the bitmap is created from it, and disabled
            // again afterward.
            webView.isDrawingCacheEnabled = true
            webView.buildDrawingCache()
            val bitmap = Bitmap.createBitmap(webView.drawingCache)
            webView.isDrawingCacheEnabled = false
            onBitmapCaptured(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            onBitmapCaptured(null)
        }
    }
}

/**
 * Turns the PixelCopy result code into the callback's value: the filled bitmap on SUCCESS, and
 * null for any other code.
 */
private fun onPixelCopyResult(
    onBitmapCaptured: (Bitmap?) -> Unit,
    bitmap: Bitmap,
    copyResult: Int
) {
    if (copyResult == PixelCopy.SUCCESS) {
        onBitmapCaptured(bitmap)
    } else {
        onBitmapCaptured(null)
    }
}

/**
 * Shows the article chosen in the view model. The top bar holds the title and a back action, the
 * bottom bar is supplied by the caller, and the body shows load errors, handles the share and
 * block flags, and pages between views through pagerState. The webView and readerWebView holders
 * are passed unchanged to the page renderer.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleScreen(
    viewModel: ArticleViewModel = viewModel(),
    onBack: () -> Unit = {},
    pagerState: PagerState,
    bottomBar: @Composable () -> Unit,
    webView: MutableState<WebView?> = mutableStateOf(null),
    readerWebView: MutableState<WebView?> = mutableStateOf(null)
) {
    // Every flag used below (loading, error, shareClicked, blockClicked, newsRef) comes from this
    // one collected state, so each change recomposes the screen.
    val uiState by viewModel.viewState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val onSurfaceBlock = MaterialTheme.colorScheme.onSurface
    // Keyed on the article's id, so the view is recorded once the article is there, not on every
    // recomposition.
    LaunchedEffect(uiState.newsRef?.id) {
        viewModel.recordArticleView()
    }
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                modifier = Modifier.zIndex(1f),
                title = {
                    Text(
                        text = uiState.newsRef?.title ?: "",
                        color = onSurfaceBlock,
                        maxLines = 2
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        bottomBar = {
            bottomBar()
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Keyed on the error text, so a message is shown once rather than on every
                // recomposition. A different message shows again, and null or empty messages are
                // skipped.
                LaunchedEffect(uiState.error) {
                    // Surface a load failure to the user
                    val message = uiState.error
                    if (!message.isNullOrEmpty()) {
                        snackbarHostState.showSnackbar(message)
                    }
                }
                // The spinner is drawn above the article content, not instead of it, because the
                // content below depends only on newsRef.
                if (uiState.loading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
                // Nothing below is composed until the view model has an article.
                uiState.newsRef?.let { news ->
                    if (uiState.shareClicked) {
                        // The share sheet is launched during composition while the flag is set.
                        // The flag is cleared right after so the next recomposition does not
                        // launch it again.
                        ShareUtils.shareWithSubject(LocalContext.current, news.title, """
                            ${news.title}
                            ${news.shortLink}
                        """.trimIndent())
                        viewModel.setShareClicked(false)
                    }

                    if (uiState.blockClicked) {
                        val backgroundBlock = MaterialTheme.colorScheme.background
                        // Confirm blocks the source; dismiss clears the block flag.
                        AlertDialog(
                            onDismissRequest = {
                                viewModel.setBlockClicked(false)
                            },
                            containerColor = backgroundBlock,
                            confirmButton = {
                                ArticleFirstButtonLambda(viewModel).renderFirstButton()
                            },
                            dismissButton = {
                                ArticleSecondButtonLambda(viewModel).renderSecondButton()
                            },
                            title = { Text("Source") },
                            text = {
                                ArticleSourceDialogLambda(news).renderSourceDialog()
                            },
                        )
                    }
                    // A swipe moves to the reader page; one page beyond the viewport stays
                    // composed so its WebView loads ahead of time.
                    HorizontalPager(
                        state = pagerState,
                        beyondViewportPageCount = 1
                    ) { page ->
                        ArticlePagerPageLambda(news, viewModel, webView, readerWebView).renderPage(this, page)
                    }
                }
            }
        }
    )
}
