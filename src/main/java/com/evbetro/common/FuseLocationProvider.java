/*
 * Publishes GPS fixes as LiveData. While the provider has active observers, it requests GPS
 * updates and stores each fix as its value. getLocation returns the latest fix, or the last known
 * location from GpsTrackerCriteria when no fix has arrived. Each constructor call stores the new
 * object in a static field, which getInstance returns.
 */
package com.evbetro.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.lifecycle.LiveData;

public class FuseLocationProvider extends LiveData<Location> implements LocationListener {
    private static FuseLocationProvider instance;
    private final GpsTrackerCriteria gpsTrackerCriteria;
    private final LocationManager locationManager;

    public FuseLocationProvider(Context context) {
        gpsTrackerCriteria = new GpsTrackerCriteria(context);
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        instance = this;
    }

    public static FuseLocationProvider getInstance(Context context) {
        // Returns the stored object if there is one; otherwise it constructs a new one, and that
        // constructor sets the static field itself.
        return instance != null ? instance : new FuseLocationProvider(context);
    }

    public Location getLocation() {
        // Returns null only when no fix has been observed and no provider has a last known
        // location.
        return getValue() != null ? getValue() : gpsTrackerCriteria.getLocation();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onActive() {
        try {
            // Asks for updates at least 10000 ms and 10 m apart, delivered on the main looper, so
            // onLocationChanged can call setValue.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without a location permission the last known location is all there is.
        }
    }

    @Override
    protected void onInactive() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Runs on the main looper, so setValue is allowed and observers are notified right away.
        setValue(location);
    }
}
