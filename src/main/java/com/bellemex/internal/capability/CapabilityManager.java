/*
 * Keeps static state that decides which optional device permissions may be used and drives
 * permission requests. Each per-capability method builds a fresh Capability. The request overloads
 * store the caller's listener in the shared resultCallBlock and pass requestIfNeeded only when no
 * request is pending. They also attach a callback that marks a request as pending, notifies the
 * listener and pauses registered AdSpaces. The constructor registers the instance with AdSpace, so
 * onRequestPermissionsResult later clears the pending flag, resumes those AdSpaces and forwards
 * the result.
 */
package com.bellemex.internal.capability;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.bellemex.AdSpace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * this class is use to get which permissions are available
 *
 */
public class CapabilityManager implements PermissionResultListener {

    public enum MandatoryCapability {
        ACCESS_NETWORK_STATE,
        INTERNET
    }

    public enum OptionalCapability {
        READ_PHONE_STATE,
        WRITE_CALENDAR,
        WRITE_EXTERNAL_STORAGE,
        ACCESS_FINE_LOCATION,
        ACCESS_COARSE_LOCATION,
        ACCESS_WIFI_STATE,
        RECORD_AUDIO,
        CAMERA
    }

    /**
     * Only one listener is kept. Each request overload except the Wifi one overwrites it, so only
     * the latest caller gets onPermissionRequested and perform.
     */
    private static PermissionResultCallBlock resultCallBlock;

    /**
     * Weak references keep registration from holding an AdSpace in memory. Entries whose AdSpace
     * has been collected are skipped.
     */
    private static List<WeakReference<AdSpace>> registeredWeakAdSpaceReference;

    /**
     * False by default. While false, fine location is listed as disabled and its checks return
     * false whatever the permission state.
     */
    private static boolean   isGPSEnabledByPublisher;

    /**
     * Set to true by the request callback just before the system dialog is requested, and reset in
     * onRequestPermissionsResult. While true, no new request is started and no callback is
     * attached.
     */
    private static boolean isPermissionRequested;

    /**
     * The list order fixes the order of ids in getDisabledDeviceCapabilities. For example, if only
     * phone state and camera are disabled, the result is "6,9".
     */
    private static ArrayList<Capability> mCapabilities = new ArrayList<Capability>();
    static {
        mCapabilities.add(new PhoneStateCapability());
        mCapabilities.add(new CalendarCapability());
        mCapabilities.add(new StorageCapability());
        mCapabilities.add(new FineLocationCapability());
        mCapabilities.add(new CoarseLocationCapability());
        mCapabilities.add(new WifiCapability());
        mCapabilities.add(new RecordAudioCapability());
        mCapabilities.add(new CameraCapability());
    }

    public CapabilityManager() {
        // Registers this instance with AdSpace as the request listener; without it,
        // isPermissionRequested would never be cleared and paused AdSpaces never resumed.
        AdSpace.setRequestListener(this);
    }

    /**
     * The callback is attached only when no request is pending. Capability.requestPermission fires
     * it with true right before calling ActivityCompat.requestPermissions.
     */
    private static void configureCapability(Capability capability) {
        if (!isPermissionRequested) {
            capability.setPermissionRequestCallback(new PermissionRequestCallback() {
                @Override
                public void onRequestPermission(boolean isRequested) {
                    isPermissionRequested = isRequested;

                    if (resultCallBlock != null) {
                        resultCallBlock.onPermissionRequested();
                    }

                    pauseAdSpace();
                }
            });
        }
    }

    /**
     * This is called to get the ids of the disabled capabilities separated by commas
     * @param context The host Android Context
     * @return ids of the disabled capabilities separated by commas
     */
    public static String getDisabledDeviceCapabilities(Context context) {
        StringBuilder caps = new StringBuilder();

        for (Capability mCapability : mCapabilities) {
            // The one-argument isPermitted checks only that the permission is declared in the
            // manifest, not that it is granted.
            boolean permitted = mCapability.isPermitted(context);
            boolean enabled = permitted;

            try {
                // When context is not an Activity the cast throws and enabled keeps the
                // granted state.
                enabled = permitted & !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, mCapability.getMapName());
            } catch (ClassCastException ignored) {}

            // Fine location is listed whenever the publisher has not enabled GPS, even if its
            // permission is declared.
            if (mCapability instanceof FineLocationCapability) {
                if (!isGPSEnabledByPublisher || !enabled) {
                    // A comma is written only between ids. For example, calendar then camera gives
                    // "3,9", and none gives an empty string.
                    if (caps.length() == 0) {
                        caps.append("" + mCapability.getId());
                    } else {
                        caps.append("," + mCapability.getId());
                    }
                }
            } else if (!enabled) {
                if (caps.length() == 0) {
                    caps.append("" + mCapability.getId());
                } else {
                    caps.append("," + mCapability.getId());
                }
            }
        }

        return caps.toString();
    }

    /**
     * Passes false, so this only checks and never triggers a request. Both network-state and
     * internet must pass.
     */
    public static boolean hasMandatoryCapabilities(Context context){
        boolean isCapable = true;
        Capability networkPermission = new NetworkCapability();
        Capability internetPermission = new InternetCapability();
        if(!networkPermission.isPermitted(context,false) || !internetPermission.isPermitted(context,false)){
            isCapable = false;
        }
        return isCapable;
    }

    /**
     * This is called to get a boolean flag whether calendar capability is requested in the app's manifest
     * @param context The host Android Context
     * @return Boolean flag for calendar capability is requested in the manifest or not
     */
    public static boolean isCalendarCapabilityPermitted(Context context) {
        // True when the permission is declared in the manifest, whether or not it is granted.
        Capability calendarPermission = new CalendarCapability();

        return calendarPermission.isPermitted(context);
    }

    /**
     * This is called to get a boolean flag whether calendar capability is granted or not
     * @param context The host Android Context
     * @param resultListener A callBlock to invoke when the permission request result arrives
     * @param requestPermission A boolean to determine whether the permission needs to be requested.
     * @return Boolean flag for calendar capability is granted or not
     */
    public static boolean isCalendarCapabilityPermitted(Context context, PermissionResultCallBlock resultListener, boolean requestPermission) {
        // Overwrites the shared listener before the check.
        resultCallBlock = resultListener;
        Capability calendarPermission = new CalendarCapability();
        // If a request is already pending, the flag becomes false. For example, calling with true
        // while isPermissionRequested is true only checks the current grant state.
        requestPermission = requestPermission & !isPermissionRequested;
        configureCapability(calendarPermission);
        // Returns the grant and device state at call time, not the outcome of any request it
        // starts.
        return calendarPermission.isPermitted(context, requestPermission);
    }

    public static boolean isCameraCapabilityPermitted(Context context) {
        Capability cameraPermission = new CameraCapability();
        return cameraPermission.isPermitted(context);
    }

    public static boolean isCameraCapabilityPermitted(Context context, PermissionResultCallBlock resultListener, boolean requestPermission) {
        resultCallBlock = resultListener;
        Capability cameraPermission = new CameraCapability();
        requestPermission = requestPermission & !isPermissionRequested;
        configureCapability(cameraPermission);
        return cameraPermission.isPermitted(context, requestPermission);
    }

    public static boolean isCoarseLocationCapabilityPermitted(Context context) {
        Capability coarseLocationPermission = new CoarseLocationCapability();
        return coarseLocationPermission.isPermitted(context);
    }

    public static boolean isCoarseLocationCapabilityPermitted(Context context, PermissionResultCallBlock resultListener, boolean requestPermission) {
        resultCallBlock = resultListener;
        Capability coarseLocationPermission = new CoarseLocationCapability();
        requestPermission = requestPermission & !isPermissionRequested;
        configureCapability(coarseLocationPermission);
        return coarseLocationPermission.isPermitted(context, requestPermission);
    }

    public static boolean isPhoneStateCapabilityPermitted(Context context) {
        Capability phoneStatePermission = new PhoneStateCapability();

        return phoneStatePermission.isPermitted(context);
    }

    /**
     * This overload replaces resultCallBlock with the given listener.
     */
    public static boolean isPhoneStateCapabilityPermitted(Context context, PermissionResultCallBlock resultListener, boolean requestPermission) {
        resultCallBlock = resultListener;
        Capability phoneStatePermission = new PhoneStateCapability();
        requestPermission = requestPermission & !isPermissionRequested;
        configureCapability(phoneStatePermission);
        return phoneStatePermission.isPermitted(context, requestPermission);
    }

    public static boolean isRecordAudioCapabilityPermitted(Context context) {
        Capability recordAudioPermission = new RecordAudioCapability();
        return recordAudioPermission.isPermitted(context);
    }

    public static boolean isRecordAudioCapabilityPermitted(Context context, PermissionResultCallBlock resultListener, boolean requestPermission) {
        resultCallBlock = resultListener;
        Capability recordAudioPermission = new RecordAudioCapability();
        requestPermission = requestPermission & !isPermissionRequested;
        configureCapability(recordAudioPermission);
        return recordAudioPermission.isPermitted(context, requestPermission);
    }

    public static boolean isStorageCapabilityPermitted(Context context) {
        Capability storagePermission = new StorageCapability();
        return storagePermission.isPermitted(context);
    }

    public static boolean isStorageCapabilityPermitted(Context context, PermissionResultCallBlock resultListener, boolean requestPermission) {
        resultCallBlock = resultListener;
        Capability storagePermission = new StorageCapability();
        requestPermission = requestPermission & !isPermissionRequested;
        configureCapability(storagePermission);
        return storagePermission.isPermitted(context, requestPermission);
    }

    public static boolean isWifiCapabilityPermitted(Context context) {
        Capability wifiPermission = new WifiCapability();
        return wifiPermission.isPermitted(context);
    }

    /**
     * Unlike the other overloads, this one ignores resultListener, attaches no callback and does
     * not consult isPermissionRequested.
     */
    public static boolean isWifiCapabilityPermitted(Context context, PermissionResultCallBlock resultListener, boolean requestPermission) {
        Capability wifiPermission = new WifiCapability();
        return wifiPermission.isPermitted(context, requestPermission);
    }

    public static boolean isFineLocationCapabilityPermitted(Context context) {
        Capability fineLocationPermission = new FineLocationCapability();
        // Needs both a manifest declaration and the publisher's GPS switch.
        return fineLocationPermission.isPermitted(context) && isGPSEnabledByPublisher;
    }

    public static boolean isFineLocationCapabilityPermitted(Context context, PermissionResultCallBlock resultListener, boolean requestPermission) {
        resultCallBlock = resultListener;
        Capability fineLocationPermission = new FineLocationCapability();

        requestPermission = requestPermission & !isPermissionRequested;
        configureCapability(fineLocationPermission);
        // With isGPSEnabledByPublisher false, this returns false, but a permission request may
        // still have been started.
        return fineLocationPermission.isPermitted(context, requestPermission) && isGPSEnabledByPublisher;
    }

    private static void pauseAdSpace() {
        // Only AdSpaces that are not already paused are paused.
        if (registeredWeakAdSpaceReference != null && registeredWeakAdSpaceReference.size() > 0) {
            for (WeakReference<AdSpace> weakAdSpaceReference : registeredWeakAdSpaceReference) {
                AdSpace adSpace = weakAdSpaceReference.get();

                if (adSpace != null) {
                    if (!adSpace.isPaused()) {
                        adSpace.pause();
                    }
                }
            }
        }
    }

    /**
     * Creates the list on first use. Registering the same AdSpace twice adds two entries.
     */
    public static void registerAdSpace(AdSpace adSpace) {
        if (registeredWeakAdSpaceReference == null) {
            registeredWeakAdSpaceReference = new ArrayList<WeakReference<AdSpace>>();
        }

        registeredWeakAdSpaceReference.add(new WeakReference<AdSpace>(adSpace));
    }

    private static void resumeAdSpace() {
        if (registeredWeakAdSpaceReference != null && registeredWeakAdSpaceReference.size() > 0) {
            for (WeakReference<AdSpace> weakAdSpaceReference : registeredWeakAdSpaceReference) {
                AdSpace adSpace = weakAdSpaceReference.get();

                if (adSpace != null) {
                    // Only AdSpaces currently paused are resumed.
                    if (adSpace.isPaused()) {
                        adSpace.resume();
                    }
                }
            }
        }
    }

    public static void unregisterAdSpace(AdSpace unregisterAdSpace) {
        WeakReference<AdSpace> toBeRemoved = null;

        if (registeredWeakAdSpaceReference != null && registeredWeakAdSpaceReference.size() > 0) {
            // Matches by identity. If the same AdSpace was registered twice, only the last
            // matching entry is removed.
            for (WeakReference<AdSpace> weakAdSpaceReference : registeredWeakAdSpaceReference) {
                AdSpace adSpace = weakAdSpaceReference.get();

                if (adSpace != null) {
                    if (adSpace == unregisterAdSpace) {
                        toBeRemoved = weakAdSpaceReference;
                    }
                }
            }
        }

        if (toBeRemoved != null) {
            registeredWeakAdSpaceReference.remove(toBeRemoved);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clearing the flag first lets the next request overload start a new request.
        isPermissionRequested = false;
        resumeAdSpace();

        if (resultCallBlock != null) {
            resultCallBlock.perform(requestCode, permissions, grantResults);
        }
    }

    public void setGPSEnabledByPublisher(boolean isGPSEnabledByPublisher) {
        // Writes the static field, so the setting applies to every caller, not just this instance.
        CapabilityManager.isGPSEnabledByPublisher = isGPSEnabledByPublisher;
    }
}
