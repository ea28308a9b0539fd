/*
 * Requests bids for a keyword through the ad manager, but only after provisioning has succeeded
 * and the SDK is enabled. Otherwise it schedules requestBids itself again on the controller's UI
 * handler. handleProvision picks the delay: after a FAILED state it provisions again and retries
 * in 5000 ms unless the maximum try count is reached, and in any other state it retries in 500 ms.
 */
package com.bellemex.adspace.handlers;

import com.bellemex.adspace.AdSpaceController;
import com.bellemex.interfaces.BidRequestListener;
import com.bellemex.internal.managers.ProvisionManager;

public class BidHandler {

    private AdSpaceController adSpaceController;

    public BidHandler(AdSpaceController adSpaceController) {
        this.adSpaceController = adSpaceController;
    }

    /**
     * Once provisioning is FAILED and the maximum tries are reached, no retry is posted and the
     * bid request is dropped; a null manager falls into the 500 ms branch.
     */
    private void handleProvision(ProvisionManager provisionManager, final Runnable action) {
        if(provisionManager != null && provisionManager.getProvisionState() == ProvisionManager.ProvisionState.FAILED){
            provisionManager.provision();
            if(!provisionManager.isMaxProvisionerTryReached()){
                adSpaceController.getAdUiHandler().postDelayed(action, 5000);
            }
        }
        else{
            adSpaceController.getAdUiHandler().postDelayed(action, 500);
        }
    }

    public void requestBids(final String keyword, final BidRequestListener listener){
        ProvisionManager provisionManager = ProvisionManager.sharedInstance(adSpaceController.model().getDeviceInfo());

        // When provisioned but permissions or the SID check fail, no request is made and no retry
        // is scheduled.
        if(provisionManager.isProvisioned() && provisionManager.isSdkEnabled()){
            if(adSpaceController.hasRequiredPermissions() && adSpaceController.checkValidSid()) {
                adSpaceController.model().getAdManager().requestBids(keyword, listener);
            }
        }
        else{
            // The retry re-enters requestBids with the same keyword and listener, so every check
            // runs again.
            handleProvision(provisionManager, new Runnable() {
                @Override
                public void run() {
                    requestBids(keyword, listener);
                }
            });
        }

        // Runs on every call, including each retry.
        adSpaceController.publishExistingExceptionLog();
    }
}
