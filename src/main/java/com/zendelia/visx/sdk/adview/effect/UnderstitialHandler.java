/*
 * Keeps an ad view pinned to a fixed band of the screen while the scrollable view around its
 * container moves, by shifting the container's first child with setY on each scroll. attachHandler
 * builds a handler from the scrollable view's bounds and insets, stores it on the container, and
 * hooks scroll events. RecyclerViews get an UnderstitialScrollListener built with the handler.
 * ScrollView and NestedScrollView get one dispatcher that calls every listener in a static map.
 * Each scroll path ends in applyEffect with the handler's type, and unregisterHandler removes the
 * listeners and restores the container's size.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.visx.sdk.UnderstitialScrollListener;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.VisxAppCompatScrollView;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogEvent;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;

import java.util.HashMap;
import java.util.Map;

public final class UnderstitialHandler {

    /**
     * Scroll-view listeners of all handlers, keyed by container hashCode. The map is static, so
     * every handler and every dispatcher installed by initScrollHandler shares it.
     */
    public static final Map<Integer, View.OnScrollChangeListener> scrollChangeListeners = new HashMap<>();
    /**
     * Holds one RecyclerView listener per container key, so attaching the same container again
     * replaces its listener rather than adding a second one.
     */
    public static final Map<Integer, RecyclerView.OnScrollListener> recyclerListeners = new HashMap<>();
    public RecyclerView.OnScrollListener recyclerScrollListener;
    public ViewTreeObserver.OnScrollChangedListener treeScrollListener;
    public View.OnScrollChangeListener scrollChangeListener;
    public VisxAppCompatScrollView.OnScrollChangeListener appCompatScrollListener;
    public UnderstitialType type;
    /**
     * the boolean check if apply size once.
     */
    public boolean sizeApplied = false;
    /**
     * the bottom inset amount in px
     */
    public int inset = 0;

    /**
     * Height of the scrollable view when the handler was built; only the MINI case reads it.
     */
    public int viewHeight;

    /**
     * Band the ad is pinned into: the scrollable view's rect from DisplayUtil.getViewRect, moved
     * inward by the top and bottom insets. For example, a rect from 100 to 1900 with insets {50,
     * 80} gives 150 and 1820. Both are taken once and are not updated when the view moves or
     * resizes.
     */
    public int topBound, bottomBound;
    /**
     * When true, initScrollHandler installs nothing, so scroll views get no effect; the
     * RecyclerView path in attachHandler does not read this flag.
     */
    public boolean scrollListenerDisabled;

    /**
     * the holder to hold container view for current view
     */
    public VisxAdViewContainer container;

    /**
     * insets needs at least two entries, top at index 0 and bottom at index 1. Bounds and height
     * come from followingView's current layout, so before layout its height reads 0.
     */
    public UnderstitialHandler(final VisxAdViewContainer holder, final View followingView, final UnderstitialType understitialType, boolean isScrollListenerDisabled, int[] insets) {
        final Rect rootGlobalRect = DisplayUtil.getViewRect(followingView);
        viewHeight = followingView.getHeight();
        topBound = rootGlobalRect.top + insets[0];
        bottomBound = rootGlobalRect.bottom - insets[1];

        inset = insets[1];
        this.container = holder;
        this.type = understitialType;
        this.scrollListenerDisabled = isScrollListenerDisabled;
    }

    /**
     * This method will attach the understitial effect to the scrollable view of the sdk manager.
     */
    public static void attachHandler(UnderstitialType type, boolean isScrollListenerDisabled, VisxAdSDKManager sdkManager, int[] insets) throws RuntimeException {
        // Both the container and the scrollable view are required; a missing one is logged
        // remotely and then thrown as a RuntimeException.
        if (sdkManager.getVisxAdViewContainer() == null || sdkManager.understitialView == null) {
            logFailure("Some required properties (context, visxAdViewContainer, viewElement or adCellLayout) have null value", "parameterError", sdkManager);
            throw new RuntimeException("Some required properties (context, visxAdViewContainer, viewElement or adCellLayout) have null value");
        }

        var handler = new UnderstitialHandler(sdkManager.getVisxAdViewContainer(), sdkManager.understitialView, type, isScrollListenerDisabled, insets);

        // Storing the handler on the container is how unregisterHandler later finds the listeners
        // to remove.
        sdkManager.getVisxAdViewContainer().setUnderstitialHandler(handler);

        if (sdkManager.understitialView instanceof RecyclerView recyclerViewObject) {
            var lm = recyclerViewObject.getLayoutManager();
            // A null layout manager fails all three instanceof checks and is rejected as well.
            if (!(lm instanceof LinearLayoutManager) && !(lm instanceof GridLayoutManager) && !(lm instanceof StaggeredGridLayoutManager)) {
                logFailure("Unhandled LayoutManager. Layout manager need to be of type LinearLayoutManager", "layoutManagerError", sdkManager);
                throw new RuntimeException("Unhandled LayoutManager. Layout manager need to be of type LinearLayoutManager");
            }
            handler.logSuccess("initRecyclerHandler", sdkManager);
            handler.recyclerScrollListener = new UnderstitialScrollListener(handler);
            // put replaces any earlier listener for this container. The replaced listener is
            // removed from this RecyclerView and only this handler's listener is added.
            var previousListener = recyclerListeners.put(handler.container.hashCode(), handler.recyclerScrollListener);
            if (previousListener != null) {
                recyclerViewObject.removeOnScrollListener(previousListener);
            }
            recyclerViewObject.addOnScrollListener(handler.recyclerScrollListener);
        } else if (sdkManager.understitialView instanceof ScrollView || sdkManager.understitialView instanceof NestedScrollView) {
            // Scroll views have a single OnScrollChangeListener slot, which initScrollHandler
            // fills with a dispatcher.
            handler.initScrollHandler(sdkManager.understitialView, sdkManager);
        } else {
            logFailure("Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these", "viewTypeError", sdkManager);
            throw new RuntimeException("Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these");
        }
    }

    /**
     * Scroll offsets are ignored here and in the other scroll callbacks; the effect is recomputed
     * from the container's current window position.
     */
    private void onScrollEvent(final View view, final int x, final int y, final int oldX, final int oldY) {
        applyEffect(type);
    }
    private void onScrollUpdate(View scrollView, int x, int y, int oldX, int oldY) {
        applyEffect(type);
    }

    /**
     * Runs only for a supported view type whose container still holds a handler; otherwise nothing
     * happens.
     */
    public static void unregisterHandler(VisxAdSDKManager sdkManager) {
        boolean isScrollAndRecycler = sdkManager.understitialView instanceof ScrollView ||
                sdkManager.understitialView instanceof NestedScrollView ||
                sdkManager.understitialView instanceof RecyclerView;
        if (isScrollAndRecycler && sdkManager.getVisxAdViewContainer() != null && sdkManager.getVisxAdViewContainer().getUnderstitialHandler() != null) {
            // Resets the container to full width and content height, undoing the band-height
            // resize made by the UNIVERSAL effect.
            SizeManager.setLayoutSize(sdkManager.getVisxAdViewContainer(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            UnderstitialHandler understitialHandler = sdkManager.getVisxAdViewContainer().getUnderstitialHandler();
            if (sdkManager.understitialView instanceof RecyclerView recyclerViewObject) {
                if (understitialHandler.recyclerScrollListener != null) {
                    recyclerViewObject.removeOnScrollListener(understitialHandler.recyclerScrollListener);
                    // The two-argument remove deletes the entry only if it still maps to this
                    // handler's listener, so a listener put by a newer handler for the same
                    // container survives.
                    recyclerListeners.remove(understitialHandler.container.hashCode(), understitialHandler.recyclerScrollListener);
                }
            } else if (sdkManager.understitialView instanceof ScrollView || sdkManager.understitialView instanceof NestedScrollView) {
                if (understitialHandler.scrollChangeListener != null) {
                    scrollChangeListeners.remove(understitialHandler.container.hashCode(), understitialHandler.scrollChangeListener);
                    // The shared dispatcher is only cleared once no container listener remains.
                    if (scrollChangeListeners.isEmpty()) {
                        sdkManager.understitialView.setOnScrollChangeListener(null);
                    }
                }
            } else {
                logFailure("Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these", "viewTypeError", sdkManager);
                throw new RuntimeException("Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these");
            }
        }
    }

    /**
     * Adds this handler's listener to the static map, then replaces the view's only
     * OnScrollChangeListener with a dispatcher that walks the map on each scroll. Every registered
     * container listener is called, including ones added for other views.
     */
    public final void initScrollHandler(View viewElement, VisxAdSDKManager sdkManager) {
        logSuccess("initScrollHandler", sdkManager);
        if (!this.scrollListenerDisabled) {
            scrollChangeListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                applyScrollEffect(v, scrollX, scrollY, oldScrollX, oldScrollY);
            };

            scrollChangeListeners.put(this.container.hashCode(), scrollChangeListener);
            viewElement.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                for (var listener : scrollChangeListeners.entrySet()) {
                    listener.getValue().onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }
    }

    private void applyScrollEffect(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        applyEffect(type);
    }

    private void refreshEffect() {
        applyEffect(type);
    }

    /**
     * STANDARD and UNIVERSAL both pin the ad's top to topBound through applyPosition; MINI picks a
     * position from visibility and the bounds.
     */
    public final void applyEffect(UnderstitialType type) {
        switch (type) {
            case UNIVERSAL:
                applyPosition(true);
                break;
            case MINI:
                if (container != null && container.getChildAt(0) != null) {
                    final View visxAdView = container.getChildAt(0);
                    final int[] containerPos = new int[2];
                    container.getLocationInWindow(containerPos);
                    // This is the container's top in window coordinates. Each setY below subtracts
                    // it so the ad lands at a window y, with topBound and bottomBound treated as
                    // the same coordinate space.
                    final int differenceInPosition = containerPos[1];

                    //Get visibility in percentage
                    final Rect visibleRect = new Rect();
                    // Visible area of the container as a percentage of the ad's area. For example,
                    // a visible 1080x300 rect over a 1080x600 ad gives 50. The value is 0 when no
                    // part of the container is visible.
                    double visibilityPercentage = container.getGlobalVisibleRect(visibleRect) ? (double) (visibleRect.height() * visibleRect.width()) / (double) (visxAdView.getHeight() * visxAdView.getWidth()) * 100 : 0;

                    final int newPos[] = new int[2];
                    container.getLocationInWindow(newPos);

                    //case when Top Inset is visible and stable
                    if (topBound >= newPos[1]) {
                        // Branches are tried in order and only the first match moves the ad; if
                        // none matches, the ad keeps its last Y. Here the container top is at or
                        // above topBound, so the ad's top is held at topBound: container top 100
                        // and topBound 150 give setY(50).
                        visxAdView.setY(-differenceInPosition + topBound);
                    }
                    //case when Top Inset is getting out of Webview bounds
                    else if (visibilityPercentage > 0 && visibilityPercentage < 100 && inset > 0 && newPos[1] + bottomBound - topBound >= viewHeight) {
                        // The ad is partly visible, there is a bottom inset, and the band measured
                        // from the container top reaches viewHeight, so the ad's bottom is held at
                        // bottomBound.
                        visxAdView.setY(-differenceInPosition + bottomBound - visxAdView.getHeight());
                    }
                    //case when bottom inset is getting out of Webview bounds
                    else if (newPos[1] + visxAdView.getHeight() > bottomBound) {
                        // The ad would cross bottomBound. For example, container top 1500, ad
                        // height 600 and bottomBound 1820 give 2100 > 1820, so setY(-1500 + 1820 -
                        // 600) = -280 puts the ad's bottom at 1820.
                        visxAdView.setY(-differenceInPosition + bottomBound - visxAdView.getHeight());
                    }
                    //case when Ad is Fully visible. No scroll changes are included
                    else if (visibilityPercentage >= 100) {
                        visxAdView.setY(0);
                    }
                    //Case when Top Inset is hidden and scroll changes are included
                    else if (visibilityPercentage != 0 && differenceInPosition - topBound < 0) {
                        visxAdView.setY(-differenceInPosition + topBound);
                    }
                    else if(visibilityPercentage > 0 && differenceInPosition <= bottomBound){
                        visxAdView.setY(-differenceInPosition + bottomBound - visxAdView.getHeight());
                    }
                } else {
                    Log.e("UnderstitialHandler", "VisxAdViewContainer OR VisxAdView is NULL");
                }
                break;
            case STANDARD:
                applyPosition(false);
                break;
        }
    }

    /**
     * Holds the ad's top at topBound on every call. With resize true, the first call also sets the
     * container height to the band height (1820 - 150 = 1670 in the example), and sizeApplied
     * stops that from happening again.
     */
    public final void applyPosition(boolean resize) {
        if (container != null && container.getChildAt(0) != null) {
            final View visxAdView = container.getChildAt(0);
            final int[] containerPos = new int[2];
            container.getLocationInWindow(containerPos);
            if (resize && !sizeApplied) {
                sizeApplied = true;
                int currentHeight = bottomBound - topBound;
                SizeManager.setLayoutSize(container, RecyclerView.LayoutParams.MATCH_PARENT, currentHeight);
            }
            int trigger = containerPos[1];
            visxAdView.setY(-trigger + topBound);
        } else {
            Log.e("UnderstitialHandler", "VisxAdViewContainer OR VisxAdView is NULL");
        }
    }

    /**
     * Hands unregisterHandler to the SDK manager's runOnUi, since it changes views and listeners.
     */
    public static void attachUnregister(VisxAdSDKManager sdkManager) {
        sdkManager.runOnUi(()->{
            UnderstitialHandler.unregisterHandler(sdkManager);
        });
    }

    /**
     * These static entry points forward to the handler; each ends in applyEffect with the
     * handler's stored type.
     */
    public static void refreshHandler(UnderstitialHandler handler) {
        handler.refreshEffect();
    }
    public static void handleScroll(UnderstitialHandler handler, View scrollView, int x, int y, int oldX, int oldY) {
        handler.onScrollUpdate(scrollView, x, y, oldX, oldY);
    }
    public static void handleScrollUpdate(UnderstitialHandler handler, View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        handler.onScrollEvent(v, scrollX, scrollY,oldScrollX, oldScrollY);
    }

    /**
     * Sends a remote DEBUG log naming the effect type; methodName is passed through as the log's
     * method field.
     */
    public final void logSuccess(String methodName, VisxAdSDKManager sdkManager) {
        var event = VisxLogEvent.UNDERSTITIAL_EFFECT_SUCCESS;
        VISXLog.log(LogType.REMOTE_LOGGING, "UnderstitialHandler", "UnderstitialEffectSuccess Type: " + this.type, VisxLogLevel.DEBUG, methodName, sdkManager);
    }

    /**
     * Static so attachHandler can log before a handler exists; it logs at NOTICE level.
     */
    public static void logFailure(String message, String methodName, VisxAdSDKManager sdkManager) {
        var event = VisxLogEvent.UNDERSTITIAL_EFFECT_FAILED;
        VISXLog.log(LogType.REMOTE_LOGGING, "UnderstitialHandler", "UnderstitialEffectFailed : " + message, VisxLogLevel.NOTICE, methodName, sdkManager);
    }

    /**
     * the enum to handle Type of Effect
     */
    public enum UnderstitialType {
        /**
         * STANDARD pins the ad to topBound, MINI chooses a position from visibility and bounds,
         * and UNIVERSAL pins it and resizes the container to the band.
         */
        STANDARD,
        MINI,
        UNIVERSAL
    }
}
