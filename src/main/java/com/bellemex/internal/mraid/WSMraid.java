/*
 * Bridges native ad state to the MRAID JavaScript layer in an ad web view. Each state change,
 * property update or event becomes a `mraid.` call string that is handed to the web view's
 * injectJavaScript. Ad state and expand state are guarded by the instance monitor. Orientation,
 * expand and resize properties each have their own lock object, so updating one does not wait on
 * the others. Property strings are parsed as URL query strings into name/value pairs. Static
 * helpers map enum constants to the MRAID names used in those calls, and map names back to
 * constants.
 */
package com.bellemex.internal.mraid;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;

import com.bellemex.internal.util.DeviceFeatures;
import com.bellemex.internal.util.IOUtils;
import com.bellemex.internal.util.StringUtils;
import com.bellemex.internal.views.WSWebView;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         <p>This is a basic MRAID support for our needs.</p>
 *         <p>This class should hold all the states of the Ad and provide access to it, change it
 *         and update the web view when changing the states</p>
 */
public class WSMraid {

	/**
	 * Receives every generated JavaScript call, so all event and state methods need it to be
	 * non-null.
	 */
	private WSWebView adWebView;
	/**
	 * Used to build DeviceFeatures and to convert device pixels into MRAID points.
	 */
	private Context mraidContext;

	private DeviceFeatures deviceFeatures;

	/**
	 * Lock for reading and parsing wsMraidOrientationProperties; the two locks below play the same
	 * role for expandProperties and resizeProperties.
	 */
	private final Object orientationSyncObject = new Object();

	private final Object expandSyncObject = new Object();

	private final Object resizeSyncObject = new Object();

	/**
	 * Created in the constructor, so it starts non-null; setOrientationProperties changes its
	 * fields in place instead of replacing the object.
	 */
	private WSMraidOrientationProperties wsMraidOrientationProperties = null;

	/**
	 * Stays null until setExpandProperties parses a string successfully.
	 */
	private List<NameValuePair> expandProperties = null;

	private List<NameValuePair> resizeProperties = null;

	/**
	 * Starts at LOADING; fireReadyEvent moves it to DEFAULT.
	 */
	private STATES adState = STATES.LOADING;

	private EXPAND_STATES adExpandState = EXPAND_STATES.NONE;

	private PLACEMENT_TYPES adPlacementType = PLACEMENT_TYPES.INLINE;

	public WSMraid(Context context, WSWebView adWebView) {
		this.mraidContext = context;
		this.adWebView = adWebView;

		wsMraidOrientationProperties = new WSMraidOrientationProperties();
	}

	/**
	 * Members whose MRAID spelling differs from the enum get explicit names, e.g. STORE_PICTURE
	 * gives "storePicture" and PHONE gives "tel"; the rest are lowercased, e.g. SMS gives "sms".
	 */
	public static synchronized String getFeatureName(FEATURES feature) {
		switch (feature) {
		case STORE_PICTURE:
			return "storePicture";
		case INLINE_VIDEO:
			return "inlineVideo";
		case PHONE:
			return "tel";
		default:
			return feature.toString().toLowerCase();
		}
	}

	/**
	 * ALLOW_ORIENTATION_CHANGE gives "allowOrientationChange"; these names are matched
	 * case-insensitively by setOrientationProperties.
	 */
	public static synchronized String getOrientationPropertiesName(ORIENTATION_PROPERTIES orientationProperty) {
		switch (orientationProperty) {
		case ALLOW_ORIENTATION_CHANGE:
			return "allowOrientationChange";
		case FORCE_ORIENTATION:
			return "forceOrientation";
		default:
			return orientationProperty.toString().toLowerCase();
		}
	}

	public static synchronized String getForceOrientationPropertiesName(
			FORCE_ORIENTATION_PROPERTIES forceOrientationProperties) {
		return forceOrientationProperties.toString().toLowerCase();
	}

	/**
	 * Compares against getForceOrientationPropertiesName, so matching is exact and case-sensitive:
	 * "portrait" gives PORTRAIT, while "Portrait", null or an unknown name all give NONE.
	 */
	public static synchronized FORCE_ORIENTATION_PROPERTIES getForceOrientationPropertiesByName(
			String forceOrientationProperties) {
		if (forceOrientationProperties != null) {
			for (FORCE_ORIENTATION_PROPERTIES item : FORCE_ORIENTATION_PROPERTIES.values()) {
				if (getForceOrientationPropertiesName(item).equals(forceOrientationProperties)) {
					return item;
				}
			}
		}
		return FORCE_ORIENTATION_PROPERTIES.NONE;
	}

	public static synchronized String getResizeCustomClosePositionName(
			RESIZE_CUSTOM_CLOSE_POSITION customClosePosition) {
		// Lowercases and swaps underscores for hyphens, e.g. TOP_RIGHT gives "top-right".
		return customClosePosition.toString().toLowerCase().replace("_", "-");
	}

	/**
	 * Exact match on the hyphenated name, e.g. "bottom-center" gives BOTTOM_CENTER; null or
	 * anything unmatched gives TOP_RIGHT.
	 */
	public static synchronized RESIZE_CUSTOM_CLOSE_POSITION getResizeCustomClosePositionByName(
			String customClosePosition) {
		if (customClosePosition != null) {
			for (RESIZE_CUSTOM_CLOSE_POSITION item : RESIZE_CUSTOM_CLOSE_POSITION.values()) {
				if (getResizeCustomClosePositionName(item).equals(customClosePosition)) {
					return item;
				}
			}
		}
		return RESIZE_CUSTOM_CLOSE_POSITION.TOP_RIGHT;
	}

	/**
	 * ALLOW_OFF_SCREEN gives "allowOffscreen", while WIDTH falls through to "width".
	 */
	public static synchronized String getResizePropertiesName(RESIZE_PROPERTIES resizeProperty) {
		switch (resizeProperty) {
		case CUSTOM_CLOSE_POSITION:
			return "customClosePosition";
		case OFFSET_X:
			return "offsetX";
		case OFFSET_Y:
			return "offsetY";
		case ALLOW_OFF_SCREEN:
			return "allowOffscreen";
		default:
			return resizeProperty.toString().toLowerCase();
		}
	}

	public static synchronized String getCalendarEventParametersName(
			CALENDAR_EVENT_PARAMETERS calendarEventParameters) {
		return calendarEventParameters.toString().toLowerCase();
	}

	public static synchronized String getMaxSizeName(MAX_SIZE maxSize) {
		return maxSize.toString().toLowerCase();
	}

	public static synchronized String getScreenSizeName(SCREEN_SIZE screenSize) {
		return screenSize.toString().toLowerCase();
	}

	public static synchronized String getDefaultPositionName(DEFAULT_POSITION defaultPosition) {
		return defaultPosition.toString().toLowerCase();
	}

	public static synchronized String getCurrentPositionName(CURRENT_POSITION currentPosition) {
		return currentPosition.toString().toLowerCase();
	}

	/**
	 * Names used in fireEvent and fireChangeEvent calls, e.g. READY gives "ready".
	 */
	private String getEventName(EVENTS event) {
		switch (event) {
		case STATE_CHANGE:
			return "stateChange";
		case VIEWABLE_CHANGE:
			return "viewableChange";
		default:
			return event.toString().toLowerCase();
		}
	}

	/**
	 * Portrait and reverse portrait map to PORTRAIT; everything else maps to LANDSCAPE.
	 */
	public FORCE_ORIENTATION_PROPERTIES convertAndroidOrientationValueIntoMraidOrientation(int androidOrientation) {
		FORCE_ORIENTATION_PROPERTIES orientation = FORCE_ORIENTATION_PROPERTIES.LANDSCAPE;

		switch (androidOrientation) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:

			orientation = FORCE_ORIENTATION_PROPERTIES.LANDSCAPE;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:

			// Last case of the switch, so no break is needed; any value not listed keeps the
			// LANDSCAPE set above.
			orientation = FORCE_ORIENTATION_PROPERTIES.PORTRAIT;
		}

		return orientation;
	}

	public STATES getState() {
		synchronized (this) {
			return adState;
		}
	}

	/**
	 * @param adState
	 *            the adState to set
	 */
	public void setState(STATES adState) {
		synchronized (this) {

			// Only injects when the value changes, so a repeated setState(DEFAULT) sends nothing;
			// the JS call uses the lowercased name, e.g. EXPANDED gives
			// mraid.setState('expanded').
			if (this.adState != adState) {
				adWebView.injectJavaScript("mraid.setState('" + adState.toString().toLowerCase() + "')");
			}

			synchronized (this) {
				this.adState = adState;
			}
		}
	}

	/**
	 * @return the placementType
	 */
	public PLACEMENT_TYPES getPlacementType() {
		return adPlacementType;
	}

	/**
	 * @param adType
	 *            the placement type to set
	 */
	public void setPlacementType(PLACEMENT_TYPES adType) {
		this.adPlacementType = adType;
	}

	/**
	 * @param adExpandState
	 *            the adExpandState to set
	 */
	public synchronized void setExpandState(EXPAND_STATES adExpandState) {
		this.adExpandState = adExpandState;
	}

	/**
	 * @return the adExpandState
	 */
	public synchronized EXPAND_STATES getExpandState() {
		return adExpandState;
	}

	/**
	 * Returns the shared instance itself, so later setOrientationProperties calls change what the
	 * caller holds.
	 */
	public WSMraidOrientationProperties getOrientationProperties() {
		synchronized (this.orientationSyncObject) {
			return this.wsMraidOrientationProperties;
		}
	}

	public void setOrientationProperties(String properties) {
		synchronized (this.orientationSyncObject) {
			try {
				// A fixed scheme and host are prefixed so that a string like
				// "allowOrientationChange=false&forceOrientation=portrait" parses as a URI query.
				// If it is not valid URI syntax the constructor throws before any field changes,
				// and the exception is swallowed.
				List<NameValuePair> URISearchParmValues = URLEncodedUtils.parse(new URI("http://orientation.properties?"
						+ properties), "UTF-8");

				if (URISearchParmValues != null) {
					for (NameValuePair item : URISearchParmValues) {
						// Property names are compared ignoring case, and names that match neither
						// property are skipped.
						if (item.getName().equalsIgnoreCase(
								getOrientationPropertiesName(ORIENTATION_PROPERTIES.ALLOW_ORIENTATION_CHANGE))) {

							// parseBoolean yields true only for "true" in any case; any other
							// value, including a missing one, yields false.
							this.wsMraidOrientationProperties.allowOrientationChange = Boolean.parseBoolean(item
									.getValue());
						} else if (item.getName().equalsIgnoreCase(
								getOrientationPropertiesName(ORIENTATION_PROPERTIES.FORCE_ORIENTATION))) {

							String newForceOrientation = item.getValue();

							// A missing or empty value keeps the current forceOrientation; a
							// non-empty unrecognised value becomes NONE.
							if (newForceOrientation != null && newForceOrientation.length() > 0) {
								this.wsMraidOrientationProperties.forceOrientation = getForceOrientationPropertiesByName(newForceOrientation);
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Reset the orientation properties to defaults.
	 */
	public void resetOrientationProperties() {
		// The defaults are no forced orientation and orientation change allowed.
		wsMraidOrientationProperties.forceOrientation = FORCE_ORIENTATION_PROPERTIES.NONE;
		wsMraidOrientationProperties.allowOrientationChange = true;
	}

	public List<NameValuePair> getExpandProperties() {
		synchronized (this.expandSyncObject) {
			return this.expandProperties;
		}
	}

	public void setExpandProperties(String properties) {
		synchronized (this.expandSyncObject) {
			try {
				// Replaces the whole list on each call with no merging; if URI construction fails,
				// the previous list is kept.
				this.expandProperties = URLEncodedUtils.parse(new URI("http://expand.properties?" + properties),
						"UTF-8");
			} catch (Exception e) {

			}
		}
	}

	public List<NameValuePair> getResizeProperties() {
		synchronized (this.resizeSyncObject) {
			return this.resizeProperties;
		}
	}

	public void setResizeProperties(String properties) {
		synchronized (this.resizeSyncObject) {
			try {
				// Same replace-or-keep behaviour as setExpandProperties, under its own lock.
				this.resizeProperties = URLEncodedUtils.parse(new URI("http://resize.properties?" + properties),
						"UTF-8");
			} catch (Exception e) {

			}
		}
	}

	public String getVersion() {
		// Fixed version string reported for this MRAID support.
		return "3.0";
	}

	/**
	 * Reports to MRAID which features the device supports.
	 */
	public synchronized void setDeviceFeatures() {
		// Rebuilds DeviceFeatures, then sends one call per FEATURES constant, e.g.
		// mraid.setSupports("tel", true);
		this.deviceFeatures = new DeviceFeatures(mraidContext);

		FEATURES[] features = FEATURES.values();
		for (FEATURES item : features) {
			String supportedListKey = getFeatureName(item);
			adWebView.injectJavaScript("mraid.setSupports(\"" + supportedListKey + "\", "
					+ this.deviceFeatures.isFeatureSupported(item) + ");");
		}
	}

	public void onViewableChange(Boolean viewable) {
		// viewable must be non-null; the JS side receives the quoted string 'true' or 'false', not
		// a boolean literal.
		String viewableString = viewable.toString();

		adWebView.injectJavaScript("mraid.fireChangeEvent('"
				+ getEventName(EVENTS.VIEWABLE_CHANGE)
				+ "', '"
				+ viewableString + "')");
	}

	public void setViewable(Boolean viewable) {
		String viewableString = viewable.toString();

		adWebView.injectJavaScript("mraid.setViewable('" + viewableString + "')");
	}

	public void fireAudioVolumeChangeEvent(float volume) {
		// The float is concatenated as-is, e.g. 0.5 gives mraid.fireAudioVolumeChangeEvent(0.5);
		adWebView.injectJavaScript("mraid.fireAudioVolumeChangeEvent(" + volume + ");");
	}

	public void useCustomClose(Boolean customClose) {
		// Unquoted, so JS receives a boolean literal.
		adWebView.injectJavaScript("mraid.useCustomClose(" + customClose + ");");
	}

	/**
	 * Use setLocation method if you want to notify MRAID about the current location.
	 *
	 * @param lastKnownLocation
	 */
	public void setLocation(Location lastKnownLocation) {
		// lastfix is the fix age in whole seconds: current time minus getTime in milliseconds,
		// divided by 1000 with integer division, e.g. 2500 ms gives 2.
		adWebView.injectJavaScript("mraid.setLocation({lat: "
				+ lastKnownLocation.getLatitude()
				+ ", lon: "
				+ lastKnownLocation.getLongitude()
				+ ", accuracy:"
				+ lastKnownLocation.getAccuracy()
				+ ", lastfix:"
				+ (System.currentTimeMillis() - lastKnownLocation.getTime()) / 1000
				+ "})");
	}

	public void fireReadyEvent() {
		// Viewable is sent first and state DEFAULT second, so both are set before the ready event
		// fires; setState injects only if the state was not already DEFAULT.
		setViewable(true);

		setState(STATES.DEFAULT);

		String eventReadyString = getEventName(EVENTS.READY);
		adWebView.injectJavaScript("mraid.fireEvent('" + eventReadyString + "');");
	}

	public void fireErrorEvent(String errorMessage, String action) {
		// Both values go inside single-quoted JS literals, so each is escaped first.
		adWebView.injectJavaScript("mraid.fireErrorEvent('" + escapeJsString(errorMessage) + "', '"
				+ escapeJsString(action) + "');");
	}

	private static String escapeJsString(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslash added before each
		// quote is not doubled again, e.g. it's gives it\'s; a null value becomes the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}

	public void fireSizeChangeEvent(int width, int height) {
		// Sizes arrive in device pixels and are converted to MRAID points before being reported.
		int mraidPxWidth = IOUtils.convertDevicePixelToMraidPoint(width, mraidContext);
		int mraidPxHeight = IOUtils.convertDevicePixelToMraidPoint(height, mraidContext);
		adWebView.injectJavaScript("mraid.fireSizeChangeEvent(" + mraidPxWidth + ", " + mraidPxHeight + ");");
	}

	public void fireMraidEvent(String function, String str) {
		// Wraps str in single quotes with a backslash before each single quote; str must be
		// non-null.
		adWebView.injectJavaScript("mraid." + function + "('" + str.replace("'", "\\'") + "');");
	}

	public void fireMraidEvent(String functionName, float value) {
		adWebView.injectJavaScript("mraid." + functionName + "(" + value + ");");
	}

	public void fireMraidEvent(String functionName) {
		adWebView.injectJavaScript("mraid." + functionName + "();");
	}

	/**
	 * Calls the given MRAID function with the list items as quoted string arguments.
	 */
	public void fireMraidEvent(String functionName, List<String> strArr) {
		// A blank function name or a null list sends nothing.
		if (StringUtils.isBlank(functionName) || strArr == null) {
			return;
		}

		// Each item becomes a quoted argument, e.g. ["a","b"] gives mraid.fn('a' , 'b'); an empty
		// list joins to "" and nothing is sent.
		String strAppend = TextUtils.join("' , '", strArr);
		if (!StringUtils.isBlank(strAppend)) {
			strAppend = "'" + strAppend + "'";
			adWebView.injectJavaScript("mraid." + functionName + "(" + strAppend + ");");
		}
	}

	public void fireExposureChangeEvent(double exposedPercentage, Rect defaultVisibleRectangle,
			Rect[] occlusionRectangles) {
		// Builds {exposedPercentage, visibleRectangle:{x,y,width,height},
		// occlusionRectangles:[...]}, with every rectangle value converted to MRAID points.
		JSONObject resultObject = new JSONObject();
		JSONObject visibleRectObject = new JSONObject();
		try {
			visibleRectObject.put("x",
					IOUtils.convertDevicePixelToMraidPoint(defaultVisibleRectangle.left, mraidContext));
			visibleRectObject.put("y",
					IOUtils.convertDevicePixelToMraidPoint(defaultVisibleRectangle.top, mraidContext));
			visibleRectObject.put("width",
					IOUtils.convertDevicePixelToMraidPoint(defaultVisibleRectangle.width(), mraidContext));
			visibleRectObject.put("height",
					IOUtils.convertDevicePixelToMraidPoint(defaultVisibleRectangle.height(), mraidContext));

			resultObject.put("exposedPercentage", exposedPercentage);
			resultObject.put("visibleRectangle", visibleRectObject);
			// When occlusionRectangles is null this stays null, and org.json's put with a null
			// value leaves the key out of the object.
			JSONArray occlusionArray = null;
			if (occlusionRectangles != null) {
				occlusionArray = new JSONArray();
				for (Rect rect : occlusionRectangles) {
					JSONObject rectObject = new JSONObject();
					rectObject.put("x", IOUtils.convertDevicePixelToMraidPoint(rect.left, mraidContext));
					rectObject.put("y", IOUtils.convertDevicePixelToMraidPoint(rect.top, mraidContext));
					rectObject.put("width", IOUtils.convertDevicePixelToMraidPoint(rect.width(), mraidContext));
					rectObject.put("height", IOUtils.convertDevicePixelToMraidPoint(rect.height(), mraidContext));
					occlusionArray.put(rectObject);
				}
			}
			resultObject.put("occlusionRectangles", occlusionArray);

			// Sent only if every put succeeded; a JSONException is swallowed and nothing is
			// injected.
			adWebView.injectJavaScript("mraid.fireExposureChangeEvent(" + resultObject.toString() + ");");
		} catch (JSONException e) {
		}
	}

	/**
	 * Device features reported to MRAID.
	 */
	public enum FEATURES {
		/**
		 * setDeviceFeatures walks these in declaration order, so adding a constant adds one
		 * setSupports call.
		 */
		SMS, PHONE, CALENDAR, STORE_PICTURE, INLINE_VIDEO, VPAID, LOCATION
	}

	public enum STATES {
		/**
		 * Lowercased names are passed to mraid.setState.
		 */
		LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN
	}

	/**
	 * Ad expand states.
	 */
	public enum EXPAND_STATES {
		/**
		 * Held only through setExpandState and getExpandState.
		 */
		NONE, WITH_URL, WITHOUT_URL
	}

	public enum EVENTS {
		/**
		 * READY is used by fireReadyEvent and VIEWABLE_CHANGE by onViewableChange, through
		 * getEventName.
		 */
		READY,
		ERROR,
		STATE_CHANGE,
		VIEWABLE_CHANGE,
		CALENDAR_EVENT_ADDED,
		PICTURE_ADDED,
		SIZE_CHANGE
	}

	/**
	 * Placement types
	 */
	public enum PLACEMENT_TYPES {
		INLINE, INTERSTITIAL
	}

	/**
	 * Force orientation types
	 */
	public enum FORCE_ORIENTATION_PROPERTIES {
		/**
		 * NONE is both the fallback for unknown names and the value set by
		 * resetOrientationProperties.
		 */
		PORTRAIT, LANDSCAPE, NONE
	}

	public enum ORIENTATION_PROPERTIES {
		ALLOW_ORIENTATION_CHANGE, FORCE_ORIENTATION
	}

	public enum EXPAND_PROPERTIES {
		WIDTH, HEIGHT, USE_CUSTOM_CLOSE, IS_MODAL
	}

	public enum RESIZE_PROPERTIES {
		/**
		 * MRAID names come from getResizePropertiesName.
		 */
		WIDTH, HEIGHT, CUSTOM_CLOSE_POSITION, OFFSET_X, OFFSET_Y, ALLOW_OFF_SCREEN
	}

	public enum RESIZE_CUSTOM_CLOSE_POSITION {
		/**
		 * Hyphenated lowercase names come from getResizeCustomClosePositionName; TOP_RIGHT is the
		 * fallback.
		 */
		TOP_LEFT, TOP_RIGHT, TOP_CENTER, CENTER, BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM_CENTER
	}

	public enum CURRENT_POSITION {
		X, Y, WIDTH, HEIGHT
	}

	public enum DEFAULT_POSITION {
		X, Y, WIDTH, HEIGHT
	}

	public enum SCREEN_SIZE {
		WIDTH, HEIGHT
	}

	public enum MAX_SIZE {
		WIDTH, HEIGHT
	}

	public enum CALENDAR_EVENT_PARAMETERS {
		/**
		 * Lowercased names come from getCalendarEventParametersName.
		 */
		DESCRIPTION, LOCATION, SUMMARY, START, END, REMINDER, STATUS, FREEBUSY, RECURRENCE
	}
}
