/*
 * Drives the ad space's video player on behalf of the controller. The six-argument play() stores
 * the source and registers this handler with the player. It then settles fullscreen and size, sets
 * up notifications and starts playback. The lifecycle callbacks onStart, onComplete, onStop and
 * onError show or hide the video view, pause or resume ad updates and publish media events. The
 * isVideoPausedFromAdSpace flag records a pause made through pause(), so resume() restarts only
 * playback this handler paused, and isBuffering ignores buffering while paused. Each player call
 * is guarded by a null check on controller.adVideoPlayer.
 */
package com.bellemex.adspace.handlers;

import com.bellemex.adspace.AdSpaceController;
import com.bellemex.adspace.models.MediaType;
import com.bellemex.internal.util.IOUtils;
import com.bellemex.internal.views.AdVideoView;

public class AdVideoMediaHandler extends AdMediaHandler{

	/**
	 * Manage resetting the video state when moving from one view to another.
	 */
	private boolean isVideoPausedFromAdSpace = false;
        /***
               * Manage whether video notifications has been sent or not.
               */
        private boolean isVideoNotificationSent = false;
        /**
         * The same controller passed to super, kept here so the methods can reach adVideoPlayer
         * and the publish calls directly.
         */
        private AdSpaceController controller;

	public AdVideoMediaHandler(AdSpaceController adSpaceManager) {
		super(adSpaceManager);
		this.controller = adSpaceManager;
	}

	@Override
	public void cleanUp() {
		try {
			// Stops and detaches only when a media handler is registered and a player exists;
			// clearing the handler means a second cleanUp call does nothing, and any Exception
			// thrown is not propagated.
			if(controller.getMediaHandler() !=null && controller.adVideoPlayer != null){
				controller.adVideoPlayer.stop();
				controller.setMediaHandler(null);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean isBuffering() {
		// Buffering counts only while playback was not paused through pause(); a player still
		// buffering after pause() reads as not buffering.
		return (controller.adVideoPlayer != null && controller.adVideoPlayer.isBuffering() && !isVideoPausedFromAdSpace);
	}

	@Override
	public boolean isPlaying() {
		if(controller.adVideoPlayer != null){
			return controller.adVideoPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public void onComplete() {
	    // Completion undoes onStart: ad updates resume, the view is hidden and completion is
	    // published, and for a splash ad the dialog then starts its automatic closing.
	    controller.resumeAdUpdate();
	    controller.showVideoView(false);
            controller.publishMediaCompleted(MediaType.VIDEO);
            // The null check comes first, so isSplashAd is consulted only when a splash dialog
            // exists.
            if (controller.getSplashDialog() != null){
                    if( controller.isSplashAd()){
                            controller.getSplashDialog().startAutoDialogClosing();
                    }
            }
	}


	@Override
	public void onError(int errorWhat, int errorExtra) {
		super.onError(errorWhat, errorExtra);
		// Runs after the base error handling, so the view is hidden whatever super does.
		controller.showVideoView(false); // Hide the player in case of video error
	}


	@Override
	public void onPause() {
	}

	@Override
	public void onStart(boolean contentLoading) {
	    // Ad updates stay paused for the length of playback; onComplete and onStop resume them.
	    controller.pauseAdUpdate();

	    isVideoNotificationSent = false;

	    //Pause the prefetch caching if it is running...
	    controller.model().getAdManager().stopPrefetchCaching(!contentLoading);
	    controller.showVideoView(true);
            controller.publishMediaStarting(MediaType.VIDEO);
	}

	@Override
	public void onStop() {
	    // Mirrors onComplete, but publishes a stopped event instead of a completed one.
	    controller.resumeAdUpdate();
	    controller.showVideoView(false);
	    controller.publishMediaStopped(MediaType.VIDEO);
		if (controller.getSplashDialog() != null){
			if( controller.isSplashAd()){
				controller.getSplashDialog().startAutoDialogClosing();
			}
	    }
	}

	@Override
	public void pause(String eventCaller) {
		if (controller.adVideoPlayer != null) {
			controller.adVideoPlayer.pause();
			// Set only when a player existed, so resume() later acts only on a pause this handler
			// made.
			isVideoPausedFromAdSpace = true;
		}
	}

	@Override
	public void play(String eventCaller) {
	    // Replays mediaSrc, the last source stored by the six-argument play, with eventCaller as
	    // the title, not content-loading, not fullscreen and at the default ad width and height.
	    play(mediaSrc, eventCaller, false, false, controller.model().getAdDimension().getDefaultAdWidth(), controller.model().getAdDimension().getDefaultAdHeight());
	}

	public void play(String mediaPath, String title,boolean contentLoading, boolean fullscreenRequested, int width, int height) {
		// Stored even when no player exists, so a later play(String) retries the same source.
		mediaSrc = mediaPath;
                
                if (controller.adVideoPlayer != null) {
                    //Attach this Media Handler to the VideoView
                    controller.adVideoPlayer.setAdMediaHandler(this);

                    // The maximize button is disabled for splash ads, which are forced fullscreen
                    // just below.
                    controller.adVideoPlayer.disableMaximizedButton(controller.isSplashAd());

	                boolean fullscreen = controller.isSplashAd() ? true : fullscreenRequested;
	                int realWidth = width;
	                int realHeight = height;
			// For splash ads the requested size is replaced by the device's width and height
			// parsed from pixel strings; other ads keep the caller's width and height.
			if (controller.isSplashAd()){
			    realWidth = IOUtils.parsePixelString(controller.model().getDeviceInfo().getDeviceWidth());
			    realHeight = IOUtils.parsePixelString(controller.model().getDeviceInfo().getDeviceHeight());
			}

		    // Set up on every play before start() with the device, session and current ad
		    // identifiers, the title and the regulated-mode flag.
		    controller.adVideoPlayer.initNotificationManager(controller.model().getDeviceInfo().getDeviceUUID(),
		                                                               controller.model().getSidHelper().getSid(),
		                                                               controller.model().getCurrentAdInfo().getRequestId(),
		                                                               controller.model().getCurrentAdInfo().getAdId(),
		                                                               title,
		                                                               controller.model().getAdBehaviour().isRegulatedModeEnabled());
		    controller.adVideoPlayer.start(mediaPath,title, contentLoading, fullscreen, realWidth, realHeight);
            // Cleared after each fresh start so an earlier pause cannot make resume() restart
            // playback or hide buffering.
            isVideoPausedFromAdSpace = false;
        }
	}

	@Override
	public void resume(String eventCaller) {
		// Acts only on a pause made through pause(); calling resume without one does nothing.
		if (controller.adVideoPlayer != null && isVideoPausedFromAdSpace) {
			controller.adVideoPlayer.resume();
			isVideoPausedFromAdSpace = false;
		}
	}

	@Override
	public void stop() {
		try {
            // Unlike cleanUp, this leaves the media handler registered on the controller.
            if (controller.adVideoPlayer != null) {
				controller.adVideoPlayer.stop();
			}
		} catch (Exception e) {
		}
	}

}
