package com.nd.smartcan.core.restful;

/**
 * Stand-in for the smartcan core library's REST Status: an HTTP status code with its reason
 * phrase, plus the client-side codes (1001 and above) given to requests that got no HTTP answer.
 * Callers compare codes, so a Status equals another with the same code.
 */
public final class Status {

    /** The answer could not be turned into the type asked for. */
    public static final Status CLIENT_ERROR_UNPROCESSABLE_ENTITY = new Status(422, "Unprocessable Entity");

    /** No connection could be made (host unknown, refused, no network). */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED = new Status(1001, "Network connection failed");
    /** Connecting or reading took longer than the timeouts set. */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT = new Status(1002, "Network connection timeout");
    /** Any other failure before an HTTP answer came back. */
    public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(1003, "Unknown connector error");
    /** A registered send interceptor stopped the request before it was sent. */
    public static final Status CUSTOMIZE_CANCLE_BY_INTERCEPTOR = new Status(1004, "Canceled by interceptor");

    private final int mCode;
    private final String mDescription;

    public Status(int code) {
        this(code, null);
    }

    public Status(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Status && ((Status) o).mCode == mCode;
    }

    @Override
    public int hashCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mDescription == null || mDescription.isEmpty() ? String.valueOf(mCode) : mCode + " " + mDescription;
    }
}
