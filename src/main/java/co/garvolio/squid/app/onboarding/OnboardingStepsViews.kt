/*
 * Draws the onboarding screens: a welcome page, a topic picker and a feed-layout picker, each over
 * the same full-screen background with skip and continue buttons whose actions go to
 * caller-supplied lambdas. The topic picker hands the topics in its view state to either a
 * wrapping chip grid or a scrolling chip list. Each chip keeps its own remembered selected flag
 * and reports a selection through one callback and a deselection through another. The layout
 * picker keeps the chosen option locally and passes a FeedStyle out only when its bottom button is
 * pressed. Each screen logs its own analytics event once when it enters composition.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FilterChip
import androidx.compose.material.Icon
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R
import co.garvolio.squid.app.main.menu.FeedStyleItem
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.models.Topic
import co.garvolio.squid.ui.ScrollBarConfig
import co.garvolio.squid.ui.verticalScrollWithScrollbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Lays out topics as chips that wrap into centred rows. The whole grid scrolls vertically, so the
 * caller's modifier should leave it bounded height.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterialApi::class)
@Composable
fun OnboardingFlowView(
    modifier: Modifier = Modifier,
    viewState: OnboardingStepsViewModel.OnboardingStepsViewState,
    onTopicClick: (Topic) -> Unit = { _ -> },
    onTopicLongClick: (Topic) -> Unit = { _ -> }
) {

    FlowRow (
        modifier = modifier
            .padding(8.dp)
            .verticalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Center
    ){
        // The chip state is remembered without a key, so it is tied to the topic's position in
        // this loop, not to the topic itself.
        viewState.topicList.forEach { topic ->
            val selectedState = remember {
                // selectedTopics is read only when this position first enters composition. Later
                // changes to viewState.selectedTopics do not reset the chip; only taps change it.
                mutableStateOf(viewState.selectedTopics.contains(topic))
            }

            // The chip fill comes from android.graphics.Color.parseColor(topic.color), so
            // topic.color must be in a format that parser accepts, such as "#RRGGBB". Any other
            // value throws during composition.
            FilterChip(
                selected = selectedState.value,
                onClick = {
                    selectedState.value = !selectedState.value
                    if(selectedState.value) {
                        onTopicClick(topic)
                    } else {
                        onTopicLongClick(topic)
                    }
                },
                modifier = Modifier
                    .padding(end = 4.dp),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary),
                colors = ChipDefaults.filterChipColors(
                    backgroundColor = Color.Transparent,
                    selectedBackgroundColor = Color(android.graphics.Color.parseColor(topic.color))
                )
            ) {
                Text(
                    text = topic.name,
                    color = if(selectedState.value) {
                        // Selected chips take the topic colour as background, so their text
                        // switches from onPrimary to onSurface.
                        MaterialTheme.colorScheme.onSurface
                    } else {
                        MaterialTheme.colorScheme.onPrimary
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp, bottom = 2.dp, top = 2.dp)
                )
            }
        }
    }
}

/**
 * Same selection logic as OnboardingFlowView, but with one full-width-style chip per row, a
 * visible scrollbar and a check icon on selected chips.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OnboardingListView(
    modifier: Modifier = Modifier,
    viewState: OnboardingStepsViewModel.OnboardingStepsViewState,
    onTopicClick: (Topic) -> Unit = { _ -> },
    onTopicLongClick: (Topic) -> Unit = { _ -> }
) {

    // Scrolling is applied before wrapContentHeight and padding, so the 20dp padding lies inside
    // the scrolled content. The scrollbar itself is inset 4dp by its own config.
    Column (
        modifier = modifier
            .verticalScrollWithScrollbar(
                state = rememberScrollState(),
                scrollbarConfig = ScrollBarConfig(
                    padding = PaddingValues(4.dp)
                )
            )
            .wrapContentHeight()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        // As in the grid view, each chip's remembered state belongs to its loop position and is
        // seeded once from selectedTopics.
        viewState.topicList.forEach { topic ->
            val selectedState = remember {
                mutableStateOf(viewState.selectedTopics.contains(topic))
            }
            // The fixed 400dp width lets the Spacer inside the chip push the check icon to the
            // right edge. On narrower screens the width may be clipped by the parent.
            FilterChip(
                selected = selectedState.value,
                onClick = {
                    selectedState.value = !selectedState.value
                    if(selectedState.value) {
                        onTopicClick(topic)
                    } else {
                        onTopicLongClick(topic)
                    }
                },
                modifier = Modifier
                    .width(400.dp)
                    .padding(end = 4.dp),
                shape = androidx.compose.material.MaterialTheme.shapes.medium,
                border =
                if (selectedState.value) {
                    // Selected chips get a border in the topic colour, matching their fill. The
                    // colour is parsed on every recomposition, and an unparseable topic.color
                    // throws here too.
                    BorderStroke(width = 1.dp, color = Color(android.graphics.Color.parseColor(topic.color)))
                } else {
                    BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.onPrimary)
                },
                colors = ChipDefaults.filterChipColors(
                    backgroundColor = Color.Transparent,
                    selectedBackgroundColor = Color(android.graphics.Color.parseColor(topic.color))
                )
            ) {
                Text(
                    text = topic.name,
                    modifier = Modifier
                        .height(20.dp)
                        .wrapContentWidth(),
                    color = if(selectedState.value) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onPrimary
                    },
                    style = MaterialTheme.typography.labelMedium
                )
                // The chip content is a row, so a weight-1 spacer takes the free width and places
                // the icon at the end.
                Spacer(modifier = Modifier.weight(1f))
                // The check icon appears only while the local flag is true, not according to
                // viewState.selectedTopics.
                if (selectedState.value) {
                    Icon(
                        painter = painterResource(R.drawable.check),
                        contentDescription = "Check"
                    )
                }
            }
        }
    }
}

/**
 * Lets the user pick one of three feed layouts. The pick is reported only by the bottom button;
 * the skip button finishes without reporting a style.
 */
@Preview
@Composable
fun OnboardingSelectLayoutView(
    onStyleSelected: (FeedStyle) -> Unit = {},
    onConfirm: () -> Unit = {},
) {

    // The Unit key runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit){
        Firebase.analytics.logEvent("onboarding_layouts", null)
    }

    // Options are matched by their displayed text, so the three resource strings must be distinct.
    // If two were equal, both radio buttons would show as selected.
    val options = listOf(
        stringResource(R.string.default_style),
        stringResource(R.string.compact_style),
        stringResource(R.string.text_under_style)
    )

    // optionIcon is indexed in parallel with options, so both lists must keep the same order and
    // length.
    val optionIcon = listOf(
        R.drawable.feed_style_default,
        R.drawable.feed_style_compact,
        R.drawable.feed_style_under
    )

    // The text of options[0] starts selected. The destructured pair gives the current text and a
    // setter, which both selection handlers call.
    val (selectedOption, onOptionSelected) = remember{ mutableStateOf(options[0]) }
    // Holds the FeedStyle sent when the user confirms. It starts at FeedStyle.DEFAULT, which stays
    // in step with options[0] only if DEFAULT is the first enum entry.
    val buttonState = remember{ mutableStateOf(FeedStyle.DEFAULT)}

    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(R.drawable.onboarding_bg),
                contentScale = ContentScale.FillBounds,
            ),

        ){

        // Skipping calls onConfirm, so onStyleSelected never fires and the caller's stored style
        // is left unchanged.
        TextButton(
            onClick = {
                onConfirm.invoke()
            },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 20.dp)
        ) {
            // The label content comes from OnboardingStepLambdas, called with this button's
            // RowScope as receiver.
            OnboardingStepLambdas.skipButtonLabelThird(this)
        }

        Image(
            painter = painterResource(R.drawable.logo_toolbar),
            contentDescription = "Squid Logo BG",
            modifier = Modifier
                .align(Alignment.TopCenter )
                .padding(top = 32.dp)
        )


        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 100.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ){
                Text(
                    text = stringResource(id = R.string.onboarding_layout_header),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(id = R.string.onboarding_layout_info),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign =TextAlign.Center,
                    modifier = Modifier.padding(top = 10.dp)
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 64.dp)
            ){
                // Each option's index n picks its icon and its FeedStyle by enum position. For
                // example, tapping the second option (n = 1) sets buttonState to
                // FeedStyle.entries[1]. FeedStyle needs at least three entries, and their order
                // must match options.
                options.forEachIndexed   { n , text  ->
                    Column(
                        modifier = Modifier
                            .selectable(
                                selected = (text == selectedOption),
                                onClick = {
                                    onOptionSelected(text)
                                    buttonState.value = FeedStyle.entries.toTypedArray()[n]
                                },

                                )
                            .align(Alignment.CenterVertically)
                    ) {
                        // The option's text doubles as the image's content description.
                        FeedStyleItem(imageDrawable = optionIcon[n], contentDescription = text, styleText = text)

                        // The radio button repeats the column's selectable handler, so tapping
                        // either the preview or the radio button gives the same selected text and
                        // FeedStyle.
                        RadioButton(
                            selected = (text == selectedOption),
                            onClick = {
                                onOptionSelected(text)
                                buttonState.value = FeedStyle.entries.toTypedArray()[n]
                            },
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = MaterialTheme.colorScheme.onSurface,
                                unselectedColor = MaterialTheme.colorScheme.onPrimary
                            )

                        )
                    }
                }
            }
        }

        // Sends the last chosen FeedStyle, or DEFAULT if the user never tapped an option.
        TextButton(
            onClick = {
                onStyleSelected.invoke(buttonState.value)
            },
            modifier = Modifier

                .align(Alignment.BottomCenter)
        ){
            OnboardingStepLambdas.showFeedButtonLabel(this)
        }
    }
}

/**
 * Topic-picker step. Its defaults give an empty, non-loading state, so the preview shows no chips
 * and a disabled continue button.
 */
@Composable
@Preview
fun OnboardingTopicsView(
    viewState: OnboardingStepsViewModel.OnboardingStepsViewState = OnboardingStepsViewModel.OnboardingStepsViewState(
        topicList = emptyList(),
        selectedTopics = emptyList()
    ),
    onTopicClick: (Topic) -> Unit = {},
    onTopicToggle: (Topic) -> Unit = {},
    onContinue: () -> Unit = {},
    onSkip: () -> Unit = {},
    showSkipButton : Boolean = true,
    useListLayout: Boolean = true
) {
    // Logged once each time the topic step enters composition.
    LaunchedEffect(Unit){
        Firebase.analytics.logEvent("onboarding_topics", null)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(R.drawable.onboarding_bg),
                contentScale = ContentScale.FillBounds,
            ),
    ) {
        // The skip button is left out entirely when showSkipButton is false, so no skip callback
        // can fire.
        if(showSkipButton) {
            TextButton(
                onClick = {
                    onSkip.invoke()
                },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 20.dp)
            ) {
                OnboardingStepLambdas.skipButtonLabelSecond(this)
            }
        }

        Image(
            painter = painterResource(R.drawable.logo_toolbar),
            contentDescription = "Squid Logo BG",
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 32.dp)
        )
        // The spinner is drawn before the content Column, so in this Box the title text and chips
        // render on top of it. It does not hide the list while loading.
        if (viewState.loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }

        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 100.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ){
            // Splitting the formatted sentence on boldCount leaves the text before and after it,
            // so that part can be styled bold. For example, "Choose X to begin" split on "X" gives
            // ["Choose ", " to begin"]. The resource must contain boldCount, or text[1] is out of
            // range. If it holds boldCount more than once, only the first two pieces are shown.
            val boldCount = stringResource(R.string.three_topics)
            val text = stringResource(
                R.string.onboarding_topic_info,
                boldCount
            ).split(boldCount)

            val paragraphStyleBase = SpanStyle(color = MaterialTheme.colorScheme.onPrimary)
            val paragraphStyleBold = SpanStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold
            )
            // Rebuilds the sentence as base text, the bold count, then base text again, coloured
            // onPrimary and onSurface.
            val topics_info = buildAnnotatedString {
                withStyle(style = paragraphStyleBase) { append(text[0]) }
                withStyle(style = paragraphStyleBold) { append(boldCount) }
                withStyle(style = paragraphStyleBase) { append(text[1]) }
            }

            Text(
                text = stringResource(id = R.string.onboarding_topic_header),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )
            Text(
                text = topics_info,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 10.dp),
                style = MaterialTheme.typography.bodyLarge,
            )

            // Both layouts get the same state and callbacks. Only the chip arrangement differs.
            if(useListLayout) {
                OnboardingListView(
                    viewState = viewState,
                    onTopicClick = {
                        onTopicClick.invoke(it)
                    },
                    onTopicLongClick = {
                        onTopicToggle.invoke(it)
                    }
                )
            } else {
                OnboardingFlowView(
                    viewState = viewState,
                    onTopicClick = {
                        onTopicClick.invoke(it)
                    },
                    onTopicLongClick = {
                        onTopicToggle.invoke(it)
                    }
                )
            }
        }

        // Continue is enabled by the count in viewState, not by the chips' local flags. For
        // example, with two selected topics it stays disabled until a third is added to
        // selectedTopics.
        TextButton(
            onClick = {
                onContinue.invoke()
            },
            modifier = Modifier.align(Alignment.BottomCenter),
            enabled = viewState.selectedTopics.size >= 3,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = MaterialTheme.colorScheme.onSurface,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
            )

        ){
            OnboardingStepLambdas.continueButtonLabelSecond(this)
        }
    }
}

/**
 * First onboarding step: a logo, a welcome header and text, with skip at the top and continue at
 * the bottom.
 */
@Composable
@Preview
fun OnboardingWelcomeView(
    onContinue: () -> Unit = {},
    onSkip: () -> Unit = {},
    ) {

    // Logged once each time the welcome step enters composition.
    LaunchedEffect(Unit){
        Firebase.analytics.logEvent("onboarding_welcome", null)
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {

        // The background is painted on this inner Column, not on the Box. The continue button is a
        // later Box child, so it draws on top of the Column at the bottom centre.
        Column(modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(R.drawable.onboarding_bg),
                contentScale = ContentScale.FillBounds,
            )
        ) {

            // The skip button sits inside the Column, so align(Alignment.End) places it at the
            // right edge of that column.
            TextButton(
                onClick = {
                    onSkip.invoke()
                },
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 20.dp)
            ) {
                OnboardingStepLambdas.skipButtonLabel(this)
            }

            Box(
                modifier = Modifier
                    .padding(top = 40.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.onboarding_logo_with_shadow),
                        contentDescription = "Squid Logo BG",
                        modifier = Modifier
                            .size(320.dp)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .padding(top = 40.dp, start = 10.dp, end = 10.dp ),
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                Text(
                    text = stringResource(R.string.onboarding_welcome_header),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign =  TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.onboarding_welcome_info),
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // Aligned within the outer Box, so it stays at the bottom whatever the Column's content
        // height.
        TextButton(
            onClick = {
                onContinue.invoke()
            },
            modifier = Modifier
                .align(Alignment.BottomCenter),
        ){
            OnboardingStepLambdas.continueButtonLabel(this)
        }
    }
}
