/* Stand-in for the map vendor's 2D map SDK (map drawing): marker pictures. */
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
