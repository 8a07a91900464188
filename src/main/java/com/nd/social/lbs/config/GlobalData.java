/*
 * Shares one static map position across classes; the location helper writes it.
 */
package com.nd.social.lbs.config;

import com.amap.api.maps2d.model.LatLng;

/**
 * 全局缓存变量
 */
public class GlobalData {
    public static LatLng lastPosition;
}
