// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Keeps the latest location in the LocationManager it belongs to.
package com.hpplay.sdk.sink.util;

import android.location.Location;

import com.hpplay.common2.utils.LocationUtil;

class LocationChangeListener implements LocationUtil.OnLocationChangeListener {
    private final LocationManager manager;

    LocationChangeListener(LocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationChanged(Location location) {
        manager.location = location;
    }
}
