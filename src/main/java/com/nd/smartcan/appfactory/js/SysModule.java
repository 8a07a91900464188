/*
 * Answers JS calls about the device: the platform name, a long toast, and a one-shot location.
 * getLocation wraps the JS callback in a LocationHelper.LocationResult that turns a fix into
 * longitude and latitude or a failure. It then starts a new LocationHelper on the UI thread. Each
 * call creates its own helper, so separate requests do not share listener or timer state.
 */
package com.nd.smartcan.appfactory.js;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取 GPS 的 JS 接口实现相关
 *
 */
public class SysModule {
    private static final String TAG = "SysModule";
    /*** 插件标识*/
    public static final String MODULE_NAME = "sys";
    /*** context or param is null*/
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    public static final String PLATFORM_NAME = "Android";

	@JsMethod(sync = true)
    public String getPlatform(INativeContext context, JSONObject param) {

        // Returns null instead of a string when either argument is missing, even though the
        // platform name does not depend on param.
        if (null == context || null == param) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return null;
        }

        return PLATFORM_NAME;
    }

    @JsMethod(sync = true)
    public  void toast(INativeContext context, JSONObject param) {

        // When the "message" key is missing, nothing is shown and nothing is returned to JS. The
        // toast uses Toast.LENGTH_LONG.
        if(param.has("message")) {
            try {

                String message = param.getString("message");
                Toast.makeText(context.getContext(), message, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

	@JsMethod(sync = false)
    public  void getLocation(final INativeContext context, JSONObject param) {
        Log.i("FileManager", "================= getLocation ================ " + param);
        LocationHelper.LocationResult locationResult = new LocationHelper.LocationResult(){
            @Override
            public void gotLocation(Location location){
                // LocationHelper passes null when neither provider had any fix once its timeout
                // ran out.
                if(location == null){
                    Log.w(TAG,"location == null !!!!");
                    context.fail("Cannot get the location!");
                }else {

                    // E.g. a fix at latitude 39.9, longitude 116.4 becomes
                    // {"longitude":116.4,"latitude":39.9}.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("longitude", location.getLongitude());
                        json.put("latitude", location.getLatitude());
                    } catch (JSONException e) {
                        context.fail("Get Location Fail : " + e.getMessage());
                        return;
                    }
                    context.success(json);
                }
            }
        };

        final LocationHelper.LocationResult finalLocationResult = locationResult;
        final Context realContext = context.getContext();
        // LocationHelper is started on the UI thread because requestLocationUpdates without a
        // Looper uses the calling thread's Looper, which the main thread has. Nothing starts
        // unless the context is an Activity; otherwise the call fails.
        if (realContext instanceof Activity) {
            Activity ac = (Activity) realContext;
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationHelper mLocationHelper = new LocationHelper();
                    mLocationHelper.getLocation(realContext, finalLocationResult);
                }
            });
        } else {
            context.fail("Cannot get the location!");
        }

    }
}
