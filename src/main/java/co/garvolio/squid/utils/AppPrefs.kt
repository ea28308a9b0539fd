package co.garvolio.squid.utils

import android.content.Context
import co.garvolio.squid.data.UserPreferences

object AppPrefs {

    /** Keeps the language of the edition the user picked. */
    fun setLanguage(context: Context, language: String) = UserPreferences(context).setLanguage(language)
}
