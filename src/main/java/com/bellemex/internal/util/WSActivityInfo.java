package com.bellemex.internal.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class WSActivityInfo
{

	/**
	 * Checks if activity is present and declares the event ORIENTATION and android:configChanges="keyboardHidden|orientation|screenSize
	 * 
	 * @param context
	 * @return true -- if given activity handle above mentioned events false -- if the activity is not present or does not handles required events.
	 */
	public static boolean isActivityHandleOrientationConfigChanges(Context context)
	{
		// Only an Activity has a component whose manifest flags can be read.
		if (context == null || !(context instanceof Activity))
		{
			return false;
		}

		int configChanges;
		try
		{
			configChanges = ((Activity) context).getPackageManager().getActivityInfo(((Activity) context).getComponentName(),
					PackageManager.GET_META_DATA).configChanges;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}

		// Each test passes only when that flag bit is set, since 32, 128 and 1024 are the values
		// of these flags. All three must be declared.
		if ((configChanges & ActivityInfo.CONFIG_KEYBOARD_HIDDEN) != 32)
		{
			return false;
		}
		if ((configChanges & ActivityInfo.CONFIG_ORIENTATION) != 128)
		{
			return false;
		}
		if ((configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) != 1024)
		{
			return false;
		}
		return true;
	}

}
