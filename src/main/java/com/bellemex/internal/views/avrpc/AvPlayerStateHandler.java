/*
 * Relays player lifecycle events to an optional AdMediaEventListener, tagged with the AdSpace, and
 * opens or closes the ad media session around them. The session starts before the starting event
 * is passed on. Completion and stop are passed on first, and each of them then finishes the
 * session. The listener can be set or replaced at any time; with none set, only the session
 * handler is called.
 */
package com.bellemex.internal.views.avrpc;

import com.bellemex.AdSpace;
import com.bellemex.adspace.handlers.AdMediaSessionHandler;
import com.bellemex.adspace.models.MediaType;
import com.bellemex.interfaces.AdMediaEventListener;
import com.bellemex.internal.interfaces.AvPlayerStateListener;

public class AvPlayerStateHandler implements AvPlayerStateListener {

    private AdMediaEventListener adEventListener;
    private AdSpace adSpace;
    private AdMediaSessionHandler adMediaSessionHandler;

    public AvPlayerStateHandler(AdSpace adSpace,  AdMediaSessionHandler adMediaSessionHandler) {
        this.adSpace = adSpace;
        this.adMediaSessionHandler = adMediaSessionHandler;
    }

    @Override
    public void onMediaCompleted(MediaType mediaType) {
        if (adEventListener != null) {
            adEventListener.onMediaCompleted(adSpace, mediaType);
        }
        adMediaSessionHandler.finishMediaSession();
    }

    @Override
    public void onMediaStarting(MediaType mediaType) {
        adMediaSessionHandler.startMediaSession();
        if (adEventListener != null) {
            adEventListener.onMediaStarting(adSpace, mediaType);
        }
    }

    @Override
    public void onMediaStopped(MediaType mediaType) {
        if (adEventListener != null) {
            adEventListener.onMediaStopped(adSpace, mediaType);
        }
        adMediaSessionHandler.finishMediaSession();
    }

    public void setAdMediaEventListener(AdMediaEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }
}
