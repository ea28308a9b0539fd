/*
 * Finds the nearest Compose host above a view and asks it to lay out again, retrying once after a
 * delay when no such host is found yet.
 */
package co.garvolio.squid.ads

import android.util.Log
import android.view.View
import android.view.ViewParent

private fun findAndroidComposeViewParent(parent: ViewParent?): ViewParent? {
    return parent?.let {
        // The host is matched by its simple class name; reaching a null parent ends the search
        // with null.
        if (it.javaClass.simpleName == "AndroidComposeView") {
            it
        } else {
            findAndroidComposeViewParent(parent.parent)
        }
    }
}

fun View.requestLayoutWithDelay(delay: Long) {
    post {
        var parent = findAndroidComposeViewParent(this.parent)
        if (parent != null) {
            parent.requestLayout()
        } else {
            // A missing Compose ancestor, for example before the view is attached, is looked up
            // again once, after delay ms.
            postDelayed({
                parent = findAndroidComposeViewParent(this.parent)
                if (parent != null) {
                    parent?.requestLayout()
                } else {
                    Log.i("TAG", "This should never happen")
                }
            }, delay)
        }
    }
}
