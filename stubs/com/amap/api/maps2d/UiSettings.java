/* Stand-in for the map vendor's 2D map SDK (map drawing): the map's controls. */
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
}
