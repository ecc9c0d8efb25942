/*
 * Stand-in for the Google Maps library's MarkerOptions: what a marker is built from.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
    /**
     * Kept but never read: no marker is placed.
     */
    LatLng position;

    String title;

    String snippet;

    boolean visible = true;

    public MarkerOptions position(LatLng latlng)
    {
        position = latlng;
        return this;
    }

    public MarkerOptions title(String aTitle)
    {
        title = aTitle;
        return this;
    }

    public MarkerOptions snippet(String aSnippet)
    {
        snippet = aSnippet;
        return this;
    }

    public MarkerOptions visible(boolean aVisible)
    {
        visible = aVisible;
        return this;
    }
}
