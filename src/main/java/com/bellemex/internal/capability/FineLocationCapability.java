/*
 * Treats GPS location as usable only when the fine-location permission is granted, the device has
 * GPS hardware and the GPS provider is enabled. Id 2 is its list id and request code.
 */
package com.bellemex.internal.capability;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

class FineLocationCapability extends Capability implements HardwareDependent, SettingsDependent {

    public FineLocationCapability() {
        super();
        setId(2);
        setMapName(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    @Override
    public boolean isEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    @Override
    public boolean isExtraConditionsSatisfied(Context context, boolean requestIfNeeded) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, getMapName()) == PackageManager.PERMISSION_GRANTED;
        // A request starts only if asked for, not yet granted and declared in the manifest. The
        // result below still reflects the state before the request.
        if (requestIfNeeded && !permissionGranted && isAvailableInPackageInfo(context)) {
            requestPermission(context);
        }
        // All three must hold. For example, a granted permission with GPS turned off in settings
        // gives false.
        return permissionGranted && isAvailable(context) && isEnabled(context);
    }
}
