/*
 * Receives calls from the ad creative's JavaScript in the ad web view and turns them into SDK
 * actions: opening landing pages, reporting sizes and positions as JSON strings, expanding,
 * resizing and closing, applying placement effects, labels, scroll events and audio focus. Each
 * method exposed to JavaScript first checks the active flag, which destroy() clears for good, and
 * most also check that the manager and its views exist, logging and returning otherwise. Calls
 * share state through the bridge's fields. getMaxSize() stores maxWidth and maxHeight, which the
 * two placement methods later compare against. setResizeProperties must run before resize()
 * because it creates the ResizeHandler, and setExpandProperties sets customClose, which
 * applyCloseSettings reads. Sizes go to the creative in dp through DisplayUtil.pxToDp, and
 * outcomes return as fire*Event, reportError or runJavascript calls on the ad view.
 */
package com.zendelia.visx.sdk.javascriptbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioFocusRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.visx.sdk.UnderstitialUpdateTask;
import com.visx.sdk.ReactiveScrollListener;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.ViewableStateThread;
import com.zendelia.visx.sdk.adview.effect.CompanionHandler;
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler;
import com.zendelia.visx.sdk.adview.effect.ReactiveScrollingHandler;
import com.zendelia.visx.sdk.adview.effect.StickyHandler;
import com.zendelia.visx.sdk.adview.modal.VisxLandingPageModal;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.BrowserHandler;
import com.zendelia.visx.sdk.mraid.ExpandHandler;
import com.zendelia.visx.sdk.mraid.PlayVideoHandler;
import com.zendelia.visx.sdk.mraid.ResizeHandler;
import com.zendelia.visx.sdk.mraid.UnloadHandler;
import com.zendelia.visx.sdk.mraid.calendar.CalendarHandler;
import com.zendelia.visx.sdk.mraid.close.CloseHandler;
import com.zendelia.visx.sdk.mraid.nativefeature.NativeFeatureUtil;
import com.zendelia.visx.sdk.mraid.orientation.OrientationHandler;
import com.zendelia.visx.sdk.mraid.orientation.OrientationPropertyHandler;
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.mraid.storepicture.StorePictureHandler;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.util.LocationHelper;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.ReDraw;
import com.zendelia.visx.sdk.util.display.SizeManager;
import com.zendelia.visx.sdk.util.media.AudioFocusHandler;
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * JavaScript bridge exposed to the ad's web view. This is how the creative's JavaScript can
 * interact with the SDK directly.
 */
public class JavaScriptBridge implements JavaScriptBridgeInterface {

    /**
     * Manager whose views, trackers and state every call reads or changes; fixed at construction,
     * yet most methods still test it for null before use.
     */
    public final VisxAdSDKManager manager;

    /**
     * Created by the first valid setResizeProperties call and reused afterwards; while it is null,
     * resize() only logs and close() in the RESIZED state only warns.
     */
    public ResizeHandler resizeHandler;

    /**
     * Set by setLandingPageURLs from a '|' separated string; stays null until a non-empty string
     * arrives while active.
     */
    public List<String> landingPageURLs;

    /**
     * Used to determine if webpage has requested custom close.
     */
    public boolean customClose = false;

    /**
     * If the web context is going away, then communication with it is no longer possible.
     */
    public boolean active = true;

    /**
     * Maximum width of the ad view due to what is callable at the time.
     */
    public int maxWidth;

    /**
     * Maximum height of the ad view due to what is callable at the time.
     */
    public int maxHeight;

    /**
     * Set by setExitApplicationAlertData, cleared there or by deactivateAlertData, and passed as
     * is, possibly null, to BrowserHandler.open in openInBrowser.
     */
    public EnhancedMraidProperties.AlertData alertData;

    /**
     * Viewport size last sent by the creative through visxSetPlacementEffect or
     * visxSetPlacementDimension; 0 until one of them succeeds validation.
     */
    public int viewportWidth = 0;
    public int viewportHeight = 0;
    /**
     * Set to true after the understitial and default placement effects; the sticky effect passes
     * it to StickyHandler and then resets it to false.
     */
    public boolean adPreviouslyDisplayed = false;

    public boolean isAdPreviouslyDisplayed() {
        return adPreviouslyDisplayed;
    }

    /**
     * Replaced with a new handler on every sticky placement effect; visxRefreshPlacement resets it
     * when the manager's ad type is sticky.
     */
    public StickyHandler stickyHandler;

    /**
     * Built by the first visxShowBrandedTakeoverSticky call that passes CompanionHandler.canShow,
     * so the src and offsets of that first call are the ones kept.
     */
    public CompanionHandler companionHandler;
    /**
     * Listener that visxEnableOnScrollEvent attached to a RecyclerView anchor, kept so a repeated
     * call can remove it before adding a new one and listeners do not pile up.
     */
    private RecyclerView.OnScrollListener reactiveScrollListener;

    public JavaScriptBridge(VisxAdSDKManager manager) {
        this.manager = manager;
    }

    /**
     * Plain MRAID open: when active it goes through openInBrowser and its own checks; when
     * inactive the failure is logged through VISXLog with the manager, which may be null here.
     */
    @JavascriptInterface
    public void open(String url) {
        if (isActive()) {
            openInBrowser(url);
        } else {
            VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "JavaScriptBridge", "MraidOpenFailed" + " Additional info: " + "JavaScriptBridge is not active", VisxLogLevel.DEBUG, "open()", manager);
        }
    }

    /**
     * Opens url in a VisxLandingPageModal activity. The steps run in this order: validation, click
     * tracking, closing an interstitial, prefixing a scheme-relative url with "https:", starting
     * the activity, reporting the landing page and shrinking the wrapper. A url starting with "//"
     * thus reaches the modal with "https:" in front of it.
     */
    @Override
    @JavascriptInterface
    public void openInAppView(String url) {
        // The URL scheme is checked before click tracking and closing an interstitial. A
        // rejected URL therefore counts no click and leaves the interstitial open.
        if (!isActive() || manager == null || manager.actionTracker == null
                || manager.context == null || TextUtils.isEmpty(url)) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.openInAppView() are not valid");
            return;
        }

        if (!url.startsWith("https://") && !url.startsWith("//")) {
            Log.w("VISX_SDK --->", "Provided url does not start with https:// or // -> " + url);
            return;
        }

        // Both the public actionTracker and the internalActionTracker are told of every event, a
        // pattern repeated across this bridge.
        manager.actionTracker.onAdClicked();
        manager.internalActionTracker.onAdClicked();


        if (manager.interstitial) {
            manager.actionTracker.onInterstitialWillBeClosed();
            manager.internalActionTracker.onInterstitialWillBeClosed();
            // closePlacement only posts the layout reset to the UI thread, so the interstitial
            // layout may still be in place when the landing page activity starts.
            closePlacement(manager);
        }

        if (url.startsWith("//")) {
            url = "https:" + url;
        }

        Context context = manager.context;

        // A failing start returns without landing page events, but the click has already been
        // counted and an interstitial already closed.
        try {
            context.startActivity(VisxLandingPageModal.createIntent(context, url));
        } catch (Exception e) {
            Log.d("VISX_SDK --->", "VisxLandingPageModal start failed. ", e);
            return;
        }

        // Reported as opened only when startActivity succeeded above.
        manager.actionTracker.onLandingPageOpened(false);
        manager.internalActionTracker.onLandingPageOpened(false);

        // Shrinks the container wrapper to zero size on the UI thread
        ((Activity) manager.context).runOnUiThread(this::resetSize);
    }

    /**
     * Only validates; the whole opening flow is in BrowserHandler.open, which receives the current
     * alertData and the flag true.
     */
    @Override
    @JavascriptInterface
    public void openInBrowser(String url) {
        if (!isActive() || manager == null || manager.actionTracker == null || TextUtils.isEmpty(url)) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.openInBrowser() are not valid");
            return;
        }

        BrowserHandler.open(manager, alertData, url, true);
    }

    /**
     * Returns x and y of the ad view relative to the visible frame of understitialView, and the
     * container's width and height, all in dp. With the ad view at screen y 600 px and a frame top
     * of 200 px, y is pxToDp(400). An empty string means a required object was missing or the
     * bridge is inactive.
     */
    @Override
    @JavascriptInterface
    public String getCurrentPosition() {

        if (!isActive() || manager == null || manager.adView == null || manager.context == null || manager.getVisxAdViewContainer() == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.getCurrentPosition() are not valid");
            return "";
        }
        Rect adPosition = DisplayUtil.getVisibleFrame(manager.context, manager.understitialView);

        int[] location = new int[2];
        manager.adView.getLocationOnScreen(location);

        ViewableStateThread viewableStateThread = manager.adView.viewableStateThread;
        if (viewableStateThread != null) {
            // Each position query also resets the stored previous viewable value to -1.0 before
            // the JSON is built.
            viewableStateThread.viewableState.previousValue = -1.0;
        }

        // Width and height come from the container, while x and y come from the ad view's own
        // screen location.
        int correctHeight = DisplayUtil.pxToDp(manager.getVisxAdViewContainer().getHeight(), manager.context);
        int correctWidth = DisplayUtil.pxToDp(manager.getVisxAdViewContainer().getWidth(), manager.context);

        return "{ \"x\" : " + DisplayUtil.pxToDp(location[0] - adPosition.left, manager.context)
                + " , \"y\" : " + DisplayUtil.pxToDp(location[1] - adPosition.top, manager.context)
                + " , \"width\" : " + correctWidth
                + " , \"height\" : " + correctHeight + " }";

    }

    /**
     * Echoes the given type unchanged when active and returns an empty string otherwise; no screen
     * size is read here.
     */
    @Override
    @JavascriptInterface
    public String getAbsoluteScreenSize(String type) {
        if (!isActive()) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.getAbsoluteScreenSize() are not valid");
            return "";
        }

        return type;
    }

    /**
     * Reports the display's real size, as filled by Display.getRealSize, converted to dp as a
     * small JSON object; an empty string means the bridge is inactive or no context is set.
     */
    @Override
    @JavascriptInterface
    @SuppressLint("NewApi")
    public String getScreenSize() {
        if (!isActive() || manager == null || (Activity) manager.context == null || manager.context == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.getScreenSize() are not valid");
            return "";
        }
        // The cast requires manager.context to be an Activity; any other Context makes it throw
        // ClassCastException.
        Display display = DisplayUtil.getDisplay((Activity) manager.context);

        Point size = new Point();
        display.getRealSize(size);

        size.x = DisplayUtil.pxToDp(size.x, manager.context);
        size.y = DisplayUtil.pxToDp(size.y, manager.context);

        return "{" + "\"width\":" + size.x + ", \"height\": " + size.y + "}";
    }

    /**
     * Computes the largest size the ad may take, in dp, from one of three cases: interstitial,
     * universal (canRefresh) or banner. The result is also stored in maxWidth and maxHeight, which
     * visxSetPlacementEffect and visxSetPlacementDimension use for their size checks, so those
     * checks depend on this having run first.
     */
    @Override
    @JavascriptInterface
    public String getMaxSize() {
        if (!isActive()
                || manager == null
                || manager.context == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.getMaxSize() are not valid");
            return "";
        }

        int width;
        int height;

        if (manager.interstitial) {
            // Interstitial
            Rect screen = DisplayUtil.getScreenRect(manager.context);
            width = screen.width();
            height = screen.height();
        } else if (manager.canRefresh()) {
            // Universal
            View topmostParent = manager.understitialView == null ? manager.getVisxAdViewContainer() : manager.understitialView;
            Rect screenSizeRect = DisplayUtil.getViewRect(topmostParent);

            int screenHeight = screenSizeRect.height();
            int screenWidth = screenSizeRect.width();

            // The width comes from the ad container's parent if there is one
            View adContainerParent = (View) manager.getAdContainer().getParent();
            if (adContainerParent != null) {
                screenWidth = adContainerParent.getWidth();
            }
            // viewPosition holds a top and a bottom offset in px, both taken off the height. A
            // 2000 px tall rectangle with offsets 100 and 200 leaves 1700 px.
            int top = manager.viewPosition[0];
            int bottom = manager.viewPosition[1];

            width = screenWidth;
            height = screenHeight - top - bottom;
        } else {
            // Banner width is the calculated width
            width = (int) (manager.retryCount * manager.getDensity());
            // Banner height is the calculated height
            height = (int) (manager.displayCount * manager.getDensity());
        }

        Size size = new Size(width, height);

        this.maxWidth = DisplayUtil.pxToDp(size.getWidth(), manager.context);
        // A maxSizeHeight of -1 means no override; any other value is used directly as maxHeight
        // without pxToDp, while maxWidth is always converted.
        if(manager.maxSizeHeight != -1) {
            this.maxHeight = manager.maxSizeHeight;
        } else {
            this.maxHeight = DisplayUtil.pxToDp(size.getHeight(), manager.context);
        }




        return "{\"width\":" + maxWidth + ", \"height\": " + maxHeight + "}";
    }

    /**
     * Closes according to the MRAID state: EXPANDED collapses back, RESIZED undoes the resize,
     * DEFAULT pauses and closes the ad. A HIDDEN state fires an error event but still reaches
     * destroyCompanion, since the state checks below match none of their branches. For
     * interstitials the close events go to the trackers before the state handling.
     */
    @Override
    @JavascriptInterface
    public void close() {

        if (isActive() && manager != null && manager.adView != null && manager.containerWrapper != null) {
            // resizeHandler is copied to a local before the state checks and only that copy is
            // used.
            ResizeHandler temp = this.resizeHandler;

            if (manager.state.equals(MraidProperties.State.HIDDEN)) {
                manager.adView.fireErrorEvent("Ad already closed", "mraid.close()");
            } else if (manager.interstitial) {
                manager.actionTracker.onInterstitialWillBeClosed();
                manager.internalActionTracker.onInterstitialWillBeClosed();
                // onAdClosed is sent only to the internal tracker and only for interstitials.
                manager.internalActionTracker.onAdClosed();
            }

            if (manager.state == MraidProperties.State.EXPANDED) {
                // The close button closes the expanded adView (become back to default state)
                ExpandHandler.collapse(manager, manager.adView);
            } else if (manager.state == MraidProperties.State.RESIZED) {
                if (temp != null) {
                    temp.closeResize();
                } else {
                    Log.w("VISX_SDK --->", "ResizeHandler is null");
                }
            } else if (manager.state == MraidProperties.State.DEFAULT) {
                // The close button closes the ad itself
                manager.pause();
                CloseHandler.closeAd(manager);
            }

            // Runs for every state once the guard passes, including HIDDEN after its error event.
            manager.destroyCompanion();
        } else {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.close() are not valid");
        }
    }

    /**
     * Closes the visible ad placement.
     */
    public void closePlacement(VisxAdSDKManager manager) {
        // The layout reset is posted only when both the ad view and its container exist.
        if (manager.adView != null && manager.getVisxAdViewContainer() != null) {
            manager.runOnUi(() -> resetAdLayout(manager));
        }
        // For universal ads the success event fires right away, possibly before the posted reset
        // has run on the UI thread.
        if(manager.canRefresh()) {
           if(manager.adView!=null){
               manager.adView.fireSuccessEvent("visxClosePlacement");
           }
        }
    }

    /**
     * Static, so it needs only the manager. The container goes back to wrap_content and the ad
     * view drops to 0x0, after which the manager is told the modal closed; it touches views, so
     * callers post it to the UI thread.
     */
    public static void resetAdLayout(VisxAdSDKManager manager) {
        // parent layout is set back to original size
        SizeManager.setSize(manager.getVisxAdViewContainer(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SizeManager.setSize(manager.adView, 0, 0);

        manager.onModalClosed();
    }

    /**
     * Stores new expand properties on the manager. A width or height that Integer.parseInt
     * rejects, including null or "", fires an error event and keeps the previous properties.
     */
    @Override
    @JavascriptInterface
    public void setExpandProperties(String widthString, String heightString,
                                    String shouldUseCustomClose) {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.setExpandProperties() are not valid");
            return;
        }

        int width;
        try {
            width = Integer.parseInt(widthString);
        } catch (NumberFormatException e) {
            // A missing or non-numeric value rejects the call with an error event.
            if (manager.adView != null) manager.adView.fireErrorEvent("The given string does not depict an integer value", "mraid.setExpandProperties()");
            return;
        }

        int height;
        try {
            height = Integer.parseInt(heightString);
        } catch (NumberFormatException e) {
            if (manager.adView != null) manager.adView.fireErrorEvent("The given string does not depict an integer value", "mraid.setExpandProperties()");
            return;
        }

        // An empty or missing custom close value still builds the properties with whatever
        // toBoolean returns for it; it only adds the remote log below.
        boolean useCustomClose = MraidProperties.toBoolean(shouldUseCustomClose);

        manager.expandProperties = new MraidProperties.ExpandProperties(width, height, useCustomClose);
        // customClose follows the flag; applyCloseSettings later hides the close button when it is
        // true.
        customClose = manager.expandProperties.useCustomClose;

        if (TextUtils.isEmpty(shouldUseCustomClose)) {
            VISXLog.log(LogType.REMOTE_LOGGING, "JavaScriptBridge", "MraidCustomCloseFailed", VisxLogLevel.DEBUG, "setExpandProperties", manager);
        }
    }

    /**
     * Expands only a non-interstitial, non-universal ad with configPending false and a state other
     * than EXPANDED or HIDDEN. Otherwise the reason is chosen in a fixed order: universal, then
     * interstitial, then configPending, then state. An ad both universal and interstitial
     * therefore reports "Universal Creative". The last case, already expanded or hidden, is only
     * logged, with no error event to the creative.
     */
    @Override
    @JavascriptInterface
    public void expand() {
        if (isActive() && manager != null) {
            VisxAdView currentWebView = manager.adView;
            ResizeHandler temp = this.resizeHandler;

            if (!manager.interstitial
                    && !manager.canRefresh()
                    && !manager.configPending
                    && manager.state != MraidProperties.State.EXPANDED
                    && manager.state != MraidProperties.State.HIDDEN) {
                // The companion is removed before ExpandHandler.expand takes over the view.
                manager.destroyCompanion();
                ExpandHandler.expand(manager, currentWebView, temp);
                return;
            }

            if (manager.canRefresh()) {
                ExpandHandler.logFailure("Cannot expand due to Ad is universal", manager);
                ExpandHandler.fireExpandError(manager, "Universal Creative");
                return;
            }

            if (manager.interstitial) {
                ExpandHandler.logFailure("Cannot expand due to Ad is interstitial", manager);
                ExpandHandler.fireExpandError(manager, "Interstitial Creative");
                return;
            }

            if (manager.configPending) {
                ExpandHandler.logFailure("Cannot expand due to Ad is sticky", manager);
                ExpandHandler.fireExpandError(manager, "Sticky creative");
                return;
            }

            ExpandHandler.logFailure("Cannot expand due to: Ad is already expanded or ad is closed", manager);
        } else {
            if (manager != null) {
                VISXLog.log(LogType.REMOTE_LOGGING, "JavaScriptBridge", "MraidExpandFailed" + " Error: " + "JavaScriptBridge is not active", VisxLogLevel.NOTICE, "expand", manager);
            } else {
                Log.w("VISX_SDK --->", "JSBridge not active and VisxAdSDKManager is null for expand() in " + "JavaScriptBridge");
            }
        }
    }

    @Override
    @JavascriptInterface
    // Called by JavaScript to cause the view to resize. It is up to the JavaScript
    // Developer to call setResizeProperties() before calling resize. The requested size and
    // position are checked against the screen; if they do not fit, the call has no effect.
    public void resize() {
        // configPending is set true by the sticky placement effect, so a sticky ad is refused here
        // as in expand().
        if (!isActive() || manager.interstitial || manager.canRefresh() || manager.configPending) {

            if (manager != null) {
                VISXLog.log(LogType.REMOTE_LOGGING, "JavaScriptBridge", "MraidResizeFailed" + " Error: " + "Resize is not possible, Ad is Interstitial, Universal or Sticky", VisxLogLevel.NOTICE, "resize", manager);
                manager.adView.fireErrorEvent("Resize is not possible, Ad is Interstitial, Universal or Sticky", "mraid.resize()");
            } else {
                Log.w("VISX_SDK --->", "JavaScript Object is not active OR the creative is interstitial, universal or sticky");
            }
            return;
        }

        // Without a prior setResizeProperties there is no handler, and the call only logs; the
        // creative gets no error event.
        ResizeHandler handler = resizeHandler;
        if (handler != null) {
            // Values are scaled by the full density. On a 2.75 density screen, 320 dp becomes
            // 880 px.
            double density = handler.manager.getDensity();
            MraidProperties.ResizeProperties properties = handler.resizeProperties;
            handler.width = (int) (properties.width * density);
            handler.height = (int) (properties.height * density);
            handler.offsetX = (int) (properties.offsetX * density);
            handler.offsetY = (int) (properties.offsetY * density);
            View resizeView = handler.resizeView;
            if (resizeView != null) {
                // The location array is refilled only when a resize view exists; otherwise the
                // last stored location is reused.
                resizeView.getLocationOnScreen(handler.location);
            }
            handler.positionX = handler.offsetX + handler.location[0];
            handler.positionY = handler.offsetY + handler.location[1];
            // statusBarHeight is refreshed only while the status bar is visible; otherwise it
            // keeps the value it last held, which is also the lowest allowed y.
            if (handler.isStatusBarVisible()) {
                Rect rect = new Rect();
                ((Activity) handler.manager.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                handler.statusBarHeight = rect.top;
            }
            handler.screenWidth = handler.manager.context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = handler.manager.context.getResources().getDisplayMetrics().heightPixels;
            handler.screenHeight = screenHeight;
            int statusBarHeight = handler.statusBarHeight;
            handler.minPositionY = statusBarHeight;
            int width = handler.width;
            int screenWidth = handler.screenWidth;
            // The size is checked before any shifting, so a request larger than the screen on
            // either axis fails at once.
            if (width > screenWidth || handler.height > screenHeight) {
                handler.onResizeFailed("The given resize dimensions are larger than the screen.");
                return;
            }
            // Shift the view back inside the screen horizontally
            int positionX = handler.positionX;
            // A view off the left edge moves to x 0; one off the right edge moves left by the
            // overflow. With screen width 1080 px, width 880 px and position 400 px, the right
            // edge 1280 is 200 too far, so x becomes 200.
            if (positionX < 0) {
                handler.positionX = 0;
            } else {
                int right = width + positionX;
                if (right > screenWidth) {
                    handler.positionX = positionX - (right - screenWidth);
                }
            }
            // Shift the view back inside the screen vertically, below the status bar
            int positionY = handler.positionY;
            if (positionY < statusBarHeight) {
                handler.positionY = statusBarHeight;
            } else {
                int bottom = handler.height + positionY;
                if (bottom > screenHeight) {
                    handler.positionY = positionY - (bottom - screenHeight);
                }
            }
            // These checks use the requested size together with the shifted position.
            if (handler.width + handler.positionX > handler.screenWidth) {
                handler.onResizeFailed("The given resize dimensions put the view partially off-screen on X axis.");
                return;
            }
            if (handler.height + handler.positionY > handler.screenHeight) {
                handler.onResizeFailed("The given resize dimensions put the view partially off-screen on Y axis.");
                return;
            }
            // The companion is removed only once every check has passed, right before the resize
            // is applied.
            handler.manager.destroyCompanion();
            handler.applyResize();
            VisxAdView adView = handler.adView;
            // The RESIZED state is set on the ad view and the manager only when the handler has an
            // ad view; the success log is written either way.
            if (adView != null) {
                MraidProperties.State state = MraidProperties.State.RESIZED;
                adView.setState(state);
                handler.manager.state = state;
            }
            VISXLog.log(LogType.REMOTE_LOGGING, "ResizeHandler", "MraidResizeSuccess", VisxLogLevel.DEBUG, "initResize", handler.manager);
        } else {
            VISXLog.log(LogType.REMOTE_LOGGING, "JavaScriptBridge", "MraidResizeFailed" + " Error: " + "ResizeHandler not initialized. First use mraid.setResizeProperties, then call mraid.resize()", VisxLogLevel.NOTICE, "resize", manager);
        }
    }

    /**
     * Width, height and both offsets must be non-empty and match an optional minus followed by
     * digits, so "12", "-5" and "007" pass and "1.5" or "12px" fail. A digit string beyond int
     * range still passes the pattern and makes Integer.parseInt throw NumberFormatException.
     * customClosePosition and allowOffscreen are not checked here; their parsers get them raw.
     */
    @Override
    @JavascriptInterface
    public void setResizeProperties(String width, String height,
                                    String customClosePosition, String offsetX, String offsetY,
                                    String allowOffscreen) {

        if (!isActive() || TextUtils.isEmpty(width) || !width.matches("-?[0-9]\\d*|0") || TextUtils.isEmpty(height) || !height.matches("-?[0-9]\\d*|0")
                || TextUtils.isEmpty(offsetX) || !offsetX.matches("-?[0-9]\\d*|0") || TextUtils.isEmpty(offsetY) || !offsetY.matches("-?[0-9]\\d*|0")) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.setResizeProperties() are not valid");
            return;
        }

        MraidProperties.ResizeProperties newResizeProperties = new MraidProperties.ResizeProperties(
                Integer.parseInt(width), Integer.parseInt(height),
                EnhancedMraidProperties.CloseButtonPosition.fromString(customClosePosition),
                Integer.parseInt(offsetX), Integer.parseInt(offsetY),
                MraidProperties.toBoolean(allowOffscreen));

        // The first valid call creates the handler; later calls only swap its resizeProperties,
        // keeping its other fields such as location and statusBarHeight.
        if (resizeHandler == null) {
            resizeHandler = new ResizeHandler(manager, newResizeProperties);
        } else {
            resizeHandler.resizeProperties = newResizeProperties;
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case; null or other text gives false.
     * forceOrientation is stored unchecked, and it is applied at once only if the handler is
     * initialized; otherwise the values are just stored.
     */
    @Override
    @JavascriptInterface
    public void setOrientationProperties(String allowOrientationChange,
                                         String forceOrientation) {
        if (!isActive() || manager == null || manager.orientationHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.setOrientationProperties() are not valid");
            return;
        }

        boolean b_allowOrientationChange = Boolean
                .parseBoolean(allowOrientationChange);

        OrientationPropertyHandler temp = manager.orientationHandler;
        temp.allowOrientationChange = b_allowOrientationChange;
        temp.forceOrientation = forceOrientation;
        if (temp.initialized) {
            temp.applyOrientation();
        }
    }

    @Override
    @JavascriptInterface
    public void useCustomClose() {
        if (isActive() && manager != null && manager.adView != null) {
            // Always answers with an error; the customClose field is set only through
            // setExpandProperties.
            manager.adView.reportError("useCustomClose() is not supported by VIS.X SDK", "useCustomClose");
        }
    }

    public void deactivateAlertData() {
        alertData = null;
    }

    /**
     * With a true flag, builds AlertData from the texts in the order ok, no, error message, yes,
     * which differs from this method's parameter order; any other flag clears alertData.
     */
    @Override
    @JavascriptInterface
    public void setExitApplicationAlertData(String shouldUseAlertDialog, String okText, String noText, String yesText, String errorMessage) {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.setExitApplicationAlertData() is not valid");
            return;
        }

        if (MraidProperties.toBoolean(shouldUseAlertDialog)) {
            alertData = new EnhancedMraidProperties.AlertData(okText, noText, errorMessage, yesText);
        } else {
            alertData = null;
        }
    }

    public void setViewportWidth(int viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    public void setViewportHeight(int viewportHeight) {
        this.viewportHeight = viewportHeight;
    }

    /**
     * Delegates to the four-argument form with null file name, image and directory, which repeats
     * the active check.
     */
    @Override
    @JavascriptInterface
    public void storePicture(String url) {
        if (isActive()) {
            storePicture(url, null, null, null);
        } else {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.storePicture()");
        }
    }

    @Override
    @JavascriptInterface
    public void storePicture(String url, String fileName, String mImage, String fileDirectory) {
        if (!isActive() || manager == null || manager.adView == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.storePicture() are not valid");
            return;
        }

        // All storing happens in the StorePictureHandler constructor; whether the feature is
        // supported on this context is passed in as a flag.
        new StorePictureHandler(manager, url, fileName, mImage, fileDirectory, NativeFeatureUtil.isStorePictureSupported(manager.context), manager.adView);
    }

    @Override
    @JavascriptInterface
    public void setAdPosition(String adPositionName) {

        if (!isActive() || manager == null) {
            Log.v("JavaScriptBridge", "JavaScriptBridge is not active OR some or all properties for mraid.setAdPosition() are not valid");
            return;
        }

        // Only the exact lowercase strings "top" and "bottom" map to a position; anything else,
        // null included, sets the manager's adPosition to null.
        EnhancedMraidProperties.AdPosition adPosition = null;
        if (adPositionName != null) {
            if (adPositionName.equals("top")) {
                adPosition = EnhancedMraidProperties.AdPosition.TOP;
            } else if (adPositionName.equals("bottom")) {
                adPosition = EnhancedMraidProperties.AdPosition.BOTTOM;
            }
        }

        manager.adPosition = adPosition;
    }

    @Override
    @JavascriptInterface
    public void setCloseButtonPosition(String customClosePosition) {
        if (!isActive() || manager == null || (Activity) manager.context == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.setCloseButtonPosition() are not valid");
            return;
        }

        ((Activity) manager.context)
                .runOnUiThread(() -> applyCloseSettings(customClosePosition));
    }

    @JavascriptInterface
    public void logMessage(String toLog) {
        if (isActive()) {
            Log.v("JavaScriptBridge", "HAGANQ = " + toLog);
        } else {
            Log.v("JavaScriptBridge", "JavaScriptBridge is not active for mraid.logMessage()");
        }
    }

    /**
     * The position comes from the given string, and the button is shown only while customClose is
     * false, as last set by setExpandProperties.
     */
    private void applyCloseSettings(String customClosePosition) {
        EnhancedMraidProperties.CloseButtonPosition pos = EnhancedMraidProperties.CloseButtonPosition.fromString(customClosePosition);
        CloseHandler.setCloseButtonPosition(pos, manager);
        CloseHandler.setCloseButtonVisible(!customClose, manager);

    }

    /**
     * Shrinks the container wrapper to 0x0; called on the UI thread after a landing page opens.
     */
    private void resetSize() {
        SizeManager.setSize(manager.containerWrapper, 0, 0);
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == (char) 0x2028 || c == (char) 0x2029) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns a JSON object with the current orientation and "locked" always false; an empty
     * string means inactive, no manager or no context.
     */
    @JavascriptInterface
    public String getCurrentAppOrientation() {
        String result = "";
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.getCurrentAppOrientation() is null");
            return "";
        }
        if(manager.context != null) {
            result = "{\"orientation\":\"" + OrientationHandler.getOrientation(manager.context)
                    + "\", \"locked\": false}";
        }else {
            Log.v("OrientationHandler", "Context for OrientationHandler.getOrientation() is null");
        }

        return result;
    }

    /**
     * The whole video flow is in PlayVideoHandler.play; failure logs go remote when a manager
     * exists and to logcat otherwise.
     */
    @Override
    @JavascriptInterface
    public void playVideo(String url) {
        if (isActive() && manager != null) {
            PlayVideoHandler.play(manager, url);
        } else {
            if (manager != null) {
                VISXLog.log(LogType.REMOTE_LOGGING, "JavaScriptBridge", "MraidPlayVideoFailed" + " : " + "JavaScriptBridge is not active OR visxAdManager for mraid.playVideo() is null", VisxLogLevel.INFO, "createCalendarEvent", manager);
            } else {
                Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.playVideo() is null");
            }
        }
    }

    /**
     * All ten arguments are passed as raw strings; parsing, validation and reporting all happen in
     * the CalendarHandler constructor.
     */
    @Override
    @JavascriptInterface
    public void createCalendarEvent(String startTime, String endTime, String description, String location, String title, String recurenceString, String frequency, String intervalString, String day_of_week_Value, String expiresString) {
        if (!isActive() || manager == null || manager.adView == null) {
            if (manager != null) {
                VISXLog.log(LogType.REMOTE_LOGGING, "JavaScriptBridge", "MraidCreateCalenderFailed" + " : " + "JavaScriptBridge is not active OR some or all properties for mraid.createCalendarEvent() are not valid", VisxLogLevel.INFO, "createCalendarEvent", manager);
            } else {
                Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.createCalendarEvent() are not valid");
            }
            return;
        }

        // CalendarHandler handles the entire event
        new CalendarHandler(manager, startTime, endTime, description, location, title, recurenceString, frequency, intervalString, day_of_week_Value, expiresString);
    }

    /**
     * Reads the current media volume from MediaVolumeHelper and pushes it straight to the creative
     * as mraid.audioVolumeChange with that number.
     */
    @JavascriptInterface
    public void initAudioVolumeChange() {
        if (!isActive() || manager == null || manager.adView == null) {

            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.initAudioVolumeChangeEvent()");
            return;
        }

        int volume = MediaVolumeHelper.getVolume(manager.adView.getContext(), manager);

        manager.adView.runJavascript("mraid.audioVolumeChange(" + volume + ");");
    }


    /**
     * Applies a placement effect sent by the creative. It tells the creative which effect was
     * requested, checks that all four sizes are integers, stores the viewport and drops the call
     * on a max size violation. Otherwise it sets the effect type, runs the effect's branch and
     * reports a size change or a repeat before the success event.
     */
    @JavascriptInterface
    public void visxSetPlacementEffect(String effectType, String adWidth, String adHeight, String viewportWidth, String viewportHeight) {
        if (!isActive() || manager == null || manager.adView == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementEffect() are not valid");
            return;
        }

        // Runs before validation, so the creative gets initPlacementEffect even when the sizes are
        // rejected below; a null effect type is sent as 'null'.
        manager.adView.runJavascript("mraid.initPlacementEffect('" + escapeJsString(String.valueOf(effectType)) + "');");
        boolean effectSuccess;

        // effectType must be non-null, which also lets the switch below use it without a null
        // check.
        effectSuccess = effectType != null && !TextUtils.isEmpty(adWidth) && adWidth.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(adHeight) && adHeight.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(viewportWidth) && viewportWidth.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(viewportHeight) && viewportHeight.matches("-?[0-9]\\d*|0");

        if (effectSuccess) {
            // The viewport is stored on manager.javaScriptBridge before the max size check, so it
            // stays updated even when the call is dropped.
            manager.javaScriptBridge.setViewportHeight(Integer.parseInt(viewportHeight));
            manager.javaScriptBridge.setViewportWidth(Integer.parseInt(viewportWidth));
            int vh = Integer.parseInt(adHeight);
            int vw = Integer.parseInt(adWidth);
            // A violation needs both axes over the limit, because the two groups are joined with
            // AND. With maxHeight 250 and maxWidth 320, a 300x300 viewport is not a violation. vh
            // comes from adHeight and vw from adWidth. maxWidth and maxHeight start at 0 and
            // are only set by getMaxSize(). Until that runs, any positive size on both axes counts
            // as a violation.
            boolean maxSizeViolation = (manager.javaScriptBridge.getViewportHeight() > manager.javaScriptBridge.getMaxHeight() || vh > manager.javaScriptBridge.getMaxHeight()) &&
                    (manager.javaScriptBridge.getViewportWidth() > manager.javaScriptBridge.getMaxWidth() || vw > manager.javaScriptBridge.getMaxWidth());
            if (maxSizeViolation) {

                VISXLog.log(LogType.REMOTE_LOGGING, "VisxBridgeHandler", "VisxMaxSizeViolation", VisxLogLevel.NOTICE, "visxSetPlacementEffect", manager);
                // A violating call returns with no effect type change and neither a success nor an
                // error event to the creative.
                return;
            }

            manager.setEffectType(effectType);
            switch (effectType) {
                case "understitial":
                case "understitial-mini":
                    // vw and vh come from adWidth and adHeight, so the manager's ad size holds the
                    // creative's ad size, not the viewport.
                    manager.adWidth = vw;
                    manager.adHeight = vh;

                    ReDraw.redraw(true, false, manager);

                    // With an anchor view the understitial is shown directly
                    if (manager.understitialView != null && manager.adViewContainer != null) {
                        manager.showUnderstitial();
                    } else if (manager.adViewContainer != null) {

                        Log.v("VisxAdSDKManager", "setUniversalAd() -> anchorView is null, initializing Manual Understitial Effect");

                        // The manual path runs only for the types "understitial" and
                        // "understitial-mini"; any other understitialType cancels the manual
                        // timer.
                        if (manager.understitialType.equals("understitial") || manager.understitialType.equals("understitial-mini")) {

                            if (manager.understitialType.equals("understitial")
                                    || manager.understitialType.equals("understitial-mini")) {

                                // One ManualUnderstitialHandler is kept on the manager and reused
                                // across calls.
                                if (manager.manualUnderstitialHandler == null) {
                                    manager.manualUnderstitialHandler = new ManualUnderstitialHandler();
                                }

                                ManualUnderstitialHandler handler = manager.manualUnderstitialHandler;
                                RemoteConfigHandler remoteConfig = RemoteConfigHandler.instance;
                                if (remoteConfig != null) {
                                    remoteConfig.getParameters(manager.adUnitId, "placement");
                                }
                                if (manager.getVisxAdViewContainer() != null && manager.adView != null) {
                                    VISXLog.log(LogType.REMOTE_LOGGING, "ManualUnderstitialHandler", "UnderstitialEffectSuccess Type: " + manager.understitialEffectType, VisxLogLevel.DEBUG, "updateView", manager);
                                    // Any earlier Timer is cancelled and a new one is created, so
                                    // only one task runs, starting immediately.
                                    if (handler.timer != null) {
                                        handler.timer.cancel();
                                    }
                                    handler.timer = new Timer();
                                    // Updates the manual understitial every 16 ms
                                    handler.timer.scheduleAtFixedRate(new UnderstitialUpdateTask(handler, manager), 0L, 16L);
                                } else {
                                    handler.logError("VisxAdViewContainer and/or VisxAdView is null", manager);
                                }
                            }

                        } else {
                            //cancel the timer for the manual understitial
                            manager.cancelManualTimer();
                        }
                    } else {
                        Log.e("VisxAdSDKManager", "setUniversalAd() -> visxAdViewContainer is null");

                    }
                    // Set whichever understitial path ran, including the ones that only logged an
                    // error.
                    manager.javaScriptBridge.setAdPreviouslyDisplayed(true);
                    break;
                case "sticky":
                    // Interstitials ignore the sticky effect completely. Otherwise configPending
                    // becomes true, which makes later expand() and resize() calls fail.
                    if (!manager.interstitial) {
                        manager.configPending = true;
                        JavaScriptBridge bridge = manager.javaScriptBridge;
                        // The handler receives the previous-display flag before it is reset to
                        // false on the next line.
                        bridge.stickyHandler = new StickyHandler(manager, bridge.getViewportHeight(), manager.javaScriptBridge.getViewportWidth(), vh, vw, manager.javaScriptBridge.isAdPreviouslyDisplayed());
                        manager.javaScriptBridge.setAdPreviouslyDisplayed(false);
                        manager.destroyCompanion();
                        StickyHandler sticky = manager.javaScriptBridge.stickyHandler;
                        VisxAdSDKManager stickyManager = sticky.manager;
                        // The sticky is shown only when its manager, container, ad view and parent
                        // view all exist; otherwise it logs an error, and the switch ends either
                        // way.
                        if (stickyManager != null && sticky.adViewContainer != null && sticky.adView != null && sticky.parentView != null) {
                            stickyManager.scheduleOverlayLabel("");
                            sticky.manager.scheduleAdLabel("");
                            sticky.showSticky();
                            break;
                        }
                        sticky.logError("Some or all parameters for initializing Inline to Sticky are null", "initInlineToSticky");
                    }
                    break;
                // Any other effect type, such as "banner", is treated as an inline ad: sizes are
                // stored, the view is redrawn and the dimension applied.
                default:
                    manager.adWidth = vw;
                    manager.adHeight = vh;
                    manager.javaScriptBridge.setViewportWidth(Integer.parseInt(viewportWidth));
                    manager.javaScriptBridge.setViewportHeight(Integer.parseInt(viewportHeight));
                    ReDraw.redraw(false, true, manager);
                    VisxBridgeHandler.applyDimension(manager.javaScriptBridge.isActive(), manager);
                    manager.javaScriptBridge.setAdPreviouslyDisplayed(true);
                    break;
            }


            // When hasSizeChanged reports no change, a new effect type is recorded in
            // VisxBridgeHandler.lastEffectType silently, while the same type again fires "Size and
            // placement effect same as previous". A changed size goes to both trackers instead and
            // leaves lastEffectType as it was.
            if(!VisxBridgeHandler.hasSizeChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight))){
                boolean messageSent = false;
                if (!effectType.equals(VisxBridgeHandler.lastEffectType)) {
                    VisxBridgeHandler.lastEffectType = effectType;
                    messageSent = true;
                }

                if (!messageSent) {
                    manager.adView.fireErrorEvent("Size and placement effect same as previous","mraid.visxSetPlacementEffect()");
                }
            } else {
                manager.actionTracker.onAdSizeChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight));
                manager.internalActionTracker.onAdSizeChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight));
            }
            // Fires after either branch above, so a repeated call gets an error event followed by
            // this success event.
            manager.adView.fireSuccessEvent("visxSetPlacementEffect");
        } else {
            Log.e("VisxBridgeHandler", "visxSetPlacementEffect Some or all of the parameters have null value");
            manager.adView.reportError("Some parameter data is null","visxSetPlacementEffect");
        }
    }

    /**
     * Stores placement and viewport sizes and applies them. Unlike visxSetPlacementEffect, a max
     * size violation here only logs and the call goes on. The success event fires before the
     * redraw and the size change check, and the "same as previous" error can follow it.
     */
    @JavascriptInterface
    public void visxSetPlacementDimension(String placementWidth, String placementHeight, String viewportWidth, String viewportHeight) {
        if (!isActive() || manager == null || manager.adView == null) {
            Log.v("JavaScriptBridge", "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementDimension() are not valid");
            return;
        }

        boolean effectSuccess = !TextUtils.isEmpty(placementWidth) && placementWidth.matches("-?[0-9]\\d*|0") && !TextUtils.isEmpty(placementHeight) && placementHeight.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(viewportWidth) && viewportWidth.matches("-?[0-9]\\d*|0") && !TextUtils.isEmpty(viewportHeight) && viewportHeight.matches("-?[0-9]\\d*|0");

        if (effectSuccess) {
            manager.adWidth = Integer.parseInt(placementWidth);
            manager.adHeight = Integer.parseInt(placementHeight);
            setViewportHeight(Integer.parseInt(viewportHeight));
            setViewportWidth(Integer.parseInt(viewportWidth));
            int viewportHeightMaxHeight = getViewportHeight();
            int placementHeightMaxHeight = Integer.parseInt(placementHeight);
            // A violation needs both axes over the limit. With maxWidth 320 and maxHeight 250, a
            // 400x200 placement with a 300x200 viewport is not one, since the height stays within
            // 250.
            if ((viewportHeightMaxHeight > getMaxHeight() || placementHeightMaxHeight > getMaxHeight()) &&
                    (getViewportWidth() > getMaxWidth() || Integer.parseInt(placementWidth) > getMaxWidth())) {
                VISXLog.log(LogType.REMOTE_LOGGING, "VisxBridgeHandler", "VisxMaxSizeViolation", VisxLogLevel.NOTICE, "visxSetPlacementDimension", manager);
            }
            VisxBridgeHandler.applyDimension(isActive(), manager);
            manager.adView.fireSuccessEvent("visxSetPlacementDimension");

            ReDraw.redraw(false, false, manager);
            if (!VisxBridgeHandler.hasSizeChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight))) {
                manager.adView.fireErrorEvent("Size values same as previous", "mraid." + "visxSetPlacementDimension()");
            } else {
                manager.actionTracker.onAdSizeChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight));
                manager.internalActionTracker.onAdSizeChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight));
            }
        } else {
            Log.e("VisxBridgeHandler", "visxSetPlacementDimension Some or all of the parameters have null value");
            manager.adView.reportError("Some parameter data is null", "visxSetPlacementDimension");
        }
    }

    /**
     * Shows the companion sticky when CompanionHandler.canShow allows it. The handler is created
     * once, so src and offsets of later calls are ignored, and it is shown only while the
     * handler's active flag is set.
     */
    @JavascriptInterface
    public void visxShowBrandedTakeoverSticky(String src, String xPosOffset, String yPosOffset, String geometry, String animation) {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.visxShowBrandedTakeoverSticky()");
            return;
        }

        if(!CompanionHandler.canShow(manager)) {
            return;
        }
        if (companionHandler == null) {
            companionHandler = new CompanionHandler(manager, src, xPosOffset, yPosOffset);
        }

        if (companionHandler.active) {
            companionHandler.show(geometry, animation);
        }
    }

    /**
     * Animates the companion out only when the handler exists, is active and has a layout;
     * geometry is not used for hiding.
     */
    @JavascriptInterface
    public void visxHideBrandedTakeoverSticky(String geometry, String animation) {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.visxHideBrandedTakeoverSticky()");
            return;
        }

        if(!CompanionHandler.canShow(manager)) {
            return;
        }

        if (companionHandler != null && companionHandler.active && companionHandler.companionLayout != null) {
            companionHandler.animateOut(companionHandler.companionLayout, animation);
        }
    }

    /**
     * Runs only when the manager has an audioFocusHandler; it then tells both trackers and writes
     * two remote log entries.
     */
    @JavascriptInterface
    public void visxVideoFinished() {
        if (!isActive() || manager == null || manager.audioFocusHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoFinished() are not valid");
            return;
        }

        manager.actionTracker.onVideoFinished();
        manager.internalActionTracker.onVideoFinished();
        logRemote("MraidPlayVideoFinished", "visxVideoFinished");
        logRemote("AdLoadingFinished","visxVideoFinished");
    }

    /**
     * Logs the cancellation and gives up audio focus through the handler.
     */
    @JavascriptInterface
    public void visxVideoWasCanceled() {
        if (!isActive() || manager == null || manager.audioFocusHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasCanceled() are not valid");
            return;
        }

        logRemote("VisxVideoCanceled", "visxVideoWasCanceled");
        manager.audioFocusHandler.abandonFocus();
    }
    /**
     * Muting gives up audio focus just as a cancellation does.
     */
    @JavascriptInterface
    public void visxVideoWasMuted() {
        if (!isActive() || manager == null || manager.audioFocusHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasMuted() are not valid");
            return;
        }
        logRemote("VisxVideoMuted", "visxVideoWasMuted");
        manager.audioFocusHandler.abandonFocus();
    }

    /**
     * Unmuting asks for audio focus again. On API 26 and above the built AudioFocusRequest is kept
     * in handler.focusRequest before the request; older releases use the three-argument call with
     * no listener.
     */
    @JavascriptInterface
    public void visxVideoWasUnmuted() {
        if (!isActive() || manager == null || manager.audioFocusHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasUnmuted() are not valid");
            return;
        }
        logRemote("VisxVideoUnmuted", "visxVideoWasUnmuted");
        AudioFocusHandler handler = manager.audioFocusHandler;
        // Requests transient audio focus (gain 2) on the music stream (3)
        if (Build.VERSION.SDK_INT >= 26) {
            handler.focusRequest = new AudioFocusRequest.Builder(2).build();
            handler.getAudioManager().requestAudioFocus(handler.focusRequest);
            return;
        }
        handler.getAudioManager().requestAudioFocus(null, 3, 2);
    }

    /**
     * A null label is only logged, while an empty string is still scheduled.
     */
    @JavascriptInterface
    public void visxShowAdvertisementMessageAbove(String labelString) {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageAbove() is null");
            return;
        }

        if(labelString != null) {
            manager.scheduleAdLabel(labelString);
        } else {
            Log.w("VISX_SDK --->", "mraid.visxShowAdvertisementMessageAbove is empty or null");
        }

    }

    /**
     * The label goes to the manager as is, null included, with no check.
     */
    @JavascriptInterface
    public void visxShowAdvertisementMessageBelow(String labelString) {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageBelow() is null");
            return;
        }

        manager.scheduleOverlayLabel(labelString);
    }

    /**
     * Only the public actionTracker hears of viewability; the internal tracker is not called here.
     */
    @JavascriptInterface
    public void visxOnAdViewable() {
        if (!isActive()||manager==null) {
            Log.w("VISX_SDK --->","JavaScriptBridge is not active for mraid.visxOnAdViewable()");
        } else {
            manager.actionTracker.onAdViewable();
        }
    }

    /**
     * Turns on scroll events for the anchor view. A ScrollView or NestedScrollView goes to
     * ReactiveScrollingHandler.initScrollView with the anchor's height. A RecyclerView gets an
     * initial mraid.visxOnScroll call and a fresh scroll listener. Any other anchor type only logs
     * an error.
     */
    @JavascriptInterface
    public void visxEnableOnScrollEvent() {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxEnableOnScrollEvent() are not valid");
            return;
        }
        if (manager.understitialView == null || manager.adView == null || manager.context == null) {
            ReactiveScrollingHandler.logError("AnchorView and/or VisxAdView and/or Context is NULL", "init", manager);
            return;
        }

        @SuppressWarnings("deprecation") Display display = DisplayUtil.getDisplay((Activity) manager.context);

        Point size = new Point();

        display.getRealSize(size);

        if (manager.understitialView instanceof ScrollView ||manager.understitialView instanceof NestedScrollView) {
            Rect r = DisplayUtil.getViewRect(manager.understitialView);
            int topOfAnchorView = r.top;
            int bottomOfAnchorView = r.bottom;
            int anchorsViewHeight = bottomOfAnchorView - topOfAnchorView;
            ReactiveScrollingHandler.initScrollView(manager, anchorsViewHeight);
        } else if (manager.understitialView instanceof RecyclerView) {
            Rect r = DisplayUtil.getViewRect(manager.understitialView);
            int topOfAnchorView = r.top;
            int bottomOfAnchorView = r.bottom;
            int anchorsViewHeight = bottomOfAnchorView - topOfAnchorView;
            if (manager.understitialView != null && manager.adView != null && manager.context != null) {
                // The scroll range is the content height minus the visible anchor height: 5000 px
                // of content in a 2000 px tall view leaves 3000 px. The same dp value is sent as
                // both the range and the maximum scroll.
                int scrollRange = ((RecyclerView) manager.understitialView).computeVerticalScrollRange() - anchorsViewHeight;
                int scrollRangeDp = DisplayUtil.pxToDp(scrollRange, manager.context);
                int maxScrollDp = DisplayUtil.pxToDp(scrollRange, manager.context);
                int scrollYDp = DisplayUtil.pxToDp(manager.understitialView.getScrollY(), manager.context);
                // Sends the starting values right away so the creative has them before any scroll
                // happens.
                manager.adView.runJavascript("mraid.visxOnScroll(" + scrollRangeDp + ", " + maxScrollDp + ", " + scrollYDp + ", "
                        + ReactiveScrollingHandler.scrollState + ");");
                RecyclerView recyclerView = (RecyclerView) manager.understitialView;
                // Removing the old listener first keeps one listener per RecyclerView across
                // repeated calls.
                if (reactiveScrollListener != null) {
                    recyclerView.removeOnScrollListener(reactiveScrollListener);
                }
                reactiveScrollListener = new ReactiveScrollListener(manager, scrollRangeDp, maxScrollDp);
                recyclerView.addOnScrollListener(reactiveScrollListener);
                VISXLog.log(LogType.REMOTE_LOGGING, "ReactiveScrollingHandler", "VisxOnScrollEnableSuccess", VisxLogLevel.INFO, "initRecyclerView", manager);
                return;
            }
            ReactiveScrollingHandler.logError("AnchorView and/or VisxAdView and/or Context is NULL", "initRecyclerView", manager);
        } else {
            ReactiveScrollingHandler.logError("AnchorView is not instance of ScrollView nor RecyclerView", "init",manager);
        }
    }

    /**
     * Reloads the ad as a banner; refused with an error event when the manager is mediating.
     * Before refreshing it removes the companion, resets a sticky handler, restores adWidth and
     * adHeight from retryCount and displayCount and reports that size to the public tracker only.
     * Afterwards an existing companion handler is marked active again.
     */
    @JavascriptInterface
    public void visxRefreshPlacement() {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxRefreshPlacement() is null");
            return;
        }

        if (manager.mediatingAdView) {
            Log.w("VISX_SDK --->", "visxRefreshPlacement not supported in mediation");
            manager.adView.fireErrorEvent("visxRefreshPlacement not supported in mediation", "mraid.visxRefreshPlacement()");
            return;
        }
        manager.destroyCompanion();
        if (stickyHandler != null && manager.getAdType().equals("sticky")) {
            stickyHandler.reset();
        }
        manager.adWidth = manager.retryCount;
        manager.adHeight = manager.displayCount;
        manager.actionTracker.onAdSizeChanged(manager.retryCount, manager.displayCount);
        manager.setEffectType("banner");
        manager.refreshAd();
        if (companionHandler != null) {
            companionHandler.active = true;
        }
    }

    /**
     * Clearing the placement is an MRAID unload, which repeats the active check.
     */
    @JavascriptInterface
    public void visxClearPlacement() {
        if (isActive()) {
            unload();
        } else {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxClearPlacement() is null");
        }
    }

    /**
     * Closing the placement is the same as mraid.close().
     */
    @JavascriptInterface
    public void visxClosePlacement() {
        if (isActive()) {
            close();
        } else {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxClosePlacement() is null");
        }
    }

    @JavascriptInterface
    public void unload() {
        if (!isActive() || manager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.unload() is null");
            return;
        }

        // All unloading is done by UnloadHandler.
        UnloadHandler.unload(manager);
    }

    /**
     * Shared helper that writes a DEBUG remote log entry tagged with this bridge and the given
     * method name.
     */
    public final void logRemote(String remote, String methodName) {
        VISXLog.log(LogType.REMOTE_LOGGING, "JavaScriptBridge", remote , VisxLogLevel.DEBUG, methodName, manager);
    }

    public List<String> getLandingPageURLs() {
        return landingPageURLs;
    }

    /**
     * Splits on '|' into a fixed-size list, where trailing empty pieces are dropped by
     * String.split, so "a|b|" gives [a, b]. Empty input or an inactive bridge keeps the previous
     * list.
     */
    @JavascriptInterface
    public void setLandingPageURLs(String urls) {
        if (isActive() && !TextUtils.isEmpty(urls)) {
            landingPageURLs = Arrays.asList(urls.split("\\|"));
        }
    }

    /**
     * Returns the last known location as JSON, "-1" when location is off or a coordinate is
     * unknown, and "" when inactive.
     */
    @JavascriptInterface
    public String getLocation() {
        if (!isActive()) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.getLocation()");
            return "";
        }

        // -999.9 marks an unknown coordinate
        boolean isValidLocationAvailable = (LocationHelper.locationEnabled
                && LocationHelper.latitude != -999.9
                && LocationHelper.longitude != -999.9 );

        String output = "-1";
        if (isValidLocationAvailable) {
            // ipservice is always sent as -1; the other values are read from LocationHelper's
            // static fields.
            output = "{\"lat\":" + LocationHelper.latitude +
                    ", \"lon\": " + LocationHelper.longitude +
                    ", \"type\": \"" + LocationHelper.locationType + "\"" +
                    ", \"accuracy\": " + LocationHelper.accuracy +
                    ", \"lastfix\": " + LocationHelper.lastFix +
                    ", \"ipservice\": -1}";
        }
        return output;
    }

    /**
     * Closes off this JavaScriptBridge context. Cannot be reversed and
     * is a permanent change.
     */
    public void destroy() {
        // Only clears the flag; no view, listener or timer is released here.
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Both values are in dp and stay 0 until getMaxSize() runs.
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * In the units the creative sent through the placement methods; 0 before the first valid call.
     */
    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public void setAdPreviouslyDisplayed(boolean adPreviouslyDisplayed) {
        this.adPreviouslyDisplayed = adPreviouslyDisplayed;
    }
}
