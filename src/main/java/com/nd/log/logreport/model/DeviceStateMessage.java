/*
 * Snapshot of changing device state (memory, battery, CPU use, network type, carrier, location,
 * DNS and IP) that is serialized to JSON under short keys. Unlike the app and device records, it
 * is not a database model: CommonMessage builds a new one for each call and never stores it. The
 * setters and getters only assign and return the fields.
 */
package com.nd.log.logreport.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DeviceStateMessage implements Serializable {
    @JsonProperty("m")
    public String memory;
    /**
     * Percentage from 0 to 100 as computed by BatteryMonitor; it stays 0 until a battery broadcast
     * has arrived.
     */
    @JsonProperty("b")
    public float battery;
    /**
     * The CPU fields receive int values from the caller, widened to float, so 12 becomes 12.0.
     */
    @JsonProperty("cp")
    public float cpuProcess;
    @JsonProperty("ct")
    public float cpuTotal;
    /**
     * Holds "wifi", "mobile" or "none", as produced by NetMonitor.getNewWorkType.
     */
    @JsonProperty("n")
    public String network;
    @JsonProperty("cr")
    public String carrier;
    @JsonProperty("lc")
    public String location;
    @JsonProperty("dns")
    public String dns;
    @JsonProperty("ip")
    public String ip;



    public void setMemory(String mem) {
        this.memory = mem;
    }

    public void setBattery(float bat) {
        this.battery = bat;
    }

    public void setCpuProcess(float cpu) {
        this.cpuProcess = cpu;
    }

    public void setCpuTotal(float cpu) {
        this.cpuTotal = cpu;
    }


    public void setNetwork(String net) {
        this.network = net;
    }

    public void setCarrier(String car) {
        this.carrier = car;
    }

    public void setLocation(String loc) {
        this.location = loc;
    }

    public void setDns(String dns){
        this.dns = dns;
    }

    public void setIp(String ip){
        this.ip = ip;
    }

    public String getMemory() {
        return memory;
    }

    public float getBattery() {
        return battery;
    }

    public float getCpuProcess() {
        return cpuProcess;
    }

    public float getCpuTotal() {
        return cpuTotal;
    }


    public String getNetwork() {
        return network;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getLocation() {
        return location;
    }

    public String getDns() {
        return dns;
    }

    public String getIp() {
        return ip;
    }
}
