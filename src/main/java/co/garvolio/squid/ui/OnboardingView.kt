/*
 * Builds the topic-picking onboarding screen. OnboardingView is the frame: logo, title, a
 * caller-supplied content slot, a Get Started button and a loading spinner. Navigation and error
 * callbacks fire from flags in OnboardingViewState. Either OnboardingFlowView (chips) or
 * OnboardingListView (switch rows) fits the slot. Both keep their own toggle state and only report
 * changes through onAddTopic and onRemoveTopic, so the button's enabled state follows
 * viewState.selectedTopics rather than the chips.
 */
package co.garvolio.squid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import co.garvolio.squid.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FilterChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.garvolio.squid.app.onboarding.OnboardingViewModel2
import co.garvolio.squid.app.onboarding.OnboardingViewModel2.OnboardingViewState
import co.garvolio.squid.models.Topic

/**
 * Parameter-less composables for onboarding that only need string
 * resources and theme colors — no state, no lambdas.
 */

// Text inside the "Get Started" button.
@Composable
fun RowScope.GetStartedButtonText() {
    // Drawn in primary on the button, whose container is onSurface in OnboardingView.
    Text(
        text = stringResource(R.string.onboarding_get_started),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Chips wrap onto new lines, and the row scrolls vertically when they exceed the height that
 * modifier allows.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun OnboardingFlowView(
    modifier: Modifier,
    viewState: OnboardingViewModel2.OnboardingViewState,
    onAddTopic: (Topic) -> Unit = {},
    onRemoveTopic: (Topic) -> Unit = {}
) {
    FlowRow(
        modifier = modifier
            .padding(8.dp)
            .verticalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Center
    ) {
        for (topic in viewState.topicList) {
            // Remembered by loop position and seeded from selectedTopics on first composition
            // only. After that, each click flips it and calls onAddTopic or onRemoveTopic
            // according to the new value.
            val topicChecked = remember { mutableStateOf(viewState.selectedTopics.contains(topic)) }
            // topic.color must be a string that android.graphics.Color.parseColor accepts, such as
            // #RRGGBB, or building the chip throws. That color fills the chip only while it is
            // selected.
            FilterChip(
                modifier = Modifier
                    .padding(end = 4.dp),
                selected = topicChecked.value,
                onClick = {
                    topicChecked.value = !topicChecked.value
                    if (topicChecked.value) onAddTopic(topic) else onRemoveTopic(topic)
                },
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.onPrimary
                ),
                colors = ChipDefaults.filterChipColors(
                    backgroundColor = Color.Transparent,
                    selectedBackgroundColor = Color(android.graphics.Color.parseColor(topic.color))
                ),
                leadingIcon = null

            ) {
                // The label reads topicChecked, so its text color switches with the chip.
                topicChipLabel(
                    label = topic,
                    checked = topicChecked
                )
            }
        }
    }
}

/**
 * Switch rows in a scrolling column; each MenuItemWithSwitch reports the new checked value, which
 * maps directly to add or remove.
 */
@Composable
fun OnboardingListView(
    modifier: Modifier,
    viewState: OnboardingViewState,
    onAddTopic: (Topic) -> Unit = {},
    onRemoveTopic: (Topic) -> Unit = {}
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (topic in viewState.topicList) {
            MenuItemWithSwitch(
                text = topic.name,
                checked = viewState.selectedTopics.contains(topic),
                onCheckedChange = { checked ->
                    if (checked) onAddTopic(topic) else onRemoveTopic(topic)
                },
            )
        }
    }
}

@Composable
fun OnboardingView(
    modifier: Modifier = Modifier,
    viewState: OnboardingViewState,
    onNavigateToMain: () -> Unit = {},
    onError: () -> Unit = {},
    onContinue: () -> Unit = {},
    content: @Composable ColumnScope.(modifier: Modifier) -> Unit
) {

    // Navigation and error callbacks run once when the state asks for them
    LaunchedEffect(viewState.gotoMainActivity) {
        // The effect restarts whenever the flag's value changes. So onNavigateToMain fires on the
        // first composition where the flag is true, and again only after it goes false and back to
        // true.
        if (viewState.gotoMainActivity) onNavigateToMain()
    }
    // Same pattern for errors: onError fires each time error changes to true.
    LaunchedEffect(viewState.error) {
        if (viewState.error) onError()
    }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo_onboarding),
                contentDescription = "Squid logo",
                modifier = Modifier.padding(top = 16.dp)
            )

            Text(
                text = stringResource(R.string.onboarding_title),
                modifier = Modifier.padding(horizontal = 30.dp, vertical = 16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )

            // weight(1f) gives the slot all the height left between the title and the button,
            // which is why content is a ColumnScope extension.
            content(Modifier.weight(1f))

            // Enabled only while selectedTopics is non-empty; when disabled, the container is
            // onSurface at 12% alpha.
            Button(

                onClick = { onContinue() },
                modifier = Modifier.fillMaxWidth(),
                enabled = viewState.selectedTopics.isNotEmpty(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.onSurface,
                    disabledContainerColor = MaterialTheme.colorScheme.onSurface
                        .copy(alpha = 0.12f)
                )
            ) {
                GetStartedButtonText()
            }
        }
        // Drawn after the Column inside the Box, so the spinner sits centred on top of the content
        // while loading.
        if (viewState.loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

// Label of a topic chip; it reads the chip's own toggle state.
@Composable
private fun topicChipLabel(label: Topic, checked: State<Boolean>) {
    Text(
        text = label.name,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = if (checked.value) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodyMedium
    )
}
