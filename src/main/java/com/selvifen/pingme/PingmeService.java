package com.selvifen.pingme;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.util.Log;

import com.selvifen.atroad.AtRoadDB;
import com.selvifen.atroad.AtRoadHeader;
import com.selvifen.atroad.Config;
import com.selvifen.atroad.MessageParser;
import com.selvifen.atroad.Subscriber;
import com.selvifen.core.ContactUtils;
import com.selvifen.core.MapActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Pingme intent service
 * 
 * 
 */
public class PingmeService extends IntentService {
	private static final String LOG_TAG = "PingmeService";
	private static final String Time_Format = "yyyy-MM-dd HH:mmZ";
	static final SimpleDateFormat DateFormatter;

	static {
		DateFormatter = new SimpleDateFormat(Time_Format);
	}

	public PingmeService() {
		super("atroad");

		Log.d(LOG_TAG, "PingmeService()");
	}

	/**
	 * handle incoming sms message
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(LOG_TAG, "intent=" + intent);
		onReceive(getApplicationContext(), intent);
	}

	/**
	 * handle incoming sms message
	 */
	protected void onReceive(Context context, Intent intent) {
		Log.d(LOG_TAG, "onReceive:" + intent.toString());
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Object[] pdus = (Object[]) bundle.get("pdus");
			Log.d(LOG_TAG, "pdus.length=" + pdus.length);
			if (pdus.length > 0) {
				SmsMessage aSmsMsg = SmsMessage.createFromPdu((byte[]) pdus[0]);
				// A long text comes as several PDUs, one part each, in order.
				String aBody = "";
				for (Object aPdu : pdus) aBody += SmsMessage.createFromPdu((byte[]) aPdu).getDisplayMessageBody();
				Log.d(LOG_TAG, "aSmsMsg.getDisplayOriginatingAddress="
						+ aSmsMsg.getDisplayOriginatingAddress());
				Log.d(LOG_TAG, "aSmsMsg.getDisplayMessageBody=" + aSmsMsg.getDisplayMessageBody());

				onReceive(context, intent, aSmsMsg.getDisplayOriginatingAddress(),
						aBody);
			}
		}
	}

	protected void onReceive(Context context, Intent intent,
			String originatingAddress, String aMsg) {
		Log.d(LOG_TAG, "onRecieve:" + originatingAddress + " msg=" + aMsg);
		MessageParser aParser = new MessageParser(aMsg);

		AtRoadHeader aHeader = aParser.getHeader();
		if (AtRoadHeader.Location == aHeader) {
			onLocation(context, intent, originatingAddress, aParser.getPlayload());
		} else if (AtRoadHeader.PingMe == aHeader) {
			onPingMe(context, intent, originatingAddress, aParser.getPlayload());
		}
	}

	/**
	 * handle location message
	 * 
	 * @param intent
	 * @param originatingAddress
	 * @param aPlayLoad
	 */
	protected void onLocation(Context context, Intent intent, String originatingAddress, String aPlayLoad) {
		Log.d(LOG_TAG, "onLocation:" + originatingAddress + " aPlayLoad=" + aPlayLoad);
		// The address text, the sixth field, keeps its own commas.
		String[] sLocation = aPlayLoad == null ? null : aPlayLoad.split("\\,", 6);
		String locationText = null;
		if (sLocation != null && sLocation.length > 0) {
			try {
				Location aLocation = new Location(originatingAddress);
				if (sLocation.length > 0) {
					aLocation.setLatitude(Double.parseDouble(sLocation[0]));
				}
				if (sLocation.length > 1) {
					aLocation.setLongitude(Double.parseDouble(sLocation[1]));
				}
				if (sLocation.length > 2) {
					aLocation.setAltitude(Double.parseDouble(sLocation[2]));
				}
				if (sLocation.length > 3) {
					aLocation.setSpeed(Float.parseFloat(sLocation[3]));
				}
				if (sLocation.length > 4) {
					try {
						Date aDate = DateFormatter.parse(sLocation[4]);
						aLocation.setTime(aDate.getTime());
					} catch (Exception e) {

					}
				}
				if (sLocation.length > 5) {
					locationText = sLocation[5];
				}
				Log.d(LOG_TAG, "notify location:" + aLocation);
				Intent aNotificationIntent = new Intent(context, MapActivity.class);
				aNotificationIntent.putExtra(MapActivity.EXTRA_MAP_DATA, aLocation);
				notifyLocation(originatingAddress, locationText, aNotificationIntent);
			} catch (Exception e) {
				Log.d(LOG_TAG, "location not read: " + aPlayLoad, e);
			}
		}
	}

	protected void onPingMe(Context context, Intent intent,
			String originatingAddress, String aPlayLoad) {
		Log.d(LOG_TAG, "onPingMe:" + originatingAddress + " aPlayLoad=" + aPlayLoad);

		// validate ping request
		boolean response = isResponseToPing(originatingAddress);

		Log.d(LOG_TAG, " response:" + response);

		if (response) {
			Location aLocation = getLastKnownLocation(context);

			if (aLocation != null && System.currentTimeMillis() - aLocation.getTime() < (3 * 60 * 1000)) {
				// current time is more recent than 3 mins ago
				sendLocation(originatingAddress, aLocation);
			} else {
				requestLocationUpdate(originatingAddress);
			}
		}
	}

	public static Location getLastKnownLocation(Context aContext) {
		Location aRtn = null;
		LocationManager lm = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);

		Location locationGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location locationNetwork = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		long gpsLocationTime = 0;
		if (null != locationGPS) {
			gpsLocationTime = locationGPS.getTime();
		}

		long networkLocationTime = 0;

		if (null != locationNetwork) {
			networkLocationTime = locationNetwork.getTime();
		}

		if (gpsLocationTime > networkLocationTime) {
			aRtn = locationGPS;
		} else if (networkLocationTime > gpsLocationTime) {
			aRtn = locationNetwork;
		} else if (networkLocationTime == gpsLocationTime && 0 < gpsLocationTime) {
			aRtn = locationGPS;
		}
		Log.d(LOG_TAG, "lastKnowLocation:" + aRtn);
		if (aRtn != null) {
			Log.d(LOG_TAG, "lastKnowLocation time at:" + new Date(aRtn.getTime()));
		}

		return aRtn;
	}

	/**
	 * send location string to person who requested ping
	 * 
	 * @param originatingAddress
	 * @param aLocation
	 */
	public void sendLocation(String originatingAddress, Location aLocation) {
		sendLocation(getApplicationContext(), originatingAddress, aLocation);
	}

	protected void requestLocationUpdate(final String originatingAddress) {
		Log.d(LOG_TAG, "requestLocationUpdate");

		LooperThread t = new LooperThread(originatingAddress, getApplicationContext());
		t.start();
	}

	protected void notifyLocation(String OriginatingAddress,
			String locationText, Intent intent) {
		String aName = ContactUtils.getContactDisplayNameByNumber(this,
				OriginatingAddress);

		if (aName == null) {
			aName = OriginatingAddress;
		}

		// One PendingIntent per sender, as one notification per sender, so each keeps its own location.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, OriginatingAddress.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_marker)
				.setContentTitle(aName + " @road")
				.setContentText(locationText == null ? "" : locationText)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		mgr.notify(OriginatingAddress, 1, builder.build());
	}

	/**
	 * send location string to person who requested ping
	 * 
	 * @param context
	 * @param originatingAddress
	 * @param aLocation
	 */
	public static void sendLocation(Context context, String originatingAddress, Location aLocation) {
		Log.d(LOG_TAG, "sendLocation:" + aLocation);
		StringBuffer aBuf = new StringBuffer(AtRoadHeader.Location.getValue());
		aBuf.append(";");

		if (aLocation != null) {
			aBuf.append(aLocation.getLatitude());
			aBuf.append(",");
			aBuf.append(aLocation.getLongitude());
			aBuf.append(",");
			aBuf.append(aLocation.getAltitude());
			aBuf.append(",");
			aBuf.append(aLocation.getSpeed());
			aBuf.append(",");
			aBuf.append(DateFormatter.format(new Date(aLocation.getTime())));

			Geocoder geocoder = new Geocoder(context);

			try {
				List<Address> location = geocoder.getFromLocation(aLocation.getLatitude(), aLocation.getLongitude(), 1);
				if (null != location && !location.isEmpty()) {
					Address address = location.get(0);
					String addresText = "";

					if (null != address.getAddressLine(0)) {
						addresText += address.getAddressLine(0);
					} else {
						addresText += " ";
					}

					if (null != address.getAddressLine(1)) {
						addresText += " " + address.getAddressLine(1);
					}
					aBuf.append(",");
					aBuf.append(addresText);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			aBuf.append(context.getResources().getString(R.string.no_position_fix));
		}

		// send location message to the requester
		Intent smsSendIntent = new Intent("com.selvifen.smsbot.SMS_SEND");

		smsSendIntent.putExtra(Intent.EXTRA_PHONE_NUMBER,
				originatingAddress);
		smsSendIntent.putExtra(Intent.EXTRA_TEXT, aBuf.toString());
		smsSendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.sendBroadcast(smsSendIntent);
	}

	/**
	 * Validate if need respond to incoming ping
	 * 
	 * @param aNumber
	 * @return TRUE if respose to incoming ping
	 */
	protected boolean isResponseToPing(String aNumber) {
		boolean aRtn = false;

		AtRoadDB aDB = new AtRoadDB(this);

		Config config = aDB.getConfig();

		boolean isServiceOn = config.isServiceOn();
		boolean isResponseAll = config.isResponseAll();

		Log.d(LOG_TAG, "isResponseToPing: number=" + aNumber
				+ " isServiceOn=" + isServiceOn + " isResponseAll="
				+ isResponseAll);

		if (isServiceOn) {
			if (!isResponseAll) {
				// only response if number is subscriber
				List<Subscriber> subscribers = aDB.selectSubscribers(null, null);
				for (int i = 0; subscribers != null && i < subscribers.size(); i++) {
					Subscriber subscriber = subscribers.get(i);
					Log.d(LOG_TAG, " address1=" + subscriber.getAddress()
							+ " address2=" + aNumber);
					aRtn = PhoneNumberUtils.compare(
							subscriber.getAddress(), aNumber);
					Log.d(LOG_TAG, "aRtn=" + aRtn);
					if (aRtn) {
						break;
					}
				}
			} else {
				aRtn = true;
			}
		}
		aDB.close();
		Log.d(LOG_TAG, "isResponseToPing: return=" + aRtn);
		return aRtn;
	}
}
