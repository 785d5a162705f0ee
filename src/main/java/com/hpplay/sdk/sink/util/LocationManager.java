/*
 * Registers a location listener through LocationUtil with a 10-second, 10-metre update threshold
 * and tracks whether registration is active. The listener is built with this instance, and the
 * package-visible location field is what getLocation returns.
 */
package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.location.Location;

import com.hpplay.common2.utils.LocationUtil;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

public class LocationManager {
    private final String tag = "LocationManager";
    Location location;
    private Context context;
    private int minTime = 10 * 1000;
    private int minDistance = 10;
    private boolean started = false;
    private LocationUtil.OnLocationChangeListener listener = new LocationChangeListener(this);

    public LocationManager(Context context) {
        this.context = context;
    }

    /**
     * Restarting stops any active registration first; an exception or a false result from register
     * leaves started false.
     */
    public void startLocate() {
        if (started) {
            stopLocate();
        }
        boolean registerSuccess = false;
        try {
            registerSuccess = LocationUtil.register(context, minTime, minDistance, listener);
        } catch (Exception e) {
            SinkLog.w(tag, "startLocate exception " + e);
        }

        if (!registerSuccess) {
            SinkLog.w(tag, "unSupport");
            started = false;
        } else {
            started = true;
        }
    }

    /**
     * Unregisters only while started, so repeated calls do nothing.
     */
    public void stopLocate() {
        if (started) {
            started = false;
            LocationUtil.unregister();
        }
    }

    public Location getLocation() {
        // Null until a location has been stored.
        return location;
    }
}
