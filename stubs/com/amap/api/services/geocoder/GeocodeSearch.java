/*
 * Stand-in for the map vendor's place-search SDK: reverse geocoding (a point's address) on the
 * place service (ServiceSettings). The listener gets the result on the main thread with code 0,
 * or 27 when the service can't be reached.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = 0;
                try {
                    result = new RegeocodeResult(query, request(query.getPoint(), query.getRadius()));
                } catch (Exception e) {
                    code = 27;
                }
                final RegeocodeResult r = result;
                final int c = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(r, c);
                        }
                    }
                });
            }
        }).start();
    }

    /** The address of a point, looked up now (off the main thread); null when it can't be had. */
    public static RegeocodeAddress lookUp(LatLonPoint point) {
        try {
            return request(point, 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static RegeocodeAddress request(LatLonPoint point, float radius) throws Exception {
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        q.put("location", point.toString());
        q.put("radius", (int) radius);
        JSONObject answer = ServiceSettings.getInstance().get("geocode/regeo", q);
        return new RegeocodeAddress(answer.getJSONObject("regeocode"));
    }
}
