package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/**
 * The state of the device when an error happened.
 */
public class DeviceStateMessage implements Serializable {

    /** memory used by the process, in KB */
    public long memory;

    /** battery level in percent */
    public float battery;

    /** CPU use of the whole device and of this process, in percent */
    public int cpuTotal;

    public int cpuProcess;

    /** "wifi", "mobile" or "none" */
    public String network;

    public String carrier;

    /** "latitude,longitude" of the last known location, or null */
    public String location;

    public String dns;

    public String ip;
}
