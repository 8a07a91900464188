/*
 * Maps a location: latitude and longitude arrive as strings, not numbers, and "geo_ext" is read
 * into a nested GeoExtInfo.
 */
package com.nd.android.weibo.bean.microblog.attach;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博的位置
 */
public class MicroblogGeographyInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("latitude")
    private String mLatitude;

    /**
     * The JSON key is spelled "longtitude"; changing the key in the annotation would stop this
     * field from being filled.
     */
    @JsonProperty("longtitude")
    private String mLongtitude;

    /**
     * Null when the response has no "geo_ext" object.
     */
    @JsonProperty("geo_ext")
    private GeoExtInfo mGeoExtInfo;

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String value) {
        mLatitude = value;
    }

    public String getLongtitude() {
        return mLongtitude;
    }

    public void setLongtitude(String value) {
        mLongtitude = value;
    }

    public GeoExtInfo getGeoExtInfo() {
        return mGeoExtInfo;
    }

    public void setGeoExtInfo(GeoExtInfo value) {
        mGeoExtInfo = value;
    }
}
