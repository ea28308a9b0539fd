package co.garvolio.squid.login

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.main.menu.MenuActivity
import co.garvolio.squid.show
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Sign-in as the menu's login route offers it (MenuTest has the e-mail accounts, the errors and the provider screens). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun login() = show(MenuActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MenuActivity::class.java)
        .putExtra(MenuActivity.NAV_REDIRECT_EXTRA, "login"))

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }

    @Test
    fun aKnownAddressIsSentAResetMail() {
        Firebase.auth.createUserWithEmailAndPassword("forgetful@mail.example", "Secret1!")
        Firebase.auth.signOut()
        login()
        tap("I already have an account")
        compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput("forgetful@mail.example")
        tap("Forgot password?")
        until { compose.onAllNodesWithText("We have sent you an email to reset your password.").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theFacebookResultSignsInAndOpensTheMainScreen() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        Firebase.auth.signOut()
        val menu = login()
        tap("Continue with Facebook")
        val facebook = shadowOf(menu).nextStartedActivityForResult.intent
        val request = facebook.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable(LoginFragment.EXTRA_REQUEST, LoginClient.Request::class.java)!!
        val token = AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-user", request.permissions, null, null, null, null, null, null)
        shadowOf(menu).receiveResult(facebook, Activity.RESULT_OK,
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        until { menu.isFinishing }
        assertEquals(MainActivityKt::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertEquals(true, Firebase.auth.currentUser != null)
    }
}
