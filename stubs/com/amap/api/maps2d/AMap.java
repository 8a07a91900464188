/*
 * Stand-in for the map vendor's 2D map SDK (map drawing): the map a MapView shows. Nothing is
 * drawn; it keeps the camera position and the markers, calls the click listener for a tap at a
 * position (click), and activates the location source while my-location is on.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0, 0);
    private OnMapClickListener clickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private String language;

    public void setMapLanguage(String language) { this.language = language; }
    public String getMapLanguage() { return language; }
    public UiSettings getUiSettings() { return uiSettings; }
    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled != myLocationEnabled) {
            if (enabled) {
                locationSource.activate(new LocationSource.OnLocationChangedListener() {
                    // Locations passed here are dropped, so no my-location dot appears as on the
                    // real map.
                    @Override
                    public void onLocationChanged(android.location.Location location) {
                    }
                });
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns all markers added and not removed; the real map returns only those on screen.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<Marker>(markers); }
    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            cameraPosition = update.position;
        } else if (update.zoom != null) {
            cameraPosition = new CameraPosition(cameraPosition.target, update.zoom, cameraPosition.tilt, cameraPosition.bearing);
        }
    }

    /**
     * Moves at once, ignoring durationMs, then calls onFinish; the real map animates and may call
     * onCancel.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** A tap on the map at a position. */
    public void click(LatLng latLng) {
        if (clickListener != null) {
            clickListener.onMapClick(latLng);
        }
    }
}
