/* Stand-in for the map vendor's 2D map SDK (map drawing): a marker's picture. */
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
