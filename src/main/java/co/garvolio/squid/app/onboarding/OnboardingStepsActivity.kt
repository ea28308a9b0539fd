/*
 * Runs the onboarding flow as a Compose pager with page dots and a loading spinner on top.
 * onCreate sets the content, and OnboardingStepsView reads its preselected flag from the view
 * model once, which picks a four-page flow (welcome, editions, topics, layout) or a three-page
 * flow (welcome, topics, layout). A remote config fetch hands its "onboarding_preselected" value
 * to the view model through setPreselected. Effects react to view model state: goToMain ends
 * onboarding and error shows a toast. finishOnboardingAndOpenMain clears settings, opens the main
 * activity and finishes this one.
 */
package co.garvolio.squid.app.onboarding

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import co.garvolio.squid.R
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.ui.SquidTheme
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class OnboardingStepsActivity : OnboardingStepsBaseActivity() {

    /**
     * Sets XML defaults and a 6-second fetch timeout, then fetches and activates. The callback
     * gets the "onboarding_preselected" boolean only when the task succeeds, so on failure or
     * timeout it never runs and the view model keeps its current value. The default parameter is
     * an empty lambda, so callers may omit it.
     */
    private fun checkFirebaseRemoteForSquid(function: (preselected: Boolean) -> Unit = {}) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // These defaults are what getBoolean returns when no fetched value has been activated for
        // the key.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(6)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Passing the activity scopes the listener to it, so the callback does not fire after the
        // activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                val updated = task.result
                Log.d("Firebase RemoteConfig", "Config params updated: $updated")
                // Read after activation, so the value is the fetched one if the fetch brought one,
                // otherwise the XML default.
                function(remoteConfig.getBoolean("onboarding_preselected"))
            }
        }
    }

    @Preview
    @Composable
    fun OnboardingStepsView(
        modifier: Modifier = Modifier,
        viewModel: OnboardingStepsViewModel = hiltViewModel()
    ) {
        // remember keeps the first value from isInternationalEnglish across recompositions. This
        // flag alone picks the page set; setPreselected below does not write to it.
        val preselected = remember { mutableStateOf(viewModel.isInternationalEnglish()) }
        // Recomposes whenever the view model emits a new state, which re-runs the keyed effects
        // below when their flags change.
        val uiState = viewModel.getState().collectAsState()

        // The preselected flow has an extra editions page
        val pages = if (preselected.value) 4 else 3
        // The lambda returns the count fixed above. For example, preselected true gives 4 pages
        // indexed 0 to 3, and false gives 3 pages indexed 0 to 2.
        val pagerState = rememberPagerState(pageCount = {
            pages
        })

        // Keyed on Unit, so the remote fetch starts once each time this composable enters
        // composition, not on recomposition.
        LaunchedEffect(Unit) {
            checkFirebaseRemoteForSquid { isPreselected ->
                viewModel.setPreselected(isPreselected)
            }
        }
        // Effects keyed on the flags run once when a flag turns true, not on every recomposition.
        LaunchedEffect(uiState.value.goToMain) {
            if (uiState.value.goToMain) finishOnboardingAndOpenMain(onboardingStepsViewModel = viewModel)
        }
        val context = LocalContext.current
        // resetState runs right after the toast so the same error state does not show it again.
        LaunchedEffect(uiState.value.error) {
            if (uiState.value.error) {
                Toast.makeText(context, R.string.alert_no_internet, Toast.LENGTH_LONG)
                    .show()
                viewModel.resetState()
            }
        }
        val coroutineScope = rememberCoroutineScope()
        Box(
            modifier = modifier
        ) {
            // The two branches differ in where refreshTopics runs. In the four-page flow the
            // editions page calls it. In the three-page flow the welcome page calls it. Either way
            // it runs just before the topics page.
            if (preselected.value) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                ) { page ->
                    when (page) {
                        // On every page, skip calls initializeTopics instead of moving the pager.
                        0 -> OnboardingWelcomeView(
                            onContinue = {
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(1)
                                }
                            },
                            onSkip = {
                                viewModel.initializeTopics()
                            }
                        )

                        // Refreshes topics before scrolling so the topics page at index 2 shows
                        // the list for the chosen edition.
                        1 -> OnboardingEditionsView(
                            onContinue = {
                                viewModel.refreshTopics()
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(2)
                                }
                            }, onSkip = {
                                viewModel.initializeTopics()
                            })

                        // Clicking a topic adds it and toggling removes it. Continue submits the
                        // selection before moving on to the layout page.
                        2 -> OnboardingTopicsView(
                            viewState = uiState.value,
                            onTopicClick = { viewModel.addTopic(it) },
                            onTopicToggle = { viewModel.removeTopic(it) },
                            onContinue = {
                                viewModel.submitTopics()
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(3)
                                }
                            },
                            onSkip = {
                                viewModel.initializeTopics()
                            }
                        )

                        // Both callbacks end onboarding. onStyleSelected stores the chosen feed
                        // style first, and onConfirm leaves the style as it is.
                        3 -> OnboardingSelectLayoutView(
                            onStyleSelected = {
                                viewModel.setFeedStyle(it)
                                coroutineScope.launch {
                                    finishOnboardingAndOpenMain(viewModel)
                                }
                            },
                            onConfirm = {
                                finishOnboardingAndOpenMain(viewModel)
                            })
                    }
                }
            } else {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxSize(),
                ) { page ->
                    when (page) {
                        0 -> OnboardingWelcomeView(
                            onContinue = {
                                viewModel.refreshTopics()
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(1)
                                }
                            },
                            onSkip = {
                                viewModel.initializeTopics()
                            }
                        )

                        // Same topics page as index 2 of the other flow, moved to index 1 because
                        // there is no editions page here.
                        1 -> OnboardingTopicsView(
                            viewState = uiState.value,
                            onTopicClick = { viewModel.addTopic(it) },
                            onTopicToggle = { viewModel.removeTopic(it) },
                            onContinue = {
                                viewModel.submitTopics()
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(2)
                                }
                            },
                            onSkip = {
                                viewModel.initializeTopics()
                            }
                        )

                        2 -> OnboardingSelectLayoutView(
                            onStyleSelected = {
                                viewModel.setFeedStyle(it)
                                coroutineScope.launch {
                                    finishOnboardingAndOpenMain(viewModel)
                                }
                            },
                            onConfirm = {
                                finishOnboardingAndOpenMain(viewModel)
                            })
                    }
                }
            }
            // Page indicator pinned 80dp above the bottom edge and drawn over the pager because it
            // comes later in the Box.
            Row(
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 80.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // One 12dp dot per page, white for the current page and light gray for the others.
                // For example, on page 1 of 3 the middle dot is white.
                repeat(pagerState.pageCount) { iteration ->
                    val color =
                        if (pagerState.currentPage == iteration) Color.White else Color.LightGray
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .clip(CircleShape)
                            .background(color)
                            .size(12.dp)
                    )
                }
            }
            // Drawn last, so the spinner sits centred above the pager and the dots while the state
            // reports loading.
            if (uiState.value.loading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }

    /**
     * Open so a subclass can change how onboarding ends. Settings are cleared before the main
     * activity starts, and finish() removes this activity so Back does not return to onboarding.
     */
    open fun finishOnboardingAndOpenMain(onboardingStepsViewModel: OnboardingStepsViewModel) {
        onboardingStepsViewModel.clearSettings()
        val mainIntent = Intent(this, MainActivityKt::class.java)
        startActivity(mainIntent)
        finish()
    }

    /**
     * Wraps the flow in the app theme and a Scaffold, and passes the Scaffold's padding down as
     * the view's modifier.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SquidTheme {
                Scaffold { paddings ->
                    OnboardingStepsView(modifier = Modifier.padding(paddings))
                }
            }
        }
    }
}
