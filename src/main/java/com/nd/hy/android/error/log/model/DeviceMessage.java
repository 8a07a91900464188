package com.nd.hy.android.error.log.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The device part of an upload record; kept as a single row.
 */
@Table(name = "ErrorLogDeviceMessage")
public class DeviceMessage extends Model {

    @Column(name = "platform")
    public String platform;

    @Column(name = "deviceName")
    public String deviceName;

    @Column(name = "version")
    public String version;

    @Column(name = "supported")
    public String supported;

    @Column(name = "resolution")
    public String resolution;
}
