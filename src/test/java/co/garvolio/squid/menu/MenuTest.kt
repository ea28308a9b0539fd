/*
 * Drives MenuActivity and its Compose screens under Robolectric and checks each menu entry by what
 * it starts, stores or sends to the server. Helpers find nodes by text, scroll before tapping,
 * find a row's switch by its vertical position, and poll with until, which idles the main looper
 * so that results posted from IO threads arrive. Several tests change process-wide state: SDK_INT,
 * the default time zone, night mode, AppCompat's delegate list and Firebase auth. They reset it at
 * the start or in finally blocks, since that state outlives one test. The login tests open the
 * menu on its login route and use a second sign-in to check that device credentials follow the
 * account.
 */
package co.garvolio.squid.menu

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.main.menu.MenuActivity
import co.garvolio.squid.app.main.menu.MenuViewModel
import co.garvolio.squid.app.main.tab
import co.garvolio.squid.deviceSetUp
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.screen
import co.garvolio.squid.show
import co.garvolio.squid.showNext
import co.garvolio.squid.standIn
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit builds a new instance for each test, so each test gets its own graph.
     */
    private val g = DataGraph()

    /**
     * Settings fetched through g.network for the current token, to see what the server holds
     * rather than what the app cached.
     */
    private fun settings() = runBlocking { g.network.fetchSettings(g.userPreferences.credentialsToken).getOrThrow().result!! }

    private fun menu(intent: Intent? = null) = show(MenuActivity::class.java, intent)

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call yields the
     * next start in order.
     */
    private fun started(): Intent = shadowOf(g.context as android.app.Application).nextStartedActivity

    /** Menu items and the login form sit in scrolling columns: what is below the fold is scrolled to first. */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** The switch on the row of a menu item: the one level with its text. */
    private fun switchOf(text: String): SemanticsNodeInteraction {
        // Centre height of the item's text, measured after scrolling so it matches the switch
        // positions read next.
        val y = compose.onNodeWithText(text).performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
        // Picks the toggleable node whose centre is vertically closest to the text. minBy throws
        // if the screen has no toggleable node at all.
        val id = compose.onAllNodes(isToggleable()).fetchSemanticsNodes().minBy { abs(it.boundsInRoot.center.y - y) }.id
        // Matched by semantics id, so later calls keep pointing at that same switch.
        return compose.onNode(SemanticsMatcher("the switch of $text") { it.id == id })
    }

    /** Waits for what the app does on IO threads and then posts to the main looper. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }

    /**
     * With substring set, the text also matches when it is part of a longer message.
     */
    private fun waitFor(text: String, substring: Boolean = false) =
        until { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun blockedSourcesAreListedAndUnblocked() {
        // Blocks source 2 directly through the api, so the blocked list starts with one entry.
        runBlocking { g.signUp(); g.api.manageSources(null, "2", g.userPreferences.credentialsToken) }
        show(MainActivityKt::class.java)
        // Goes in through the main screen's menu button, so MenuActivity is started the way a user
        // reaches it.
        compose.onNodeWithContentDescription("menu").performClick()
        assertTrue(showNext() is MenuActivity)
        compose.onNodeWithText("Blocked sources").performClick()
        waitFor("Sample Times")
        compose.onNodeWithText("Unblock").performClick()
        // Waits for the server's list to be empty before checking the empty-state text.
        until { settings().blockedSources!!.isEmpty() }
        compose.onNodeWithText("You have not blocked any source.").assertExists()
    }

    @Test
    fun fromApi33PushNotificationsOpenTheAppsSystemSettings() {
        // No sign-up here: on the default SDK this entry only opens system settings.
        menu()
        compose.onNodeWithText("Push notifications").performClick()
        // A "package:" URI with the app's own package opens this app's details page.
        val intent = started()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:${g.context.packageName}", intent.dataString)
    }

    @Test
    fun belowApi33ThePushSwitchSendsTheTokenAndTimezoneAndNoTokenWhenOff() {
        runBlocking { g.signUp() }
        val sdk = Build.VERSION.SDK_INT
        val zone = TimeZone.getDefault()
        // Robolectric runs whole only on SDK 35: the menu is shown as on API 32, where push is a switch
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        // Kolkata is UTC+5:30 with no daylight saving, so the expected offset is 5*3600 + 30*60 =
        // 19800 seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            menu()
            // The token Firebase gives this process, which the server must hold once push is on.
            val token = FirebaseMessaging.getInstance().token.result
            // The switch starts on. The first click turns push off and the second turns it back
            // on, after which the server must hold the token.
            switchOf("Push notifications").assert(isOn()).performClick()
            switchOf("Push notifications").performClick()
            until { settings().fcmToken == token }
            assertEquals(5 * 3600L + 30 * 60, settings().timezone)
            // Turned off again, after which the server's token must become null.
            switchOf("Push notifications").performClick()
            until { settings().fcmToken == null }
        } finally {
            // Restored in finally so that later tests see the real SDK level and time zone even if
            // an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun feedbackIsSentAndThanked() {
        runBlocking { g.signUp() }
        menu()
        compose.onNodeWithText("Feedback").performClick()
        // The feedback screen has a single text field, so hasSetTextAction finds it.
        compose.onNode(hasSetTextAction()).performTextInput("More local news, please")
        compose.onNodeWithText("Send").performClick()
        until { "More local news, please" in standIn.feedback }
        compose.onNodeWithText("Thank you!").assertExists()
        // Back returns to the menu list, where the Feedback item shows again.
        compose.onNodeWithText("Back").performClick()
        compose.onNodeWithText("Feedback").assertExists()
    }

    @Test
    @Config(qualifiers = "h800dp")
    fun aFeedStyleIsKeptAndTheMainScreenRestarted() {
        menu()
        compose.onNodeWithText("Feed style").performClick()
        // The three style options are checked by content description, not by text.
        listOf("Default", "Compact", "Text under").forEach { compose.onNodeWithContentDescription(it).assertExists() }
        compose.onNodeWithText("Compact").performClick()
        compose.onNodeWithText("OK").performClick()
        assertEquals(FeedStyle.COMPACT, g.userPreferences.feedStyle)
        val intent = started()
        assertEquals(MainActivityKt::class.java.name, intent.component!!.className)
        // The flags must be exactly these two: the main screen is restarted as a new task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
    }

    /** Robolectric never destroys the activities of a test, so AppCompat would remake those of other tests too. */
    private fun forgetActivities() =
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()

    @Test
    fun darkModeIsKeptForTheNextStartAndTheThemeTurnsDark() {
        // Cleared first, so the night-mode change does not recreate activities left over from
        // earlier tests.
        forgetActivities()
        val light = menu()
        try {
            switchOf("Dark mode").performClick()
            // Lets the recreation that the night-mode change posts run.
            ShadowLooper.idleMainLooper()
            // what SquidApplication reads at start
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, PreferenceManager.getDefaultSharedPreferences(g.context).getInt("DARK_MODE", 0))
            // the menu is made again in the night configuration, which SquidTheme turns dark
            val dark = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
            // The first menu was destroyed, and the single resumed activity is a new MenuActivity.
            assertTrue(light.isDestroyed && dark is MenuActivity)
            assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            switchOf("Dark mode").assert(isOn())
        } finally {
            // Reset in finally so that later tests start in light mode with no stale delegates.
            forgetActivities()
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    @Test
    fun theVideoCarouselSwitchKeepsTheChoice() {
        menu()
        switchOf("Video carousel").assert(isOn()).performClick()
        // The switch starts on, and one click stores false.
        assertEquals(false, g.userPreferences.videoCarouselEnabled)
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    fun theVideoCarouselSwitchShowsOnlyForRegionalEditions() {
        menu()
        // Dark mode is checked so that the missing carousel row is not just an unrendered menu.
        compose.onNodeWithText("Dark mode").assertExists()
        compose.onNodeWithText("Video carousel").assertDoesNotExist()
    }

    @Test
    fun inviteFriendsOpensTheShareSheet() {
        menu()
        tap("Invite friends")
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("I get my news with Squid"))
    }

    @Test
    fun socialLinksOpenTheEditionsPagesAndTheApps() {
        runBlocking { g.signUp() }
        val vm = ViewModelProvider(menu())[MenuViewModel::class.java]
        // The social links depend on settings loaded asynchronously, so the test waits until the
        // view model has a Facebook URL.
        until { vm.facebookUrl.value != "" }
        tap("Squid on Facebook")
        // The Facebook link is built from the server URL plus the edition, while the Instagram and
        // TikTok links are fixed.
        assertEquals(standIn.url + "pages/en-int", started().dataString)
        tap("Squid on Instagram")
        assertEquals("http://instagram.com/_u/example.newsapp", started().dataString)
        tap("Squid on TikTok")
        assertEquals("https://www.tiktok.com/@example_news", started().dataString)
    }

    /**
     * Depth-first search through the view tree for the first WebView, or null if there is none.
     * The lambda's g is the ViewGroup and shadows the field g.
     */
    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun thePrivacyPageLoadsInAWebView() {
        val activity = menu()
        tap("Privacy and conditions")
        // Lets Compose finish navigating to the privacy page before the WebView is searched for.
        compose.waitForIdle()
        assertEquals("https://www.example.com/privacy", shadowOf(activity.window.decorView.webView()).lastLoadedUrl)
    }

    @Test
    fun aboutShowsTheInstalledVersion() {
        menu()
        tap("About Squid")
        compose.onNodeWithText("Squid 3.15.3").assertExists()
    }

    @Test
    fun manageConsentShowsTheConsentForm() {
        menu()
        tap("Manage consent")
        // The consent dialog is posted to the main looper, so it is idled before the latest dialog
        // is read.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The menu opened on the login route, as the sign-up promo of the main screen opens it. */
    private fun login(): ActivityController<MenuActivity> {
        deviceSetUp()
        val intent = Intent(g.context, MenuActivity::class.java).putExtra(MenuActivity.NAV_REDIRECT_EXTRA, "login")
        // setup runs create, start and resume. The controller is returned so that tests can tear
        // down or recreate the activity.
        return Robolectric.buildActivity(MenuActivity::class.java, intent).setup()
    }

    /**
     * Finds a text field by its label text.
     */
    private fun type(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    private fun signUpWithEmail(email: String, password: String) {
        tap("or sign up with email")
        type("Email", email)
        type("Password", password)
        type("Confirm Password", password)
        // The form's only toggleable node must be on before Sign Up is tapped.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        tap("Sign Up")
    }

    @Test
    fun anAccountMadeWithEmailGivesItsDeviceCredentialsToAnotherInstallThatSignsIn() {
        runBlocking { g.signUp() }
        // The device id is taken before the email account exists, so it can be compared after
        // signing in again.
        val device = g.userPreferences.credentials!!.id
        val first = login()
        signUpWithEmail("reader@mail.example", "Secret1!")
        // A successful sign-up finishes the login screen and starts the main screen.
        until { first.get().isFinishing }
        assertEquals(MainActivityKt::class.java.name, started().component!!.className)
        // The first screen is torn down, and the Firebase sign-out plus cleared credentials leave
        // the app as a new install.
        first.pause().stop().destroy()
        Firebase.auth.signOut()
        g.userPreferences.credentials = null
        val second = login()
        tap("I already have an account")
        type("Email", "reader@mail.example")
        type("Password", "Secret1!")
        tap("Sign In")
        until { second.get().isFinishing }
        // Signing in gives back the original device id, so the credentials follow the account.
        assertEquals(device, g.userPreferences.credentials!!.id)
        assertEquals(MainActivityKt::class.java.name, started().component!!.className)
    }

    @Test
    fun loginErrorsShowInASnackbarAndBackLeadsToTheMenu() {
        runBlocking { g.signUp() }
        val menu = login()
        signUpWithEmail("nobody@mail.example", "secret")
        // The six-character password is rejected with a message about the 8-character minimum.
        waitFor("The password needs at least 8 characters", substring = true)
        // the snackbar covers the bottom of the form until it times out
        compose.mainClock.advanceTimeBy(10_000)
        tap("I already have an account")
        tap("Sign In")
        // Signing in with an address that has no account shows this message.
        waitFor("There is no account with this email address.")
        // the redirect to the login route is navigated once, not again when the menu is remade (rotation, dark mode)
        compose.onNodeWithContentDescription("Back").performClick()
        // After recreate the menu list shows, not the login form again.
        menu.recreate()
        compose.onNodeWithText("Blocked sources").assertExists()
    }

    @Test
    fun aKnownAddressIsSentAResetMail() {
        // Makes an account for the address and signs out, so that only the reset path is
        // exercised.
        Firebase.auth.createUserWithEmailAndPassword("forgetful@mail.example", "Secret1!")
        Firebase.auth.signOut()
        login()
        tap("I already have an account")
        type("Email", "forgetful@mail.example")
        tap("Forgot password?")
        waitFor("We have sent you an email to reset your password.")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLoginLabelsAndTheTopicsPillsStandOutInTheLightAndTheDarkTheme() {
        /** The label or text in the middle of [node] stands out from what fills most of it: its container or the background. */
        fun assertStandsOut(screen: Bitmap, node: SemanticsNodeInteraction) {
            val bounds = node.fetchSemanticsNode().boundsInWindow
            // r is half the node height. Rows are sampled from top + r/2 to bottom - r/2 and
            // columns from left + r to right - r; for a node 40 px high that means rows top+10 to
            // bottom-10 and columns left+20 to right-20.
            val r = (bounds.height / 2).toInt()
            val pixels = (bounds.top.toInt() + r / 2 until bounds.bottom.toInt() - r / 2)
                .flatMap { y -> (bounds.left.toInt() + r until bounds.right.toInt() - r).map { screen.getPixel(it, y) } }
            // The most frequent colour is taken as the container, and some pixel must reach a
            // contrast of at least 3.0 against it. A node too small for the inset leaves no
            // pixels, and maxOf then throws.
            val container = pixels.groupingBy { it }.eachCount().maxBy { it.value }.key
            assertTrue(pixels.maxOf { ColorUtils.calculateContrast(it, container) } >= 3.0)
        }
        try {
            // Both themes run in one test. Activities are forgotten each round so that only this
            // round's screens react to the mode.
            for (mode in listOf(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES)) {
                forgetActivities()
                AppCompatDelegate.setDefaultNightMode(mode)
                val form = login()
                tap("I already have an account")
                // hasClickAction restricts the match to a clickable node with this text.
                val signIn = compose.onNode(hasClickAction() and hasText("Sign In")).performScrollTo()
                val forgot = compose.onNode(hasClickAction() and hasText("Forgot password?")).performScrollTo()
                form.get().screen().let { assertStandsOut(it, signIn); assertStandsOut(it, forgot) }
                form.pause().stop().destroy()
                // The main screen needs a signed-up user, and sessionCount is set to 1 before it
                // is built.
                runBlocking { g.signUp() }
                g.appPreferences.sessionCount = 1
                val main = Robolectric.buildActivity(MainActivityKt::class.java).setup()
                compose.onNodeWithText("Topics").performClick()
                waitFor("Selected")
                // The Selected pill on the Topics screen must stand out in both themes.
                assertStandsOut(main.get().screen(), compose.tab("Selected"))
                main.pause().stop().destroy()
            }
        } finally {
            forgetActivities()
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    @Test
    fun theGoogleAndFacebookButtonsStartTheirSignInScreensAndTheFacebookResultSignsIn() {
        // a device creates the manifest's providers when the app starts; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        Firebase.auth.signOut()
        val menu = login().get()
        tap("Continue with Google")
        // The Google button starts SignInHubActivity for a result.
        assertEquals(SignInHubActivity::class.java.name, shadowOf(menu).nextStartedActivityForResult.intent.component!!.className)
        tap("Continue with Facebook")
        val facebook = shadowOf(menu).nextStartedActivityForResult.intent
        assertEquals(FacebookActivity::class.java.name, facebook.component!!.className)
        // The login request is read back out of the Facebook intent, so that the result built
        // below matches it.
        val request = facebook.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable(LoginFragment.EXTRA_REQUEST, LoginClient.Request::class.java)!!
        // The token carries the request's permissions, and its other optional fields are null.
        val token = AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-user", request.permissions, null, null, null, null, null, null)
        // Delivers RESULT_OK with a token result, the reply the Facebook activity is expected to
        // give.
        shadowOf(menu).receiveResult(facebook, Activity.RESULT_OK,
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        until { menu.isFinishing }
        assertEquals(MainActivityKt::class.java.name, started().component!!.className)
        // The Facebook result must leave a Firebase user signed in.
        assertEquals(true, Firebase.auth.currentUser != null)
    }
}
