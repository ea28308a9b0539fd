/*
 * Builds the home screen: a top bar with menu and edition buttons, a scrollable tab row, and a
 * horizontal pager whose page 0 is the general feed and whose later pages each show one topic's
 * feed. Two optional dialogs are drawn over it. HomeView reads the topic list from
 * HomeScreenViewModel as state, so the tab row, the page count and each page's topic id all follow
 * that list; while the list is empty only the top bar and a spinner show. Whether the sign-up
 * promotion and the rating prompt start open is asked of the view model once and held in
 * MutableState flags, which the dismiss helpers below clear while reporting back to the view
 * model. RateAppDialog keeps its own yes/no flags to move from its question to either an in-app
 * review request or a feedback form, and WhatsNewLogin sends the user to MenuActivity with a login
 * redirect.
 */
package co.garvolio.squid.app.main.home

import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import co.garvolio.squid.R
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.ads.AdsManager
import co.garvolio.squid.app.main.ChangeEditionActivity
import co.garvolio.squid.app.main.menu.MenuActivity
import co.garvolio.squid.ui.WhatsNewDialog
import co.garvolio.squid.utils.findActivity

import com.google.android.play.core.review.ReviewManagerFactory

import kotlinx.coroutines.launch

/**
 * Calls the given lambda at once; WhatsNewLogin routes its dismiss callback through here.
 */
private fun invokeAction(function: () -> Unit) {
    function()
}

/**
 * Page index p shows the unfiltered feed for p = 0 and topics[p - 1] for p ≥ 1, so three topics
 * give four tabs and four pages numbered 0 to 3; the tab row and the pager below use the same
 * mapping.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun HomeView(
    viewModel: HomeScreenViewModel = hiltViewModel(),
    controller: NavHostController = rememberNavController(),
    manager: AdsManager? = null
) {
    val context = LocalContext.current
    // findActivity can return null; every activity call below uses ?., so the menu, edition and
    // sign-up clicks then start nothing.
    val activity: ComponentActivity? = context.findActivity()
    val topics by viewModel.getTopics().collectAsState()
    // Loaded each time Home shows, so topics added, removed or reordered on the Topics tab reach the tabs.
    LaunchedEffect(Unit) { viewModel.loadSubscriptions() }
    // The page count lambda reads topics, so it follows the list as it changes: 0 topics give 1
    // page and 5 topics give 6.
    val pagerState = rememberPagerState {
        (topics.size + 1)
    }
    // Coroutines launched here by tab clicks are tied to this composition and are cancelled when
    // HomeView leaves it.
    val coroutineScope = rememberCoroutineScope()
    // remember with no key evaluates shouldShowBanner only on first composition; after that the
    // flag changes only through onToggleClick, not through the view model.
    val isMenuDialogOpen = remember { mutableStateOf(viewModel.shouldShowBanner()) }
    // canShowPrompt is likewise read once and later cleared by onDismissClick; the two flags are
    // independent, so both dialogs can be composed in the same pass.
    val isFeedbackDialogOpen = remember { mutableStateOf(viewModel.canShowPrompt()) }
    val modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primary)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Box stacks its children in order, so the spinner sits under the Column, which holds only
        // the top bar until topics arrive.
        if (topics.isEmpty()) {
            // Show a loading indicator while topics are loading.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
        // This dialog is composed only while the flag is true, so the toggle in onDismiss always
        // turns it off.
        if (isMenuOpen(isMenuDialogOpen)) {
            WhatsNewLogin(
                onDismiss = {
                    onToggleClick(viewModel, isMenuDialogOpen)
                }
            )
        }
        if (isFeedbackOpen(isFeedbackDialogOpen)) {
            // Counted once each time the rating dialog enters composition.
            LaunchedEffect(Unit) { viewModel.incrementRateMeShown() }
            // Any dismissal clears the flag and calls dismissPrompt; text sent from the form goes
            // straight to viewModel.sendFeedback.
            RateAppDialog(
                onDismiss = { onDismissClick(viewModel, isFeedbackDialogOpen) },
                onSendFeedback = viewModel::sendFeedback
            )
        }
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // The menu icon opens MenuActivity with a left-side slide, and the flag action opens
            // ChangeEditionActivity with a right-side slide; overridePendingTransition is called
            // right after startActivity so that it applies to that launch.
            CenterAlignedTopAppBar(
                title = HomeComposables.logoLambda,
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                navigationIcon = {
                    IconButton(
                        onClick = {
                            activity?.startActivity(Intent(activity, MenuActivity::class.java))
                            activity?.overridePendingTransition(
                                R.anim.slide_in_left,
                                R.anim.slide_out_right
                            )
                        },
                        content = HomeComposables.menuIconLambda
                    )
                },
                actions = {
                    IconButton(
                        onClick = {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    ChangeEditionActivity::class.java
                                )
                            )
                            activity?.overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left
                            )
                        }
                    ) {
                        HomeFlagIcon(viewModel, this).RenderFlag()
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )

            // Tabs and pager are composed only once the list has items, so while loading the pager
            // never shows with just page 0.
            if (topics.isNotEmpty()) {
                // zIndex(1f) draws this box above its pager sibling wherever the two overlap.
                Box(
                    modifier = Modifier.fillMaxWidth().zIndex(1f)
                ) {
                    // selectedTabIndex and the indicator both read pagerState.currentPage, so
                    // swiping the pager also moves the highlight; tabPositions holds topics.size +
                    // 1 entries, one per tab.
                    ScrollableTabRow(
                        modifier = Modifier.fillMaxWidth(),
                        containerColor = TabRowDefaults.containerColor,
                        selectedTabIndex = pagerState.currentPage,
                        edgePadding = 0.dp,
                        indicator = { tabPositions: List<TabPosition> ->
                            TabRowDefaults.Indicator(
                                modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                                color = MaterialTheme.colorScheme.onSurface,
                            )
                        }
                    ) {
                        // The first tab is the home feed, followed by one tab per topic.
                        for (page in 0..topics.size) {
                            if (page == 0) {
                                Tab(
                                    selected = pagerState.currentPage == page,
                                    onClick = {
                                        coroutineScope.launch {
                                            // Both tab kinds pass pagerState and their own index
                                            // to a helper and invoke it inside the launched
                                            // coroutine.
                                            ScrollToPageEffect(pagerState, page)()
                                        }
                                    },
                                    text = {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_home),
                                            contentDescription = "Home Icon",
                                            tint = MaterialTheme.colorScheme.onSurface,
                                            modifier = Modifier.size(24.dp)
                                        )
                                    }
                                )
                            } else {
                                // A topic with a null name gets an empty label; the selected tab's
                                // text uses onSurface and the others use onPrimary.
                                Tab(
                                    selected = pagerState.currentPage == page,
                                    onClick = {
                                        coroutineScope.launch { ScrollToTabEffect(pagerState, page)() }
                                    },
                                    text = {
                                        val isSelected = pagerState.currentPage == page
                                        val tabColor =
                                            if (isSelected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onPrimary
                                        Text(
                                            text = topics[page - 1].name ?: "",
                                            color = tabColor,
                                            modifier = Modifier,
                                            maxLines = 1
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
                // The pager shares pagerState with the tab row, so a tab click and a swipe change
                // the same current page.
                HorizontalPager(
                    state = pagerState,
                ) { page ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        if (page == 0) {
                            // Only the home feed receives the NavHostController.
                            FeedScreen(
                                topicId = null,
                                adsManager = manager,
                                pagerState = pagerState,
                                navController = controller,
                                pageNumber = page
                            )
                        } else {
                            // Topic pages look up their topic by shifting the index down by one,
                            // so page 2 shows topics[1].
                            FeedScreen(
                                topicId = topics[page - 1].id,
                                adsManager = manager,
                                pagerState = pagerState,
                                pageNumber = page
                            )
                        }
                    }
                }
            }
        }
    }

}

private fun isFeedbackOpen(state: MutableState<Boolean>) = state.value

private fun isMenuOpen(state: MutableState<Boolean>) = state.value

/**
 * Closes the rating dialog and tells the view model the prompt was dismissed; every exit path of
 * RateAppDialog ends here, including the Yes branch and the Send button.
 */
private fun onDismissClick(viewModel: HomeScreenViewModel, state: MutableState<Boolean>) {
    state.value = false
    viewModel.dismissPrompt()
}

/**
 * Flips the flag instead of setting it; because the dialog exists only while the flag is true,
 * each dismiss turns true into false. Each call also clears the view model's cache.
 */
private fun onToggleClick(viewModel: HomeScreenViewModel, state: MutableState<Boolean>) {
    state.value = !(state.value)
    viewModel.clearCache()
}

/**
 * onDismiss is reached through onDismissRequest (back press or outside tap), through the Yes
 * branch and through the Send button; the default lambdas let the preview compose the dialog on
 * its own.
 */
@Preview
@Composable
fun RateAppDialog(
    onDismiss: () -> Unit = {},
    onSendFeedback: (String) -> Unit = {}
) {
    val context = LocalContext.current
    val activity = context.findActivity()

    // With usePlatformDefaultWidth off, the dialog content is not held to the platform's default
    // dialog width.
    val property = DialogProperties(
        usePlatformDefaultWidth = false
    )

    Dialog(onDismissRequest = { onDismiss() }, property) {
        // These flags live inside the dialog content, so they reset whenever the dialog leaves and
        // re-enters composition. answeredYes leads to the store review and answeredNo to the feedback form.
        // With neither set, the question is shown.
        val answeredYes = remember { mutableStateOf(false) }
        val answeredNo = remember { mutableStateOf(false) }
        // Starts empty with the cursor at 0; being remembered in the dialog, the typed text
        // survives recompositions while the form is open.
        val feedback = remember { mutableStateOf(TextFieldValue("", TextRange(0))) }
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.secondary)
                .wrapContentHeight()
                .padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Display the sticker image
            Image(
                painter = painterResource(id = R.drawable.sticker_alert3x),
                contentDescription = "Sticker hearts",
            )
            // This runs during composition of the Yes branch: it starts the review request and
            // then calls onDismiss at once, without waiting for the task, so the listeners below
            // fire after the dialog has closed.
            if (answeredYes.value) {
                val manager = ReviewManagerFactory.create(LocalContext.current)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result

                        // With no activity found, the review info is fetched but the flow is never
                        // launched and no analytics event is logged.
                        if (activity != null) {
                            val flow = manager.launchReviewFlow(activity, reviewInfo)
                            flow.addOnCompleteListener {
                                // The flow has finished. The API does not indicate whether the user
                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                // matter the result, we continue our app flow.
                                SquidApplication2.instance.mAnalyticsTracker.logEvent("rate_app_dialog", null)
                            }
                        }
                    }
                }
                onDismiss()
            } else if (answeredNo.value) {
                // Display the feedback input and buttons
                TextField(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(top = 8.dp),
                    value = feedback.value,
                    onValueChange = { it -> run { feedback.value = it } },
                    placeholder = HomeComposables.feedbackTextLambda,
                    textStyle = MaterialTheme.typography.bodyMedium,
                    maxLines = 3,
                    colors = TextFieldDefaults.colors(focusedTextColor = Color.Black)
                )

                // Send button, enabled only if feedback text is not empty
                Button(
                    onClick = {
                        onDismiss()
                        onSendFeedback(feedback.value.text)
                    },
                    enabled = feedback.value.text.isNotEmpty(),
                    content = HomeComposables.sendButtonLabelLambda
                )
            } else {
                // Display the rating question if feedback is not sent or validated
                Text(
                    text = stringResource(R.string.rate_me_question),
                    modifier = Modifier.padding(8.dp),
                    color = MaterialTheme.colorScheme.onSecondary,
                    style = MaterialTheme.typography.bodyLarge,
                )

                // Each answer only sets a flag; the next recomposition replaces the question with
                // the review branch or the feedback form. The Send button in that form is enabled
                // for any non-empty text, including text made only of spaces.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Yes button
                    Button(
                        onClick = { answeredYes.value = true },
                        modifier = Modifier.width(120.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                        content = HomeComposables.yesButtonLabelLambda
                    )
                    // No button
                    Button(
                        onClick = { answeredNo.value = true },
                        modifier = Modifier.width(120.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                        content = HomeComposables.noButtonLabelLambda
                    )
                }
            }
        }
    }
}

/**
 * WhatsNewDialog passes a modifier into the content lambda; the image and the sign-up button build
 * on it, while the text starts from a fresh Modifier.
 */
@Composable
fun WhatsNewLogin(onDismiss: () -> Unit) {
    // When this is null, signUp starts no activity but still dismisses the dialog.
    val activity = LocalContext.current.findActivity()

    WhatsNewDialog(onDismiss = { invokeAction(onDismiss) }) { modifier ->
        Image(
            painter = painterResource(id = R.drawable.logo_toolbar),
            contentDescription = "logo",
            modifier = modifier.height(60.dp).wrapContentWidth(),
        )
        Text(
            text = stringResource(R.string.sign_up_promotion),
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        Button(
            modifier = modifier.padding(top = 32.dp),
            onClick = { signUp(activity, onDismiss) },
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary),
            content = HomeComposables.signUpButtonLabelLambda
        )
    }
}

/**
 * Opens MenuActivity with the extra NAV_REDIRECT set to "login", then runs the callback whether or
 * not an activity was found. In HomeView that callback is onToggleClick, so signing up also closes
 * the promotion and clears the view model's cache.
 */
private fun signUp(
    activity: ComponentActivity?,
    function: () -> Unit
) {
    activity?.startActivity(Intent(activity, MenuActivity::class.java).putExtra("NAV_REDIRECT", "login"))
    function()
}
