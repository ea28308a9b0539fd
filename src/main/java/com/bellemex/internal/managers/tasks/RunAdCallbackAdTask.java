/*
 * Queues a fetched ad and then asks the manager to run it. With no manager or no queue handler,
 * the result is dropped and onRunAd is not called.
 */
package com.bellemex.internal.managers.tasks;

import com.bellemex.AdInfo;
import com.bellemex.internal.managers.AdManager;

public class RunAdCallbackAdTask extends AdTask
{

    public RunAdCallbackAdTask(AdTaskContext adTaskContext) {
       super(adTaskContext);
    }

    @Override
    public void execute(AdInfo result) {
        if (adManager != null) {
            if(adManager.getAdQueueHandler()!=null){
                adManager.getAdQueueHandler().addElement(result);
                adManager.onRunAd();
            }
        }
    }
}
