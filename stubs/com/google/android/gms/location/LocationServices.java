package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the fused location services, whose Play-services host isn't here: each call hands
 * on to the platform's LocationManager (last known fix, updates, removal).
 */
public class LocationServices {

    /** The API a client is built with. */
    public static final Object API = "LocationServices.API";

    public static final FusedApi FusedLocationApi = new FusedApi();

    public static class FusedApi {
        private final Map<LocationListener, android.location.LocationListener> listeners =
                new HashMap<LocationListener, android.location.LocationListener>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        /** The newest last known fix of any provider, or null. */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime()))
                    newest = location;
            }
            return newest;
        }

        /** Requests updates from every enabled provider. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            android.location.LocationListener forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            listeners.put(listener, forward);
            LocationManager manager = manager(client);
            for (String provider : manager.getProviders(true))
                manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
        }

        /** Removes the updates of a listener. */
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = listeners.remove(listener);
            if (forward != null)
                manager(client).removeUpdates(forward);
        }
    }
}
