/*
 * Reads the ad space's custom layout attributes from the res-auto namespace (sid, autostart,
 * autoupdate and gpsenabled) and applies them to the controller; with null attrs nothing is
 * changed.
 */
package com.bellemex.adspace.helpers;

import android.content.Context;
import android.util.AttributeSet;

import com.bellemex.adspace.AdSpaceController;
import com.bellemex.internal.util.StringUtils;

public class AttributesParseHelper{

	private AdSpaceController adSpaceController;

	public AttributesParseHelper(AdSpaceController adSpaceController) {
		this.adSpaceController = adSpaceController;
	}

	public void parseAttributeSet(Context context, AttributeSet attrs) {
		if (attrs != null) {
			String sid = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "sid");

			boolean autoStartDefault = false;

			// A sid that is missing or blank, e.g. "   ", keeps both defaults false; an explicit
			// autostart or autoupdate attribute still overrides the default.
			if (sid != null && !StringUtils.isBlank(sid)) { // autoStart and autoUpdate default to true only if there is a sid
				autoStartDefault = true;
			}

			boolean autoStart = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "autostart", autoStartDefault);
			adSpaceController.setAutoStart(autoStart);

			boolean autoUpdate = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "autoupdate", autoStartDefault);
			adSpaceController.setAutoUpdate(autoUpdate);

			// GPS defaults to enabled whether or not a sid is present.
			boolean gpsEnabled = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "gpsenabled", true);
			adSpaceController.setGPSEnabled(gpsEnabled);
			// Set last, after the flags, and null when the attribute is absent.
			adSpaceController.setSID(sid);
		}
	}
}
