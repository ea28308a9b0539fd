/*
 * Runs the onboarding step where the user picks a news edition before moving on to the rest of
 * onboarding. The activity reads an intent flag that decides whether the search field starts out
 * visible, then builds a Compose screen. That screen collects three flows from
 * OnboardingViewModel: the UI state, the full edition list and the selected locale. The
 * search-visibility and query states are created in onboardingViewModelView's parent composable
 * and passed down, so the list, the search field and the buttons all read and change the same
 * values. Tapping an edition saves it through the view model, and the Next button applies the
 * stored language and country before starting OnboardingActivity.
 */
package co.garvolio.squid.app.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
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
import co.garvolio.squid.app.onboarding.OnboardingViewModel.OnboardingState
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.models.Edition
import co.garvolio.squid.ui.EditionListItem
import co.garvolio.squid.ui.EditionSearchView
import co.garvolio.squid.ui.NetworkErrorDialog
import co.garvolio.squid.ui.SquidTheme
import co.garvolio.squid.utils.LocaleUtils
import kotlinx.coroutines.launch
import java.util.Locale

class OnboardingEditionsActivity : ComponentActivity() {

  companion object {
    /**
     * Intent key for a boolean extra; when it is true the screen opens with the search field and
     * the full filtered list instead of the default list.
     */
    val ALL_EDITIONS_EXTRA_KEY = "ALL_EDITIONS"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      SquidTheme {
        onboardingEditionsView(
            seeAllEditions = intent.getBooleanExtra(ALL_EDITIONS_EXTRA_KEY, false))
      }
    }
  }

  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  @Preview
  fun onboardingEditionsView(
      onboardingViewModel: OnboardingViewModel = viewModel(),
      seeAllEditions: Boolean = false
  ) {
    // The extra only seeds the initial value; because remember has no key, later recompositions
    // keep whatever the buttons set.
    val showEditionsSearch = remember { mutableStateOf(seeAllEditions) }
    val uiState: State<OnboardingState> =
        onboardingViewModel.uiState.collectAsState()
    val editionsSearchText = remember { mutableStateOf(TextFieldValue("")) }

    Box(contentAlignment = Alignment.TopStart) {
      Image(
          painterResource(id = R.drawable.main_background),
          contentDescription = "main background",
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.FillBounds)
      Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
      ) {
        CenterAlignedTopAppBar(
            modifier = Modifier.height(96.dp),
            colors =
            TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.Transparent
            ),
            title = {
              topBarTitle()
            })
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(vertical = 32.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            text = stringResource(id = R.string.choose_edition),
            style = MaterialTheme.typography.headlineMedium)
        if (showEditionsSearch.value) {
          EditionSearchView(editionsSearchText)
        }
        // Reading uiState.value here makes this composable recompose whenever the view model emits
        // a new state.
        editionsView(uiState.value,
            showEditionsSearch,
            editionsSearchText,
            onboardingViewModel)
      }
    }
  }

  @Composable
  fun editionsView(uiState: OnboardingState,
      showEditionsSearch: MutableState<Boolean>,
      editionsSearchText: MutableState<TextFieldValue>,
      onboardingViewModel: OnboardingViewModel) {
    // Starts true and is set false once the dialog is dismissed; while editionsView stays in
    // composition, a later Error state will not show the dialog again.
    val showErrorDialog = remember { mutableStateOf(true) }
    // Shared with editionButtons so that entering search mode can scroll this same list back to
    // the top.
    val searchScrollState = rememberScrollState()
    val selectedEdition: State<String> =
        onboardingViewModel.selectedLocale.collectAsState()
    val allEditions: State<List<Edition>> =
        onboardingViewModel.editions.collectAsState()

    Column(modifier = Modifier.fillMaxSize()) {
      when (uiState) {
        OnboardingState.Loading -> {
          // Loading fills the area with a centered spinner and no buttons.
          Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurface)
          }
        }
        is OnboardingState.Success -> {
          // weight(1f) gives the scrolling list the remaining height so the buttons column below
          // stays visible.
          Column(
              verticalArrangement = Arrangement.SpaceBetween,
              horizontalAlignment = Alignment.Start,
              modifier = Modifier
                  .verticalScroll(searchScrollState)
                  .fillMaxWidth()
                  .wrapContentHeight()
                  .padding(bottom = 96.dp)
                  .weight(1f)) {
            if (!showEditionsSearch.value) {
              Text(
                  text = stringResource(id = R.string.english_editions),
                  modifier = Modifier
                      .padding(16.dp)
                      .align(Alignment.CenterHorizontally),
                  color = MaterialTheme.colorScheme.onPrimary,
                  style = MaterialTheme.typography.titleMedium)
            }
            // When searching, match the query against edition name or country
            val listToUse = if (showEditionsSearch.value)
              // Both sides are lowercased with the default locale, so a query "uk" matches a
              // country "UK" or a name containing "Uk"; an empty query matches every edition
              // because contains("") is always true.
              allEditions.value.filter {
                it.name.lowercase(Locale.getDefault())
                    .contains(editionsSearchText.value.text.lowercase(Locale.getDefault())) ||
                it.country.lowercase(Locale.getDefault())
                    .contains(editionsSearchText.value.text.lowercase(Locale.getDefault()))
              } else uiState.data
            // Each item compares its edition with selectedLocale to mark the current choice; the
            // click lambda captures that item's lang and country, and saving them updates
            // selectedLocale, which recomposes the list.
            listToUse.forEach {
              EditionListItem(
                  edition = it,
                  selectedEditionId = selectedEdition.value,
                  onClick = {
                    onboardingViewModel.saveLocale(it.lang, it.country)
                  })
            }
          }
          Column {
            editionButtons(searchScrollState, showEditionsSearch)
          }
        }
        is OnboardingState.Error -> {
          if (showErrorDialog.value) {
            NetworkErrorDialog {
              showErrorDialog.value = false
            }
          }
        }
        else -> {}
      }
    }
  }

  @Composable
  fun editionButtons(searchScrollState: ScrollState,
      showEditionsSearch: MutableState<Boolean>) {
    val coroutineScope = rememberCoroutineScope()

    // Next reads language and country back from UserPreferences, so it applies whatever saveLocale
    // stored, then opens OnboardingActivity; finish removes this screen from the back stack.
    Button(
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.onSurface),
        onClick = {
          LocaleUtils.setLocale(this,
              UserPreferences(this).language,
              UserPreferences(this).country)
          val intent = Intent(this, OnboardingActivity::class.java)
          startActivity(intent)
          finish()
        }) {
      Text(text = stringResource(id = R.string.next))
    }

    // Nothing in this file sets showEditionsSearch back to false, so once search mode is entered
    // this button stays hidden.
    if (!showEditionsSearch.value) {
      Button(
          modifier = Modifier.fillMaxWidth(),
          colors = ButtonDefaults.buttonColors(
              containerColor = MaterialTheme.colorScheme.secondary),
          onClick = {
            coroutineScope.launch {
              // animateScrollTo is a suspend call, so it runs in the composition-bound scope;
              // scrolling to 0 puts the search results at the top of the list.
              searchScrollState.animateScrollTo(0)
            }
            showEditionsSearch.value = true
          }) {
        EditionsButtonLambdas.seeAllEditionsLambda(this)
      }
    }
  }

  @Composable
  fun topBarTitle() {
    Text(text = stringResource(id = R.string.app_name))
  }
}
