/*
 * Stand-in for the map vendor's place-search SDK: its settings. The place service's address is
 * the app's LbsBaseUrl setting (bound like the other services' addresses); the language goes
 * with each request.
 */
package com.amap.api.services.core;

import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Map;

public class ServiceSettings {

    private static final ServiceSettings INSTANCE = new ServiceSettings();

    private String language = "zh-CN";

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /** GETs path with the query on the place service; throws on a network or service error. */
    public JSONObject get(String path, Map<String, Object> query) throws Exception {
        StringBuilder uri = new StringBuilder("${LbsBaseUrl}/").append(path).append("?language=${language}");
        for (String key : query.keySet()) {
            uri.append('&').append(key).append("=${").append(key).append('}');
        }
        ClientResource request = new ClientResource(uri.toString());
        for (Map.Entry<String, Object> e : query.entrySet()) {
            request.bindArgument(e.getKey(), URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
        }
        request.bindArgument("language", language);
        request.setUseBeforeSend(false);
        try {
            return new JSONObject(request.get());
        } catch (JSONException e) {
            throw new Exception(e);
        }
    }
}
