package com.selvifen.core;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvifen.pingme.R;

import java.util.Date;

/**
 * Shows one marker for a Location passed in EXTRA_MAP_DATA, titled with the contact name for the
 * number held in the location's provider field.
 */
public class MapActivity extends FragmentActivity
{
   public static final String LOG_TAG = "MapActivity";

   public static final String EXTRA_MAP_DATA = "EXTRA_MAP_DATA";

   private GoogleMap mMap; // Might be null if Google Play services APK is not available.

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.basic_map);

      setUpMapIfNeeded();
      // updateLocation runs here and again from onResume, and each call replaces the marker.
      updateLocation();
   }//onCreate

   private void updateLocation()
   {
      if(checkReady()){
         Log.d(LOG_TAG, "updateLocation()");

         Bundle bundle = getIntent().getExtras();
         // Requires the launching intent to carry EXTRA_MAP_DATA; a missing bundle or Location
         // throws here.
         Location aLocation = bundle.getParcelable(EXTRA_MAP_DATA);

         // The provider field carries the sender's number, and the number becomes the title when
         // no contact matches.
         String address = aLocation.getProvider();
         String person = ContactUtils.getContactDisplayNameByNumber(getBaseContext(), address);
         if (person==null) person = address;

         long timestamp = aLocation.getTime();
         Date aDate = new Date(timestamp);

         StringBuffer aBuf = new StringBuffer();
         if (aLocation.hasSpeed()){
            float aSpeed = aLocation.getSpeed();
            // For example, 10 m/s becomes 36 KMH.
            aSpeed = aSpeed*3.6f; // m/s to KMH
            // Zero speeds and altitudes at or below zero are left out of the snippet.
            if (aSpeed > 0){
               aBuf.append(aSpeed+"KMH ");
            }
         }
         if (aLocation.hasAltitude()){
            double aAltitude = aLocation.getAltitude();
            if (aAltitude > 0){
               aBuf.append(aAltitude+"M ");
            }
         }
         // The time is shown using Date's default text in the device's time zone.
         aBuf.append("@"+aDate);
         LatLng aPosition = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
         MarkerOptions aMarkerOptions = new MarkerOptions();
         aMarkerOptions.position(aPosition);
         aMarkerOptions.title(person);
         aMarkerOptions.visible(true);
         aMarkerOptions.snippet( aBuf.toString() );

         mMap.clear();
         Marker aMarker = mMap.addMarker(aMarkerOptions);
         aMarker.showInfoWindow();
         // Zoom level 15 centres the camera on the new marker.
         mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aPosition, 15));
      }// GG if

   }//updateLocation

   /**
    * Shows a toast and returns false while the map is unavailable, so callers skip drawing.
    */
   private boolean checkReady(){

      boolean oRtn = false;
      if (mMap == null) {
         Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();

      }else {
         oRtn = true;
      }
      return oRtn;

   }//checkReady

   @Override
   protected void onResume() {
      super.onResume();
      setUpMapIfNeeded();

      if ( mMap!=null ){
         updateLocation();

      }//if
   }//onResume

   /**
    * Obtains the map from the {@link SupportMapFragment} if it has not already been obtained.
    * Called from {@link #onResume()} as well, since {@link #onCreate(Bundle)} may not be
    * called again when the user returns to this FragmentActivity.
    */
   private void setUpMapIfNeeded() {
      // Do a null check to confirm that we have not already instantiated the map.
      if (mMap == null) {
         // Try to obtain the map from the SupportMapFragment.
         mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
               .getMap();
      }
   }//setUpMapIfNeeded

}//class
