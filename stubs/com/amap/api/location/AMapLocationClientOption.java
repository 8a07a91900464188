/* Stand-in for the map vendor's location SDK (device location): how the client locates. */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public AMapLocationMode getLocationMode() { return locationMode; }
    public AMapLocationClientOption setNeedAddress(boolean need) { needAddress = need; return this; }
    public boolean isNeedAddress() { return needAddress; }
    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    /**
     * Both setters ignore their argument here; in the real SDK they set active Wi-Fi scanning and
     * whether mock locations are allowed.
     */
    public void setWifiActiveScan(boolean scan) { }
    public void setMockEnable(boolean enable) { }
    public AMapLocationClientOption setInterval(long millis) { interval = millis; return this; }
    public long getInterval() { return interval; }
}
