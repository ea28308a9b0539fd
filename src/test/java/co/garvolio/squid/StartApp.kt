package co.garvolio.squid

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import co.garvolio.squid.app.LaunchActivity
import co.garvolio.squid.app.deeplink.DeeplinkActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (README): starts the stand-in server and the app from its launcher in Robolectric, follows where
 * the app routes, prints the activity that shows and saves its screen to target/start.png.
 * -Dstart.link=<url> opens a deep link instead; -Dstart.user=registered starts as a registered user.
 * The default test run leaves it out; `mvn -B -q test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        if (System.getProperty("start.user") == "registered") runBlocking { DataGraph().signUp() }
        val link = System.getProperty("start.link")
        var activity: Activity =
            if (link.isNullOrEmpty()) show(LaunchActivity::class.java)
            else show(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        while (true) activity = runCatching { showNext() }.getOrNull() ?: break
        // lets the screen load what it fetches
        repeat(30) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Squid shows ${activity.javaClass.name} (screen saved to target/start.png)")
    }
}
