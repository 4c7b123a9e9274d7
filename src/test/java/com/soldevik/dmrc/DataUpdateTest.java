/*
 * Exercises registration, the start-up update check and the data update against the HTTP server
 * that TestServer starts. Tests reshape its answers by adding handlers to TestServer.server and
 * remove each one in a finally block, so later tests no longer hit it. Activities and services are
 * built by hand with Robolectric, and background work is awaited with waitFor, which polls while
 * running the main looper. Results are read straight from the app's installed database and files
 * under /data/data/com.soldevik.dmrc, and tests that edit the server's database rely on the @After
 * step to put the bundled one back.
 */
package com.soldevik.dmrc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.soldevik.dmrc.utility.IConstants;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration with the server, the start-up update check and the data update. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {

	private Application app;

	@Before
	public void server() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs after every test, pass or fail, copying the dmrcSqlite.sqlite from TestServer.assets()
	 * over the one in TestServer.dataDir, so edits a test makes to the server's database (an added
	 * or renamed station, a flagged image) never reach the next test.
	 */
	@After
	public void bundledData() throws Exception {
		Files.copy(new File(TestServer.assets(), "dmrcSqlite.sqlite").toPath(),
				new File(TestServer.dataDir, "dmrcSqlite.sqlite").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Checks the condition before each wait, so one that is already true returns at once;
	 * otherwise it sleeps 50 ms and runs what is queued on the main looper, for up to 400 rounds
	 * (about 20 seconds). Idling the looper lets results posted to the main thread land, and the
	 * last call after the loop decides the assertion, so a condition that turns true on the final
	 * round still passes.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	/**
	 * Both the per-network states and the active network are cleared, so the app sees no
	 * connection whichever of the two its check reads.
	 */
	static void offline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private DashBoard startHome() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.soldevik.dmrc");
		return Robolectric.buildActivity(DashBoard.class, launch).setup().get();
	}

	@Test
	public void startRegistersWithServerOnceThroughTheGcmRegistration() throws Exception {
		startHome();
		// the stand-in GCM answers the start's registration through the app's receiver
		PushMessageTest.runGcmService(app);
		final String regId = GCMRegistrar.getRegistrationId(app);
		// Registration finishes in the background; the server's list is checked only after the
		// DMRC preferences flag turns "true", for a line that begins with the registration id and
		// a tab.
		waitFor(() -> app.getSharedPreferences("DMRC", Context.MODE_PRIVATE).getString("notificationServiceRegistered", "").equals("true"));
		boolean found = false;
		for (String r : registrations())
			found |= r.startsWith(regId + "\t");
		assertTrue(found);

		// A second start, with the flag already "true", must neither start a service nor add a
		// line: the count taken here stays the same after half a second and an idle looper.
		int count = registrations().size();
		startHome();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedService());
		assertEquals(count, registrations().size());
	}

	/** The registrations the stand-in server received, oldest first (its devices.txt). */
	static List<String> registrations() throws Exception {
		File devices = new File(TestServer.dataDir, "devices.txt");
		return devices.exists() ? Files.readAllLines(devices.toPath()) : new ArrayList<String>();
	}

	@Test
	public void updateFromTheStartDialogInstallsServerDataAndMap() throws Exception {
		// the server's data set holds a station the bundled one lacks
		File serverDb = new File(TestServer.dataDir, "dmrcSqlite.sqlite");
		// The new station copies every column of station 119 and changes only the id to 146 and
		// the name, so the row is complete for whatever columns tbl_stations has.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(serverDb.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.query("tbl_stations", null, "station_id=?", new String[] {"119"}, null, null, null);
		c.moveToFirst();
		ContentValues row = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(c, row);
		c.close();
		row.put("station_id", 146);
		row.put("station_name", "Janpath");
		db.insert("tbl_stations", null, row);
		// and a flagged tourist image that the stand-in serves
		ContentValues image = new ContentValues();
		image.put("ts_image", "red_fort.png");
		// The flag "1" marks the image for download; after the update the test waits for the row's
		// flag to read "0" through imageFlag.
		image.put("img_path", IConstants.SERVER_ADDRESS + "/metromap.png");
		image.put("flag", "1");
		db.update("tbl_tourist_spots", image, "ts_name=?", new String[] {"Red Fort"});
		db.close();

		final DashBoard home = startHome();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		// Yes in the start-up offer must open UpdateWebUrl, whose cs_datetime extra must end up as
		// DateTime in the DMRC preferences once the update is done.
		offer.findViewById(R.id.updateyesID).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(UpdateWebUrl.class.getName(), next.getComponent().getClassName());

		// Robolectric only records a started activity, so the test builds UpdateWebUrl from the
		// intent, waits for it to finish, and expects the next activity it started to be
		// DashBoard.
		final UpdateWebUrl update = Robolectric.buildActivity(UpdateWebUrl.class, next).setup().get();
		waitFor(() -> update.isFinishing());
		Intent reopened = shadowOf(update).getNextStartedActivity();
		assertEquals(DashBoard.class.getName(), reopened.getComponent().getClassName());
		assertTrue(new File("/data/data/com.soldevik.dmrc/databases/metromap.png").isFile());
		assertEquals(next.getStringExtra("cs_datetime"), app.getSharedPreferences("DMRC", Context.MODE_PRIVATE).getString("DateTime", null));

		// the flagged tourist image is fetched and its row cleared
		waitFor(() -> imageFlag().equals("0"));
		// delete() both proves the image was written to this path and removes it, so the next run
		// starts without it.
		assertTrue(new File("/sdcard/.TourImages/red_fort.png").delete());

		DashBoard newHome = Robolectric.buildActivity(DashBoard.class, reopened).setup().get();
		newHome.findViewById(R.id.dash_board_station_info).performClick();
		Activity stations = Robolectric.buildActivity(StationSeletionActivity.class,
				shadowOf(newHome).getNextStartedActivity()).setup().get();
		ListAdapter list = ((ListView) stations.findViewById(R.id.list)).getAdapter();
		boolean listed = false;
		for (int i = 0; i < list.getCount(); i++)
			listed |= "Janpath".equals(list.getItem(i));
		assertTrue(listed);
	}

	/**
	 * waitFor calls this repeatedly, so each call opens and closes its own read-only handle; the
	 * red_fort.png row must exist for moveToFirst to land on it.
	 */
	private static String imageFlag() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.soldevik.dmrc/databases/dmrcSqlite.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.query("tbl_tourist_spots", new String[] {"flag"}, "ts_image=?", new String[] {"red_fort.png"}, null, null, null);
		c.moveToFirst();
		String flag = c.getString(0);
		c.close();
		db.close();
		return flag;
	}

	@Test
	public void updateIconSaysNoUpdatesWhenCurrentAndCannotConnectOffline() throws Exception {
		final DashBoard stale = startHome();
		// Copying the date the start-up check fetched into DateTime makes the stored date equal
		// the server's, so the next start finds nothing new.
		waitFor(() -> stale.chkstatus_datetime != null);
		app.getSharedPreferences("DMRC", Context.MODE_PRIVATE).edit().putString("DateTime", stale.chkstatus_datetime).commit();
		// offline, Yes in the offer gives the code's message
		offline(app);
		ShadowDialog.getLatestDialog().findViewById(R.id.updateyesID).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not able to connect"));
		assertEquals(null, shadowOf(stale).getNextStartedActivity());

		final DashBoard current = startHome();
		waitFor(() -> current.chkstatus_datetime != null);
		// With matching dates no offer is left showing, and the update icon answers with the
		// no-updates alert.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		current.findViewById(R.id.updateurlID).performClick();
		assertEquals("No updates found !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void updateInstallsTheDatabaseFromAnArchiveWithAFileInASubfolder() throws Exception {
		// the server's data set renames a station, and its archive lists a file in a subfolder
		// (with no entry for the folder) before the database
		final File serverDb = new File(TestServer.dataDir, "dmrcSqlite.sqlite");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(serverDb.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues name = new ContentValues();
		name.put("station_name", "Janpath");
		db.update("tbl_stations", name, "station_id=?", new String[] {"119"});
		db.close();
		// The archive is built in memory first so its full length is known for
		// sendResponseHeaders; since no "maps/" entry is written, unpacking has to create that
		// folder itself before the database entry is reached.
		TestServer.server.createContext("/dmrc_archive.zip", exchange -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("maps/readme.txt"));
				zip.write("Line maps".getBytes("UTF-8"));
				zip.putNextEntry(new ZipEntry("dmrcSqlite.sqlite"));
				Files.copy(serverDb.toPath(), zip);
			}
			exchange.sendResponseHeaders(200, bytes.size());
			exchange.getResponseBody().write(bytes.toByteArray());
			exchange.close();
		});
		try {
			DashBoard home = startHome();
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.updateyesID).performClick();
			final UpdateWebUrl update = Robolectric.buildActivity(UpdateWebUrl.class, shadowOf(home).getNextStartedActivity()).setup().get();
			waitFor(() -> update.isFinishing());
			home = Robolectric.buildActivity(DashBoard.class, shadowOf(update).getNextStartedActivity()).setup().get();
			home.findViewById(R.id.dash_board_station_info).performClick();
			Activity stations = Robolectric.buildActivity(StationSeletionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
			ListAdapter list = ((ListView) stations.findViewById(R.id.list)).getAdapter();
			boolean listed = false;
			for (int i = 0; i < list.getCount(); i++)
				listed |= "Janpath".equals(list.getItem(i));
			assertTrue(listed);
		} finally {
			TestServer.server.removeContext("/dmrc_archive.zip");
			// Removes the file the unpacked archive left under databases, so later runs do not
			// find it.
			new File("/data/data/com.soldevik.dmrc/databases/maps/readme.txt").delete();
		}
	}

	@Test
	public void updateServiceStopsWithoutStoringAFailedUpdateList() throws Exception {
		TestServer.server.createContext("/api/service/geturls/", exchange -> {
			// A length of -1 sends the 500 status with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		try {
			// The service is started directly with the "update" request; Robolectric does not run
			// started services, so it is built and its start command run by hand.
			Intent start = new Intent(app, UpdateWebUrlStatusCheckService.class).putExtra(UpdateWebUrlStatusCheckService.REQUEST_STRING, "update");
			UpdateWebUrlStatusCheckService service = Robolectric.buildService(UpdateWebUrlStatusCheckService.class, start).create().startCommand(0, 1).get();
			waitFor(() -> shadowOf(service).isStoppedBySelf());
			// The failed list must not be stored under dmrcupdates, and the last broadcast the app
			// sent must still carry "finished".
			assertEquals(null, app.getSharedPreferences("DMRCUpdate", Context.MODE_PRIVATE).getString("dmrcupdates", null));
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			assertEquals("finished", sent.get(sent.size() - 1).getStringExtra(UpdateWebUrlStatusCheckService.RESPONSE_STRING));
		} finally {
			TestServer.server.removeContext("/api/service/geturls/");
		}
	}

	/** Answers a request of the stand-in server with JSON. */
	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Reads updated_on of the tbl_update row with id 1 from the installed database; the update
	 * request's path must end with this value.
	 */
	private static String storedUpdateDate() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.soldevik.dmrc/databases/dmrcSqlite.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		String date = DatabaseUtils.stringForQuery(db, "select updated_on from tbl_update where id=1", null);
		db.close();
		return date;
	}

	@Test
	public void updateCopiesAskSinceTheStoredDateAndLetGoOfTheScreenWhenTheServerFails() throws Exception {
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		TestServer.server.createContext("/api/service/geturls/", exchange -> {
			// Every requested path is kept, then the 404 makes the request fail; the list is
			// synchronized because the handler runs on a server thread while the test reads it.
			asked.add(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		try {
			Robolectric.buildActivity(UpdateUrl.class).setup();
			// The latest dialog closing marks that UpdateUrl has dealt with the failed request.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("/api/service/geturls/" + storedUpdateDate(), asked.get(0));

			Robolectric.buildActivity(UpdateWebUrlTesting.class).setup();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			TestServer.server.removeContext("/api/service/geturls/");
		}
	}

	@Test
	public void tableListNamesEveryTableOnce() {
		// Two entries give one map whose "tablename" joins the names with a comma in list order:
		// tbl_stations, then tbl_fare.
		assertEquals("tbl_stations,tbl_fare", IConstants.dealsResponce(
				"{\"list\":[{\"table_name\":\"tbl_stations\"},{\"table_name\":\"tbl_fare\"}]}").get(0).get("tablename"));
	}

	@Test
	public void updateScreensCloseWhenTheyOpenHome() throws Exception {
		// a failed download: OK in the message opens home
		TestServer.server.createContext("/dmrc_archive.zip", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		// and no updates since the stored date
		TestServer.server.createContext("/api/service/geturls/",
				exchange -> reply(exchange, "{\"list\":{\"drop\":[],\"static\":[]},\"datetime\":\"2024-06-01 10:00:00\"}"));
		try {
			final UpdateWebUrl update = Robolectric.buildActivity(UpdateWebUrl.class,
					new Intent(app, UpdateWebUrl.class).putExtra("cs_datetime", "2024-06-01 10:00:00")).setup().get();
			// OK in the failure alert must finish UpdateWebUrl; the looper is idled so anything
			// the click posted runs before the check.
			waitFor(() -> "Update is Unsuccessful".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(update.isFinishing());

			// UpdateDataFirst hands the update to its service, which reports when it is done
			final UpdateDataFirst first = Robolectric.buildActivity(UpdateDataFirst.class).setup().get();
			Intent request;
			// Robolectric only records startService calls, so the loop takes recorded starts until
			// it reaches the one for UpdateWebUrlStatusCheckService, skipping any other, and that
			// one is run by hand.
			while (!(request = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(UpdateWebUrlStatusCheckService.class.getName()))
				;
			Robolectric.buildService(UpdateWebUrlStatusCheckService.class, request).create().startCommand(0, 1);
			// UpdateDataFirst must finish once the service has run.
			waitFor(() -> first.isFinishing());

			UpdateWebUrlTesting testing = Robolectric.buildActivity(UpdateWebUrlTesting.class).setup().get();
			AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
			// With the server answering empty drop and static lists, UpdateWebUrlTesting reports
			// no updates, and OK closes it.
			assertEquals("No updates found !", shadowOf(none).getMessage().toString());
			none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(testing.isFinishing());
		} finally {
			TestServer.server.removeContext("/dmrc_archive.zip");
			TestServer.server.removeContext("/api/service/geturls/");
		}
	}

	@Test
	public void updateInstallsTheMapOfALongAnswerAndKeepsItWhenALaterMapDownloadFails() throws Exception {
		File serverMap = new File(TestServer.dataDir, "metromap.png");
		byte[] bundled = Files.readAllBytes(serverMap.toPath());
		// the server's map is another one than the bundled map, and its URL carries a long version stamp
		byte[] served = Arrays.copyOf(bundled, bundled.length + 1);
		Files.write(serverMap.toPath(), served);
		// Sixty copies of a ten-character string make a 600-character version stamp; the path sits
		// in a one-element array so the handler, which can only capture effectively final locals,
		// reads the value changed later.
		final String[] mapPath = {"/metromap.png?version=" + String.join("", Collections.nCopies(60, "2024060110"))};
		TestServer.server.createContext("/api/service/metromap",
				exchange -> reply(exchange, "{\"list\":\"" + IConstants.SERVER_ADDRESS + mapPath[0] + "\"}"));
		File installed = new File("/data/data/com.soldevik.dmrc/databases/metromap.png");
		try {
			Intent intent = new Intent(app, UpdateWebUrl.class).putExtra("cs_datetime", "2024-06-01 10:00:00");
			final UpdateWebUrl update = Robolectric.buildActivity(UpdateWebUrl.class, intent).setup().get();
			waitFor(() -> update.isFinishing());
			assertArrayEquals(served, Files.readAllBytes(installed.toPath()));

			// the next update cannot fetch the map: the one the last update installed stays
			mapPath[0] = "/missing.png";
			final UpdateWebUrl next = Robolectric.buildActivity(UpdateWebUrl.class, intent).setup().get();
			waitFor(() -> next.isFinishing());
			assertArrayEquals(served, Files.readAllBytes(installed.toPath()));
		} finally {
			// Restores the server's map and deletes metromap.png1 and dmrcSqlite.sqlite1 beside
			// the installed files if present, so nothing carries into other tests.
			TestServer.server.removeContext("/api/service/metromap");
			Files.write(serverMap.toPath(), bundled);
			new File(installed.getPath() + "1").delete();
			new File("/data/data/com.soldevik.dmrc/databases/dmrcSqlite.sqlite1").delete();
		}
	}

	@Test
	public void updateWithABrokenArchiveSaysSoAndKeepsTheData() throws Exception {
		final File serverDb = new File(TestServer.dataDir, "dmrcSqlite.sqlite");
		TestServer.server.createContext("/dmrc_archive.zip", exchange -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("dmrcSqlite.sqlite"));
				Files.copy(serverDb.toPath(), zip);
			}
			// the download breaks off halfway through the database
			byte[] half = Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2);
			exchange.sendResponseHeaders(200, half.length);
			exchange.getResponseBody().write(half);
			exchange.close();
		});
		try {
			startHome();
			Robolectric.buildActivity(UpdateWebUrl.class,
					new Intent(app, UpdateWebUrl.class).putExtra("cs_datetime", "2024-06-01 10:00:00")).setup();
			// The half archive must end in the unsuccessful alert while the installed database
			// still has its one Rajiv Chowk row, so the broken download replaced nothing.
			waitFor(() -> "Update is Unsuccessful".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
			SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.soldevik.dmrc/databases/dmrcSqlite.sqlite", null, SQLiteDatabase.OPEN_READONLY);
			assertEquals(1, DatabaseUtils.longForQuery(db, "select count(*) from tbl_stations where station_name=?", new String[] {"Rajiv Chowk"}));
			db.close();
		} finally {
			TestServer.server.removeContext("/dmrc_archive.zip");
		}
	}
}
