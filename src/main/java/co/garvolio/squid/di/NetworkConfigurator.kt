package co.garvolio.squid.di

import okhttp3.OkHttpClient

/**
 * The build's own additions to the API client; the release build adds none.
 */
object NetworkConfigurator {
    fun configure(builder: OkHttpClient.Builder) {}
}
