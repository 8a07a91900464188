/*
 * Obtains one location fix and hands it to a LocationResult callback. getLocation registers
 * listeners on whichever of the GPS and network providers are enabled and schedules a Timer task.
 * The first fix from either listener cancels the timer, delivers that fix and removes both
 * listeners. If no fix arrives within ten seconds, GetLastLocation removes the listeners and falls
 * back to the newest last known location, or null. The listeners, timer and provider flags are
 * instance fields that each getLocation call overwrites.
 */
package com.nd.smartcan.appfactory.js;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于 GPS 模块 JS 接口实现相关
 *
 */
public class LocationHelper  {
    private LocationManager mLocationManager;
    private Context mContext;
    private LocationResult locationResult;
    /**
     * Set by getLocation and read again by GetLastLocation to choose which providers to ask for a
     * cached fix.
     */
    private boolean gps_enabled=false;
    private boolean network_enabled=false;
    /**
     * Pending fallback task, cancelled by whichever listener delivers first.
     */
    private Timer timer1;
    /**
     * Returns true only when a provider is enabled and a location permission is held; on false,
     * nothing is registered and the callback is never invoked. Call it on a thread with a Looper,
     * because requestLocationUpdates without one uses the caller's Looper.
     */
    public boolean getLocation(Context context, LocationResult result){

        this.mContext = context;
        this.locationResult = result;
        if(mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // isProviderEnabled throws IllegalArgumentException for an unknown provider, and the flag
        // then keeps its previous value (false on a fresh helper).
        try {
            gps_enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (IllegalArgumentException e){
            Log.w("MyLocation", "GPS provider 为 null");
        }
        try{
            network_enabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch (IllegalArgumentException e){
            Log.w("MyLocation", "NETWORK provider 为 null");
        }

        if(!gps_enabled && !network_enabled) {
            Log.w("MyLocation", "没有开启 GPS 和 网络 ");
            return false;
        }
        // Fine or coarse permission is enough. The same check is repeated before each later
        // LocationManager call.
        if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if(gps_enabled) {
                // Zero time and zero distance ask for updates as often as the provider can give
                // them; only the first one is used.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
            }
            if(network_enabled) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
            }

            timer1=new Timer();
            // Fallback after 10000 ms. Timer runs it on its own background thread, so the callback
            // may then arrive off the UI thread.
            timer1.schedule(new GetLastLocation(), 10000);
            return true;
        }else{
            return false;
        }
    }

    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Stops the fallback first, so the caller does not also get a last-known result later.
            timer1.cancel();
            locationResult.gotLocation(location);
            if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Both listeners are removed, so a later fix from the other provider is not
                // delivered as a second result.
                mLocationManager.removeUpdates(this);
                mLocationManager.removeUpdates(locationListenerNetwork);
            }
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * Same as the GPS listener, but for the network provider.
     */
    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            timer1.cancel();
            locationResult.gotLocation(location);
            if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mLocationManager.removeUpdates(this);
                mLocationManager.removeUpdates(locationListenerGps);
            }
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                 // Live updates are stopped before the fallback result is delivered, so no late
                 // listener fix follows it.
                 mLocationManager.removeUpdates(locationListenerGps);
                 mLocationManager.removeUpdates(locationListenerNetwork);
                 Location net_loc = null, gps_loc = null;
                if(gps_enabled) {
                    gps_loc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if(network_enabled){
                    net_loc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                //if there are both values use the latest one
                if(gps_loc!=null && net_loc!=null){
                    // Picks the newer fix by getTime, and equal times favour the network fix. E.g.
                    // GPS at 1000 ms and network at 2000 ms gives the network fix.
                    if(gps_loc.getTime()>net_loc.getTime()) {
                        locationResult.gotLocation(gps_loc);
                    }else {
                        locationResult.gotLocation(net_loc);
                    }
                    return;
                }

                if(gps_loc!=null){
                    locationResult.gotLocation(gps_loc);
                    return;
                }
                if(net_loc!=null){
                    locationResult.gotLocation(net_loc);
                    return;
                }
                // Neither provider had a cached fix, so null is delivered and the caller must
                // treat it as a failure.
                locationResult.gotLocation(null);
            }
        }
    }

    /**
     * Receives the single result, which may be null when no fix could be found.
     */
    public interface LocationResult{
        void gotLocation(Location location);
    }
}
