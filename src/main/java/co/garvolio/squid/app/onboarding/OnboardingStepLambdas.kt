/*
 * Gathers the onboarding button labels as composable lambdas with a RowScope receiver, the shape a
 * Material3 Button content slot takes, and each one passes its receiver on to one label object's
 * Content.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object OnboardingStepLambdas {
    /**
     * As vals of an object, each lambda is built once, and every caller shares that same instance.
     */
    val skipButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        SkipButtonLambda.Content(this)
    }

    val continueButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        ContinueButtonLambda.Content(this)
    }
    val skipButtonLabelSecond: @Composable (RowScope.() -> Unit) = @Composable {
        SkipButtonLambdaSecond.Content(this)
    }

    val continueButtonLabelSecond: @Composable (RowScope.() -> Unit) = @Composable {
        ContinueButtonLambdaSecond.Content(this)
    }
    val skipButtonLabelThird: @Composable (RowScope.() -> Unit) = @Composable {
        SkipButtonLambdaThird.Content(this)
    }

    val showFeedButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        ShowFeedButtonLambda.Content(this)
    }
}
