/*
 * Configures the ad's WebView behaviour: it intercepts resource loads, page completion, errors,
 * renderer crashes and navigation, and reports them through the shared VisxAdSDKManager. When the
 * first page finishes loading, it builds one JavaScript init script from device, placement and
 * manager state, injects it, and then moves the ad to the DEFAULT state. After that it sizes and
 * shows the view, applies the placement effect, detects an anchor view and sets up an Open
 * Measurement ad session. Navigation requests are handed to Util.openUrl instead of loading inside
 * the WebView, and each open fires click, leave-application and landing-page callbacks on both
 * trackers.
 */
package com.zendelia.visx.sdk.adview.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import loader.LoadCallback;
import loader.ScriptLoadTask;

import state.AppStateMonitor;
import state.ContextHolder;
import state.OmidController;

import utils.DeviceInfo;
import utils.Preconditions;

import com.iab.omid.library.yoc.Omid;
import com.iab.omid.library.yoc.a_2;
import com.iab.omid.library.yoc.adsession.AdSessionConfiguration;
import com.iab.omid.library.yoc.adsession.AdSessionContext;
import com.iab.omid.library.yoc.adsession.AdSessionContextType;
import com.iab.omid.library.yoc.adsession.CreativeType;
import com.iab.omid.library.yoc.adsession.ImpressionType;
import com.iab.omid.library.yoc.adsession.Owner;
import com.iab.omid.library.yoc.adsession.Partner;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.VisxAppCompatScrollView;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.BrowserHandler;
import com.zendelia.visx.sdk.mraid.nativefeature.NativeFeatureUtil;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.util.Util;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

public class CustomWebViewClient extends WebViewClient {
    public static final String TAG = "CustomWebViewClient";

    // Reference to the SDKManager
    public final VisxAdSDKManager sdkManager;

    // Reference to the VisxAdView
    public final VisxAdView adView;

    // Indicator whether the onPageFinished method has already been handled
    public boolean pageFinishedHandled = false;

    /**
     * The ad view is read from the manager once, here, so a view the manager returns later is not
     * seen by this client.
     */
    public CustomWebViewClient(VisxAdSDKManager visxAdSDKManager) {
        sdkManager = visxAdSDKManager;
        adView = visxAdSDKManager.getAdView();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.i("VISX_SDK --->", TAG + " onLoadResource: " + url);
        super.onLoadResource(view, url);

        // Resource tracking needs the bridge's landing-page list, so any load before that list
        // exists is ignored.
        if (sdkManager.javaScriptBridge == null || sdkManager.javaScriptBridge.getLandingPageURLs() == null) {
            // not tracking resources if landing page URLs are not defined. Immediate return here.
            return;
        }

        if (sdkManager.javaScriptBridge.getLandingPageURLs() != null && sdkManager.javaScriptBridge.getLandingPageURLs().contains(url)) {
            // Add the protocol if it is missing
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // Stop loading this resource
            adView.stopLoading();
            // Open this URL in an in app browser
            BrowserHandler.open(sdkManager, null, url, false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Prevent handling the page again
        if (pageFinishedHandled || adView == null) {
            return;
        }
        pageFinishedHandled = true;

        super.onPageFinished(view, url);

        // Initialize MraidProperties
        Activity activity = (Activity) sdkManager.context;
        Size size = new Size(DisplayUtil.getScreenWidth(activity), DisplayUtil.getScreenHeight(activity));
        // The screen size is converted from pixels to dp for the expand properties. On a 1080 px
        // wide screen at density 2.625, that gives roughly 411 dp, depending on how pxToDp rounds.
        int expandWidth = DisplayUtil.pxToDp(size.getWidth(), sdkManager.context);
        int expandHeight = DisplayUtil.pxToDp(size.getHeight(), sdkManager.context);
        sdkManager.expandProperties = new MraidProperties.ExpandProperties(expandWidth, expandHeight, false);

        String advertisingId = sdkManager.getAdvertisingId();
        boolean limitAdTracking = sdkManager.limitAdTracking;
        // All init calls are collected into one string so they reach the page in a single
        // injection, in the order they are appended. The environment object comes first, followed
        // by the LOADING state.
        StringBuilder initScript = new StringBuilder();
        initScript.append("window.MRAID_ENV = {version: '3.0', sdk: 'VISX SDK', sdkVersion: '3.0.0', appId: 'com.zendelia.visx.sdk', ifa: '"
                        + advertisingId + "', limitAdTracking: " + limitAdTracking + "};")
                .append("mraid.setState('" + MraidProperties.State.LOADING + "');")
                .append("non_mraid.setAbsSize('" + size.getWidth() + "','" + size.getHeight() + "');")
                .append("mraid.setDensity('" + DisplayUtil.getDensity(sdkManager.context) + "');");
        String adWidth = String.valueOf(sdkManager.adWidth);
        String adHeight = String.valueOf(sdkManager.adHeight);
        String containerWidth = String.valueOf(sdkManager.getVisxAdViewContainer().getWidth());
        String containerHeight = String.valueOf(sdkManager.getVisxAdViewContainer().getHeight());
        // If both ad dimensions are above 1, the ad size is passed twice. Otherwise the container
        // size is passed as the second pair. For example, 320x50 gives (320, 50, 320, 50), while
        // 0x0 in a 1080x300 container gives (0, 0, 1080, 300).
        initScript.append(Integer.parseInt(adHeight) > 1 && Integer.parseInt(adWidth) > 1
                        ? "mraid.initPlacementDimensions(" + adWidth + ", " + adHeight + ", " + adWidth + ", " + adHeight + ");"
                        : "mraid.initPlacementDimensions(" + adWidth + ", " + adHeight + ", " + containerWidth + ", " + containerHeight + ");")
                .append("mraid.initPlacementEffect('" + sdkManager.getPlacementEffect() + "');")
                .append("internal.setPlacementType('" + (sdkManager.interstitial ? "interstitial" : "inline") + "');")
                .append("internal.setExpandProperties(" + expandWidth + "," + expandHeight + ", false);");
        // The supported-feature map is serialised as a JSON object literal and passed straight in
        // as the JavaScript argument.
        initScript.append("internal.setFeatureSupport(" + new JSONObject(NativeFeatureUtil.getSupportedFeatures(sdkManager.context)).toString()
                        + ");")
                .append("mraid.setIsMediationAdView(" + Boolean.valueOf(sdkManager.isMediationAdView).toString() + ");")
                .append("mraid.setIsUniversalAd(" + Boolean.valueOf(sdkManager.isUniversalAd()).toString() + ");");
        Context context = sdkManager.context;
        // The first argument is "none" when the context is null. The second argument inverts the
        // system auto-rotate setting: a setting of 1 (rotation unlocked) sends "0", and anything
        // else, including the default 0, sends "1".
        initScript.append("mraid.setCurrentAppOrientation('" + (context != null
                ? context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait" : "none")
                + "', '"
                + (Settings.System.getInt(sdkManager.context.getContentResolver(), "accelerometer_rotation", 0) == 1 ? "0" : "1")
                + "');");
        View anchorView = sdkManager.understitialView;
        // Scroll events are allowed only when the anchor is one of these four scrolling view
        // types. A null anchor fails every instanceof test and yields false.
        initScript.append("mraid.setCanUseOnScrollEvent(" + (anchorView instanceof ScrollView
                || anchorView instanceof NestedScrollView || anchorView instanceof RecyclerView
                || anchorView instanceof VisxAppCompatScrollView) + ");");
        adView.injectJavascript(initScript.toString());

        // Set MraidState to Default
        adView.setState(MraidProperties.State.DEFAULT);
        // Fire mraid ready event.
        adView.fireEvent("ready");
        // Update absolute screen size
        adView.getAbsoluteScreenSize();
        // Set state in SDKManager
        sdkManager.mraidState = MraidProperties.State.DEFAULT;
        sdkManager.internalActionTracker.onAdLoadingFinished(sdkManager, "HTML Ad loaded in the VisxAdViewContainer.");

        // The size is adjusted before the view is made visible, so the ad is never shown at its
        // unadjusted size.
        SizeManager.adjustSize(sdkManager);
        // Make adView visible
        adView.setVisibility(View.VISIBLE);
        // The effect is applied before the anchor auto-detection below, so on this call it uses
        // whatever understitialView was already set.
        sdkManager.applyEffect();
        // Disable the tap highlight color
        adView.injectJavascript("var s = document.createElement('style');s.innerHTML = '* { -webkit-tap-highlight-color: rgba(0,0,0,0); }'; document.querySelector('head').appendChild(s);");

        // Detect the anchor view if none is set
        VisxAdSDKManager visxAdSDKManager = sdkManager;
        // Only inline ads with no anchor yet try detection. Interstitials and ads with an existing
        // anchor skip this block.
        if (visxAdSDKManager.understitialView == null && !visxAdSDKManager.interstitial) {
            if (AnchorViewUtil.findAnchorView(visxAdSDKManager.getAdContainer()) != null) {
                visxAdSDKManager.understitialView = AnchorViewUtil.findAnchorView((ViewGroup) visxAdSDKManager.getAdContainer().getParent());
            } else {
                VISXLog.log(LogType.REMOTE_LOGGING, "VisxAdSDKManager", "AnchorViewNotFound : Understitial effect cannot be applied. There is no AnchorView in the view hierarchy as a parent view", VisxLogLevel.WARNING, "autoDetectAnchorView", visxAdSDKManager);
            }
        }

        // The default position is computed after detection so that it can use a newly found
        // anchor.
        adView.setDefaultPosition(DisplayUtil.getDefaultPosition(sdkManager.context, sdkManager.understitialView));

        VisxAdSDKManager visxAdSDKManager2 = sdkManager;
        // The Open Measurement session is created only while the manager has none, and it is
        // stored on the manager below. Later pages of the same manager reuse it.
        if (visxAdSDKManager2.omSession == null) {
            CreativeType mAdCreativeType = CreativeType.HTML_DISPLAY;
            Context mContext = visxAdSDKManager2.context.getApplicationContext();
            Context omContext;
            AdSessionConfiguration adSessionConfiguration;
            AdSessionContext adSessionContext;
            com.iab.omid.library.yoc.adsession.a_2 adSession;

            a_2 omidImpl = Omid.a;

            omContext = mContext.getApplicationContext();

            Preconditions.checkNotNull(omContext, "Application Context cannot be null");
            // The flag is set before the setup steps run, so later calls skip this block for as
            // long as the flag stays true.
            if (!omidImpl.a) {
                omidImpl.a = true;

                OmidController omidJsLoader = OmidController.getInstance();

                LoadCallback omidCallback = new LoadCallback();
                // Handler() binds to the calling thread's Looper. WebViewClient callbacks run on
                // the UI thread, so the script loader posts back to the main thread.
                omidJsLoader.scriptLoadTask = new ScriptLoadTask(new Handler(), omContext, omidCallback, omidJsLoader);

                AppStateMonitor omidAppStateMonitor = AppStateMonitor.instance;
                // Lifecycle callbacks can only be registered when the application context is
                // actually an Application instance.
                if (omContext instanceof Application) {
                    ((Application) omContext).registerActivityLifecycleCallbacks(omidAppStateMonitor);
                }
                DeviceInfo.density = omContext.getResources().getDisplayMetrics().density;
                // "window" is the value of Context.WINDOW_SERVICE, so this fetches the
                // WindowManager.
                DeviceInfo.windowManager = (WindowManager) omContext.getSystemService("window");

                ContextHolder.instance.context = omContext.getApplicationContext();
            }

            // The flag is checked again so that the activation outcome is logged whether or not
            // the setup block ran on this call.
            if (!Omid.a.a) {
                VISXLog.log(LogType.REMOTE_LOGGING, "OMSDKUtil", "OMContextFailed : Open Measurement SDK failed to activate", VisxLogLevel.INFO, "ensureOmidActivated", visxAdSDKManager2);
            } else {
                VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "OMSDKUtil", "OMInitialized", VisxLogLevel.DEBUG, "ensureOmidActivated", visxAdSDKManager2);
            }

            AdSessionContextType mAdSessionContextCreativeType;
            try {
                mAdSessionContextCreativeType = AdSessionContextType.HTML;
                // If configuration fails with IllegalArgumentException, the error is logged
                // remotely and rethrown wrapped. The exception leaves onPageFinished, and
                // omSession stays null.
                adSessionConfiguration = AdSessionConfiguration.a(mAdCreativeType, ImpressionType.BEGIN_TO_RENDER, Owner.JAVASCRIPT, Owner.NONE, false);
            } catch (IllegalArgumentException iae) {
                VISXLog.log(LogType.REMOTE_LOGGING, "OMSDKUtil", "OMConfigurationFailed: OMSDK Error: Supplied impression owner is null: " + Log.getStackTraceString(iae), VisxLogLevel.NOTICE, "getHtmlAdSession", visxAdSDKManager2);
                throw new IllegalArgumentException("OMSDK Error: Supplied impression owner is null", iae);
            }

            Partner partner;
            try {
                // The name and version checks share one catch. Either failure is logged and
                // rethrown with a combined message.
                Preconditions.checkNotEmpty("Yoc", "Name is null or empty");
                Preconditions.checkNotEmpty("3.0.0", "Version is null or empty");
                partner = new Partner("Yoc", "3.0.0");
            } catch (IllegalArgumentException ile) {
                VISXLog.log(LogType.REMOTE_LOGGING, "OMSDKUtil", "OMPartnerUnknown: OMSDK Error: Partner name and/or version name not found: " + Log.getStackTraceString(ile), VisxLogLevel.INFO, "getHtmlAdSession", visxAdSDKManager2);
                throw new IllegalArgumentException("OMSDK Error: Partner name and/or version name not found", ile);
            }
            VisxAdView webView = visxAdSDKManager2.adView;

            Preconditions.checkNotNull(partner, "Partner is null");
            Preconditions.checkNotNull(webView, "WebView is null");

            adSessionContext = new AdSessionContext(partner, webView, null, null, null, "", mAdSessionContextCreativeType);

            // When activation failed, the INFO log above is followed by this exception. Session
            // creation stops, and omSession stays null.
            if (!Omid.a.a) {
                throw new IllegalStateException("Method called before OM SDK activation");
            }

            Preconditions.checkNotNull(adSessionConfiguration, "AdSessionConfiguration is null");
            Preconditions.checkNotNull(adSessionContext, "AdSessionContext is null");

            adSession = new com.iab.omid.library.yoc.adsession.a_2(adSessionConfiguration, adSessionContext);
            // The ad view is registered and the session stored on the manager before c() is called
            // on it.
            adSession.registerAdView(visxAdSDKManager2.adView);
            visxAdSDKManager2.omSession = adSession;

            adSession.c();

            VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager", "OMSessionStarted", VisxLogLevel.DEBUG, "startOMSDKSession", visxAdSDKManager2);
        }

        VisxContainerWrapperView wrapperView = sdkManager.containerWrapper;
        RemoteConfigHandler remoteConfigHandler = RemoteConfigHandler.instance;
        // Placement parameters are fetched only when a RemoteConfigHandler instance exists. The
        // lookup goes through the wrapper's manager ad unit ID, so containerWrapper must be
        // non-null here.
        if (remoteConfigHandler != null) {
            List<ParametersItem> placementParameters = remoteConfigHandler.getParameters(wrapperView.sdkManager.adUnitId, "placement");
            if (!placementParameters.isEmpty()) {
                for (ParametersItem item : placementParameters) {
                    // placement parameters are not applied here
                }
            }
        }

        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, TAG, "WebViewDidFinishLoading", VisxLogLevel.DEBUG,
                "onPageFinished", sdkManager);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The API 23+ overload reads its details from WebResourceError. The "Error M:" prefix
        // tells its reports apart from the older overload's "Error:" ones, and both log under the
        // same position name.
        super.onReceivedError(view, request, error);
        String errorString = "Error M: " + error.getDescription() + " error code: " + error.getErrorCode();
        reportFailure(errorString, "onReceivedError");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        String errorString = "Error: ";
        errorString += description;
        errorString += " error code: " + errorCode;
        reportFailure(errorString, "onReceivedError");
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        String errorString;
        // Only a crash of this client's own ad view is contained. All children of the wrapper are
        // removed, so the dead WebView is detached before the failure is logged.
        if (this.adView.equals(view)) {
            sdkManager.containerWrapper.removeAllViews();
            errorString = "Web content rendering process killed: WebView removed from view hierarchy" +
                    ": " + view.hashCode() + " detail: " + detail;
            reportFailure(errorString, "onRenderProcessGone");
            VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, TAG, "AdRenderingFailedWithException : " + errorString, VisxLogLevel.WARNING, "onRenderProcessGone", sdkManager);

            // return true -> app does not crash and SDK user is also able to handle this case.
            return true;
        } else {
            // Any other WebView handled by this client is logged as a crash. Returning false lets
            // Android terminate the app, as the platform does when this callback does not handle
            // the event.
            errorString = "Web content rendering process killed: WebView caused app crash" +
                    view.hashCode() + " detail: " + detail;

            VISXLog.log(LogType.REMOTE_ERROR, TAG, "AdViewCrashed : " + errorString + " AdUnitID: " + sdkManager.adUnitId + " AdvertiserID: " + sdkManager.getAdvertisingId(), VisxLogLevel.ERROR, "onRenderProcessGone", sdkManager);
            VISXLog.log(LogType.CONSOLE_REMOTE_ERROR, TAG, "WebViewHasFailed : " + errorString, VisxLogLevel.WARNING, "onRenderProcessGone", sdkManager);

            // return false -> app crashes.
            return false;
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Requests for mraid.js on the SDK host are answered from the bundled asset visx/mraid.js.
        // If opening the asset fails, the failure is reported and the request falls through to the
        // default network handling at the end.
        if (request != null && request.getUrl() != null) {
            String url = request.getUrl().toString();
            if (url.startsWith("https://mobile-sdk-android.visx.net") && url.contains("mraid.js")) {
                try {
                    return new WebResourceResponse("application/javascript", "utf-8", sdkManager.context.getResources().getAssets().open("visx/mraid.js"));
                } catch (Exception e) {
                    String errorString = "Resource loading for request: " + request.getUrl().toString() + " failed with message: " + Log.getStackTraceString(e);
                    reportFailure(errorString, "shouldInterceptRequest");
                }
            } else if (url.equals("https://mobile-sdk-android.visx.net/favicon.ico")) {
                // The host's favicon gets an empty 204 response, so the WebView does not make that
                // network request.
                return new WebResourceResponse(null, null, HttpURLConnection.HTTP_NO_CONTENT, "No Content", null, null);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return processUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads send the URL string to processUrlLoading, so old and new WebView versions
        // behave alike.
        return processUrlLoading(request.getUrl().toString());
    }

    public final boolean processUrlLoading(String url) {
        // Any non-empty URL returns true, so the WebView never navigates itself, whether or not
        // openUrl succeeded. A null or empty URL returns false, which lets the WebView handle the
        // load.
        if (url != null && url.length() > 0) {
            if (Util.openUrl(url, sdkManager, false)) {
                // For interstitials, close callbacks are fired before the click and
                // leave-application callbacks. Each event goes to both the public and the internal
                // tracker.
                if (sdkManager.interstitial) {
                    sdkManager.actionTracker.onAdClosed();
                    sdkManager.internalActionTracker.onAdClosed();
                }
                sdkManager.actionTracker.onAdClicked();
                sdkManager.internalActionTracker.onAdClicked();
                sdkManager.actionTracker.onAdLeftApplication();
                sdkManager.internalActionTracker.onAdLeftApplication();
                sdkManager.actionTracker.onLandingPageOpened(true);
                sdkManager.internalActionTracker.onLandingPageOpened(true);
            }
            return true;
        }
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, TAG, "URL null or empty", VisxLogLevel.DEBUG,
                "processUrlLoading()", sdkManager);
        return false;
    }

    /**
     * All failure paths send a remote WARNING through this method. The logPosition argument names
     * the callback that hit the error.
     */
    public final void reportFailure(String errorString, String logPosition) {
        VISXLog.log(LogType.REMOTE_LOGGING, TAG, "WebViewHasFailed : " + errorString, VisxLogLevel.WARNING,
                logPosition, sdkManager);
    }
}
