/*
 * Shows the app's settings menu as a Compose navigation graph inside one activity, with routes for
 * the menu list, blocked sources, feedback, privacy, about, feed style, login and account.
 * onCreate obtains LoginViewModel and MenuViewModel from the activity's ViewModelProvider, then
 * builds a Scaffold whose NavHost starts at "menu". MainScreen draws the menu items: some navigate
 * to other routes, some change settings through MenuViewModel, and some open external apps or
 * system settings through intents. The login and account routes share loginViewModel, and both
 * leave for MainActivityKt once sign-in completes or the user logs out. An optional NAV_REDIRECT
 * extra can open a given route directly on first creation.
 */
package co.garvolio.squid.app.main.menu

import android.app.UiModeManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.preference.PreferenceManager
import co.garvolio.squid.R
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.app.login.LoginViewModel
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.ui.MenuIconItem
import co.garvolio.squid.ui.MenuItemIconSwitch
import co.garvolio.squid.ui.SquidMenuTopBar
import co.garvolio.squid.ui.SquidTheme
import co.garvolio.squid.utils.FirebaseLoginHelper
import co.garvolio.squid.utils.ShareUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MenuActivity: MenuActivityBase() {

    /**
     * Created as a property initializer, so it receives the activity before onCreate runs;
     * MainScreen reads isConsentAvailable on each composition and calls loadConsentForm from the
     * consent item.
     */
    private val consentManager = ConsentManager(this)

    /**
     * Both view models are assigned in onCreate before setContent, so the composables and
     * onActivityResult can use them; reading either before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var menuViewModel: MenuViewModel

    /**
     * finish() takes the menu off the back stack, so pressing back in the main screen does not
     * return here.
     */
    private fun openMainActivity() {
        val intent = Intent(this, MainActivityKt::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task before the main screen
     * starts, so nothing from the logged-in session is left beneath it.
     */
    private fun openMainActivityClearingTask() {
        val intent = Intent(this, MainActivityKt::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * The "menu" route passes the activity's MenuViewModel explicitly, so this screen and
     * "feedstyle" share one instance; the hiltViewModel() default would resolve against the
     * current navigation entry instead.
     */
    @Composable
    fun MainScreen(navController: NavController, menuViewModel: MenuViewModel = hiltViewModel()) {

        // Collected as Compose state, so the screen recomposes when the URL is emitted, and the
        // Facebook click handler reads whatever value is current at click time.
        val facebookUrl = menuViewModel.facebookUrl.collectAsState()


        // Starts false and becomes true on any composition where consent is available; nothing
        // here sets it back to false, so once the consent item appears it stays for as long as
        // this state is remembered.
        val state = remember { mutableStateOf(false) }
        if(consentManager.isConsentAvailable) {
            state.value = true
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)

        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {

                MenuIconItem(
                    stringResource(R.string.menu_blocked_sources), R.drawable.icon_ban
                ) { navController.navigate("blockedsources") }

                // On API 33 and above the item opens the app's system details page after recording
                // the toggle as on; below that, a switch bound to isPushEnabled passes its new
                // value straight to the view model.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

                    MenuIconItem(
                        stringResource(R.string.menu_push_notifications), R.drawable.icon_notification
                    ) {
                        menuViewModel.onNotificationToggle(true)
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.parse("package:$packageName")
                        intent.data=uri
                        startActivity(intent)
                    }

                }else{

                    MenuItemIconSwitch(
                        stringResource(R.string.menu_push_notifications), R.drawable.icon_notification, menuViewModel.isPushEnabled
                    ) { menuViewModel.onNotificationToggle(it) }
                }

                MenuIconItem(stringResource(R.string.menu_feedback), R.drawable.icon_comment) {
                    navController.navigate("feedback")
                }

                MenuIconItem(stringResource(R.string.feed_styles), R.drawable.icon_layout) {
                    navController.navigate("feedstyle")
                }

                // Default shared preferences, read on every composition; the dark mode handler
                // below writes to them.
                val sp = PreferenceManager.getDefaultSharedPreferences(this@MenuActivity)

                // Order of steps: update the view model, persist the mode under DARK_MODE with
                // commit(), which writes synchronously, and only then apply it through
                // AppCompatDelegate, which may recreate the activity. On API 31 and above the
                // system-level application night mode is also set, because
                // UiModeManager.setApplicationNightMode exists only from API 31.
                MenuItemIconSwitch(stringResource(R.string.dark_mode), R.drawable.icon_dark, menuViewModel.isDarkTheme) {
                    menuViewModel.setDarkModeEnabled(it)
                    val editor = sp.edit()
                    val uiManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
                    if (it) {
                        menuViewModel.setDarkModeEnabled(true)

                        editor.putInt("DARK_MODE", AppCompatDelegate.MODE_NIGHT_YES)
                        editor.commit()

                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            uiManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
                        }
                    } else {
                        menuViewModel.setDarkModeEnabled(false)

                        editor.putInt("DARK_MODE", AppCompatDelegate.MODE_NIGHT_NO)
                        editor.commit()
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            uiManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
                        }
                    }
                }

                // The video carousel switch appears only for regional editions.
                if(menuViewModel.isRegionalEdition) {

                    // The switch's checked value comes from this remembered state, which reads
                    // isVideoCarouselEnabled once, when the state is first created;
                    // onCheckedChange passes the new value to the view model.
                    val switchState = remember { mutableStateOf(menuViewModel.isVideoCarouselEnabled) }

                    MenuItemIconSwitch(
                        text = stringResource(R.string.menu_video_carousel_toggle),
                        iconRes = R.drawable.nav_video,
                        checked = switchState.value,
                        onCheckedChange = {
                            menuViewModel.setVideoCarouselEnabled(it)
                        }

                        )
                }

                MenuIconItem(stringResource(R.string.menu_invite_friends), R.drawable.icon_invite) {

                    // Logs "menu_invite" with no parameters before the share sheet opens.
                    SquidApplication2.instance.mAnalyticsTracker.logEvent("menu_invite", null)

                    ShareUtils.shareText(
                        this@MenuActivity,
                        getString(R.string.invite_friend_message),
                        "MenuView"
                    )
                }

                // Keyed on Unit, so the load runs once each time the menu screen enters
                // composition, including on return from another route, rather than on every
                // recomposition.
                LaunchedEffect(Unit) { menuViewModel.loadEditionFacebookUrl() }

                MenuIconItem(
                    stringResource(R.string.menu_squid_on_facebook), R.drawable.icon_facebook
                ) {
                    // An empty URL opens the fixed page; any other value is parsed and opened as
                    // the edition's page.
                    if(facebookUrl.value == ""){
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleNewsApp")
                            )
                        )
                    }else {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(facebookUrl.value)
                            )
                        )
                    }
                }

                MenuIconItem(
                    stringResource(R.string.menu_squid_on_instagram), R.drawable.icon_instagram
                ) {
                    SquidApplication2.instance.mAnalyticsTracker.logEvent("menu_instagram", null)

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/example.newsapp")
                        )
                    )
                }

                MenuIconItem(
                    stringResource(R.string.menu_squid_on_tiktok), R.drawable.icon_tiktok
                ) {
                    // The URI comes from getTikTokUri; unlike the Facebook item, there is no
                    // fallback here.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, menuViewModel.getTikTokUri()
                        )
                    )
                }

                MenuIconItem(
                    stringResource(R.string.menu_privacy_and_conditions), R.drawable.icon_privacy
                ) {
                    navController.navigate("privacy")
                }


                // The if has no braces, so it guards only the consent item; the "about" item below
                // always shows.
                if (state.value)
                    MenuIconItem(
                        stringResource(R.string.menu_manage_consent), R.drawable.icon_consent
                    ) {
                        consentManager.loadConsentForm()
                    }


                MenuIconItem(stringResource(R.string.about_squid), R.drawable.icon_about) {
                    navController.navigate("about")
                }
            }
        }

    }


    /**
     * Only results carrying RC_SIGN_IN are handled. getResult throws ApiException when sign-in
     * failed, and the catch logs it. On success, the account's ID token is handed to
     * loginViewModel, whose state the account route watches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
                loginViewModel.signInWithGoogle(account.idToken!!)
            } catch (e: ApiException) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e)
            }
        }
    }

    /**
     * Steps run in this order: read the redirect route, obtain both view models, then set the
     * content that uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on first creation: a remade activity (rotation, dark mode) restores its own back stack.
        val arguments = intent.getStringExtra(NAV_REDIRECT_EXTRA).takeIf { savedInstanceState == null }

        // Scoped to the activity, so both instances survive configuration changes such as the dark
        // mode recreation.
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        menuViewModel = ViewModelProvider(this).get(MenuViewModel::class.java)

        setContent {
            SquidTheme() {
                val navController = rememberNavController()

                Scaffold(topBar = {
                    SquidMenuTopBar(onClickNavigation = {
                        if (navController.previousBackStackEntry == null) {
                            // With no entry below the current one, the current screen is the start
                            // route, so the top bar's navigation button closes the activity
                            // instead of popping the graph.
                            this.finish()
                        } else {
                            //Go back
                            navController.navigateUp()
                        }
                    })
                }) { it ->
                    NavHost(
                        navController = navController,
                        startDestination = "menu",
                        modifier = Modifier
                            .padding(it)
                            .background(MaterialTheme.colorScheme.background)
                    ) {
                        // The field instance is passed rather than the parameter default, keeping
                        // the menu and feed style routes on the same view model.
                        composable("menu") { MainScreen(navController, menuViewModel = menuViewModel) }
                        composable(
                            "blockedsources", content = MenuActivityComposables.contentLambdaOne
                        )
                        composable("feedback") { FeedbackView(navController) }
                        composable("privacy", content = MenuActivityComposables.contentLambdaTwo)
                        composable(
                            "about", content = MenuActivityComposables.contentLambdaThree
                        )
                        // FeedStyleView receives the current style and a reference to
                        // setFeedStyle, so a selection is written back through the shared
                        // MenuViewModel.
                        composable("feedstyle") {
                            FeedStyleView(
                                navController,
                                menuViewModel.feedStyle,
                                menuViewModel::setFeedStyle
                            )
                        }

                        // Route to login screen
                        composable("login") { 
                            // A new FirebaseLoginHelper is built from the activity and
                            // loginViewModel on each composition of this route; the trailing
                            // lambda opens the main activity and finishes the menu once sign-in
                            // finishes.
                            SignInView(
                                navController,
                                loginViewModel,
                                FirebaseLoginHelper(this@MenuActivity, loginViewModel),
                            ) { openMainActivity() }
                        }

                        // Route to account screen
                        composable("account") {
                            // Get the current login state
                            val uiState = loginViewModel.state().collectAsState()
                            // It leaves for the main screen once the login state reaches Completed.
                            if (uiState.value is LoginViewModel.LoginUiState.Completed) {
                                // Keyed on Unit, so openMainActivity runs once when the Completed
                                // branch enters composition, not again on later recompositions
                                // while the state stays Completed.
                                LaunchedEffect(Unit) { openMainActivity() }
                            }

                            AccountScreen(
                                navController,
                                onLogout = {
                                    Firebase.auth.signOut()
                                    Firebase.analytics.logEvent("menu_log_out", null)
                                    openMainActivityClearingTask()
                                },
                                onDelete = {
                                    Firebase.analytics.logEvent("menu_delete_account", null)
                                    loginViewModel.deleteAccount()
                                },
                            )

                        }
                    }

                    // The redirect route comes from the NAV_REDIRECT extra and must match one of
                    // the routes declared above. It is navigated once, after NavHost has set the
                    // graph on the controller.
                    LaunchedEffect(arguments) {
                        if(arguments != null){
                            navController.navigate(arguments)
                        }
                    }
                }
            }
        }
    }

    /**
     * NAV_REDIRECT_EXTRA is public so callers can put a route name into the launching intent; TAG
     * labels log lines; RC_SIGN_IN is the request code that onActivityResult checks.
     */
    companion object{
        const val NAV_REDIRECT_EXTRA = "NAV_REDIRECT"
        private const val TAG = "MenuActivity"
        private const val RC_SIGN_IN = 9001
    }
}
