// Stand-in for Firebase In-App Messaging (not served by the registry; its campaign server can't be had):
// the click listener type the app implements. No in-app message is ever shown, so none is clicked.
package com.google.firebase.inappmessaging

import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

interface FirebaseInAppMessagingClickListener {
    fun messageClicked(inAppMessage: InAppMessage, action: Action)
}
