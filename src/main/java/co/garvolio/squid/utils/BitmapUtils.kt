package co.garvolio.squid.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object BitmapUtils {

    /**
     * Draws the view into a new bitmap of the given size; null when there is no view or the size is
     * empty.
     */
    fun captureView(view: View?, width: Int, height: Int): Bitmap? {
        if (view == null || width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
