/* Stand-in for the map vendor's 2D map SDK (map drawing): a marker on the map. */
package com.amap.api.maps2d.model;

import java.util.List;

public final class Marker {
    private final List<Marker> markers;
    private LatLng position;
    private String title;
    private boolean infoWindowShown;

    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.position = options.position;
        this.title = options.title;
    }

    public void remove() { markers.remove(this); }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setPosition(LatLng position) { this.position = position; }
    public LatLng getPosition() { return position; }
    /**
     * Only sets the flag; unlike the real map, no info window is drawn.
     */
    public void showInfoWindow() { infoWindowShown = true; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
}
