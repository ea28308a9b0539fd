/*
 * Runs the onboarding step where the user picks a news edition, then hands off to
 * OnboardingActivity. onCreate reads a boolean intent extra and passes it into
 * OnboardingEditionsView, which owns the "show all editions" flag and the search text and collects
 * the view model's UI state. EditionsView turns that state into an error dialog, a spinner or a
 * scrolling list, and reads the selected locale and full edition list from the view model's flows.
 * EditionButtons sits over the bottom of the list and shares the same flag and scroll state, so
 * expanding to all editions also brings up the search field and switches the list source.
 */
package co.garvolio.squid.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import co.garvolio.squid.R
import co.garvolio.squid.app.onboarding.OnboardingActivity
import co.garvolio.squid.app.onboarding.OnboardingViewModel
import co.garvolio.squid.app.onboarding.OnboardingViewModel.OnboardingState
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.ui.EditionListItem
import co.garvolio.squid.ui.EditionSearchView
import co.garvolio.squid.ui.NetworkErrorDialog
import co.garvolio.squid.ui.SquidTheme
import co.garvolio.squid.utils.AppPrefs
import kotlinx.coroutines.launch
import java.util.Locale

class OnboardingEditionsActivity : ComponentActivity() {

    /**
     * Draws the action buttons pinned at the bottom of the edition list; the second button appears
     * only in the short list mode and switches the whole screen to the full list.
     */
    @Composable
    fun EditionButtons(
        scrollState: ScrollState,
        seeAllEditions: MutableState<Boolean>
    ) {
        // onClick is not a coroutine, so this scope is needed to run the suspending
        // animateScrollTo.
        val coroutineScope = rememberCoroutineScope()
        // Saves the language of the picked edition before moving on, then finishes so Back does
        // not return to this screen.
        TextButton(
            onClick = {
                AppPrefs.setLanguage(this@OnboardingEditionsActivity, UserPreferences(this@OnboardingEditionsActivity).language)
                startActivity(Intent(this@OnboardingEditionsActivity, OnboardingActivity::class.java))
                finish()
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(color = MaterialTheme.colorScheme.onSurface)
        ) { Text(text = stringResource(id = R.string.next)) }
        // Hidden once the full list is on screen, leaving only the Next button.
        if (!seeAllEditions.value) {
            TextButton(
                onClick = {
                    coroutineScope.launch {
                        // Jumps back to the top so the user starts at the head of the newly shown
                        // full list; the flag below is set at once, while the scroll runs later in
                        // the coroutine.
                        scrollState.animateScrollTo(0)
                    }
                    seeAllEditions.value = true
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(color = MaterialTheme.colorScheme.primary)
            ) { Text(text = stringResource(id = R.string.see_all_editions)) }
        }
    }

    /**
     * Picks what to draw from uiState, and in the Success case chooses between the short list in
     * the state and the view model's full, search-filtered list.
     */
    @Composable
    fun EditionsView(
        uiState: OnboardingState,
        seeAllEditions: MutableState<Boolean>,
        searchState: MutableState<TextFieldValue>,
        onboardingViewModel: OnboardingViewModel
    ) {
        // Starts true so the dialog shows when an Error state first arrives; once dismissed it
        // stays hidden for as long as this composition lives, even if the error state repeats.
        val showFailureDialog = remember { mutableStateOf(true) }
        // Shared with EditionButtons so the "see all" button can scroll this column back to the
        // top.
        val scrollState = rememberScrollState()
        // Passed to each list item as the selected id so it can mark the current choice.
        val selectEdition by onboardingViewModel.selectedLocale.collectAsState()
        // Used only in full list mode; the short list comes from the Success state itself.
        val allEditions_data by onboardingViewModel.editions.collectAsState()
        Box(modifier = Modifier.fillMaxSize()) {
            // If uiState matches none of the three branches, the box stays empty.
            if (uiState is OnboardingState.Error) {
                if (showFailureDialog.value) {
                    NetworkErrorDialog(onDismiss = { showFailureDialog.value = false })
                }
            } else if (uiState == OnboardingState.Loading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.onSurface
                )
            } else if (uiState is OnboardingState.Success) {
                // The 96dp bottom padding equals the two 48dp buttons laid over the list (48 +
                // 48), so the last items can scroll clear of them.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(bottom = 96.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The heading describes the short list only, so it is dropped in full list
                    // mode.
                    if (!seeAllEditions.value) {
                        Text(
                            text = stringResource(id = R.string.english_editions),
                            modifier = Modifier
                                .padding(16.dp)
                                .align(Alignment.CenterHorizontally),
                            color = MaterialTheme.colorScheme.onPrimary,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    // Both sides are lowercased with the same locale, so matching ignores case:
                    // "fr" matches a country "FR". An empty search matches every edition, since
                    // contains("") is always true.
                    val searchText = searchState.value.text.lowercase(Locale.getDefault())
                    // All editions are filtered by the search text on name or country
                    val edition_list =
                        if (seeAllEditions.value) {
                            allEditions_data.filter {
                                it.name.lowercase(Locale.getDefault()).contains(searchText) ||
                                    (it.country.lowercase(Locale.getDefault()).contains(searchText))
                            }
                        } else {
                            // The short list is not filtered by the search text; the search field
                            // is not shown in this mode.
                            uiState.data
                        }
                    edition_list.forEach { edition ->
                        EditionListItem(
                            edition = edition,
                            selectedEditionId = selectEdition,
                            onClick = { onboardingViewModel.saveLocale(edition.lang, edition.country) }
                        )
                    }
                }
                // Placed after the column in the Box, so the buttons draw over the list at the
                // bottom edge.
                Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                    EditionButtons(scrollState, seeAllEditions)
                }
            }
        }
    }

    /**
     * Default arguments let the preview render with a view model from viewModel() and the short
     * list.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Preview
    @Composable
    fun OnboardingEditionsView(
        viewModel: OnboardingViewModel = viewModel(),
        all: Boolean = false
    ) {
        // Kept in remember so recomposition does not reset it; when the activity is recreated it
        // starts again from the intent extra.
        val allEditions = remember { mutableStateOf(all) }
        val uiState by viewModel.uiState.collectAsState()
        // Starts empty, so the full list first shows every edition.
        val searchValue = remember { mutableStateOf(TextFieldValue("")) }
        Box {
            // Stretched with FillBounds to cover the whole screen behind the transparent app bar
            // and the list.
            Image(
                painterResource(id = R.drawable.main_background),
                contentDescription = "main background",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A transparent container lets the background image show through the 96dp bar.
                CenterAlignedTopAppBar(
                    title = { Text(text = stringResource(id = R.string.app_name)) },
                    modifier = Modifier.height(96.dp),
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = Color.Transparent
                    )
                )
                Text(
                    text = stringResource(id = R.string.choose_edition),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 32.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium
                )
                // The search field writes into the same state EditionsView filters on, so typing
                // refilters the list on each change.
                if (allEditions.value) EditionSearchView(searchValue)
                EditionsView(uiState, allEditions, searchValue, viewModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SquidTheme {
                // A missing extra defaults to false, which opens the short list.
                OnboardingEditionsView(all = intent.getBooleanExtra(key, false))
            }
        }
    }

    companion object {
        // Intent extra: start with all editions shown
        val key = "ALL_EDITIONS"
    }
}
