/*
 * Decides whether this device should be linked and, if so, requests a link URL and prefetches it
 * in a browser tab. link runs shouldTryToLink against a flag, an advertising ID and a timestamp
 * stored in private SharedPreferences. When linking is due, it sends package and device details
 * through LinkWeb. On an "ok" response with a URL, ServiceResponseImpl stores the link, creates a
 * WSChromeCustomTab, and asks it to prefetch the URL once it reports ready.
 */
package com.bellemex.internal.linking;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;

import com.bellemex.internal.browser.NavigationEventListener;
import com.bellemex.internal.browser.Prefetchable;
import com.bellemex.internal.browser.StateEventListener;
import com.bellemex.internal.browser.WSChromeCustomTab;
import com.bellemex.internal.browser.WSInternalBrowser;
import com.bellemex.internal.browser.WSInternalBrowserException;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WSUserLinking {

    /**
     * Keys in the WS_ANDROID_LINKING_PREFS file, and writeIntoSharedPreferences writes all three
     * together.
     */
    private static final String KEY_PREF_TIMESTAMP = "TIMESTAMP";
    private static final String KEY_PREF_LINK_FLAG = "HAS_LINKED";
    private static final String KEY_PREF_IDFA = "ANDROID_IDFA";
    private Context mContext;
    private String androidIdfa;
    private SharedPreferences mSharedPreferences;
    private AdvertisingIdTask advertisingIdTask;
    private WSInternalBrowser wsInternalBrowser;

    /**
     * WebSettings.getDefaultUserAgent needs API 17 (JELLY_BEAN_MR1) and is referenced only from
     * this nested class.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static class NewApiWrapper {
        static String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }
    }

    /**
     * advertisingId may be null, which sends shouldTryToLink to its time-based branch. context
     * must be non-null because the preferences are opened here.
     */
    public WSUserLinking(Context context, String advertisingId) {
        mContext = context;
        androidIdfa = advertisingId;
        mSharedPreferences = context.getSharedPreferences("WS_ANDROID_LINKING_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * Clean up any resources/references
     */
    public void cleanUp() {
        if(wsInternalBrowser != null){
            wsInternalBrowser.destroy();
        }
    }

    /**
     * Holds the URL to track. In onReady it casts the browser to Prefetchable and calls
     * mayLaunchUrl, which throws ClassCastException if the browser does not implement
     * Prefetchable.
     */
    class WsInternalBrowserStateEventListener implements StateEventListener {

        private String url;


        WsInternalBrowserStateEventListener(String url){
            this.url = url;
        }
        @Override
        public void onDismissed() {

        }

        @Override
        public void onError(WSInternalBrowserException e) {

        }

        @Override
        public void onReady() {
            ((Prefetchable)wsInternalBrowser).mayLaunchUrl(Uri.parse(url),null, null);
        }

        @Override
        public void onShown() {

        }
    }

    /**
     * Ignores every navigation callback.
     */
    private class WSInternalBrowserNavigationEventListener implements NavigationEventListener {

        @Override
        public void onPageLoadAborted() {

        }

        @Override
        public void onPageLoadFailed() {

        }

        @Override
        public void onPageLoadFinished() {

        }

        @Override
        public void onPageLoadStarted() {

        }
    }

    /**
     * Sends nothing unless shouldTryToLink returns true. Null build fields become empty strings,
     * and the client id and version are fixed values.
     */
    private void attemptLinking() {
        if (this.shouldTryToLink()) {

            try {
                // If NameNotFoundException is thrown, it is logged and no request is sent.
                PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

                RequestObject linkRequest = new RequestObject();
                linkRequest.setAppId(pInfo.packageName);
                linkRequest.setAppVersion(pInfo.versionName);
                linkRequest.setClientId("linker_android");
                linkRequest.setClientVersion("1.0.0");
                linkRequest.setAndroidIdfa(androidIdfa);
                String deviceManufacturer = Build.MANUFACTURER;
                linkRequest.setDeviceManufacturer(deviceManufacturer != null ? deviceManufacturer : "");
                String deviceModel = Build.MODEL;
                linkRequest.setDeviceModel(deviceModel != null ? deviceModel : "");
                linkRequest.setDeviceOSPlatform("Android");
                String deviceOSVersion = Build.VERSION.RELEASE;
                linkRequest.setDeviceOSVersion(deviceOSVersion != null ? deviceOSVersion : "");
                linkRequest.setUserAgent(NewApiWrapper.getDefaultUserAgent(mContext));

                LinkWeb linkTask = new LinkWeb();
                linkTask.setResponseListener(new ServiceResponseImpl());
                // Returns at once, and the result arrives later in ServiceResponseImpl.onResponse
                // on the main thread.
                linkTask.execute(linkRequest);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    class ServiceResponseImpl implements ServiceResponseListener {

        @Override
        public void onResponse(JSONObject jsonResponse) {

            // Null stands for any LinkWeb failure. Nothing is stored, so the next link call can
            // try again.
            if (jsonResponse == null) {
                return;
            }

            try {
                // A missing status throws JSONException, which the catch below swallows without
                // storing anything.
                String trackingStatus = jsonResponse.getString("status");
                String urlToBeTracked = null;
                if (jsonResponse.has("url")) {
                    urlToBeTracked = jsonResponse.getString("url");
                }
                if (jsonResponse.has("error")) {
                    jsonResponse.getString("error");
                }
                String ttl = null;
                if (jsonResponse.has("ttl")) {
                    ttl = jsonResponse.getString("ttl");
                }

                if (trackingStatus.equals("ok")) {
                    //Successfully Linked User
                    if (urlToBeTracked != null) {
                        // ttl counts hours: "24" stores now plus 86,400,000 ms, and no ttl stores
                        // the current time. A non-integer ttl throws NumberFormatException out of
                        // onResponse.
                        long timestamp = ttl != null ? System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(Integer.parseInt(ttl), TimeUnit.HOURS) : System.currentTimeMillis();

                        // Stored before the browser exists, so a later browser failure does not
                        // trigger another attempt.
                        writeIntoSharedPreferences(androidIdfa, true, timestamp);

                        wsInternalBrowser = new WSChromeCustomTab(mContext);
                        wsInternalBrowser.setStateEventListener(new WsInternalBrowserStateEventListener(urlToBeTracked));
                        wsInternalBrowser.setNavigationEventListener(new WSInternalBrowserNavigationEventListener());
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Should decide whether a tracking call should perform
     */
    private boolean shouldTryToLink() {

        // Never linked returns true. Linked with a known advertising ID returns true only if the
        // ID differs from the stored one. Linked without an ID returns true only when the stored
        // timestamp is more than 7 whole days old. For example, 7 days 23 hours truncates to 7 and
        // returns false, and a future ttl timestamp gives negative days.
        boolean shouldTryLink = false;

        boolean hasLinked = hasLinked();
        if (!hasLinked) {
            shouldTryLink = true;
        } else if (androidIdfa != null) {
            // A null stored ID never equals a non-null androidIdfa, so that case returns true.
            shouldTryLink = !androidIdfa.equals(getLastAndroidIdfa());
        } else {
            long dateMS = System.currentTimeMillis(); //get current date in millis
            long seconds = (dateMS - this.getLastTimestamp()) / 1000; //convert in seconds since stored timestamp
            long minutes = seconds / 60; //convert in minutes
            long hours = minutes / 60; //convert in hours
            long days = hours / 24; //convert in days

            long lastStored = this.getLastTimestamp();
            // A stored 0 means no timestamp was ever written, and it never triggers a retry.
            if (lastStored != 0) //ignore first scenario
            {
                if (days > 7)
                {
                    shouldTryLink = true;
                }
            }
        }
        return shouldTryLink;
    }


    /**
     * Performs linking.
     */
    public void link() {
        attemptLinking();
    }

    /**
     * Check in SharedPreferences for Link status
     */
    private boolean hasLinked() {
        boolean hasLinked = false;
        if (mSharedPreferences != null) {
            hasLinked = mSharedPreferences.getBoolean(KEY_PREF_LINK_FLAG, false);
        }

        return hasLinked;
    }

    /**
     * Get last timestamp stored in SharedPreferences
     */
    private long getLastTimestamp() {
        long lastStored = 0;
        if (mSharedPreferences != null) {
            lastStored = mSharedPreferences.getLong(KEY_PREF_TIMESTAMP, 0);
        }

        return lastStored;
    }

    /**
     * Get last stored Ad Id in SharedPreferences
     */
    private String getLastAndroidIdfa() {
        String adId = null;
        if (mSharedPreferences != null) {
            adId = mSharedPreferences.getString(KEY_PREF_IDFA, null);
        }

        return adId;
    }

    /**
     * Save into SharedPreferences the link info
     */
    private void writeIntoSharedPreferences(String adId, boolean isLinked, long timestamp) {
        // apply writes to disk in the background, but hasLinked and the other readers see the new
        // values at once.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_PREF_LINK_FLAG, isLinked);
        editor.putString(KEY_PREF_IDFA, adId);
        editor.putLong(KEY_PREF_TIMESTAMP, timestamp);
        editor.apply();
    }
}
