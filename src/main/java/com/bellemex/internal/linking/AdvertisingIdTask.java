/*
 * Fetches the advertising ID off the main thread and reports an ID to a listener on the main
 * thread. doInBackground asks the Play services advertising ID client and turns each listed
 * failure into null. onPostExecute then keeps that ID and its limit-ad-tracking flag, or else
 * falls back to the Android ID, and calls onIdRetrieved with a null second argument. cleanUp
 * clears the context and listener, so a later result is neither looked up nor delivered.
 */
package com.bellemex.internal.linking;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdTask extends AsyncTask<Void, Void, AdvertisingIdClient.Info> {

    private Context mContext;
    private String advertisingId;
    private boolean dnt;

    private String androidId;
    private AdvertisingIdStatusListener adIdListener;
    /**
     * Static, so once any task reads an ID it stays true for every later instance in the process.
     */
    private static boolean isAndroidIDAlreadyRetrieved = false;

    public AdvertisingIdTask(Context ctx, AdvertisingIdStatusListener listener) {
        mContext = ctx;
        adIdListener = listener;
    }

    public void cleanUp() {
        adIdListener = null;
        mContext = null;
    }

    @Override
    protected AdvertisingIdClient.Info doInBackground(Void... params) {
        AdvertisingIdClient.Info advertisingIdInfo = null;
        try {
            if(mContext != null){
                advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IllegalStateException | IllegalArgumentException e) {
        }

        return advertisingIdInfo;
    }

    @Override
    protected void onPostExecute(AdvertisingIdClient.Info advertisingIdInfo) {
        String id = null;
        if (advertisingIdInfo != null) {
            id = advertisingId = advertisingIdInfo.getId();
            dnt = advertisingIdInfo.isLimitAdTrackingEnabled();
            isAndroidIDAlreadyRetrieved = true;
        }else {
            // Fall back to the Android ID when no advertising id is available
            if(mContext != null){
                androidId =  Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                id = androidId;
                isAndroidIDAlreadyRetrieved = true;
            }
        }

        if (adIdListener != null) {
            // id is null when both sources failed or cleanUp ran first.
            adIdListener.onIdRetrieved(id, null);
        }
    }

}
