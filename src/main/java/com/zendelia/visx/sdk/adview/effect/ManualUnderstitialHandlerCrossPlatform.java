/*
 * Sets the ad view's Y inside its container from a host-supplied maxHeight and currentHeight,
 * using the container's visible rect and window position. When the container or the ad view is
 * missing, it only logs a failure.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.graphics.Rect;
import android.view.View;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

public class ManualUnderstitialHandlerCrossPlatform {

    public void updatePosition(double maxHeight, double currentHeight, VisxAdSDKManager manager) {
        if (manager.getVisxAdViewContainer() != null && manager.adView != null) {

            View rootView = manager.getVisxAdViewContainer();
            Rect itemVisibilityRect = new Rect();
            // The local visible rect is in the container's own coordinates, so bottom is its
            // lowest visible pixel row.
            rootView.getLocalVisibleRect(itemVisibilityRect);

            Rect containerRect = DisplayUtil.getViewRect(manager.getVisxAdViewContainer());

            int posY = itemVisibilityRect.bottom + 2;
            int height = containerRect.bottom;

            int[] locationArray = new int[2];
            manager.getVisxAdViewContainer().getLocationInWindow(locationArray);
            int superViewPosY = locationArray[1];

            float moveOffset = 0.0F;

            // With maxHeight <= 0 nothing moves. currentHeight <= 0 shifts the ad down by
            // -currentHeight dp in px, e.g. -10 at density 3 gives Y 30; maxHeight exactly 100
            // pins it at 0.
            if (maxHeight > 0) {
                if (currentHeight <= 0) {
                    moveOffset = (float) -currentHeight * DisplayUtil.getDensity(manager.context);
                    manager.adView.setY(moveOffset);
                } else if (maxHeight == 100) {
                    manager.adView.setY(0.0F);
                } else {
                    // Otherwise, when the container's window Y is at most its rect bottom, the
                    // ad's bottom is put at posY; e.g. ad 600 px, posY 202 gives Y -398.
                    if (superViewPosY <= height) {
                        manager.adView.setY(-(manager.adView.getHeight() - posY));
                    }
                }
            }
        } else {
            VISXLog.log(LogType.REMOTE_LOGGING, "ManualUnderstitialHandlerCrossPlatform", "UnderstitialEffectFailed" + " : " + "VisxAdViewContainer and/or VisxAdView is null", VisxLogLevel.NOTICE, "updateView", manager);
        }
    }
}
