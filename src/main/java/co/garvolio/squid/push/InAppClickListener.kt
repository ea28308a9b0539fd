/*
 * When a Firebase in-app message is clicked, starts MainActivityKt from the activity given at
 * construction, but only if the message data carries a "category_promotion" key. The value of
 * "topic_id" is forwarded as the "topicId" extra, matching the extra name used for promotion
 * pushes.
 */
package co.garvolio.squid.push

import android.app.Activity
import android.content.Intent
import co.garvolio.squid.app.main.MainActivityKt
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class InAppClickListener(context: Activity) : FirebaseInAppMessagingClickListener {
    val activity: Activity = context

    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        val url = action.actionUrl

        val parameters = inAppMessage.data
        if (parameters != null) {
            // Only the presence of this key matters; its value is never read.
            if (parameters.containsKey("category_promotion")) {
                // When "topic_id" is absent no topic is passed.
                val topicId = parameters["topic_id"]
                val intent = Intent(activity, MainActivityKt::class.java)
                intent.putExtra("topicId", topicId)
                activity.startActivity(intent)
            }
        }
    }
}
