// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The SDK's business-plugin holder. iBPI is the loaded business plugin; this stand-in loads none,
// so it stays null (callers treat that as "SDK not initialised") unless a test sets one.
package com.hpplay.sdk.sink.business;

public class LelinkManager {
    private static final LelinkManager INSTANCE = new LelinkManager();

    public volatile BusinessPlugin iBPI;

    private LelinkManager() {
    }

    public static LelinkManager getInstance() {
        return INSTANCE;
    }

    /** The business plugin's option interface. */
    public interface BusinessPlugin {
        Object getOption(int key);
    }
}
