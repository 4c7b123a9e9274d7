/*
 * Receives GCM callbacks for registration, unregistration, messages, deleted messages and errors,
 * and passes each to DMRCApplication for on-screen display and, on registration changes, for
 * server sign-up. A "message" payload is stripped of separators, prepended to a list stored in the
 * "DMRC" preferences, and posted as a notification that opens NotificationView. An "update"
 * payload sets a flag and posts a notification that opens DashBoard. After either payload, a
 * DashBoard on top of the foreground task is restarted. The static counter appid numbers every
 * notification. Private helpers copy database files between the app's databases folder, a
 * "1"-suffixed copy and the assets.
 */
package com.soldevik.dmrc;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.soldevik.dmrc.utility.IConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * IntentService responsible for handling GCM messages.
 * 
 * <p/>
 * This class is started by {@link GCMBroadcastReceiver}.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Shared by both notification builders. Each notification uses the current value as its
	 * PendingIntent request code and its notification id, and then increments it, so successive
	 * notifications get ids 0, 1, 2 and so on and stack instead of replacing each other. The count
	 * restarts at 0 whenever the process starts.
	 */
	public static int appid;

	private static final String TAG = "GCMIntentService";

	private DMRCApplication aController = null;

	/**
	 * Hands Config.GOOGLE_SENDER_ID to the superclass as the sender id.
	 */
	public GCMIntentService() {
		super(Config.GOOGLE_SENDER_ID);
	}

	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		// Each callback fills aController lazily from the application context. The cast requires
		// the app's Application class to be DMRCApplication, or it throws ClassCastException.
		if (aController == null)
			aController = (DMRCApplication) getApplicationContext();

		// The device's ANDROID_ID setting is sent to register together with the GCM registration
		// id.
		final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.i(TAG, "Device registered: regId = " + registrationId);
		aController.displayMessageOnScreen(context, "Your device registred with GCM");
		aController.register(context, registrationId, androidId);
	}

	/**
	 * Method called on device un registred
	 * */
	@Override
	protected void onUnregistered(final Context context, final String registrationId) {
		if (aController == null)
			aController = (DMRCApplication) getApplicationContext();
		Log.i(TAG, "Device unregistered");
		aController.displayMessageOnScreen(context, getString(R.string.gcm_unregistered));
		// Unregistering passes only the registration id, with no device id.
		aController.unregister(context, registrationId);
	}

	/**
	 * Method called on Receiving a new message from GCM server
	 * */
	@Override
	protected void onMessage(final Context context, final Intent intent) {
		if (aController == null)
			aController = (DMRCApplication) getApplicationContext();
		Log.i(TAG, "Received message");

		// Both keys are optional and are handled independently, so one push can post both a
		// message notification and an update notification.
		String message = intent.getExtras().getString("message");
		final String update = intent.getExtras().getString("update");
		if (message != null) {
			// The on-screen display gets the text before the separator characters are removed.
			aController.displayMessageOnScreen(context, message);

			String newMessage = "";

			final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Asks for at most one running task, the foreground one. Its top activity's class name
			// is logged here.
			final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			Log.d("topActivity", "CURRENT Activity ::" + taskInfo.get(0).topActivity.getClassName());

			final String package_name = taskInfo.get(0).topActivity.getClassName();
			boolean isPresent = package_name.contains("com.soldevik");

			// Prepend the message to the stored notification list

			try {

				final SharedPreferences pref = getSharedPreferences("DMRC", MODE_PRIVATE);
				// The stored list defaults to the empty string when nothing has been saved yet.
				final String NotificationMsgs = pref.getString(IConstants.get_NotificationMsgs, "");

				// Both separator kinds are removed from the text, so it stays one entry.
				message = message.replace("~", "").replace("!", "");
				// Entries have the form text!0~, newest first. Example: stored "old!0~" and
				// message "hi" give "hi!0~old!0~"; with an empty store the result is just "hi!0~".
				if (NotificationMsgs.equals("")) {
					newMessage = message + "!" + "0" + "~";
				} else {
					newMessage = message + "!" + "0" + "~" + NotificationMsgs;
				}

				final SharedPreferences.Editor editor1 = getSharedPreferences("DMRC", MODE_PRIVATE).edit();
				editor1.putString(IConstants.get_NotificationMsgs, newMessage);
				// commit writes synchronously, and its boolean result is ignored.
				editor1.commit();

			} catch (final Exception e) {
			}
			// Posted even when saving failed. If the strip ran, the notification shows the
			// stripped text, because message was reassigned inside the try block.
			generateNotification(context, message);

		}

		if (update != null) {

			aController.displayMessageOnScreen(context, update);

			// store shared preference for update from server

			final SharedPreferences.Editor editor = getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE).edit();
			// Writes the marker string "avaliable", spelled exactly so, under "Notification" in
			// the separate "DMRCUpdateNotification" preferences file.
			editor.putString("Notification", "avaliable");
			editor.commit();

			generateUpdateNotification(context, update);

		}

		// Runs after either kind of payload and looks at the activity currently on top of the
		// foreground task.
		if (message != null || update != null) {
			final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			final List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
			Log.d("topActivity", "CURRENT Activity ::" + taskInfo.get(0).topActivity.getClassName());

			final String package_name = taskInfo.get(0).topActivity.getClassName();
			final boolean isPresent = package_name.contains("com.soldevik");

			taskInfo.get(0).topActivity.getClassName();

			final String GetClass = taskInfo.get(0).topActivity.getClassName();
			// Only a top activity whose class name contains "DashBoard" is relaunched. NEW_TASK is
			// needed to start an activity from a service context, and CLEAR_TASK clears the
			// existing task so that a fresh DashBoard is created.
			if (GetClass.contains("DashBoard")) {
				final Intent intent1 = new Intent();
				intent1.setClass(this, DashBoard.class);

				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				startActivity(intent1);
			}

		}

	}

	/**
	 * Copies databases/path to databases/path + "1" when their sizes in whole kilobytes differ.
	 * Sizes use integer division by 1024, so 2048 and 3071 bytes both count as 2 and are treated
	 * as equal. Any exception is only logged with its message.
	 */
	private void CopyIfLengthUnequal(final String path) {

		try {

			final InputStream myInput = new FileInputStream("/data/data/com.soldevik.dmrc/databases/" + path);

			final String outFileName = "/data/data/com.soldevik.dmrc/databases/" + path + "1";

			final OutputStream myOutput = new FileOutputStream(outFileName);

			final String dbSize = String.valueOf(new File("/data/data/com.soldevik.dmrc/databases/" + path).length() / 1024);
			final String backupSize = String.valueOf(new File(outFileName).length() / 1024);

			if (Integer.parseInt(dbSize) != Integer.parseInt(backupSize)) {
				byte[] buffer = new byte[1024];
				int length;

				// Copies in 1 KB chunks and writes only the bytes each read returned.
				while ((length = myInput.read(buffer)) != -1) {
					myOutput.write(buffer, 0, length);
				}

				// Close the streams
				myInput.close();
				myOutput.flush();
				myOutput.close();
				buffer = null;
			}

		} catch (final Exception e) {
			Log.e("tag", e.getMessage());

		}

	}

	/**
	 * The reverse of CopyIfLengthUnequal: copies databases/path + "1" back over databases/path
	 * under the same whole-kilobyte test. On any exception, including a missing "1" copy, it
	 * copies the file named dmrcSqlite.sqlite to its own "1" copy, whatever path was given.
	 */
	private void CopyIfLengthUnequal1(final String path) {

		try {

			final InputStream myInput = new FileInputStream("/data/data/com.soldevik.dmrc/databases/" + path + "1");

			final String outFileName = "/data/data/com.soldevik.dmrc/databases/" + path;

			final OutputStream myOutput = new FileOutputStream(outFileName);

			final String backupSize = String.valueOf(new File("/data/data/com.soldevik.dmrc/databases/" + path + "1").length() / 1024);
			final String dbSize = String.valueOf(new File(outFileName).length() / 1024);

			if (Integer.parseInt(backupSize) != Integer.parseInt(dbSize)) {
				byte[] buffer = new byte[1024];
				int length;

				while ((length = myInput.read(buffer)) != -1) {
					myOutput.write(buffer, 0, length);
				}

				// Close the streams
				myInput.close();
				myOutput.flush();
				myOutput.close();
				buffer = null;
			}

		} catch (final Exception e) {
			CopyIfLengthUnequal("dmrcSqlite.sqlite");
			Log.e("tag", e.getMessage());

		}

	}

	/**
	 * Copies the asset with the given name into the databases folder under the same name,
	 * overwriting any existing file, in 1 KB chunks. The folder must already exist, or
	 * FileOutputStream throws and the failure is only logged.
	 */
	private void copyFile_onFirstLaunch(final String dB_Name) {
		final AssetManager assetManager = getAssets();

		final InputStream in;
		try {
			in = assetManager.open(dB_Name);
			final String outFileName = "/data/data/com.soldevik.dmrc/databases/" + dB_Name;

			final OutputStream out = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;

			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			out.flush();
			out.close();
			buffer = null;

		} catch (final Exception e) {
			Log.e("tag", e.getMessage());

		}

	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(final Context context, final int total) {
		if (aController == null)
			aController = (DMRCApplication) getApplicationContext();
		Log.i(TAG, "Received deleted messages notification");
		// The gcm_deleted string resource is formatted with the number of deleted messages.
		final String message = getString(R.string.gcm_deleted, total);
		aController.displayMessageOnScreen(context, message);
		// notifies user
		generateNotification(context, message);
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(final Context context, final String errorId) {
		if (aController == null)
			aController = (DMRCApplication) getApplicationContext();
		Log.i(TAG, "Received error: " + errorId);
		// Errors are only shown on screen. No notification is posted.
		aController.displayMessageOnScreen(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(final Context context, final String errorId) {
		if (aController == null)
			aController = (DMRCApplication) getApplicationContext();
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		aController.displayMessageOnScreen(context, getString(R.string.gcm_recoverable_error, errorId));
		// The superclass's answer is returned unchanged.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(final Context context, final String message) {

		final long when = System.currentTimeMillis();
		// Tapping the notification opens NotificationView with the text in the "message" extra.
		final Intent notificationIntent = new Intent(context, NotificationView.class);
		notificationIntent.putExtra("message", message);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
		// request code. Because appid differs for each notification, each one keeps its own
		// message.
		final PendingIntent intent = PendingIntent.getActivity(context, appid, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		// The later setDefaults call replaces the earlier one, so only the default sound and
		// lights are used. BigTextStyle shows the full text when the notification is expanded, and
		// auto-cancel removes it once tapped.
		builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.app_icon)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setTicker("DMRC Updates").setContentTitle("DMRC Updates")
		.setContentText(message).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setContentIntent(intent).setContentInfo("DMRC INFO");

		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Post-increment: this notification uses the current id and the next one gets id + 1.
		notificationManager.notify(appid++, builder.build());

	}

	private static void generateUpdateNotification(final Context context, final String message) {

		final long when = System.currentTimeMillis();
		// Tapping an update notification opens DashBoard with no extras.
		final Intent intent = new Intent(context, DashBoard.class);
		final PendingIntent notificationIntent = PendingIntent.getActivity(context, appid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.app_icon)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setTicker("DMRC Updates").setContentTitle("DMRC Updates")
		.setContentText(message).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setContentIntent(notificationIntent)
		.setContentInfo("DMRC INFO");

		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Shares the appid counter with message notifications, so an update notification never
		// replaces a message notification.
		notificationManager.notify(appid++, builder.build());

	}

}
