/*
 * Holds the state of one ad space: its HTML, dimensions, frame, animation, behaviour, device info,
 * location, auto-play media, run state, a log of WSExceptions and the AdManager built for it. The
 * constructor sets defaults (empty HTML, DESTROY end action, READY run state). initialize then
 * creates the device info, a zero frame, the manager and the exception log. setAdBehaviour must
 * come before initialize, which reads the behaviour's regulated-mode flag. initialize must come
 * before addExceptionLog, because it creates the list that method appends to.
 */
package com.bellemex.adspace;

import android.content.Context;
import android.location.Location;

import com.bellemex.AdInfo;
import com.bellemex.adspace.helpers.SidHelper;
import com.bellemex.adspace.models.AdBehaviour;
import com.bellemex.adspace.models.AdEndAction;
import com.bellemex.adspace.models.AdSpaceFrame;
import com.bellemex.adspace.models.RunTaskState;
import com.bellemex.exception.WSException;
import com.bellemex.internal.device.DeviceInfo;
import com.bellemex.internal.entity.AVMediaObject;
import com.bellemex.internal.entity.AdAnimationObject;
import com.bellemex.internal.entity.AdDimensionObject;
import com.bellemex.internal.managers.AdManager;

import java.util.ArrayList;
import java.util.List;

public class AdSpaceModel {
    private AdDimensionObject adDimension;
    private AdEndAction defaultAdEndAction;
    private List<WSException> exceptionLogHolder;
    private AdInfo currentAdInfo;
    private AdBehaviour adBehaviour;
    private AdAnimationObject adAnimation;
    private AdManager adManager;
    private AdSpaceFrame frame;
    private SidHelper sidHelper;
    private DeviceInfo deviceInfo;
    private String adHtml;
    private Location userCurrentLocation;
    private AVMediaObject autoPlayMedia;
    private RunTaskState adSpaceRunTaskState;
    private boolean autoUpdate;

    public int PARENT_VIEW_SWITCHER_ID = 150001;

    /**
     * Protected, so instances come only from subclasses or classes in this package. Fields not set
     * here start as null.
     */
    protected AdSpaceModel() {
        this.adAnimation = null;
        this.adHtml = "";
        // Ads end with DESTROY until setDefaultAdEndAction changes it.
        this.defaultAdEndAction = AdEndAction.DESTROY;
        this.adSpaceRunTaskState = RunTaskState.READY;
    }

    /**
     * Copies the behaviour's regulated-mode flag into the new DeviceInfo, so adBehaviour must not
     * be null here. The frame starts at (0,0,0,0) until setFrame supplies real bounds.
     */
    public void initialize(Context context, AdSpaceController controller) {
        this.deviceInfo = new DeviceInfo(context);
        this.deviceInfo.setRegulatedMode(adBehaviour.isRegulatedModeEnabled());
        this.frame = new AdSpaceFrame(0,0,0,0);
        this.adManager = new AdManager(context,controller);
        this.exceptionLogHolder = new ArrayList<WSException>();
    }

    public String getAdHtml() {
        return adHtml;
    }

    public void setAdHtml(String adHtml) {
        this.adHtml = adHtml;
    }

    public AdInfo getCurrentAdInfo() {
        return currentAdInfo;
    }

    public void setCurrentAdInfo(AdInfo currentAdInfo) {
        this.currentAdInfo = currentAdInfo;
    }

    public AdDimensionObject getAdDimension() {
        return adDimension;
    }

    public void setAdDimension(AdDimensionObject adDimension) {
        this.adDimension = adDimension;
    }

    /**
     * Returns the list held by the model itself, so changes a caller makes to it change the
     * model's log.
     */
    public List<WSException> getExceptionLogHolder() {
        return exceptionLogHolder;
    }

    /**
     * Replaces the log; later addExceptionLog calls append to the list passed here.
     */
    public void setExceptionLogHolder(List<WSException> exceptionLogHolder) {
        this.exceptionLogHolder = exceptionLogHolder;
    }

    public void addExceptionLog(WSException exceptionLog) {
        this.exceptionLogHolder.add(exceptionLog);
    }

    public AdSpaceFrame getFrame() {
        return frame;
    }

    public void setFrame(AdSpaceFrame frame) {
        this.frame = frame;
    }

    public AdAnimationObject getAdAnimation() {
        return adAnimation;
    }

    public void setAdAnimation(AdAnimationObject adAnimation) {
        this.adAnimation = adAnimation;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
    }

    public AdBehaviour getAdBehaviour() {
        return adBehaviour;
    }

    public void setAdBehaviour(AdBehaviour adBehaviour) {
        this.adBehaviour = adBehaviour;
    }

    public AdEndAction getDefaultAdEndAction() {
        return defaultAdEndAction;
    }

    public void setDefaultAdEndAction(AdEndAction defaultAdEndAction) {
        this.defaultAdEndAction = defaultAdEndAction;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Delegates to the SidHelper, which must have been set through setSidHelper first.
     */
    public String getSid() {
        return sidHelper.getSid();
    }

    public SidHelper getSidHelper() {
        return sidHelper;
    }

    public void setSidHelper(SidHelper sidHelper) {
        this.sidHelper = sidHelper;
    }

    public Location getUserCurrentLocation() {
        return userCurrentLocation;
    }

    public void setUserCurrentLocation(Location userCurrentLocation) {
        this.userCurrentLocation = userCurrentLocation;
    }

    public AVMediaObject getAutoPlayMedia() {
        return autoPlayMedia;
    }

    public void setAutoPlayMedia(AVMediaObject autoPlayMedia) {
        this.autoPlayMedia = autoPlayMedia;
    }

    public RunTaskState getAdSpaceRunTaskState() {
        return adSpaceRunTaskState;
    }

    public void setAdSpaceRunTaskState(RunTaskState adSpaceRunTaskState) {
        this.adSpaceRunTaskState = adSpaceRunTaskState;
    }

    /**
     * Unlike setUserCurrentLocation, this ignores a null argument and keeps the previous location.
     */
    public void setCoordinates(Location coordinates) {
        if (coordinates != null)
            this.userCurrentLocation = coordinates;
    }

    /**
     * True once setAutoPlayMedia has been given a non-null object.
     */
    public boolean hasAutoPlayMedia() {
        return getAutoPlayMedia() != null;
    }
}
