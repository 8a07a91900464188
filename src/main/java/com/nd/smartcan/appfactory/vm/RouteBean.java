/*
 * Mutable pair holding the source and destination URL strings of one route entry, with a toString
 * used for logging. Getters and setters expose both fields directly with no validation.
 */
package com.nd.smartcan.appfactory.vm;

/**
 * 加载到内存后的Route列表
 *
 */
public final class RouteBean {

    /**
     * 跳转目标地址
     */
    private String mDestinationUrl;

    /**
     * 跳转源地址
     */
    private String mSourceUrl;

    /**
     * Arguments are taken source first, destination second, the reverse of the field order in
     * toString.
     */
    public RouteBean(String mSourceUrl, String mDestinationUrl) {
        this.mSourceUrl = mSourceUrl;
        this.mDestinationUrl = mDestinationUrl;
    }

    public String getDestinationUrl() {
        return mDestinationUrl;
    }

    public void setDestinationUrl(String mDestinationUrl) {
        this.mDestinationUrl = mDestinationUrl;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String mSourceUrl) {
        this.mSourceUrl = mSourceUrl;
    }

    @Override
    public String toString() {
        // Prints the destination before the source.
        return "RouteBean{" +
                "mDestinationUrl='" + mDestinationUrl + '\'' +
                ", mSourceUrl='" + mSourceUrl + '\'' +
                '}';
    }
}
