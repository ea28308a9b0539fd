/*
 * Builds the edition screens' search field and one row per edition. EditionSearchView keeps no
 * text of its own: it reads and writes the caller's MutableState<TextFieldValue>, so the caller
 * sees every keystroke and can clear or preset the query. Pressing the keyboard's search action
 * runs onSearchButtonClick and then hides the keyboard. EditionListItem builds a lang_COUNTRY id
 * from the edition and compares it with selectedEditionId. That one comparison decides both the
 * row's selected state and whether a checkmark is drawn.
 */
package co.garvolio.squid.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.garvolio.squid.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import co.garvolio.squid.models.Edition
import coil.compose.AsyncImage
import java.util.Locale

/**
 * Parameter-less composables for the edition screens' search bar that
 * only reference string resources, icons and theme tokens.
 */

// Search placeholder text.

@Composable
fun EditionSearchText() {
    // Comes from the search string resource in onPrimary, so it follows the app's locale and
    // theme.
    Text(
        text = stringResource(R.string.search),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodyMedium,
    )
}

// Search and Close icons, padded and sized alike.

@Composable
fun EditionSearchIcon() {
    // 16 dp padding on each side of a 24 dp icon gives a 56 dp square footprint; EditionCloseIcon
    // uses the same numbers, so either takes the same space.
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(24.dp),
    )
}

@Composable
fun EditionCloseIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(24.dp),
    )
}

@Composable fun EditionSearchView(
    state: MutableState<TextFieldValue>,
    onSearchButtonClick: (() -> Unit) = { /* noop */ }) {
    // Can be null when no software keyboard controller is available, which is why hiding uses a
    // safe call.
    val keyboard = LocalSoftwareKeyboardController.current
    // Each edit replaces state.value with a new TextFieldValue, which carries selection and
    // composition as well as text. singleLine with ImeAction.Search gives the keyboard a search
    // action instead of a newline key.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        singleLine = true,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        textStyle = MaterialTheme.typography.bodyMedium,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onPrimary,
            cursorColor = MaterialTheme.colorScheme.onPrimary,
            focusedContainerColor = Color.Transparent,
            unfocusedBorderColor = MaterialTheme.colorScheme.onPrimary,
            focusedBorderColor = MaterialTheme.colorScheme.onSurface,
            focusedLeadingIconColor = MaterialTheme.colorScheme.onSurface,
            unfocusedLeadingIconColor = MaterialTheme.colorScheme.onPrimary
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(
            onSearch = {
                onSearchButtonClick()
                keyboard?.hide()
            }
        ),
        placeholder = {
            Text(text = "Search")
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = "search"
            )
        },
        trailingIcon = {
            if (state.value != TextFieldValue("")) {
                // The clear button shows only while the value differs from an empty
                // TextFieldValue, a comparison that includes selection as well as text. Tapping it
                // writes an empty value, so the button is gone after the next recomposition.
                IconButton(
                    onClick = { state.value = TextFieldValue("") }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.cancel),
                        contentDescription = "cancel"
                    )
                }
            }
        }
    )
}

/**
 * selectedEditionId must use the same casing as the id built below. For example, lang "EN" with
 * country "us" gives "en_US"; a differently cased id leaves every row unselected.
 */
@Composable fun EditionListItem(edition: Edition, selectedEditionId: String, onClick: () -> Unit = {}) {
    with(edition) {
        // Edition id has the form lang_COUNTRY
        val id = "${lang.lowercase(Locale.getDefault())}_${country.uppercase(Locale.getDefault())}"
        // selectable makes the whole row clickable and reports its selected state to
        // accessibility; onClick also runs when the row is already selected.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .selectable(id == selectedEditionId, onClick = onClick),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The image path uses edition.country unchanged, not the upper-cased form in the id;
            // FillBounds stretches the loaded flag to the 32 dp square.
            AsyncImage(
                model = "https://cdn.example/android/flags/120x120/${edition.country}.png",
                contentDescription = "flag",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .height(32.dp)
                    .width(32.dp)
                    .align(Alignment.CenterVertically)
            )
            Text(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.onPrimary,
                text = name,
                style = MaterialTheme.typography.bodyMedium
            )
            // The weighted Spacer takes all free width and pushes the checkmark to the row's end;
            // unselected rows add neither.
            if (selectedEditionId == id) {
                Spacer(modifier = Modifier
                    .weight(1f, true))
                Image(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    painter = painterResource(id = R.drawable.checkmark),
                    contentDescription = "checkmark"
                )
            }
        }
        // Emitted as a sibling after the Row, so the caller's layout decides how the two stack.
        HorizontalDivider(
            thickness = 1.dp,
            color = Color.Gray
        )
    }
}
