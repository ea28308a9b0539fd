/*
 * Child view in the Wisper UI tree: it extends the root view with a link to its parent and is
 * registered as "wisp.ui.View" with the root properties plus "parent". Changing the parent through
 * setSuperView sends a "parent" event for this instance and tells the previous parent to drop this
 * view from its children list and announce that change.
 */
package com.bellemex.adframework.ui;

import com.bellemex.wisper.classrepresentation.WisperClassModel;
import com.bellemex.wisper.classrepresentation.WisperInstanceModel;
import com.bellemex.wisper.classrepresentation.WisperMethod;
import com.bellemex.wisper.classrepresentation.WisperParameterType;
import com.bellemex.wisper.classrepresentation.WisperProperty;
import com.bellemex.wisper.classrepresentation.WisperPropertyAccess;
import com.bellemex.wisper.messagetype.Event;
import com.bellemex.wisper.messagetype.RPCEventBuilder;

public class WisperView extends WisperRootView {

    /**
     * The current parent; null while the view is detached.
     */
    private WisperRootView superView;

    public static WisperClassModel registerRpcClass() {

        WisperClassModel wisperClassModel = new WisperClassModel(WisperView.class, "wisp.ui.View");

        wisperClassModel.addProperty(new WisperProperty("frame", WisperPropertyAccess.READ_WRITE, "setFrame", WisperParameterType.HASHMAP));
        wisperClassModel.addProperty(new WisperProperty("children", WisperPropertyAccess.READ_WRITE, "setSubViewReferences", WisperParameterType.ARRAY));
        wisperClassModel.addProperty(new WisperProperty("parent", WisperPropertyAccess.READ_ONLY, "setSuperView", WisperParameterType.INSTANCE));
        wisperClassModel.addProperty(new WisperProperty("opacity", WisperPropertyAccess.READ_WRITE, "setOpacity", WisperParameterType.NUMBER));
        wisperClassModel.addProperty(new WisperProperty("userInteractionEnabled", WisperPropertyAccess.READ_WRITE, "setUserInteractionEnabled", WisperParameterType.BOOLEAN));
        wisperClassModel.addProperty(new WisperProperty("color", WisperPropertyAccess.READ_WRITE, "setColor", WisperParameterType.HASHMAP));
        wisperClassModel.addInstanceMethod(new WisperMethod("getAbsolutePosition", "getAbsolutePosition"));
        wisperClassModel.addInstanceMethod(new WisperMethod("screenshot", "captureScreenShot", WisperParameterType.NUMBER, WisperParameterType.NUMBER));

        return wisperClassModel;
    }


    /**
     * Replaces the root version, so this view only detaches from its parent, notifying the old
     * one; its own children list is neither cleared nor announced here.
     */
    public void destruct() {
        setSuperView(null);
    }

    public WisperRootView getSuperView() {
        return superView;
    }

    /**
     * The "parent" event carries the new parent's identifier, or null when detaching; the old
     * parent is told before the field changes, because it must still be the value read here. Both
     * this view and a non-null new parent must be known to the controller.
     */
    public void setSuperView(WisperRootView view) {
        WisperInstanceModel selfModel = remoteObjectController.getWisperClassInstance(this);
        Event superViewChangedEvent = new RPCEventBuilder().withName("parent").withMethodName(selfModel.getWisperClassModel().getMapName()).withInstanceIdentifier(selfModel.getInstanceIdentifier()).withValue(view == null ? null : remoteObjectController.getWisperClassInstance(view).getInstanceIdentifier()).buildInstanceEvent();
        remoteObjectController.sendMessage(superViewChangedEvent);
        if (superView != null) {
            superView.sendChildChangedParentEvent(this, view);
        }
        this.superView = view;
    }

}
