// Stand-in for common2, the utility library of the hpplay (Lebo) cast receiver SDK (com.hpplay.common2),
// which no Maven registry serves.
// Location updates from the platform's LocationManager (network provider, else GPS), one listener
// at a time, delivered on the main thread.
package com.hpplay.common2.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationUtil {
    private static LocationManager manager;
    private static LocationListener platformListener;

    public interface OnLocationChangeListener {
        void onLocationChanged(Location location);
    }

    /**
     * Starts updates at most every minTime ms / minDistance m. False when no provider is enabled.
     * Throws SecurityException without the location permission.
     */
    @SuppressWarnings("MissingPermission")
    public static synchronized boolean register(Context context, int minTime, int minDistance,
                                                final OnLocationChangeListener listener) {
        unregister();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || listener == null) {
            return false;
        }
        String provider;
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            return false;
        }
        Location last = lm.getLastKnownLocation(provider);
        if (last != null) {
            listener.onLocationChanged(last);
        }
        LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        lm.requestLocationUpdates(provider, minTime, minDistance, l, Looper.getMainLooper());
        manager = lm;
        platformListener = l;
        return true;
    }

    public static synchronized void unregister() {
        if (manager != null && platformListener != null) {
            manager.removeUpdates(platformListener);
        }
        manager = null;
        platformListener = null;
    }
}
