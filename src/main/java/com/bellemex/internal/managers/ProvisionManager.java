/*
 * Fetches SDK provisioning data from a fixed server. provision() builds a query URL from
 * DeviceInfo and runs an AsyncTask that downloads and parses the JSON reply. The reply's fields go
 * into a lazily created map read through readKey. State moves from UNPROVISIONED or FAILED to
 * IN_PROGRESS, then to DONE or FAILED. Only a DONE result notifies the registered listeners, from
 * onPostExecute. sharedInstance keeps the DeviceInfo of its first call.
 */
package com.bellemex.internal.managers;

import android.net.Uri;
import android.os.AsyncTask;

import com.bellemex.internal.device.DeviceInfo;
import com.bellemex.internal.interfaces.ProvisionCompletionListener;
import com.bellemex.internal.util.IOUtils;
import com.bellemex.internal.util.WSURLEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ProvisionManager
{
	private static final String URL_PARAMETER_APP_VERSION = "appVersion";
	private static final String URL_PARAMETER_OS_PLATFORM = "platform";
	private static final String SESSION_KEY_INDEX = "sessionKeyIndex";
	private static final String URL_PARAMETER_APP_ID = "appId";
	private static final String URL_PARAMETER_SDK_VERSION = "sdkVer";
	private static final int MAX_PROVISION_COUNT = 10;

	private static ProvisionManager self;

	private static final String SESSION_CRYPTO_KEY = "sessionCryptoKey";
	private static final String SDK_ENABLED = "isSDKEnabled";
	private static final String BASE_URL = "https://engine.adsdk.example/map/provisioning";

	public enum ProvisionState
	{
		UNPROVISIONED, IN_PROGRESS, DONE, FAILED
	}

	private DeviceInfo deviceInfo;
	private HttpManager httpManager;
	private ProvisionState provisionState = ProvisionState.UNPROVISIONED;
	private List<ProvisionCompletionListener> completeListenerList;
	/**
	 * Counts only provision() calls that actually started a task. Only isMaxProvisionerTryReached
	 * resets it.
	 */
	private int provisionTryCount = 0;

	/**
	 * Stays null until the first storeKey, so readKey returns null for every key before a
	 * successful parse.
	 */
	private HashMap<String, Object> provisionDataContainer;

	private ProvisionManager(DeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
		httpManager = new HttpManager();
		completeListenerList = new ArrayList<ProvisionCompletionListener>();
		provisionState = ProvisionState.UNPROVISIONED;
		provisionTryCount = 0;
	}

	private String createProvisionUrl()
	{
		Uri.Builder provisionUriBuilder = Uri.parse(BASE_URL).buildUpon();

		provisionUriBuilder.appendQueryParameter(URL_PARAMETER_APP_ID, deviceInfo.getDeviceAppId());
		provisionUriBuilder.appendQueryParameter(URL_PARAMETER_APP_VERSION, deviceInfo.getDeviceAppVersion());
		provisionUriBuilder.appendQueryParameter(URL_PARAMETER_OS_PLATFORM, deviceInfo.getDeviceOSPlatfrom());
		provisionUriBuilder.appendQueryParameter(URL_PARAMETER_SDK_VERSION, "4.6.1-rc1");

		return provisionUriBuilder.build().toString();
	}

	/**
	 * createProvisionUrl always appends parameters, so urlRoot[1] exists. Only the query part is
	 * passed through WSURLEncoder; scheme, host and path stay as Uri.Builder produced them.
	 */
	private String encodeRFC3986ExtraCharaters(String notEncodedURLString)
	{
		String[] urlRoot = notEncodedURLString.split("[?]");
		String encodedParameters = WSURLEncoder.encodeRFC3986ExtraCharacters(urlRoot[1]);

		return urlRoot[0] + "?" + encodedParameters;
	}

	private void parseJson(String jsonDataString)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonDataString);

			// org.json optString returns an empty string rather than null for a missing key. A
			// reply without a field therefore stores "", which isSdkEnabled reads as false.
			String sdkEnabled = jsonObject.optString("sdkEnabled");
			if (sdkEnabled != null)
			{
				storeKey(SDK_ENABLED, sdkEnabled);
			}

			JSONObject sessionObject = jsonObject.optJSONObject("sessionInfo");
			if (sessionObject != null)
			{
				String sessionCryptoKey = sessionObject.optString("key");
				if (sessionCryptoKey != null)
				{
					storeKey(SESSION_CRYPTO_KEY, sessionCryptoKey);
				}

				String sessionKeyIndex = sessionObject.optString("keyIndex");
				if (sessionKeyIndex != null)
				{
					storeKey(SESSION_KEY_INDEX, sessionKeyIndex);
				}
			}

			// Reached only after every present field is stored. Malformed JSON throws first and
			// leaves FAILED, which lets provision() start again.
			provisionState = ProvisionState.DONE;
		}
		catch (Exception e)
		{
			provisionState = ProvisionState.FAILED;
		}
	}

	private void provisionCompleted()
	{
		// Iterates over a copy, so listeners that add or remove themselves during
		// onProvisionComplete do not disturb the loop. The iterator.remove below empties only the
		// copy, not completeListenerList.
		ArrayList<ProvisionCompletionListener> list = new ArrayList<ProvisionCompletionListener>();
		list.addAll(completeListenerList);

		for (Iterator<ProvisionCompletionListener> iterator = list.iterator(); iterator.hasNext();)
		{
			ProvisionCompletionListener provisionCompletionListener = (ProvisionCompletionListener) iterator
					.next();
			provisionCompletionListener.onProvisionComplete();
			iterator.remove();
		}
	}

	/**
	 * Later calls ignore their deviceInfo argument and return the first instance.
	 */
	public static ProvisionManager sharedInstance(DeviceInfo deviceInfo)
	{
		if (self == null)
		{
			self = new ProvisionManager(deviceInfo);
		}

		return self;
	}

	private void storeKey(String key, Object value)
	{
		if (provisionDataContainer == null)
		{
			provisionDataContainer = new HashMap<String, Object>();
		}

		provisionDataContainer.put(key, value);
	}

	public synchronized void addProvisionCompleteListener(ProvisionCompletionListener listener)
	{
		if (completeListenerList != null)
		{
			completeListenerList.add(listener);
		}
	}

	public ProvisionState getProvisionState()
	{
		return provisionState;
	}

	public String getSessionCryptoKey()
	{
		return (String) readKey(SESSION_CRYPTO_KEY);
	}

	public String getSessionKeyIndex()
	{
		return (String) readKey(SESSION_KEY_INDEX);
	}

	/**
	 * Reports and resets in one step. After ten started requests the first call returns true and
	 * sets the count to 0; the next call returns false.
	 */
	public boolean isMaxProvisionerTryReached()
	{
		// Do provision only if it was not reached the maximum number of tries
		if (provisionTryCount >= MAX_PROVISION_COUNT)
		{
			// Reset the counter
			provisionTryCount = 0;
			return true;
		}

		return false;
	}

	public boolean isProvisioned()
	{
		return provisionState == ProvisionState.DONE;
	}

	public boolean isSdkEnabled()
	{
		Object sdkEnabled = readKey(SDK_ENABLED);
		// Boolean.valueOf accepts "true" in any letter case. Any other text, an empty string, or a
		// missing key gives false.
		return (sdkEnabled != null && (Boolean.valueOf(sdkEnabled.toString())));
	}

	public void provision()
	{
		// IN_PROGRESS and DONE fall through, so at most one request runs at a time and a
		// provisioned instance never fetches again.
		if (provisionState == ProvisionState.UNPROVISIONED
				|| provisionState == ProvisionState.FAILED)
		{
			provisionState = ProvisionState.IN_PROGRESS;
			ProvisionSDKTask task = new ProvisionSDKTask();
			task.execute(encodeRFC3986ExtraCharaters(createProvisionUrl()));

			//增加重试次数
			provisionTryCount++;
		}
	}

	public Object readKey(String key)
	{
		if (provisionDataContainer != null)
		{
			return provisionDataContainer.get(key);
		}

		return null;
	}

	public synchronized void removeProvisionCompleteListener(ProvisionCompletionListener listener)
	{
		if (completeListenerList != null && !completeListenerList.isEmpty())
		{
			completeListenerList.remove(listener);
		}
	}

	private class ProvisionSDKTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				String url = params[0];
				// A null body is treated like an exception: both set FAILED so provision() can
				// start another request.
				byte[] responseFromHttpRequest = httpManager.getResponseFromHttpRequest(url, null);
				// With a null body the state becomes FAILED, so provision() can start another
				// request.
				if (responseFromHttpRequest != null)
				{
					String response = IOUtils.convertByteArraytoString(responseFromHttpRequest);
					parseJson(response);
				}
				else
				{
					provisionState = ProvisionState.FAILED;
				}
			}
			catch (Exception e)
			{
				provisionState = ProvisionState.FAILED;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Runs on the main thread after doInBackground. On FAILED no listener is told, so
			// callers must check getProvisionState or call provision() again.
			if (provisionState == ProvisionState.DONE)
			{
				provisionCompleted();
			}

		};
	}

}
