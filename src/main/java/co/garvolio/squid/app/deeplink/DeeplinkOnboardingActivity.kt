/*
 * Onboarding screen opened from a deeplink. onCreate reads the target activity class and the link
 * URI from the intent. submitChosenTopics sends the chosen topics to a device sign-up request. On
 * a successful response, SignupCallback stores the returned credentials and tells SessionManager.
 * It then opens the target with the original link and closes this screen. Errors show a
 * no-internet toast.
 */
package co.garvolio.squid.app.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import co.garvolio.squid.R
import co.garvolio.squid.SessionManager
import co.garvolio.squid.analytics.AnalyticsTracker
import co.garvolio.squid.app.onboarding.OnboardingActivity
import co.garvolio.squid.data.UserPreferences
import co.garvolio.squid.di.NetworkModule
import co.garvolio.squid.models.APIResponse
import co.garvolio.squid.models.SignupDeviceResult
import co.garvolio.squid.models.Topic
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

class DeeplinkOnboardingActivity : OnboardingActivity() {

    lateinit var targetClass: Class<*>

    lateinit var deeplink: Uri

    /**
     * Joins the ids with commas only between entries, so ids 3, 7 and 9 give "3,7,9".
     */
    fun submitChosenTopics(chosenTopics: List<Topic>) {

        AnalyticsTracker.getInstance().trackEvent("Onboarding", "Dismiss Onboarding", "Chosen Topics", chosenTopics.size)

        val max = chosenTopics.size

        var ids = ""
        var i = 0
        for (topic in chosenTopics) {
            ids += topic.id

            i++
            if (i < max) {
                ids += ","
            }
        }

        val startTime = SystemClock.elapsedRealtime()
        // A new Retrofit client is built for this one call, and the locale key is sent as the
        // edition.
        val call = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(), NetworkModule.provideGsonConverterFactory())
            .create(SignupApi::class.java).signupDevice(UserPreferences(this).localeKey, ids)
        call.enqueue(SignupCallback(startTime, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        // The launching intent must carry a Class under "class" and a data URI, or the cast or !!
        // throws here.
        targetClass = intent.getSerializableExtra("class") as Class<*>
        deeplink = intent.data!!
    }

    /**
     * ApiService's sign-up endpoint in the callback form that this screen uses.
     */
    interface SignupApi {
        @POST("signup/device")
        fun signupDevice(@Query("edition") edition: String, @Query("topics") topics: String): Call<APIResponse<SignupDeviceResult>>
    }

    /**
     * Holds the activity because success needs its targetClass and deeplink, both set in onCreate.
     */
    class SignupCallback internal constructor(private val startTime: Long, private val activity: DeeplinkOnboardingActivity) : Callback<APIResponse<SignupDeviceResult>> {
        override fun onResponse(call: Call<APIResponse<SignupDeviceResult>>, response: Response<APIResponse<SignupDeviceResult>>) {
            // Timing is recorded for every HTTP response, successful or not, but not for transport
            // failures.
            AnalyticsTracker.getInstance().trackTiming("onboarding.signup", null, SystemClock.elapsedRealtime() - startTime)

            if (response.isSuccessful && response.body() != null) {
                UserPreferences(activity).credentials = response.body()!!.result?.credentials
                SessionManager.getInstance().onCredentialsUpdated()

                // Forwards the deeplink as a VIEW intent, then finishes so this screen leaves the
                // back stack.
                val appIntent = Intent(activity, activity.targetClass)
                appIntent.data = activity.deeplink
                appIntent.action = Intent.ACTION_VIEW

                activity.startActivity(appIntent)
                activity.finish()

            } else {
                AnalyticsTracker.logErrorResponse("SIGNUP_DEVICE", response)
                Toast.makeText(activity, R.string.alert_no_internet, Toast.LENGTH_LONG).show()
            }
        }

        override fun onFailure(call: Call<APIResponse<SignupDeviceResult>>, t: Throwable) {
            // Leaves the user on this screen, as an unsuccessful response does.
            AnalyticsTracker.logRequestFailure("SIGNUP_DEVICE", t)
            Toast.makeText(activity, R.string.alert_no_internet, Toast.LENGTH_LONG).show()
        }
    }
}
