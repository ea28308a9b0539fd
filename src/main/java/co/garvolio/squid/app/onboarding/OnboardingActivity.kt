/*
 * Shows the onboarding screen with Compose: onCreate installs the themed content, and
 * OnboardingScreen reads the view model's UI state and passes it to OnboardingView, with
 * OnboardingFlowView as its inner content. User actions go back either to the view model
 * (registering the device, adding or removing topics) or to base-class helpers (navigation and
 * error display).
 */
package co.garvolio.squid.app.onboarding

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import co.garvolio.squid.R
import co.garvolio.squid.ui.OnboardingFlowView
import co.garvolio.squid.ui.OnboardingView
import co.garvolio.squid.ui.SquidTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class OnboardingActivity : OnboardingActivityBase() {

    @Composable
    fun OnboardingScreen(viewModel: OnboardingViewModel2 = viewModel()) {
        // The delegated read makes every new state value recompose both views with the same
        // snapshot.
        val currentState by viewModel.uiState.collectAsState()
        Scaffold { paddingValues ->
            OnboardingView(
                modifier = Modifier
                    .padding(paddingValues)
                    .paint(
                        painterResource(R.drawable.main_background),
                        contentScale = ContentScale.FillBounds
                    ),
                viewState = currentState,
                onNavigateToMain = { goToMainActivity(viewModel) },
                onError = { showError() },
                onContinue = { viewModel.registerDevice() }) { modifier ->

                OnboardingFlowView(modifier, currentState,
                    onAddTopic = { viewModel.addTopic(it) },
                    onRemoveTopic = { viewModel.removeTopic(it) })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set after super.onCreate so the Hilt-injected base is ready first.
        setContent {
            SquidTheme {
                OnboardingScreen()
            }
        }
    }
}
