/*
 * Registers the remote class "wisp.ctrl" with one static method. Its handler answers end-action
 * queries from the remote side, using the AdSpace the controller keeps under the "adspace" extra.
 */
package com.bellemex.adspace;

import com.bellemex.AdSpace;
import com.bellemex.adspace.models.AdEndAction;
import com.bellemex.wisper.base.WisperObject;
import com.bellemex.wisper.classrepresentation.CallBlock;
import com.bellemex.wisper.classrepresentation.WisperClassModel;
import com.bellemex.wisper.classrepresentation.WisperInstanceModel;
import com.bellemex.wisper.classrepresentation.WisperMethod;
import com.bellemex.wisper.controller.RemoteObjectController;
import com.bellemex.wisper.messagetype.Request;
import com.bellemex.wisper.messagetype.Response;

public class WSController extends WisperObject {

    public static WisperClassModel registerRpcClass() {
        WisperClassModel model = new WisperClassModel(WSController.class, "wisp.ctrl");

        // Remote "getEndAction" maps to "adEndAction", and the call block below supplies the
        // result.
        WisperMethod getEndAction = new WisperMethod("getEndAction", "adEndAction");
        getEndAction.setCallBlock(new CallBlock() {
            @Override
            public void perform(RemoteObjectController controller, WisperInstanceModel instance, WisperMethod method, Request request) {
                Response response = request.createResponse();
                AdEndAction adEndAction = ((AdSpace) controller.getExtra("adspace")).retrieveAdEndAction();
                // Starts as the empty string, so any end action other than DESTROY or COLLAPSE is
                // answered with "".
                String value = "";
                switch (adEndAction) {
                    case DESTROY:
                        value = "destroy";
                        break;
                    case COLLAPSE:
                        value = "collapse";
                        break;
                }
                response.setResult(value);
                // Hands the response to the request's response block, passing null as the second
                // argument.
                request.getResponseBlock().perform(response, null);

            }
        });
        model.addStaticMethod(getEndAction);

        return model;
    }

}
