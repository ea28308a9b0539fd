/*
 * Runs one ad placement from ID lookup to teardown: it gets a user ID, loads remote config, builds
 * the ad web view and its container, adds a measurement script to the creative HTML, builds and
 * sends a GET ad request, and releases everything on stop. When no Play Services are found but a
 * shared user ID is stored, requestAd derives an ID itself and calls initialize. initialize
 * replaces the bridge and web view, then calls refreshAd, which posts a ServerRequestTask on the
 * main-thread handler. setupAdView renders processedHtml, and sendAdRequest merges targeting,
 * location, consent and custom parameters into one query string. Several static maps and handler
 * fields are shared by every instance and reset in stop, and most UI paths cast context to
 * Activity, so the manager must be created with an Activity context.
 */
package com.zendelia.visx.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.iab.omid.library.yoc.adsession.AdSession;
import com.visx.sdk.HtmlScriptInjector;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainerCallbackImpl;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler;
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandlerCrossPlatform;
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler;
import com.zendelia.visx.sdk.adview.modal.VisxInterstitialActivity;
import com.zendelia.visx.sdk.adview.tracker.ActionTracker;
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl;
import com.zendelia.visx.sdk.adview.tracker.VisxError;
import com.zendelia.visx.sdk.adview.webview.CustomWebChromeClient;
import com.zendelia.visx.sdk.adview.webview.CustomWebViewClient;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.connection.BaseNetworkManager;
import com.zendelia.visx.sdk.connection.HttpConnection;
import com.zendelia.visx.sdk.connection.ServerRequestTask;
import com.zendelia.visx.sdk.header_bidding.HeaderBiddingHandler;
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge;
import com.zendelia.visx.sdk.javascriptbridge.VisxBridgeHandler;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogEvent;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.logger.VisxRemoteLogger;
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler;
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion;
import com.zendelia.visx.sdk.mraid.close.CloseHandler;
import com.zendelia.visx.sdk.mraid.orientation.OrientationPropertyHandler;
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil;
import com.zendelia.visx.sdk.util.LocationHelper;
import com.zendelia.visx.sdk.util.UUIDType5;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;
import com.zendelia.visx.sdk.util.id.AdvertisingIDTask;
import com.zendelia.visx.sdk.util.id.AppSetIDTask;
import com.zendelia.visx.sdk.util.media.AudioFocusHandler;
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper;
import com.zendelia.visx.sdk.util.targeting.VISXAdTargeting;

import validation.ValidationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

public class VisxAdSDKManager extends VisxAdManager {
    /**
     * Static, so one map serves every manager in the process. showModalInterstitial puts the
     * container here under adUnitId, the same key it passes to the interstitial intent.
     */
    public static final HashMap<String, VisxAdViewContainer> adContainersById = new HashMap<>();
    public static final HashMap<String, VisxAdViewContainer> cachedContainersById = new HashMap<>();
    public static final HashMap<String, Context> contextsById = new HashMap<>();
    public BackfillingMediationHandler backfillingHandler;
    public AudioFocusHandler audioFocusHandler;
    /**
     * Raw creative HTML that setupAdView reads; it must be non-empty there, and setupAdView
     * overwrites it with the version that has the measurement script added.
     */
    public String processedHtml;
    public AdSession omSession;
    public VisxRemoteLogger remoteLogger;
    public Context context;
    public JavaScriptBridge javaScriptBridge;
    public HeaderBiddingHandler headerBiddingHandler;
    public CloseEventRegion closeEventRegion;
    public OrientationPropertyHandler orientationHandler;
    public VisxAdView adView;
    /**
     * Volatile because refreshAd swaps in a new task that refreshAd and stop later remove from
     * mainHandler by reference; a stale reference would leave the old task queued.
     */
    public volatile Runnable serverRequestTask;
    public View understitialView;
    public MraidProperties.ExpandProperties expandProperties;
    public VisxAdViewContainer adViewContainer;
    /**
     * Gate for refreshAd: until this is true, refreshAd does nothing, including the call at the
     * end of initialize.
     */
    public boolean loaded = false;
    public boolean interstitial = false;
    public boolean configPending = false;
    public boolean doNotTrack = false;
    public boolean limitAdTracking = false;
    public boolean adUnloaded = false;
    public int retryCount = 0;
    public int displayCount = 0;
    /**
     * Sizes in dp: initialize converts both to pixels for the web view. adHeight has no default,
     * so it must be set before initialize runs, and adWidth too when initialize does not compute
     * it.
     */
    public Integer adWidth = null;
    public Integer adHeight = null;
    public ActionTracker actionTracker = null;
    public HashMap<String, String> customParams = new HashMap<>();
    public EnhancedMraidProperties.AdPosition adPosition = EnhancedMraidProperties.AdPosition.TOP;
    public int[] viewPosition = new int[2];
    public String adType = "";
    public VisxContainerWrapperView containerWrapper;
    public ManualUnderstitialHandler manualUnderstitialHandler;
    public ManualUnderstitialHandlerCrossPlatform crossPlatformUnderstitialHandler;
    public String advertiserId;
    public String appDomain = "";
    public String adUnitId = "";
    public Size adSize = new Size(0, 0);
    public MraidProperties.State mraidState = MraidProperties.State.LOADING;
    /**
     * Set back to 1 by refreshAd each time a new server request task is posted.
     */
    public volatile int adRequestState = 1;
    public String fallbackId = "";
    public String firstPartyId = "";
    public String externalAdLabel = "";
    /**
     * Bound to the main looper, so the server request task posted by refreshAd runs on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final InternalActionTrackerImpl internalActionTracker = new InternalActionTrackerImpl(this);
    /**
     * Set by scheduleAdLabel; once true, setupAdView stops applying externalAdLabel and only logs
     * a warning.
     */
    public boolean labelOverridden = false;
    public boolean adLabelEnabled = false;
    public boolean overlayEnabled = false;
    /**
     * Created at most once by registerVolumeObserver, which skips registration while this is
     * non-null; stop unregisters it.
     */
    public ContentObserver volumeObserver = null;
    /**
     * Set first thing in stop; registerVolumeObserver checks it, so no volume observer is
     * registered after stop.
     */
    public boolean stopped = false;
    public boolean understitialDismissable = false;
    public String understitialType = "";
    public int maxSizeHeight = -1;
    public boolean refreshEnabled = true;
    /**
     * Makes the first loaded refreshAd skip the banner reset and only clear this flag; later
     * refreshes with refreshEnabled do the full reset.
     */
    public boolean firstLoad = true;
    /**
     * Passed unchanged to the interstitial intent in showModalInterstitial.
     */
    public int interstitialTimeout = -1;

    @Override
    public void loadAd() {
        // Starts the whole chain: requestAd gets an ID first and only then leads to initialize.
        requestAd();
    }

    public void initialize() {
        // Remote config must be loaded for this ad unit before any of the lookups below. Each
        // lookup checks the shared instance for null separately, so a missing config only skips
        // that step.
        RemoteConfigHandler.load(this.adUnitId);
        RemoteConfigHandler loggingConfig = RemoteConfigHandler.instance;
        if (loggingConfig != null) {
            this.remoteLogger = new VisxRemoteLogger(loggingConfig.getParameters(this.adUnitId, "logging"));
        }
        // Cleared here so the rest of the setup runs as if no config load is pending.
        this.configPending = false;
        RemoteConfigHandler generalConfig = RemoteConfigHandler.instance;
        if (generalConfig != null) {
            List<ParametersItem> list = generalConfig.getParameters(this.adUnitId, "config");
            // These loops only run requireNonNull, so a null item in the config list throws
            // NullPointerException and aborts initialize.
            if (!list.isEmpty()) {
                for (ParametersItem parametersItem : list) {
                    Objects.requireNonNull(parametersItem);
                }
            }
        }
        RemoteConfigHandler deliveryConfig = RemoteConfigHandler.instance;
        if (deliveryConfig != null) {
            List<ParametersItem> list2 = deliveryConfig.getParameters(this.adUnitId, "delivery");
            if (!list2.isEmpty()) {
                for (ParametersItem parametersItem2 : list2) {
                    Objects.requireNonNull(parametersItem2);
                }
            }
        }
        RemoteConfigHandler connectionConfig = RemoteConfigHandler.instance;
        if (connectionConfig != null) {
            List<ParametersItem> list3 = connectionConfig.getParameters(this.adUnitId, "delivery");
            if (list3 != null && !list3.isEmpty()) {
                for (ParametersItem parametersItem3 : list3) {
                    Objects.requireNonNull(parametersItem3);
                }
            }
        }
        this.headerBiddingHandler = new HeaderBiddingHandler(this);
        // The old bridge is destroyed before a new one replaces it, so two bridges never stay
        // bound to the same manager.
        if (this.javaScriptBridge != null) {
            this.javaScriptBridge.destroy();
        }
        // The companion belongs to the old bridge, so it is hidden and dropped now, before
        // javaScriptBridge is replaced.
        destroyCompanion();
        this.javaScriptBridge = new JavaScriptBridge(this);
        this.adView = new VisxAdView(this.context, this.javaScriptBridge, this);
        VisxContainerWrapperView visxContainerWrapperView = this.containerWrapper;
        if (visxContainerWrapperView != null) {
            // Removes leftover wrapper views by id. getChildAt returns null for an index out of
            // range, so an empty wrapper passes every check. Each removal shifts later children
            // down: with ids [10001, A, 10002], removing index 0 leaves [A, 10002]; the index-1
            // check then finds 10002 and removes it.
            if (visxContainerWrapperView.getChildAt(0) != null && visxContainerWrapperView.getChildAt(0).getId() == 10001) {
                visxContainerWrapperView.removeViewAt(0);
            }
            if (visxContainerWrapperView.getChildAt(1) != null && visxContainerWrapperView.getChildAt(1).getId() == 10002) {
                visxContainerWrapperView.removeViewAt(1);
            }
            if (visxContainerWrapperView.getChildAt(visxContainerWrapperView.getChildCount() - 1) != null && visxContainerWrapperView.getChildAt(visxContainerWrapperView.getChildCount() - 1).getId() == 10002) {
                visxContainerWrapperView.removeViewAt(visxContainerWrapperView.getChildCount() - 1);
            }
        }
        // Remote debugging of web contents is turned on only when the host app is built
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        this.adView.setWebViewClient(new CustomWebViewClient(this));
        this.adView.setWebChromeClient(new CustomWebChromeClient(this));
        this.adView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The container's callback is rebuilt on every initialize so it refers to this manager's
        // new state.
        this.adViewContainer.setCallback(new VisxAdViewContainerCallbackImpl(this));
        SizeManager.setSize(this.adViewContainer, -2, -2);
        // Width is taken from the visible width of understitialView, converted to dp, unless the
        // ad is an interstitial with refresh off; in that case the stored adWidth is kept.
        if (this.refreshEnabled || !this.interstitial) {
            this.adWidth = DisplayUtil.pxToDp(DisplayUtil.getVisibleRect(this.context, this.understitialView).width(), this.context);
        }
        // Both sizes are stored in dp and converted to pixels here; a null adHeight, or a null
        // adWidth when the branch above was skipped, fails at intValue.
        SizeManager.setSize(this.adView, DisplayUtil.dpToPx(this.adWidth.intValue(), this.context), DisplayUtil.dpToPx(this.adHeight.intValue(), this.context));
        this.adViewContainer.addCustomView(this.adView);
        LogType logType = LogType.CONSOLE_REMOTE_LOGGING;
        VisxLogEvent visxLogEvent = VisxLogEvent.AD_VIEW_ADDED;
        VISXLog.log(logType, "VisxAdSDKManager", "AdViewAdded AdUnitID: " + this.adUnitId + " AdvertiserID: " + this.advertiserId, VisxLogLevel.DEBUG, "init", this);
        // Does nothing unless loaded is already true. The orientation and audio handlers are
        // created after this call, so refreshAd sees the previous orientationHandler or none at
        // all.
        refreshAd();
        this.orientationHandler = new OrientationPropertyHandler(this);
        this.audioFocusHandler = new AudioFocusHandler(this.context);
    }

    public boolean canRefresh() {
        // True only for a non-interstitial ad with refresh enabled; every other case returns
        // false.
        return (this.interstitial || !this.refreshEnabled) ? false : true;
    }

    public final void showUnderstitial() {
        // Picks the effect from adType: "understitial" uses the UNIVERSAL effect,
        // "understitial-mini" resizes and uses MINI, and any other value resets the understitial.
        if (this.adType.equals("understitial")) {
            UnderstitialHandler.setup(UnderstitialHandler.UnderstitialType.UNIVERSAL, this.understitialDismissable, this, this.viewPosition);
        } else if (this.adType.equals("understitial-mini")) {
            // The resize runs on the UI thread. A RecyclerView host has its scroll listeners
            // cleared before the mini effect is set up.
            runOnUi(() -> resizeContainer());
            if (this.understitialView instanceof RecyclerView) {
                ((RecyclerView) this.understitialView).clearOnScrollListeners();
            }
            UnderstitialHandler.setup(UnderstitialHandler.UnderstitialType.MINI, this.understitialDismissable, this, this.viewPosition);
        } else {
            UnderstitialHandler.reset(this);
        }
    }

    @Override
    public void updateUnderstitialPosition() {
        // Re-applies the current handler's own effect type, so a position change keeps whichever
        // effect was set up.
        if (this.adViewContainer.getUnderstitialHandler() != null) {
            UnderstitialHandler understitialHandler = this.adViewContainer.getUnderstitialHandler();
            understitialHandler.applyEffect(understitialHandler.type);
        }
    }

    @Override
    public View getAdContainer() {
        return this.containerWrapper;
    }

    public void initPlacementEffect() {
        if (this.adViewContainer == null || this.adView == null) {
            return;
        }
        // getAdType turns an empty or null adType into "banner", so the script always gets a type
        // name.
        this.adView.runScript("mraid.initPlacementEffect('" + getAdType() + "');");
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void setupAdView() {
        // orientationHandler is created in initialize, so initialize must run before this for an
        // interstitial.
        if (this.interstitial) {
            this.orientationHandler.interstitial = true;
        }
        this.internalActionTracker.onAdLoadingStarted(this);
        if (this.adView != null) {
            // The old web view is detached first and then either reloaded or created, so the
            // container ends up holding exactly one ad view before addCustomView.
            this.adViewContainer.removeView(this.adView);
        }
        if (this.adView != null) {
            this.adView.reload();
        } else {
            this.adView = new VisxAdView(this.context, this.javaScriptBridge, this);
        }
        this.adView.setId(50);
        // One-shot listener: onAdTouch removes it on the first touch and returns false, so the
        // touch still reaches the web view.
        this.adView.setOnTouchListener((view, motionEvent) -> onAdTouch(view, motionEvent));
        this.adViewContainer.addCustomView(this.adView);
        if (this.javaScriptBridge != null) {
            this.javaScriptBridge.deactivateAlertData();
        }
        this.adView.setClickable(true);
        String html = this.processedHtml;
        AssetManager assets = this.context.getAssets();
        String omidScript;
        // The OM SDK script is read whole into a buffer sized by available(). A missing asset is
        // logged and then rethrown as UnsupportedOperationException, which stops setupAdView.
        try (InputStream stream = assets.open("visx/omsdk-v1.js")) {
            byte[] buffer = new byte[stream.available()];
            omidScript = new String(buffer, 0, stream.read(buffer), "UTF-8");
        } catch (IOException e) {
            String message = "Omid resource not found. Exception:" + Log.getStackTraceString(e);
            LogType logType2 = LogType.REMOTE_LOGGING;
            VisxLogEvent visxLogEvent3 = VisxLogEvent.OM_SESSION_FAILED;
            VISXLog.log(logType2, "OMSDKUtil", "OMSessionFailed : ".concat(String.valueOf(message)), VisxLogLevel.INFO, "sendOMSDKImpression", this);
            throw new UnsupportedOperationException("Omid resource not found", e);
        }
        Pattern headOpenPattern = HtmlScriptInjector.HEAD_OPEN_PATTERN;
        String scriptTag = "<script type=\"text/javascript\">" + omidScript + "</script>";
        // Empty or missing creative HTML fails here, before any scanning.
        ValidationUtil.checkNotEmpty(html, "HTML is null or empty");
        // Collect the [start, end] positions of HTML comments so the script is not injected inside one
        ArrayList<int[]> commentRanges = new ArrayList<>();
        // Example: for "<a><!--x--><b>" the first search finds "<!--" at 3 and "-->" at 8, records
        // [3, 8] and resumes at 11; the next search finds nothing, so position jumps to length and
        // the loop ends.
        int length = html.length();
        int position = 0;
        while (position < length) {
            int commentStart = html.indexOf("<!--", position);
            if (commentStart >= 0) {
                int commentEnd = html.indexOf("-->", commentStart);
                int[] range = new int[2];
                if (commentEnd >= 0) {
                    range[0] = commentStart;
                    range[1] = commentEnd;
                    commentRanges.add(range);
                    // Adding 3 skips past "-->" so the next search starts after the closing
                    // marker.
                    position = commentEnd + 3;
                    continue;
                }
                // A comment with no closing marker is treated as running to the end of the HTML.
                range[0] = commentStart;
                range[1] = length;
                commentRanges.add(range);
            }
            // Reached when no further "<!--" exists or after an unclosed comment; either way the
            // scan ends.
            position = length;
        }
        // Turns the list into an int[n][2] array of [start, end] pairs for the injector calls.
        int[][] commentPositions = commentRanges.toArray((int[][]) Array.newInstance(int.class, 0, 2));
        // Capacity is the HTML plus the script tag plus a little slack, so one insertion usually
        // needs no regrowth.
        StringBuilder builder = new StringBuilder(html.length() + scriptTag.length() + 16);
        // Anchors are tried in this fixed order, and the || chain stops at the first call that
        // returns true; the builder's text then becomes processedHtml. If every call returns
        // false, the script tag is simply put in front of the whole HTML.
        this.processedHtml = HtmlScriptInjector.injectBeforeMatch(html, builder, HtmlScriptInjector.HEAD_CLOSE_PATTERN, scriptTag, commentPositions)
                || HtmlScriptInjector.injectAfterMatch(html, builder, HtmlScriptInjector.HEAD_OPEN_PATTERN, scriptTag, commentPositions)
                || HtmlScriptInjector.injectBeforeMatch(html, builder, HtmlScriptInjector.HTML_CLOSE_PATTERN, scriptTag, commentPositions)
                || HtmlScriptInjector.injectAfterMatch(html, builder, HtmlScriptInjector.HTML_OPEN_PATTERN, scriptTag, commentPositions)
                || HtmlScriptInjector.injectBeforeMatch(html, builder, HtmlScriptInjector.BODY_CLOSE_PATTERN, scriptTag, commentPositions)
                || HtmlScriptInjector.injectAfterMatch(html, builder, HtmlScriptInjector.BODY_OPEN_PATTERN, scriptTag, commentPositions)
                || HtmlScriptInjector.injectAfterMatch(html, builder, HtmlScriptInjector.DOC_TYPE_PATTERN, scriptTag, commentPositions)
                ? builder.toString() : scriptTag + html;
        String htmlToLoad = "" + this.processedHtml;
        // A throwaway WebView supplies the default user agent, which is used only in the log line
        // below.
        String userAgent = new WebView(this.context).getSettings().getUserAgentString();
        // Loads the HTML with a fixed base URL, so relative paths and origin checks in the
        // creative resolve against that address.
        this.adView.loadDataWithBaseURL("https://mobile-sdk-android.adserver.example", htmlToLoad, "text/html", "utf-8", null);
        LogType logType = LogType.CONSOLE_REMOTE_LOGGING;
        VisxLogEvent visxLogEvent = VisxLogEvent.WEB_VIEW_DID_INIT;
        VISXLog.log(logType, "VisxAdSDKManager", "WebViewDidInit URL: https://mobile-sdk-android.adserver.example UserAgent: " + userAgent, VisxLogLevel.DEBUG, "setupAdView", this);
        // The clients are set again after loading, so the web view ends up with clients bound to
        // this manager.
        this.adView.setWebViewClient(new CustomWebViewClient(this));
        this.adView.setWebChromeClient(new CustomWebChromeClient(this));
        // The close region is created once per manager and reused across setupAdView calls.
        if (this.closeEventRegion == null) {
            this.closeEventRegion = new CloseEventRegion(this.context);
            this.closeEventRegion.setOnClickListener(view -> onCloseClicked(view));
        }
        // Added only when it has no parent, because adding a view that already has a parent
        // throws.
        if (this.closeEventRegion.getParent() == null) {
            this.adViewContainer.addCustomView(this.closeEventRegion);
        }
        // The close region is configured for interstitial or inline use, placed top right, and
        // always shown for interstitials.
        CloseHandler.setupCloseRegion(this.interstitial, this);
        CloseHandler.setCloseButtonPosition(EnhancedMraidProperties.CloseButtonPosition.TOP_RIGHT, this);
        if (this.interstitial) {
            CloseHandler.setCloseButtonVisible(true, this);
        }
        this.adViewContainer.setVisibility(0);
        this.adView.setVisibility(0);
        SizeManager.setSize(this.containerWrapper, -2, -2);
        // The external label is shown only when labels are enabled, no API or creative has
        // overridden it, and the text is non-empty; each other case only logs a warning.
        if (this.adLabelEnabled) {
            if (!this.labelOverridden) {
                if (!this.externalAdLabel.isEmpty()) {
                    this.containerWrapper.setAdLabel(this.externalAdLabel);
                } else {
                    Log.w("VISX_SDK --->", "External Advertising Label is empty, will be ignored");
                }
            } else {
                Log.w("VISX_SDK --->", "API or Creative is overriding Ad Label display");
            }
        }
        VisxLogEvent visxLogEvent2 = VisxLogEvent.AD_VIEW_INIT;
        VISXLog.log(logType, "VisxAdSDKManager", "AdViewInit AdUnitID: " + this.adUnitId + " AdvertiserID: " + this.advertiserId, VisxLogLevel.DEBUG, "setupAdView", this);
    }

    public void refreshAd() {
        // Nothing happens before the first load. On the first loaded call only firstLoad is
        // cleared; later calls with refresh enabled go back to a banner, measure a fresh width,
        // reset the understitial, cancel the manual timer and move the ad view back to y=0.
        if (this.loaded) {
            if (this.refreshEnabled && !this.firstLoad) {
                setEffectType("banner");
                this.adWidth = DisplayUtil.pxToDp(DisplayUtil.getVisibleRect(this.context, this.understitialView).width(), this.context);
                UnderstitialHandler.reset(this);
                cancelManualTimer();
                if (this.adView != null) {
                    this.adView.setY(0.0f);
                }
            } else {
                this.firstLoad = false;
            }
            // Any pending request is dropped before a new ServerRequestTask is posted, so at most
            // one such task is queued at a time.
            this.mainHandler.removeMessages(0);
            this.mainHandler.removeCallbacks(this.serverRequestTask);
            this.serverRequestTask = new ServerRequestTask(this);
            this.mainHandler.post(this.serverRequestTask);
            this.adRequestState = 1;
            // Orientation settings forced by a previous creative are cleared so they do not carry
            // over to the next ad.
            if (this.orientationHandler != null) {
                this.orientationHandler.forceOrientation = "none";
                this.orientationHandler.allowOrientationChange = true;
                this.orientationHandler.lockedOrientation = -999;
                this.orientationHandler.interstitial = false;
            }
        }
    }

    private void resizeContainer() {
        if (this.adViewContainer != null) {
            // Full-width container whose height is the bridge's viewport height converted from dp
            // to pixels; it needs javaScriptBridge set.
            SizeManager.setSize(this.adViewContainer, -1, DisplayUtil.dpToPx(this.javaScriptBridge.getViewportHeight(), this.context));
        }
    }

    private void sendAudioVolume() {
        if (this.adView == null || this.context == null) {
            return;
        }
        // Pushes the current media volume from MediaVolumeHelper into the creative through the
        // mraid bridge.
        this.adView.runScript("mraid.audioVolumeChange(" + MediaVolumeHelper.getVolume(this.context, this) + ");");
    }

    public synchronized void registerVolumeObserver() {
        // Synchronized with the unregister step in stop, and skipped after stop or when an
        // observer already exists, so at most one observer is registered.
        if (!this.stopped && this.context != null && this.volumeObserver == null) {
            MediaVolumeHelper.MediaChangeCallback mediaChangeCallback = () -> sendAudioVolume();
            Context context = this.context;
            ((Activity) context).setVolumeControlStream(3);
            MediaVolumeHelper.SettingsContentObserver settingsContentObserver = new MediaVolumeHelper.SettingsContentObserver(new Handler(Looper.getMainLooper()), mediaChangeCallback);
            // Watches all system settings URIs, including descendants, and calls sendAudioVolume
            // on each change.
            context.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsContentObserver);
            this.volumeObserver = settingsContentObserver;
            // Fires once right away, so the creative gets the current volume without waiting for a
            // settings change.
            this.volumeObserver.onChange(true);
        }
    }

    @Override
    public void showModalInterstitial() {
        // When a backfilling handler exists, its mediation adapter shows the ad instead, and the
        // built-in interstitial is never started.
        if (this.backfillingHandler != null) {
            if (this.backfillingHandler.mediationAdapter != null) {
                this.backfillingHandler.mediationAdapter.show();
            }
            return;
        }
        // Stored before the activity starts, under the same ad unit ID the intent carries.
        adContainersById.put(this.adUnitId, this.adViewContainer);
        Context context = this.context;
        Intent intent = VisxInterstitialActivity.createIntent(context, this.adUnitId, this.interstitialTimeout).addFlags(65536);
        try {
            // A finishing activity cannot start the interstitial, so that case is only logged; any
            // exception from startActivity is also logged, not rethrown.
            if (((Activity) context).isFinishing()) {
                VisxInterstitialActivity.logInterstitialFailure("Visx Interstitial start failed. Activity context starting the Modal Interstitial isFinishing", this);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            VisxInterstitialActivity.logInterstitialFailure(Log.getStackTraceString(e), this);
        }
    }

    @Override
    public void pause() {
        if (this.adView != null) {
            // A paused video is played and then paused, and a playing one is paused, so in both
            // cases the first video ends up paused.
            this.adView.runScript("var vid = document.querySelector('video');if(vid) {if(vid.paused) {vid.play();} vid.pause();}");
        }
    }

    @Override
    public void renderAd() {
        // Only sets a flag on the header bidding handler, which initialize creates, so initialize
        // must run before this.
        this.headerBiddingHandler.renderRequested = true;
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
        // Set before anything else, so registerVolumeObserver cannot add a new observer during or
        // after teardown.
        this.stopped = true;
        synchronized (this) {
            // Runs under the same lock as registerVolumeObserver, so unregistering never overlaps
            // a registration.
            if (this.context != null && this.volumeObserver != null) {
                this.context.getApplicationContext().getContentResolver().unregisterContentObserver(this.volumeObserver);
            }
        }
        this.mainHandler.removeMessages(0);
        this.mainHandler.removeCallbacks(this.serverRequestTask);
        // The OM session is ended and dropped, so a second stop skips this block.
        if (this.omSession != null) {
            this.omSession.a();
            this.omSession = null;
            VisxLogEvent visxLogEvent = VisxLogEvent.OM_SESSION_STOPPED;
            VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager", "OMSessionStopped", VisxLogLevel.DEBUG, "stopOMSDKSession", this);
        }
        if (this.audioFocusHandler != null) {
            this.audioFocusHandler.release();
            this.audioFocusHandler = null;
        }
        if (this.backfillingHandler != null && this.backfillingHandler.mediationAdapter != null) {
            this.backfillingHandler.mediationAdapter.destroy();
            this.backfillingHandler.mediationAdapter = null;
        }
        // These listener lists are static, so clearing them affects every manager in the process,
        // not just this one.
        if (UnderstitialHandler.scrollChangeListeners != null) {
            UnderstitialHandler.scrollChangeListeners.clear();
        }
        if (UnderstitialHandler.recyclerScrollListeners != null) {
            UnderstitialHandler.recyclerScrollListeners.clear();
        }
        // Web view teardown is posted to the UI thread, so it may finish after stop has already
        // returned.
        runOnUi(() -> destroyAdView());
        LogType logType = LogType.CONSOLE_REMOTE_LOGGING;
        VisxLogEvent visxLogEvent2 = VisxLogEvent.WEB_VIEW_DID_DEINIT;
        VisxLogLevel visxLogLevel = VisxLogLevel.DEBUG;
        VISXLog.log(logType, "VisxAdSDKManager", "WebViewDidDeinit", visxLogLevel, "stop", this);
        VisxLogEvent visxLogEvent3 = VisxLogEvent.AD_VIEW_DEINIT;
        VISXLog.log(logType, "VisxAdSDKManager", "AdViewDeinit AdUnitID: " + this.adUnitId + " AdvertiserID: " + this.advertiserId, visxLogLevel, "stop", this);
        if (this.crossPlatformUnderstitialHandler != null) {
            this.crossPlatformUnderstitialHandler = null;
        }
        if (this.manualUnderstitialHandler != null) {
            if (this.manualUnderstitialHandler.timer != null) {
                this.manualUnderstitialHandler.timer.cancel();
            }
            this.manualUnderstitialHandler = null;
        }
        // Static overrides are reset: sendAdRequest falls back to the default expiration while
        // expirationTime is -1.
        ExpirationTimeoutUtil.expirationTime = -1;
        VisxBridgeHandler.lastWidth = -1;
        VisxBridgeHandler.lastHeight = -1;
        VisxBridgeHandler.lastOrientation = "none";
    }

    public synchronized void sendAdRequest() throws PackageManager.NameNotFoundException, IOException {
        // Only custom parameters with a non-empty key and value are kept. Their keys are
        // URL-encoded here and their values later, when the URL is built; for example key "my key"
        // becomes "my+key".
        HashMap<String, String> encodedCustomParams = new HashMap<>();
        for (Map.Entry<String, String> entry : this.customParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    key = URLEncoder.encode(key, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
                encodedCustomParams.put(key, value);
            }
        }
        HashMap<String, String> requestParams = new HashMap<>();
        // The targeting instance is created on first use and shared; customTargeting is cleared on
        // every request.
        if (VISXAdTargeting.instance == null) {
            VISXAdTargeting.instance = new VISXAdTargeting();
        }
        VISXAdTargeting.customTargeting = "";
        RemoteConfigHandler remoteConfig = RemoteConfigHandler.instance;
        if (remoteConfig != null) {
            List<ParametersItem> deliveryItems = remoteConfig.getParameters(this.adUnitId, "delivery");
            if (!deliveryItems.isEmpty()) {
                Iterator<ParametersItem> iterator = deliveryItems.iterator();
                while (iterator.hasNext()) {
                    Objects.requireNonNull(iterator.next());
                }
            }
        }
        VISXAdTargeting targeting = VISXAdTargeting.instance;
        // With fine location permission, the newer of the GPS and network fixes is stored; when
        // only one exists, that one is used. Without permission only the flag is cleared, so
        // LocationHelper keeps whatever it held before.
        if (this.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
            LocationHelper.permissionGranted = true;
            LocationManager locationManager = (LocationManager) this.context.getSystemService("location");
            if (locationManager != null) {
                Location gpsLocation = locationManager.getLastKnownLocation("gps");
                Location networkLocation = locationManager.getLastKnownLocation("network");
                if (gpsLocation != null && networkLocation != null) {
                    // Use whichever fix is more recent
                    if (gpsLocation.getTime() > networkLocation.getTime()) {
                        LocationHelper.setLocation(gpsLocation);
                    } else {
                        LocationHelper.setLocation(networkLocation);
                    }
                } else if (gpsLocation != null) {
                    LocationHelper.setLocation(gpsLocation);
                } else if (networkLocation != null) {
                    LocationHelper.setLocation(networkLocation);
                }
            }
        } else {
            LocationHelper.permissionGranted = false;
            Log.w("VISX_SDK --->", "Location Permission NOT Granted (SDK Check)");
        }
        // Uses advertiserId, then firstPartyId, then fallbackId; when all are empty, an all-zero
        // UUID string is sent as ifa.
        String preferredId = getPreferredId();
        if (TextUtils.isEmpty(preferredId)) {
            targeting.ifa = "00000000-0000-0000-0000-000000000000";
        } else {
            targeting.ifa = preferredId;
        }
        if (this.doNotTrack) {
            targeting.dnt = "1";
        } else {
            targeting.dnt = "0";
        }
        if (this.limitAdTracking) {
            targeting.lmt = "1";
        } else {
            targeting.lmt = "0";
        }
        targeting.lat = String.valueOf(LocationHelper.latitude);
        targeting.lon = String.valueOf(LocationHelper.longitude);
        // The default expiration is 1800 for interstitials and 900 otherwise; a static
        // ExpirationTimeoutUtil value other than -1 replaces it below.
        if (this.interstitial) {
            targeting.expiration = "1800";
        } else {
            targeting.expiration = "900";
        }
        Context context = this.context;
        String ifa = targeting.ifa;
        String userAgent = new WebView(context).getSettings().getUserAgentString();
        String bundleId = VISXAdTargeting.getBundleId(context);
        String storeUrl;
        // A store URL set on the targeting object wins; otherwise one is built from the bundle ID,
        // and an empty string is used if the package lookup fails.
        if (!targeting.storeUrl.isEmpty()) {
            storeUrl = targeting.storeUrl;
        } else {
            try {
                storeUrl = "https://play.google.com/store/apps/details?id=" + VISXAdTargeting.getBundleId(context);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                storeUrl = "";
            }
        }
        String appName;
        if (!targeting.appName.isEmpty()) {
            appName = targeting.appName;
        } else {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int labelRes = applicationInfo.labelRes;
            // An app with no label resource falls back to its non-localized label.
            appName = labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
        }
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // Reads the IAB TCF consent values from default shared preferences, with gdprApplies
        // defaulting to 0 and the TC string to empty.
        String gdprApplies = String.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0));
        String gdprConsent = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", "");
        // The Activity cast makes an Activity context a precondition for the display metrics
        // lookups.
        Activity activity = (Activity) context;
        String screenWidth = String.valueOf(DisplayUtil.getDisplayMetrics(activity).widthPixels);
        String screenHeight = String.valueOf(DisplayUtil.getDisplayMetrics(activity).heightPixels);
        String pixelRatio = String.valueOf(DisplayUtil.getDisplayMetrics(activity).density);
        int expirationTime = ExpirationTimeoutUtil.expirationTime;
        // For example, with expirationTime 600 "exp" is "600"; with -1 it is "900" for a banner.
        String expiration = expirationTime != -1 ? String.valueOf(expirationTime) : targeting.expiration;
        String lmt = targeting.lmt;
        String dnt = targeting.dnt;
        String lat = targeting.lat;
        String lon = String.valueOf(targeting.lon);
        // The location type is "1" when both coordinate strings are non-empty and "2" otherwise.
        String locationType = (!TextUtils.isEmpty(targeting.lat) && !TextUtils.isEmpty(targeting.lon)) ? "1" : "2";
        // Orientation value 2 maps to "l"; any other value maps to "p".
        String orientation = context.getResources().getConfiguration().orientation == 2 ? "l" : "p";
        Map<String, String> params = targeting.params;
        if (params != null) {
            params.put("ifa", ifa);
            targeting.params.put("ua", userAgent);
            targeting.params.put("bi", bundleId);
            targeting.params.put("asu", storeUrl);
            targeting.params.put("an", appName);
            targeting.params.put("app_ver", versionName);
            targeting.params.put("gdpr_applies", gdprApplies);
            targeting.params.put("gdpr_consent", gdprConsent);
            targeting.params.put("wrapperType", "visx_sdk_android");
            targeting.params.put("wrapperVersion", "3.0.0");
            targeting.params.put("wrapper_variant", "AAR");
            targeting.params.put("ip", "");
            targeting.params.put("evw", screenWidth);
            targeting.params.put("evh", screenHeight);
            targeting.params.put("pxratio", pixelRatio);
            targeting.params.put("exp", expiration);
            targeting.params.put("lmt", lmt);
            targeting.params.put("dnt", dnt);
            targeting.params.put("omidpn", "Examplecorp");
            targeting.params.put("omidpv", "1.3.31-Examplecorp");
            targeting.params.put("lat", lat);
            targeting.params.put("lon", lon);
            targeting.params.put("ltype", locationType);
            targeting.params.put("edo", orientation);
            targeting.params.put("schain", "");
        }
        // Merge order sets priority: targeting params first, then auid and app_domain, then custom
        // params, so a custom key equal to an earlier key replaces its value.
        requestParams.putAll(targeting.params);
        requestParams.put("auid", this.adUnitId);
        requestParams.put("app_domain", this.appDomain);
        requestParams.putAll(encodedCustomParams);
        VISXLog.log(LogType.REMOTE_LOGGING, "VisxAdSDKManager", "Ad Request Ready with paramMap: " + requestParams, VisxLogLevel.DEBUG, "sendAsync()", this);
        InternalActionTrackerImpl tracker = this.internalActionTracker;
        HttpConnection connection = new HttpConnection(new BaseNetworkManager.VISXAdUnitIDResponseHandler(this));
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://t.adserver.example/adj");
        // For two params a=1 and b=x y the query is "?a=1&b=x+y". Keys are appended as they are
        // and values URL-encoded; a null value leaves "key=". HashMap gives no fixed key order.
        if (!requestParams.isEmpty()) {
            urlBuilder.append("?");
            int index = 0;
            for (String key : requestParams.keySet()) {
                String value = requestParams.get(key);
                urlBuilder.append(key);
                urlBuilder.append("=");
                if (value != null) {
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    urlBuilder.append(value);
                }
                // The index check leaves off the "&" after the last pair.
                if (index != requestParams.size() - 1) {
                    urlBuilder.append("&");
                }
                index++;
            }
        }
        String url = urlBuilder.toString();
        // A GET request with no body; responses go to the VISXAdUnitIDResponseHandler bound to
        // this manager.
        connection.hasBody = false;
        connection.execute(HttpConnection.HttpMethod.GET, url, null);
        // The tracker is told after execute is called, with a null argument.
        tracker.onAdRequestStarted(null);
    }

    @Override
    public void setMaxSizeHeight(int maxSizeHeight) {
        this.maxSizeHeight = maxSizeHeight;
    }

    @Override
    public void setUnderstitial(View view) {
        this.understitialView = view;
        this.understitialType = "standard";
        // Both setters store the host view and set up the understitial right away, standard or
        // mini, using the current dismissable flag and viewPosition.
        UnderstitialHandler.setup(UnderstitialHandler.UnderstitialType.STANDARD, this.understitialDismissable, this, this.viewPosition);
    }

    @Override
    public void setUnderstitialMini(View view) {
        this.understitialView = view;
        this.understitialType = "mini";
        UnderstitialHandler.setup(UnderstitialHandler.UnderstitialType.MINI, this.understitialDismissable, this, this.viewPosition);
    }

    @Override
    public VisxAdViewContainer getVisxAdViewContainer() {
        return this.adViewContainer;
    }

    @Override
    public void setViewValues(double offset) {
        if (this.adView != null) {
            // Uses the web view's current exposure, with x, y and height passed as zero.
            setViewValues(this.adView.getExposureChange(), offset, 0.0, 0.0, 0.0);
        }
    }

    @Override
    public void setViewValues(double exposure, double offset, double x, double y, double height) {
        // Only understitial and understitial-mini ads react; the cross-platform handler is created
        // on first use and then reused.
        if (this.adType.equals("understitial") || this.adType.equals("understitial-mini")) {
            if (this.crossPlatformUnderstitialHandler == null) {
                this.crossPlatformUnderstitialHandler = new ManualUnderstitialHandlerCrossPlatform();
            }
            this.crossPlatformUnderstitialHandler.updatePosition(exposure, offset, this);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public float getDensity() {
        return this.context.getResources().getDisplayMetrics().density;
    }

    public VisxAdView getAdView() {
        return this.adView;
    }

    public VisxContainerWrapperView getContainerWrapper() {
        return this.containerWrapper;
    }

    public ActionTracker getActionTracker() {
        return this.actionTracker;
    }

    public InternalActionTrackerImpl getInternalActionTracker() {
        return this.internalActionTracker;
    }

    public String getAdType() {
        // Null or empty adType is reported as "banner", and setEffectType stores "banner" for
        // empty input, so callers never see an empty type.
        return (this.adType == null || this.adType.isEmpty()) ? "banner" : this.adType;
    }

    public void setEffectType(String effectType) {
        if (!TextUtils.isEmpty(effectType)) {
            this.adType = effectType;
        } else {
            this.adType = "banner";
        }
        // The tracker receives the raw argument, which may be empty, while adType holds the
        // "banner" default.
        this.internalActionTracker.onEffectChange(effectType);
        initPlacementEffect();
    }

    @Override
    public String getCurrency() {
        // Falls back to "EUR" when header bidding gave no currency; needs headerBiddingHandler
        // from initialize.
        return !TextUtils.isEmpty(this.headerBiddingHandler.currency) ? this.headerBiddingHandler.currency : "EUR";
    }

    @Override
    public double getPrice() {
        return this.headerBiddingHandler.price;
    }

    public String getPreferredId() {
        // Priority order: advertiserId, then firstPartyId, then fallbackId, each used only if
        // non-empty.
        if (!TextUtils.isEmpty(this.advertiserId)) {
            return this.advertiserId;
        }
        if (!TextUtils.isEmpty(this.firstPartyId)) {
            return this.firstPartyId;
        }
        return this.fallbackId;
    }

    public final void onAdRequestFailed(String message) {
        VisxError visxError = VisxError.AD_REQUEST_EXCEPTION;
        // Reports a fixed message with code 100 to actionTracker, which must be set, and logs the
        // detailed message to the console only.
        this.actionTracker.onAdLoadingFailed("VIS.X: Ad request has failed due to an exception. See stack trace for additional information.", 100, true);
        VISXLog.log(LogType.CONSOLE, "VisxAdSDKManager", message, VisxLogLevel.WARNING, "VisxAdSDKManager.adRequestFailed()", this);
    }

    public final void requestAd() {
        // Once the ad is unloaded, no new ID lookup or request starts.
        if (this.adUnloaded) {
            VISXLog.logMessage("VisxAd unloaded, will not init new Ad call", VisxLogLevel.INFO);
            return;
        }
        // With Play Services available, AdvertisingIDTask takes over and this method returns. Any
        // exception or error while starting it is passed to onAdRequestFailed instead of
        // propagating.
        if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this.context) == 0) {
            try {
                // The numeric argument is passed to the task as given.
                AdvertisingIDTask.start(this, 1111);
                return;
            } catch (RuntimeException e) {
                onAdRequestFailed("VIS.X AdRequest runtime exception: " + e.getMessage());
                return;
            } catch (Exception e2) {
                onAdRequestFailed("VIS.X AdRequest exception: " + e2.getMessage());
                return;
            } catch (Throwable th) {
                onAdRequestFailed("VIS.X AdRequest error: " + th.getMessage());
                return;
            }
        }
        VISXLog.logMessage("GooglePlayServices not available on the device.", VisxLogLevel.INFO);
        // Without Play Services, a stored shared user ID leads to a derived first-party ID and a
        // direct initialize; with no stored ID, AppSetIDTask takes over.
        if (!TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this.context).getString("visxSharedUserId", ""))) {
            // Derive a name-based (version 5) UUID from the shared user id as first party id
            String namespace = PreferenceManager.getDefaultSharedPreferences(this.context).getString("visxSharedNamespace", "");
            // The stored namespace is used only if it is non-empty, not all zeros, and matches
            // UUID_PATTERN; any other value falls back to DEFAULT_NAMESPACE.
            UUID namespaceUuid = !TextUtils.isEmpty(namespace) ? (namespace.equals("00000000-0000-0000-0000-000000000000") || !UUIDType5.UUID_PATTERN.matcher(namespace).matches()) ? UUIDType5.DEFAULT_NAMESPACE : UUID.fromString(namespace) : UUIDType5.DEFAULT_NAMESPACE;
            String userId = PreferenceManager.getDefaultSharedPreferences(this.context).getString("visxSharedUserId", "");
            Pattern pattern = UUIDType5.UUID_PATTERN;
            if (userId == null) {
                throw new NullPointerException("name == null");
            }
            // The digest input is the 16 namespace bytes followed by the user ID bytes in
            // UUIDType5.CHARSET.
            byte[] nameBytes = userId.getBytes(UUIDType5.CHARSET);
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException unused) {
                throw new InternalError("SHA-1 not supported");
            }
            Objects.requireNonNull(namespaceUuid, "namespace is null");
            byte[] namespaceBytes = new byte[16];
            long mostSignificantBits = namespaceUuid.getMostSignificantBits();
            long leastSignificantBits = namespaceUuid.getLeastSignificantBits();
            // Writes the two longs big-endian: for i=0 the shift is 56, so the top byte of the
            // most significant bits goes first.
            for (int i = 0; i < 8; i++) {
                namespaceBytes[i] = (byte) ((mostSignificantBits >> ((7 - i) * 8)) & 255);
            }
            for (int i = 8; i < 16; i++) {
                namespaceBytes[i] = (byte) ((leastSignificantBits >> ((15 - i) * 8)) & 255);
            }
            messageDigest.update(namespaceBytes);
            Objects.requireNonNull(nameBytes, "name is null");
            messageDigest.update(nameBytes);
            byte[] digest = messageDigest.digest();
            // Set the version (5) and the IETF variant bits
            digest[6] = (byte) ((digest[6] & 15) | 80);
            digest[8] = (byte) ((digest[8] & 63) | 128);
            long msb = 0;
            long lsb = 0;
            // Only the first 16 of the 20 SHA-1 bytes are used: bytes 0-7 build msb and bytes 8-15
            // build lsb, most significant byte first.
            for (int i = 0; i < 8; i++) {
                msb = (msb << 8) | (digest[i] & 255);
            }
            for (int i = 8; i < 16; i++) {
                lsb = (lsb << 8) | (digest[i] & 255);
            }
            this.firstPartyId = new UUID(msb, lsb).toString();
            if (TextUtils.isEmpty(this.firstPartyId)) {
                VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "FirstPartyID", "First Party ID acquisition procedure fails - not using firstPartyID.", VisxLogLevel.WARNING, "setFirstPartyID", this);
            }
            // Unlike the task paths, this path calls initialize directly on the current thread.
            initialize();
        } else {
            AppSetIDTask.start(this);
        }
    }

    private void setAdLabel(String label) {
        if (this.containerWrapper != null) {
            this.containerWrapper.setAdLabel(label);
        }
    }

    public void scheduleAdLabel(final String label) {
        // Label changes are applied only to refreshable, non-interstitial ads; setting one marks
        // the label as overridden, so setupAdView will not apply externalAdLabel.
        if (this.refreshEnabled && !this.interstitial && label != null) {
            this.labelOverridden = true;
            runOnUi(() -> setAdLabel(label));
        }
    }

    public void scheduleOverlayLabel(final String label) {
        // Same refresh and interstitial gate as scheduleAdLabel, but a null label is passed on and
        // labelOverridden is left unchanged.
        if (this.refreshEnabled && !this.interstitial) {
            runOnUi(() -> setOverlayLabel(label));
        }
    }

    private void setOverlayLabel(String label) {
        if (this.containerWrapper != null) {
            this.containerWrapper.setOverlayLabel(label);
        }
    }

    public void cancelManualTimer() {
        // Cancels the timer but keeps the handler; stop is what drops the handler itself.
        if (this.manualUnderstitialHandler != null && this.manualUnderstitialHandler.timer != null) {
            this.manualUnderstitialHandler.timer.cancel();
        }
    }

    public void destroyCompanion() {
        // Hides the companion and drops it, so a second call does nothing.
        if (this.javaScriptBridge != null && this.javaScriptBridge.companionHandler != null) {
            this.javaScriptBridge.companionHandler.hide();
            this.javaScriptBridge.companionHandler = null;
        }
    }

    private void destroyAdView() {
        // Teardown runs only when both the container and web view exist, so the bridge is
        // destroyed only in that case.
        if (this.adViewContainer != null && this.adView != null) {
            this.adViewContainer.removeAllViews();
            this.adViewContainer.setVisibility(8);
            this.adView.setVisibility(8);
            // The page is cleared before destroy and the reference dropped, so later null checks
            // on adView skip the dead view.
            this.adView.loadUrl("about:blank");
            this.adView.destroy();
            this.adView = null;
            if (this.javaScriptBridge != null) {
                this.javaScriptBridge.destroy();
            }
        }
    }

    public void onModalClosed() {
        // Callbacks fire only when a modal callback is registered; interstitials additionally
        // report the interstitial close to both trackers.
        if (this.adViewContainer.getModalViewCallback() != null) {
            if (this.interstitial) {
                this.actionTracker.onInterstitialClosed();
                this.internalActionTracker.onInterstitialClosed();
            }
            this.actionTracker.onAdClosed();
            this.adViewContainer.getModalViewCallback().onClosed();
        }
    }

    private boolean onAdTouch(View view, MotionEvent motionEvent) {
        // The listener removes itself on the first touch, so the creative's duration timer is
        // stopped only once.
        this.adView.setOnTouchListener(null);
        this.adView.runScript("if (non_mraid.stopDurationTimer) { non_mraid.stopDurationTimer(); }");
        return false;
    }

    private void onCloseClicked(View view) {
        // Clears the focused element, closes through the bridge, then reports the close through
        // onModalClosed.
        this.adView.setFocusedElementType("");
        this.javaScriptBridge.close();
        onModalClosed();
    }

    public void runOnUi(Runnable runnable) {
        // Needs an Activity context; with a null context or runnable nothing runs and a warning is
        // logged remotely.
        if (this.context != null && runnable != null) {
            ((Activity) this.context).runOnUiThread(runnable);
            return;
        }
        LogType logType = LogType.REMOTE_LOGGING;
        StringBuilder sb = new StringBuilder();
        VisxLogEvent visxLogEvent = VisxLogEvent.UI_THREAD_NULL_POINTER;
        sb.append("UIThreadNullException");
        sb.append(" : Context and/or Runnable null");
        VISXLog.log(logType, "VisxAdSDKManager", sb.toString(), VisxLogLevel.WARNING, "runOnUiThread", this);
    }
}
