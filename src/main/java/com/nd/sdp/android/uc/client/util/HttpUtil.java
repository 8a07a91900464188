/*
 * Small helpers for Retrofit request and response handling. They report whether the request's HTTP
 * method calls for a body and whether the request has no body. They also read the "code" field
 * from a JSON response text.
 */
package com.nd.sdp.android.uc.client.util;

import android.text.TextUtils;

import com.nd.sdp.android.uc.client.log.Logger;
import com.squareup.okhttp.internal.http.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Request;

public class HttpUtil {

    //是否为Body类的请求
    public static boolean isNeedBodyMethod(Request req) {
        // Delegates the decision to HttpMethod.requiresRequestBody using only the HTTP method name.
        return HttpMethod.requiresRequestBody(req.getMethod());
    }

    //是否为无body内容
    public static boolean isEmptyBody(Request req){
        return req.getBody() == null;
    }

    //解析服务端返回的响应码
    public static String getResponseCode(String responseContent) {

        String code = "";
        if(!TextUtils.isEmpty(responseContent)) {
            try {
                JSONObject json = new JSONObject(responseContent);
                // optString gives an empty string when "code" is absent, and a non-string value
                // comes back as text, so {"code":200} gives "200".
                code = json.optString("code");
            } catch (JSONException e) {
                // Text that is not valid JSON is logged, and the empty default is returned, as it
                // is for null or empty content.
                Logger.e(e);
            }
        }
        return code;
    }
}
