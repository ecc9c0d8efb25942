/*
 * Stand-in for the Google Maps library's Marker: its info window is a text view of the map.
 */
package com.google.android.gms.maps.model;

import android.widget.TextView;

public final class Marker
{
    private final MarkerOptions mOptions;

    private final TextView mInfoWindow;

    public Marker(MarkerOptions options, TextView aInfoWindow)
    {
        mOptions = options;
        mInfoWindow = aInfoWindow;
    }

    public void showInfoWindow()
    {
        if (mOptions.visible) {
            mInfoWindow.setText(mOptions.title + "\n" + mOptions.snippet);
        }
    }
}
