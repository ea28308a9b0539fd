/*
 * Exposes an audio player to a remote caller through the Wisper RPC layer under the name
 * "wisp.ai.Audio". registerRpcClass maps three remote methods and three read-write properties onto
 * this class's methods. Each call is logged with a per-instance id and forwarded to an
 * AvController built with this object as its event callback. Events coming back are sent to the
 * remote side through the RemoteObjectController. setRemoteObjectController must run before
 * setSource, because it supplies the context that setSource passes to the player.
 */
package com.bellemex.internal.views.avrpc;

import android.content.Context;
import android.util.Log;

import com.bellemex.AdSpace;
import com.bellemex.adspace.models.AdState;
import com.bellemex.internal.views.WSWebView;
import com.bellemex.wisper.base.Wisper;
import com.bellemex.wisper.classrepresentation.WisperClassModel;
import com.bellemex.wisper.classrepresentation.WisperMethod;
import com.bellemex.wisper.classrepresentation.WisperParameterType;
import com.bellemex.wisper.classrepresentation.WisperProperty;
import com.bellemex.wisper.classrepresentation.WisperPropertyAccess;
import com.bellemex.wisper.controller.RemoteObjectController;

import java.util.Random;

public class RPCAudioController implements Wisper, AvController.InstanceEventCallback{

	private static final String TAG = "RPCAudioController";

	protected RemoteObjectController remoteObjectController;

	protected Context context;
	/**
	 * Created with this object as its InstanceEventCallback, so player events come back through
	 * onEvent.
	 */
	protected AvController controller = new AvController(this);

	/**
	 * Drawn from 1 to 1000; used in log lines and passed to the ad space when its listener is
	 * fetched.
	 */
	protected int mediaInstanceId;

	private AdSpace adSpace;

	protected AdState adState;

	public RPCAudioController()
	{
		mediaInstanceId = new Random().nextInt(1000) + 1;
		Log.d(TAG, "New instance created: " + mediaInstanceId);
	}

	/**
	 * Each property names the Java setter to call; the remote name volume maps to setMediaVolume,
	 * and src maps to setSource.
	 */
	public static WisperClassModel registerRpcClass(){
		WisperClassModel classModel = new WisperClassModel( RPCAudioController.class , "wisp.ai.Audio");



		WisperMethod play = new WisperMethod("play", "play");
		WisperMethod pause = new WisperMethod("pause", "pause");
		WisperMethod stop = new WisperMethod("stop", "stop");


		WisperProperty src = new WisperProperty("src", WisperPropertyAccess.READ_WRITE, "setSource", WisperParameterType.STRING);
		WisperProperty currentTime = new WisperProperty("currentTime", WisperPropertyAccess.READ_WRITE, "setCurrentTime", WisperParameterType.NUMBER);
		WisperProperty volume = new WisperProperty("volume", WisperPropertyAccess.READ_WRITE, "setMediaVolume", WisperParameterType.NUMBER);

		classModel.addInstanceMethod(play);
		classModel.addInstanceMethod(pause);
		classModel.addInstanceMethod(stop);
		classModel.addProperty(src);
		classModel.addProperty(currentTime);
		classModel.addProperty(volume);

		return classModel;
	}

	public void adSpacePaused() {
		Log.e(TAG, "Method called: adSpacePaused() " + mediaInstanceId);
		controller.adSpacePaused();		
	}

	public void adSpaceResumed() {
		Log.d(TAG, "Method called: adSpaceResumed() " + mediaInstanceId);		
		controller.adSpaceResumed();		
	}

	@Override
	public void destruct() {
		Log.e(TAG, "Method called: destruct() " + mediaInstanceId);
		// Cleared first so events raised while the controller is torn down are not sent to the
		// remote side.
		remoteObjectController = null;
		controller.destruct();
	}

	public Number getCurrentTime(){
		return controller.getCurrentTime();
	}

	public Number getMediaVolume(){
		return controller.getMediaVolume();
	}

	public String getSource(){
		return controller.getSource();
	}

	@Override
	public void onEvent(String eventName, Object params) {
		Log.d(TAG, "Sending event: " + eventName + ", Value: " + params + ", Id: " + mediaInstanceId);
		// Events are dropped before a remote controller is set and after destruct.
		if(remoteObjectController!=null){
			remoteObjectController.sendInstanceEvent(this, eventName, params);
		}
	}

    public void onPause() {
        controller.onPause();
        adState = AdState.PAUSED;
    }

    public void onResume() {
        controller.adSpaceActivityResumed();
        adState = AdState.RESUMED;
    }

    public void pause(){
		Log.d(TAG, "Method called: pause() " + mediaInstanceId);
		controller.pause();
	}

	public void play(){
		Log.d(TAG, "Method called: play() " + mediaInstanceId);
		controller.play();
	}


	public void setCurrentTime(Number currentTime){
		Log.d(TAG, "Method called: setCurrentTime() " + mediaInstanceId);
		// Remote numbers arrive as Number and are narrowed to float for the controller.
		controller.setCurrentTime(currentTime.floatValue());
	}

	protected void setMediaEventListener(AvPlayerStateHandler eventListener){
		controller.setAvListener(eventListener);
	}

	public void setMediaVolume(Number volume){
		Log.d(TAG, "Method called: setMediaVolume() " + mediaInstanceId);
		controller.setMediaVolume(volume.floatValue());
	}

	@Override
	public void setRemoteObjectController(RemoteObjectController roc) {
		remoteObjectController = roc;

		// Both extras are cast without checks, so they must be an AdSpace and a WSWebView.
		adSpace = (AdSpace) roc.getExtra("adspace");
		WSWebView webView = (WSWebView) roc.getExtra("webview");

		adState = adSpace.getProvidedAdState();
		setMediaEventListener(adSpace.getAvListenerInstance(this, mediaInstanceId));
		context = webView.getContext();
	}

	public void setSource(String src){
		Log.d(TAG, "Method called: setSource(), src:" + src + " " + mediaInstanceId);
		controller.setSource(src);

		// The source is set before initialize; audio passes no container and -1 for both sizes.
		controller.initialize(context, null, -1, -1);
	}

	public void stop(){
		Log.d(TAG, "Method called: stop() " + mediaInstanceId);
		controller.stop();
	}
}
