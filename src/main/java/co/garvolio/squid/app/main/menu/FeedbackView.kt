/*
 * Shows a feedback form in which the user types a message, sends it through
 * MenuViewModel.sendFeedback, and then sees a thank-you dialog. The message text and the dialog
 * flag are held in remembered state local to FeedbackView. The send button reads the text and
 * flips the flag. The dialog then offers only one way out, which pops the back stack through the
 * NavController. The file-level lambdas supply the slot content for the placeholder, the dialog
 * title, the dialog text and the dialog button.
 */
package co.garvolio.squid.app.main.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import co.garvolio.squid.R
import co.garvolio.squid.ui.BottomButton

/**
 * The slot lambdas are created once per file and read their string resource only when invoked
 * inside composition.
 */
private val placeholderLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.feedback_hint))
}

private val backToFeedLambda: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.feedback_back))
}

private val thanksLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.feedback_thanks_title))
}

private val descriptionLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.feedback_thanks_text))
}

@Composable
fun FeedbackView(
    navController: NavController,
    menuViewModel: MenuViewModel = hiltViewModel()
) {
    // Created with remember rather than rememberSaveable, so a configuration change resets it to
    // false.
    val showDialog = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Starts as an empty TextFieldValue, so the send button starts disabled.
        val messageBody = remember { mutableStateOf(TextFieldValue("")) }
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            value = messageBody.value,
            onValueChange = { newMessage -> messageBody.value = newMessage },
            textStyle = MaterialTheme.typography.bodyMedium,
            colors = TextFieldDefaults.colors(focusedTextColor = Color.Black),
            placeholder = placeholderLambda
        )
        // The weight of 1f takes all leftover column height and pushes the button to the bottom.
        // With imePadding on the column, the button stays above the keyboard.
        Spacer(
            modifier = Modifier
                .weight(1f)
        )
        // Sending does not clear the field. Enabled tracks the text: "" disables the button and
        // "a" enables it. The click toggles the flag, which turns false into true on the first
        // send.
        BottomButton(
            modifier = Modifier.align(Alignment.End),
            onClick = {
                menuViewModel.sendFeedback(messageBody.value.text)
                showDialog.value = !showDialog.value
            },
            enabled = messageBody.value.text.isNotEmpty(),
            text = stringResource(R.string.feedback_send)
        )
        // Dismissing the dialog and pressing its button both call navigateUp, so closing the
        // dialog leaves this screen rather than returning to the form.
        if (showDialog.value) {
            AlertDialog(
                onDismissRequest = { navController.navigateUp() },
                confirmButton = {
                    TextButton(
                        onClick = { navController.navigateUp() },
                        content = backToFeedLambda
                    )
                },
                title = thanksLambda,
                text = descriptionLambda,
                containerColor = MaterialTheme.colorScheme.primary
            )
        }
    }
}
