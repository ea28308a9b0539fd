/*
 * Reports scroll state of the anchor ScrollView or NestedScrollView to the ad's JavaScript through
 * mraid.visxOnScroll. initScrollView sends initial values and registers one scroll listener per
 * manager. Each scroll event calls onScrollChanged, which recomputes overscroll and position in dp
 * and sends them again. The scroll position fields are static, so all managers share them.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ReactiveScrollingHandler {

    /**
     * Change in dp between two scroll callbacks; it is static and shared, so it carries over
     * between managers and calls.
     */
    public static int scrollDelta = 0;
    public static int lastScrollY = 0;
    public static int currentScrollY;
    public static int initialScrollY;

    /**
     * Weak keys mean this map does not keep a manager alive; it lets a later call find and remove
     * the earlier listener.
     */
    private static final Map<VisxAdSDKManager, ViewTreeObserver.OnScrollChangedListener> scrollListeners = new WeakHashMap<>();

    public static void logScrollEnableFailed(String failure, String methodInitScrollView, VisxAdSDKManager manager) {
        VISXLog.log(LogType.REMOTE_LOGGING, "ReactiveScrollingHandler", "VisxOnScrollEnableFailed : " + failure, VisxLogLevel.NOTICE, methodInitScrollView, manager);
    }

    /**
     * True only when the anchor is a ScrollView that already has its first child, whose height is
     * the scroll content height.
     */
    public static boolean isScrollView(VisxAdSDKManager manager) {
        return (manager.understitialView instanceof ScrollView)
                && ((ScrollView) manager.understitialView).getChildAt(0) != null;
    }

    public static boolean isNestedScrollView(VisxAdSDKManager manager) {
        return (manager.understitialView instanceof NestedScrollView)
                && ((NestedScrollView) manager.understitialView).getChildAt(0) != null;
    }

    /**
     * Calculates the overscroll (scroll content height minus container height) and passes it to the ad
     * via mraid.visxOnScroll(minOverscroll, maxOverscroll, currentOverscroll, scrollDelta).
     * Registers a scroll listener that keeps the ad updated.
     *
     * @param manager SDK manager holding the anchor view and the ad view
     * @param containerHeight height subtracted from the scroll content height
     */
    public static void initScrollView(VisxAdSDKManager manager, int containerHeight) {

        if (manager.understitialView != null) {

            int childHeight, overscroll;

            if (isScrollView(manager)) {
                childHeight = ((ScrollView) manager.understitialView).getChildAt(0).getHeight();
            } else if (isNestedScrollView(manager)) {
                childHeight = ((NestedScrollView) manager.understitialView).getChildAt(0).getHeight();
            } else {
                logScrollEnableFailed("Scroll view height not obtained", "initScrollView", manager);
                return;
            }

            // Scroll range in px; e.g. child 3000 and container 1000 give 2000, and shorter
            // content gives a negative value.
            overscroll = childHeight - containerHeight;

            // Both values match here; minOverscroll is captured for the listener and never
            // updated, while maxOverscroll is recomputed on each scroll.
            int minOverscroll = DisplayUtil.pxToDp(overscroll, manager.context);
            int maxOverscroll = DisplayUtil.pxToDp(overscroll, manager.context);


            int currentOverscroll = DisplayUtil.pxToDp((manager.understitialView.getScrollY()), manager.context);

            // scrollDelta is whatever the last scroll left in the static field, 0 before any
            // scroll.
            String js = "mraid.visxOnScroll(" + minOverscroll + ", " + maxOverscroll + ", " + currentOverscroll + ", " + scrollDelta + ");";

            // Pass the initial scroll values to the ad
            manager.adView.injectJavascript(js);

            // A listener added by an earlier call for this manager is replaced. The ViewTreeObserver
            // reports scrolls anywhere in the window, not only in this view.
            ViewTreeObserver.OnScrollChangedListener previous = scrollListeners.get(manager);
            if (previous != null) {
                manager.understitialView.getViewTreeObserver().removeOnScrollChangedListener(previous);
            }
            // The listener holds the manager only weakly, so the observer does not keep it alive;
            // once it is collected, callbacks do nothing.
            WeakReference<VisxAdSDKManager> managerRef = new WeakReference<>(manager);
            ViewTreeObserver.OnScrollChangedListener listener = () -> {
                VisxAdSDKManager current = managerRef.get();
                if (current != null) {
                    onScrollChanged(current, minOverscroll, containerHeight);
                }
            };
            scrollListeners.put(manager, listener);
            manager.understitialView.getViewTreeObserver().addOnScrollChangedListener(listener);

            VISXLog.log(LogType.REMOTE_LOGGING, "ReactiveScrollingHandler", "VisxOnScrollEnableSuccess", VisxLogLevel.INFO, "initScrollView", manager);

        } else {
            // Reached when no anchor view is set.
            logScrollEnableFailed("Scroll view child at 0 position is NULL", "initScrollView", manager);
        }
    }

    public static void onScrollChanged(VisxAdSDKManager manager, int minOverscroll, int containerHeight) {

        // The delta is taken after converting to dp; e.g. last 100 and current 130 give 30.
        currentScrollY = DisplayUtil.pxToDp((manager.understitialView.getScrollY()), manager.context);
        scrollDelta = currentScrollY - lastScrollY;

        if (manager.adView != null) {

            String js;
            int maxOverscroll, currentOverscroll;

            if (isScrollView(manager)) {

                // Recomputed on each scroll so content height changes after init are reflected.
                maxOverscroll = DisplayUtil.pxToDp((((ScrollView) manager.understitialView).getChildAt(0).getHeight() - containerHeight), manager.context);
                currentOverscroll = DisplayUtil.pxToDp((manager.understitialView.getScrollY()), manager.context);

                js = "mraid.visxOnScroll(" + minOverscroll + ", " + maxOverscroll + ", " + currentOverscroll + ", " + scrollDelta + ");";

                manager.adView.injectJavascript(js);

            } else if (isNestedScrollView(manager)) {
                maxOverscroll = DisplayUtil.pxToDp(((NestedScrollView) manager.understitialView).getChildAt(0).getHeight() - containerHeight, manager.context);
                currentOverscroll = DisplayUtil.pxToDp((manager.understitialView.getScrollY()), manager.context);

                js = "mraid.visxOnScroll(" + minOverscroll + ", " + maxOverscroll + ", " + currentOverscroll + ", " + scrollDelta + ");";

                manager.adView.injectJavascript(js);
            }
        }

        // Updated even when no script was sent, so the next delta starts from this position.
        lastScrollY = currentScrollY;

    }

}
