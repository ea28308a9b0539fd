/*
 * Mutable holder for one ad result: identifiers, status and error text, timing numbers, display
 * flags, animation choices, and the layout, bid and content objects. Every member is a plain field
 * with accessors and no validation or derived logic, so whoever fills it decides every value.
 * Unset object fields stay null, numbers stay 0, and flags stay false.
 */
package com.bellemex.internal.entity;

import com.bellemex.AdInfo;

public class AdRootObject 
{

    /**
     * reqId is exposed as getRequestId and setRequestId rather than under its field name. code and
     * errorText are plain text, and nothing ties them to status.
     */
    private String adId, reqId, contentType;
    private String code, errorText;
    /**
     * Kept as a String, unlike the int updateFrequency below, and nothing here parses it.
     */
    private String locationCacheUpdateFrequency;
    /**
     * Stays null until setSpeechKitInfo is called, so readers must handle null.
     */
    private SpeechKitInfo speechKitInfo = null;
    
    private AdInfo.AdType type;
    private AdInfo.AdStatus status;
    /**
     * The enter and exit types are stored apart from the fade flags below, and nothing keeps the
     * two in step.
     */
    private AdInfo.AdAnimationType inAnimation, outAnimation;
    
    private int updateFrequency, showTime;
    /**
     * All three are stored as given, and nothing here combines them, for example adReceiveTime
     * plus ttl.
     */
    private long ttl, adReceiveTime, passiveTimeMs;
    private boolean vibration, transparent, clickToContinue;
    /**
     * These are written through setShouldFadeInAnimation and setShouldFadeOutAnimation but read
     * through shouldFadeIn and shouldFadeOut.
     */
    private boolean shouldFadeInAnimation = false;
    private boolean shouldFadeOutAnimation = false;

    /**
     * Read and written as isMraidAd and setMraidAd.
     */
    private boolean isMraid = false;
    
    private AdLayoutObject adLayoutObject;
    /**
     * Held by reference, so a setter replaces the object without copying it.
     */
    private WSBidObject bidObject;
    private AdContentObject contentObject;

    public String getAdId() {
        return adId;
    }

    public AdLayoutObject getAdLayoutObject() {
        return adLayoutObject;
    }

    public long getAdReceiveTime() {
		return adReceiveTime;
	}

	public WSBidObject getBidObject() {
        return bidObject;
    }

    /**
     * Boolean getters here use the get prefix, while the MRAID and fade flags use is and should.
     */
    public boolean getClickToContinue()
    {
        return clickToContinue;
    }

    public String getCode() {
        return code;
    }

    public AdContentObject getContentObject() {
        return contentObject;
    }

    public String getContentType() {
        return contentType;
    }

    public String getErrorText() {
        return errorText;
    }

    public AdInfo.AdAnimationType getInAnimation() {
        return inAnimation;
    }

    public String getLocationCacheUpdateFrequency() {
        return locationCacheUpdateFrequency;
    }

    public AdInfo.AdAnimationType getOutAnimation() {
        return outAnimation;
    }

    public long getPassiveTimeMs() {
        return passiveTimeMs;
    }

    public String getRequestId() {
        return reqId;
    }

    public int getShowTime() {
        return showTime;
    }
    
    public SpeechKitInfo getSpeechKitInfo() {
		return speechKitInfo;
	}

    public AdInfo.AdStatus getStatus() {
        return status;
    }

    /**
     * The accessor pair for ttl is getTTL and setTTL.
     */
    public long getTTL() {
        return ttl;
    }

    public boolean getTransparent()
    {
        return transparent;
    }

    public AdInfo.AdType getType() {
        return type;
    }

    public int getUpdateFrequency() {
        return updateFrequency;
    }

    public boolean getVibration() {
        return vibration;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdLayoutObject(AdLayoutObject adLayoutObject) {
        this.adLayoutObject = adLayoutObject;
    }
    
    public void setAdReceiveTime(long adReceiveTime) {
		this.adReceiveTime = adReceiveTime;
	}

	public void setBidObject(WSBidObject bidObject) {
        this.bidObject = bidObject;
    }

    public void setClickToContinue(boolean clickToContinue)
    {
        this.clickToContinue = clickToContinue;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContentObject(AdContentObject contentObject) {
        this.contentObject = contentObject;
    }

    public void setContentType(String contentType) {
		this.contentType = contentType;
	}

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setInAnimation(AdInfo.AdAnimationType inAnimation) {
        this.inAnimation = inAnimation;
    }

    public void setLocationCacheUpdateFrequency(
			String locationCacheUpdateFrequency) {
		this.locationCacheUpdateFrequency = locationCacheUpdateFrequency;
	}
    
    public void setMraidAd(boolean is_mraid) {
        isMraid = is_mraid;
    }
    
    public boolean isMraidAd() {
        return isMraid;
    }

    public void setOutAnimation(AdInfo.AdAnimationType outAnimation) {
        this.outAnimation = outAnimation;
    }

    public void setPassiveTimeMs(long passiveTimeMs) {
        this.passiveTimeMs = passiveTimeMs;
    }

    public void setRequestId(String reqId) {
        this.reqId = reqId;
    }



    public void setShouldFadeInAnimation(boolean shouldFadeInAnimation) {
		this.shouldFadeInAnimation = shouldFadeInAnimation;
	}

    public void setShouldFadeOutAnimation(boolean shouldFadeOutAnimation) {
		this.shouldFadeOutAnimation = shouldFadeOutAnimation;
	}

	public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
	
	public void setSpeechKitInfo(SpeechKitInfo speechKitInfo) {
		this.speechKitInfo = speechKitInfo;
	}

	public void setStatus(AdInfo.AdStatus status) {
        this.status = status;
    }

    public void setTTL(long ttl) {
        this.ttl = ttl;
    }

    public void setTransparent(boolean transparent)
    {
        this.transparent = transparent;
    }

    public void setType(AdInfo.AdType type) {
        this.type = type;
    }

    public void setUpdateFrequency(int updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }
    
    public boolean shouldFadeIn() {
		return shouldFadeInAnimation;
	}
    
    public boolean shouldFadeOut() {
		return shouldFadeOutAnimation;
	}
}
