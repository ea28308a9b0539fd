// Stand-in for the Firebase In-App Messaging models (not served by the registry): plain data holders.
package com.google.firebase.inappmessaging.model

class InAppMessage(val data: Map<String, String>?)

class Action(val actionUrl: String?)
