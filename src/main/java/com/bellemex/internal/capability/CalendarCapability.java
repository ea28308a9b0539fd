/*
 * Checks whether calendar-write permission is granted. On request, it asks the user only when the
 * permission is declared in the manifest. Id 3 marks it in the disabled-capability list and serves
 * as its request code.
 */
package com.bellemex.internal.capability;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class CalendarCapability extends Capability {

    public CalendarCapability() {
        super();
        setId(3);
        setMapName(Manifest.permission.WRITE_CALENDAR);
    }

    @Override
    public boolean isExtraConditionsSatisfied(Context context, boolean requestIfNeeded) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        if (requestIfNeeded && !permissionGranted && isAvailableInPackageInfo(context)) {
            requestPermission(context);
        }
        // Reflects the state before any request, so it stays false until the user answers.
        return permissionGranted;
    }
}
