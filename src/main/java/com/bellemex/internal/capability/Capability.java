package com.bellemex.internal.capability;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

/**
 * An abstract Capability
 */
abstract class Capability {

    private int id;

    private String mapName;

    private PermissionRequestCallback permissionRequestCallback;

    /**
     * A method to get the id of a capability
     * @return id of a capability
     */
    public int getId() {
        return this.id;
    }

    /**
     * Retrieves the mapped name of given capability
     *
     * @return mapped name of given capability
     */
    public String getMapName() {
        return mapName;
    }

    /**
     * Checks only that the permission is declared in the manifest, not that it is granted. A
     * missing package counts as not declared.
     */
    protected boolean isAvailableInPackageInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                                             .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return Arrays.asList(packageInfo.requestedPermissions)
                         .contains(getMapName());
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks whether the permission of this capability is requested in the app's manifest.
     *
     * @param context current Context
     */
    public boolean isPermitted(Context context) {
        return isAvailableInPackageInfo(context);
    }

    /**
     * Use this method when permission is not granted and needs to be requested from user.
     *
     * @param context
     */
    public void requestPermission(Context context) {
        Activity activity = (Activity) context;

        // When the system says a rationale should be shown, no request is made and the callback is
        // not fired.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, getMapName())) {
            if (permissionRequestCallback != null) {
                // The callback runs before the dialog is requested, so ads are paused before the
                // prompt appears.
                permissionRequestCallback.onRequestPermission(true);
            }

            // The capability id is the request code, which lets the result be matched back to the
            // capability.
            ActivityCompat.requestPermissions(activity,
                    new String[]{ getMapName() },
                    getId());
        }
    }

    /**
     * A method to set the id of a capability
     *
     * @param id id of a capability
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets mapped name for given capability
     *
     * @param mapName String representation of constant value of a capability
     */
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    /**
     * Sets permission request callback
     * @param callback object which implements onRequestPermission
     */
    public void setPermissionRequestCallback(PermissionRequestCallback callback) {
        this.permissionRequestCallback = callback;
    }

    /**
     * Delegates to isExtraConditionsSatisfied.
     *
     * @param context           current Context
     * @param requestIfNeeded flag to check whether permission should be requested
     */
    public boolean isPermitted(Context context, boolean requestIfNeeded) {
        return isExtraConditionsSatisfied(context, requestIfNeeded);
    }

    /**
     * A method to validate permission and any additional device requirements that conform to HardwareDependent or SettingsDependent protocols.
     * This method should be extended by permission capabilities that conform to these protocols.
     * @param context current Context
     * @param requestIfNeeded flag to check whether permission should be requested
     * @return validation status
     */
    public abstract boolean isExtraConditionsSatisfied(Context context, boolean requestIfNeeded);
}
