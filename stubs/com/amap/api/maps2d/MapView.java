/* Stand-in for the map vendor's 2D map SDK (map drawing): the view that holds the map; draws nothing. */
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

    public AMap getMap() { return map; }
    public final void onCreate(Bundle savedInstanceState) { }
    public final void onResume() { }
    public final void onPause() { }
    public final void onDestroy() { }
    public final void onSaveInstanceState(Bundle outState) { }
}
