/*
 * Jackson bean holding a coordinate pair plus an extra text field, each bound from its JSON key.
 */
package com.nd.android.cmtirt.bean.geo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * Where a comment or interaction was made.
 */
public class CmtIrtGeography extends CmtIrtBaseType {

    private static final long serialVersionUID = 4417652309286311905L;

    /**
     * A missing lat or lng leaves 0.0.
     */
    @JsonProperty("lat")
    private double mLat;

    @JsonProperty("lng")
    private double mLng;

    /**
     * geo_ext_info is kept as a raw string; it is not parsed here.
     */
    @JsonProperty("geo_ext_info")
    private String mGeoExtInfo;

    public double getLat() {
        return mLat;
    }

    public void setLat(double lat) {
        this.mLat = lat;
    }

    public double getLng() {
        return mLng;
    }

    public void setLng(double lng) {
        this.mLng = lng;
    }

    public String getGeoExtInfo() {
        return mGeoExtInfo;
    }

    public void setGeoExtInfo(String geoExtInfo) {
        this.mGeoExtInfo = geoExtInfo;
    }
}
