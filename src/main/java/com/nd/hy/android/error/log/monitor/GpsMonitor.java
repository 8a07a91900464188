package com.nd.hy.android.error.log.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Follows the device location (network provider, at most once a minute) so an error record can say
 * where it happened. Without the location permission it stays silent.
 */
public final class GpsMonitor implements LocationListener {

    private static final GpsMonitor INSTANCE = new GpsMonitor();
    private static final long MIN_TIME_MS = 60 * 1000;

    private LocationManager mLocationManager;
    private Location mLocation;

    private GpsMonitor() {
    }

    public static GpsMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void startMonitor() {
        if (mLocationManager == null) {
            return;
        }
        try {
            mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, 0, this,
                    Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: no location
        }
    }

    public void stopMonitor() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    /** @return "latitude,longitude" of the last known location, or null */
    public String getLocation() {
        Location l = mLocation;
        return l == null ? null : l.getLatitude() + "," + l.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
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
}
