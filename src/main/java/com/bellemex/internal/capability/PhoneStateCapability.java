/*
 * Checks only whether read-phone-state permission is granted, with no hardware or settings
 * condition. Id 6 is its list id and request code.
 */
package com.bellemex.internal.capability;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

class PhoneStateCapability extends Capability {

    public PhoneStateCapability() {
        super();
        setId(6);
        setMapName(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public boolean isExtraConditionsSatisfied(Context context, boolean requestIfNeeded) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, getMapName()) == PackageManager.PERMISSION_GRANTED;
        // A request starts only if asked for, not yet granted and declared in the manifest. The
        // returned value still reflects the state before the request.
        if (requestIfNeeded && !permissionGranted && isAvailableInPackageInfo(context)) {
            requestPermission(context);
        }
        return permissionGranted;
    }
}
