/*
 * Fetches one ad off the main thread so the ad queue is filled before the ad is shown.
 * doInBackground runs the request only while the queue has room and marks the request as a
 * prefetch. It then passes the result, with a PrefetchCallbackAdTask, to the manager for
 * processing. A full queue is reported as an error instead.
 */
package com.bellemex.internal.managers.tasks;

import android.os.AsyncTask;

import com.bellemex.AdInfo;
import com.bellemex.exception.QueueOverflowException;
import com.bellemex.internal.entity.PerfReq;
import com.bellemex.internal.managers.AdManager;
import com.bellemex.internal.managers.AdUrlHelper;

public class PrefetchAdTask extends AsyncTask<Void, Void, Void>
{
    private final AdManager adManager;
    private final PrefetchCallbackAdTask prefetchTaskCallback;
    private AdTaskContext adTaskContext;
    
    public PrefetchAdTask(AdTaskContext adTaskContext) {
        this.adTaskContext = adTaskContext;
        this.adManager = adTaskContext.getAdManager();
        this.prefetchTaskCallback = new PrefetchCallbackAdTask(adTaskContext);
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        
        // A missing queue handler falls to the else branch, so it is reported as an overflow just
        // like a full queue.
        if (adManager!= null &&
                adManager.getAdQueueHandler() != null &&
                !adManager.getAdQueueHandler().isQueueFull()) {
            
            PerfReq perfReq = adTaskContext.getPerformanceMeasurer().getNewPerfRequest();
            // This is set before requestAd so the request carries the prefetch status.
            adManager.setExtraURLParameter("prefetch",
                    String.valueOf(AdUrlHelper.URLPrefetchStatus.PREFETCH.getStatus()));
            final AdInfo adInfo = adManager.requestAd(perfReq);
            if (!isCancelled()) {
                adManager.processResultData(prefetchTaskCallback, adInfo, perfReq);
            }
            
        } else if (adManager != null) {
            adManager.publishErrorRaised(new QueueOverflowException());
        }
        
        return null;
    }
}
