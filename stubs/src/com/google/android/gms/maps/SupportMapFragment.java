package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Maps API fragment: Google's map renderer needs Play services, which no machine
 * here has. It shows a plain placeholder and hands its map to each getMapAsync caller.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(0xC8, 0xDC, 0xC0));
        placeholder.setTextColor(Color.BLACK);
        map = new GoogleMap(placeholder);
        return placeholder;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Needs the view already created, whereas the Maps API also accepts calls made before
        // onCreateView.
        getView().post(() -> callback.onMapReady(map));
    }
}
