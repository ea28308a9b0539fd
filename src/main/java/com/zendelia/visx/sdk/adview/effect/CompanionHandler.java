/*
 * Builds and animates a companion overlay: a WebView loaded with base64-encoded HTML, sized from
 * the dp strings and placed in a full-width container on the activity's decor view. show hands
 * work to the UI thread; the first call builds the views through showCompanion, which registers a
 * global layout listener. onLayoutReady then measures the container, computes the resting Y and
 * slides the companion in, or slides it out when the MRAID state is resized or expanded. Later
 * show calls only re-animate, while close and hide slide or hide the views.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.visx.sdk.CompanionHorizontalAnimatorListener;
import com.visx.sdk.CompanionVerticalAnimatorListener;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

import java.util.List;
import java.util.Objects;

public class CompanionHandler {

    public final VisxAdSDKManager manager;
    public final String content;
    /**
     * Width and height are dp values kept as strings and parsed with Integer.parseInt wherever
     * needed, so non-numeric text throws NumberFormatException.
     */
    public final String width;
    public final String height;

    public WebView webView;
    public boolean active;

    public RelativeLayout companionLayout;
    public RelativeLayout containerLayout;

    /**
     * Container height in px, filled on each layout pass by onLayoutReady.
     */
    public int measuredHeight;
    /**
     * Resting Y of the companion, with its bottom on the container's bottom; e.g. container 1000
     * px, height "50", density 2 gives 1000 - 100 = 900.
     */
    public float targetY = 0;

    /**
     * Set by the first layout pass; show uses it to choose between building views and
     * re-animating.
     */
    public boolean initialized = false;
    public boolean firstShow = true;
    /**
     * Kept so animateIn can unregister the layout listener once the companion is shown.
     */
    public ViewTreeObserver viewTreeObserver;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public CompanionHandler(VisxAdSDKManager manager, String content, String width, String height) {
        this.manager = manager;
        this.content = content;
        this.width = width;
        this.height = height;
        // Stays true until the close button is clicked while the manager has an adView.
        this.active = true;

        loadPlacementConfig();
    }

    /**
     * Runs on every global layout pass until animateIn removes the listener, so in the resized or
     * expanded state it repeats the slide-out on each pass.
     */
    private void onLayoutReady(String placement) {
        measuredHeight = containerLayout.getMeasuredHeight();
        targetY = measuredHeight - Integer.parseInt(height) * manager.getDensity();

        if (manager.mraidState.equals(MraidProperties.State.RESIZED) || manager.mraidState.equals(MraidProperties.State.EXPANDED)) {
            Log.i("VISX_SDK --->", "CompanionHandler dismissed, state resize or expand");
            if (companionLayout != null) {
                animateOut(companionLayout, "rising-up");
            }
        } else if (firstShow) {
            animateIn(placement);
        }

        initialized = true;
        firstShow = false;
    }

    public final void showCompanion(String placement) {


        // The WebView is reused across calls; its wrap-content params are replaced by the
        // match-parent params further down.
        if (webView == null) {
            webView = new WebView(manager.context);

            LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            webView.setLayoutParams(webViewParams);
        }

        webView.setId(51);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);

        if (companionLayout == null) {
            companionLayout = new RelativeLayout(manager.context);
        }

        webView.setVisibility(View.INVISIBLE);
        companionLayout.setVisibility(View.INVISIBLE);

        // dp to px with rounding; e.g. "320" x "50" at density 2.75 gives 880 x 137.5, so 880 x
        // 138 px.
        float mHeightF = Integer.parseInt(height);
        float mWidthF = Integer.parseInt(width);

        mHeightF *= manager.getDensity();
        mWidthF *= manager.getDensity();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Math.round(mWidthF),
                Math.round(mHeightF));

        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        companionLayout.setLayoutParams(layoutParams);
        webView.setLayoutParams(webViewParams);

        // manager.context must be an Activity, or this cast throws ClassCastException.
        ViewGroup decorView = (ViewGroup) ((Activity) manager.context).getWindow().getDecorView();

        containerLayout = new RelativeLayout(manager.context);

        int[] buffer = new int[2];
        // This local int shadows the height field: below this line height is the anchor or decor
        // height in px, while onLayoutReady and animateIn still parse the string field.
        int height;

        // With an anchor view set, the container takes its height and window position; otherwise
        // those of the decor view.
        if (manager.understitialView != null) {
            height = manager.understitialView.getHeight();
            manager.understitialView.getLocationInWindow(buffer);
        } else {
            height = decorView.getHeight();
            decorView.getLocationInWindow(buffer);
        }

        // For a RecyclerView the full height is used. Otherwise the system bar size is subtracted
        // once.
        if (manager.understitialView instanceof RecyclerView) {
            containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height)
            );
        } else {
            containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height - DisplayUtil.getSystemBarSize(manager.context).getHeight())
            );
        }

        decorView.addView(containerLayout);

        // buffer[1] is the window Y of the anchor or decor view, so the container's top lines up
        // with it.
        containerLayout.setY(buffer[1]);

        viewTreeObserver = containerLayout.getViewTreeObserver();
        // The layout listener runs after layout, when the container's measured height is known and
        // targetY can be computed.
        layoutListener = () -> onLayoutReady(placement);

        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

        // Content loading is posted to the WebView's queue, so it runs after the view is attached
        // below.
        postContent();

        companionLayout.addView(webView);
        containerLayout.addView(companionLayout);

        // The close button is added after the WebView, so it is drawn on top of it.
        companionLayout.addView(createCloseButton());
    }

    public final void postContent() {
        // The bytes use the platform default charset and are encoded without padding, matching the
        // "base64" encoding named in loadContent.
        String html = Base64.encodeToString(content.getBytes(), Base64.NO_PADDING);
        webView.post(() -> loadContent(html));
    }

    private void loadContent(String content) {
        webView.loadData(content, "text/html; charset=utf-8", "base64");
    }

    public void loadPlacementConfig() {

        final RemoteConfigHandler remoteConfigHandler = RemoteConfigHandler.instance;

        // When no remote config instance exists, nothing is read.
        if (remoteConfigHandler != null) {
            final List<ParametersItem> stickyConfigs = remoteConfigHandler.getParameters(manager.adUnitId, "placement");

            if (!stickyConfigs.isEmpty()) {
                // Entries are only checked for null, the values are not used yet
                for (ParametersItem stickyConfig : stickyConfigs) {
                    Objects.requireNonNull(stickyConfig);
                }
            }
        }

    }


    /**
     * The views are only set to GONE; the container stays in the decor view.
     */
    private void hideViews() {
        companionLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        containerLayout.setVisibility(View.GONE);
    }

    private void showAnimated(String placement) {
        animateIn(placement);
    }

    public final void animateIn(String placement) {
        // Unregistering stops onLayoutReady from running again; the isAlive check is needed
        // because removing a listener from a dead observer throws IllegalStateException.
        if (viewTreeObserver != null && layoutListener != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            viewTreeObserver = null;
        }

        companionLayout.setY(measuredHeight - Integer.parseInt(height) * manager.getDensity());
        companionLayout.setX(0);

        // The horizontal placements start one companion width off screen and animate translationX
        // back to 0.
        if (placement.equals("left-to-right")) {
            companionLayout.setX(-companionLayout.getWidth());
            companionLayout
                    .animate()
                    .translationX(0)
                    .setListener(new CompanionHorizontalAnimatorListener(this))
                    .setDuration(500);

        } else if (placement.equals("right-to-left")) {
            companionLayout.setX(companionLayout.getWidth());
            companionLayout
                    .animate()
                    .translationX(0)
                    .setListener(new CompanionHorizontalAnimatorListener(this))
                    .setDuration(500);

        } else {
            // Any other placement slides up from one companion height below the resting Y to
            // targetY.
            companionLayout.setY(measuredHeight - Integer.parseInt(height) * manager.getDensity() + companionLayout.getHeight());
            companionLayout
                    .animate()
                    .translationY(targetY)
                    .setListener(new CompanionVerticalAnimatorListener(this))
                    .setDuration(500);
        }

        // The log and the displayed event are sent on every animateIn call, as soon as the
        // animation is started, not when it ends.
        VISXLog.log(LogType.REMOTE_LOGGING, "CompanionHandler", "BrandedTakeoverSuccess", VisxLogLevel.DEBUG, "showBrandedTakeoverSticky", manager);
        manager.adView.sendEvent("visxStickyIsDisplayed");
    }

    /**
     * Runs on the UI thread. Before the first layout pass completes, it builds the views once. After
     * that, it only re-animates. Both branches use trigger as the animation placement.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void show(String placement, String trigger) {

        if (!initialized) {
            ((Activity) manager.context).runOnUiThread(() -> showFromEvent(placement, trigger));
        } else {
            // Once initialized, a missing companion layout is only logged.
            if (companionLayout != null) {
                ((Activity) manager.context).runOnUiThread(() -> showAnimated(trigger));
            } else {
                VISXLog.log(LogType.REMOTE_LOGGING, "CompanionHandler", "BrandedTakeoverFailed" + " : " + "Branded takeover not initialized", VisxLogLevel.NOTICE, "showBrandedTakeoverSticky", manager);
            }
        }

    }

    public final Button createCloseButton() {
        // The button is attached to the WebView's close region and routed to onCloseClicked.
        Button buttonClose = CloseEventRegion.createCloseButton(manager, webView);
        buttonClose.setOnClickListener(this::onCloseClicked);
        return buttonClose;
    }

    private void showFromEvent(String placement, String trigger) {
        // The null check makes repeated calls before the first layout pass build the views only
        // once.
        if (containerLayout == null) {
            showCompanion(trigger);
        }
    }

    /**
     * The slide-out always runs, but the closed event and active = false need an adView.
     */
    private void onCloseClicked(View view) {
        if (companionLayout != null)
            animateOut(companionLayout, "rising-up");

        if (this.manager.adView != null) {
            this.manager.adView.sendEvent("visxStickyIsClosed");
            this.active = false;
        }
    }

    /**
     * Not shown in the resized, expanded or hidden MRAID states, for interstitials, or while
     * config is pending.
     */
    public static boolean canShow(VisxAdSDKManager manager) {
        if (manager.mraidState.equals(MraidProperties.State.RESIZED) ||
                manager.mraidState.equals(MraidProperties.State.EXPANDED) ||
                manager.mraidState.equals(MraidProperties.State.HIDDEN) ||
                manager.interstitial ||
                manager.configPending) {
            return false;
        }

        return true;
    }

    public final void animateOut(View view, String placement) {

        if (placement.equals("rising-up")) {

            // Moves the view down to one view height below targetY.
            view.animate().translationY(targetY + view.getHeight()).setDuration(500);

        } else if (placement.equals("left-to-right") || placement.equals("right-to-left")) {

            float viewWidth = view.getWidth();

            // left-to-right exits to the right by the view's width and right-to-left exits to the
            // left; any other placement does nothing.
            view.animate().translationX(placement.equals("left-to-right") ? viewWidth : -viewWidth).setDuration(500);
        }
    }

    public void hide() {
        // All three views exist only after showCompanion has run, so hide does nothing before
        // that.
        if (companionLayout != null && webView != null && containerLayout != null) {
            ((Activity) manager.context).runOnUiThread(this::hideViews);
        }
    }
}
