/*
 * Backs the remote "wisp.ui.RootView" with an Android ViewGroup: the remote side sets frame,
 * children, color, opacity and the interaction flag through the registered setters, and the class
 * mirrors frame, color and children onto the native view. Children are kept as an array of
 * instance identifiers in subViewReferences, turned into WisperView objects through the
 * RemoteObjectController, and changes to that list are reported back as "children" instance
 * events. setRemoteObjectController has to run first, because it supplies the controller and the
 * Context and creates a default FrameLayout. Frame and children updates are posted to the main
 * looper, so they apply later than the setter call returns.
 */
package com.bellemex.adframework.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bellemex.wisper.base.Wisper;
import com.bellemex.wisper.classrepresentation.WisperClassModel;
import com.bellemex.wisper.classrepresentation.WisperInstanceModel;
import com.bellemex.wisper.classrepresentation.WisperMethod;
import com.bellemex.wisper.classrepresentation.WisperParameterType;
import com.bellemex.wisper.classrepresentation.WisperProperty;
import com.bellemex.wisper.classrepresentation.WisperPropertyAccess;
import com.bellemex.wisper.controller.RemoteObjectController;
import com.bellemex.wisper.messagetype.Event;
import com.bellemex.wisper.messagetype.RPCEventBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class WisperRootView implements Wisper {

    protected ViewGroup view;
    private Number opacity;
    private WisperColor color;
    private boolean userInteractionEnabled;
    /**
     * Identifiers of the child instances, in order; starting empty means the first children update
     * has nothing to detach.
     */
    protected Object[] subViewReferences = new Object[0];
    protected ArrayList<WisperView> subViews;
    protected RemoteObjectController remoteObjectController;
    protected Context context;
    /**
     * Last frame set remotely; stays null until setFrame's posted task has run.
     */
    private Rect viewFrame;

    /**
     * Reads the view's position in window coordinates through a two-element array filled by
     * getLocationInWindow.
     */
    public HashMap<String, Number> getAbsolutePosition() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        HashMap<String, Number> map = new HashMap<String, Number>();
        map.put("x", location[0]);
        map.put("y", location[1]);
        return map;
    }

    public HashMap<String, Object> captureScreenShot(Number scale, Number opacity) {
        return null;
    }

    public Number getOpacity() {
        return opacity;
    }

    /**
     * Posts to a Handler on the context's main looper, so the task always runs later, even when
     * called from the main thread; needs context to be set.
     */
    protected void runOnMainLooper(Runnable runnable) {
        Looper mainLooper = context.getMainLooper();
        Handler handler = new Handler(mainLooper);
        handler.post(runnable);
    }

    /**
     * Called by a child WisperView whose parent changes: rebuilds the identifier array without
     * that child and announces the new "children" list. For example references a, b, c with b
     * leaving become a, c.
     */
    public void sendChildChangedParentEvent(WisperView element, WisperRootView newValue) {

        ArrayList<WisperView> oldSubViews = fetchSubViewInstances(this.subViewReferences);
        oldSubViews.remove(element);

        Object[] newArray = new Object[oldSubViews.size()];
        for (int i = 0; i < newArray.length; i++) {
            // A null entry leaves a null slot in the new array.
            if(oldSubViews.get(i) == null) {
                continue;
            }
            WisperInstanceModel model = remoteObjectController.getWisperClassInstance(oldSubViews.get(i));
            newArray[i] = model.getInstanceIdentifier();
        }

        subViewReferences = newArray;

        // The event is addressed to this instance by its class map name and its instance
        // identifier.
        WisperInstanceModel selfModel = remoteObjectController.getWisperClassInstance(this);
        String mapName = selfModel.getWisperClassModel().getMapName();
        String tag = selfModel.getInstanceIdentifier();
        Event subViewsChangedEvent = new RPCEventBuilder().withMethodName(mapName).withInstanceIdentifier(tag).withName("children").withValue(getSubViewReferences()).buildInstanceEvent();

        remoteObjectController.sendMessage(subViewsChangedEvent);

    }

    /**
     * Empties the children list and announces it; the native subviews are not removed here.
     */
    public void destruct() {
        subViewReferences = new Object[]{};

        WisperInstanceModel selfModel = remoteObjectController.getWisperClassInstance(this);
        String mapName = selfModel.getWisperClassModel().getMapName();
        String tag = selfModel.getInstanceIdentifier();
        Event subViewsChangedEvent = new RPCEventBuilder().withMethodName(mapName).withInstanceIdentifier(tag).withName("children").withValue(subViewReferences).buildInstanceEvent();

        remoteObjectController.sendMessage(subViewsChangedEvent);
    }

    private void addWisperSubviews(ArrayList<WisperView> subViews) {
        for (WisperView subView : subViews) {
            View view = subView.getView();
            // A view that already has a parent is detached first, since Android refuses to add a
            // view that has a parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // setSuperView also sends the child's "parent" event.
            subView.setSuperView(this);
            this.view.addView(view);
        }
    }

    private void removeWisperSubviews(ArrayList<WisperView> subViews) {
        for (WisperView subView : subViews) {
            // For a WisperView child, setSuperView(null) calls back sendChildChangedParentEvent on
            // this view, which shrinks subViewReferences and sends a "children" event for every
            // child removed.
            this.view.removeView(subView.getView());
            subView.setSuperView(null);
        }
    }

    /**
     * Resolves each identifier through the controller; every entry must be a String naming a
     * WisperView instance or the casts fail.
     */
    private ArrayList<WisperView> fetchSubViewInstances(Object[] referenceArray) {
        ArrayList<WisperView> subViews = new ArrayList<WisperView>();
        for (Object ref : referenceArray) {
            WisperView subView = (WisperView) remoteObjectController.getWisperClassInstance((String) ref).getInstance();
            subViews.add(subView);
        }
        return subViews;
    }

    /**
     * Returns the stored frame, not the view's measured bounds: a frame set to x 10, y 20, width
     * 100, height 50 is stored as Rect(10, 20, 110, 70) and comes back as the same four values.
     */
    public HashMap getFrame() {
        if (viewFrame == null) {
            return null;
        }

        HashMap map = new HashMap();
        map.put("x", viewFrame.left);
        map.put("y", viewFrame.top);
        map.put("height", viewFrame.height());
        map.put("width", viewFrame.width());
        return map;
    }


    public Object[] getSubViewReferences() {
        return subViewReferences;
    }

    protected ArrayList<WisperView> getSubViews() {
        return subViews;
    }

    public boolean getUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    /**
     * Unlike frame and children, the color is applied on the calling thread, not posted to the
     * main looper.
     */
    public void setColor(HashMap<String, Number> rgba) {
        this.color = new WisperColor(rgba);
        view.setBackgroundColor(color.toColor());
    }

    public WisperColor getColor() {
        return this.color;
    }

    /**
     * The map must hold numeric width, height, x and y; they are read only when the posted task
     * runs.
     */
    public void setFrame(final HashMap map) {

        runOnMainLooper(new Runnable() {
            public void run() {
                WindowManager windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidthPixels = size.x;
                int screenHeight = size.y;

                // The display size is only logged; it does not affect the layout.
                System.out.println("Display : " + screenWidthPixels + " , " + screenHeight);

                int width = ((Number) map.get("width")).intValue();
                int height = ((Number) map.get("height")).intValue();
                int x = ((Number) map.get("x")).intValue();
                int y = ((Number) map.get("y")).intValue();

                viewFrame = new Rect(x, y, x + width, y + height);

                synchronized (this) {
                    // The layout params class follows the parent: a FrameLayout parent gets
                    // FrameLayout params, any other parent or none gets RelativeLayout params; in
                    // both cases the position is applied as a translation, not as margins.
                    if (view.getParent() instanceof FrameLayout) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                        view.setLayoutParams(layoutParams);
                        view.setTranslationX(x);
                        view.setTranslationY(y);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                        view.setLayoutParams(layoutParams);
                        view.setTranslationX(x);
                        view.setTranslationY(y);
                    }
                }
            }
        });
    }

    public void setOpacity(Number opacity) {
        this.opacity = opacity;
    }

    /**
     * The Context comes from the controller's "context" extra; a default FrameLayout is made only
     * when no view has been set, so a view given earlier through setView is kept.
     */
    public void setRemoteObjectController(RemoteObjectController controller) {
        remoteObjectController = controller;
        context = (Context) controller.getExtra("context");
        if (view == null) {
            view = new FrameLayout(context);
        }
    }

    /**
     * A null array is ignored; otherwise the main-thread task detaches every current child (each
     * detach also sends a "children" event) and then attaches the children named by the new array.
     */
    public void setSubViewReferences(final Object[] referenceArray) {
        if (referenceArray == null) return;

        runOnMainLooper(new Runnable() {
            public void run() {
                ArrayList<WisperView> subviews = fetchSubViewInstances(subViewReferences);
                removeWisperSubviews(subviews);
                subViewReferences = referenceArray;
                ArrayList<WisperView> newSubViews = fetchSubViewInstances(subViewReferences);
                addWisperSubviews(newSubViews);
            }
        });
    }

    public void setUserInteractionEnabled(boolean userInteractionEnabled) {
        this.userInteractionEnabled = userInteractionEnabled;
    }

    public void setView(ViewGroup view) {
        this.view = view;
    }

    public ViewGroup getView() {
        return view;
    }

    /**
     * Describes the root view under the remote name "wisp.ui.RootView"; "screenshot" maps to
     * captureScreenShot with two numeric arguments.
     */
    public static WisperClassModel registerRpcClass() {

        WisperClassModel wisperClassModel = new WisperClassModel(WisperRootView.class, "wisp.ui.RootView");

        wisperClassModel.addProperty(new WisperProperty("frame", WisperPropertyAccess.READ_WRITE, "setFrame", WisperParameterType.HASHMAP));
        wisperClassModel.addProperty(new WisperProperty("children", WisperPropertyAccess.READ_WRITE, "setSubViewReferences", WisperParameterType.ARRAY));
        wisperClassModel.addProperty(new WisperProperty("opacity", WisperPropertyAccess.READ_WRITE, "setOpacity", WisperParameterType.NUMBER));
        wisperClassModel.addProperty(new WisperProperty("userInteractionEnabled", WisperPropertyAccess.READ_WRITE, "setUserInteractionEnabled", WisperParameterType.BOOLEAN));
        wisperClassModel.addProperty(new WisperProperty("color", WisperPropertyAccess.READ_WRITE, "setColor", WisperParameterType.HASHMAP));
        wisperClassModel.addInstanceMethod(new WisperMethod("getAbsolutePosition", "getAbsolutePosition"));
        wisperClassModel.addInstanceMethod(new WisperMethod("screenshot", "captureScreenShot", WisperParameterType.NUMBER, WisperParameterType.NUMBER));

        return wisperClassModel;
    }


    /**
     * Class to encapsulate all color functionality
     */
    private class WisperColor {
        /**
         * Components are expected in the range 0 to 1; a missing key makes the constructor throw a
         * NullPointerException on unboxing.
         */
        float r, g, b, a;

        public WisperColor(HashMap<String, Number> rgba) {
            this.r = rgba.get("r").floatValue();
            this.g = rgba.get("g").floatValue();
            this.b = rgba.get("b").floatValue();
            this.a = rgba.get("a").floatValue();
        }

        /**
         * Each component is scaled to 0 to 255 and rounded: r 1, g 0.5, b 0, a 1 gives argb(255,
         * 255, 128, 0).
         */
        public int toColor() {
            return Color.argb(Math.round(this.a * 255), Math.round(this.r * 255), Math.round(this.g * 255), Math.round(this.b * 255));
        }
    }
}
