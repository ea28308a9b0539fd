package co.garvolio.squid

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.garvolio.squid.data.SquidRepository
import co.garvolio.squid.data.SquidRepositoryImpl
import co.garvolio.squid.data.local.AnalyticsLocalStoreImpl
import co.garvolio.squid.data.settings.SettingsRepositoryImpl
import co.garvolio.squid.data.settings.SettingsRepositoryImpl2
import co.garvolio.squid.di.CoroutineModule
import co.garvolio.squid.di.DatabaseModule
import co.garvolio.squid.di.NetworkModule
import co.garvolio.squid.di.StorageModule
import java.net.URI
import standin.StandInServer

/** The stand-in server of the test run, on the port that the build reserved for it (squid.server). */
val standIn: StandInServer by lazy { StandInServer.start(URI(BuildConfig.SERVER_URL).port) }

/** The data layer, built as the app's DI modules build it. */
class DataGraph(val context: Context = ApplicationProvider.getApplicationContext()) {
    init {
        standIn
    }

    val api = NetworkModule.provideApiService(
        NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(), NetworkModule.provideGsonConverterFactory())
    )
    val remote = SquidRepository(api)
    val userPreferences = StorageModule.provideUserInfoManager(context)
    val appPreferences = StorageModule.provideDeviceStore(context)
    val repository = SquidRepositoryImpl(remote, CoroutineModule.provideIoDispatcher(), userPreferences, appPreferences)
    val network = SettingsRepositoryImpl2(api)
    val settings = SettingsRepositoryImpl(network, CoroutineModule.provideIoDispatcher(), userPreferences)
    val database by lazy { DatabaseModule.provideAnalyticsDatabase(context) }
    val analytics by lazy {
        AnalyticsLocalStoreImpl(
            context, DatabaseModule.provideAnalyticsDao(database), remote, CoroutineModule.provideIoDispatcher(),
            userPreferences, appPreferences
        )
    }

    /** Registers this device as onboarding does and keeps the credentials. */
    suspend fun signUp(topics: String = "040b,2b36,c11e") {
        userPreferences.credentials = repository.registerDevice(topics).getOrThrow().result!!.credentials
    }
}
