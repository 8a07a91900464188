/*
 * Locates the device through the AMap location client, then runs AMap POI searches around that
 * position and reports them through LbsSearchCallBack. doSearch needs a cached fix that has a
 * city. Without one it starts continuous location through doLocationInner. The inner listener
 * caches the first such fix and replays doSearch with the stored keyword, size and offset. Results
 * arrive in onPoiSearchListener, which forwards only those whose query equals the latest one.
 * nextPage reuses that last query and PoiSearch, so it needs an earlier successful search. destroy
 * stops and releases the location client, and both location starters call it before building a new
 * client.
 */
package com.nd.social.lbs.service;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.lbs.R;
import com.nd.social.lbs.config.GlobalData;
import com.nd.social.lbs.config.LbsConfig;
import com.nd.social.lbs.in.LbsSearchCallBack;
import com.nd.social.lbs.utils.CommonUtil;

import java.util.List;

/**
 * 定位与搜索的帮助类
 */
public class LbsSearchHelper implements CompoundButton.OnCheckedChangeListener, AMapLocationListener, LocationSource {
    private Context mContext;
    private static LbsSearchHelper instance;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mLocationClient;
    /**
     * Cached fix. Once it has a non-empty city, later fixes are ignored and every search runs
     * against this position.
     */
    private AMapLocation currentAmapLoc;
    private LbsSearchCallBack callBack;
    private PoiSearch.Query query;
    private String keyWord;
    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    private int currentPage;// 当前页面，从0开始计数
    /**
     * Size and offset are remembered, together with keyWord, so the inner location listener can
     * replay the request that triggered location.
     */
    private int searchSize = 10;
    private int searchOffset;
    private AMap aMap;

    /**
     * 在这里保存一份，定位与Poi搜索的监听器是分开的
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // With the client still running every 5000 ms, this early return keeps later fixes
                // from overwriting the cache or starting new searches.
                if (currentAmapLoc != null && !TextUtils.isEmpty(currentAmapLoc.getCity())) {
                    return;
                }
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation
                        .getLongitude());
                GlobalData.lastPosition = latLng;
                currentAmapLoc = aMapLocation;
            } else {
                Logger.e("AmapErr", "Location ERR:" + (aMapLocation == null ? "null" : String.valueOf(aMapLocation.getErrorCode())));
            }

            // Reached after a successful fix or after an error. A fix that succeeds but has no
            // city is still stored, yet the caller gets the error message.
            if (currentAmapLoc != null
                    && !TextUtils.isEmpty(currentAmapLoc.getCity())) {
                // The city is now cached, so doSearch takes its search branch and does not loop
                // back into location.
                doSearch(keyWord, searchSize, searchOffset);
            } else {
                if (callBack != null) {
                    callBack.onErr(mContext.getResources().getString(R.string.lbs_search_hit_err));
                }
            }

        }

    };

    private PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {

            if (rCode == 0) {//搜索Success
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    // Drops results of superseded queries. nextPage mutates the same query object,
                    // so its page results still match.
                    if (result.getQuery().equals(query)) {// 是否是同一条

                        // Kept so nextPage can read the page count.
                        poiResult = result;
                        // 取得当前页的poiItem数据，页数从数字0开始
                        List<PoiItem> poiItems = poiResult.getPois();

                        if (callBack != null) {
                            callBack.onSuc(poiItems);
                        }
                    }
                }
            } else {//搜索失败
                String errMsg;

                if (rCode == 27) {// 网络问题
                    errMsg = mContext.getResources().getString(R.string.lbs_net_err);
                } else if (rCode == 32) {// Key错误
                    errMsg = mContext.getResources().getString(R.string.lbs_key_err);
                } else {// 未知错误
                    errMsg = mContext.getResources().getString(R.string.lbs_unknow_err);
                }

                if (callBack != null) {
                    callBack.onErr(errMsg);
                }
            }
        }

        @Override
        public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

        }
    };

    /**
     * The callback may be null; every call site checks it first.
     */
    public LbsSearchHelper(Context context, LbsSearchCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * Results go only to the given listener, so nothing is cached here and doSearch cannot use
     * this fix. onceLocation chooses between a single fix and repeating fixes.
     */
    public void doLocation(Context context, AMapLocationListener myLocationListener,
                           boolean onceLocation) {
        destroy();
        mLocationClient = null;
        mLocationClient = new AMapLocationClient(context);

        initGpsState(context, onceLocation);
        mLocationClient.setLocationListener(myLocationListener);
    }

    /**
     * Always continuous location, fed to the caching inner listener.
     */
    private void doLocationInner() {
        destroy();
        mLocationClient = new AMapLocationClient(mContext);
        initGpsState(mContext, false);
        mLocationClient.setLocationListener(aMapLocationListener);
    }

    /**
     * Needs mLocationClient already assigned. Location starts as soon as the options are applied.
     */
    private void initGpsState(Context context, boolean onceLocation) {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(onceLocation);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(5000);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * 启动搜索
     */
    public void doSearch(String keyWord, int size, int offset) {
        // Stored before branching, because the location branch reruns this method later with these
        // values.
        this.keyWord = keyWord;
        this.searchSize = size;
        this.searchOffset = offset;
        if (currentAmapLoc == null || TextUtils.isEmpty(currentAmapLoc.getCity())) {
            doLocationInner();
        } else {
            // The offset is a page number, not an item offset. For example, doSearch("", 10, 2)
            // asks for the third page of ten.
            currentPage = offset;
            boolean isNeedBound = false;
            // A non-empty keyword searches the whole city with no bound. An empty keyword becomes
            // a nearby search within LBS_SEARCH_ROUND of the cached fix.
            if (!TextUtils.isEmpty(keyWord)) {
                query = new PoiSearch.Query(keyWord, "", currentAmapLoc.getCity());
            } else {
                isNeedBound = true;
                query = new PoiSearch.Query("", "",
                        currentAmapLoc.getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                query.setLimitDiscount(false);// 不限制只支持打折的poi搜索
                query.setLimitGroupbuy(false);// 不限制只支持团购的poi搜索
            }
            query.setPageSize(size);// 设置每页最多返回多少条poiitem
            query.setPageNum(offset);// 设置查询页码

            // A fresh PoiSearch per call. nextPage keeps using whichever one was built last.
            poiSearch = new PoiSearch(mContext.getApplicationContext(), query);

            CommonUtil.syncSDKLanuage(mContext.getApplicationContext());

            LatLonPoint lp = new LatLonPoint(currentAmapLoc.getLatitude(), currentAmapLoc.getLongitude());
            if (isNeedBound) {
                poiSearch.setBound(new PoiSearch.SearchBound(lp, LbsConfig.LBS_SEARCH_ROUND, true));//设置周边搜索的中心点以及区域
            }
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);// 设置数据返回的监听器
            poiSearch.searchPOIAsyn();// 开始搜索
        }
    }

    /**
     * 以经纬度进行搜索
     *
     * @param lat
     * @param lng
     */
    public void doSearchLatLng(double lat, double lng) {
        // Needs no cached fix. It asks for the single nearest item within 50 of the given point
        // and reports through the same listener and callback.
        currentPage = 0;

        query = new PoiSearch.Query("", "", "");
        query.setLimitDiscount(false);// 不限制只支持打折的poi搜索
        query.setLimitGroupbuy(false);// 不限制只支持团购的poi搜索
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(mContext.getApplicationContext(), query);

        CommonUtil.syncSDKLanuage(mContext.getApplicationContext());

        LatLonPoint lp = new LatLonPoint(lat, lng);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 50, true));//设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);// 设置数据返回的监听器
        poiSearch.searchPOIAsyn();// 开始搜索
    }

    public AMapLocation getCurrentAmapLoc() {
        return currentAmapLoc;
    }

    /**
     * 下一页
     */
    public void nextPage() {
        // Does nothing until a search result has been received.
        if (query != null && poiSearch != null && poiResult != null) {
            // Example: with a page count of 3 and currentPage 1, 2 > 1, so page 2 is fetched. At
            // currentPage 2 the callback gets onSuc(null) as the end marker.
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);// 设置查后一页
                poiSearch.searchPOIAsyn();
            } else {
                if (callBack != null) {
                    callBack.onSuc(null);
                }
            }
        }
    }

    /**
     * 销毁 LOC
     */
    public void destroy() {
        // The field is not cleared, so callers that reuse the helper replace the client right
        // afterwards.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }
}
