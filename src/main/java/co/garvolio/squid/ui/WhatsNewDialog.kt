/*
 * Shows a full-screen What's New overlay. WhatsNewDialog paints the screen primary, then opens a
 * Dialog without the platform width limit. It dims the window with a 70% black Surface and stacks
 * a title, the caller's content and a Not now button. Back, a tap outside and the button all call
 * onDismiss. The dialog stays on screen until the caller stops composing it.
 */
package co.garvolio.squid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.garvolio.squid.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Content of the "Not now" button in the What's New dialog; declared on
 * `RowScope` because it fills a button's content slot.
 */

@Composable
fun RowScope.NotNowButtonText() {
    Text(
        text = stringResource(R.string.not_now),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelLarge,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun WhatsNewDialog(
    onDismiss: () -> Unit,
    content: @Composable (modifier: Modifier) -> Unit,
) {
    // The primary background fills the screen behind the dialog window.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.TopStart,
    ) {
        // usePlatformDefaultWidth = false lets the dialog window grow past the platform's default
        // width, so the Surface can fill the screen.
        Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false,
            ),
        ) {
            // Black at 0.7 alpha dims whatever shows through behind the content.
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
                color = Color.Black.copy(alpha = 0.7F),
            ) {
                // Sized to the whole screen and centred within the enclosing Box
                Column(
                    modifier = Modifier
                        .width(LocalConfiguration.current.screenWidthDp.dp)
                        .height(LocalConfiguration.current.screenHeightDp.dp)
                        .align(Alignment.Center)
                        .padding(top = 128.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title centres itself; the column otherwise aligns its children to the
                    // start.
                    Text(
                        text = stringResource(R.string.whats_new_title),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.headlineMedium,
                        textAlign = TextAlign.Center,
                    )
                    // content receives a modifier that is already centred with 16 dp top padding;
                    // the caller must apply it to get that placement.
                    content(
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 16.dp),
                    )
                    // Not now only calls onDismiss; closing is left to the caller.
                    Button(
                        onClick = { onDismiss() },
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                    ) {
                        NotNowButtonText()
                    }
                }
            }
        }
    }
}
