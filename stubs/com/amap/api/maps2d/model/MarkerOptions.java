/* Stand-in for the map vendor's 2D map SDK (map drawing): how a marker is made. */
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions anchor(float u, float v) { return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions period(int period) { return this; }
    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
}
