/*
 * Treats network location as usable only when the coarse-location permission is granted, the
 * device supports network location and the network provider is enabled. Id 1 is its list id and
 * request code.
 */
package com.bellemex.internal.capability;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

class CoarseLocationCapability extends Capability implements HardwareDependent, SettingsDependent {

    public CoarseLocationCapability() {
        super();
        setId(1);
        setMapName(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager()
                      .hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
    }

    @Override
    public boolean isEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public boolean isExtraConditionsSatisfied(Context context, boolean requestIfNeeded) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, getMapName()) == PackageManager.PERMISSION_GRANTED;
        // A request starts only if asked for, not yet granted and declared in the manifest. The
        // result below still reflects the state before the request.
        if (requestIfNeeded && !permissionGranted && isAvailableInPackageInfo(context)) {
            requestPermission(context);
        }
        // All three must hold. For example, a granted permission with network location switched
        // off in settings gives false.
        return permissionGranted && isAvailable(context) && isEnabled(context);
    }
}
