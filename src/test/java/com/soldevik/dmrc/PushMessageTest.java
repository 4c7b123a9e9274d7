/*
 * Robolectric tests follow a push message from GCM delivery to the home screen's badge, its
 * message list and NotificationView, and check the bell dialog's line subscriptions against the
 * test server's registration records. Each test starts the server and reads the application in the
 * @Before step. push fakes a running task with DashBoard on top, broadcasts a GCM RECEIVE intent
 * and then runs every service the receiver started, one at a time, until each stops itself.
 * openList and openLines click a home-screen icon and take the latest dialog. lastLines reads the
 * last registration the server stored, so assertions see what actually reached it.
 */
package com.soldevik.dmrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push messages, the notification list and the line subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	/**
	 * Set again before every test, so helpers and tests reach this run's shadows of the
	 * notification, activity and package services.
	 */
	private Application app;

	@Before
	public void server() throws Exception {
		// Started before any screen opens: registeredHome waits for server registration and
		// lastLines reads the server's records.
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	private DashBoard startHome(Intent intent) {
		return Robolectric.buildActivity(DashBoard.class, intent).setup().get();
	}

	private DashBoard startHome() {
		// The package's launch intent, the same one a launcher tap sends.
		return startHome(app.getPackageManager().getLaunchIntentForPackage("com.soldevik.dmrc"));
	}

	/** Starts the service with the GCM intents the app's receiver handed to it, and waits until it is done. */
	static void runGcmService(Application app) throws Exception {
		// Idling first lets the broadcast receiver run and start its service; the loop ends when
		// getNextStartedService returns null.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			// Each intent gets a fresh service, and the loop waits for it to stop itself before
			// taking the next one, so the services run in the order they were started.
			GCMIntentService service = Robolectric.buildService(GCMIntentService.class, i).create().startCommand(0, 1).get();
			DataUpdateTest.waitFor(() -> shadowOf(service).isStoppedBySelf());
		}
	}

	/** A GCM message arriving while the home screen is the top activity (onMessage reads the top task). */
	private void push(String message) throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, DashBoard.class);
		// Replaces the shadow's task list with this single task, so during delivery the top
		// activity is DashBoard.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// setPackage limits the broadcast to the app's own receiver; the text travels in the
		// "message" extra.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("message", message));
		runGcmService(app);
	}

	/** The home screen's message list dialog, opened by its notification icon. */
	private ListView openList(DashBoard home) {
		home.findViewById(R.id.carthiddenID).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cartcodenumberID);
		// Idling lets the list lay out its rows, so getChildAt works on the result.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The home screen once the start has registered the device with the server. */
	private DashBoard registeredHome() throws Exception {
		DashBoard home = startHome();
		runGcmService(app);
		// Registration finishes asynchronously, so this polls until GCMRegistrar records it as
		// registered on the server.
		DataUpdateTest.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
		return home;
	}

	/** The bell icon's line-subscription dialog. */
	private Dialog openLines(DashBoard home) {
		home.findViewById(R.id.updateNotifiID).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private String badge(Activity home) {
		return ((TextView) home.findViewById(R.id.cartcountID)).getText().toString();
	}

	@Test
	public void pushMessageReachesBadgeListAndNotificationView() throws Exception {
		startHome();
		push("Yellow line delayed");

		// Reads the last notification posted and the intent saved in its PendingIntent, which is
		// what tapping it would start.
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		Intent tap = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
		assertEquals(NotificationView.class.getName(), tap.getComponent().getClassName());
		assertEquals("Yellow line delayed", tap.getStringExtra("message"));

		// the open home screen is restarted and counts the unread message
		DashBoard home = startHome(shadowOf(app).getNextStartedActivity());
		assertEquals("1", badge(home));
		ListView list = openList(home);
		assertEquals(1, list.getCount());
		// Tapping the row opens NotificationView; after it has been viewed, a restarted home
		// screen shows badge 0 and the row drawn in gray.
		list.getChildAt(0).findViewById(R.id.reltiveID).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();

		NotificationView view = Robolectric.buildActivity(NotificationView.class, open).setup().get();
		assertEquals("Yellow line delayed", ((TextView) view.findViewById(R.id.notificationtextID)).getText().toString());
		home = startHome();
		assertEquals("0", badge(home));
		list = openList(home);
		assertEquals(home.getResources().getColor(R.color.gray),
				((TextView) list.getChildAt(0).findViewById(R.id.cartvalueID)).getCurrentTextColor());

		view.findViewById(R.id.deleteID).performClick();
		assertEquals(DashBoard.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
		// Deleting leaves the key stored as an empty string rather than removing it.
		assertEquals("", app.getSharedPreferences("DMRC", Context.MODE_PRIVATE).getString("Notification_Msgs", null));
	}

	@Test
	public void subscriptionOfTwoLinesReachesServerAndNoClearsIt() throws Exception {
		DashBoard home = registeredHome();
		Dialog dialog = openLines(home);
		ListView lines = (ListView) dialog.findViewById(R.id.listView);
		// Positions 3 and 4 are expected on the server as line ids "3" and "4".
		lines.performItemClick(lines.getChildAt(3), 3, 3);
		lines.performItemClick(lines.getChildAt(4), 4, 4);
		dialog.findViewById(R.id.ok_btn).performClick();
		assertEquals("Notifications enabled.", ShadowToast.getTextOfLatestToast());
		// The upload runs asynchronously, so this waits for a record with lines before comparing.
		DataUpdateTest.waitFor(() -> !lastLines().isEmpty());
		assertEquals(new HashSet<String>(Arrays.asList("3", "4")), lastLines());

		// the stored lines are ticked next time; No clears them
		dialog = openLines(home);
		lines = (ListView) dialog.findViewById(R.id.listView);
		assertTrue(((Checkable) lines.getChildAt(3)).isChecked() && ((Checkable) lines.getChildAt(4)).isChecked());
		dialog.findViewById(R.id.no_btn).performClick();
		assertEquals("Notifications disabled.", ShadowToast.getTextOfLatestToast());
		DataUpdateTest.waitFor(() -> lastLines().isEmpty());

		// Once offline, pressing OK shows the connection toast instead of uploading.
		DataUpdateTest.offline(app);
		openLines(home).findViewById(R.id.ok_btn).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet Connection"));
	}

	@Test
	public void untickingALineOfTheScrolledListLeavesTheOtherLinesTicked() throws Exception {
		Dialog dialog = openLines(registeredHome());
		ListView lines = (ListView) dialog.findViewById(R.id.listView);
		// scrolled down: Select All is off the list, Green Line is its top row
		lines.setSelection(2);
		RouteScreen.idle(100);
		assertEquals(2, lines.getFirstVisiblePosition());
		View green = lines.getChildAt(0), blue = lines.getChildAt(2);
		lines.performItemClick(green, 2, 2);
		lines.performItemClick(blue, 4, 4);
		// The second click on the same row unticks it, so only position 2 stays selected.
		lines.performItemClick(blue, 4, 4);
		assertTrue(((Checkable) green).isChecked());
		dialog.findViewById(R.id.ok_btn).performClick();
		DataUpdateTest.waitFor(() -> lastLines().equals(new HashSet<String>(Arrays.asList("2"))));
	}

	/** The lines of the server's last registration (devices.txt: regId, deviceId, lines). */
	private static HashSet<String> lastLines() throws Exception {
		List<String> all = DataUpdateTest.registrations();
		// split with limit -1 keeps trailing empty fields, so a record ending in an empty lines
		// column still has index 2. Example: "r\td\t3,4" gives {"3","4"}, while "r\td\t" splits
		// the empty column into [""].
		HashSet<String> lines = new HashSet<String>(Arrays.asList(all.get(all.size() - 1).split("\t", -1)[2].split(",")));
		// Dropping the blank left by an empty column turns "r\td\t" into an empty set.
		lines.remove("");
		return lines;
	}

	@Test
	public void messagesWithSeparatorCharactersKeepTheListReadable() throws Exception {
		DashBoard home = startHome();
		// With no stored messages, the icon shows a toast instead of the list dialog.
		home.findViewById(R.id.carthiddenID).performClick();
		assertEquals("No notifications found for you !", ShadowToast.getTextOfLatestToast());

		push("Services resume at 6~7 am!");
		push("Blue line: no trains!");
		home = startHome();
		assertEquals("2", badge(home));
		ListView list = openList(home);
		assertEquals(2, list.getCount());
		// The newest push is row 0, and the '~' and '!' characters are stripped: "Services resume
		// at 6~7 am!" becomes "Services resume at 67 am".
		assertEquals("Blue line: no trains", ((TextView) list.getChildAt(0).findViewById(R.id.cartvalueID)).getText().toString());
		assertEquals("Services resume at 67 am", ((TextView) list.getChildAt(1).findViewById(R.id.cartvalueID)).getText().toString());
	}
}
