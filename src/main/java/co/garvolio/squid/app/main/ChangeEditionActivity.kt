/*
 * Shows a searchable list of editions, each a language and country pair, and lets the user pick
 * one and confirm it. The view model's flows for the selected key, loading state, edition list and
 * popup flag are collected as Compose state, so each emission recomposes the screen. Tapping a row
 * sets a local "changed" flag and passes the pair to `updateLocale`. OK is enabled only after a
 * change and while nothing is loading. It saves the choice, starts one of two activities as the
 * root of a fresh task, and finishes this one.
 */
package co.garvolio.squid.app.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import co.garvolio.squid.R
import co.garvolio.squid.ui.BottomButton
import co.garvolio.squid.ui.EditionListItem
import co.garvolio.squid.ui.EditionSearchView
import co.garvolio.squid.ui.SquidTheme
import co.garvolio.squid.app.onboarding.OnboardingAgainActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * Hilt injection into the activity is what lets the `hiltViewModel()` default in
 * `ChangeEditionView` obtain an `EditionViewModel` scoped to this activity.
 */
@AndroidEntryPoint
class ChangeEditionActivity : ChangeEditionActivityBase() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ChangeEditionView(viewModel: EditionViewModel = hiltViewModel()) {
        // Each `collectAsState` reads the flow's current value on first composition and then
        // follows later emissions.
        val localeKey by viewModel.localeKeyFlow.collectAsState()
        val isLoading by viewModel.loading.collectAsState()
        val editions by viewModel.editions.collectAsState()
        // The state holder itself, not its text, is handed to `EditionSearchView`, so the filter
        // below reads `searchText.value` on every recomposition.
        val searchText = remember { mutableStateOf<TextFieldValue>(TextFieldValue("")) }
        // Kept with plain `remember`, so it is lost if the activity is recreated, for example on
        // rotation, and OK goes back to disabled.
        var isLanguageChanged = remember { mutableStateOf(false) }
        val showPopupMessageState by viewModel.showPopup.collectAsState()

        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = { Icon(Icons.Outlined.Settings, null, tint = MaterialTheme.colorScheme.onBackground) },
                    modifier = Modifier.background(MaterialTheme.colorScheme.primary),
                    navigationIcon = { IconButton(content = { Icon(Icons.Default.Close, "BACK", tint = MaterialTheme.colorScheme.onBackground) }, onClick = { finish() }) },
                )
            },
            bottomBar = {
                // Off while loading, so OK waits for the new edition's subscriptions.
                val isButtonActive = isLanguageChanged.value && !isLoading
                BottomButton(
                    onClick = {
                        viewModel.saveSelectedLocale()
                        if (showPopupMessageState) {
                            // `saveSelectedLocale` runs before either launch. CLEAR_TASK together
                            // with NEW_TASK removes every activity in the task, so Back cannot
                            // return here or to any earlier screen.
                            startActivity(
                                Intent(
                                    this,
                                    OnboardingAgainActivity::class.java
                                ).setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                            )
                        } else {
                            // Same flags as the other branch; only the target differs, chosen by
                            // `showPopupMessageState` as it was at the last recomposition.
                            startActivity(
                                Intent(
                                    this,
                                    MainActivityKt::class.java
                                ).setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                            )
                        }
                        finish()
                    },
                    text = stringResource(id = R.string.ok), modifier = Modifier.fillMaxWidth(), enabled = isButtonActive
                )
            },

            content = { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .imePadding()
                        .background(MaterialTheme.colorScheme.background)
                ) {
                    // The outer column fills the box. Only the inner column scrolls, so the search
                    // field scrolls away together with the list.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState())
                        ) {
                            EditionSearchView(searchText)

                            // The filter is a case-insensitive substring match on name or country.
                            // With empty search text every edition passes, because any string
                            // contains "". Typing "de" keeps an edition named "Deutschland" and
                            // one whose country is "DE".
                            val filteredEditions = editions.filter {
                                it.name.lowercase(Locale.getDefault()).contains(
                                    searchText.value.text.lowercase(Locale.getDefault())
                                ) || it.country.lowercase(Locale.getDefault()).contains(searchText.value.text.lowercase(Locale.getDefault()))
                            }

                            // A key is built for each row so it can be compared with `localeKey`.
                            // For example, lang "EN" with country "us" gives "en_US".
                            filteredEditions.forEach { edition ->
                                val currentLocaleKey = "${edition.lang.lowercase(Locale.getDefault())}_${
                                    edition.country.uppercase(Locale.getDefault())
                                }"

                                // `localeKey` is passed as the selected id for every row, so any
                                // row can compare itself against it.
                                EditionListItem(edition = edition, selectedEditionId = localeKey) {
                                    // This flag only ever turns on, never back off, so choosing
                                    // the original edition again leaves OK enabled. The comparison
                                    // runs before `updateLocale`, whose coroutine changes
                                    // `localeKey`. Keys look like "en_US": lowercase language,
                                    // underscore, uppercase country.
                                    if (isLanguageChanged.value == false && currentLocaleKey != localeKey) {
                                        // Writing this state recomposes the bottom bar and can
                                        // enable OK.
                                        isLanguageChanged.value = true
                                    }
                                    // This call runs on every tap, including a tap on the edition
                                    // that is already selected.
                                    viewModel.updateLocale(
                                        edition.lang,
                                        edition.country
                                    )
                                }
                            }
                        }
                    }

                    // This comes after the column inside the `Box`, so the spinner is drawn on top
                    // of the list, centred in it.
                    if (isLoading) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.onSurface)
                    }
                }
            },

            )
    }

    /**
     * The screen is built entirely in Compose. `ChangeEditionView` is called without arguments, so
     * its default `hiltViewModel()` supplies the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SquidTheme {
                ChangeEditionView()
            }
        }
    }
}
