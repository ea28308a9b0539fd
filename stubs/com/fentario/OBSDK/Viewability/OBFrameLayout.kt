// Stand-in for the Outbrain SDK viewability container that the tree lacks (not served by the registry): a plain
// FrameLayout, inflated from the app's layouts.
package com.fentario.OBSDK.Viewability

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class OBFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
