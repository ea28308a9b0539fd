/*
 * Treats audio recording as usable only when the record-audio permission is granted and the device
 * reports a microphone. Id 4 is its list id and request code.
 */
package com.bellemex.internal.capability;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

class RecordAudioCapability extends Capability implements HardwareDependent {

    public RecordAudioCapability() {
        super();
        setId(4);
        setMapName(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager()
                      .hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    @Override
    public boolean isExtraConditionsSatisfied(Context context, boolean requestIfNeeded) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, getMapName()) == PackageManager.PERMISSION_GRANTED;
        // A request starts only if asked for, not yet granted and declared in the manifest.
        if (requestIfNeeded && !permissionGranted && isAvailableInPackageInfo(context)) {
            requestPermission(context);
        }
        // A granted permission on a device without a microphone still yields false.
        return permissionGranted && isAvailable(context);
    }
}
