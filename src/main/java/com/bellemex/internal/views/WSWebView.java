package com.bellemex.internal.views;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellemex.AdSpace;
import com.bellemex.internal.browser.NavigationEventListener;
import com.bellemex.internal.browser.StateEventListener;
import com.bellemex.internal.browser.WSInternalBrowser;
import com.bellemex.internal.browser.WSInternalBrowserException;
import com.bellemex.internal.browser.WSInternalBrowserFactory;
import com.bellemex.internal.capability.CapabilityManager;
import com.bellemex.internal.capability.PermissionResultCallBlock;
import com.bellemex.internal.device.DeviceInfo;
import com.bellemex.internal.interfaces.ModalViewEventListener;
import com.bellemex.internal.interfaces.WSWebViewEventListener;
import com.bellemex.internal.mraid.WSMraid;
import com.bellemex.internal.util.IOUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * This class is a WebView derivative that shows the content received from the
 * server.
 */
public final class WSWebView extends WebView {

	private static final int REQUIRED_CALENDAR_URL_COUNT = 2;
	private static final String PARAMETER_VALUE_TRUE = "TRUE";
	private static final String PARAMETER_VALUE_YES = "YES";
	private boolean disableTouchTheftFlag;
	private WSInternalBrowser wsInternalBrowser;
	private Context context;
	private WSWebViewEventListener wsWebViewEventListener;

	private ModalViewEventListener modalViewEventListener;
	private Location mCurrentLocation;
	private boolean isLocationPermissionRequested;
	private Handler webViewUIHandler;
	private boolean isMRAIDSupported = false;
	private boolean isModalChildViewShowing = false;
	private WSMraid wsMraid;

	private DeviceInfo deviceInfo;

	private static final int DEFAULT_STYLE = 0;
	private int height;
	private int width;
	private int scale;

	public WSWebView(Context context, DeviceInfo deviceInfo) {
		this(context, null, DEFAULT_STYLE, deviceInfo);
	}

	public WSWebView(Context context, AttributeSet attrs, DeviceInfo deviceInfo) {
		this(context, attrs, DEFAULT_STYLE, deviceInfo);
	}

	public WSWebView(Context context, AttributeSet attrs, int defStyle, DeviceInfo deviceInfo) {
		super(context, attrs, defStyle);
		this.context = context;
		this.deviceInfo = deviceInfo;

		initAdWebView();

	}

	private int[] getAdDefaultLocation(AdSpace adSpace) {

		int[] locOnScreen = { 0, 0 };
		adSpace.getLocationOnScreen(locOnScreen);

		// below code is to remove status bar height from calculated y value
		locOnScreen[1] = locOnScreen[1] - deviceInfo.getStatusBarHeight();

		return locOnScreen;
	}

	private int[] getAdDefaultSize(AdSpace adSpace) {

		int[] adSize = { 0, 0 };
		adSize[0] = adSpace.getWidth(); // widget width
		adSize[1] = adSpace.getHeight(); // widget height
		if (adSize[0] == 0) {
			adSize[0] = width;

		}
		if (adSize[1] == 0) {
			adSize[1] = height;
		}
		return adSize;
	}

	private void publishCalendarAdClicked(String strtCal, String endCal) {
		if (null != wsWebViewEventListener) {
			wsWebViewEventListener.onCalendarAdClicked(strtCal, endCal);
		}
	}

	private void publishUrlLoaded() {
		if (null != wsWebViewEventListener) {
			wsWebViewEventListener.onUrlFullyLoaded();
		}
	}

	/**
	 * This method makes the WSWebView ready to be discarded. Using the WSWebView
	 * once this method has been called will have unpredictable consequences.
	 */
	public void cleanUp() {

		if (null != wsInternalBrowser) {
			wsInternalBrowser.destroy();
		}
		stopLoading();
		webViewUIHandler.removeCallbacksAndMessages(null);
		setWebViewClient(null);
		setWebChromeClient(null);
		wsWebViewEventListener = null;
		modalViewEventListener = null;
		loadUrl("about:blank");

		context = null;
		deviceInfo = null;
		wsMraid = null;
		mCurrentLocation = null;
	}

	public void disableParentTouchTheft(boolean flag) {
		disableTouchTheftFlag = flag;
	}

	/**
	 *Call this method to notify the MRAID ad when the volume level changes ({@link AudioManager#VOLUME_CHANGED_ACTION}). The audio volume for this app must be passed in as a parameter
	 */
	public void fireAudioVolumeChangeEvent(float volumeLevel) {
		if (isMRAIDSupported && wsMraid != null) {
			wsMraid.fireAudioVolumeChangeEvent(volumeLevel);
		}
	}

	/**
	 * Call this method to notify the MRAID ad when the viewability of the WebView changes. This can determine when to pause/resume the MRAID ad
	 */
	public void fireExposureChangeEvent(AdSpace adSpace) {
		if (isMRAIDSupported && wsMraid != null) {
			wsMraid.fireExposureChangeEvent(getExposedPercentage(adSpace), getVisibleRectange(adSpace), null);
		}
	}

	public void fireMraidSizeChangeEvent() {
		if (isMRAIDSupported && wsMraid != null) {
			wsMraid.fireSizeChangeEvent(width, height);
		}
	}

	/**
	 * This method returns exposed percentage of ad view supplied as a parameter
	 * @param wsWebView - View whose exposed percentage is to be calculated
	 * @return Exposed percentage of view supplied as a parameter
	 */
	public double getExposedPercentage(AdSpace wsWebView) {
		Rect rect = new Rect();
		if (wsWebView.getGlobalVisibleRect(rect)) {
			double adViewArea = wsWebView.getWidth() * wsWebView.getHeight();
			double visibleArea = rect.width() * rect.height();
			return visibleArea / adViewArea * 100.0;
		}
		return 0.0;
	}

	/**
	 * Returns the currently set mraid expand properties
	 * @return Currently set mraid expand properties.
	 */
	public List<NameValuePair> getMraidExpandProperties() {
		return wsMraid.getExpandProperties();
	}

	/**
	 * Returns the current set expand state.
	 * @return Expand state, or NONE when no MRAID is set.
	 */
	public WSMraid.EXPAND_STATES getMraidExpandState() {
		WSMraid.EXPAND_STATES expandState = WSMraid.EXPAND_STATES.NONE;
		if (null != wsMraid) {
			expandState = wsMraid.getExpandState();
		}
		return expandState;
	}

	/**
	 * Return the MRAID placement type
	 * @return Current mraid placement type, or INLINE when no MRAID is set.
	 */
	public WSMraid.PLACEMENT_TYPES getMraidPlacementType() {
		WSMraid.PLACEMENT_TYPES pType = WSMraid.PLACEMENT_TYPES.INLINE;
		if (null != wsMraid) {
			pType = wsMraid.getPlacementType();
		}
		return pType;
	}

	/**
	 * Return the currently set mraid state.
	 * @return Currently set mraid state, or LOADING when no MRAID is set.
	 */
	public WSMraid.STATES getMraidState() {
		WSMraid.STATES mraidState = WSMraid.STATES.LOADING;
		if (null != wsMraid) {
			mraidState = wsMraid.getState();
		}
		return mraidState;
	}

	/**
	 * Call this method to get the supported MRAID version
	 * @return The supported version. It may also return a empty string when no MRAID is set.
	 */
	public String getSupportedMraidVersion() {
		String version = "";
		if (null != wsMraid) {
			version = wsMraid.getVersion();
		}
		return version;
	}

	/**
	 * This method return visible rectangle of specified view
	 * @param wsWebView - Ad View whose visible rectangle is to be returned
	 * @return visible rectangle of ad view
	 */
	public Rect getVisibleRectange(AdSpace wsWebView) {
		Rect rect = new Rect();
		if (wsWebView.getGlobalVisibleRect(rect)) {
			return rect;
		}
		return new Rect();
	}

	public WSMraid getWSMraid() {
		return wsMraid;
	}

	public int getWSWebViewHeight() {
		return height;
	}

	public int getWSWebViewWidth() {
		return width;
	}

	protected void initAdWebView() {

		webViewUIHandler = new Handler();
		setBackgroundColor(DEFAULT_STYLE); // transparent background
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setDomStorageEnabled(true);
		getSettings().setAllowUniversalAccessFromFileURLs(false);
		getSettings().setAllowFileAccessFromFileURLs(false);
		enableDebuggingOnWebView();
		
		getSettings().setCacheMode(getSettings().LOAD_NO_CACHE);

		
		/** JAVASCRIPT SUPPORT */
		getSettings().setJavaScriptEnabled(true);
		getSettings().setGeolocationEnabled(true);
		getSettings().setMediaPlaybackRequiresUserGesture(false);
		setWebViewClient(new AdWebViewClient());
		setWebChromeClient(new AdWebChromeClient());
		resumeTimers();

		setOnLongClickListener(new WSWebViewLongClickHandler());
		getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Method to inject any custom javascript to WSWebView
	 * @param scriptToInject - javascript to be injected
	 */
	public synchronized void injectJavaScript(final String scriptToInject) {

		webViewUIHandler.post(new Runnable() {
			public void run() {
				loadUrl("javascript:" + (scriptToInject));
			}

		});

	}

	public boolean isModalChildViewShowing() {
		return isModalChildViewShowing;
	}

	/**
	 * @param state The state to be set.
	 */
	public void notifyMraidStateChange(WSMraid.STATES state) {
		if (wsMraid != null) {
			wsMraid.setState(state);
		}
	}

	/**
	 * This method can be called to update the MRAID location object with latest user location info. You can provide the location info from any source.
	 * @param loc Latest location info
	 */
	public void notifyUserLocationUpdate(Location loc) {
		if (wsMraid != null) {
			wsMraid.setLocation(loc);
		} else {
			mCurrentLocation = loc;
		}
	}

	/**
	 * @param state,either true or false.
	 */
	public void notifyViewableStateChanged(boolean state) {
		if (wsMraid != null) {
			wsMraid.setViewable(state);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isMRAIDSupported) {
			setMraidMaxSize();
		}

	}

	public void onMraidError(String function, String errorText) {
		if (wsMraid != null) {
			wsMraid.fireErrorEvent(function, errorText);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(disableTouchTheftFlag);
			}
		}

		return super.onTouchEvent(event);
	}

	public void resetMraidOrientationProperties() {
		if (wsMraid != null) {
			wsMraid.resetOrientationProperties();
		}
	}

	/**
	 * Reset various flags in WSWebView.
	 */
	public void resetWSWebView() {
		isMRAIDSupported = false;
		isModalChildViewShowing = false;
	}

	public void setModalChildViewShowing(boolean state) {
		isModalChildViewShowing = state;
	}

	public void setModalViewEventListener(ModalViewEventListener modalViewEventListener) {
		this.modalViewEventListener = modalViewEventListener;
	}

	public void setMraidCompliancy(boolean mraidCompliance) {
		isMRAIDSupported = mraidCompliance;
	}

	/**
	 * Call this method to set the current ad position.
	 * @param adSpace a View whose properties should be used to calculate the MRAID position
	 */
	public void setMraidCurrentPosition(AdSpace adSpace) {
		// Setting MRAID currentPosition
		if (isMRAIDSupported) {
			try {
				JSONObject position = new JSONObject();
				int[] locOnScreen = getAdDefaultLocation(adSpace);
				int[] adSize = getAdDefaultSize(adSpace);

				position.put(WSMraid.getCurrentPositionName(WSMraid.CURRENT_POSITION.X),
						String.valueOf(IOUtils.convertDevicePixelToMraidPoint(locOnScreen[0], context)));
				position.put(WSMraid.getCurrentPositionName(WSMraid.CURRENT_POSITION.Y),
						String.valueOf(IOUtils.convertDevicePixelToMraidPoint(locOnScreen[1], context)));
				position.put(WSMraid.getCurrentPositionName(WSMraid.CURRENT_POSITION.WIDTH),
						String.valueOf(IOUtils.convertDevicePixelToMraidPoint(adSize[0], context)));
				position.put(WSMraid.getCurrentPositionName(WSMraid.CURRENT_POSITION.HEIGHT),
						String.valueOf(IOUtils.convertDevicePixelToMraidPoint(adSize[1], context)));
				String jsCommand = "mraid.setCurrentPosition('" + position.toString() + "');";
				injectJavaScript(jsCommand);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Call this method to set the default ad position.
	 * @param adSpace a View whose properties should be used to calculate the MRAID position
	 */
	public void setMraidDefaultPosition(AdSpace adSpace) {
		// Setting MRAID defaultPosition
		if (isMRAIDSupported) {
			try {
				JSONObject position = new JSONObject();
				int[] locOnScreen = getAdDefaultLocation(adSpace);
				int[] adSize = getAdDefaultSize(adSpace);

				position.put(WSMraid.getDefaultPositionName(WSMraid.DEFAULT_POSITION.X),
						String.valueOf(IOUtils.convertDevicePixelToMraidPoint(locOnScreen[0], context)));
				position.put(WSMraid.getDefaultPositionName(WSMraid.DEFAULT_POSITION.Y),
						String.valueOf(IOUtils.convertDevicePixelToMraidPoint(locOnScreen[1], context)));
				position.put(WSMraid.getDefaultPositionName(WSMraid.DEFAULT_POSITION.WIDTH),
						String.valueOf(IOUtils.convertDevicePixelToMraidPoint(adSize[0], context)));
				position.put(WSMraid.getDefaultPositionName(WSMraid.DEFAULT_POSITION.HEIGHT),
						String.valueOf(IOUtils.convertDevicePixelToMraidPoint(adSize[1], context)));
				String jsCommand = "mraid.setDefaultPosition('" + position.toString() + "');";
				injectJavaScript(jsCommand);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * @param netvalueString Mraid expand properties specified by {@link NameValuePair}
	 */
	public void setMraidExpandProperties(String netvalueString) {
		wsMraid.setExpandProperties(netvalueString);
	}

	/**
	 * Sets the mraid expand state.
	 * @param state The Expanded resize state
	 */
	public void setMraidExpandState(WSMraid.EXPAND_STATES state) {
		if (wsMraid != null) {
			wsMraid.setExpandState(state);
		}
	}

	/**
	 * Sends the maximum ad size, derived from the device display, to the MRAID ad.
	 */
	public void setMraidMaxSize() {
		// Setting MRAID defaultMaxSize
		try {
			JSONObject maxSize = new JSONObject();
			// DIsplay width
			int contentDisplayWidth = deviceInfo.getContentDisplayWidth();
			int contentDisplayHeight = Integer.parseInt(deviceInfo.getDeviceHeight()) - deviceInfo.getStatusBarHeight();
			maxSize.put(WSMraid.getMaxSizeName(WSMraid.MAX_SIZE.WIDTH),
					String.valueOf(IOUtils.convertDevicePixelToMraidPoint(contentDisplayWidth, context)));
			maxSize.put(WSMraid.getMaxSizeName(WSMraid.MAX_SIZE.HEIGHT),
					String.valueOf(IOUtils.convertDevicePixelToMraidPoint(contentDisplayHeight, context)));

			String jsCommand = "mraid.setMaxSize('" + maxSize.toString() + "');";
			injectJavaScript(jsCommand);
		} catch (Exception e) {

		}
	}

	/**
	 * Set placment type.
	 * @param type The placement type to be set.
	 */
	public void setMraidPlacementType(WSMraid.PLACEMENT_TYPES type) {
		if (wsMraid != null) {
			wsMraid.setPlacementType(type);
		}
	}

	/**
	 * Sets the view size of ads.
	 * @param width Ad width
	 * @param height Ad height
	 */
	public void setViewSize(int width, int height, int percentageScale) {
		this.width = width;
		this.height = height;
		this.scale = percentageScale;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = this.width;
		layoutParams.height = this.height;
		setLayoutParams(layoutParams);
		setInitialScale(this.scale);
	}

	/**
	 * Sets the view size of ads.
	 * @param width Ad width
	 * @param height Ad height
	 */
	public void setViewSize(int width, int height) {
		this.width = width;
		this.height = height;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = this.width;
		layoutParams.height = this.height;
		setLayoutParams(layoutParams);
		setInitialScale(this.scale);
	}

	public void setWSWebViewEventListener(WSWebViewEventListener wsWebViewEventListener) {
		this.wsWebViewEventListener = wsWebViewEventListener;
	}

	@TargetApi(19)
	private void enableDebuggingOnWebView() {
	}

	private class AdWebChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Asks for Fine location permission
			if (CapabilityManager.isFineLocationCapabilityPermitted(context, new PermissionResultCallBlock() {

				@Override
				public void perform(int requestCode, String permissions[], int[] grantResults) {
					isLocationPermissionRequested = false;
					boolean isGranted = false;
					if (requestCode == 2) {
						isGranted = grantResults.length > 0 && grantResults[0] == context.getPackageManager().PERMISSION_GRANTED;
					}
					callback.invoke(origin, isGranted, false);
				}

				@Override
				public void onPermissionRequested() {
					isLocationPermissionRequested = true;
				}
			}, true)) {
				callback.invoke(origin, true, false);
			} else {
				if (!isLocationPermissionRequested) {
					callback.invoke(origin, false, false);
				}
			}
		}
	}

	private class AdWebViewClient extends WebViewClient {

		boolean hasPageLoadingStated;

		private boolean handleCalendarComment(String url) {
			String COMMENT_INDENTIFIER_STRING = "/*";
			String COMMENT_SDK_CALENDAR = "SDK Calendar";
			String COMMENT_ENDING_IDENTIFIER = "*/";

			if (!url.contains(COMMENT_INDENTIFIER_STRING + COMMENT_SDK_CALENDAR + " ")) {
				return false;
			}

			String parameterString = url.substring(url.lastIndexOf(COMMENT_INDENTIFIER_STRING + COMMENT_SDK_CALENDAR));
			parameterString = parameterString.replace(COMMENT_INDENTIFIER_STRING + COMMENT_SDK_CALENDAR + " ", "");
			parameterString = parameterString.replace(COMMENT_ENDING_IDENTIFIER, "");
			String[] parameters = parameterString.split(" ");
			if (parameters.length == REQUIRED_CALENDAR_URL_COUNT) {
				publishCalendarAdClicked(parameters[0], parameters[1]);
			}

			return true;
		}

		private boolean handleExternalBrowser(String url) {
			Uri uri = Uri.parse(url);
			String openInBrowser = "openInBrowser";
			String openInBrowserValue = uri.getQueryParameter(openInBrowser);
			if (openInBrowserValue == null || !openInBrowserValue.equalsIgnoreCase(PARAMETER_VALUE_TRUE)) {
				return false;
			}

			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			try {
				getContext().startActivity(i);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;

		}

		private boolean handleOpenNativeApp(String url) {
			Uri uri = Uri.parse(url);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (uri.getScheme().startsWith("http") || uri.getScheme().equals("https")) {
				intent = null;
			} else {
				intent.setData(uri);
			}

			// Tel / SMS / Email
			if (url.startsWith("tel:") || url.startsWith("telprompt:")) {
				intent = new Intent(Intent.ACTION_DIAL, uri);
			}
			if (url.startsWith("sms:")) {
				intent = new Intent(Intent.ACTION_SENDTO, uri);
			}
			if (url.startsWith("mailto:")) {
				url = url.replaceFirst("mailto:", "");
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				if (url != null) {
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { url });
				}
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			}

			if (intent != null) {
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}

			return (intent != null);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			handleCalendarComment(url);
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (hasPageLoadingStated) {
				hasPageLoadingStated = false;
				if (mWebViewUrl != null && mWebViewUrl.equalsIgnoreCase("about:blank")) {
					return;
				}
				if (isMRAIDSupported && wsMraid != null) {
					try {
						wsMraid.setDeviceFeatures();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					// If location update is captured before even mraid is set
					if (mCurrentLocation != null) {
						wsMraid.setLocation(mCurrentLocation);
					}
					try {
						JSONObject viewSize = new JSONObject();
						int deviceWidth = Integer.parseInt(deviceInfo.getDeviceWidth());
						int deviceHeight = Integer.parseInt(deviceInfo.getDeviceHeight());
						viewSize.put(WSMraid.getScreenSizeName(WSMraid.SCREEN_SIZE.WIDTH),
								String.valueOf(IOUtils.convertDevicePixelToMraidPoint(deviceWidth, context)));
						viewSize.put(WSMraid.getScreenSizeName(WSMraid.SCREEN_SIZE.HEIGHT),
								String.valueOf(IOUtils.convertDevicePixelToMraidPoint(deviceHeight, context)));
						String commandString = "mraid.setScreenSize('" + viewSize.toString() + "');";
						injectJavaScript(commandString);
					} catch (Exception e) {

					}
					setMraidMaxSize();
					wsMraid.fireReadyEvent();
				}
				publishUrlLoaded();
			}
		}

		String mWebViewUrl = null;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mWebViewUrl = url;
			hasPageLoadingStated = true;
			if (mWebViewUrl != null && mWebViewUrl.equalsIgnoreCase("about:blank")) {
				return;
			}
			if (isMRAIDSupported) {
				wsMraid = new WSMraid(context, WSWebView.this);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Since included spaces in a url may cause issues, we need to make sure we handle URI's with spaces correctly. We use URLDecoder.decode()
			// to convert any %20 space characters into normal spaces " "
			if (url == null) {
				return false;
			}
			String decodedUrl;
			try {
				decodedUrl = URLDecoder.decode(url.replaceAll("%(?!20)", "%25").replace("+", "%2B"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				return false;
			}
			boolean internalNavigation = decodedUrl.contains("internalNavigation=true");
			if (handleCalendarComment(decodedUrl)) {
				return true;
			}
			if (internalNavigation == true) {
				return false;
			}

			if (handleOpenNativeApp(decodedUrl)) {
				return true;
			}

			if (handleExternalBrowser(url)) {
				return true;
			}

			if (modalViewEventListener != null) {
				setModalChildViewShowing(true);
				wsInternalBrowser = WSInternalBrowserFactory.getWSInternalBrowser(context);
				wsInternalBrowser.setStateEventListener(new WsInternalBrowserStateEventListener(url));
				wsInternalBrowser.setNavigationEventListener(new WSInternalBrowserNavigationEventListener());
				return true;
			}
			return false;
		}
	}

	private class WSInternalBrowserNavigationEventListener implements NavigationEventListener {

		/*
		 * (non-Javadoc)
		 * @see com.bellemex.internal.browser.NavigationEventListener#onPageLoadStarted()
		 */
		@Override
		public void onPageLoadStarted() {
		}

		/*
		 * (non-Javadoc)
		 * @see com.bellemex.internal.browser.NavigationEventListener#onPageLoadFinished()
		 */
		@Override
		public void onPageLoadFinished() {
		}

		/*
		 * (non-Javadoc)
		 * @see com.bellemex.internal.browser.NavigationEventListener#onPageLoadAborted()
		 */
		@Override
		public void onPageLoadAborted() {
		}

		/*
		 * (non-Javadoc)
		 * @see com.bellemex.internal.browser.NavigationEventListener#onPageLoadFailed()
		 */
		@Override
		public void onPageLoadFailed() {
		}

	}

	private class WsInternalBrowserStateEventListener implements StateEventListener {

		String url;

		WsInternalBrowserStateEventListener(String url) {
			this.url = url;
		}

		/*
		 * (non-Javadoc)
		 * @see com.bellemex.internal.browser.StateEventListener#onReady()
		 */
		@Override
		public void onReady() {
			wsInternalBrowser.launchUrl(url);
		}

		@Override
		public void onShown() {

			webViewUIHandler.post(new Runnable() {
				@Override
				public void run() {
					modalViewEventListener.onModalViewShown();
				}
			});
		}

		@Override
		public void onDismissed() {
			webViewUIHandler.post(new Runnable() {
				@Override
				public void run() {
					modalViewEventListener.onModalViewDismissed();
				}
			});
		}

		@Override
		public void onError(WSInternalBrowserException e) {
			setModalChildViewShowing(false);
		}
	}

	private class WSWebViewLongClickHandler implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			return true;
		}
	}
}
