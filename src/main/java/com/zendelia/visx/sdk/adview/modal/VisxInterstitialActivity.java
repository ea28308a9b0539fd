/*
 * Shows an already-loaded ad container full screen as an interstitial. createIntent passes an ad
 * unit id and a background color value. onCreate takes the container out of
 * VisxAdSDKManager.adContainersById, moves it from any current parent into a new RelativeLayout,
 * and gives it a callback that closes the activity. Closing destroys the container, empties the
 * layout and finishes.
 */
package com.zendelia.visx.sdk.adview.modal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogEvent;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;

/**
 * The class is to create Interstitial Container
 */
public class VisxInterstitialActivity extends Activity {
    public static final String TAG = "VisxInterstitialActivity";
    public VisxAdViewContainer adContainer;
    public VisxAdViewContainer.ModalViewCallback modalCallback ;
    public RelativeLayout rootLayout = null;

    /**
     * Returns an intent for launching the Interstitial
     */
    public static Intent createIntent(@NonNull final Context context,@NonNull final String adUnitId,final int bgResId) {
        Intent intent = new Intent(context, VisxInterstitialActivity.class);
        intent.putExtra("ad_unit_id_key",adUnitId);
        // color_key holds either a color resource id or a color int; applyBackgroundColor tells
        // them apart by sign.
        intent.putExtra("color_key",bgResId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * In onCreate the interstitial activity the VisxAdViewContainer will be retrieved from the SDKManager's
     * container map. If the container has no child, the interstitial is closed.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String adUnitId = getIntent().getExtras().getString("ad_unit_id_key");
        int bgResId = getIntent().getExtras().getInt("color_key");

        if( adUnitId == null){
            Log.d("VISX_SDK --->", "VisxInterstitialActivity onCreate failed. AdUnitId is null");
            finish();
        }

        // requestWindowFeature must run before setContentView, so the window is set up before the
        // layout is built.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.modalCallback = () -> closeInterstitial();

        // remove hands the container to this instance alone; a later launch with the same id finds
        // null and closes.
        this.adContainer = VisxAdSDKManager.adContainersById.remove(adUnitId);

        if(this.adContainer!=null) {
            VisxAdSDKManager.SDKManagerRef.put("context.key",this);

            // A container with no child has no ad to show, so the interstitial closes and the
            // container is marked consumed.
            if (this.adContainer.getChildAt(0) != null) {

                this.adContainer.setModalViewCallback(modalCallback);

                this.rootLayout = new RelativeLayout(this);

                // A view can have only one parent, so it is detached first; otherwise addView
                // would throw IllegalStateException.
                if (this.adContainer.getParent() != null) {
                    ((ViewGroup) (this.adContainer.getParent())).removeView(this.adContainer);
                }

                this.rootLayout.addView(adContainer);
                this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                setContentView(this.rootLayout);

                RemoteConfigHandler remoteConfigHandler = RemoteConfigHandler.instance;
                // The background color is applied only when a RemoteConfigHandler instance exists
                // and returns no placement rules for this id; otherwise the layout keeps its
                // default background.
                if (remoteConfigHandler != null) {
                    var businessRuleList = remoteConfigHandler.getExistingBusinessRules(adUnitId, "placement");
                    if (!businessRuleList.isEmpty()) {
                        for (var businessRule : businessRuleList) {
                            // placement parameters are not applied to the background
                        }
                    } else {
                        applyBackgroundColor(bgResId);
                    }
                }

                // On API 30 and up, the status bar is hidden through the insets controller instead
                // of the fullscreen flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsController wic = getWindow().getInsetsController();
                    if (wic != null) {
                        wic.hide(WindowInsets.Type.statusBars());
                    }
                }
            } else {
                closeInterstitial();
                adContainer.interstitialConsumed();
            }
        }else{
            Log.d("VISX_SDK --->", "Visx AdViewContainer in Interstitial is null. Closing Interstitial Modal");
            closeInterstitial();
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // super.onBackPressed already finishes the activity by default; the ad view is also told
        // about the press through the visxOnBackPressed event.
        if(adContainer.getChildAt(0) instanceof VisxAdView){
            ((VisxAdView) adContainer.getChildAt(0)).sendEvent("visxOnBackPressed");
        }
    }

    /**
     * The null checks let this run from onCreate before a container or layout exists.
     */
    public final void closeInterstitial(){
        if(adContainer!=null) adContainer.onDestroy();
        if(rootLayout!=null) runOnUiThread(this:: clearRoot);
        finish();
    }

    private void clearRoot(){
        rootLayout.removeAllViews();
    }

    public final void applyBackgroundColor(int bgResId) {
        // -1 means no color, so opaque white as a color int (also -1) is never applied. Other
        // negative values are used as ARGB ints; for example, 0xFF000000 is -16777216.
        // Non-negative values are looked up as color resources, and a failed lookup is logged and
        // ignored.
        if ( rootLayout != null && bgResId != -1) {
            try {
                if( bgResId < 0 ){
                    rootLayout.setBackgroundColor( bgResId );
                }else{
                    int color = ContextCompat.getColor(this, bgResId);
                    rootLayout.setBackgroundColor(color);
                }
            } catch (Exception e) {
                Log.e("VISX_SDK --->", "Color int resource for Interstitial Ad cannot be applied");
            }
        }
    }

    /**
     * Sends a remote ERROR log with "start" as the method field.
     */
    public static void logInterstitialFailure(String message, VisxAdSDKManager sdkManager){
        var event = VisxLogEvent.INTERSTITIAL_FAILED;
        VISXLog.log(LogType.REMOTE_ERROR, TAG, "InterstitialFailed : "+ message, VisxLogLevel.ERROR, "start", sdkManager);
    }
}
