/*
 * Shows the onboarding screen where the user picks an edition from a list supplied by
 * OnboardingViewModel. OnboardingViewModel and OnboardingEditionsView hold the screen's state: the
 * see-all flag, the search text and the scroll position. These are passed to EditionsView, which
 * shows a spinner, an error dialog or the edition list, depending on uiState. Tapping an edition
 * calls saveLocale with that edition's lang and country. The see-all button switches to the full
 * list, filtered by the search field, and scrolls back to the top; skip and continue are callbacks
 * supplied by the caller.
 */
package co.garvolio.squid.app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.LaunchedEffect

import co.garvolio.squid.R
import co.garvolio.squid.app.onboarding.OnboardingViewModel.OnboardingState
import co.garvolio.squid.ui.EditionListItem
import co.garvolio.squid.ui.EditionSearchView
import co.garvolio.squid.ui.NetworkErrorDialog

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.launch

import java.util.Locale

@Composable
fun EditionsView(
    uiState: OnboardingState,
    seeAllEditions: MutableState<Boolean>,
    searchState: MutableState<TextFieldValue>,
    onboardingEditionsViewModel: OnboardingViewModel,
    scrollState: ScrollState
) {
    // Starts true so the dialog appears on the first Error state; dismissing it sets false, and
    // because the flag is remembered the dialog stays hidden for later errors while this
    // composable remains in composition.
    val isNetworkError = remember { mutableStateOf(true) }
    // Collected so each EditionListItem receives the current selected locale alongside its
    // edition.
    val locale = onboardingEditionsViewModel.selectedLocale.collectAsState()
    val editions = onboardingEditionsViewModel.editions.collectAsState()
    // Needed because animateScrollTo is a suspend function and the click callback is not a
    // coroutine.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (uiState) {
            OnboardingState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
            is OnboardingState.Error -> {
                if (isNetworkError.value) {
                    NetworkErrorDialog { isNetworkError.value = false }
                }
            }
            is OnboardingState.Success -> {
                // weight(1f) lets the scrolling list take the height left in the outer Column
                // after the see-all button; the scroll state comes from the parent so the button
                // can reset it.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (!seeAllEditions.value)
                        Text(
                            text = stringResource(R.string.english_editions),
                            modifier = Modifier
                                .padding(16.dp)
                                .align(Alignment.CenterHorizontally),
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    // Both the query and the edition fields are lowercased with the same default
                    // locale, so matching ignores case: typing "UK" becomes "uk" and matches a
                    // country or name containing "uk". An empty query matches every edition,
                    // because contains("") is true.
                    val searchValue = searchState.value.text.lowercase(Locale.getDefault())
                    // Searching covers all editions; otherwise only the initial list is shown
                    val shownEditions = if (seeAllEditions.value) {
                        editions.value.filter { edition ->
                            edition.name.lowercase(Locale.getDefault()).contains(searchValue) ||
                                edition.country.lowercase(Locale.getDefault()).contains(searchValue)
                        }
                    } else {
                        // The Success payload is shown unfiltered; the search text has no effect
                        // until see-all is switched on.
                        uiState.data
                    }
                    shownEditions.forEach { edition ->
                        EditionListItem(edition, locale.value) {
                            // Saving the locale updates selectedLocale, which is collected above
                            // and passed back into each item on the next recomposition.
                            onboardingEditionsViewModel.saveLocale(edition.lang, edition.country)
                        }
                    }
                }
                // Nothing in this file sets seeAllEditions back to false, so once the list is
                // expanded the button stays hidden.
                if (!seeAllEditions.value) {
                    TextButton(
                        onClick = {
                            coroutineScope.launch { scrollState.animateScrollTo(0) }
                            seeAllEditions.value = true
                        },
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        content = EditionsButtonLambdas.seeAllEditionsLambda
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun OnboardingEditionsView(
    viewModel: OnboardingViewModel = hiltViewModel(),
    preview: Boolean = false,
    onContinue: () -> Unit = {},
    onSkip: () -> Unit = {}
) {
    // Keyed on Unit, so the event is logged once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        Firebase.analytics.logEvent("onboarding_editions", null)
    }
    // The preview flag opens the screen directly in expanded mode with the search field visible.
    val seeAllEditions = remember { mutableStateOf(preview) }
    val uiState = viewModel.uiState.collectAsState()
    // Starts empty, so expanding the list first shows every edition until the user types.
    val searchState = remember { mutableStateOf(TextFieldValue("")) }
    val scrollState = rememberScrollState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(id = R.drawable.onboarding_bg),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.TopStart
    ) {
        TextButton(
            onClick = onSkip,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 20.dp),
            content = EditionsButtonLambdas.skipButtonLambda
        )
        Image(
            painter = painterResource(id = R.drawable.logo_toolbar),
            contentDescription = "Squid Logo BG",
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 32.dp)
        )
        // The 100dp vertical padding keeps this content clear of the logo at the top and the
        // continue button at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.choose_edition),
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center
            )
            // The search field only appears in expanded mode, matching when EditionsView applies
            // the search filter.
            if (seeAllEditions.value) EditionSearchView(searchState)
            EditionsView(uiState.value, seeAllEditions, searchState, viewModel, scrollState)
        }
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Continue stays visible in every uiState, including loading and error.
            TextButton(
                onClick = onContinue,
                content = EditionsButtonLambdas.continueButtonLambda
            )
        }
    }
}
