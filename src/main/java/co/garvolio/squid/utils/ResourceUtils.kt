package co.garvolio.squid.utils

import co.garvolio.squid.SquidApplication2

object ResourceUtils {

    /** The id of the app's drawable with this name, 0 when there is none. */
    @JvmStatic
    fun getDrawableId(name: String): Int {
        val app = SquidApplication2.instance
        return app.resources.getIdentifier(name, "drawable", app.packageName)
    }
}
