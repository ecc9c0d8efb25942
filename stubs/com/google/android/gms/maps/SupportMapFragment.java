/*
 * Stand-in for the Google Maps library's SupportMapFragment: the real map is drawn by the Google
 * Play services app, which is not available here. Its view shows as plain text the info window of
 * the marker shown and where the camera points.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SupportMapFragment extends Fragment
{
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The saved state is not read, so the camera text starts blank after recreation, where the
        // real map restores its camera position.
        LinearLayout aLayout = new LinearLayout(inflater.getContext());
        aLayout.setOrientation(LinearLayout.VERTICAL);
        TextView aInfoWindow = new TextView(inflater.getContext());
        TextView aCamera = new TextView(inflater.getContext());
        aLayout.addView(aInfoWindow);
        aLayout.addView(aCamera);
        mMap = new GoogleMap(aInfoWindow, aCamera);
        return aLayout;
    }

    /**
     * Null until the fragment's view exists, as with the real map.
     */
    public final GoogleMap getMap()
    {
        return mMap;
    }
}
