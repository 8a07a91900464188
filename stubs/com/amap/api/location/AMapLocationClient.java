/*
 * Stand-in for the map vendor's location SDK (device location). The client reads the device's
 * last known location from Android's LocationManager (GPS, then network; Battery_Saving uses the
 * network only) and, when the option asks for the address, looks it up through the place
 * service's reverse geocoding (com.amap.api.services.geocoder.GeocodeSearch); the listener gets
 * each fix on the main thread, once or every interval until stopLocation. Without a location it
 * reports error code 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocationClient {

    public static final int ERROR_CODE_NO_LOCATION = 12;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AMapLocation location = locateNow();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!started) {
                                return;
                            }
                            if (listener != null) {
                                listener.onLocationChanged(location);
                            }
                            if (option.isOnceLocation()) {
                                started = false;
                            } else {
                                handler.postDelayed(locate, option.getInterval());
                            }
                        }
                    });
                }
            }).start();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locateNow() {
        Location device = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
                // getLastKnownLocation returns only a cached fix and asks no provider for a new
                // one, so a device with no recent fix gets error 12 on every pass, while the
                // vendor's client requests fresh GPS or network fixes.
                device = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (device == null && option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                device = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            device = null;
        }
        if (device == null) {
            AMapLocation none = new AMapLocation("lbs");
            none.setErrorCode(ERROR_CODE_NO_LOCATION);
            none.setErrorInfo("no location");
            return none;
        }
        AMapLocation location = new AMapLocation(device);
        if (option.isNeedAddress()) {
            RegeocodeAddress address = GeocodeSearch.lookUp(new LatLonPoint(device.getLatitude(), device.getLongitude()));
            if (address != null) {
                location.setCountry(address.getCountry());
                location.setProvince(address.getProvince());
                location.setCity(address.getCity());
                location.setCityCode(address.getCityCode());
                location.setAdCode(address.getAdCode());
                location.setDistrict(address.getDistrict());
                location.setRoad(address.getRoad());
                location.setAddress(address.getFormatAddress());
            }
        }
        return location;
    }
}
