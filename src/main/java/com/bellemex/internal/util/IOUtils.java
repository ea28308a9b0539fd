package com.bellemex.internal.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;

import com.bellemex.AdInfo;
import com.bellemex.internal.capability.CapabilityManager;
import com.bellemex.internal.entity.SpeechKitInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Final utility holder; every member is static and the private constructor blocks instances.
 */
@SuppressWarnings("deprecation")
public final class IOUtils {
	private static final int DEFULT_BUFFER_SIZE = 16 * 1024;

	private IOUtils() {
		// no instances!
	}

	/**
	 * Convert byte array to a string with encoding "utf-8"
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public static String convertByteArraytoString(byte[] byteArray)
			throws UnsupportedEncodingException {
		// Throws only if the named charset is unknown; a null array fails before decoding.
		return new String(byteArray, "utf-8");
	}

	/**
	 * Convert device pixel value to MRAID point value
	 * 
	 * @param Pixel
	 * @param context
	 * @return MRAID point value
	 */
	public static int convertDevicePixelToMraidPoint(int Pixel, Context context) {

		// Pixel / factor is float division and Math.round rounds halves up: at density 2.0, 301 px
		// gives 150.5 and then 151 points.
		float factor = context.getResources().getDisplayMetrics().density;
		int mraidValue = Math.round(Pixel / factor);
		return mraidValue;
	}

	/**
	 * Convert input stream to a byte array
	 * 
	 * @param inputStream
	 * @return Byte array
	 * @throws IOException
	 */
	public static byte[] convertInputStreamToByteArray(InputStream inputStream)
			throws IOException {

		// Reads until end of stream but never closes inputStream; the caller keeps ownership of
		// it.
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

		byte[] buffer = new byte[DEFULT_BUFFER_SIZE];

		int byteCount ;
		while ((byteCount = inputStream.read(buffer, 0, buffer.length)) != -1) {
			byteBuffer.write(buffer, 0, byteCount);
		}

		byteBuffer.flush(); // Just to be sure...
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
		// collected bytes.
		byteBuffer.close();

		return byteBuffer.toByteArray();

	}

	/**
	 * Convert InputStream to String using Encoding type UTF-8
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		StringBuilder stringBuilder = new StringBuilder();

		// The reader is never closed, so the caller still owns the stream. Malformed UTF-8 is
		// replaced with U+FFFD instead of throwing.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				inputStream, Charset.forName("UTF-8")));

		int in = br.read();

		while (in != -1) {
			stringBuilder.append((char) in);
			in = br.read();
		}

		return stringBuilder.toString();
	}

	/**
	 * Convert MRAID point value to device pixel value
	 * 
	 * @param MraidValue
	 * @param context
	 * @return pixel value
	 */
	public static int convertMraidPointToDevicePixel(int MraidValue,
			Context context) {

		float factor = context.getResources().getDisplayMetrics().density;
		// The inverse of convertDevicePixelToMraidPoint: at density 1.5, 15 points gives 22.5 and
		// then 23 px.
		int pixelValue = Math.round(MraidValue * factor);
		return pixelValue;
	}

	/**
	 * Convert hex encoded String to byte array
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] getBytesFromHexString(String s) {

		// Returns null for blank or odd-length input. Otherwise each pair of hex digits becomes
		// one byte, so "0aff" gives {0x0a, (byte) 0xff}.
		if (StringUtils.isBlank(s)) {
			return null;
		}
		try {
			int len = s.length();
			if (len % 2 != 0)
				return null;

			byte[] data = new byte[len / 2];
			for (int i = 0; i < len; i += 2) {
				data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
						.digit(s.charAt(i + 1), 16));
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Convert String to a byte array with encoding "UTF-8"
	 * 
	 * @param string
	 * @return
	 */
	public static byte[] getBytesFromString(String string) {
		// Blank input gives null, not an empty array, so callers must check for null.
		if (StringUtils.isBlank(string)) {
			return null;
		}
		try {
			return string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Method to get the cache file for a media URL
	 * 
	 * @param context
	 * @return File
	 */
	public static File getCachedFile(Context context, String urlOfMedia) {
		File cacheDir = getMediaCacheDir(context);
		// A null cache dir from getMediaCacheDir leaves just the hashed name as a relative path.
		return new File(cacheDir, getHashedUrl(urlOfMedia));
	}

	/**
	 * Convert density-independent pixel value to pixel value
	 * 
	 * @param value
	 * @param context
	 * @return
	 */
	public static int getDpToPix(Context context, int value) {
		// Converting from form factor independent pixels (DP) - Density pixels
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, context.getResources().getDisplayMetrics());
	}

	/**
	 * Gets the BelleMex directory within the device Picture folder
	 * 
	 * @return File
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalStoragePublicCacheDir() {
		File dir = null;
		try {
			dir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "//ws-sdk");
			if (!dir.exists()) {
				// mkdir creates only the last level and its result is ignored. Any failure is
				// swallowed, so the returned File may not exist or may be null.
				dir.mkdir();
			}
		} catch (Exception ex) {

		}
		return dir;
	}

	/**
	 * return Hex encoded hashed URL
	 * 
	 * @param stringUrl
	 * @return File path
	 */
	public static String getHashedUrl(String stringUrl) {
		// A negative hashCode still gives unsigned hex, for example -1 gives "ffffffff". A null
		// URL throws.
		return Integer.toHexString(stringUrl.hashCode());
	}

	/**
	 * Gets the file location of BelleMex media directory from the device
	 * 
	 * @param context
	 * @return File
	 */
	public static File getMediaCacheDir(Context context) {
		File dir = null;
		try {

			// getExternalCacheDir returns null when external storage is unavailable. The resulting
			// exception is caught and null is returned.
			dir = new File(context.getExternalCacheDir().getAbsolutePath()
					+ "//ws-sdk");
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception ex) {

		}
		return dir;
	}

	/**
	 * Checks if external storage is writable and write permission is granted.
	 * 
	 * @param context
	 * @return true if local storage can be used
	 */
	public static boolean isLocalStorageAccessible(Context context) {
		// Both conditions must hold: storage mounted and the storage capability permitted.
		return (isLocalStorageWritable() && isWritePermissionGranted(context));
	}

	/**
	 * Checks if external storage is available
	 * 
	 * @return true if external storage is mounted
	 */
	public static boolean isLocalStorageWritable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Method to ignore from being sent as URL parameter
	 * 
	 * @param urlParameter
	 *            name
	 * @return true if parameter is reserved
	 */
	public static boolean isReservedUrlParameter(String urlParameter) {

		List<String> list = new ArrayList<String>();
		list.add("ssid");
		list.add("ver");
		list.add("openUdid");
		list.add("openUdid.sha1");
		list.add("deviceManufacturer");
		list.add("deviceModel");
		list.add("deviceVersion");
		list.add("deviceOsPlatform");
		list.add("deviceLocale");
		list.add("operator");
		list.add("countryCode");
		list.add("screenWidthPx");
		list.add("screenHeightPx");
		list.add("connectionType");
		list.add("coordinates");
		list.add("bssid");
		list.add("ssid");
		list.add("cellid");
		list.add("celllac");
		list.add("cellpsc");
		list.add("androidId");
		list.add("androidId.sha1");
		list.add("perf_ms");
		list.add("perf_reqid");
		list.add("perf_status");

		list.add("format");
		list.add("callback");
		list.add("mode");
		list.add("expandDirection");
		// The check is exact and case-sensitive. Names in this list are left out of the URL
		// parameters.
		return list.contains(urlParameter);
	}

	/**
	 * Checks if provided AdInfo is valid nd can be used to load WebView
	 * 
	 * @param adInfo
	 * @param context
	 * @return true if valid adInfo
	 */
	public static boolean isValidAdInfo(AdInfo adInfo, Context context) {

		// Each requirement narrows isvalid: a speech kit needs audio recording, and a calendar
		// marker in the ad code also needs calendar access. A null code throws.
		SpeechKitInfo speechKitInfo = adInfo.getSpeechKitInfo();
		boolean isvalid = true;

		if (speechKitInfo != null) {
			isvalid = CapabilityManager.isRecordAudioCapabilityPermitted(context); 
		}

		if (adInfo.getCode().contains("/*SDK Calendar ")) {
			isvalid = isvalid && CapabilityManager.isCalendarCapabilityPermitted(context); 
		}

		return isvalid;
	}

	/**
	 * Check if write permission is granted
	 */
	public static boolean isWritePermissionGranted(Context context) {
		return CapabilityManager.isStorageCapabilityPermitted(context);
	}

	/**
	 * Pixel string(for example: 320px) to integer
	 * 
	 * @param strValue
	 * @return
	 */
	public static int parsePixelString(String strValue) {
		// Null, blank, "auto" in any case, or unparsable input all give 0. Only lowercase "px" is
		// removed, and surrounding spaces make parsing fail.
		int pixelInt = 0;
		if (strValue != null && strValue.trim().length() > 0
				&& !strValue.equalsIgnoreCase("auto")) {
			try {
				// Pixel string(for example: 320px) to integer
				strValue = strValue.replace("px", "");
				pixelInt = Integer.parseInt(strValue);
			} catch (NumberFormatException e) {

			}
		}
		return pixelInt;
	}

}
