/*
 * A ViewPager that remembers where each gesture began and declines to intercept it when that start
 * lies in the central band of the display width, leaving such gestures to the page content.
 * dispatchTouchEvent records the start X, and onInterceptTouchEvent reads it.
 */
package co.garvolio.squid.app.article;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import co.garvolio.squid.SquidApplication2;

/**
 * Standard viewpager that ignores touches starting in the middle part of the screen.
 *
 * Also ignores all IllegalArgumentExceptions thrown while dispatching touch events.
 */
public class ArticleTabsPager extends ViewPager {
    private static final String TAG = "ArticleTabsPager";
    private float touchStartX = 0f;
    private int screenWidth = -1;

    public ArticleTabsPager(@NonNull Context context) {
        super(context);
    }

    public ArticleTabsPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // -1 sits below any positive band edge, so once a gesture ends, interception falls
            // back to normal ViewPager behaviour.
            touchStartX = -1;
        }

        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Measured once from the default display's real metrics. A width of 0 is also cached, and
        // it then disables the band check.
        if (screenWidth == -1) {
            Display defaultDisplay = ((WindowManager) SquidApplication2.getAppInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
        }

        // With a 1080 px display the band runs from 216 to 864, so a gesture starting at x=500 is
        // not intercepted, while one starting at x=100 reaches the ViewPager logic.
        if (screenWidth > 0 &&
                touchStartX > screenWidth * 0.2 &&
                touchStartX < screenWidth * 0.8) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }
}
