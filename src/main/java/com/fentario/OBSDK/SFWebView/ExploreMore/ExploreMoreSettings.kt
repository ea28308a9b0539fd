/*
 * Holds how many times the explore-more view may be shown and the timer interval between shows,
 * read from a JSON settings object.
 */
package com.fentario.OBSDK.SFWebView.ExploreMore

import org.json.JSONObject

data class ExploreMoreSettings(val maxShowCount: Int,
                               val showTimerInterval: Long) {
    companion object {
        val DEFAULT = ExploreMoreSettings(
            maxShowCount = 3,
            showTimerInterval = 300
        )
        /**
         * A missing or unconvertible key falls back to DEFAULT, so an empty JSONObject yields
         * maxShowCount 3 and showTimerInterval 300.
         */
        fun from(settings: JSONObject): ExploreMoreSettings {
            return ExploreMoreSettings(
                maxShowCount = settings.optInt(
                    "exploreMoreAppFrequencyCount",
                    DEFAULT.maxShowCount
                ),
                showTimerInterval = settings.optLong(
                    "exploreMoreAppFrequencyInterval",
                    DEFAULT.showTimerInterval
                )
            )
        }
    }
}
