package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google's map (its renderer needs Play services, absent here). It keeps the zoom
 * limits, camera and markers it is given and lists them as text on the placeholder view.
 */
public final class GoogleMap {
    private final TextView view;
    private final StringBuilder markers = new StringBuilder();
    private float minZoom = 2, maxZoom = 21;
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    /**
     * Returns void here, while the Maps API returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.append(options.getTitle()).append(" (").append(options.getPosition()).append(")\n");
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    private void show() {
        String text = markers.toString();
        if (camera != null) {
            float zoom = Math.max(minZoom, Math.min(maxZoom, camera.zoom));
            text += "camera " + camera.target + " zoom " + zoom + " (" + minZoom + "-" + maxZoom + ")";
        }
        view.setText(text);
    }
}
