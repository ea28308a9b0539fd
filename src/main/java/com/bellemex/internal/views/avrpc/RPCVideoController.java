/*
 * Extends the audio bridge into a video player registered for the Wisper RPC layer as
 * "wisp.ai.Video". registerRpcClass adds a close method and display properties for controls,
 * buttons, labels, frame and fullscreen, each mapped to a setter here. Most setters and getters
 * forward straight to the inherited AvController. This class keeps its own reference to the ad
 * space, filled by its setRemoteObjectController, because setFullscreen needs it and the
 * superclass field is private. setSource decides from the ad state whether the player gets the web
 * view's parent as a container.
 */
package com.bellemex.internal.views.avrpc;

import android.util.Log;
import android.widget.RelativeLayout;

import com.bellemex.AdSpace;
import com.bellemex.adspace.models.AdState;
import com.bellemex.internal.views.WSWebView;
import com.bellemex.wisper.classrepresentation.WisperClassModel;
import com.bellemex.wisper.classrepresentation.WisperMethod;
import com.bellemex.wisper.classrepresentation.WisperParameterType;
import com.bellemex.wisper.classrepresentation.WisperProperty;
import com.bellemex.wisper.classrepresentation.WisperPropertyAccess;
import com.bellemex.wisper.controller.RemoteObjectController;

import java.util.HashMap;

public class RPCVideoController extends RPCAudioController{

	private static final String	TAG	= "RPCVideoController";
	/**
	 * Separate from the superclass's private field of the same name; only this class's
	 * setRemoteObjectController fills it.
	 */
	private AdSpace adSpace;	

	public RPCVideoController()
	{
		super();
	}	

	/**
	 * Several remote names differ from the Java setters: iconPath maps to setProvicerIcon,
	 * timeLabel to setVideoTimeLabel, bufferingIndicator to setBufferingIndicator and volume to
	 * setMediaVolume.
	 */
	public static WisperClassModel registerRpcClass(){
		WisperClassModel classModel = new WisperClassModel( RPCVideoController.class , "wisp.ai.Video");

		WisperMethod play = new WisperMethod("play", "play");
		WisperMethod pause = new WisperMethod("pause", "pause");
		WisperMethod stop = new WisperMethod("stop", "stop");

		WisperProperty src = new WisperProperty("src", WisperPropertyAccess.READ_WRITE, "setSource", WisperParameterType.STRING);
		WisperProperty currentTime = new WisperProperty("currentTime", WisperPropertyAccess.READ_WRITE, "setCurrentTime", WisperParameterType.NUMBER);
		WisperProperty controls = new WisperProperty("controls", WisperPropertyAccess.READ_WRITE, "setControls", WisperParameterType.BOOLEAN);
		WisperProperty closeButton = new WisperProperty("closeButton", WisperPropertyAccess.READ_WRITE, "setCloseButton", WisperParameterType.BOOLEAN);
		WisperProperty fullscreen = new WisperProperty("fullscreen", WisperPropertyAccess.READ_WRITE, "setFullscreen", WisperParameterType.BOOLEAN);
		WisperProperty fullscreenButton = new WisperProperty("fullscreenButton", WisperPropertyAccess.READ_WRITE, "setFullscreenButton", WisperParameterType.BOOLEAN);
		WisperProperty providerIcon = new WisperProperty("iconPath", WisperPropertyAccess.READ_WRITE, "setProvicerIcon", WisperParameterType.STRING);
		WisperProperty closableDelay = new WisperProperty("closableDelay", WisperPropertyAccess.READ_WRITE, "setClosableDelay", WisperParameterType.NUMBER);
		WisperProperty volume = new WisperProperty("volume", WisperPropertyAccess.READ_WRITE, "setMediaVolume", WisperParameterType.NUMBER);
		WisperProperty title = new WisperProperty("title", WisperPropertyAccess.READ_WRITE, "setTitle", WisperParameterType.STRING);

		WisperMethod close = new WisperMethod("close", "close");
		// The frame arrives as a map of names to numbers and is passed to the controller
		// unchanged.
		WisperProperty frame = new WisperProperty("frame", WisperPropertyAccess.READ_WRITE, "setVideoFrame", WisperParameterType.HASHMAP);
		WisperProperty playPauseButton = new WisperProperty("playPauseButton", WisperPropertyAccess.READ_WRITE, "setPlayPauseButton", WisperParameterType.BOOLEAN);
		WisperProperty videoTimeLabel = new WisperProperty("timeLabel", WisperPropertyAccess.READ_WRITE, "setVideoTimeLabel", WisperParameterType.BOOLEAN);
		WisperProperty bufferIndicator = new WisperProperty("bufferingIndicator", WisperPropertyAccess.READ_WRITE, "setBufferingIndicator", WisperParameterType.BOOLEAN);
		WisperProperty progressBar = new WisperProperty("progressBar", WisperPropertyAccess.READ_WRITE, "setProgressBar", WisperParameterType.BOOLEAN);
		WisperProperty controlsContainer = new WisperProperty("controlsContainer", WisperPropertyAccess.READ_WRITE, "setControlsContainer", WisperParameterType.BOOLEAN);



		classModel.addInstanceMethod(play);
		classModel.addInstanceMethod(pause);
		classModel.addInstanceMethod(stop);
		classModel.addProperty(src);
		classModel.addProperty(currentTime);
		classModel.addProperty(controls);
		classModel.addProperty(closeButton);
		classModel.addProperty(fullscreen);
		classModel.addProperty(fullscreenButton);
		classModel.addProperty(providerIcon);
		classModel.addProperty(closableDelay);
		classModel.addProperty(volume);
		classModel.addProperty(title);

		classModel.addInstanceMethod(close);
		classModel.addProperty(frame);
		classModel.addProperty(playPauseButton);
		classModel.addProperty(videoTimeLabel);
		classModel.addProperty(bufferIndicator);
		classModel.addProperty(progressBar);
		classModel.addProperty(controlsContainer);

		return classModel;
	}

	public void close(){
		Log.d(TAG, "Method called: close() "+ mediaInstanceId);
		controller.close();
	}

	public boolean getBufferingIndicator(){
		return controller.isBufferingIndicatorVisible();
	}

	public int getClosableDelay(){
		return controller.getClosableDelay();
	}

	public boolean getCloseButton(){
		return controller.getCloseButton();
	}

	public boolean getControls(){
		return controller.getControlsVisibility();
	}

	public boolean getControlsContainer(){
		return controller.getControlsContainer();
	}

	public boolean getFullscreen(){
		return controller.getFullscreen();
	}

	public boolean getFullscreenButton(){
		return controller.getFullscreenButton();
	}

	public boolean getPlayPauseButton(){
		return controller.getPlayPauseButton();
	}

	public boolean getProgressBar(){
		return controller.isProgressBarVisible();
	}

	public String getProvicerIcon(){
		return controller.getProvicerIcon();
	}

	public String getTitle(){
		return controller.getTitle();
	}	

	public HashMap<String,Number> getVideoFrame(){
		return controller.getVideoFrame();
	}

	public boolean getVideoTimeLabel(){
		return controller.getVideoTimeLabel();
	}
	
	@Override
	public void onResume() {
		Log.e(TAG,"Activity resumed");
		controller.adSpaceActivityResumed();
		adState = AdState.RESUMED;
	}

	@Override
	public void play(){
		Log.d(TAG, "Method called: play() " + mediaInstanceId);
		controller.play();
	}


	public void setBufferingIndicator(Boolean show){
		controller.setBufferingIndicator(show);
	}

	public void setClosableDelay(Number delay){
		Log.d(TAG, "Method called: setClosableDelay() " + mediaInstanceId);
		// intValue drops any fraction, so a delay of 2.9 becomes 2.
		controller.setClosableDelay(delay.intValue());
	}

	public void setCloseButton(Boolean closeButton){
		Log.d(TAG, "Method called: setCloseButton() " + mediaInstanceId);
		controller.showCloseButton(closeButton);
	}

	public void setControls(Boolean controls){
		Log.d(TAG, "Method called: setControls(), value: " + controls + ", id: " + mediaInstanceId);
		controller.controlsVisibility(controls);
	}

	public void setControlsContainer(Boolean show){
		controller.setControlsContainer(show);
	}

	public void setFullscreen(Boolean fullscreen){
		Log.d(TAG, "Method called: setFullscreen(), value: " + fullscreen + ", id: " + mediaInstanceId);
		// The ad space's focus is cleared before the controller switches fullscreen state.
		adSpace.clearAdSpaceFocus();
		controller.setFullscreen(fullscreen);
	}

	public void setFullscreenButton(Boolean fullscreenButton){
		Log.d(TAG, "Method called: setFullscreenButton() " + mediaInstanceId);
		controller.setFullscreenButton(fullscreenButton);
	}

	public void setPlayPauseButton(Boolean show){
		controller.setPlayPauseButton(show);
	}

	public void setProgressBar(Boolean show){
		controller.setProgressBar(show);
	}

	public void setProvicerIcon(String iconPath){
		Log.d(TAG, "Method called: setProvicerIcon() " + mediaInstanceId);
		controller.setProvicerIcon(iconPath);
	}

	@Override
	public void setRemoteObjectController(RemoteObjectController roc) {
		remoteObjectController = roc;
		adSpace = (AdSpace) roc.getExtra("adspace");
		adState = adSpace.getProvidedAdState();
		setMediaEventListener(adSpace.getAvListenerInstance(this, mediaInstanceId));
		WSWebView webView = (WSWebView) roc.getExtra("webview");
		context = webView.getContext();
	}

	@Override
	public void setSource(String src){
		Log.d(TAG, "Method called: setSource(), src:" + src + " " + mediaInstanceId);
		// Read from the remote controller, so setRemoteObjectController must have run first.
		WSWebView webView = (WSWebView) remoteObjectController.getExtra("webview");
		controller.setSource(src);

		// When the ad is resumed or its state is undefined, the player is given the web view's
		// parent, which is cast to RelativeLayout, along with the web view's height then width; in
		// any other state it gets no container and -1 for both sizes, as audio does.
		if (adState == AdState.RESUMED || adState == AdState.UNDEFINED)
			controller.initialize(context, (RelativeLayout) webView.getParent(), webView.getWSWebViewHeight(), webView.getWSWebViewWidth());
		else
			controller.initialize(context, null, -1, -1);
	}

	public void setTitle(String title){
		Log.d(TAG, "Method called: setTitle(), title: " + title + " " + mediaInstanceId);
		controller.setTitle(title);
	}

	public void setVideoFrame(HashMap<String,Number> frame){
		controller.setVideoFrame(frame);
	}

	public void setVideoTimeLabel(Boolean show){
		controller.setVideoTimeLabel(show);
	}
}
