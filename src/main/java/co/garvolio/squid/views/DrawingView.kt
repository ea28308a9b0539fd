package co.garvolio.squid.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Free-hand drawing layer of the tweak screen: each finger stroke is kept with the colour, width
 * and opacity chosen when it began.
 */
class DrawingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val strokes = mutableListOf<Pair<Path, Paint>>()

    var color = Color.RED
    var strokeWidthPx = 8f
    var strokeAlpha = 255

    /** While false, touches pass through to the views below. */
    var drawingEnabled = true

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { (path, paint) -> canvas.drawPath(path, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!drawingEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> strokes += Path().apply { moveTo(event.x, event.y) } to
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeJoin = Paint.Join.ROUND
                    strokeCap = Paint.Cap.ROUND
                    color = this@DrawingView.color
                    alpha = strokeAlpha
                    strokeWidth = strokeWidthPx
                }
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.first?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    fun clear() {
        strokes.clear()
        invalidate()
    }
}
