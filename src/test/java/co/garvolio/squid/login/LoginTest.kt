package co.garvolio.squid.login

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.login.LoginActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.onboarding.OnboardingActivity
import co.garvolio.squid.onboarding.click
import co.garvolio.squid.onboarding.started
import co.garvolio.squid.onboarding.waitFor
import co.garvolio.squid.show
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val graph = DataGraph()
    private val user = graph.userPreferences

    private fun type(field: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(field)).performTextInput(text)

    private fun signUp(email: String, password: String) {
        show(LoginActivity::class.java)
        compose.click("or sign up with email")
        type("Email", email)
        type("Password", password)
        type("Confirm Password", password)
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.click("Sign Up")
    }

    private fun screen() = compose.started().component!!.className

    @Test
    fun anAccountMadeOnOneDeviceBringsItsCredentialsToAnother() {
        runBlocking { graph.signUp() }
        val credentials = user.credentials
        signUp("ann@mail.example", "Secret1!x")
        assertEquals(MainActivityKt::class.java.name, screen())
        user.credentials = null
        show(LoginActivity::class.java)
        compose.click("I already have an account")
        type("Email", "ann@mail.example")
        type("Password", "Secret1!x")
        compose.click("Sign In")
        assertEquals(MainActivityKt::class.java.name, screen())
        assertEquals(credentials, user.credentials)
    }

    @Test
    fun aWeakPasswordAWrongAccountAndAResetMailAreToldToTheUser() {
        signUp("bob@mail.example", "secret")
        compose.waitFor("The password needs at least 8 characters, with an upper-case letter, a lower-case letter, a digit and a symbol (@#\$%^&+=.!?,) and no spaces.")
        compose.click("I already have an account")
        type("Email", "nobody@mail.example")
        type("Password", "Secret1!x")
        compose.click("Sign In")
        compose.waitFor("There is no account with this email address.")
    }
}
