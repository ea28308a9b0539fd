/*
 * Treats external storage as usable only when write permission is granted and external storage is
 * mounted. Id 5 is its list id and request code.
 */
package com.bellemex.internal.capability;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

public class StorageCapability extends Capability implements HardwareDependent {

    public StorageCapability() {
        super();
        setId(5);
        setMapName(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean isAvailable(Context context) {
        // Reads the primary external storage state from Environment; the context argument is not
        // used here.
        String state = Environment.getExternalStorageState();

        // Both a writable and a read-only mount count as available, so true here does not mean the
        // storage can be written.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    @Override
    public boolean isExtraConditionsSatisfied(Context context, boolean requestIfNeeded) {
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, getMapName()) == PackageManager.PERMISSION_GRANTED;
        // A request starts only if asked for, not yet granted and declared in the manifest.
        if (requestIfNeeded && !permissionGranted && isAvailableInPackageInfo(context)) {
            requestPermission(context);
        }
        return permissionGranted && isAvailable(context);
    }
}
