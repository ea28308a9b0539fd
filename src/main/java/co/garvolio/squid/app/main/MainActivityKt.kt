/*
 * Sets up the main screen. It reads an optional topic id from the launch intent and a video id
 * from a /v/ deep link, then builds a Compose scaffold with a bottom navigation bar and a
 * navigation host for the home, video, search, categories and bookmarks screens. The video tab,
 * the video route and the ad pool exist only when the view model reports the video feed as
 * enabled. After composition, two effects wait one second, navigate to the requested topic or
 * video, and then clear the stored id. A popup overlay sits above the content until it is tapped,
 * which records it as seen.
 */
package co.garvolio.squid.app.main

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import co.garvolio.squid.R
import co.garvolio.squid.app.BaseMainActivity
import co.garvolio.squid.app.main.bookmark.BookmarksView
import co.garvolio.squid.app.main.home.HomeView
import co.garvolio.squid.app.main.search.SearchScreen
import co.garvolio.squid.app.main.topics.ManageCategoriesView
import co.garvolio.squid.app.main.video.AdPool
import co.garvolio.squid.app.main.video.VideoPreviewView
import co.garvolio.squid.app.main.video.VideoView
import co.garvolio.squid.ui.SquidTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivityKt : BaseMainActivity() {
    /**
     * Pending ids are set before setContent so the first composition's effects can read them. They
     * are plain fields, not Compose state, so setting them to null after navigating does not
     * trigger recomposition.
     */
    var topicId: String? = null
    var videoId: String? = null

    // Deep links of the form /v/{videoId} open the given video
    fun handleDeepLink(data: Uri?) {
        data?.let {
            val segments = it.pathSegments
            // Both a leading "v" and a second segment are required. For example, /v/abc123 gives
            // segments ["v", "abc123"] and sets videoId to "abc123". Paths like /v or /x/abc leave
            // videoId unchanged, and any extra segments are ignored.
            if (segments.size >= 2 && segments[0] == "v") {
                this.videoId = segments[1]
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after the base onCreate, no UI or ad pool is
        // created.
        if (isFinishing) return

        // videoAdPool is lateinit and assigned only here. MainView reads it only inside the video
        // route, which is registered under the same flag, so it is never read while still unset.
        if (mainViewModel.isVideoFeedEnabled()) {
            videoAdPool = AdPool(this)
        }
        topicId = intent.getStringExtra("topicId")
        handleDeepLink(intent.data)
        enableEdgeToEdge()
        setContent {
            SquidTheme {
                MainView()
            }
        }
        requestConsentInfo()
    }

    private lateinit var videoAdPool: AdPool
    @Composable
    fun MainView() {
        // List order sets the tab order. Video is inserted second only when its route is
        // registered below.
        val bottomNavigationItems: List<Screen> = if (mainViewModel.isVideoFeedEnabled())
            listOf(
                Screen.Home,
                Screen.Video,
                Screen.Search,
                Screen.Categories,
                Screen.SavedArticles
            )
        else
            listOf(
                Screen.Home,
                Screen.Search,
                Screen.Categories,
                Screen.SavedArticles
            )
        val navController = rememberNavController()
        // remember keeps the view model's initial answer across recompositions. Dismissing the
        // popup sets it to false locally and also reports it to the view model.
        var showPopup by remember {
            mutableStateOf(mainViewModel.shouldShowVideoFeedPopup())
        }
        val scope = rememberCoroutineScope()
        Scaffold(modifier = Modifier.background(MaterialTheme.colorScheme.primary), bottomBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.primaryContainer),
                    thickness = 0.5.dp
                )
                MainBottomNavigation(
                    modifier = Modifier.navigationBarsPadding(),
                    controller = navController,
                    items = bottomNavigationItems
                )
            }

        }, containerColor = MaterialTheme.colorScheme.primary) { innerPadding ->
            val layoutDirection = LocalLayoutDirection.current
            // The top inset is not applied, so content extends under the status bar with
            // edge-to-edge enabled. The bottom padding keeps content clear of the bottom bar.
            NavHost(
                navController = navController, startDestination = Screen.Home.route,
                modifier = Modifier
                    .padding(
                        PaddingValues(
                            start = innerPadding.calculateStartPadding(layoutDirection),
                            end = innerPadding.calculateEndPadding(layoutDirection),
                            bottom = innerPadding.calculateBottomPadding()
                        )
                    )
                    .background(Color.Transparent),
            ) {
                composable(Screen.Home.route) {
                    HomeView(
                        controller = navController,
                        manager = adsManager
                    )
                }
                // This condition must match the tab list above and the deep-link effect. Otherwise
                // navigation could target a route that is not in the graph.
                if (mainViewModel.isVideoFeedEnabled()) {
                    composable(
                        route = Screen.Video.route,
                        arguments = listOf(
                            navArgument("id") { type = NavType.StringType }
                        )
                    ) {
                        val videoId = it.arguments?.getString("id")

                        // The unfilled route placeholder means no specific video was requested
                        if (videoId == "{id}"){
                            VideoPreviewView(navController = navController)
                        }
                        else {
                            // prepare runs on every composition of this branch, before the pool is
                            // passed to VideoView.
                            videoAdPool.prepare()

                            VideoView(
                                controller = navController,
                                adPool             = videoAdPool,
                                videoId            = videoId
                            )

                        }


                    }
                }
                composable(Screen.Search.route) {
                    SearchScreen(
                        navController = navController
                    )
                }
                composable(
                    route = Screen.Categories.route,
                    arguments = listOf(
                        navArgument("topicId") { type = NavType.StringType },
                    )
                ) {
                    // topicId may be null when the route carries no value; ManageCategoriesView
                    // receives it as is.
                    val topicId = it.arguments?.getString("topicId")
                    ManageCategoriesView(
                        topicId = topicId,
                        navController = navController
                    )
                }
                composable(Screen.SavedArticles.route) {
                    BookmarksView(
                        navController = navController
                    )
                }

            }
        }

        // PopupOverlay comes after the Scaffold in the composition, so it is drawn on top of the
        // screen.
        if (showPopup) {
            PopupOverlay(
                index = 1,
                count = 5,
                showText = stringResource(R.string.popup_video_feed_here),
                onClick = {
                    showPopup = false
                    mainViewModel.markVideoFeedPopupSeen()


                }
            )
        }
        // The effect is keyed on the field's value at composition time. The delayed navigation
        // runs in the remembered scope, so it belongs to MainView's composition rather than to
        // this effect.
        LaunchedEffect(topicId) {
            topicId?.let {
                scope.launch {
                    delay(1000)

                    // Popping up to the start destination with saveState, combined with
                    // launchSingleTop, makes this behave like a tab switch. Everything above home
                    // is cleared with its state saved, and the categories screen is not stacked
                    // twice.
                    navController.navigate(
                        Screen.Categories.buildRoute(
                            topicId = topicId!!
                        )
                    ) {
                        popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        launchSingleTop = true
                    }

                    // Clearing the field prevents a later effect run keyed on null from navigating
                    // again.
                    topicId = null
                }
            }
        }
        LaunchedEffect(videoId) {
            // takeIf drops the deep link when the video feed is disabled, because the video route
            // does not exist then.
            videoId?.takeIf { mainViewModel.isVideoFeedEnabled() }?.let {
                scope.launch {
                    delay(1000)

                    navController.navigate(
                        Screen.Video.buildRoute(
                            id = videoId!!
                        )
                    ) {
                        // This uses the same back-stack handling as the topic navigation above:
                        // the stack is cleared to home and only one video screen stays on top.
                        popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        launchSingleTop = true
                    }

                    // Once the video screen has been opened, the field is cleared so the same deep
                    // link does not navigate again.
                    videoId = null
                }
            }
        }
    }
}
