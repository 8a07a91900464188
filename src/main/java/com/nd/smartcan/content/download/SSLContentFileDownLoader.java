/*
 * Opens a download stream with host failover. It first resolves the ${ContentDownSSLUrl}
 * placeholder against the configured SSL base URL and tries once. If that yields no stream, it
 * asks CsManager for fallback SSL hosts, choosing the list by whether the URL carries a session
 * parameter, and retries on each in turn. Each tried host is appended to failover_hosts, and
 * per-attempt failures are logged through sendErrorLog. When more than one host was tried, a
 * closing summary event records success or failure with the full host list; a 404 or 403 on the
 * first try, or a 404 on a fallback, ends the process early.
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
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSLContentFileDownLoader extends SelfBaseFileDownLoader {

    public final static String SUCCESS = "success";
    public final static String FAILURE = "failure";

    private static final String TAG = SSLContentFileDownLoader.class.getSimpleName();
    private Context mContext;
    private final static SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    
    UUID session;

    public SSLContentFileDownLoader(Context ctx, UUID enter_session) {
        super();
        this.mContext = ctx;
        session = enter_session;
    }

    public SSLContentFileDownLoader() {
        super();
    }

    @Override
    public ContentLengthInputStream getStream(String downUrl, Object data, Map<String, Object> requestPropertyHashMap) throws IOException {
        ContentLengthInputStream contentLengthInputStream = null;
        // Holds, in order, the host of the first attempt and then each fallback address; its size
        // minus one is the number of failover attempts.
        ArrayList failover_hosts = new ArrayList();
        String DownBaseUrlKey = "${ContentDownSSLUrl}";
        // Replaced by each later failure, so the final throw reports the most recent one.
        IOException throwE = new IOException("SSLContentFileDownLoader Exception");
        try {
            // realUrl is scoped to the try block and used for the first attempt only.
            String realUrl = downUrl;
            if (!TextUtils.isEmpty(downUrl)){
                Object downBaseUrl = GlobalHttpConfig.getArgument("ContentDownSSLUrl");
                Logger.e(TAG, "@@ getStream downBaseUrl:" + downBaseUrl);
                // Substitution needs both the leading placeholder and a non-empty
                // "ContentDownSSLUrl" argument; otherwise realUrl keeps the placeholder and the
                // first request uses it as is.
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
                    // A 404 or 403 on the first attempt skips both logging and failover and goes
                    // straight to the caller.
                    if (rc == 404) {
                        throw e2;
                    } else {
                        if (rc == 403) {
                            throw e2;
                        } else {
                            // hostOf falls back to the whole address when the placeholder was
                            // left in place because no base URL was configured.
                            failover_hosts.add(hostOf(realUrl));
                            
                            sendErrorLog(realUrl, data,
                                    requestPropertyHashMap,
                                    null, 0, null,
                                    FAILURE, Log.getStackTraceString(e2), session);
                        }
                    }
                } catch (IOException e1) {
                    throwE = e1;
                    
                    // I/O failures other than SelfIOException, which the catch above handles, also
                    // count as a tried host before failover starts.
                    failover_hosts.add(hostOf(realUrl));

                    sendErrorLog(realUrl, data,
                            requestPropertyHashMap,
                            null, 0, null,
                            FAILURE, Log.getStackTraceString(e1), session);
                }
            }

            if (contentLengthInputStream == null) {
                // A "&session=" parameter, matched case-insensitively, marks the URL as private
                // and selects which host list CsManager returns.
                boolean isPrivate = downUrl.toLowerCase().contains("&session=");

                String domain = "";
                // For a placeholder URL the fallback host is put into the placeholder, so no
                // domain is needed; for a full URL the current host is extracted so it can be
                // replaced in each retry.
                if (!downUrl.startsWith(DownBaseUrlKey)) {
                    domain = new URL(downUrl).getHost();
                }
                // Retry the download on each fallback SSL host until one succeeds
                List<String> ips = CsManager.getDownloadSSLHost(isPrivate);
                if (ips != null && !ips.isEmpty()) {
                    for (String ip : ips) {
                        Logger.e(TAG, "@@ getStream Failover: host:" + ip);
                        String requestUrl = downUrl;
                        // The host is recorded before the request is made, so failed, 404 and
                        // successful fallbacks all appear in the list.
                        failover_hosts.add(ip);
                        try {
                            if (downUrl.startsWith(DownBaseUrlKey)) {
                                // The placeholder is replaced with CsManager.toPreSSLHost(ip)
                                // rather than with the bare address.
                                requestUrl = requestUrl.replace(DownBaseUrlKey, CsManager.toPreSSLHost(ip));
                            } else {
                                // Only the first occurrence of the host text, the host itself,
                                // is swapped.
                                requestUrl = requestUrl.replaceFirst(Pattern.quote(domain), Matcher.quoteReplacement(ip));
                            }
                            Logger.e(TAG, "@@ getStream Failover: requestUrl:" + requestUrl);

                            contentLengthInputStream = getStreamFromNetwork(requestUrl, data, requestPropertyHashMap);
                            // The first success ends the loop, and the remaining hosts are not
                            // tried.
                            break;
                        } catch (SelfIOException e2) {
                            Logger.e(TAG, "@@ getStream Failover SelfIOException: url:" + requestUrl);

                            int rc = e2.getResponseCode();
                            // A 404 from a fallback host stops failover without an event of its
                            // own; the exception is kept and thrown after the summary. Other
                            // response codes, 403 included, move on to the next host.
                            if (rc == 404) {
                                throwE = e2;
                                break;
                            } else {
                                // The fallback host was already added to failover_hosts above.
                                
                                sendErrorLog(requestUrl, data,
                                        requestPropertyHashMap,
                                        null, 0, null,
                                        FAILURE, Log.getStackTraceString(e2), session);
                                throwE = e2;
                            }
                        } catch (IOException e2) {
                            Logger.e(TAG, "@@ getStream Failover IOException: url:" + requestUrl);

                            // failover_times here counts the hosts tried before this one. For
                            // example, if the first attempt on A fails and fallback B then fails,
                            // the list is [A, B] and 1 is logged.
                            sendErrorLog(requestUrl, data,
                                    requestPropertyHashMap,
                                    null, failover_hosts.size() - 1, null,
                                    FAILURE, Log.getStackTraceString(e2), session);

                            throwE = e2;
                        }
                    }
                }

                // The summary is sent only when at least one fallback host was tried, because the
                // failed first attempt already put one entry in the list. For example, if A fails,
                // B fails and C succeeds, the list is [A, B, C], failover_times is 2 and the
                // status is SUCCESS. The summary logs the original downUrl, not a rewritten one.
                if (failover_hosts != null && failover_hosts.size() > 1) {
                    if (contentLengthInputStream != null) {
                        // Exceptions from the summary event are swallowed, so logging cannot
                        // replace the download result or the pending exception.
                        try {
                            sendErrorLog(downUrl, data,
                                    requestPropertyHashMap,
                                    null, failover_hosts.size() - 1, failover_hosts,
                                    SUCCESS, "", session);
                            
                        } catch (Exception e1) {

                        }
                    } else {
                        try {
                            sendErrorLog(downUrl, data,
                                    requestPropertyHashMap,
                                    null, failover_hosts.size() - 1, failover_hosts,
                                    FAILURE, "", session);
                        } catch (Exception e2) {

                        }
                    }
                }
            }
            // Throws the most recent failure when neither the first attempt nor any fallback
            // produced a stream.
            if (contentLengthInputStream == null) {
                throw throwE;
            }
        } catch (SelfIOException we) {
            throw we;
        }
        return contentLengthInputStream;
    }
    
    /**
     * Returns the host part of a URL, or the input unchanged when it cannot be parsed as a URL.
     */
    private static String hostOf(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    //预埋日志，event
    public static void sendErrorLog(String url, Object data,
            Map<String, Object> requestProperty,
            Map<String, String> response_headers,
            int failover_times,
            List failover_hosts,
            String status, String error,
            UUID mSession){
        
        // Collects device and app details, the session, the failover count, the optional host
        // list, the status, a nested request map, optional response headers and the error text
        // into one map, then passes it to EventUtil under "appfactoryfile" labelled with this
        // class name. A null failover_hosts or response_headers is left out.
        Map<String, Object> event = new HashMap<>();
        // LOG_SDF is a single static SimpleDateFormat shared across threads, and that class is not
        // thread-safe, so formatting is done under its lock.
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
        EventUtil.e(AppContextUtils.getContext(), "appfactoryfile", SSLContentFileDownLoader.class.getSimpleName(), event);
    }
    
}
