/*
 * Reports file download retries as JSON tracing events through the data collection service. It is
 * a single-instance enum: init stores the application context, and until it is called both logging
 * methods return without doing anything. Each method builds a request object from the URL, headers
 * and try count, adds the device system info from EventUtil, and sends the serialized JSON under a
 * fixed category and the IM_DOWNLOADER tag. Any exception while building or sending is caught and
 * printed, so a logging failure does not propagate to the downloader.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.module_im.IMGlobalVariable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public enum CSDownloadLogger implements DownloaderLogger {
    INSTANCE();

    private static final String TAG = "IM_DOWNLOADER";
    private Context mContext;

    public void init(Context context) {
        // The application context is kept rather than the given one, so an Activity passed here is
        // not held by the singleton.
        mContext = context.getApplicationContext();
    }


    @Override
    public void logRetry(String url, Map<String, String> headers, Throwable error, int tryTimes) {
        if (mContext == null) {
            return;
        }

        try {
            JSONObject log = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("url", url);
            JSONObject headerJson = mapToJsonObject(headers);
            if (headerJson != null) {
                request.put("headers", headerJson);
            }
            request.put("try_times", tryTimes);
            request.put("date", System.currentTimeMillis());
            request.put("uid", IMGlobalVariable.getCurrentUid());
            log.put("request", request);
            log.put("error", Log.getStackTraceString(error));

            Map<String, Object> sysInfoMap = EventUtil.getSysInfo(mContext);
            JSONObject jsonObject = mapToJsonObject(sysInfoMap);
            if (jsonObject != null) {
                log.put("sysInfo", jsonObject);
            }

            DataCollection.methodTracing(mContext, "appfactoryfile", TAG, log.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private JSONObject mapToJsonObject(@Nullable Map<String, ?> headers) throws JSONException {
        if (headers == null) {
            return null;
        }

        JSONObject headerJson = new JSONObject();
        for (String headerKey : headers.keySet()) {
            headerJson.put(headerKey, headers.get(headerKey));
        }
        return headerJson;
    }

    @Override
    public void logRetrySuccess(String url, HashMap<String, String> headers, int tryTimes) {
        if (mContext == null) {
            return;
        }

        try {
            JSONObject log = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("url", url);
            JSONObject headerJson = mapToJsonObject(headers);
            if (headerJson != null) {
                request.put("headers", headerJson);
            }
            request.put("try_times", tryTimes);
            request.put("lastStatus", "success");

            Map<String, Object> sysInfoMap = EventUtil.getSysInfo(mContext);
            JSONObject jsonObject = mapToJsonObject(sysInfoMap);
            if (jsonObject != null) {
                log.put("sysInfo", jsonObject);
            }
            log.put("request", request);
            DataCollection.methodTracing(mContext, "appfactoryfile", TAG, log.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
