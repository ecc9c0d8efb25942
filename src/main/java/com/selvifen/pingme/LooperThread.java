package com.selvifen.pingme;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class LooperThread extends Thread implements LocationListener {
	private static final String LOG_TAG="LooperThread";
	private String originatingAddress;
	private Handler handler;
	private Context context;
	private String locationProvider;

	public LooperThread(final String anOriginatingAddress, final Context aContext) {
		originatingAddress = anOriginatingAddress;
		context = aContext;
		LocationManager lm = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
		// Choose GPS as first option if GPS is enabled
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled) {
			locationProvider=LocationManager.GPS_PROVIDER;
		} else {
			locationProvider=LocationManager.NETWORK_PROVIDER;
		}
	}

	public String getLocationProvider() {
		return locationProvider;
	}

	public String getOriginatingAddress() {
		return originatingAddress;
	}

	public void onLocationChanged(final Location aLocation) {
		Log.d(LOG_TAG, "onLocationChanged location=" + aLocation);
		removePositionUpdate();
		PingmeService.sendLocation(context, originatingAddress, aLocation);
		handler.getLooper().quit();
	}

	public void onProviderDisabled(final String provider) {
		Log.d(LOG_TAG,"onProviderDisabled provider=" + provider);
	}

	public void onProviderEnabled(final String provider) {
		Log.d(LOG_TAG,"onProviderEnabled provider=" + provider);
	}

	public void onStatusChanged(final String provider, final int status,
			final Bundle extras) {
		Log.d(LOG_TAG,"onStatusChanged provider=" + provider + " status="
				+ status + " extras=" + extras);
	}

	protected void removePositionUpdate() {
		Log.d(LOG_TAG,"removePositionUpdate");

		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationProvider != null) {
			lm.removeUpdates(this);
		}
	}

	public void runWithFailBack(final LocationListener locationListener) {
		// remove location update if location update has not been done within 1
		// minutes
		Handler handler1 = new Handler();

		handler1.postDelayed(new Runnable() {

			public void run() {
				Log.d(LOG_TAG, "handler1.run");
				// remove the first update from first provider
				removePositionUpdate();

				if (locationProvider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
					// fall back to the network provider
					locationProvider = LocationManager.NETWORK_PROVIDER;
					Log.d(LOG_TAG, "handler1 requestLocationUpdate provider="
							+ locationProvider);
					LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
					lm.requestLocationUpdates(locationProvider, 0, 0,
							locationListener, handler1.getLooper());

				}

				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					public void run() {
						Log.d(LOG_TAG, "handler2.run");
						// remove location update and use use lastknown position
						// if no update has been done in 1 minutes
						removePositionUpdate();
						LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
						Location location = lm
								.getLastKnownLocation(locationProvider);
						Log.d(LOG_TAG, "handler2 getLastKnownLocation provider="
								+ locationProvider);
						locationListener.onLocationChanged(location);
					}
				},
				// 1 minutes
						1000 * 60);
			}
		}, 1000 * 60);
	}

	@Override
	public void run() {
		Log.d(LOG_TAG, "run");
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// process incoming messages here
				Log.d(LOG_TAG, "msg=" + msg);
			}
		};

		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		if (locationProvider != null) {
			Log.d(LOG_TAG,"requestLocationUpdate provider=" + locationProvider);
			lm.requestLocationUpdates(locationProvider, 0, 0, this,
					handler.getLooper());
		}
		runWithFailBack(this);
		Looper.loop();
	}
	
	  @Override
	    protected void finalize() throws Throwable {
		  Log.d(LOG_TAG, "finalize");
		    super.finalize();
	    }
}
