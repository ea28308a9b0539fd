/*
 * Treats the camera as usable only when the permission is granted and the device has a camera of
 * any kind. Id 9 is its list id and request code.
 */
package com.bellemex.internal.capability;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class CameraCapability extends Capability implements HardwareDependent {

    public CameraCapability() {
        super();
        setId(9);
        setMapName(Manifest.permission.CAMERA);
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager()
                      .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    @Override
    public boolean isExtraConditionsSatisfied(Context context, boolean requestIfNeeded) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, getMapName()) == PackageManager.PERMISSION_GRANTED;
        // A request starts only if asked for, not yet granted and declared in the manifest.
        if (requestIfNeeded && !permissionGranted && isAvailableInPackageInfo(context)) {
            requestPermission(context);
        }
        // A granted permission on a device without a camera still yields false.
        return permissionGranted && isAvailable(context);
    }
}
