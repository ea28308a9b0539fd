package co.garvolio.squid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import androidx.compose.ui.platform.AndroidUiDispatcher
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
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWebView
import standin.StandInServer

private var server: StandInServer? = null
private val stopServer = Runnable { server?.stop(); server = null }

/**
 * The stand-in server of the test run, on the port that the build reserved for it (squid.server). Robolectric loads
 * the test classes once per sandbox (a test in another graphics mode gets its own): the sandbox that asks takes the port.
 */
val standIn: StandInServer
    get() {
        val owner = System.getProperties()
        if (owner["standin.stop"] !== stopServer) (owner.put("standin.stop", stopServer) as Runnable?)?.run()
        return server ?: StandInServer.start(URI(BuildConfig.SERVER_URL).port).also { server = it }
    }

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

/** The host device: it has a WebView, as the app requires, and its network is on Wi-Fi with internet. */
fun deviceSetUp() {
    ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
    val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

/** Creates and shows an activity of the app for [intent], as the system would, with the main looper run. */
fun <T : Activity> show(cls: Class<T>, intent: Intent? = null): T {
    deviceSetUp()
    resumeComposeDispatcher()
    return Robolectric.buildActivity(cls, intent).setup().get().also { ShadowLooper.idleMainLooper() }
}

/** What the activity's window shows, drawn as the device draws it (Robolectric's native graphics). */
fun Activity.screen(): Bitmap = window.decorView.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).also { b -> it.draw(Canvas(b)) } }

/** Shows the activity that the app last asked to start, or fails when it asked for none. */
fun showNext(): Activity {
    val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        ?: throw AssertionError("no activity was started")
    @Suppress("UNCHECKED_CAST")
    return show(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}

/** WorkManager as the app configures it (its HiltWorkerFactory), running work at once on the calling thread. */
fun testWorkManager(): androidx.work.WorkManager {
    val app = ApplicationProvider.getApplicationContext<Context>()
    androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder()
        .setWorkerFactory((app as androidx.work.Configuration.Provider).workManagerConfiguration.workerFactory)
        .setExecutor(androidx.work.testing.SynchronousExecutor()).build())
    return androidx.work.WorkManager.getInstance(app)
}

/**
 * Robolectric drops the main looper's messages after each test, while Compose's main dispatcher lives on from test to
 * test: when it was waiting for a dropped message, it never runs again and no later composition goes idle. It is
 * handed its dispatch again.
 */
private fun resumeComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    fun field(name: String) = dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
    if (field("scheduledTrampolineDispatch") == true) (field("handler") as Handler).post(field("dispatchCallback") as Runnable)
}
