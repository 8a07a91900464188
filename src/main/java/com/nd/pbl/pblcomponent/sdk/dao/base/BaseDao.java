/*
 * Shared HTTP helper. It resolves ${name} placeholders in a URL template, creates a ClientResource
 * carrying a fixed set of identifying headers, attaches the data, and calls the verb chosen by
 * RequestType, returning the parsed entity. The header map is built lazily once and reused for
 * every later request.
 */
package com.nd.pbl.pblcomponent.sdk.dao.base;

import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dao 基类
 *
 */
public abstract class BaseDao {

    /**
     * The private constructor together with abstract means the class serves only as a holder of
     * static methods.
     */
    private BaseDao() {
    }

    /**
     * 执行请求
     *
     * @param type
     * @param serviceUrl
     * @param data
     * @param param
     * @param entityCls
     * @return
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public static <T> T doRequest(RequestType type, String serviceUrl, Object data, Map<String, Object> param,
            Class<? extends T> entityCls) throws ResourceException {
        // Placeholders are resolved first, dropping unresolved ones, so the ClientResource gets a
        // concrete URL.
        ClientResource cr = getClientResource(bindUri(serviceUrl, param));
        cr.addField(data);
        T result = null;
        // The switch covers all five RequestType values, each calling the matching ClientResource
        // verb with the entity class.
        switch (type) {
            case GET:
                result = cr.get(entityCls);
                break;
            case POST:
                result = cr.post(entityCls);
                break;
            case PUT:
                result = cr.put(entityCls);
                break;
            case PATCH:
                result = cr.patch(entityCls);
                break;
            case DELETE:
                result = cr.delete(entityCls);
                break;
        }
        return result;
    }

    /**
     * uri 绑定参数
     *
     * @param uri
     * @param bindMap
     * @return
     */
    public static String bindUri(String uri, Map<String, Object> bindMap) {
        // Uses "${" and "}" delimiters and replaces unresolved placeholders with an empty string.
        return bindUri(uri, "${", "}", bindMap, true, "");
    }

    /**
     * uri 绑定参数
     *
     * @param uri
     *            路径
     * @param uriArgumentStart
     *            绑定参数开始标识
     * @param uriArgumentEnd
     *            绑定参数结束标识
     * @param bindMap
     *            绑定的集合
     * @param replaceUnBind
     *            是否替换 未找到匹配的绑定参数
     * @param emptyString
     *            空绑定参数填充，主要用于url正常
     * @return
     */
    public static String bindUri(String uri, String uriArgumentStart, String uriArgumentEnd, Map<String, Object> bindMap,
            boolean replaceUnBind, String emptyString) {
        int start, end, last_end;
        // With no opening marker, or no closing marker after the first one, the URI comes back
        // unchanged.
        start = uri.indexOf(uriArgumentStart, 0);
        if (start == -1) {
            return uri;
        }
        // The +2 here and in the key substring assumes a two-character start marker such as "${",
        // whatever uriArgumentStart holds.
        end = uri.indexOf(uriArgumentEnd, start+2);
        if (end == -1) {
            return uri;
        }
        StringBuilder builder = new StringBuilder();
        last_end = 0;
        do {
            builder.append(uri, last_end, start);
            String key = uri.substring(start + 2, end);
            Object value;
            boolean find = false;
            // A key in the map wins even when its value is null, and a null value writes
            // emptyString. GlobalHttpConfig is consulted only for keys absent from the map, and a
            // null from it counts as not found.
            if (bindMap != null && bindMap.containsKey(key)) {
                value = bindMap.get(key);
                find = true;
            }
            else {
                value = GlobalHttpConfig.getArgument(key);
                if (value != null) {
                    find = true;
                }
            }
            if (find) {
                builder.append(value == null ? emptyString : value);
            }
            else if (replaceUnBind) {
                builder.append(emptyString);
            }
            else {
                // When unresolved placeholders are kept, the original "${key}" text is copied back
                // unchanged.
                builder.append(uri, start, end + 1);
            }
            last_end = end + 1;
            start = uri.indexOf(uriArgumentStart, last_end);
        } while (start != -1 && (end = uri.indexOf(uriArgumentEnd, start + 2)) != -1);
        // The loop stops at the last placeholder or at an opener with no closer. Everything after
        // it is copied here as is, including any unmatched opener.
        if (last_end < uri.length()) {
            builder.append(uri, last_end, uri.length());
        }
        return builder.toString();
    }

    /**
     * 创建一个httpTask
     *
     * @param uri
     * @return
     */
    public static ClientResource getClientResource(String uri) {
        // Each request gets a new ClientResource, and every entry of the shared header map is
        // copied onto it.
        ClientResource clientResource = new ClientResource(uri);
        for (Map.Entry<String, String> entry : getHeaderMap().entrySet()) {
            clientResource.addHeader(entry.getKey(), entry.getValue());
        }
        return clientResource;
    }

    /**
     * A ConcurrentHashMap, so readers can iterate it without holding the lock while it is
     * published.
     */
    private static final Map<String, String> headerMap = new ConcurrentHashMap<>();

    /**
     * Once true, later calls return the map without taking the lock.
     */
    private static volatile boolean headerMapReady;

    public static Map<String, String> getHeaderMap() {
        if (!headerMapReady) {
            synchronized (headerMap) {
                // Checked inside the lock so only the first thread fills the map.
                if (headerMap.isEmpty()) {
                    String app_id = "unknown";
                    // Without an app context, AppId and AppVer stay "unknown". A failed package
                    // lookup also leaves AppVer as "unknown".
                    if (AppContextUtils.getContext() != null) {
                        app_id = AppContextUtils.getContext().getPackageName();
                    }
                    String app_ver = "unknown";
                    if (AppContextUtils.getContext() != null) {
                        try {
                            app_ver = AppContextUtils.getContext().getPackageManager().getPackageInfo(
                                    app_id, 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                    headerMap.put("SysName", "Android");
                    headerMap.put("SysVer", Build.VERSION.RELEASE);
                    headerMap.put("AppId", app_id);
                    headerMap.put("AppVer", app_ver);
                    headerMap.put("ComponentId", "com.nd.pbl.pblcomponent.sdk");
                    headerMap.put("ComponentVer", "0.110.4");
                }
                // Set only after the map is filled, so any thread that sees true also sees all the
                // headers.
                headerMapReady = true;
            }
        }
        return headerMap;
    }

}
