package co.garvolio.squid.utils

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import java.util.Locale

object DensityUtils {

    /**
     * Keeps the app at the device's stable density, whatever display size the user has picked.
     */
    fun wrapContext(base: Context): Context {
        val config = Configuration(base.resources.configuration)
        config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        return base.createConfigurationContext(config)
    }

    /**
     * Makes the edition's language and country the locale of the app and its resources.
     */
    fun applyLocale(context: Context, language: String, country: String) {
        val locale = Locale(language, country)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
