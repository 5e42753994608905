/*
 * Started service that subscribes itself to the GPS and network providers, whichever are enabled,
 * and copies each fix into the shared Variables.latitude and longitude strings for other code to
 * read. It seeds those values from each provider's last known fix at start and unsubscribes on
 * destroy.
 */
package com.ixvonor.Hippy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ixvonor.Hippy.SimpleClasses.Variables;

/**
 * Keeps Variables.latitude / longitude set from the GPS and network providers while it runs.
 */
public class LocationMonitoringService extends Service implements LocationListener {

    LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // At most one update per 60000 ms (one minute), and only after 10 metres of
                    // movement.
                    locationManager.requestLocationUpdates(provider, 60000, 10, this);
                    // Gives a value at once instead of waiting for the first update; with both
                    // providers enabled, the network fix is read second and wins.
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        onLocationChanged(location);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Variables.latitude = String.valueOf(location.getLatitude());
        Variables.longitude = String.valueOf(location.getLongitude());
        Log.d("location", Variables.latitude + "," + Variables.longitude);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
