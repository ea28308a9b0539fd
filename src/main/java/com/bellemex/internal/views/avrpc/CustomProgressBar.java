/*
 * Draws a horizontal progress bar: a background rectangle over the whole view, then a filled
 * rectangle whose width is progress divided by duration, times the view width. setDuration takes
 * milliseconds and stores seconds, so progress must be given in seconds. Each setter triggers a
 * redraw and a new layout pass.
 */
package com.bellemex.internal.views.avrpc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class CustomProgressBar extends  View{

    private Paint progressPaint;
    private Paint backgroundPaint;
    private double progress;
    private double duration;
    private int width;
    private int height;
    private Rect rect;

    public CustomProgressBar(Context context) {
        super(context);
        init();
    }

    private void init () {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#1fb2ff"));
        progressPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#80000000"));
        backgroundPaint.setStyle(Paint.Style.FILL);

        rect = new Rect();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With duration 95.8 and progress 47.9, a 400-pixel view fills 200 pixels. Before
        // setDuration, duration is 0.0: a progress of 0 gives NaN, which the int cast turns into
        // 0, while a positive progress gives Infinity, which becomes Integer.MAX_VALUE and fills
        // the whole width.
        double progressWidth = progress / duration * width;
        rect.set(0, 0, (int) progressWidth, height);
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        canvas.drawRect(rect, progressPaint);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the measure mode; onDraw reads these fields for both
        // rectangles.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    public void setDuration(int duration) {
        // Milliseconds to seconds, keeping the fraction: 95800 becomes 95.8.
        this.duration = duration / 1000.0;
        invalidate();
        requestLayout();
    }

    public void setprogress(double progress) {
        this.progress = progress;
        invalidate();
        requestLayout();
    }
}
