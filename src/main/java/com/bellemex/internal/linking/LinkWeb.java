/*
 * Sends one GET request to a fixed link endpoint, with app, client and device details as query
 * parameters, and parses the body as JSON. doInBackground runs off the main thread and returns
 * null for a non-200 status, an I/O failure or a body that is not JSON. onPostExecute then passes
 * that result, possibly null, to the listener on the main thread. The listener must be set before
 * the task finishes, or the result is dropped.
 */
package com.bellemex.internal.linking;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkWeb extends AsyncTask<RequestObject, Void, JSONObject>{

    private static final String TAG = "TagApp";

    private ServiceResponseListener responseListener;

    private static final String LINK_ENDPOINT = "http://lid.adlinker.example/lid/v1/getLinkUrl?";
    private static final String APP_ID = "app.id";
    private static final String APP_VERSION = "app.version";
    private static final String CLIENT_ID = "client.id";
    private static final String CLIENT_VERSION = "client.version";
    private static final String ANDROID_IDFA = "id.androidIdfa";
    private static final String DEVICE_MANUFACTURER = "device.manufacturer";
    private static final String DEVICE_MODEL = "device.model";
    private static final String DEVICE_OS_PLATFORM = "os.platform";
    private static final String DEVICE_OS_VERSION = "os.version";

    /**
     * Method that allows to add a callback in order to be notify once the task has finished
     */
    public void setResponseListener(ServiceResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
    @Override
    protected JSONObject doInBackground(RequestObject... params) {
        JSONObject jObject = null;
        try {

            // execute must be given at least one RequestObject, and only the first is read.
            RequestObject linkRequestParams = params[0];

            Uri.Builder builder = Uri.parse(LINK_ENDPOINT).buildUpon();
            // appendQueryParameter percent-encodes keys and values, and the order of these calls
            // is the order of the parameters in the URL.
            builder = builder.appendQueryParameter(APP_ID, linkRequestParams.getAppId());
            builder = builder.appendQueryParameter(APP_VERSION, linkRequestParams.getAppVersion());
            builder = builder.appendQueryParameter(CLIENT_ID, linkRequestParams.getClientId());
            builder = builder.appendQueryParameter(CLIENT_VERSION, linkRequestParams.getClientVersion());
            builder = builder.appendQueryParameter(ANDROID_IDFA, linkRequestParams.getAndroidIdfa());
            builder = builder.appendQueryParameter(DEVICE_MANUFACTURER, linkRequestParams.getDeviceManufacturer());
            builder = builder.appendQueryParameter(DEVICE_MODEL, linkRequestParams.getDeviceModel());
            builder = builder.appendQueryParameter(DEVICE_OS_PLATFORM, linkRequestParams.getDeviceOSPlatform());
            builder = builder.appendQueryParameter(DEVICE_OS_VERSION, linkRequestParams.getDeviceOSVersion());

            URL localUrl = new URL(builder.build().toString());
            HttpURLConnection urlConnection = (HttpURLConnection) localUrl.openConnection();
            try {
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            // WSUserLinking fills this with the default WebView user agent.
            urlConnection.setRequestProperty("User-Agent", linkRequestParams.getUserAgent());

            // getResponseCode sends the request. Any status other than 200 skips the switch and
            // leaves jObject null.
            switch (urlConnection.getResponseCode()) {
                case 200:
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream())); // Success
                    StringBuilder result = new StringBuilder();
                    String line;
                    try {
                        while ((line = in.readLine()) != null) {
                            // readLine strips line endings, so a newline is added back after each
                            // line.
                            result.append(line + "\n");
                        }
                    } finally {
                        // Closed in finally, so the stream is released even when a read throws.
                        in.close();
                    }
                    try {
                        jObject = new JSONObject(result.toString());
                    } catch (JSONException e) {
                        // Couldnt parse response
                    }
                    break;
            }

            } finally {
                // Runs on every path once the connection is open, including read or parse
                // failures.
                urlConnection.disconnect();
            }

        } catch (IOException e) {
            // Connect and read failures are logged and produce a null result.
            e.printStackTrace();
        }

        return jObject;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        // Notify the callback w/ the result
        if (responseListener != null) {
            // Every failure reaches the listener as the same null.
            responseListener.onResponse(result);
        }
    }
}
