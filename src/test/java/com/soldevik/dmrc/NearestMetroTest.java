/*
 * Robolectric tests for the nearest-metro screens (the location and address tabs of
 * NearestMetroTab) and for the route finder's address-search dialog. The RealTabs shadows in
 * @Config let the tab host build its tab activities. setUp grants both location permissions and
 * keeps the LocationManager, through which tests enable providers and feed fixes. Helpers push a
 * fix and then drain the main looper, read list rows while checking that they are sorted and
 * inside a radius, poll for lists filled in the background, and mark the network as down. Other
 * tests count registered location listeners to check that screens stop their updates when
 * replaced, paused or destroyed.
 */
package com.soldevik.dmrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.NearMetroStationAdaptor;
import com.soldevik.dmrc.pojo.MetroStation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Nearest metro by location and by address (NearestMetroTab), and the route finder's address search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealActivityGroup.class,
		RealTabs.RealTabActivity.class, RealTabs.TabActivities.class})
public class NearestMetroTest {
	// The application whose shadow holds the granted permissions and the system services the
	// screens under test use.
	Application app;
	// Its shadow holds the enabled providers, delivers the simulated fixes and lists the
	// registered update listeners.
	LocationManager locations;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted before any screen starts, so the screens can
		// register for updates without asking.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Home screen's Nearest button, then NearestMetroTab's tab at this index (0 by location, 1 by address). */
	private <T extends Activity> T openTab(int index, Class<T> cls) {
		Activity home = Robolectric.buildActivity(DashBoard.class).setup().get();
		home.findViewById(R.id.dash_board_nearst_metro_info).performClick();
		// The tab host is built from the Intent that the Nearest button started, so it receives
		// any extras the home screen set.
		NearestMetroTab tabs = Robolectric.buildActivity(NearestMetroTab.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(tabs.getString(R.string.near_station_info_btn_title), ((TextView) tabs.findViewById(R.id.headder_title)).getText().toString());
		assertEquals(2, tabs.getTabWidget().getTabCount());
		// Clicking the tab's view switches the host, and the idle lets the tab's activity finish
		// starting before getCurrentActivity reads it.
		tabs.getTabWidget().getChildTabViewAt(index).performClick();
		ShadowLooper.idleMainLooper();
		return cls.cast(tabs.getCurrentActivity());
	}

	private void fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // past the 1 s update interval
		// Both timestamps are taken after the idle, so the fix is fresh against the advanced
		// clock.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(l);
		// Runs the work that listeners posted when the fix arrived.
		ShadowLooper.idleMainLooper();
	}

	/** The list's rows as "name distance", after checking they run nearest first within km. */
	private static List<String> rows(ListView list, double km) {
		ListAdapter a = list.getAdapter();
		assertNotNull("no list shown", a);
		List<String> rows = new ArrayList<String>();
		// last starts at 0, so the first distance only has to be non-negative; with km 1,
		// distances 0.3, 0.6 and 0.8 pass, while 1.0 would fail d < km.
		double last = 0;
		for (int i = 0; i < a.getCount(); i++) {
			android.view.View row = a.getView(i, null, list);
			// The distance is parsed from the row's text and appended back as a double, so text
			// such as 0.30 would show up as 0.3.
			double d = Double.parseDouble(((TextView) row.findViewById(R.id.distence_in_km)).getText().toString());
			assertTrue("nearest first within " + km + " km: " + d, d >= last && d < km);
			last = d;
			rows.add(((TextView) row.findViewById(R.id.stationName)).getText() + " " + d);
		}
		return rows;
	}

	private static ListView waitForList(ListView list) throws InterruptedException {
		// Up to 100 rounds of 100 ms, about 10 s; the real sleeps let background lookups finish
		// and each idle runs what they posted. If nothing arrives, the list comes back without an
		// adapter and rows() reports "no list shown".
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		return list;
	}

	private void offline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int t : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			// Mobile and Wi-Fi are both replaced with disconnected infos, so a screen finds no
			// network whichever type it checks.
			shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, t, 0, false, NetworkInfo.State.DISCONNECTED));
		}
	}

	private static String latestAlert() {
		// Reads the newest dialog of any kind, so it reflects whichever alert the last action
		// raised.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void byLocationListsStationsWithinRadiusAndOpensStationInfoAndDirections() throws Exception {
		// The network provider is enabled before the tab opens, so the screen can register on it.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		NearestMetro near = openTab(0, NearestMetro.class);
		fix(LocationManager.NETWORK_PROVIDER, 28.6315, 77.2167); // Connaught Place
		ListView list = (ListView) near.findViewById(R.id.stations_listview);
		List<String> within5 = rows(list, 5);
		// The Connaught Place fix gives Rajiv Chowk at 0.3 km as the nearest station within 5 km.
		assertEquals("Rajiv Chowk 0.3", within5.get(0));

		SeekBar slider = (SeekBar) near.findViewById(R.id.volume_bar);
		slider.setProgress(4); // the smallest radius: 1 km
		// setProgress alone doesn't call onStopTrackingTouch, so the listener is called by hand to
		// make the screen use the new radius.
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals("[Rajiv Chowk 0.3, Shivaji Stadium 0.6, Barakhamba Road 0.8]", rows(list, 1).toString());

		fix(LocationManager.NETWORK_PROVIDER, 28.6506, 77.2303); // Chandni Chowk: Go lists from the new fix
		near.findViewById(R.id.address_go_btn).performClick();
		// The rebuilt list keeps the 1 km radius: only Chawri Bazar at 0.4 and Chandni Chowk at
		// 0.8.
		assertEquals("[Chawri Bazar 0.4, Chandni Chowk 0.8]", rows(list, 1).toString());

		// Clicking row 0 opens StationInfo for that station, marked as coming from this screen.
		list.getAdapter().getView(0, null, list).performClick();
		Intent toInfo = shadowOf(near).getNextStartedActivity();
		assertEquals(StationInfo.class.getName(), toInfo.getComponent().getClassName());
		assertEquals("nearestMetroStation", toInfo.getStringExtra("from"));
		StationInfo info = Robolectric.buildActivity(StationInfo.class, toInfo).setup().get();
		assertEquals("Chawri Bazar", ((TextView) info.findViewById(R.id.stationName)).getText().toString());
		info.findViewById(R.id.nav_btn).performClick();
		Intent directions = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// saddr is the last fix (Chandni Chowk) and daddr is the coordinates of the chosen
		// station.
		assertTrue(directions.getDataString(), directions.getDataString().contains("saddr=28.6506,77.2303&daddr=28.6492,77.2264"));
	}

	@Test
	public void offlineGpsFixBuildsTheListAndNoStationInRangeGivesNoMatches() throws Exception {
		// The network is off before the tab opens, so only the GPS provider can supply a location.
		offline(app);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		NearestMetro near = openTab(0, NearestMetro.class);
		// Until the first fix arrives, the screen shows a waiting alert.
		assertEquals("Waiting for Location...", latestAlert());
		fix(LocationManager.GPS_PROVIDER, 28.6315, 77.2167);
		assertEquals("Rajiv Chowk 0.3", rows((ListView) near.findViewById(R.id.stations_listview), 5).get(0));

		fix(LocationManager.GPS_PROVIDER, 28.5245, 77.1855); // Qutub Minar: no station within 5 km
		near.findViewById(R.id.address_go_btn).performClick();
		// Rebuilding from a fix with no station in range gives an alert instead of a list.
		assertEquals("No matches were found. Increase distance may give results", latestAlert());
	}

	@Test
	public void routeFinderAddressButtonsFillFromAndToWithAStationNearTheAddress() throws Exception {
		RouteScreen route = RouteScreen.fromHomeScreen();
		try {
			int[] buttons = {R.id.search_by_addr_start, R.id.search_by_addr_end};
			// Parallel arrays: places[i], typed into the dialog of buttons[i], should give
			// nearest[i] as the first row.
			String[] places = {"Connaught Place", "India Gate"}, nearest = {"Rajiv Chowk", "Mandi House"};
			for (int i = 0; i < 2; i++) {
				route.view(buttons[i]).performClick();
				Dialog dialog = RouteScreen.shownDialog();
				((EditText) dialog.findViewById(R.id.search_address_editText_one)).setText(places[i]);
				dialog.findViewById(R.id.address_go_btn).performClick();
				ListView list = waitForList((ListView) dialog.findViewById(R.id.stations_listview));
				// The loose 25 km bound keeps only the order check; only the first station's name
				// is compared.
				assertTrue(rows(list, 25).get(0).startsWith(nearest[i] + " "));
				list.getAdapter().getView(0, null, list).performClick();
				// Choosing a station closes the dialog.
				assertTrue(!dialog.isShowing());
			}
			// The choices land in RouteTabActivity's static from_station and to_station fields.
			assertEquals(nearest[0], RouteTabActivity.from_station.getText().toString());
			assertEquals(nearest[1], RouteTabActivity.to_station.getText().toString());
		} finally {
			// Called in finally, so the route screen is closed even when an assertion fails.
			route.close();
		}
	}

	@Test
	public void byAddressListsStationsNearTheGeocodedPlace() throws Exception {
		SearchByAddress search = openTab(1, SearchByAddress.class);
		((EditText) search.findViewById(R.id.search_address_editText)).setText("India Gate");
		search.findViewById(R.id.address_go_btn).performClick();
		List<String> rows = rows(waitForList((ListView) search.findViewById(R.id.stations_listview)), 5);
		// India Gate gives Mandi House at 1.5 km as the nearest station.
		assertEquals("Mandi House 1.5", rows.get(0));
	}

	@Test
	public void byAddressEmptyUnknownAndOfflineGiveTheirMessages() throws Exception {
		SearchByAddress search = openTab(1, SearchByAddress.class);
		search.findViewById(R.id.address_go_btn).performClick();
		assertEquals("Please Enter Address", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.search_address_editText)).setText("Nowhere Land");
		search.findViewById(R.id.address_go_btn).performClick();
		// The toast for the unknown address comes from background work; polling stops once a
		// second toast has been shown, after the empty-field one, or after about 10 s.
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("No Results Found.Please Try again", ShadowToast.getTextOfLatestToast());
		// A failed lookup leaves the list without an adapter.
		assertTrue(((ListView) search.findViewById(R.id.stations_listview)).getAdapter() == null);

		// The network goes down on the screen's own context, so Go now raises the no_network alert
		// instead of a lookup.
		offline(search);
		search.findViewById(R.id.address_go_btn).performClick();
		assertEquals(search.getString(R.string.no_network), latestAlert());
	}

	/** Addresses holding '&' or '#' reach the geocoder whole, on the address tab and in the route finder's search. */
	@Test
	public void addressesWithAmpersandOrHashAreGeocodedWhole() throws Exception {
		SearchByAddress search = openTab(1, SearchByAddress.class);
		((EditText) search.findViewById(R.id.search_address_editText)).setText("Gate 1 & 2, India Gate");
		search.findViewById(R.id.address_go_btn).performClick();
		assertEquals("Mandi House 1.5", rows(waitForList((ListView) search.findViewById(R.id.stations_listview)), 5).get(0));

		RouteScreen route = RouteScreen.fromHomeScreen();
		try {
			route.view(R.id.search_by_addr_start).performClick();
			Dialog dialog = RouteScreen.shownDialog();
			((EditText) dialog.findViewById(R.id.search_address_editText_one)).setText("Shop #12");
			((EditText) dialog.findViewById(R.id.search_address_editText_two)).setText("Connaught Place");
			dialog.findViewById(R.id.address_go_btn).performClick();
			ListView list = waitForList((ListView) dialog.findViewById(R.id.stations_listview));
			assertTrue(rows(list, 25).get(0).startsWith("Rajiv Chowk "));
		} finally {
			route.close();
		}
	}

	/** How many listeners of this class get location updates. */
	private int listening(Class<?> cls) {
		int n = 0;
		// Listeners are counted by class, so those of other screens registered on the same manager
		// are ignored.
		for (LocationListener l : shadowOf(locations).getLocationUpdateListeners()) {
			if (cls.isInstance(l)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void nearbyListNavigatesToTheStationAndStopsItsUpdatesWhenReplacedOrClosed() throws Exception {
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Activity home = Robolectric.buildActivity(DashBoard.class).setup().get();
		home.findViewById(R.id.dash_board_nearst_metro_info).performClick();
		ActivityController<NearestMetroTab> tabs = Robolectric.buildActivity(NearestMetroTab.class, shadowOf(home).getNextStartedActivity()).setup();
		NearestMetro near = (NearestMetro) tabs.get().getCurrentActivity();
		fix(LocationManager.NETWORK_PROVIDER, 28.6315, 77.2167); // Connaught Place
		ListView list = (ListView) near.findViewById(R.id.stations_listview);
		assertTrue(rows(list, 5).get(0).startsWith("Rajiv Chowk "));
		// The row's own nav button, not the row, starts directions from the fix to Rajiv Chowk.
		list.getAdapter().getView(0, null, list).findViewById(R.id.nav_btn).performClick();
		String directions = shadowOf(near).getNextStartedActivity().getDataString();
		assertTrue(directions, directions.endsWith("saddr=28.6315,77.2167&daddr=28.633,77.2194"));
		// The list's adapter is itself a registered location listener, and only one is registered
		// at a time.
		assertEquals(1, listening(NearMetroStationAdaptor.class));

		SeekBar slider = (SeekBar) near.findViewById(R.id.volume_bar);
		slider.setProgress(4); // a new list for 1 km
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		// Still 1 after the slider rebuilds the list, so the replaced adapter stopped its updates.
		assertEquals(1, listening(NearMetroStationAdaptor.class));
		tabs.pause().stop().destroy();
		// Destroying the tab host removes the adapter's registration as well.
		assertEquals(0, listening(NearMetroStationAdaptor.class));
	}

	@Test
	public void stationInfoInNavigationModeListensOnlyWhileShown() throws Exception {
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Station 22 is opened as if from the nearest-metro list, which is the mode where
		// StationInfo listens for location.
		Intent intent = new Intent(app, StationInfo.class).putExtra("station_id", 22).putExtra("from", "nearestMetroStation");
		ActivityController<StationInfo> info = Robolectric.buildActivity(StationInfo.class, intent).setup();
		assertEquals(1, listening(StationInfo.class));
		// Pausing removes the listener and resuming adds it back.
		info.pause();
		assertEquals(0, listening(StationInfo.class));
		info.resume();
		assertEquals(1, listening(StationInfo.class));
		// Starting directions must leave no extra registration behind once the screen is
		// destroyed.
		info.get().findViewById(R.id.nav_btn).performClick();
		info.pause().stop().destroy();
		assertEquals(0, listening(StationInfo.class));
	}

	@Test
	public void emptyNearbyListCanBeShown() {
		// A bare Activity is enough as the adapter's context.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(screen);
		// An empty station list must build without error and report no items.
		list.setAdapter(new NearMetroStationAdaptor(screen, new ArrayList<MetroStation>()));
		assertEquals(0, list.getAdapter().getCount());
	}
}
