/*
 * Stand-in for the Google Maps library's CameraUpdate: where the camera is to point.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate
{
    final LatLng target;

    final float zoom;

    CameraUpdate(LatLng aTarget, float aZoom)
    {
        target = aTarget;
        zoom = aZoom;
    }
}
