/*
 * Lays out menu rows that share one look: onPrimary labelLarge text with 16 dp padding, an
 * optional 24 dp icon, and a 0.5 dp half-transparent gray divider under each row. MenuItem and
 * MenuIconItem are plain clickable rows. The two switch rows keep their own toggle state, seeded
 * from checked on first composition, and report each flip to onCheckedChange. MenuItemWithDropdown
 * turns a map of label to action into dropdown entries. It closes the menu before running the
 * chosen action.
 */
package co.garvolio.squid.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Parameter-less composables for the menu.
 */

// Drop-down arrow tinted with the onPrimary color.
@Composable
fun DropDownArrowIcon() {
    // Tinted onPrimary, unlike the untinted arrow that MenuItemWithDropdown draws.
    Icon(
        imageVector = Icons.Default.ArrowDropDown,
        contentDescription = "",
        tint = MaterialTheme.colorScheme.onPrimary,
    )
}

/**
 * iconRes must be a drawable resource id that painterResource can load. The icon gets 16 dp start
 * padding and is centred vertically against the text.
 */
@Composable
fun MenuIconItem(text: String, iconRes: Int, onClick: () -> Unit = {}) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the Row is clickable. Because the Text fills the remaining width, the tap target
        // spans the whole row but not the divider below it.
        Row(
            modifier = Modifier.clickable { onClick() },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                painterResource(iconRes), "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically)
                    .size(24.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Start
            )
        }
        // Half-alpha gray at 0.5 dp; every row composable in this file ends with this same
        // divider.
        HorizontalDivider(
            color = Color.Gray.copy(alpha = .5f),
            thickness = .5.dp
        )
    }
}

/**
 * Same as MenuIconItem without the icon, so the text starts at its own 16 dp padding.
 */
@Composable
fun MenuItem(text: String, onClick: () -> Unit = {}) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.clickable { onClick() },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Start
            )
        }
        HorizontalDivider(
            color = Color.Gray.copy(alpha = .5f),
            thickness = .5.dp
        )
    }
}

/**
 * checked is read only when isChecked is first remembered; later values passed for checked do not
 * move the switch.
 */
@Composable
fun MenuItemIconSwitch(
    text: String,
    iconRes: Int,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    var isChecked by remember {
        mutableStateOf(checked)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painterResource(iconRes), "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically)
                    .size(24.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
            Text(
                text = text,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Start
            )
            Spacer(Modifier.weight(1f))
            // onCheckedChange runs before isChecked is updated, so if the callback throws, the
            // switch keeps its old position. The row itself is not clickable; only the switch
            // toggles.
            Switch(
                checked = isChecked,
                onCheckedChange = {
                    onCheckedChange.invoke(it)
                    isChecked = it
                },
                modifier = Modifier.padding(end = 16.dp),
                colors = SwitchDefaults.colors(
                    checkedTrackColor = MaterialTheme.colorScheme.primaryContainer
                )
            )
        }
        HorizontalDivider(
            color = Color.Gray.copy(alpha = .5f),
            thickness = .5.dp
        )
    }

}

/**
 * Each map entry becomes one dropdown item, in the map's iteration order. The key is the label
 * shown and the value runs on selection. An empty map opens an empty menu.
 */
@Composable
fun MenuItemWithDropdown(
    text: String,
    listMap: Map<String, () -> Unit>
) {
    // Local state that starts false each time this row enters composition.
    var expanded by remember {
        mutableStateOf(false)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Start
            )
            Spacer(Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // The arrow opens the menu; it has a null contentDescription and the default tint.
                IconButton(onClick = {
                    expanded = true
                }
                ) {
                    Icon(Icons.Default.ArrowDropDown, contentDescription = null)
                }
                // Tapping outside or pressing back clears expanded through onDismissRequest.
                DropdownMenu(expanded = expanded, onDismissRequest = {
                    expanded = false
                }) {
                    listMap.forEach {
                        // expanded is cleared before the action runs, so the menu is told to close
                        // whatever the action then does.
                        DropdownMenuItem(
                            text = { Text(text = it.key) },
                            onClick = {
                                expanded = false
                                it.value.invoke()
                            })
                        // A default divider follows every item, including the last.
                        HorizontalDivider()
                    }
                }
            }
        }
        HorizontalDivider(
            color = Color.Gray.copy(alpha = .5f),
            thickness = .5.dp
        )
    }
}

/**
 * Same as MenuItemIconSwitch without the icon: checked seeds the local state once, and the
 * callback runs before that state changes.
 */
@Composable
fun MenuItemWithSwitch(
    text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit = {}
) {
    var isChecked by remember {
        mutableStateOf(checked)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Start
            )
            Spacer(Modifier.weight(1f))
            Switch(
                checked = isChecked,
                onCheckedChange = {
                    onCheckedChange.invoke(it)
                    isChecked = it
                },
                modifier = Modifier.padding(end = 16.dp),
                colors = SwitchDefaults.colors(
                    checkedTrackColor = MaterialTheme.colorScheme.primaryContainer
                )
            )
        }
        HorizontalDivider(
            color = Color.Gray.copy(alpha = .5f),
            thickness = .5.dp
        )
    }
}
