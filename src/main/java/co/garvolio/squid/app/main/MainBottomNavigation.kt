/*
 * Draws the bottom tab bar from a list of destinations and routes its taps through a
 * NavController. The current back stack entry is observed as state, so on each recomposition every
 * tab is checked against the current destination and its parent graphs to decide which one is
 * highlighted. A tap on the tab already open goes first to the handler that the current-tab click
 * dispatcher holds, and otherwise pops back to Home. A tap on any other tab navigates there,
 * saving and restoring each tab's own state.
 */
package co.garvolio.squid.app.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import co.garvolio.squid.ui.LocalCurrentTabClickDispatcher

/**
 * Callers should pass the controller their NavHost uses, because the default remembered controller
 * is a separate instance.
 */
@Composable
fun MainBottomNavigation(
    modifier: Modifier = Modifier,
    controller: NavController = rememberNavController(),
    items: List<NavDestination2>,
) {
    val tabDispatcher = LocalCurrentTabClickDispatcher.current
    Surface(
        modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primary),
        color = MaterialTheme.colorScheme.primary,
        tonalElevation = 3.dp,
    ) {
        BottomNavigation(
            modifier.background(MaterialTheme.colorScheme.primary),
        ) {
            // Read as state so the bar recomposes whenever navigation changes the top entry. It is
            // null until a destination exists.
            val navBackStackEntry by controller.currentBackStackEntryAsState()
            val currentDestination = navBackStackEntry?.destination
            // A tab is highlighted when the current destination, or any graph that contains it,
            // has exactly the tab's route. With no destination, no tab is highlighted.
            items.forEach { screen ->
                val isSelected = currentDestination?.hierarchy?.any { it.route == screen.route } ?: false
                BottomNavigationItem(
                    selected = isSelected,
                    onClick = {
                        // Повторное нажатие на уже открытую вкладку
                        if (currentDestination?.hierarchy?.any {
                                // Reselection is looser than highlighting because a trailing
                                // "/{id}" is cut off first. For a tab route "item/{id}", any route
                                // starting with "item" counts as the open tab.
                                it.route == screen.route ||
                                        it.route?.startsWith(screen.route.removeSuffix("/{id}")) == true
                            } == true) {
                            // A handler registered for the current tab takes the tap. With no
                            // handler or no action, the stack is popped to Home, which stays on
                            // the stack because inclusive is false.
                            tabDispatcher.currentHandler()?.action?.invoke() ?: run {
                                controller.popBackStack(Screen.Home.route, false)
                            }
                        } else {
                            // Clears everything above the graph's start destination before
                            // pushing, so switching tabs never stacks tab upon tab.
                            controller.navigate(screen.route) {
                                // Возврат к начальному экрану графа с сохранением состояния вкладки
                                popUpTo(controller.graph.findStartDestination().id) {
                                    // Saves the state of the tab being left, so restoreState can
                                    // bring it back when that tab is chosen again.
                                    saveState = true
                                }
                                // Stops a second copy of the target from being pushed when it is
                                // already on top.
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    },
                    icon = {
                        Icon(
                            painter = painterResource(id = screen.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .size(28.dp)
                                .padding(vertical = 4.dp),
                            tint = if (isSelected) MaterialTheme.colorScheme.surfaceTint else MaterialTheme.colorScheme.onSecondary
                        )
                    },
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.primary),
                    label = {
                        Text(
                            text = stringResource(screen.titleRes),
                            color = if (isSelected) MaterialTheme.colorScheme.surfaceTint else MaterialTheme.colorScheme.onSecondary,
                            fontSize = 7.sp,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelSmall
                        )
                    },
                    selectedContentColor = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}
