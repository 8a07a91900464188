/*
 * Component entry point that routes page requests for the location module and answers a location
 * event. getPage and buildIntent both map the page names MyLocation, LatLngLocation,
 * SearchLocation and test to activities. buildIntent also turns URI query parameters into intent
 * extras, and goPage and goPageForResult start that intent. After init the component registers the
 * get-location event. receiveEvent answers it by starting a location request whose listener
 * publishes the outcome as the update-location event. Logging out finishes the activities tracked
 * by ActivityStack2.
 */
package com.nd.social.lbs.component;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.lbs.activity.LbsLocationActivity;
import com.nd.social.lbs.activity.LbsSearchActivity;
import com.nd.social.lbs.activity.TestMapActivity;
import com.nd.social.lbs.service.LbsSearchHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;

public class LbsCompontent extends ComponentBase{

    public static final String LBS_MYLOCATION = "MyLocation";
    public static final String LBS_LATLNG = "LatLngLocation";
    public static final String LBS_SEARCH_LOC = "SearchLocation";
    public static final String TEST_PAGE = "test";
    /**
     * Method name bound to the get-location event in afterInit and compared in receiveEvent.
     */
    private static final String METHOD_LBS_GET_LOCATION = "getLocation";
    private static final String EVENT_LBS_GET_LOCATION = "lbs_get_location_event";
    /**
     * Event triggered by LocationUpdateListener with every location result, success or failure.
     */
    private static final String EVENT_LBS_UPDATE_LOCATION = "lbs_update_location_event";
    private LbsSearchHelper mLbsSearchHelper = null;
    private LocationUpdateListener mMyLocationListener = null;

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Binds the get-location event to this component's id and to METHOD_LBS_GET_LOCATION, the
        // name receiveEvent checks for.
        AppFactory.instance().registerEvent(getContext(), EVENT_LBS_GET_LOCATION, this.getId(), METHOD_LBS_GET_LOCATION, false);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        context.startActivity(buildIntent(context, pageUri));
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;

        // An unknown page name leaves the wrapper null.
        if(LBS_MYLOCATION.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(LbsLocationActivity.class.getName());
        }
        else if (LBS_LATLNG.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(LbsLocationActivity.class.getName());
        }
        else if(LBS_SEARCH_LOC.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(LbsSearchActivity.class.getName());
        }else if(TEST_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(TestMapActivity.class.getName());
        }

        return pageWrapper;
    }

    @Override
 	public void goPageForResult(PageUri pageUri,
 			ICallBackListener listener) {
 		// With no listener nothing is started, since both the starting activity and the request
 		// code come from it.
 		if(listener != null) {
 			Intent intent = buildIntent(listener.getActivityContext(), pageUri);
            listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
 		}
 	}



    @Override
    protected MapScriptable receiveEvent(SmcContext context, String methodName, MapScriptable params) {
        if(params != null) {
            Logger.i("BackpackComponent", "receiveEvent:" + methodName + ", param:" + params.toString());
        }

        if(METHOD_LBS_GET_LOCATION.equals(methodName)) {
            // The helper is created on the first request and reused for later events. A new
            // listener is made for each request, so each result is sent with that request's
            // context.
            if(this.mLbsSearchHelper == null) {
                mLbsSearchHelper = new LbsSearchHelper(null, null);
            }
            mLbsSearchHelper.doLocation(context.getContext(), new LocationUpdateListener(context.getContext()), true);
        }

        // The return value is whatever the base class gives; the location itself arrives later
        // through the update event.
        return super.receiveEvent(context, methodName, params);
    }

    /**
     * Builds the explicit intent shared by goPage and goPageForResult. It reads isEdit once from
     * the query, then sets the target activity and extras for each page name.
     */
    private Intent buildIntent(Context context, PageUri pageUri) {
        Intent intent = new Intent();

        boolean isEdit = false;
        Map<String, String> param = pageUri.getParam();
        if(param != null) {
            // isEdit is true only for a value Boolean.parseBoolean accepts, that is "true" in any
            // letter case; an absent key or any other value gives false.
            if(param.containsKey("isEdit")) {
                String editStr = param.get("isEdit");
                isEdit = parseBoolean(editStr);
            }
        }

        if(LBS_MYLOCATION.equals(pageUri.getPageName())) {
            intent.setClass(context, LbsLocationActivity.class);
            // lbs_type 1 here and 2 for LatLngLocation let LbsLocationActivity, which serves both
            // pages, tell the two modes apart.
            intent.putExtra("lbs_type", 1);
            intent.putExtra("isEdit", isEdit);

        }
        else if (LBS_LATLNG.equals(pageUri.getPageName())) {
            intent.setClass(context, LbsLocationActivity.class);

            String locationName = "";
            String addressDetail = "";
            String latitude = "";
            String longitude = "";
            double lat = 0, lng = 0;

            if(param != null) {
                // Absent keys yield null here, and those strings are put into the extras
                // unchanged.
                locationName = pageUri.getParam().get("lbs_location_name");
                addressDetail = pageUri.getParam().get("lbs_address_detail");
                latitude = pageUri.getParam().get("latitude");
                longitude = pageUri.getParam().get("longitude");

                // parseDouble maps null or malformed text to 0. For example, latitude=26.5 gives
                // 26.5, while a missing latitude gives 0.
                lat = parseDouble(latitude);
                lng = parseDouble(longitude);
            }

            intent.putExtra("lbs_type", 2);
            intent.putExtra("latitude", lat);
            intent.putExtra("lbs_location_name", locationName);
            intent.putExtra("lbs_address_detail", addressDetail);
            intent.putExtra("longitude", lng);
            intent.putExtra("isEdit", isEdit);

        }

        else if(LBS_SEARCH_LOC.equals(pageUri.getPageName())) {
            intent.setClass(context, LbsSearchActivity.class);
            // keyword is forwarded only when the URI has parameters, and it can still be null if
            // that key is absent.
            if(pageUri.getParam() != null) {
                String keyword = pageUri.getParam().get("keyword");
                intent.putExtra("keyword", keyword);
            }
        }
        else if(TEST_PAGE.equals(pageUri.getPageName())) {
            intent.setClass(context, TestMapActivity.class);
        }
        // For an unrecognised page name the intent has no target class.
        return intent;
    }

    @Override
    public void logOutEvent (MapScriptable logOutParam) {
        super.logOutEvent(logOutParam);
        ActivityStack2.finishAll();
    }

    /**
     * Listener handed to LbsSearchHelper.doLocation; it keeps the requesting context so the result
     * event is triggered with it.
     */
    private class LocationUpdateListener implements AMapLocationListener {

        private Context context;
        public LocationUpdateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            // An error code of 0 is the success case; a null location or any other code is
            // reported as a failure.
            if(amapLocation != null && amapLocation.getErrorCode() == 0) {
                MapScriptable<String, Object> scriptableMap = new MapScriptable<String, Object>();
                // result is set before the JSON is built, so if a JSONException occurs the event
                // still reports true but has no address entry.
                scriptableMap.put("result", true);

                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("latitude", amapLocation.getLatitude());
                    jObj.put("longitude", amapLocation.getLongitude());
                    jObj.put("country", amapLocation.getCountry());
                    jObj.put("province", amapLocation.getProvince());
                    jObj.put("city", amapLocation.getCity());
                    jObj.put("city_code", amapLocation.getCityCode());
                    jObj.put("ad_code", amapLocation.getAdCode());
                    jObj.put("address", amapLocation.getAddress());
                    jObj.put("district", amapLocation.getDistrict());
                    jObj.put("road", amapLocation.getRoad());

                    // The location fields travel as one JSON string under address, not as a nested
                    // map.
                    scriptableMap.put("address", jObj.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AppFactory.instance().triggerEvent(context, EVENT_LBS_UPDATE_LOCATION, scriptableMap);

            } else {
                MapScriptable<String, Object> scriptableMap = new MapScriptable<String, Object>();
                scriptableMap.put("result", false);

                // A null location sends only result false, without error or error_code.
                if(amapLocation != null) {
                    scriptableMap.put("error", amapLocation.getErrorInfo());
                    scriptableMap.put("error_code", amapLocation.getErrorCode());
                }
                AppFactory.instance().triggerEvent(context, EVENT_LBS_UPDATE_LOCATION, scriptableMap);
            }
        }
    }


    /**
     * Returns 0 for null or unparsable input; Double.parseDouble throws NullPointerException on
     * null, and the catch absorbs that as well.
     */
    private double parseDouble(String num) {
        double decimal = 0;
        try {
            decimal = Double.parseDouble(num);
        } catch (Exception e) {

        }
        return decimal;
    }

    private boolean parseBoolean (String v) {
        boolean rest = false;

        try {
            rest = Boolean.parseBoolean(v);
        } catch (Exception e) {

        }

        return rest;
    }
}
