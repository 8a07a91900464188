/*
 * Shows an AMap 2D map that either follows the device location (lbs_type 1, the default) or
 * centres on coordinates passed in the intent (lbs_type 2), and marks the point with a red marker
 * and its address. onCreate reads the intent, builds the views and sets the map and geocoder
 * language, then starts a continuous location client whose fixes go to mAMapLocationManager. Those
 * fixes only take effect after the map has activated locationSource, which stores mListener.
 * Positions come from location fixes, from reverse-geocoding given or tapped coordinates (taps
 * only when isEdit is set), and from POI results; each path updates currentLatLng and
 * currentAddress, then calls drawIcon and changeCamera. GlobalData.lastPosition is static state
 * kept between instances, and it decides whether changeCamera moves the camera or turns on
 * location instead.
 */
package com.nd.social.lbs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.lbs.R;
import com.nd.social.lbs.config.GlobalData;
import com.nd.social.lbs.in.LbsSearchCallBack;
import com.nd.social.lbs.utils.CommonUtil;

import java.util.List;

/**
 * The location client is given the mAMapLocationManager field and the map is given the
 * locationSource field, not this instance.
 */
public class LbsLocationActivity extends CommonBaseCompatActivity implements CompoundButton.OnCheckedChangeListener,
        AMapLocationListener, LocationSource {

    private Context context;
    private MapView mapView;
    private AMap aMap;
    private Marker iconMarker;
    /**
     * Point used by the marker and camera; set by location fixes, intent coordinates, map taps and
     * POI results, and reset to null by locationSource.activate.
     */
    private LatLng currentLatLng;
    private TextView mAddressDetailTv;
    private TextView mAddressNameTv;
    /**
     * Used as the marker title; cleared before each tap lookup, so a lookup with no formatted
     * address leaves the marker untitled.
     */
    private String currentAddress;
    private GeocodeSearch geocodeSearch;
    /**
     * 1 follows the device location and 2 shows intent coordinates; any other value only sets up
     * the map.
     */
    private int mapType;
    /**
     * Non-null only between locationSource.activate and deactivate; location fixes are ignored
     * while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private com.amap.api.location.AMapLocationClient mClient;
    private AMapLocationClientOption mLocationOption;
    private String mAddressName;
    private String mAddressDetail;
    /**
     * True until the first camera change with a saved position, which uses zoom 18 instead of the
     * map's current zoom.
     */
    private boolean isFirst;
    /**
     * When true, map taps pick a new point through reverse-geocoding.
     */
    private boolean isEdit;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background so only the layout is drawn.
        getWindow().setBackgroundDrawable(null);
        // Order matters: init fills mapType and the name fields that initView and initMap read.
        init();
        initView(savedInstanceState);
        initMap(mapType);
    }

    private void init() {
        context = this;
        // Missing extras give mode 1, no edit mode and null names, which leaves the address views
        // unchanged.
        mapType = getIntent().getIntExtra("lbs_type", 1);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        mAddressName = getIntent().getStringExtra("lbs_location_name");
        mAddressDetail = getIntent().getStringExtra("lbs_address_detail");
        isFirst = true;
    }

    private void initView(Bundle savedInstanceState) {
        setContentView(R.layout.lbs_map_acitivity_layout);
        mapView = (MapView) findViewById(R.id.map);
        mAddressDetailTv = (TextView) findViewById(R.id.tv_map_address_detail);
        mAddressNameTv = (TextView) findViewById(R.id.tv_map_address_name);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setTitle(R.string.lbs_main_activity_title);
        // MapView must receive onCreate before getMap is used; the lifecycle methods below forward
        // to it the same way.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        if (!TextUtils.isEmpty(mAddressName)) {
            mAddressNameTv.setText(mAddressName);
        }
        if (!TextUtils.isEmpty(mAddressDetail)) {
            mAddressDetailTv.setText(mAddressDetail);
        }

        // Only "zh" gets Chinese; every other language uses English for both the geocoder and the
        // map labels.
        String language = CommonUtil.getSystemLanguage(context);
        if ("zh".equals(language)) {
            ServiceSettings.getInstance().setLanguage("zh-CN");
            aMap.setMapLanguage("zh-CN");
        } else {
            ServiceSettings.getInstance().setLanguage("en");
            aMap.setMapLanguage("en");
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    private void initMap(int mapType) {
        // Created before initGpsMap, which configures and starts it.
        mClient = new AMapLocationClient(this);
        initGpsMap();
        mClient.setLocationListener(mAMapLocationManager);
        CameraUpdateFactory.zoomTo(18.0f);
        switch (mapType) {
            case 1:
                // Starts from the position saved by an earlier instance; if there is none,
                // changeCamera turns on location instead.
                changeCamera(GlobalData.lastPosition, false);
                aMap.getUiSettings().setMyLocationButtonEnabled(true);
                locationNow();
                break;
            case 2:
                double lat = getIntent().getDoubleExtra("latitude", 0);
                double lng = getIntent().getDoubleExtra("longitude", 0);
                // Accepted only when both values are strictly positive; a missing extra reads as 0
                // and shows the error toast.
                if (lat > 0 && lng > 0) {
                    currentLatLng = new LatLng(lat, lng);
                    // Saved globally first so changeCamera moves the camera instead of starting
                    // location.
                    GlobalData.lastPosition = currentLatLng;
                    changeCamera(currentLatLng, false);
                    // The marker is drawn when the reverse-geocode result arrives, not here.
                    searchAddr(lat, lng);
                } else {
                    CommonUtil.showToast(context, R.string.lbs_lat_lgt_err);
                }
                break;
            default:
                break;
        }
        if (isEdit) {
            setRightBtn();
            aMap.setOnMapClickListener(onMapClickListener);
        }
    }

    private void initGpsMap() {
        mLocationOption = new AMapLocationClientOption();
        // Continuous high-accuracy fixes every 5000 ms with address text, Wi-Fi scanning on and
        // mock locations refused.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(5000);
        mClient.setLocationOption(mLocationOption);
        mClient.startLocation();
    }


    private void setRightBtn() {
    }

    private void locationNow() {
        // Enabling my-location makes the map call locationSource.activate, which sets mListener so
        // fixes take effect.
        aMap.setLocationSource(locationSource);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Replaces any previous marker with a new red one, so at most one marker is on the map.
     */
    private void drawIcon(LatLng latLng, String title) {
        if (null != iconMarker) {
            iconMarker.remove();
            iconMarker = null;
        }
        if (null == iconMarker) {
            iconMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .draggable(true).period(10));
        }
        // An empty title leaves the new marker without a title; the info window is shown either
        // way.
        if (!TextUtils.isEmpty(title)) {
            iconMarker.setTitle(title);
        }
        iconMarker.setPosition(latLng);
        iconMarker.showInfoWindow();
    }

    /**
     * With no saved position the latLng argument is ignored and device location is turned on
     * instead. Otherwise the current zoom is kept, except on the first call: a zoom of 12, for
     * example, becomes 18.
     */
    private void changeCamera(LatLng latLng, boolean isAnim) {
        if (null == GlobalData.lastPosition) {
            locationNow();
        } else {
            float zoom = aMap.getCameraPosition().zoom;
            if (isFirst) {
                isFirst = false;
                zoom = 18.0f;
            }
            if (isAnim) {
                // Animates over 1000 ms with no completion callback; both branches use the fixed 0
                // and 30.0f angles.
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 30.0f)),
                        1000, null);
            } else {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 30.0f)));
            }
        }
    }

    private void searchAddr(double lat, double lng) {
        // Radius 0 with AMAP coordinates; the result comes back asynchronously to
        // onGeocodeSearchListener.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng),
                0, GeocodeSearch.AMAP);
        // Created once and reused for later lookups.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        }
        geocodeSearch.getFromLocationAsyn(query);
    }


    private AMap.OnMapClickListener onMapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Set before the lookup because onRegeocodeSearched draws at currentLatLng, not at a
            // point taken from the result.
            currentLatLng = latLng;
            currentAddress = "";
            searchAddr(latLng.latitude, latLng.longitude);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Restarts the client stopped in onPause; on first start this repeats the start already
        // done in initGpsMap.
        if (mClient != null) {
            mClient.startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops the location client; onResume starts it again.
        mClient.stopLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // deactivate only stops the client, so it is destroyed here once.
        mClient.onDestroy();
        // Nulled so that deactivate, which checks for null, skips the stop call afterwards.
        mClient = null;
    }


    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // 0 means success; the marker is drawn even without a formatted address, using
            // whatever currentAddress already holds.
            if (rCode == 0) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    currentAddress = result.getRegeocodeAddress().getFormatAddress();
                }
                drawIcon(currentLatLng, currentAddress);
                changeCamera(currentLatLng, true);
            } else if (rCode == 27) {
                CommonUtil.showToast(context, R.string.lbs_net_err);
            } else if (rCode == 32) {
                CommonUtil.showToast(context, R.string.lbs_key_err);
            } else {
                CommonUtil.showToast(context, R.string.lbs_unknow_err);
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };


    /**
     * Uses only the first POI; the address joins the province, city, AdName and snippet strings
     * with no separator, and the POI title wins when it is non-empty.
     */
    private LbsSearchCallBack callBack = new LbsSearchCallBack() {

        @Override
        public void onSuc(List<PoiItem> list) {
            if (null != list && list.size() > 0) {
                PoiItem item = list.get(0);
                currentAddress = item.getProvinceName() + item.getCityName()
                        + item.getAdName() + item.getSnippet();
                String title;
                if (TextUtils.isEmpty(item.getTitle())) {
                    title = currentAddress;
                } else {
                    title = item.getTitle();
                }
                currentLatLng = new LatLng(item.getLatLonPoint().getLatitude(),
                        item.getLatLonPoint().getLongitude());
                drawIcon(currentLatLng, title);
            }
            // Runs even for an empty or null list, moving to whatever currentLatLng already holds.
            changeCamera(currentLatLng, true);
        }

        @Override
        public void onErr(String err) {
            CommonUtil.showToast(context, err);
        }
    };

    /**
     * 监听地址改变
     */
    private LocationSource locationSource = new LocationSource() {
        @Override
        public void activate(LocationSource.OnLocationChangedListener listener) {
            Logger.d("test2","activate location");
            // Clearing the position and address here makes the next fix the only source of both.
            mListener = listener;
            currentAddress = "";
            currentLatLng = null;
            // Re-registers the same listener the client got in initMap, then starts the client
            // again.
            mClient.setLocationListener(mAMapLocationManager);
            mClient.startLocation();
        }

        @Override
        public void deactivate() {
            Logger.d("test2","deactivate location");
            mListener = null;
            // mClient is null after onDestroy, so the stop call is skipped then.
            if (mClient != null) {
                mClient.stopLocation();
            }
        }
    };

    private AMapLocationListener mAMapLocationManager = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A fix does nothing while mListener is null, that is, before activate or after
            // deactivate.
            if (mListener != null && aMapLocation != null) {
                // Error code 0 means a valid fix; any other code is only logged.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    GlobalData.lastPosition = currentLatLng;
                    currentAddress = aMapLocation.getAddress();
                    // In mode 2 fixes still update the globals and the camera, but the marker from
                    // the geocode result stays.
                    if (mapType == 1) {
                        drawIcon(currentLatLng, aMapLocation.getAddress());
                    }
                    changeCamera(currentLatLng, false);
                } else {
                    Logger.e("AmapErr", "Location ERR:" + aMapLocation.getErrorCode());
                }
            }
        }
    };

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    // 定位回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Same gating and updates as mAMapLocationManager.onLocationChanged.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                GlobalData.lastPosition = currentLatLng;
                currentAddress = aMapLocation.getAddress();
                if (mapType == 1) {
                    drawIcon(currentLatLng, aMapLocation.getAddress());
                }
                changeCamera(currentLatLng, false);
            } else {
                Logger.e("AmapErr", "Location ERR:" + aMapLocation.getErrorCode());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
