/*
 * Describes the device itself as an ActiveAndroid row that is serialized to JSON under short keys:
 * platform, model name, id, OS version, supported ABIs and screen resolution. Every field is a
 * String with a setter and a getter that only assign or return it; CommonMessage.getDeviceMessage
 * fills the record once and saves it.
 */
package com.nd.log.logreport.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Table(name = "DeviceMessage")
public class DeviceMessage extends Model implements Serializable {
    @JsonProperty("p")
    @Column(name = "platform")
    public String platform;
    @JsonProperty("d")
    @Column(name = "deviceName")
    public String deviceName;
    /**
     * CommonMessage.getDeviceMessage never sets deviceId, so rows built there keep it null.
     */
    @JsonProperty("di")
    @Column(name = "deviceId")
    public String deviceId;
    @JsonProperty("v")
    @Column(name = "version")
    public String version;
    /**
     * Holds two ABI names joined by a comma, such as "armeabi-v7a,armeabi"; an empty second ABI
     * leaves a trailing comma.
     */
    @JsonProperty("s")
    @Column(name = "supported")
    public String supported;
    /**
     * Resolution is height first, so a 1080 by 1920 portrait display is stored as "1920x1080".
     */
    @JsonProperty("r")
    @Column(name = "resolution")
    public String resolution;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        return version;
    }

    public String getSupported() {
        return supported;
    }

    public String getResolution() {
        return resolution;
    }
}
