package co.garvolio.squid.utils

import android.content.Context
import co.garvolio.squid.data.UserPreferences

object LocaleUtils {

    /**
     * Makes the edition's language and country the user's edition (the current one becomes the
     * old one) and the locale of the app's resources.
     */
    fun setLocale(context: Context, language: String, country: String) {
        UserPreferences(context).updateLocale(language, country)
        DensityUtils.applyLocale(context, language, country)
    }
}
