/*
 * Holds a device description: model, system version, screen size, brand, maker and the time it was
 * taken. toJson and fromJson store it between starts. equals compares everything but that time, so
 * a new description of the same device matches the stored one and can be told apart from a real
 * change.
 */
package com.nd.cloudatlas.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's description (model, system, screen, brand), kept as JSON between starts so that a
 * change is reported once.
 */
public class ActivityRecord {
    private String model;
    private String systemVersion;
    private int screenHeight;
    private int screenWidth;
    private String brand;
    private String manufacturer;
    /**
     * When the description was taken; excluded from equals and hashCode.
     */
    private long createTime;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", model);
            json.put("system_version", systemVersion);
            json.put("screen_height", screenHeight);
            json.put("screen_width", screenWidth);
            json.put("brand", brand);
            json.put("manufacturer", manufacturer);
            json.put("create_time", createTime);
        } catch (JSONException e) {
            // JSONException is turned into an unchecked IllegalStateException, so toJson declares
            // nothing.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * The screen height and width are required: getInt throws JSONException when either is
     * missing. The text fields become null when missing, and the create time becomes 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        model = json.optString("model", null);
        systemVersion = json.optString("system_version", null);
        screenHeight = json.getInt("screen_height");
        screenWidth = json.getInt("screen_width");
        brand = json.optString("brand", null);
        manufacturer = json.optString("manufacturer", null);
        createTime = json.optLong("create_time");
    }

    /** The same device: all but the time it was described. */
    @Override
    public boolean equals(Object o) {
        // Two descriptions of one device taken at different times are equal, since the create time
        // is not compared.
        if (!(o instanceof ActivityRecord)) {
            return false;
        }
        ActivityRecord other = (ActivityRecord) o;
        return screenHeight == other.screenHeight && screenWidth == other.screenWidth
                && same(model, other.model) && same(systemVersion, other.systemVersion)
                && same(brand, other.brand) && same(manufacturer, other.manufacturer);
    }

    @Override
    public int hashCode() {
        // Built only from fields that equals compares, so equal records hash alike. For example, a
        // null model with width 1080 and height 1920 gives 0 + 7560 + 1920 = 9480.
        return (model == null ? 0 : model.hashCode()) * 31 + screenWidth * 7 + screenHeight;
    }

    private static boolean same(String a, String b) {
        // Two nulls count as the same; a null and a non-null value do not.
        return a == null ? b == null : a.equals(b);
    }
}
