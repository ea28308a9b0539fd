package com.zendelia.visx.sdk.adview.modal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelia.visx.sdk.R;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;

/**
 * This class is for creating and operating the expandable view container.
 * The class creates Expandable View Container for displaying Visx Ad View.
 */
public class VisxExpandAdModalActivity extends Activity {
    public VisxAdViewContainer container;
    public RelativeLayout rootLayout;
    public ViewGroup originalParent;
    public VisxContainerWrapperView wrapperView;
    public Button closeButton=null ;
    public VisxAdViewContainer.ModalViewCallback modalCallback ;

    /**
     * Returns an intent for launching the expandable view container
     */
    public static Intent createIntent(@NonNull final Context context,@NonNull final String positionKey) {
        Intent intent = new Intent(context, VisxExpandAdModalActivity.class);
        intent.putExtra("ad_unit_id_key", positionKey);
        // NEW_TASK lets a non-Activity context start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * On Create Method will attach listener for layout and retrieve VisxAdViewContainer from SDK manager map
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extras bundle throws here. finish() below does not end this method, so
        // execution continues after it.
        String adUnitId = getIntent().getExtras().getString("ad_unit_id_key");

        if( adUnitId == null){
            Log.d("VISX_SDK --->", "VisxExpandAdModalActivity onCreate failed. AdUnitId is null");
            finish();
        }

        // requestWindowFeature has to run before setContentView. The legacy fullscreen flags cover
        // releases below API 30, and newer ones hide the status bar through the insets controller
        // after the content is set.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        modalCallback = this::closeModal;

        // remove hands the container to this activity alone. A second launch with the same key
        // finds nothing.
        this.container = VisxAdSDKManager.cachedContainersById.remove(adUnitId);

        if(container!=null) {
            container.setModalViewCallback(modalCallback);
            this.rootLayout = new RelativeLayout(this);
            // The origin is recorded so it can be restored: a wrapper gets the container back
            // through addContainer, and any other parent through addView. The container is
            // detached because a view can have only one parent.
            if (this.container.getParent() != null) {
                if (this.container.getParent() instanceof VisxContainerWrapperView) {
                    this.wrapperView = (VisxContainerWrapperView) this.container.getParent();
                } else {
                    this.originalParent = (ViewGroup) this.container.getParent();
                }

                ((ViewGroup) (this.container.getParent())).removeView(this.container);
            }
            setContentView(this.rootLayout);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                WindowInsetsController wic = getWindow().getInsetsController();
                if(wic!=null){
                    wic.hide(WindowInsets.Type.statusBars());
                }
            }

            if ((this.rootLayout != null) && (this.container != null)) {
                this.rootLayout.addView(this.container);
                // A black overlay at alpha 0x33, about 20% opaque.
                this.rootLayout.setBackgroundColor(Color.parseColor("#33000000"));
            }
            if (this.container != null) {
                this.container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            if (this.rootLayout != null) {
                this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            observeLayout(this.rootLayout);
            addCloseButton();
        } else {
            // No container to show: it was never cached, or an earlier instance took it.
            finish();
        }
    }

    /**
     * Add close button and fix position at the top right corner of  first child view of container.
     * Button size will be in proportion as per DPI fetched for current device
     */
    public final void addCloseButton(){
        this.closeButton = new Button(this);
        this.closeButton.setText("");
        this.closeButton.setBackground(getDrawable(R.drawable.ic_grey_close));

        this.closeButton.setOnClickListener(this:: onCloseClick);

        // The button becomes a child of the container, placed after its first child. The ALIGN
        // rules anchor it to that first child's id.
        this.container.addView(closeButton);
        Button closeBtn = this.closeButton;

        //Using constant size fir x and y
        float density = getResources().getDisplayMetrics().density;
        // 30 dp in pixels. Example: density 2.75 gives 82 px.
        int buttonSize = (int)(30.0f * density);

        var layoutParms = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        if( this.container.getChildAt(0) != null ){
            int containerAContentId = this.container.getChildAt(0).getId();
            layoutParms.addRule(RelativeLayout.ALIGN_TOP, containerAContentId);
            layoutParms.addRule(RelativeLayout.ALIGN_RIGHT, containerAContentId);
            // Without a first child the rules are not set, and the button keeps the container's
            // default params.
            closeBtn.setLayoutParams(layoutParms);
        }

    }

    /**
     * On Close click restore the ad view to original container.
     */
    private void onCloseClick(View view){
        closeModal();
    }

    public final void closeModal(){
        // restoreAdView is posted, so it runs after finish() has been requested.
        runOnUiThread(this:: restoreAdView);
        finish();
    }

    /**
     * Method is called on onBackPressed for Expandable View Container
     */
    @Override
    public void onBackPressed() {
        // super finishes the activity, and closeModal then returns the container to its host.
        super.onBackPressed();
        closeModal();
    }

    /**
     * A recreated activity (after a rotation, say) finds no cached container, so the ad goes back
     * to its page before this instance is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (isChangingConfigurations()) restoreAdView();
        super.onDestroy();
    }

    /**
     * While onPause overriding pending transition
     */
    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 and 0 turns off the exit transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * After onCloseExpandedAd remove the close button. Remove container.
     * Add container back to original parent, which can be the wrapper view or another type of parent.
     * Remove all other child added to the rootView
     */
    private void restoreAdView(){
        // Clearing the root normally detaches the container already, so the parent check below
        // then finds none.
        if(this.rootLayout!=null) this.rootLayout.removeAllViews();

        if( this.container != null ) {
            this.container.onCloseExpandedAd();
            if (this.closeButton != null){
                // The close button is removed before the container goes back to the page.
                this.container.removeView(this.closeButton);
            }
            if (this.container.getParent() != null) {
                ((ViewGroup) this.container.getParent()).removeView(this.container);
            }
            // onCreate sets at most one of wrapperView and originalParent.
            if (this.wrapperView != null) {
                this.wrapperView.addContainer(this.container);
            }
            if (this.originalParent != null) {
                this.originalParent.addView(this.container);
            }
        }
    }

    /**
     * Adjusts the Y position of the first child view within a parent container upon layout changes.
     * This ensures that the child view remains positioned correctly when the parent layout is updated.
     */
    private void resetAdPosition() {
        // A Y of 0 clears any offset left over from in-page positioning while the ad is shown full
        // screen.
        if (this.container.getChildAt(0) != null) {
            this.container.getChildAt(0).setY(0);
        }
    }

    /**
     * Resets the ad position whenever the root layout is laid out.
     */
    public final void observeLayout(RelativeLayout rootLayout) {
        // Runs on every global layout pass of the root for the life of the activity.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::resetAdPosition);
    }
}
