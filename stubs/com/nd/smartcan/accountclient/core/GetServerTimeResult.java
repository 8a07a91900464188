package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONObject;

import java.util.Date;

/**
 * Stand-in for the UC SDK's GetServerTimeResult: reads the sign-in service's {"semi_server_time"}
 * (or "server_time") answer into a Date.
 */
public class GetServerTimeResult {

    public static class GetServerTimeConverter implements IJsonConverter<Date> {
        @Override
        public Date convert(String json) throws Exception {
            JSONObject o = new JSONObject(json);
            String t = o.has("semi_server_time") ? o.getString("semi_server_time") : o.getString("server_time");
            return UCManagerConstant.UC_TIME_FORMAT.parse(t);
        }
    }
}
