package co.garvolio.squid.utils

import co.garvolio.squid.SquidApplication2

object DisplayUtils {

    /**
     * The screen size in pixels as "<width>x<height>".
     */
    fun getScreenResolution(): String {
        val metrics = SquidApplication2.instance.resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }
}
