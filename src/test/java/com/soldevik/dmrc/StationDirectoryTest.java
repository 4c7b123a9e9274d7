/*
 * Drives the station directory and the Station info screens through Robolectric against the
 * bundled database served locally. Screens are chained the way a user reaches them: `directory`
 * taps the home screen button, `info` searches and taps a row, and `menu` taps a Station info
 * entry. Each hop goes through `next`, which builds whatever activity the previous one started.
 * Rows are read by asking each list's own adapter for a view, so a position need not be on screen.
 */
package com.soldevik.dmrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.PlotFormsAdaptor;
import com.soldevik.dmrc.database.DbHelper;
import com.soldevik.dmrc.pojo.Plotform;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The station directory, Station info and every entry of its menu. */
@RunWith(RobolectricTestRunner.class)
public class StationDirectoryTest {

	/**
	 * This runs before every test. After its first call, `TestServer.start` only deletes the
	 * database and map the app installed and re-points the server addresses, so each test reads
	 * the bundled data afresh.
	 */
	@Before
	public void server() throws Exception {
		TestServer.start();
	}

	@After
	public void english() {
		// `SELECTED_LANGUAGE` is a static field and outlives a test within the same JVM, so it is
		// set back to 1 after every test.
		IConstants.SELECTED_LANGUAGE = 1;
	}

	/** Builds the activity the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	private static Activity next(Activity from) throws Exception {
		// `getNextStartedActivity` removes the intent from the shadow's queue, so successive calls
		// return successive starts. The assert turns "nothing started" into a readable failure
		// instead of a null dereference.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// `visible()` attaches the window so lists lay out their children, which `getChildAt` in
		// the directory test relies on. Idling the looper then runs any work the screen posted
		// while starting.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The row the screen's own adapter builds at this position. */
	private static View row(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// With a null convertView the adapter inflates a new row that is not attached to the list.
		// A click on it reaches only listeners the adapter put on the row itself.
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(Activity a, int listId, int position, int id) {
		return ((TextView) row(a, listId, position).findViewById(id)).getText().toString();
	}

	/** Home screen, Station button: the directory. */
	private static StationSeletionActivity directory() throws Exception {
		Activity home = Robolectric.buildActivity(DashBoard.class).setup().get();
		home.findViewById(R.id.dash_board_station_info).performClick();
		return (StationSeletionActivity) next(home);
	}

	/** Home screen, Station button, the station searched by its name and its row tapped. */
	private static StationInfo info(String name) throws Exception {
		StationSeletionActivity dir = directory();
		((EditText) dir.findViewById(R.id.search_station_edittext)).setText(name);
		// Setting the search text filters the list first, so row 0 is the first station matching
		// the name.
		row(dir, R.id.list, 0).performClick();
		return (StationInfo) next(dir);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	private static Activity menu(StationInfo info, int position) throws Exception {
		// Menu positions as these tests use them: 0 timings, 1 platforms, 2 gates, 3 contacts, 4
		// tourist spots, 5 parking, 6 feeder buses.
		row(info, R.id.listview, position).performClick();
		return next(info);
	}

	@Test
	public void homeStationButtonListsStationsAndARowOpensStationInfo() throws Exception {
		StationSeletionActivity dir = directory();
		// The bundled data holds 25 stations.
		assertEquals(25, list(dir).getAdapter().getCount());
		View first = list(dir).getChildAt(0);
		assertEquals("Barakhamba Road", ((TextView) first.findViewById(R.id.textView)).getText().toString());
		assertEquals("बाराखंभा रोड", ((TextView) first.findViewById(R.id.textViewhindi)).getText().toString());
		// The first row carries the section header with its initial letter.
		ViewGroup header = (ViewGroup) first.findViewById(R.id.section);
		assertEquals("B", ((TextView) header.getChildAt(0)).getText().toString());

		first.performClick();
		StationInfo info = (StationInfo) next(dir);
		assertEquals("Barakhamba Road", text(info, R.id.stationName));
		assertEquals("Underground", text(info, R.id.isUnderGround));
		assertEquals("Dwarka Sector 21", text(info, R.id.onLineStart));
		assertEquals("Mandi House", text(info, R.id.onLineEnd));
		// flags: platforms yes, parking no; lifts show as available
		assertEquals("", rowText(info, R.id.listview, 1, R.id.isavalilabel));
		assertEquals("Not Available", rowText(info, R.id.listview, 5, R.id.isavalilabel));
		assertEquals("Available", rowText(info, R.id.listview, 7, R.id.isavalilabel));
	}

	@Test
	public void searchFiltersTheListAndHidesTheIndexBar() throws Exception {
		StationSeletionActivity dir = directory();
		EditText search = (EditText) dir.findViewById(R.id.search_station_edittext);
		View bar = dir.findViewById(R.id.sideBar);
		search.setText("DWAR");
		// "DWAR" in capitals still finds 4 stations, so matching ignores case. The index bar is
		// hidden while a query is typed and comes back once the query is empty.
		assertEquals(4, list(dir).getAdapter().getCount());
		assertEquals("Dwarka", list(dir).getAdapter().getItem(0));
		assertEquals(View.GONE, bar.getVisibility());
		search.setText("xyz");
		assertEquals(0, list(dir).getAdapter().getCount());
		search.setText("");
		assertEquals(25, list(dir).getAdapter().getCount());
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void sideBarLetterJumpsToItsFirstStation() throws Exception {
		ListView list = list(directory());
		SideBar bar = (SideBar) ((View) list.getParent().getParent()).findViewById(R.id.sideBar);
		// The bar is split into 27 equal slots, '#' and then A to Z. Touching slot*11.5 lands in
		// the middle of slot 11, which is K because '#'=0 and A=1.
		float slot = bar.getHeight() / 27f;
		touch(bar, slot * 11.5f); // 'K'
		assertEquals("Karol Bagh", list.getAdapter().getItem(list.getFirstVisiblePosition()));
		touch(bar, slot * 25.5f); // 'Y': no station, the list stays
		assertEquals("Karol Bagh", list.getAdapter().getItem(list.getFirstVisiblePosition()));
		touch(bar, slot * 0.5f); // '#': the top
		assertEquals(0, list.getFirstVisiblePosition());
	}

	private static void touch(View view, float y) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at x=5 is enough for the bar to move the list. Idling afterwards
		// lets any posted scroll settle before the first visible position is read.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void hindiShowsStationAndLineEndsInHindi() throws Exception {
		// Hindi chosen earlier on the home screen
		RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit().putString("Language", "hi").commit();
		// The language preference is written before `info` builds the screens that read it.
		StationInfo info = info("Janakpuri West");
		assertEquals("जनकपुरी पश्चिम", text(info, R.id.stationName));
		assertEquals("द्वारका सेक्टर 21", text(info, R.id.onLineStart));
		assertEquals("मंडी हाउस", text(info, R.id.onLineEnd));
	}

	@Test
	public void trainTimingsListFirstAndLastTrains() throws Exception {
		Activity timings = menu(info("Chandni Chowk"), 0);
		assertEquals("Chandni Chowk", text(timings, R.id.timings_station_name));
		ListView list = (ListView) timings.findViewById(R.id.timings_listview);
		// Four entries, with first and last trains listed for both line ends.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("First train towards Lok Kalyan Marg: 05:32", list.getAdapter().getItem(0));
		assertEquals("Last train towards Kashmere Gate: 23:14", list.getAdapter().getItem(3));
	}

	@Test
	public void trainTimingsOfTheSeparateTimetableStations() throws Exception {
		// stations 401-404 keep their trains in tblTrainTimings (none in the bundled data)
		DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
		// `createDataBase` must run first so the insert lands in the database file the activity
		// opens. The "28" in Towards is shown as a station name in the list item.
		helper.createDataBase();
		helper.getWritableDatabase().execSQL("INSERT INTO tblTrainTimings (FromStation,Towards,Time,IsFirst) VALUES (?,?,?,?)",
				new Object[] {401, "28", "06:10", 1});
		helper.close();
		// Started directly with a `station_id` extra, which skips the directory and the menu.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainTimings.class).putExtra("station_id", 401);
		Activity timings = Robolectric.buildActivity(TrainTimings.class, intent).setup().get();
		ListView list = (ListView) timings.findViewById(R.id.timings_listview);
		assertEquals("First train towards Lok Kalyan Marg: 06:10", list.getAdapter().getItem(0));
	}

	@Test
	public void junctionAndItsPlatforms() throws Exception {
		StationInfo info = info("Rajiv Chowk");
		assertEquals("Junction Point of Yellow Line and Blue Line", text(info, R.id.juncton_indicator));
		// For a junction the single-line block is hidden and the junction text is shown instead.
		assertEquals(View.GONE, info.findViewById(R.id.line_info_relativeLayout).getVisibility());
		Activity platforms = menu(info, 1);
		assertEquals("Rajiv Chowk", text(platforms, R.id.source_station_name));
		// Row 2 is the station's third platform.
		assertEquals("3", rowText(platforms, R.id.plotforms_listview, 2, R.id.plat_form_nmber));
		assertEquals("Mandi House", rowText(platforms, R.id.plotforms_listview, 2, R.id.towards_station_one));
	}

	@Test
	public void secondDirectionIsColouredByItsOwnLine() {
		Plotform pf = new Plotform();
		pf.setPf_num("3");
		pf.setTowards_one("Noida City Centre"); // not a station of the data: no line
		pf.setTowards_two("Mandi House");
		pf.setTowards_line_two(3);
		ArrayList<Plotform> list = new ArrayList<Plotform>();
		list.add(pf);
		View row = new PlotFormsAdaptor(RuntimeEnvironment.getApplication(), list).getView(0, null, null);
		assertEquals(0xFF005EFF, ((TextView) row.findViewById(R.id.towards_station_two)).getCurrentTextColor());
	}

	@Test
	public void gatesListTheirDirections() throws Exception {
		Activity gates = menu(info("Chandni Chowk"), 2);
		assertEquals("Gate 1", rowText(gates, R.id.plotforms_listview, 0, R.id.plat_form_nmber));
		assertEquals("Chandni Chowk, Red Fort", rowText(gates, R.id.plotforms_listview, 0, R.id.towards_station_one));
	}

	@Test
	public void contactCallAsksForThePermissionThenDials() throws Exception {
		Activity contacts = menu(info("Chandni Chowk"), 3);
		assertEquals("N/A", text(contacts, R.id.snph1));
		assertEquals("011-00000021", text(contacts, R.id.snph2));
		contacts.findViewById(R.id.snph2).performClick();
		// Two dialogs in turn: the platform AlertDialog confirms the call, then a support-library
		// AlertDialog explains the permission, hence the different casts.
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// no CALL_PHONE yet: the explanation, then the request
		android.support.v7.app.AlertDialog why = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Manifest.permission.CALL_PHONE, Shadows.shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
		// the system's permission screen, no call yet
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(contacts).getNextStartedActivity().getAction());
		// The grant is set on the shadow application before the result is delivered by hand.
		// Robolectric does not answer the request itself.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		contacts.onRequestPermissionsResult(124, new String[] {Manifest.permission.CALL_PHONE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		Intent dial = Shadows.shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The dial intent carries the tapped number as a tel: URI.
		assertEquals("tel:011-00000021", dial.getDataString());
	}

	@Test
	public void touristSpotsOfTheStationOpenTheirDetails() throws Exception {
		Activity places = menu(info("Chandni Chowk"), 4);
		assertEquals("Red Fort", rowText(places, R.id.list, 0, R.id.placename));
		row(places, R.id.list, 0).performClick();
		Activity details = next(places);
		assertEquals("Red Fort", ((TextView) details.findViewById(R.id.place_title)).getText().toString());
	}

	@Test
	public void parkingShowsFaresOrTheNearestParking() throws Exception {
		Activity parking = menu(info("Kashmere Gate"), 5);
		assertEquals("Rs. 20/-", rowText(parking, R.id.parkingfareID, 0, R.id.price_list_item_price));
		// Choosing two-wheelers switches both the heading and the fare list.
		parking.findViewById(R.id.motor_cycle).performClick();
		assertEquals("Two Wheelers/Auto rickshaws", text(parking, R.id.parking_info_text));
		assertEquals("Rs. 10/-", rowText(parking, R.id.parkingfareID, 0, R.id.price_list_item_price));

		StationInfo info = info("Chandni Chowk");
		row(info, R.id.listview, 5).performClick();
		// Chandni Chowk has no parking, so tapping Parking starts no activity. It shows an alert
		// naming the nearest parking instead.
		assertNull(Shadows.shadowOf(info).getNextStartedActivity());
		String message = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("Gandhi Maidan Multi-level Parking"));
	}

	@Test
	public void feederBusesOpenTheirRouteAndDtcBuses() throws Exception {
		Activity feeder = menu(info("Kashmere Gate"), 6);
		// Kashmere Gate has feeder buses, so the menu opens `MetroFeeder`. Chandni Chowk, lower
		// down, has none and goes straight to `DTCBusServices`.
		assertEquals(MetroFeeder.class, feeder.getClass());
		assertEquals("Route No : FDR-01", rowText(feeder, R.id.feederlistID, 0, R.id.toward_one_route));
		// The click goes to a button inside the row, not to the row itself.
		row(feeder, R.id.feederlistID, 0).findViewById(R.id.first_feeder).performClick();
		Activity via = next(feeder);
		assertEquals("Tis Hazari, Mori Gate, Kashmere Gate Market, Lothian Road", text(via, R.id.vialistID));
		feeder.findViewById(R.id.show_dtc_info).performClick();
		Activity dtc = next(feeder);
		assertEquals("181", rowText(dtc, R.id.dtc_feeder_listview, 0, R.id.stationName));

		// no feeder service at the station: straight to the DTC buses
		Activity buses = menu(info("Chandni Chowk"), 6);
		assertEquals(DTCBusServices.class, buses.getClass());
		assertEquals("246", rowText(buses, R.id.dtc_feeder_listview, 0, R.id.stationName));
	}

	@Test
	public void contactCallInterruptedRequestPlacesNoCall() throws Exception {
		Activity contacts = menu(info("Chandni Chowk"), 3);
		contacts.findViewById(R.id.snph2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf(contacts).getNextStartedActivity(); // the system's permission screen
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		// Empty arrays are what an interrupted request delivers. With the permission denied, no
		// call may be started.
		contacts.onRequestPermissionsResult(124, new String[0], new int[0]);
		assertNull(Shadows.shadowOf(contacts).getNextStartedActivity());
	}

	@Test
	public void reusedMenuRowShowsItsOwnAvailability() throws Exception {
		StationInfo info = info("Barakhamba Road");
		ListView list = (ListView) info.findViewById(R.id.listview);
		View parking = list.getAdapter().getView(5, null, list);
		assertEquals("Not Available", ((TextView) parking.findViewById(R.id.isavalilabel)).getText().toString());
		// scrolled: the same row view is bound again for Platforms, which the station has
		View platforms = list.getAdapter().getView(1, parking, list);
		assertEquals("", ((TextView) platforms.findViewById(R.id.isavalilabel)).getText().toString());
		assertEquals(R.drawable.listitem_white, Shadows.shadowOf(platforms.getBackground()).getCreatedFromResId());
	}
}
