package com.nd.smartcan.core.restful;

import org.json.JSONObject;

/**
 * Stand-in for the smartcan core library's ExtraErrorInfo: the error body a service returns with
 * a failed request ({"code", "message", "host_id", "request_id", "server_time", "cause"}).
 */
public class ExtraErrorInfo {

    private String mCode;
    private String mMessage;
    private String mHostId;
    private String mRequestId;
    private String mServerTime;
    private String mCause;

    public ExtraErrorInfo(String code, String message, String hostId, String requestId,
                          String serverTime, String cause) {
        mCode = code;
        mMessage = message;
        mHostId = hostId;
        mRequestId = requestId;
        mServerTime = serverTime;
        mCause = cause;
    }

    /**
     * Reads an error body; gives null when the body is not a JSON object or holds neither a code
     * nor a message.
     */
    public static ExtraErrorInfo fromJson(String body) {
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(body);
            if (!o.has("code") && !o.has("message")) {
                return null;
            }
            return new ExtraErrorInfo(opt(o, "code"), opt(o, "message"), opt(o, "host_id"),
                    opt(o, "request_id"), opt(o, "server_time"), opt(o, "cause"));
        } catch (Exception e) {
            return null;
        }
    }

    private static String opt(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key, null);
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "{code=" + mCode + ", message=" + mMessage + ", host_id=" + mHostId
                + ", request_id=" + mRequestId + ", server_time=" + mServerTime + "}";
    }
}
