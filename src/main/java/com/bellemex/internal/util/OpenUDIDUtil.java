package com.bellemex.internal.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * OpenUDIDUtil, both a place to store and retrieve an openUDID ( stored in preference database ) and a centralized
 * place to generate the openUDID
 */
public class OpenUDIDUtil
{
	/** OpenUDID */
	private static String openUdid;

	/** Flags to enable the IMEI and BlueTooth MAC address fallbacks */

	private static final boolean USE_IMEI_FAIL_BACK = true;
	/**
	 * Both fallbacks are fixed on, so generation can fall through to IMEI and then to Bluetooth.
	 */
	private static final boolean USE_BLUETOOH_FAIL_BACK = true;

	/** If true OpenUDId will return the string representation of the sha1 hash of the generated OpenUdid */
	 private boolean isRegulatedModeEnabled;

	/** Preference related Strings */
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param isRegulatedModeEnabled
	 */
	public OpenUDIDUtil(Context context, boolean isRegulatedModeEnabled)
	{
		// openUdid is static, so every instance shares the id that was loaded or generated last.
		this.isRegulatedModeEnabled = isRegulatedModeEnabled;
		Context appContext = context;
		try
		{
			// If the package "net.openudid.android" is installed, its preferences are used so the
			// id is shared with it. Otherwise this app's own context is used.
			appContext = context.createPackageContext("net.openudid.android", Context.CONTEXT_IGNORE_SECURITY);
		}
		catch (PackageManager.NameNotFoundException nnfe)
		{
		}
		final SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final String tempOpenudid = prefs.getString(PREF_KEY, null);
		// An id is generated only when none is stored. Once saved, it is reused across runs.
		if (tempOpenudid == null)
		{
			saveKeysInPreferences(appContext, prefs);
		}
		else
		{
			openUdid = tempOpenudid;
		}
	}


	/**
	 * Generates OpenUDID gets device bluetooth mac address
	 */
	private void generateBluetoothId()
	{
		try
		{
			final String macAddress = BluetoothAdapter.getDefaultAdapter().getAddress();
			if (macAddress != null && !"02:00:00:00:00:00".equals(macAddress))
			{
				openUdid = "BTMAC:" + macAddress;
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Generates OpenUDID takes IMEI Id
	 */
	private void generateImeiId(Context context)
	{
		try
		{
			final TelephonyManager telManager =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String imeiId = telManager.getDeviceId();
			// An IMEI shorter than three characters throws in substring. The exception is caught
			// and no id is set.
			if (imeiId != null && !imeiId.substring(0, 3).equals("000"))
			{
				openUdid = "IMEI:" + imeiId;
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Generates a new OpenUDID. Tries in turn the Wifi MAC address, the Secure.ANDROID_ID, the IMEI and the
	 * BlueTooth MAC address, and falls back to a random UUID if none is available.
	 */
	private void generateOpenUDIDInContext(Context context)
	{
		// Each source is tried in order and the first that yields a value wins. Every id is
		// prefixed with its source tag.
		generateWifiId(context);
		if (openUdid != null)
		{
			return;
		}

		final String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String ANDROID_BUG9774 = "9774d56d682e549c";

		if (androidId != null)
		{
			final String androidIdLc = androidId.toLowerCase();

			// An Android id is accepted only if it is longer than 14 characters and differs from
			// the ANDROID_BUG9774 constant.
			if ((androidIdLc.length() > 14)
					&& (!androidIdLc.equals(ANDROID_BUG9774))
					)
			{
				openUdid = "ANDROID:" + androidIdLc;
				return;
			}
		}
		openUdid = null;

		if (USE_IMEI_FAIL_BACK)
		{
			generateImeiId(context);
		}
		if (openUdid != null)
		{
			return;
		}
		openUdid = null;

		// Try to get a bluethooth MAC
		if (USE_BLUETOOH_FAIL_BACK)
		{
			generateBluetoothId();
		}

		if (openUdid == null)
		{
			// A random UUID is the final fallback, so openUdid is never null after generation.
			generateRandomNumber();
		}

	}

	/** Generates a random UUID as OpenUDID */
	private void generateRandomNumber()
	{
		openUdid = UUID.randomUUID().toString();
	}

	/** Generates OpenUDID takes MacAddress of connected wifi network */
	private void generateWifiId(Context context)
	{
		try
		{
			final WifiManager WM = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			final String MAC = WM.getConnectionInfo().getMacAddress();
			if (MAC != null && !"02:00:00:00:00:00".equals(MAC))
			{
				openUdid = "WIFIMAC:" + MAC;
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Generate OpenUDID and Saves in Preferences
	 * 
	 * @param context
	 * @param prefs
	 */
	private void saveKeysInPreferences(Context context, SharedPreferences prefs)
	{
		generateOpenUDIDInContext(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY, openUdid);
		editor.commit();
	}

	/**
	 * Get OpenUDID
	 * 
	 * @return OpenUDID
	 */
	public String getOpenUDIDInContext()
	{
		if (isRegulatedModeEnabled)
		{
			// Regulated mode returns only the hashed form; the stored value stays unhashed.
			return EncryptionUtil.convertToSha1(openUdid);
		}
		return openUdid;
	}
}
