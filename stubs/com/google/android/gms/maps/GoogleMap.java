/*
 * Stand-in for the Google Maps library's GoogleMap: shows the marker's info window and the camera
 * position as text in the views of SupportMapFragment.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap
{
    private final TextView mInfoWindow;

    private final TextView mCamera;

    GoogleMap(TextView aInfoWindow, TextView aCamera)
    {
        mInfoWindow = aInfoWindow;
        mCamera = aCamera;
    }

    public final void clear()
    {
        // Only blanks the info window; the real clear removes every marker, shape and overlay.
        mInfoWindow.setText("");
    }

    public final Marker addMarker(MarkerOptions options)
    {
        return new Marker(options, mInfoWindow);
    }

    public final void animateCamera(CameraUpdate update)
    {
        mCamera.setText(update.target.latitude + "," + update.target.longitude + " zoom " + update.zoom);
    }
}
