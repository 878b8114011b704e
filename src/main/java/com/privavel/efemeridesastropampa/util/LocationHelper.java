/*
 * Gets the device location through the Google Play services fused provider and hands each fix to a
 * LocationCallback. connect starts the client; when onConnected runs, the cached last location is
 * delivered at once, or, if none is cached, periodic updates are requested and each arrives
 * through onLocationChanged. disconnect stops updates and the client. A failed connection with a
 * resolution starts that resolution when the context is an Activity, otherwise its error code is
 * logged, and isLocationEnabled checks the device setting without using the client.
 */
package com.privavel.efemeridesastropampa.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Receives every location, whether cached at connect time or from later updates; it is called
     * without a null check, so it must not be null.
     */
    private LocationCallback callback;

    public interface LocationCallback {
        public void onLocation(Location location);
    }

    private GoogleApiClient apiClient;
    /**
     * Most recent location from an update; only onLocationChanged writes it.
     */
    private Location lastLocation;
    private LocationRequest locationRequest;
    private Context context;

    public final static String TAG = LocationHelper.class.getSimpleName();

    public LocationHelper(Context context, LocationCallback callback) {
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        this.callback = callback;

        // Updates are wanted every 10 s and accepted as often as every 5 s, since the intervals
        // are in milliseconds.
        locationRequest = LocationRequest.create()
                .setPriority(102).setInterval(10000L)
                .setFastestInterval(5000L);

        // Kept so a failed connection can start its resolution when the context is an Activity.
        this.context = context;
    }// LocationHelper

    public void connect() {
        apiClient.connect();
    }// connect

    /**
     * Updates are removed before the client disconnects, and only while connected. A client that
     * is still connecting is disconnected too, so it never connects after this call.
     */
    public void disconnect() {
        if (apiClient.isConnected()) {
            Log.i(TAG, "Location services disconnected");
            removeLocationUpdates();
        }// if
        apiClient.disconnect();
    }// disconnect

    public boolean isConnected() {
        return apiClient.isConnected();
    }// isConnected

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "Location Changed: " + location.toString());
        lastLocation = location;
        callback.onLocation(location);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "Location services connected.");

        Location location = getLastKnownLocation();

        // Updates are requested only when nothing is cached, so with a cached fix the callback is
        // called once and no further locations arrive.
        if (location == null)
            requestLocationUpdates();
        else {
            Log.i(TAG, "Last known location: " + location.toString());
            callback.onLocation(location);
        }// if
    }

    public void requestLocationUpdates() {
        // Needs a connected client; onConnected calls it at that point, and any other caller
        // should check isConnected first.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        Log.i(TAG, "Requesting Location Updates...");
    }// requestLocationUpdates

    protected void removeLocationUpdates() {
        // disconnect calls this only while the client is connected.
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }// removeLocationUpdates

    public Location getLastKnownLocation() {
        // May return null when no fix is cached; onConnected relies on that.
        return LocationServices.FusedLocationApi.getLastLocation(apiClient);
    }


    @Override
    public void onConnectionSuspended(int i) {
        // Only logs; updates are not requested again here.
        Log.i(TAG, "Location services suspended. Please reconnect.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution() && (context instanceof Activity)) {
            try {
                // The Activity's onActivityResult receives the resolution outcome under this
                // request code.
                int RESOLUTION_REQUEST = 9000;
                connectionResult.startResolutionForResult((Activity) context, RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the stack trace is printed and nothing
                // is retried.
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    public static boolean isLocationEnabled(Context context) {
        // Stays 0 if the setting is missing, and 0 is LOCATION_MODE_OFF, so a missing setting
        // reads as disabled.
        int locationMode = 0;
        boolean isEnabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            isEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before KitKat the list of allowed providers is read; null or empty means no provider
            // is on.
            isEnabled = !TextUtils.isEmpty(locationProviders);
        }

        return isEnabled;
    }// isLocationEnabled
}
