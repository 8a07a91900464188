/*
 * Stand-in for the Gaode (AMap) 2D map SDK's MapView (com.amap.api.maps2d.MapView), a map drawing
 * engine no registry serves: a plain view that takes the lifecycle calls a screen hands on and
 * draws no map; its AMap takes the markers and camera moves a screen hands it.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
