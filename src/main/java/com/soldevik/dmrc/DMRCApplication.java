package com.soldevik.dmrc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.soldevik.dmrc.utility.IConstants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The application object: registers the device with the app's server, broadcasts messages to the
 * screen that listens for them, and holds the wake lock taken when a message arrives.
 */
public class DMRCApplication extends Application {

	private PowerManager.WakeLock wakeLock;

	/**
	 * On a worker thread, sends GET getdevices?regId=..&deviceId=..&lines=.. with the GCM id, the
	 * device id and the chosen lines (prefs "DMRC"/"selectedNotification"). An empty regId falls
	 * back to the stored registration; with none nothing is sent. A 200 reply marks the device
	 * registered, in GCMRegistrar and in prefs "DMRC"/"notificationServiceRegistered" ("true").
	 */
	public void register(final Context context, final String regId, final String androidId) {
		new Thread(new Runnable() {
			public void run() {
				String id = regId == null || regId.equals("") ? GCMRegistrar.getRegistrationId(context) : regId;
				if (id.equals("")) {
					return;
				}
				String lines = context.getSharedPreferences("DMRC", MODE_PRIVATE).getString("selectedNotification", "");
				try {
					URL url = new URL(IConstants.serverUrl(Config.YOUR_SERVER_URL) + "?regId=" + URLEncoder.encode(id, "UTF-8")
							+ "&deviceId=" + URLEncoder.encode(androidId == null ? "" : androidId, "UTF-8")
							+ "&lines=" + URLEncoder.encode(lines, "UTF-8"));
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					int status = connection.getResponseCode();
					connection.disconnect();
					if (status == 200) {
						GCMRegistrar.setRegisteredOnServer(context, true);
						context.getSharedPreferences("DMRC", MODE_PRIVATE).edit()
								.putString("notificationServiceRegistered", "true").commit();
					}
				} catch (IOException e) {
					Log.e(Config.TAG, "register: " + e);
				}
			}
		}).start();
	}

	public void unregister(Context context, String regId) {
		GCMRegistrar.setRegisteredOnServer(context, false);
		context.getSharedPreferences("DMRC", MODE_PRIVATE).edit()
				.remove("notificationServiceRegistered").commit();
	}

	public void displayMessageOnScreen(Context context, String message) {
		Intent intent = new Intent(Config.DISPLAY_MESSAGE_ACTION);
		intent.putExtra(Config.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	public void acquireWakeLock(Context context) {
		releaseWakeLock();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "DMRC:message");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
