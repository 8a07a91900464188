/*
 * Wraps one JSON response that carries three lists of AreaInfoSvr under prov_svr_list,
 * city_svr_list and dist_svr_list; a list whose key is absent stays null, so callers must check
 * each one before iterating.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class AreaInfoResult implements Serializable {

    @JsonProperty("prov_svr_list")
    private List<AreaInfoSvr> provSvrList;

    @JsonProperty("city_svr_list")
    private List<AreaInfoSvr> citySvrList;

    @JsonProperty("dist_svr_list")
    private List<AreaInfoSvr> distSvrList;

    public List<AreaInfoSvr> getProvSvrList() {
        return provSvrList;
    }

    public List<AreaInfoSvr> getCitySvrList() {
        return citySvrList;
    }

    public List<AreaInfoSvr> getDistSvrList() {
        return distSvrList;
    }
}
