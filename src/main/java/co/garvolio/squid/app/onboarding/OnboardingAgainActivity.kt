/*
 * Shows a topic-picking screen for repeating onboarding, then moves on to the main screen once the
 * view model signals it is done. onCreate gets an activity-scoped view model, calls refreshTopics,
 * and then sets the Compose content. The composable reads the view model's state and sends topic
 * clicks, toggles and continue back to it as method references. When the state's goToMain flag
 * becomes true, the activity clears settings, starts MainActivityKt and finishes itself.
 */
package co.garvolio.squid.app.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.ui.SquidTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OnboardingAgainActivity : OnboardingAgainBaseActivity() {
    private lateinit var onboardingStepsViewModel: OnboardingAgainViewModel

    @Composable
    fun OnboardingAgainView(onboardingViewModel: OnboardingAgainViewModel) {
        // Each new state emission recomposes the view with the latest value.
        val state by onboardingViewModel.getState().collectAsState()
        // Runs once when goToMain turns true, not on every recomposition.
        LaunchedEffect(state.goToMain) {
            // The effect also runs on first composition while goToMain is still false, so the
            // check keeps that launch from navigating.
            if (state.goToMain) finishOnboardingAndOpenMain(onboardingViewModel)
        }
        Scaffold { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.TopStart,
            ) {
                // With showSkipButton false, this screen shows no skip option.
                OnboardingTopicsView(
                    viewState = state,
                    onTopicClick = onboardingViewModel::addTopic,
                    onTopicToggle = onboardingViewModel::removeTopic,
                    onContinue = onboardingViewModel::saveTopics,
                    showSkipButton = false,
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to this activity keeps the same view model across configuration changes.
        onboardingStepsViewModel = ViewModelProvider(this)[OnboardingAgainViewModel::class.java]
        onboardingStepsViewModel.refreshTopics()
        setContent {
            SquidTheme {
                OnboardingAgainView(onboardingStepsViewModel)
            }
        }
    }

    private fun finishOnboardingAndOpenMain(onboardingViewModel: OnboardingAgainViewModel) {
        onboardingViewModel.clearSettings()
        startActivity(Intent(this, MainActivityKt::class.java))
        // Finishing takes this activity off the back stack, so pressing back from main does not
        // reopen onboarding.
        finish()
    }
}
