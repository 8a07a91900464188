package com.nd.cloudatlas.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息记录; 两条记录的设备信息相同 (不计创建时间) 时 equals
 */
public class ActivityRecord {

    private String model;
    private String systemVersion;
    private int screenHeight;
    private int screenWidth;
    private String brand;
    private String manufacturer;
    private long createTime;

    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getSystemVersion() { return systemVersion; }
    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
    public int getScreenHeight() { return screenHeight; }
    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
    public int getScreenWidth() { return screenWidth; }
    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("model", model);
            o.put("system_version", systemVersion);
            o.put("screen_height", screenHeight);
            o.put("screen_width", screenWidth);
            o.put("brand", brand);
            o.put("manufacturer", manufacturer);
            o.put("create_time", createTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    public void fromJson(JSONObject o) throws JSONException {
        model = o.optString("model", null);
        systemVersion = o.optString("system_version", null);
        screenHeight = o.getInt("screen_height");
        screenWidth = o.getInt("screen_width");
        brand = o.optString("brand", null);
        manufacturer = o.optString("manufacturer", null);
        createTime = o.optLong("create_time");
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ActivityRecord)) {
            return false;
        }
        ActivityRecord r = (ActivityRecord) other;
        return screenHeight == r.screenHeight && screenWidth == r.screenWidth && same(model, r.model)
                && same(systemVersion, r.systemVersion) && same(brand, r.brand) && same(manufacturer, r.manufacturer);
    }

    @Override
    public int hashCode() {
        return (model == null ? 0 : model.hashCode()) * 31 + screenWidth * 7 + screenHeight;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
