/* Stand-in for the map vendor's place-search SDK: a place's details (no caller asks for them). */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String poiId, LatLonPoint point, String title, String snippet) {
        super(poiId, point, title, snippet);
    }
}
