package com.bellemex.internal.managers;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Notification manager
 */

public class WSNotificationManager
{
	/************************ URL ******************************/
	private static final String BASE_URL = "https://engine.adsdk.example/map/engine/adnotification";
	
	/************************ Parameters ***********************/
	private static final String URL_PARAMETER_OPEN_UDID = "openUdid";
	/**
	 * In regulated mode uuid is sent under this name instead of openUdid. A URL never carries
	 * both.
	 */
	private static final String URL_PARAMETER_OPEN_UDID_REGULATED_MODE = "openUdid.sha1";
	private static final String URL_PARAMETER_ADID = "adId";
	
	private static final String URL_PARAMETER_REQID = "reqId";
	private static final String URL_PARAMETER_SID = "sid";
	private static final String URL_PARAMETER_MEDIA_NAME = "mediaName";
	
	private static final String URL_PARAMETER_OPERATION = "operation";
	private static final String URL_PARAMETER_PLAY_TIME = "playTime";
	
	/************************ Operations ***********************/
	private static final String OP_VIDEO_START = "videoStart";
	private static final String OP_VIDEO_STOPPED = "videoStopped";
	private static final String OP_VIDEO_PLAYED_TO_END = "videoPlayedToEnd";

	private static final String OP_AUDIO_START = "audioStart";
	private static final String OP_AUDIO_PAUSED = "audioPaused";
	private static final String OP_AUDIO_PLAYED_TO_END = "audioPlayedToEnd";
	
	/************************ Variables ************************/
	private String uuid;
	private String sid;
	private String reqId;
	private String adId;
	private String mediaName;
	
	/** Regulated OpenUDID Mode active **/
	private boolean isRegulatedModeEnabled = false;

	/**
	 * Each instance owns its own HttpManager. The no-argument constructor leaves every id null
	 * until initNotificationManager is called.
	 */
	private HttpManager httpManager;

	/** DEFAULT Constructor for WSNotificationManager */
	public WSNotificationManager()
	{
	    // Create a Http Manager instance for ad server notification
	    httpManager = new HttpManager();
	}
	
	/**
	 * Constructor for WSNotificationManager
	 * 
	 * @param uuid
	 *            {@link String} - Hashed UUID
	 * @param sid
	 *            {@link String} - SID
	 * @param reqId
	 *            {@link String} - Request id
	 * @param adId
	 *            {@link String} - adId
	 * @param mediaName
	 *            {@link String} - mediaName
	 * @param isRegulatedModeEnabled
	 *            {@link boolean} - isRegulatedModeEnabled
	 */
	public WSNotificationManager(String uuid, String sid, String reqId, String adId, String mediaName, boolean isRegulatedModeEnabled)
	{
	    // Create a Http Manager instance for ad server notification
	    httpManager = new HttpManager();

	    // Initialize the Notification Manager
	    initNotificationManager(uuid, sid, reqId, adId, mediaName, isRegulatedModeEnabled);
	}
	
	/**
     * This method converts milliseconds parameter into seconds by floor division
     *
     * @param milliseconds
     *            {@link int}
     *            
     * @return result
     *           {@link int}
     */
    private int convertPlayingTimeToSeconds(int milliseconds)
    {
        int result = 0;
        if (milliseconds > 0)
        {
            // Integer division already truncates, so 2999 ms gives 2 s. Zero and negative inputs
            // give 0.
            result = (int) Math.floor(milliseconds / 1000);
        }
        return result;
    }
	
	/**
	 * Creates the notification url
	 * 
	 * @param operationTag
	 *            {@link String} - The operation tag
	 * @return url
	 * 			{@link String} - The url
	 */
	private String createNotificationUrl(String operationTag)
	{
		Uri.Builder uriBuilder = Uri.parse(BASE_URL).buildUpon();
		
		// Check if regulated mode is enabled
		if (isRegulatedModeEnabled)
		{
			uriBuilder.appendQueryParameter(URL_PARAMETER_OPEN_UDID_REGULATED_MODE, uuid);
		}
		else
		{
			uriBuilder.appendQueryParameter(URL_PARAMETER_OPEN_UDID, uuid);
		}
		
		// Parameter order is fixed: the id, adId, reqId, sid, operation, then mediaName.
		// notifyAdServer(String, int) adds playTime after them.
		uriBuilder.appendQueryParameter(URL_PARAMETER_ADID, adId);	
		uriBuilder.appendQueryParameter(URL_PARAMETER_REQID, reqId);
		uriBuilder.appendQueryParameter(URL_PARAMETER_SID, sid);
		uriBuilder.appendQueryParameter(URL_PARAMETER_OPERATION, operationTag);
		uriBuilder.appendQueryParameter(URL_PARAMETER_MEDIA_NAME, mediaName);
		
		return uriBuilder.build().toString();
	}
	
	/**
	 * Used to notify ad server with operation tag and playing time. The playing time is
	 * always appended to url.
	 * Sends the notification request to ad server.
	 * 
	 * @param operationTag {@link String}
	 * @param playingTime {@link int}
	 */
	private void notifyAdServer(String operationTag, int playingTime)
	{
		// Parses the finished URL again so playTime is appended last. Its value is whole seconds.
		Uri.Builder uriBuilder = Uri.parse(createNotificationUrl(operationTag))
		          .buildUpon();
		uriBuilder.appendQueryParameter(URL_PARAMETER_PLAY_TIME, Integer
		          .toString(playingTime));
		String url = uriBuilder.build().toString();
		
		sendServerRequest(url);
	}

	/**
	 * Used to notify ad server with operation tag, without playing time.
	 * Sends the notification request to ad server.
	 * 
	 * @param operationTag
	 *            {@link String}
	 */
	private void notifyAdServer(String operationTag)
	{
		sendServerRequest(createNotificationUrl(operationTag));
	}
	
	/**
     * Creates an async task and executes it using the url of the notification.
     *
     * @param url
     *            {@link String}
     */
	private void sendServerRequest(String url)
	{
	    // Each notification gets its own AsyncTask and is fire-and-forget. AsyncTask.execute is
	    // meant for the main thread.
	    new NotifyServerTask().execute(url);
	}

    /**
     * This is a private subclass of AsyncTask, which sends the notification event to the adserver
     * and ignores the returned data.
     */
    private class NotifyServerTask extends AsyncTask<String, Void, Void>
    {
        @Override
        protected Void doInBackground(String... params)
        {
            try
            {
                String url = params[0];
                // The response is discarded and exceptions are swallowed, so a failed notification
                // never reaches the caller.
                httpManager.getResponseFromHttpRequest(url, null);
            }
            catch (Exception e)
            {
            }

            return null;
        }
    };
	
	/**
	 * Initializes the notification manager
	 *
	 * @param uuid
	 *            {@link String} - UUID
	 * @param sid
	 *            {@link String} - sid
	 * @param reqId
	 *            {@link String} - reqId
	 * @param adId
	 *            {@link String} - adId
	 * @param mediaName
	 *            {@link String} - media name
	 * @param regulatedModeEnabled
	 *            {@link boolean}
	 */
	public void initNotificationManager(String uuid, String sid, String reqId, String adId, String mediaName, boolean regulatedModeEnabled)
	{
		// Overwrites every field, so the manager can be reused for another ad. Tasks already
		// started keep the URL they were given.
		this.uuid = uuid;
		this.sid = sid;
		this.reqId = reqId;
		this.adId = adId;
		this.mediaName = mediaName;
		this.isRegulatedModeEnabled = regulatedModeEnabled;
	}
	
	/** Used for notify adserver with audio paused operation to adserver */
	public void notifyAudioPaused(int playingTime)
	{
		// playingTime arrives in milliseconds and is sent as seconds, as in the other stop and end
		// notifications.
		notifyAdServer(OP_AUDIO_PAUSED, convertPlayingTimeToSeconds(playingTime));
	}
	
	/** Used for notify adserver about audio played to end to adserver */
	public void notifyAudioPlayedToEnd(int playingTime)
	{
		notifyAdServer(OP_AUDIO_PLAYED_TO_END, convertPlayingTimeToSeconds(playingTime));
	}
	
	/** Used for notify adserver about audio started to adserver */
	public void notifyAudioStarted()
	{
		// Start notifications carry no playTime parameter.
		notifyAdServer(OP_AUDIO_START);
	}
	
	/** Used for notify adserver about new/custom operations to adserver */
	public void notifyCustomOperationToAdServer(String operation)
	{
		// The operation string is sent unchanged, without playTime.
		notifyAdServer(operation);
	}
	
	/** Used for notify adserver about video played to end to adserver */
	public void notifyVideoPlayedToEnd(int playingTime)
	{
		notifyAdServer(OP_VIDEO_PLAYED_TO_END, convertPlayingTimeToSeconds(playingTime));
	}
	
	/** Used for notify adserver about video started to adserver */
	public void notifyVideoStarted()
	{
		notifyAdServer(OP_VIDEO_START);
	}
	
	/** Used for notify adserver about video stopped to adserver */
	public void notifyVideoStoped(int playingTime)
	{
		notifyAdServer(OP_VIDEO_STOPPED, convertPlayingTimeToSeconds(playingTime));
		
	}
}
