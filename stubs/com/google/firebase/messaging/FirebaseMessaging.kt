// Stand-in for Firebase Cloud Messaging (its push server can't be had: the real library needs a Firebase project).
// The token is made once per install and kept in the app's preferences; a new one is handed to the app's messaging
// service through onNewToken. The service turns the extras of an intent it is started with into a RemoteMessage,
// so a host or a test delivers a push by starting it.
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() {
            val context = Firebase.context
            val prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            synchronized(this) {
                prefs.getString("token", null)?.let { return Tasks.forResult(it) }
                val token = UUID.randomUUID().toString().replace("-", "")
                prefs.edit().putString("token", token).apply()
                FirebaseMessagingService.deliverNewToken(context, token)
                return Tasks.forResult(token)
            }
        }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_NEW_TOKEN) {
            intent.getStringExtra("token")?.let { onNewToken(it) }
        } else {
            intent?.extras?.let { onMessageReceived(RemoteMessage(it)) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    internal companion object {
        /** The action the app's messaging service is registered for in the manifest. */
        const val MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        private const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"

        fun deliverNewToken(context: Context, token: String) {
            val query = Intent(MESSAGING_EVENT).setPackage(context.packageName)
            val service = context.packageManager.queryIntentServices(query, 0).firstOrNull() ?: return
            // A service can't be started while the app is in the background; the token is kept all the same.
            runCatching {
                context.startService(
                    Intent(ACTION_NEW_TOKEN).setClassName(context, service.serviceInfo.name).putExtra("token", token)
                )
            }
        }
    }
}

/** A push: its data are the string values of the bundle it was made from. */
class RemoteMessage(bundle: Bundle) {
    val data: Map<String, String> =
        bundle.keySet().mapNotNull { key -> (bundle.get(key) as? String)?.let { key to it } }.toMap()
}
