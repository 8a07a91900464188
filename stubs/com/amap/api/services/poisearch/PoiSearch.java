/*
 * Stand-in for the map vendor's place-search SDK: searches places by keyword in a city, or
 * around a point within a radius, on the place service (ServiceSettings), a page at a time.
 * The listener gets the result on the main thread with code 0, or 27 when the service can't be
 * reached.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PoiSearch {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK_ERROR = 27;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String keyWord;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyWord, String category, String city) {
            this.keyWord = keyWord;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public int getPageSize() { return pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
        public int getPageNum() { return pageNum; }
        /**
         * Both ignore their argument here; the real query uses them to keep only places with
         * discounts or group buys.
         */
        public void setLimitDiscount(boolean limit) { }
        public void setLimitGroupbuy(boolean limit) { }
        public String getQueryString() { return keyWord; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        /**
         * isDistanceSort is ignored here, so results come in the service's order rather than
         * sorted by distance as the real SDK can do.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return range; }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final int pageNum = query.getPageNum();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = CODE_SUCCESS;
                try {
                    result = search(pageNum);
                } catch (Exception e) {
                    code = CODE_NETWORK_ERROR;
                }
                final PoiResult r = result;
                final int c = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(r, c);
                        }
                    }
                });
            }
        }).start();
    }

    private PoiResult search(int pageNum) throws Exception {
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        // The category is never sent, so it does not narrow the search as it does in the real SDK.
        q.put("keywords", query.getQueryString());
        q.put("city", query.getCity());
        q.put("page", pageNum);
        q.put("offset", query.getPageSize());
        String path = "place/text";
        if (bound != null) {
            path = "place/around";
            q.put("location", bound.getCenter().toString());
            q.put("radius", bound.getRange());
        }
        JSONObject answer = ServiceSettings.getInstance().get(path, q);
        JSONArray list = answer.getJSONArray("pois");
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        for (int i = 0; i < list.length(); i++) {
            pois.add(toItem(list.getJSONObject(i)));
        }
        int count = answer.optInt("count");
        int pageCount = (count + query.getPageSize() - 1) / query.getPageSize();
        return new PoiResult(query, pois, pageCount);
    }

    static PoiItem toItem(JSONObject o) {
        String[] lngLat = o.optString("location").split(",");
        PoiItem item = new PoiItem(o.optString("id"),
                new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
                o.optString("name"), o.optString("address"));
        item.setProvinceName(o.optString("pname"));
        item.setCityName(o.optString("cityname"));
        item.setAdName(o.optString("adname"));
        item.setCityCode(o.optString("citycode"));
        return item;
    }
}
