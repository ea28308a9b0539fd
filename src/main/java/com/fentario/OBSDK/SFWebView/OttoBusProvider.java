package com.fentario.OBSDK.SFWebView;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Singleton to provide the event bus class for Otto
 */

public class OttoBusProvider {
    /**
     * ThreadEnforcer.ANY lets events be posted and handlers registered from any thread.
     */
    public static Bus BUS = new Bus(ThreadEnforcer.ANY);

    private OttoBusProvider() {}

    public static Bus getInstance() {
        return BUS;
    }
}
