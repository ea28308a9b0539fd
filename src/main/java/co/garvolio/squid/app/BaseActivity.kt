package co.garvolio.squid.app

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the app's activities (the Hilt bases and the onboarding, login, menu and main
 * screens extend it).
 */
abstract class BaseActivity : AppCompatActivity()
