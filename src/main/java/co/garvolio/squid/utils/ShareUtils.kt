package co.garvolio.squid.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Opens the system share sheet with a plain text (and a subject, for apps such as mail that use
 * one).
 */
fun shareViaChooser(context: Context, subject: String?, text: String) {
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(send, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

object ShareUtils {

    fun shareWithSubject(context: Context, subject: String?, text: String) = shareViaChooser(context, subject, text)

    /**
     * Shares a text without a subject; tag names the caller in the log when no app can take it.
     */
    fun shareText(activity: Activity, text: String, tag: String) {
        try {
            shareViaChooser(activity, null, text)
        } catch (e: ActivityNotFoundException) {
            Log.w(tag, "No app to share with", e)
        }
    }
}
