package com.google.android.gms.maps;

/** Stand-in for the Maps API callback (Google's map renderer needs Play services, absent here). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
