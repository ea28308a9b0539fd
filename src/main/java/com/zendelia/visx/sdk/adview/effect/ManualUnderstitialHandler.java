/*
 * Keeps the last Y applied to the ad view so repeated setViewY calls with the same value skip
 * setY, and sends understitial failures to remote logging.
 */
package com.zendelia.visx.sdk.adview.effect;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

import java.util.Timer;

public class ManualUnderstitialHandler {

    public float currentY = 0;
    public Timer timer;

    public final void setViewY(float newY, VisxAdSDKManager manager) {
        // Exact float comparison; because currentY starts at 0, a first call with 0 changes
        // nothing.
        if (newY != currentY) {
            currentY = newY;
            manager.adView.setY(newY);
        }
    }

    public final void logFailure(String failure, VisxAdSDKManager manager) {
        VISXLog.log(LogType.REMOTE_LOGGING, "ManualUnderstitialHandler", "UnderstitialEffectFailed : " + failure, VisxLogLevel.NOTICE, "updateView", manager);
    }

}
