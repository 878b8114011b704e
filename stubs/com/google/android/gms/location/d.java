package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the fused location services, whose Play-services host isn't here: each call hands
 * on to the platform's LocationManager (last known fix, updates, removal).
 */
public class d {

    /** The API a client is built with. */
    public static final Object a = "LocationServices.API";

    public static final FusedApi b = new FusedApi();

    public static class FusedApi {
        private final Map<c, LocationListener> listeners = new HashMap<c, LocationListener>();

        private static LocationManager manager(com.google.android.gms.common.api.d client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        /** The newest last known fix of any provider, or null. */
        public Location a(com.google.android.gms.common.api.d client) {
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
        public void a(com.google.android.gms.common.api.d client, LocationRequest request, final c listener) {
            LocationListener forward = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.a(location);
                }
            };
            listeners.put(listener, forward);
            LocationManager manager = manager(client);
            for (String provider : manager.getProviders(true))
                manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
        }

        /** Removes the updates of a listener. */
        public void a(com.google.android.gms.common.api.d client, c listener) {
            LocationListener forward = listeners.remove(listener);
            if (forward != null)
                manager(client).removeUpdates(forward);
        }
    }
}
