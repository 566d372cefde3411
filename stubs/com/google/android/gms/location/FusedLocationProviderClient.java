// Stand-in for Google Play services' fused location client: the last location comes from
// Android's LocationManager (the most recent of the GPS, network and passive providers' fixes).
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager locationManager;

    public FusedLocationProviderClient(Activity activity) {
        locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Completes with the newest known fix (the more accurate one on a tie), or with null when there is none. */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return Tasks.forException(e);
            } catch (IllegalArgumentException e) {
                continue; // provider not present on this device
            }
            if (location != null && (best == null || isBetter(location, best))) {
                best = location;
            }
        }
        return Tasks.forResult(best);
    }

    private static boolean isBetter(Location candidate, Location current) {
        if (candidate.getTime() != current.getTime()) {
            return candidate.getTime() > current.getTime();
        }
        return candidate.hasAccuracy()
                && (!current.hasAccuracy() || candidate.getAccuracy() < current.getAccuracy());
    }
}
