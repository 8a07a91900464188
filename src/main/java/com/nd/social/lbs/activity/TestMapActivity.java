/*
 * Test screen that drives the location pages through the component router. Five buttons open the
 * my-location page in view or edit mode, the lat/lng page in view or edit mode, and the search
 * page. The two coordinate fields start with default values and are read back when the lat/lng
 * page is opened. Any page started for a result writes its latitude, longitude, address and title
 * back into the fields in onActivityResult. Request codes 101, 102 and 103 tie each
 * result-returning launch to that handler.
 */
package com.nd.social.lbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.social.lbs.R;
import com.nd.social.lbs.utils.CommonUtil;

public class TestMapActivity extends Activity implements View.OnClickListener {
    private EditText latEt;
    private EditText lngEt;
    private TextView addrEt;
    private TextView titleText;
    /**
     * Fallback coordinates, used to pre-fill the fields and whenever typed values fail the
     * positive check in onClick.
     */
    private final static double   defLat = 26.12123;
    private final static double defLng = 119.123144;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lbs_test_activity_layout);
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
        findViewById(R.id.btn4).setOnClickListener(this);
        findViewById(R.id.btn5).setOnClickListener(this);
        latEt = (EditText)findViewById(R.id.lat_et);
        lngEt = (EditText)findViewById(R.id.lng_et);
        addrEt = (TextView)findViewById(R.id.addr_et);
        titleText = (TextView)findViewById(R.id.title_et);
        // Pre-filling lets btn3 and btn4 work without any typing.
        latEt.setText(String.valueOf(defLat));
        lngEt.setText(String.valueOf(defLng));

        // 设置SDK 自动语言切换
        CommonUtil.syncSDKLanuage(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn1) {
            // Plain navigation with no result, so onActivityResult is not involved.
            AppFactory.instance().goPage(TestMapActivity.this, "cmp://com.nd.social.lbs/MyLocation");

        } else if(v.getId() == R.id.btn2) {
            // 页面返回
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.lbs/MyLocation?isEdit=true"), new ICallBackListener(){
                @Override
                public int getRequestCode() {
                    // Must match one of the codes accepted in onActivityResult, or the returned
                    // location is ignored.
                    return  101;
                }

                @Override
                public Activity getActivityContext() {
                    // Starts the request from the parent activity when this one is embedded in
                    // another, otherwise from this activity.
                    return getParent() == null ? TestMapActivity.this : TestMapActivity.this.getParent();
                }
            });
        }else if(v.getId() == R.id.btn3) {
            double lat = toDouble(latEt.getText().toString());
            double lng = toDouble(lngEt.getText().toString());
            // Any value at or below zero is rejected, and both coordinates revert together. For
            // example, lat "abc" parses to 0, so defLat and defLng are used even if lng was valid.
            if(lat <= 0 || lng <= 0) {
                CommonUtil.showToast(TestMapActivity.this, "经纬度输入有误，使用默认经纬度");
                lat = defLat;
                lng = defLng;
            }
            // The coordinates are concatenated into the URI query, which LbsCompontent parses back
            // into latitude and longitude doubles.
            AppFactory.instance().goPage(TestMapActivity.this, "cmp://com.nd.social.lbs/LatLngLocation?latitude="+lat+"&longitude="+lng); // 地图查看不编辑
        }else if(v.getId() == R.id.btn4) {

            double lat = toDouble(latEt.getText().toString());
            double lng = toDouble(lngEt.getText().toString());
            if(lat <= 0 || lng <= 0) {
                CommonUtil.showToast(TestMapActivity.this, "经纬度输入有误，使用默认经纬度");
                lat = defLat;
                lng = defLng;
            }

            // Same URI as btn3 plus isEdit=true, launched for a result with request code 102 so
            // the edited location comes back.
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.lbs/LatLngLocation?latitude="+lat+"&longitude="+lng+"&isEdit=true"), new ICallBackListener(){
                @Override
                public int getRequestCode() {
                    return  102;
                }

                @Override
                public Activity getActivityContext() {
                    return getParent() == null ? TestMapActivity.this : TestMapActivity.this.getParent();
                }
            });
        }else if(v.getId() == R.id.btn5) {
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.lbs/SearchLocation"), new ICallBackListener(){
                @Override
                public int getRequestCode() {
                    return  103;
                }

                @Override
                public Activity getActivityContext() {
                    return getParent() == null ? TestMapActivity.this : TestMapActivity.this.getParent();
                }
            });
        }
    }


    /**
     * Returns 0 instead of throwing when the text is not a number; callers treat 0 as invalid
     * input.
     */
    private double toDouble(String num) {
        double rest = 0;
        try {
            rest = Double.parseDouble(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rest;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result shows the cancel toast, whatever its request code.
        if(resultCode == RESULT_OK) {
            if(requestCode == 101 || requestCode == 102 || requestCode == 103) {
                // Missing coordinate extras default to 0; a missing address or title leaves its
                // view empty.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String addr = data.getStringExtra("address");
                String title = data.getStringExtra("title");
                latEt.setText(String.valueOf(latitude));
                lngEt.setText(String.valueOf(longitude));
                addrEt.setText(addr);
                titleText.setText(title);
            }
        } else {
            CommonUtil.showToast(TestMapActivity.this, "取消");
        }
    }
}
