package com.nd.sdf.activityui.ui.activity;

import android.os.Bundle;

import com.amap.api.maps2d.MapView;

/**
 * The activity module's map screen: a Gaode map filling the screen, its lifecycle handed on to
 * the map view.
 */
public class ActGdMapActivity extends ActBaseActivity {

    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = new MapView(this);
        mMapView.onCreate(savedInstanceState);
        setContentView(mMapView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
