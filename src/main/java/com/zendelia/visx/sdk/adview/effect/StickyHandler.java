/*
 * Moves the ad container out of its wrapper into a full-width layer on the activity's decor view,
 * so the ad stays pinned while content scrolls. attachWhenReady builds the layer through
 * manager.runOnUi; a global layout listener then sets the container's Y and centers it on each
 * layout pass. The close button runs clearStickyEffect, which puts the container back in the
 * wrapper and removes the layer, then unloads the ad. Offsets and sizes arrive in dp and are
 * stored in px.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.UnloadHandler;
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;

public class StickyHandler {

    public RelativeLayout stickyLayout;
    public ViewGroup decorView;

    /**
     * Set by detachToWrapper; after that positionAd puts the container at y = 0.
     */
    public boolean detached = false;

    /**
     * Not final: closeSticky sets it to null after unloading.
     */
    public VisxAdSDKManager manager;
    public final VisxAdView adView;
    public final VisxAdViewContainer adViewContainer;
    public final VisxContainerWrapperView containerWrapper;

    /**
     * Converted from dp to px in the constructor.
     */
    public int xOffset;
    public int yOffset;
    public int width;
    public int height;
    public boolean bottomAligned;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public StickyHandler(VisxAdSDKManager manager, int xOffset, int yOffset, int width, int height, boolean bottomAligned) {
        this.manager = manager;
        this.adView = manager.getAdView();
        this.adViewContainer = manager.getVisxAdViewContainer();
        this.containerWrapper = manager.getContainerWrapper();

        this.xOffset = DisplayUtil.dpToPx(xOffset, manager.getContext());
        this.yOffset = DisplayUtil.dpToPx(yOffset, manager.getContext());
        this.width = DisplayUtil.dpToPx(width, manager.getContext());
        this.height = DisplayUtil.dpToPx(height, manager.getContext());

        this.bottomAligned = bottomAligned;
    }
    private void attachStickyView() {

        decorView = (ViewGroup) ((Activity) manager.context).getWindow().getDecorView();

        // Child view to decorView placed over all views
        stickyLayout = new RelativeLayout(manager.context);
        RelativeLayout.LayoutParams initLayoutParams;

        // Layer height is the anchor's height, or the decor height minus the system bar height.
        int containerHeight = manager.understitialView != null ? manager.understitialView.getHeight() : decorView.getHeight() - DisplayUtil.getSystemBarSize(manager.context).getHeight();
        initLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, containerHeight);

        stickyLayout.setLayoutParams(initLayoutParams);
        decorView.addView(stickyLayout);

        int[] locationArray = new int[2];
        if (manager.understitialView != null) {
            manager.understitialView.getLocationInWindow(locationArray);
        } else {
            decorView.getLocationInWindow(locationArray);
        }

        // Aligns the layer's top with the anchor's window Y, or the decor's when there is no
        // anchor.
        stickyLayout.setY(locationArray[1]);

        // Reposition the ad whenever the layout changes
        layoutListener = this::positionAd;
        stickyLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        setupVisxAdViewContainer();
    }

    private void setupVisxAdViewContainer() {

        if (containerWrapper != null && adViewContainer != null && stickyLayout != null && adView != null) {

            // A view can have only one parent, so it is removed from the wrapper and any other
            // parent before addView.
            containerWrapper.removeView(adViewContainer);

            // Detach from any remaining parent before adding to the sticky layout
            if (adViewContainer.getParent() != null) {
                ((ViewGroup) adViewContainer.getParent()).removeView(adViewContainer);
            }

            stickyLayout.addView(adViewContainer);
            // A new close button is added each time this setup runs.
            adViewContainer.addView(createCloseButton());

            // The container gets the offsets in the same argument slots where the ad view gets
            // height and width.
            SizeManager.setSize(adViewContainer,yOffset,xOffset);
            SizeManager.setSize(adView,height,width);

        } else {
            logFailure("VisxAdViewContainer, AnchorViewMirror, VisxContainerWrapperView and/or VisxAdView null", "setupVisxAdViewContainer");
        }

        // Nudge the anchor view's scroll position by one pixel
        if (manager != null && manager.understitialView != null) {
            // Changing scrollY by one px makes scroll-change listeners on the anchor fire once
            // after attaching.
            int currentScrollY = manager.understitialView.getScrollY();
            manager.understitialView.scrollTo(0, currentScrollY + 1);
        } else {
            logFailure("VisxAdSDMManager and/or AnchorView null", "updateCurrentScrollHeight");
        }

    }

    public final void positionAd() {
        if (stickyLayout != null && adViewContainer != null) {

            VISXLog.log(LogType.REMOTE_LOGGING, "StickyHandler", "StickyEffectSucces", VisxLogLevel.DEBUG, "positionStickyAd", manager);

            if (!detached) {
                // This local shadows the height field; it is the layer's measured height in px.
                int height = stickyLayout.getMeasuredHeight();

                // Y is the layer height minus xOffset, and for other anchors also minus the system
                // bar; e.g. 1800 - 150 - 60 = 1590.
                if (bottomAligned || manager.understitialView instanceof RecyclerView) {
                    adViewContainer.setY(height - xOffset);
                } else {
                    adViewContainer.setY(height - xOffset - DisplayUtil.getSystemBarSize(manager.context).getHeight());
                }
            } else {
                adViewContainer.setY(0);
            }

            // Align container horizontally to center
            if (decorView != null && adViewContainer != null) {
                // E.g. decor 1080 and container 320 wide give x 380.
                int centerX = (decorView.getWidth() - adViewContainer.getWidth()) / 2;
                adViewContainer.setX(centerX);
            } else {
                logFailure("VisxAdSDMManager and/or VisxAdViewContainer null", "positionAdContainerCenterHorizontal");
            }

        } else {
            logFailure("AnchorViewMirror and/or VisxAdViewContainer null", "positionStickyAd");
        }
    }

    public final void attachWhenReady() {
        // Nothing happens unless the manager, ad view, wrapper and container all exist.
        if (manager != null && adView != null && containerWrapper != null && adViewContainer != null) {
            manager.runOnUi(this::attachStickyView);
        }
    }

    /**
     * The detach is posted to the UI thread first, then the companion is destroyed, sizes are
     * zeroed and reported, and the ad is unloaded before the manager reference is cleared.
     */
    private void closeSticky(View view) {
        this.clearStickyEffect();
        manager.destroyCompanion();
        manager.adWidth = manager.adHeight = 0;
        manager.actionTracker.onAdSizeChanged(0, 0);
        UnloadHandler.unload(manager);
        manager = null;
    }

    /**
     * detached makes positionAd put the container at y = 0. The layer's layout listener is
     * unregistered and the layer is removed from the decor view.
     */
    private void detachToWrapper() {
        detached = true;
        stickyLayout.removeView(adViewContainer);
        stickyLayout.setVisibility(View.GONE);
        stickyLayout.invalidate();
        stickyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (decorView != null) {
            decorView.removeView(stickyLayout);
        }
        // Re-added only after removal from the layer, because a view can have only one parent.
        containerWrapper.addView(adViewContainer);
        containerWrapper.invalidate();
    }

    public final Button createCloseButton() {
        Button buttonClose = CloseEventRegion.createCloseButton(manager, adView);

        // OnClickListener for close button
        buttonClose.setOnClickListener(this::closeSticky);

        return buttonClose;
    }

    public void clearStickyEffect() {
        // Detaching needs the manager, layer, wrapper and container, and runs on the UI thread.
        if (manager != null && stickyLayout != null && containerWrapper != null && adViewContainer != null) {
            ((Activity) manager.context).runOnUiThread(this::detachToWrapper);
        } else {
            logFailure("VisxAdSDMManager, AnchorViewMirror, VisxContainerWrapperView and/or VisxAdViewContainer null", "clearStickyEffect");
        }
    }

    public final void logFailure(String failure, String methodClearStickyEffect) {
        VISXLog.log(LogType.REMOTE_LOGGING, "StickyHandler", "StickyEffectFailed : " + failure, VisxLogLevel.NOTICE, methodClearStickyEffect, manager);
    }
}
