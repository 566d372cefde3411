/*
 * Reads the last known location without asking for a fresh fix, first from the best enabled
 * provider and then from GPS.
 */
package com.evbetro.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class GpsTrackerCriteria {
    private final LocationManager locationManager;

    public GpsTrackerCriteria(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        // Passing true considers only enabled providers; the result is null when none is enabled.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        try {
            Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
            // Falls back to GPS when the best provider has no stored fix.
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // Without location permission, this returns null, the same as having no known
            // location.
            return null;
        }
    }
}
