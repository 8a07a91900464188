/*
 * Opens a download stream for a URL in a single attempt, after putting the configured base URL in
 * place of a leading ${ContentDownBaseUrl} placeholder. The request goes through the inherited
 * getStreamFromNetwork. A 404 is rethrown at once. Any other I/O failure is first reported as a
 * "failure" event through the static sendErrorLog and then rethrown, so callers get either a
 * non-null stream or an exception. Each event carries the session UUID held by the instance
 * together with device, app and request details.
 */
package com.nd.smartcan.content.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlatFormFileDownLoader extends PlatFormSelfBaseFileDownLoader{

    /**
     * Status values for the "status" field of logged events; this class only ever logs FAILURE.
     */
    public final static String SUCCESS = "success";
    public final static String FAILURE = "failure";

    private static final String TAG = PlatFormFileDownLoader.class.getSimpleName();
    private Context mContext;
    /**
     * One shared timestamp format for every event, with milliseconds after the comma.
     */
    private final static SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    
    /**
     * Session id put into every event this instance logs; it stays null when the no-argument
     * constructor is used.
     */
    UUID session;

    public PlatFormFileDownLoader(Context ctx, UUID enter_session) {
        super();
        this.mContext = ctx;
        session = enter_session;
    }

    public PlatFormFileDownLoader() {
        super();
    }

    /**
     * The placeholder is resolved only when it starts the URL and the "ContentDownBaseUrl"
     * argument is non-null and non-empty; otherwise the URL is requested as given. A null or empty
     * downUrl makes no request and ends in the default "PlatFormFileDownLoader Exception". throwE
     * keeps the latest failure so the null-stream check can rethrow it.
     */
    @Override
    public ContentLengthInputStream getStream(String downUrl, Object data, Map<String, Object> requestPropertyHashMap) throws IOException {
        ContentLengthInputStream contentLengthInputStream = null;
        String realUrl = downUrl;

        String DownBaseUrlKey = "${ContentDownBaseUrl}";
        IOException throwE = new IOException("PlatFormFileDownLoader Exception");
        try {
            if (!TextUtils.isEmpty(downUrl)){
                Object downBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
                Logger.e(TAG, "@@ getStream downBaseUrl:" + downBaseUrl);
                if (downUrl.startsWith(DownBaseUrlKey) && downBaseUrl != null && !TextUtils.isEmpty(downBaseUrl.toString())) {
                    // String.replace swaps every occurrence of the placeholder, not only the
                    // leading one.
                    realUrl = realUrl.replace(DownBaseUrlKey, downBaseUrl.toString());
                }

                try {
                    Logger.e(TAG, "@@ getStream realUrl:" + realUrl);

                    contentLengthInputStream = getStreamFromNetwork(realUrl, data, requestPropertyHashMap);

                } catch (SelfIOException e2) {
                    Logger.e(TAG, "@@ getStream SelfIOException: url:" + realUrl);
                    throwE = e2;
                    
                    int rc = e2.getResponseCode();
                    // A 404 goes to the caller with no event, so a missing file is never logged as
                    // a failure.
                    if (rc == 404) {
                        throw e2;
                    } else {
                        sendErrorLog(realUrl, data,
                                requestPropertyHashMap,
                                null, 0, null,
                                FAILURE, Log.getStackTraceString(e2), session);
                    }
                } catch (IOException e1) {
                    // SelfIOException is caught first, so this branch only sees other I/O
                    // failures. They are logged with zero failover attempts and no host list.
                    throwE = e1;
                    
                    sendErrorLog(realUrl, data,
                            requestPropertyHashMap,
                            null, 0, null,
                            FAILURE, Log.getStackTraceString(e1), session);
                }

            }
            // A null stream here means either a logged failure or an empty URL; the stored
            // exception is thrown.
            if (contentLengthInputStream == null) {
                throw throwE;
            }
        } catch (SelfIOException we) {
            throw we;
        }
        return contentLengthInputStream;
    }
    
    //预埋日志，event
    public static void sendErrorLog(String url, Object data,
            Map<String, Object> requestProperty,
            Map<String, String> response_headers,
            int failover_times,
            List failover_hosts,
            String status, String error,
            UUID mSession){
        
        // Builds one event from fixed device and app fields, the session, the failover count and
        // hosts, the status, a nested request map, optional response headers and the error text.
        // It then hands the event to EventUtil under the "appfactoryfile" category, labelled with
        // this class name. A null failover_hosts or response_headers is left out of the map rather
        // than stored as null.
        Map<String, Object> event = new HashMap<>();
        String time;
        // SimpleDateFormat keeps internal state and is not thread-safe, and LOG_SDF is one static
        // instance shared by all callers, so formatting happens under its lock.
        synchronized (LOG_SDF) {
            time = DateUtil.getDateString(LOG_SDF);
        }
        event.put("time", time);
        event.put("ip", Tools.getHostIp());
        event.put("uid", "");
        event.put("platform", SystemInfoUtil.getModel());   
        event.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        event.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        event.put("service_name", "");
        event.put("elapsed_time", "");
        event.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        event.put("network",SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
        event.put("session", mSession);
        event.put("failover_times", failover_times);
        if (failover_hosts != null) {
            event.put("failover_hosts", failover_hosts);
        }
        event.put("status", status);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("url", url);
        requestMap.put("header", requestProperty);
        // String.valueOf writes the text "null" for a missing body instead of failing.
        requestMap.put("body", String.valueOf(data));
        event.put("request", requestMap);
        if (response_headers != null) {
            event.put("response", response_headers);
        }
        event.put("error", error);
        EventUtil.e(AppContextUtils.getContext(), "appfactoryfile", PlatFormFileDownLoader.class.getSimpleName(), event);
    }
    
}
