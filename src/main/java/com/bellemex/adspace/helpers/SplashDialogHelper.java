/*
 * Builds the full-screen splash dialog that hosts the ad's view switcher and reacts to its load
 * and close. createSplashDialog detaches the switcher, sizes it and the current web view to the
 * device height and loads the ad HTML. It also publishes presenting and animating-in events and
 * installs the switcher as the dialog's content, but does not show it. The dialog is shown only
 * once the web view reports the page fully loaded; auto-play media then starts and animated-in and
 * presented events follow. On closing and closed the listener publishes the dismissal events,
 * detaches the switcher again and reconfigures the ad space; the splashDialog field links creation
 * to the load listener.
 */
package com.bellemex.adspace.helpers;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.bellemex.AdInfo;
import com.bellemex.adspace.AdSpaceController;
import com.bellemex.adspace.models.AdSpaceFrame;
import com.bellemex.internal.entity.AdDimensionObject;
import com.bellemex.internal.interfaces.WSSplashListener;
import com.bellemex.internal.interfaces.WSWebViewEventListener;
import com.bellemex.internal.mraid.WSMraid;
import com.bellemex.internal.views.AdWebView;
import com.bellemex.internal.views.SplashDialog;

public class SplashDialogHelper {

	private final AdSpaceController controller;
	private final ViewSwitcher viewSwitcher;
	private SplashDialog splashDialog;

	public SplashDialogHelper(AdSpaceController controller, ViewSwitcher viewSwitcher) {
		this.controller = controller;
		this.viewSwitcher = viewSwitcher;
	}

	public SplashDialog createSplashDialog() {

		// The switcher is taken out of the ad space first because it becomes the dialog's content,
		// and an Android view can have only one parent.
		controller.removeViewFromAdSpace(viewSwitcher);

		splashDialog = new SplashDialog(controller.getAdContext());
		AdInfo adInfo = controller.model().getCurrentAdInfo();
		// Ads with media content do not close on their own; the video handler's onComplete and
		// onStop start their closing.
		splashDialog.setAutoClose(!adInfo.hasMediaContent());

		// Update frequency is given in seconds
		splashDialog.setTimeOut(adInfo.getUpdateFrequency() * 1000);

		splashDialog.setWSSplashListener(new splashListener(controller));

		// Stays marked as loading until the load listener shows the dialog and clears it.
		splashDialog.setContentLoading(true);

		// The device height must be a plain integer string here, e.g. "1920" gives 1920 px; the
		// width fills the parent.
		int deviceHeight = Integer.parseInt(controller.model().getDeviceInfo().getDeviceHeight());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, deviceHeight);
		viewSwitcher.setLayoutParams(lp);

		final AdWebView currentWebView = controller.getCurrentAdWebView();
		currentWebView.setLayoutParams(lp);
		// The inner web view fills its RelativeLayout container.
		currentWebView.getWSWebView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		// Loading starts before the dialog is shown; showing is triggered by the event listener
		// attached at the end of this method.
		currentWebView.getWSWebView().loadDataWithBaseURL("http://engine.adserver.example", controller.model().getAdHtml(),"text/html", "utf-8", "about:blank");

		AdDimensionObject adDimension = controller.model().getAdDimension();

		// Layouts are resized to the model's ad dimensions and invalidated before the presenting
		// events go out.
		controller.resizeAdLayouts(adDimension);
		controller.invalidateAdLayouts();

		controller.publishAdPresenting();
		// Uses the default ad size and the frame's left and top, the same values passed to the
		// animated-in, animating-out and animated-out events.
		controller.publishAnimatingIn(adDimension.getDefaultAdWidth(), adDimension.getDefaultAdHeight(),controller.model().getFrame().getLeft(), controller.model().getFrame().getTop());

		// Detaches the switcher from any parent it still has, since setContentView needs a view
		// with no parent.
		removeViewSwitcherFromParent();

		splashDialog.setContentView(viewSwitcher);

		currentWebView.getWSWebView().setWSWebViewEventListener(new webViewEventListener());

		//Set the custom event listener so the ad can register several events by JSON data...
		currentWebView.getWSWebView().setModalViewEventListener(controller.getModalViewEventListener());
		return splashDialog;
	}
	/**
	 * Shows the prepared dialog once the ad page has fully loaded and forwards calendar clicks to
	 * the controller.
	 */
	private class webViewEventListener implements WSWebViewEventListener{

		@Override
		public void onUrlFullyLoaded() {
			// Does nothing if no dialog has been created.
			if (splashDialog != null){
				try{
                    AdWebView currentWebView = controller.getCurrentAdWebView();
                    // MRAID placement is set to interstitial and the web view's layer type to none
                    // before the dialog is shown.
                    currentWebView.getWSWebView().setMraidPlacementType(WSMraid.PLACEMENT_TYPES.INTERSTITIAL);
					currentWebView.setWebViewLayerType(View.LAYER_TYPE_NONE,null);
					// Order: show, clear loading, start auto-play media, then publish animated-in
					// and presented.
					splashDialog.show();
					splashDialog.setContentLoading(false);
					controller.playAutoPlayMediaFiles();

					AdDimensionObject adDimension = controller.model().getAdDimension();
					AdSpaceFrame frame = controller.model().getFrame();
					controller.publishAnimatedIn(adDimension.getDefaultAdWidth(), adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
					controller.publishAdPresented();
                    // MRAID positions are updated only when the web view has an MRAID object and
                    // the controller has an MRAID controller; both current and default are set to
                    // the ad space before the size change fires.
                    if (currentWebView.getWSWebView().getWSMraid() != null && controller.getMraidController() != null){
                        currentWebView.getWSWebView().setMraidCurrentPosition(controller.getAdSpace());
                        //Set the default position in case of Splash Ad
                        currentWebView.getWSWebView().setMraidDefaultPosition(controller.getAdSpace());
                        currentWebView.getWSWebView().fireMraidSizeChangeEvent();
                    }
				}catch(Exception ex){
					// Any Exception in the show sequence is logged here and not propagated.
					Log.e("SplashDialogHelper", "Showing the splash ad after page load failed", ex);
				}
			}
		}

		@Override
		public void onCalendarAdClicked(String eventJSON, String eventID) {
			// Delegated to the controller with the event JSON and ID unchanged.
			controller.handleCalendarAd(eventJSON,eventID);
		}
	}


	/**
	 * Publishes closing, dismissing and animating-out events while the dialog closes, then
	 * animated-out, dismissed and closed once it has closed.
	 */
	private class splashListener implements WSSplashListener {

		/**
		 * Shadows the outer controller; createSplashDialog passes in the same object.
		 */
		private AdSpaceController controller;

		public splashListener(AdSpaceController adSpaceManager) {
			this.controller = adSpaceManager;
		}

		@Override
		public void onSplashClosed() {
			AdDimensionObject adDimension = controller.model().getAdDimension();
			AdSpaceFrame frame = controller.model().getFrame();
			controller.publishAnimatedOut(adDimension.getDefaultAdWidth(), adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
			controller.publishAdDismissed();
			controller.publishAdClosed();

			// Remove the dialog view switcher from its parent in order to keep a reference to them when we build the dialog next time:
			removeViewSwitcherFromParent();

			// Runs after the switcher is detached, so the ad space components are configured again
			// without it belonging to the dialog.
			controller.configureAdSpaceComponents();

		}

		@Override
		public void onSplashClosing() {
			controller.publishAdClosing();
			controller.publishAdDismissing();
			AdDimensionObject adDimension = controller.model().getAdDimension();
			AdSpaceFrame frame = controller.model().getFrame();
			controller.publishAnimatingOut(adDimension.getDefaultAdWidth(), adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
		}
	}

	/**
	 * Does nothing when the switcher has no parent; the cast assumes the parent is a ViewGroup.
	 */
	protected void removeViewSwitcherFromParent() {
		if(viewSwitcher.getParent() != null)
		{
		    ViewGroup parent = ((ViewGroup) viewSwitcher.getParent());
			parent.removeView(viewSwitcher);
		}
	}
}
