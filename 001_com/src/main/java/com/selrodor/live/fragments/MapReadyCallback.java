/*
 * Once the Google Maps instance is ready, adds a titled marker at the coordinates given at
 * construction. It then moves the camera straight there, without animation, at a fixed zoom.
 */
package com.selrodor.live.fragments;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Pins the UPN location and centres the map on it.
 */
class MapReadyCallback implements OnMapReadyCallback {

    /**
     * Google Maps zoom level for the first camera position; a higher value shows a smaller area.
     */
    private static final float ZOOM = 15f;

    private final CUEUpnFragment mFragment;
    private final LatLng mPosition;
    private final String mTitle;

    MapReadyCallback(CUEUpnFragment fragment, double latitude, double longitude, String title) {
        mFragment = fragment;
        // The point is built once, so the marker and the camera always share the same position.
        mPosition = new LatLng(latitude, longitude);
        mTitle = title;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(mPosition).title(mTitle));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPosition, ZOOM));
    }
}
