package com.nd.sdp.im.transportlayer.enumConst;

/** The kind of network the device is on. */
public enum IMNetwokType {
    WIFI("wifi"), MOBILE("mobile"), UNKNOWN("unknown");

    private final String desc;

    IMNetwokType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
