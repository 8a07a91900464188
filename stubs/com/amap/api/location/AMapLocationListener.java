/* Stand-in for the map vendor's location SDK (device location): the listener its client calls. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
