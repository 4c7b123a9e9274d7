/*
 * Robolectric tests drive the route finder through RouteScreen, from the home screen or from an
 * intent tagged 1. The RealTabs shadows are installed so that RouteTabActivity's tab activities
 * really start and getCurrentActivity returns the shown StationList. The tests check the station
 * checks and their alerts, the RouteInfo tab's figures and station rows, the Airport Express
 * choice, Back for each tag, an emptied route-table cell and the closing of row databases.
 * fareToday recomputes the reduced-fare rule from the current date, so the fare expectations hold
 * on any day. @After closes whatever screen a test opened.
 */
package com.soldevik.dmrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;


import com.soldevik.dmrc.database.DataBaseAdaptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The route finder from the home screen and the menu, its checks and the RouteInfo tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealActivityGroup.class,
		RealTabs.RealTabActivity.class, RealTabs.TabActivities.class})
public class RouteFinderTest {
	// Set by each test that opens a screen; it stays null otherwise, and @After skips it then.
	private RouteScreen screen;

	@After
	public void leave() {
		if (screen != null) {
			// Runs after every test, so route data left in RouteTabActivity's static fields does
			// not reach the next test.
			screen.close();
		}
	}

	/** The normal fare is Rs 10 less on Sundays and three national holidays (IConstants.getFareNew). */
	static int fareToday(int fare) {
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH), month = now.get(Calendar.MONTH);
		boolean reduced = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || day == 26 && month == Calendar.JANUARY
				|| day == 15 && month == Calendar.AUGUST || day == 2 && month == Calendar.OCTOBER;
		// Example: a fare of 30 on a Sunday gives 20, while a fare of 10 stays 10 because the
		// reduction needs fare > 10. Calendar.MONTH is compared with Calendar constants, so its
		// zero-based numbering does not matter.
		return reduced && fare > 10 ? fare - 10 : fare;
	}

	private static List<String> stationNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds every row afresh, so all rows are read, not
			// only those laid out on screen.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.stationName)).getText().toString());
		}
		return names;
	}

	@Test
	public void routeButtonToRouteInfoTab() throws Exception {
		screen = RouteScreen.fromHomeScreen();
		SlidingDrawer panel = screen.view(R.id.slidingDrawer);
		assertTrue(panel.isOpened());
		assertTrue(RouteTabActivity.from_station.hasFocus());
		assertEquals(25, screen.suggestions().getAdapter().getCount());

		screen.pick("kash", "Kashmere Gate");
		assertTrue(RouteTabActivity.to_station.hasFocus());
		screen.pick("mandi", "Mandi House");
		// The clear button empties the destination box and hides itself; the next pick types
		// "MANDI", which still matches only one suggestion.
		screen.view(R.id.clearable_button_clear_two).performClick();
		assertEquals("", RouteTabActivity.to_station.getText().toString());
		assertEquals(View.INVISIBLE, screen.view(R.id.clearable_button_clear_two).getVisibility());
		screen.pick("MANDI", "Mandi House");

		screen.view(R.id.slide_show_route).performClick();
		// Idling a full second lets the drawer close and the tab switch finish before the tab is
		// read.
		RouteScreen.idle(1000);
		assertFalse(panel.isOpened());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.activity.getRequestedOrientation());
		StationList info = (StationList) screen.activity.getCurrentActivity();
		assertEquals(View.VISIBLE, info.findViewById(R.id.info_layout).getVisibility());
		assertEquals("Kashmere Gate", ((TextView) info.findViewById(R.id.onLineStart)).getText().toString());
		assertEquals("Mandi House", ((TextView) info.findViewById(R.id.onLineEnd)).getText().toString());
		assertEquals("6.5", ((TextView) info.findViewById(R.id.path_distance)).getText().toString());
		assertEquals("12", ((TextView) info.findViewById(R.id.path_time)).getText().toString());
		// Compared through fareToday, so the expected 30 drops to 20 on reduced-fare days.
		assertEquals("" + fareToday(30), ((TextView) info.findViewById(R.id.path_fare)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.airportFare).getVisibility());
		assertEquals("1", ((TextView) info.findViewById(R.id.path_switches)).getText().toString());
		assertEquals("6", ((TextView) info.findViewById(R.id.path_station_count)).getText().toString());
		ListView list = info.findViewById(R.id.stationList);
		assertEquals(Arrays.asList("Kashmere Gate", "Chandni Chowk", "Chawri Bazar", "New Delhi", "Rajiv Chowk",
				"Barakhamba Road", "Mandi House"), stationNames(list));

		// Row 3 is New Delhi; clicking it starts StationInfo with station_id 23.
		list.getAdapter().getView(3, null, list).performClick();
		Intent station = RouteScreen.nextStarted();
		assertEquals(StationInfo.class.getName(), station.getComponent().getClassName());
		assertEquals(23, station.getIntExtra("station_id", 0));

		// tag 0: back finishes the route finder and returns to the home screen
		screen.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.activity.isFinishing());
		assertEquals(DashBoard.class.getName(), RouteScreen.nextStarted().getComponent().getClassName());
	}

	private static void assertMessage(String message) {
		// Clicking the positive button dismisses the alert, so the next check reads a newly shown
		// one.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(message, Shadows.shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void showRouteChecksBothStations() throws Exception {
		screen = RouteScreen.fromHomeScreen();
		screen.showRoute("", "Mandi House");
		assertMessage("Please Select Start Station");
		screen.showRoute("Kashmere Gate", "");
		assertMessage("Please Select End Station");
		screen.showRoute("Kashmere", "Mandi House");
		assertMessage("'Kashmere' is not a valid station");
		screen.showRoute("Kashmere Gate", "Mandy House");
		assertMessage("'Mandy House' is not a valid station");
		// The names differ only in case, yet count as the same station.
		screen.showRoute("Kashmere Gate", "kashmere gate");
		assertMessage("Start and End Stations cannot be the same");
		// After every rejected pair no route is kept and the panel stays open.
		assertNull(RouteTabActivity.path_data);
		assertTrue(((SlidingDrawer) screen.view(R.id.slidingDrawer)).isOpened());
	}

	/** In landscape the lock holds landscape while the choice is open, and lets go once a route is shown. */
	@Test
	@Config(qualifiers = "land")
	public void oneAirportEndAsksAboutTheAirportLine() throws Exception {
		screen = RouteScreen.fromHomeScreen();
		screen.showRoute("Kashmere Gate", "IGI Airport");
		Dialog choice = RouteScreen.shownDialog();
		assertEquals("Airport Express Line ?", ((TextView) choice.findViewById(R.id.tv_line)).getText().toString());
		// While the airport choice is open, the orientation stays locked to landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.activity.getRequestedOrientation());
		choice.findViewById(R.id.okID).performClick();
		RouteScreen.idle(1000);
		assertFalse(choice.isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.activity.getRequestedOrientation());
		StationList info = (StationList) screen.activity.getCurrentActivity();
		assertEquals(Arrays.asList("Kashmere Gate", "Chandni Chowk", "Chawri Bazar", "New Delhi", "Shivaji Stadium",
				"Dhaula Kuan", "Delhi Aerocity", "IGI Airport"), stationNames((ListView) info.findViewById(R.id.stationList)));
		assertEquals("23.3", ((TextView) info.findViewById(R.id.path_distance)).getText().toString());
		assertEquals("(Including Airport Express Fare: Rs 60/-)", ((TextView) info.findViewById(R.id.airportFare)).getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.airportFare).getVisibility());
		// The Rs 60 airport fare is added after the reduction: on a Sunday 20 becomes 10, so the
		// expected fare is 70.
		assertEquals("" + (fareToday(20) + 60), ((TextView) info.findViewById(R.id.path_fare)).getText().toString());

		screen.showRoute("Kashmere Gate", "IGI Airport");
		choice = RouteScreen.shownDialog();
		choice.findViewById(R.id.noID).performClick();
		RouteScreen.idle(1000);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.activity.getRequestedOrientation());
		List<String> regular = stationNames((ListView) info.findViewById(R.id.stationList));
		assertEquals(16, regular.size());
		assertEquals(Arrays.asList("Rajiv Chowk", "R K Ashram Marg"), regular.subList(4, 6));
		assertEquals("Dwarka Sector 21", regular.get(14));
		assertEquals("40.2", ((TextView) info.findViewById(R.id.path_distance)).getText().toString());
		// The station count is one less than the number of rows: 16 names give 15, just as 7 names
		// gave 6 earlier.
		assertEquals("15", ((TextView) info.findViewById(R.id.path_station_count)).getText().toString());
	}

	@Test
	public void backFromTheMenusRouteFinderStartsHomeScreen() throws Exception {
		// Started here because this test skips fromHomeScreen, which otherwise starts the server.
		TestServer.start();
		// the header menu opens the route finder with tag 1
		screen = RouteScreen.from(new Intent(RuntimeEnvironment.getApplication(), RouteTabActivity.class).putExtra("tag", 1));

		// tag 1: back starts the home screen and leaves this screen to it
		screen.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With tag 1, Back does not finish the screen; it starts DashBoard with
		// FLAG_ACTIVITY_CLEAR_TOP.
		assertFalse(screen.activity.isFinishing());
		Intent home = RouteScreen.nextStarted();
		assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** A pair the route table holds no route for (an empty cell) gets the no-route message; the panel stays open. */
	@Test
	public void aPairWithNoRouteGetsTheNoRouteMessage() throws Exception {
		screen = RouteScreen.fromHomeScreen();
		int from = RouteTabActivity.station_map.get("Kashmere Gate"), to = RouteTabActivity.station_map.get("Mandi House");
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.soldevik.dmrc/databases/dmrcSqlite.sqlite", null,
				SQLiteDatabase.OPEN_READWRITE);
		// The destination id names a column, so it is quoted; setting the cell to '' leaves that
		// pair without a route.
		db.execSQL("UPDATE tbl_routematrix SET \"" + to + "\" = '' WHERE station_id = ?", new Object[] {from});
		db.close();
		screen.showRoute("Kashmere Gate", "Mandi House");
		// An empty cell gives a toast rather than an alert dialog.
		assertEquals("we don't have route for these two stations", ShadowToast.getTextOfLatestToast());
		assertNull(RouteTabActivity.path_data);
		assertTrue(((SlidingDrawer) screen.view(R.id.slidingDrawer)).isOpened());
	}

	/** Whether the database an adapter opened for the row it bound last is still open. */
	static boolean rowDatabaseOpen(Object adapter) throws Exception {
		// Reads the adapter's private mAdaptor and that DataBaseAdaptor's mDb by reflection; a
		// renamed field makes getDeclaredField throw.
		Field adaptor = adapter.getClass().getDeclaredField("mAdaptor");
		Field db = DataBaseAdaptor.class.getDeclaredField("mDb");
		adaptor.setAccessible(true);
		db.setAccessible(true);
		return ((android.database.sqlite.SQLiteDatabase) db.get(adaptor.get(adapter))).isOpen();
	}

	@Test
	public void routeInfoRowsCloseTheDatabaseTheyOpen() throws Exception {
		screen = RouteScreen.fromHomeScreen();
		screen.showRoute("Kashmere Gate", "Mandi House");
		ListView list = ((StationList) screen.activity.getCurrentActivity()).findViewById(R.id.stationList);
		// stationNames binds every row, so the adapter's last bind happens before the database
		// check.
		assertEquals("Rajiv Chowk", stationNames(list).get(4));
		assertFalse(rowDatabaseOpen(list.getAdapter()));
	}

	@Test
	public void airportFlagLookupsBeforeAQueryableOpenGiveNull() {
		DataBaseAdaptor db = new DataBaseAdaptor(RuntimeEnvironment.getApplication());
		db.createDatabase();
		// After createDatabase and openService, both airport lookups for station 23 must return
		// null rather than fail.
		db.openService();
		assertNull(db.getAirportOrNot1(23));
		assertNull(db.getAirportWithNormal(23));
	}
}
