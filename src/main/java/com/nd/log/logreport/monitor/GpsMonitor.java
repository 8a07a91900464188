package com.nd.log.logreport.monitor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Process-wide singleton that keeps the last known device location for reports. Like the other
 * monitors it is fed once started; until then, or without the location permission, there is no
 * location.
 */
public class GpsMonitor implements LocationListener {
    private static final long MIN_TIME_MS = 60 * 1000;
    private static GpsMonitor sGpsMonitor;
    private LocationManager locationManager;
    private Location location;
    private boolean isMonitorStart;

    public static GpsMonitor getInstance() {
        if (sGpsMonitor == null) {
            sGpsMonitor = new GpsMonitor();
        }
        return sGpsMonitor;
    }

    private GpsMonitor() {

    }

    /**
     * Takes the last known network location at once, then follows updates at most once a minute.
     */
    public void startMonitior(Context context) {
        if (!isMonitorStart) {
            try {
                locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, 0, this, Looper.getMainLooper());
            } catch (Exception e) {
                e.printStackTrace();
            }
            isMonitorStart = true;
        }
    }

    public void stopMonitior(Context context) {
        isMonitorStart = false;
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "latitude,longitude", or null when no location is known.
     */
    public String getLocation() {
        Location l = location;
        return l == null ? null : l.getLatitude() + "," + l.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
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
