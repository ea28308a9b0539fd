/*
 * Covers where the launcher sends a user and which edition a device locale maps to. The launcher
 * tests show LaunchActivity, which finishes at once, and take the next started activity. That is
 * onboarding for a new user and the main screen once signed up. The edition tests set a locale
 * through Robolectric qualifiers and read the lowercase language and country that a fresh
 * UserPreferences derives from it.
 */
package co.garvolio.squid.app

import co.garvolio.squid.DataGraph
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.app.onboarding.OnboardingStepsActivity
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.show
import co.garvolio.squid.showNext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun aNewUserIsSentFromTheLauncherToOnboarding() {
        val launch = show(LaunchActivity::class.java)
        assertTrue(launch.isFinishing)
        val onboarding = showNext()
        assertTrue(onboarding is OnboardingStepsActivity && !onboarding.isFinishing)
    }

    @Test
    fun aRegisteredUserIsSentFromTheLauncherToTheMainScreen() {
        runBlocking { DataGraph().signUp() }
        show(LaunchActivity::class.java)
        val main = showNext()
        assertTrue(main is MainActivityKt && !main.isFinishing)
    }

    private fun edition() = UserPreferences(RuntimeEnvironment.getApplication()).let { it.language to it.country }

    @Test
    @Config(qualifiers = "hi-rIN")
    fun aListedLanguagePicksItsRegion() = assertEquals("hi" to "in", edition())

    @Test
    @Config(qualifiers = "es-rMX")
    fun theCountryPicksTheRegionOfALanguageWithSeveral() = assertEquals("es" to "mx", edition())

    @Test
    @Config(qualifiers = "ja-rJP")
    fun anUnlistedLanguageGetsTheInternationalEnglishEdition() = assertEquals("en" to "int", edition())
}
