/*
 * Defines the app's navigation destinations as singleton objects. Each one passes a route pattern,
 * a title string and an icon drawable up to NavDestination2.
 */
package co.garvolio.squid.app.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.garvolio.squid.R

sealed class Screen(
    route: String,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int,
) : NavDestination2(route, titleRes, iconRes) {
    object Home : Screen(
        route = "home",
        titleRes = R.string.nav_home,
        iconRes = R.drawable.nav_home,
    )

    object SavedArticles : Screen(
        route = "bookmark",
        titleRes = R.string.nav_saved_articles,
        iconRes = R.drawable.nav_saved_articles,
    )

    /**
     * The {topicId} placeholder is a navigation argument. buildRoute fills it, so
     * buildRoute("tech") gives "categories/tech".
     */
    object Categories : Screen(
        route = "categories/{topicId}",
        titleRes = R.string.nav_manage_topics,
        iconRes = R.drawable.nav_categories,
    ) {
        fun buildRoute(topicId: String): String = "categories/$topicId"
    }

    object Search : Screen(
        route = "search",
        titleRes = R.string.search,
        iconRes = R.drawable.nav_search,
    )

    object Video : Screen(
        route = "video/{id}",
        titleRes = R.string.nav_video,
        iconRes = R.drawable.nav_video,
    ) {
        /**
         * The id is inserted as given, so buildRoute("42") yields "video/42", which matches the
         * video/{id} pattern.
         */
        fun buildRoute(id: String): String = "video/$id"
    }
}
