/*
 * Handles incoming FCM data messages and push token refreshes. onMessageReceived may first clear
 * all notifications, then for "trending-news" or "category_promotion" payloads builds an intent to
 * NewsActivity or MainActivityKt. It wraps that intent in an immutable PendingIntent and hands it
 * with the raw payload to showNotification, which fills a NotificationCompat builder from payload
 * keys and posts it. Messages not dropped early bump a stored push counter. onNewToken stores the
 * token and uploads it with the device's UTC offset on a background coroutine scope.
 */
package co.garvolio.squid.push

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import co.garvolio.squid.R
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.app.article.NewsActivity
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.SquidRepository2
import co.garvolio.squid.data.UserPreferences
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

@AndroidEntryPoint
class MyFcmListenerService : HiltFcmListenerService() {
    @Inject
    lateinit var repository: SquidRepository2

    @Inject
    lateinit var userInfoManager: UserPreferences

    @Inject
    lateinit var appPreferencesManager: AppPreferences

    /**
     * With a SupervisorJob, a failed upload child does not cancel the scope, so later token
     * uploads can still launch.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    private fun showNotification(data: Map<String, String>, pIntent: PendingIntent) {
        val id = getString(R.string.app_name)
        // The channel id is the app name string, and the channel created below uses the same
        // string, so both must stay identical.
        val builder = NotificationCompat.Builder(this, id)

        builder.setSmallIcon(R.drawable.notification2)

        val isDark = (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES
        // The accent color is applied only outside night mode.
        if (!isDark) {
            builder.setColor(Color.parseColor("#002b42"))
        }

        builder.setAutoCancel(true)
        builder.setContentIntent(pIntent)

        builder.setContentTitle(getString(R.string.app_name))

        // Content text comes from "title", but "customText" is applied later and so wins; e.g.
        // {title:"A", customText:"B"} shows "B". "customTitle" likewise overrides the default
        // app-name title.
        var body: String? = null
        if (data.containsKey("title")) {
            body = data["title"]
            if (body != null) {
                builder.setContentText(body)
            }
        }

        if (data.containsKey("customTitle")) {
            val customTitle = data["customTitle"]
            if (customTitle != null) {
                builder.setContentTitle(customTitle)
            }
        }

        var customDescription: String? = null
        if (data.containsKey("customText")) {
            customDescription = data["customText"]
            if (customDescription != null) {
                builder.setContentText(customDescription)
            }
        }

        if (data.containsKey("img")) {
            val imgUrl = data["img"]
            if (imgUrl != null) {
                // The image is downloaded synchronously here. On IOException it is only logged and
                // the notification is still posted without a picture.
                try {
                    val connection = URL(imgUrl).openConnection()
                    val bitmap = connection.getInputStream().use { BitmapFactory.decodeStream(it) }
                    builder.setLargeIcon(bitmap)
                    builder.setStyle(
                        NotificationCompat.BigPictureStyle().bigPicture(
                            bitmap
                        )
                    )
                } catch (e: IOException) {
                    Log.e("FCM", "Cannot load push image")
                }
            }
        } else {
            builder.setStyle(NotificationCompat.BigTextStyle())
        }

        // Nothing is posted when neither "title" nor "customText" yielded text, even if an image
        // was already fetched.
        if (body == null && customDescription == null) return

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        if (data.containsKey("priority")) {
            val priority = data["priority"]
            if (priority == "high") {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            }
        }

        // The notification id comes from "n", and negative values clamp to 0 (e.g. "-3" becomes
        // 0). A message with the same id replaces the earlier notification.
        var messageId = 0
        if (data.containsKey("n")) {
            messageId = data["n"]!!.toInt()
        }

        if (messageId < 0) {
            messageId = 0
        }

        // Channels exist only from API 26. Creating an existing channel again only updates its
        // name and description, so doing it on every post is harmless.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                id,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = "Trending news"

            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)

            nm.notify(messageId, builder.build())
        } else {
            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.notify(messageId, builder.build())
        }
    }

    /**
     * The token is saved locally before the upload, so the local copy does not depend on the
     * network call.
     */
    private fun syncPushToken(token: String) {
        userInfoManager.setGcmToken(token)
        val timeZone = TimeZone.getTimeZone("GMT")
        val calendar = Calendar.getInstance(timeZone, Locale.getDefault())
        val date = calendar.time
        val sdf = SimpleDateFormat("Z", Locale.US)
        // The formatter uses the default time zone, not the calendar's GMT zone, so the result is
        // the device offset; e.g. "-0800" becomes "-08H00".
        var localTime = sdf.format(date)
        if (localTime.length == 5) {
            val hours = localTime.substring(0, 3)
            val minutes = localTime.substring(3)
            localTime = "${hours}H$minutes"
        }
        scope.launch {
            // Only IOException is caught, and it is only printed; the token is not re-sent later
            // by this class.
            try {
                repository.updatePushSettings(token, localTime)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data: Map<String, String> = remoteMessage.data

        // This runs before the type check, so a payload holding only cancelAll="true" clears
        // notifications and then returns without counting.
        if (data.containsKey("cancelAll")) {
            val sendClose = data["cancelAll"]
            if (sendClose == "true") {
                NotificationManagerCompat.from(this).cancelAll()
            }
        }

        if (!data.containsKey("type")) {
            return
        }

        val type = data["type"]
        if (type == "trending-news") {
            // A missing item_id ends handling here, which also skips the push counter.
            val trendingItemId = data["item_id"] ?: return
            val intent = Intent(this, NewsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("extra_key_news_id", trendingItemId)
            intent.putExtra("calling_form", "push")

            // The request code is the "n" value, so different n values give separate
            // PendingIntents. Reusing an n lets FLAG_UPDATE_CURRENT replace the earlier intent's
            // extras.
            var messageId = 0
            if (data.containsKey("n")) {
                messageId = data["n"]!!.toInt()
            }
            if (messageId < 0) {
                messageId = 0
            }
            // On API 33 and above the notification is built only when notifications are enabled;
            // on older versions it is always attempted.
            if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notificationManager = NotificationManagerCompat.from(this)
                if (notificationManager.areNotificationsEnabled()) {
                    val pIntent = PendingIntent.getActivity(
                        this, messageId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    showNotification(data, pIntent)
                }
            } else {
                val pIntent = PendingIntent.getActivity(
                    this, messageId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                showNotification(data, pIntent)
            }
        } else if ("category_promotion" == type) {
            val topicId = data["topic_id"] ?: return
            val intent = Intent(this, MainActivityKt::class.java)
            intent.putExtra("topicId", topicId)
            // This fixed value is only the PendingIntent request code, so all promotions share one
            // PendingIntent and the newest topicId overwrites older ones. The notification id
            // still comes from "n" inside showNotification.
            val messageId = 5
            if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notificationManager = NotificationManagerCompat.from(this)
                if (notificationManager.areNotificationsEnabled()) {
                    val pIntent = PendingIntent.getActivity(
                        this, messageId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    showNotification(data, pIntent)
                }
            } else {
                val pIntent = PendingIntent.getActivity(
                    this, messageId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                showNotification(data, pIntent)
            }
        }

        // The counter also counts messages of other types and ones whose notification was skipped,
        // as long as no early return happened.
        if (SquidApplication2.isInstanceSet) {
            var pushCount = appPreferencesManager.pushesReceivedCount
            appPreferencesManager.pushesReceivedCount = ++pushCount
        }
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        // The refreshed token is both persisted and uploaded through syncPushToken.
        syncPushToken(s)
    }
}
