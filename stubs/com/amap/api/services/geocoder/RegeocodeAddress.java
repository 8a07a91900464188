/* Stand-in for the map vendor's place-search SDK: the address found for a point. */
package com.amap.api.services.geocoder;

import org.json.JSONObject;

/**
 * Reads each field from the regeocode JSON on every call; a missing formatted_address gives null,
 * and any other missing field gives an empty string.
 */
public class RegeocodeAddress {
    private final JSONObject o;

    RegeocodeAddress(JSONObject o) {
        this.o = o;
    }

    public String getFormatAddress() { return o.optString("formatted_address", null); }
    public String getCountry() { return o.optString("country"); }
    public String getProvince() { return o.optString("province"); }
    public String getCity() { return o.optString("city"); }
    public String getCityCode() { return o.optString("citycode"); }
    public String getAdCode() { return o.optString("adcode"); }
    public String getDistrict() { return o.optString("district"); }
    public String getRoad() { return o.optString("road"); }
}
