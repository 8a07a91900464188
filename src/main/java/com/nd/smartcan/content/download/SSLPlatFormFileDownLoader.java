/*
 * Opens a download stream for a URL in a single attempt, after replacing a leading
 * ${ContentDownSSLUrl} placeholder with the configured SSL base URL. A 404 is rethrown
 * immediately. Other I/O failures are reported as "failure" events through the static sendErrorLog
 * and then rethrown, so getStream returns a non-null stream or throws. Unlike
 * SSLContentFileDownLoader, it does no host failover.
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

public class SSLPlatFormFileDownLoader extends PlatFormSelfBaseFileDownLoader {

    /**
     * Status values for the event "status" field; only FAILURE is logged here.
     */
    public final static String SUCCESS = "success";
    public final static String FAILURE = "failure";

    private static final String TAG = SSLPlatFormFileDownLoader.class.getSimpleName();
    private Context mContext;
    private final static SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    /**
     * Session id attached to each logged event; it is null for the no-argument constructor.
     */
    UUID session;
    /**
     * Set only by the three-argument constructor; the other constructors leave it false.
     */
    boolean isSSLHost;

    public SSLPlatFormFileDownLoader() {
        super();
    }

    public SSLPlatFormFileDownLoader(Context ctx, UUID enter_session) {
        super();
        this.mContext = ctx;
        session = enter_session;
        isSSLHost = false;
    }

    public SSLPlatFormFileDownLoader(Context ctx, UUID enter_session, boolean isSSLHost) {
        super();
        this.mContext = ctx;
        session = enter_session;
        this.isSSLHost = isSSLHost;
    }

    /**
     * The placeholder is resolved only when it leads the URL and the "ContentDownSSLUrl" argument
     * is non-null and non-empty; otherwise the URL is used as given. An empty or null downUrl
     * makes no request and ends in the default "SSLPlatFormFileDownLoader Exception". throwE keeps
     * the latest failure for the final rethrow.
     */
    @Override
    public ContentLengthInputStream getStream(String downUrl, Object data, Map<String, Object> requestPropertyHashMap) throws IOException {
        ContentLengthInputStream contentLengthInputStream = null;
        String realUrl = downUrl;

        String DownBaseUrlKey = "${ContentDownSSLUrl}";
        IOException throwE = new IOException("SSLPlatFormFileDownLoader Exception");
        try {
            if (!TextUtils.isEmpty(downUrl)){
                Object downBaseUrl = GlobalHttpConfig.getArgument("ContentDownSSLUrl");
                Logger.e(TAG, "@@ getStream downBaseUrl:" + downBaseUrl);
                if (downUrl.startsWith(DownBaseUrlKey) && downBaseUrl != null && !TextUtils.isEmpty(downBaseUrl.toString())) {
                    realUrl = realUrl.replace(DownBaseUrlKey, downBaseUrl.toString());
                }

                try {
                    Logger.e(TAG, "@@ getStream realUrl:" + realUrl);

                    contentLengthInputStream = getStreamFromNetwork(realUrl, data, requestPropertyHashMap);

                } catch (SelfIOException e2) {
                    Logger.e(TAG, "@@ getStream SelfIOException: url:" + realUrl);
                    throwE = e2;

                    int rc = e2.getResponseCode();
                    // A 404 goes to the caller unlogged. Any other response code is logged first
                    // and then rethrown at the null-stream check.
                    if (rc == 404) {
                        throw e2;
                    } else {
                        sendErrorLog(realUrl, data,
                                requestPropertyHashMap,
                                null, 0, null,
                                FAILURE, Log.getStackTraceString(e2), session);
                    }
                } catch (IOException e1) {
                    // Reached only for IOExceptions that are not SelfIOException, since the
                    // previous catch takes those.
                    throwE = e1;

                    sendErrorLog(realUrl, data,
                            requestPropertyHashMap,
                            null, 0, null,
                            FAILURE, Log.getStackTraceString(e1), session);
                }

            }
            // A null stream means a logged failure or an empty URL, so the stored exception is
            // thrown.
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
            UUID mSession) {

        // Assembles device, app, session, failover, status, request and error fields into one map
        // and passes it to EventUtil under "appfactoryfile", labelled with this class name. A null
        // failover_hosts or response_headers is left out of the map.
        Map<String, Object> event = new HashMap<>();
        // LOG_SDF is a shared static SimpleDateFormat, so it is only used while holding its own lock.
        synchronized (LOG_SDF) {
            event.put("time", DateUtil.getDateString(LOG_SDF));
        }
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
        // String.valueOf writes "null" for a missing body, so the request map always has a body
        // entry.
        requestMap.put("body", String.valueOf(data));
        event.put("request", requestMap);
        if (response_headers != null) {
            event.put("response", response_headers);
        }
        event.put("error", error);
        EventUtil.e(AppContextUtils.getContext(), "appfactoryfile", SSLPlatFormFileDownLoader.class.getSimpleName(), event);
    }

}
