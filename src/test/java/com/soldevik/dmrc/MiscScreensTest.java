/*
 * Robolectric tests that drive the tour guide, museum, lost and found, other-info, recharge and
 * header-menu screens the way a user would, mostly starting from a freshly built DashBoard. A
 * click only records an Intent, so next() turns the last recorded Intent into a built activity,
 * and row() builds list rows through the list's own adapter so they can be read and clicked. The
 * assertions check the text, counts and order the screens show, the Intents they start and the
 * dialogs they raise. Some tests build a screen straight from an Intent, or edit the database
 * first, to reach states the menus don't lead to.
 */
package com.soldevik.dmrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soldevik.dmrc.database.DbHelper;
import com.soldevik.dmrc.utility.MyMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The tourist guide, museum, lost & found, other info, card recharge, and the header menu. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
	}

	/** Builds the activity the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity also removes the Intent from the shadow's queue, so each call
		// consumes one start and a second next() on the same screen needs a second click.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		// The class comes from the Intent's component name, so this handles only explicit Intents,
		// the ones that carry a component.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, and passes it this
		// same Intent so that its extras can be read.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs whatever the new screen posted to the main looper while starting, before the caller
		// inspects it.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Home screen, a button clicked: the screen it opens. */
	static Activity fromHome(int button) throws Exception {
		// A new DashBoard on every call, so the screens reached from home never share one home
		// activity's queue of started Intents.
		Activity home = Robolectric.buildActivity(DashBoard.class).setup().get();
		home.findViewById(button).performClick();
		return next(home);
	}

	/** The row the list's own adapter builds at this position. */
	static View row(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// A null convertView makes the adapter inflate a new row that is not attached to the list,
		// so clicking it reaches only the listeners the adapter set on the row or its children,
		// never the ListView's item-click listener.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View v, int id) {
		// v can be a row or a window's decor view; the decor view lets header titles outside the
		// content view be read.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String html(Activity a, int webViewId) {
		// Reads the HTML from the WebView's last loadDataWithBaseURL call; pages that load a URL
		// instead are checked through getLastLoadedUrl.
		return Shadows.shadowOf((WebView) a.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
	}

	private static Activity places(int category) throws Exception {
		// The home screen's dash_board_helpline button leads to the tour screen, whose category
		// buttons are clicked next.
		Activity tour = fromHome(R.id.dash_board_helpline);
		tour.findViewById(category).performClick();
		return next(tour);
	}

	private static int count(Activity a, int listId) {
		// Counts the adapter's items, so after a search this is the filtered count, not the number
		// of rows drawn on screen.
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	@Test
	public void tourGuideCategoriesListTheirTablesPlaces() throws Exception {
		// Four parallel arrays: button i should open a list titled titles[i] that holds counts[i]
		// places, with first[i] as its first row.
		int[] buttons = {R.id.tour_what_to_see, R.id.tour_where_to_stay, R.id.tour_cultural_centers, R.id.tour_cuisine_trail};
		String[] titles = {"What to See", "Where To Stay", "Cultural Centers", "Cuisine Trail"};
		String[] first = {"Red Fort", "The Imperial", "Kamani Auditorium", "Paranthe Wali Gali"};
		int[] counts = {12, 4, 4, 4};
		for (int i = 0; i < buttons.length; i++) {
			// Each category is reached from a new home screen, so earlier iterations leave no
			// state behind.
			Activity places = places(buttons[i]);
			// The title sits in the window header, hence the decor view rather than the list.
			assertEquals(titles[i], text(places.getWindow().getDecorView(), R.id.headder_title));
			assertEquals(counts[i], count(places, R.id.list));
			assertEquals(first[i], text(row(places, R.id.list, 0), R.id.placename));
		}
		Activity spots = places(R.id.tour_what_to_see);
		// Row 1 of What to See is Jama Masjid, used to check the per-row metro, distance and
		// category fields.
		View jama = row(spots, R.id.list, 1);
		assertEquals("Nearest Metro: Chawri Bazar,Chandni Chowk", text(jama, R.id.nearmetro));
		assertEquals("Distance from nearest metro: 600 meters", text(jama, R.id.dist));
		assertEquals("Tourist Trail", text(jama, R.id.category));
		// Row 2 has a different category from row 1, so the category label belongs to each place,
		// not to the screen.
		assertEquals("Shopping Hub", text(row(spots, R.id.list, 2), R.id.category));
	}

	@Test
	public void placeSearchFiltersByName() throws Exception {
		Activity places = places(R.id.tour_what_to_see);
		EditText search = (EditText) places.findViewById(R.id.search_station_edittext);
		// The filter is applied on setText with no further step; "fort" matching "Red Fort" shows
		// that the match ignores case.
		search.setText("fort");
		assertEquals(1, count(places, R.id.list));
		assertEquals("Red Fort", text(row(places, R.id.list, 0), R.id.placename));
		search.setText("xyz");
		assertEquals(0, count(places, R.id.list));
		// When nothing matches, the adapter is empty and the android.R.id.empty view is shown.
		assertEquals(View.VISIBLE, places.findViewById(android.R.id.empty).getVisibility());
		search.setText("");
		// Clearing the text brings back all 12 places.
		assertEquals(12, count(places, R.id.list));
	}

	// The swipe as the page's gesture detector reports it (Robolectric's velocity tracking of
	// synthetic touches depends on the graphics mode that ran first in the JVM).
	private static void fling(PlaceDetails details, float fromX, float toX) {
		// Both events share the down time t; the up event comes 40 ms later.
		long t = SystemClock.uptimeMillis();
		// Calls onFling on a new MyGestureDetector of this page directly, with velocityX set to 25
		// times the horizontal distance: 300 to 250 gives -50 px at -1250 px/s, and 300 to 50
		// gives -250 px at -6250 px/s, while Y stays at 100.
		details.new MyGestureDetector().onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0),
				MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0), (toX - fromX) * 25, 0);
	}

	@Test
	public void placeDetailsPagesSwipeThroughTheList() throws Exception {
		Activity places = places(R.id.tour_what_to_see);
		// Opening the page from row 1 makes Jama Masjid the first page shown.
		row(places, R.id.list, 1).performClick();
		Activity details = next(places);
		ViewFlipper flipper = (ViewFlipper) details.findViewById(R.id.viewflipper);
		View page = flipper.getCurrentView();
		assertEquals("Jama Masjid", text(page, R.id.place_title));
		assertTrue(text(page, R.id.place_desc).startsWith("One of the largest mosques"));
		assertEquals("Chawri Bazar,Chandni Chowk", text(page, R.id.nms));
		assertEquals("600 meters", text(page, R.id.dnms));
		assertEquals("Meena Bazaar, Jama Masjid, Chandni Chowk, New Delhi 110006", text(page, R.id.place_address));
		fling((PlaceDetails) details, 300, 250); // too short: stays
		// The displayed child still equals the clicked position, 1, so the flipper's pages follow
		// the list's order.
		assertEquals(1, flipper.getDisplayedChild());
		// A leftward swipe moves forward in the list, to row 2.
		fling((PlaceDetails) details, 300, 50);
		assertEquals("Chandni Chowk Market", text(flipper.getCurrentView(), R.id.place_title));
		// Two rightward swipes go back from row 2, through row 1, to row 0.
		fling((PlaceDetails) details, 50, 300);
		fling((PlaceDetails) details, 50, 300);
		assertEquals("Red Fort", text(flipper.getCurrentView(), R.id.place_title));
	}

	@Test
	public void museumShowsItsTextAndSouvenirPriceList() throws Exception {
		Activity museum = fromHome(R.id.dash_board_metro_musium);
		assertTrue(text(museum.getWindow().getDecorView(), R.id.lostfoundtextID).contains("Metro Museum at Patel Chowk"));
		// The souvenir price list is a separate screen, started from the museum.
		museum.findViewById(R.id.souniour_price_list).performClick();
		Activity prices = next(museum);
		assertEquals(10, count(prices, R.id.listview));
		View first = row(prices, R.id.listview, 0);
		assertEquals("Metro train model (small)", text(first, R.id.pricenameID));
		assertEquals("350", text(first, R.id.rupeeID));
	}

	@Test
	public void lostAndFoundShowsItsText() throws Exception {
		Activity lost = fromHome(R.id.dash_board_lost_found);
		assertTrue(text(lost.getWindow().getDecorView(), R.id.lostfoundtextID).contains("Lost & Found office at Kashmere Gate"));
	}

	@Test
	public void otherInfoRowsOpenTheirPages() throws Exception {
		Activity other = fromHome(R.id.dash_board_other_info);
		// Each entry is {row position, expected screen class, WebView id, text its HTML must
		// contain}; rows 1 and 5 have their own tests, and rows 7 and 8 are checked after the
		// loop.
		Object[][] pages = {
				{0, DMRCFeedBack.class, R.id.helpwebView1, "Call <b>155370</b> (24 hours)"},
				{2, TokensSmartCardActivity.class, R.id.webView1, "A smart card costs Rs 150"},
				{3, CommutorsInfo.class, R.id.webView1, "Stand behind the yellow line"},
				{4, RailwayStations.class, R.id.helpwebView1, "New Delhi Railway Station"},
				{6, FecilitiesDisabled.class, R.id.facilitieswebView1, "Wheelchair space in every train"},
				{9, TocActivity.class, R.id.webView1, "the notices at the stations prevail"}};
		for (Object[] p : pages) {
			// Every click is on the same other-info screen; next() consumes each start, so the
			// queue never holds an older Intent.
			row(other, R.id.listview, (Integer) p[0]).performClick();
			Activity page = next(other);
			assertEquals(p[1], page.getClass());
			// The screen's simple name is the failure message, so a failure names the page that
			// lacked its text.
			assertTrue(page.getClass().getSimpleName(), html(page, (Integer) p[2]).contains((String) p[3]));
		}
		row(other, R.id.listview, 7).performClick();
		Activity web = next(other);
		// Row 7 opens its own screen, which loads a web page by URL.
		assertEquals("http://www.transit.example/", Shadows.shadowOf((WebView) web.findViewById(R.id.my_webview)).getLastLoadedUrl());
		row(other, R.id.listview, 8).performClick();
		// Row 8's mail Intent comes inside the started Intent's EXTRA_INTENT, the way a chooser
		// Intent carries its target.
		Intent mail = Shadows.shadowOf(other).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		// The address travels in EXTRA_EMAIL, while the data stays a bare mailto: URI.
		assertEquals("helpline@transit.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void offlineWebsiteAndFeedbackShowTheNoNetworkAlert() throws Exception {
		Activity other = fromHome(R.id.dash_board_other_info);
		ConnectivityManager cm = (ConnectivityManager) other.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every NetworkInfo the manager reports is marked disconnected, so the screen finds no
		// network whichever type it checks.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			Shadows.shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		for (int position : new int[] {7, 8}) {
			row(other, R.id.listview, position).performClick();
			// Nothing is started, so the connectivity check comes before the screen leaves.
			assertNull(Shadows.shadowOf(other).getNextStartedActivity());
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(other.getString(R.string.no_network), Shadows.shadowOf(alert).getMessage().toString());
			// Dismissed so that the second row's alert is not shown over the first one.
			alert.dismiss();
		}
	}

	@Test
	public void linesInformationOpensLineDetailAndItsStations() throws Exception {
		Activity other = fromHome(R.id.dash_board_other_info);
		row(other, R.id.listview, 1).performClick();
		Activity lines = next(other);
		// Three lines; each row opens its line through the linelinerID view inside it, not through
		// the row itself.
		assertEquals(3, count(lines, R.id.networkinfolistID));
		View yellow = row(lines, R.id.networkinfolistID, 0);
		assertEquals("Yellow Line", text(yellow, R.id.linenameID));
		assertEquals("Kashmere Gate", text(yellow, R.id.startstationID));
		assertEquals("Lok Kalyan Marg", text(yellow, R.id.endstationoneID));
		yellow.findViewById(R.id.linelinerID).performClick();
		Activity detail = next(lines);
		View screen = detail.getWindow().getDecorView();
		assertEquals("Yellow Line", text(screen, R.id.headder_title));
		assertEquals("Kashmere Gate", text(screen, R.id.onLineStart));
		assertEquals("Lok Kalyan Marg", text(screen, R.id.onLineEnd));
		// For the Yellow line the detail screen shows 9.2 for distance, 17 for time, 30 for fare
		// and 9 stations.
		assertEquals("9.2", text(screen, R.id.path_distance));
		assertEquals("17", text(screen, R.id.path_time));
		assertEquals("30", text(screen, R.id.path_fare));
		assertEquals("9", text(screen, R.id.path_station_count));
		// Each station row also carries the Hindi name next to the English one.
		assertEquals("चाँदनी चौक", text(row(detail, R.id.stationList, 1), R.id.stationNameHindhi));
		row(detail, R.id.stationList, 1).performClick();
		// Clicking a station row opens that station's screen, which names it in English.
		assertEquals("Chandni Chowk", text(next(detail).getWindow().getDecorView(), R.id.stationName));
		// the Blue line's stations in line order
		row(lines, R.id.networkinfolistID, 1).findViewById(R.id.linelinerID).performClick();
		Activity blue = next(lines);
		String[] order = {"Dwarka Sector 21", "Dwarka Sector 10", "Dwarka", "Dwarka Mor", "Janakpuri West", "Tilak Nagar",
				"Rajouri Garden", "Kirti Nagar", "Karol Bagh", "R K Ashram Marg", "Rajiv Chowk", "Barakhamba Road", "Mandi House"};
		// Both the count and each position are checked, so a missing station and a wrong order are
		// both caught.
		assertEquals(order.length, count(blue, R.id.stationList));
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], text(row(blue, R.id.stationList, i), R.id.stationName));
		}
	}

	@Test
	public void generalInformationAsksToCallAndDialsWithPermission() throws Exception {
		Activity other = fromHome(R.id.dash_board_other_info);
		row(other, R.id.listview, 5).performClick();
		Activity gi = next(other);
		// The rows of generalID mix headings and numbers, and a heading row hides its rupee icon.
		assertTrue(text(gi.getWindow().getDecorView(), R.id.moreinfoID).contains("Trains run from about 05:30"));
		View heading = row(gi, R.id.generalID, 0);
		assertEquals("Emergency", text(heading, R.id.pricenameID));
		assertEquals(View.GONE, heading.findViewById(R.id.rupeeiconID).getVisibility());
		View police = row(gi, R.id.generalID, 2);
		assertEquals("Police", text(police, R.id.pricenameID));
		// The number is clicked through the row's rupeeID view, and the confirm dialog uses the
		// number as its title.
		police.findViewById(R.id.rupeeID).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("100", Shadows.shadowOf(ask).getTitle().toString());
		// Confirming starts the permission path, which posts work, hence the idle.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// not granted yet: the reason, then the request
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(gi).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
		// The Intent started after the request is not a call, because the call waits for the
		// permission result.
		assertEquals("no call before the grant", false, Intent.ACTION_CALL.equals(Shadows.shadowOf(gi).getNextStartedActivity().getAction()));
		// The grant is recorded on the application first, so a permission check inside
		// onRequestPermissionsResult sees it; the result is then delivered by hand with the same
		// request code.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		gi.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent call = Shadows.shadowOf(gi).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed number is the same as the title of the confirm dialog.
		assertEquals("tel:100", call.getDataString());
	}

	@Test
	public void rechargeButtonOpensTheRechargePage() throws Exception {
		Activity recharge = fromHome(R.id.dash_board_recharge_info);
		assertEquals(OnlineRechage.class, recharge.getClass());
		assertEquals("Card Recharge", text(recharge.getWindow().getDecorView(), R.id.headder_title));
		// The WebView loads the class's own RECHARGE_URL constant.
		assertEquals(OnlineRechage.RECHARGE_URL, Shadows.shadowOf((WebView) recharge.findViewById(R.id.my_webview)).getLastLoadedUrl());
	}

	@Test
	public void headerMenuOpensItsScreensAndClosesOnTheCurrentOne() throws Exception {
		// The museum screen is the host because its header menu is for none of the four targets,
		// so every item starts a screen.
		Activity museum = fromHome(R.id.dash_board_metro_musium);
		Class<?>[] targets = {RouteTabActivity.class, StationSeletionActivity.class, NearestMetroTab.class, DMRCFeedBack.class};
		String[] labels = {"Route", "Station", "Nearest Metro", "Help Line"};
		for (int i = 0; i < targets.length; i++) {
			// The popup is opened again on every pass and read back through the static MyMenu.pw.
			museum.findViewById(R.id.headder_menu).performClick();
			ListView items = (ListView) MyMenu.pw.getContentView().findViewById(R.id.menu_listview);
			View item = items.getAdapter().getView(i, null, items);
			assertEquals(labels[i], text(item, R.id.menu_item_name_text_view));
			item.performClick();
			Intent intent = Shadows.shadowOf(museum).getNextStartedActivity();
			assertEquals(targets[i].getName(), intent.getComponent().getClassName());
			// Every menu item passes tag 1 to its target.
			assertEquals(1, intent.getIntExtra("tag", -1));
			// Item 3 opens the help line screen, which is then checked from inside as well.
			if (i == 3) {
				Activity help = Robolectric.buildActivity(DMRCFeedBack.class, intent).setup().get();
				assertTrue(html(help, R.id.helpwebView1).contains("155370"));
				help.findViewById(R.id.headder_menu).performClick();
				PopupWindow menu = MyMenu.pw;
				assertTrue(menu.isShowing());
				ListView helpItems = (ListView) menu.getContentView().findViewById(R.id.menu_listview);
				// On the help line screen, its own Help Line item only closes the popup and starts
				// nothing.
				helpItems.getAdapter().getView(3, null, helpItems).performClick();
				assertFalse(menu.isShowing());
				assertNull(Shadows.shadowOf(help).getNextStartedActivity());
			}
		}
	}

	@Test
	public void tourGuideCopiesOpenForAStationAndAfterARotation() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// CuisineTrail and CulturalCenters are built straight from an Intent carrying a station id
		// and name, not opened from the tour menu.
		for (Class<? extends Activity> copy : new Class[] {CuisineTrail.class, CulturalCenters.class}) {
			Intent atStation = new Intent(app, copy).putExtra("stationid", 21).putExtra("station_name", "Chandni Chowk");
			Activity places = Robolectric.buildActivity(copy, atStation).setup().get();
			// With a station id the search bar is hidden, and for station 21 each screen raises an
			// Under Development alert.
			assertEquals(View.GONE, places.findViewById(R.id.search_editext_layout).getVisibility());
			assertEquals("Under Development", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		// WhareToStay with stationid 0 lists the same 4 places as the tour menu's Where To Stay.
		ActivityController<WhareToStay> stay = Robolectric.buildActivity(WhareToStay.class,
				new Intent(app, WhareToStay.class).putExtra("stationid", 0)).setup();
		assertEquals(4, count(stay.get(), R.id.list));
		// recreate() acts as a rotation; the new instance must load the same 4 places again.
		stay.recreate();
		assertEquals(4, count(stay.get(), R.id.list));
		assertEquals("The Imperial", text(row(stay.get(), R.id.list, 0), R.id.placename));
		((EditText) stay.get().findViewById(R.id.search_station_edittext)).setText("hotel");
		assertEquals("Hotel Broadway", text(row(stay.get(), R.id.list, 0), R.id.placename));
	}

	@Test
	public void placeDetailsLongDescriptionScrolls() throws Exception {
		StringBuilder desc = new StringBuilder();
		// Thirty copies of one sentence make the description long enough for the page's ScrollView
		// to have room to scroll.
		for (int i = 0; i < 30; i++) {
			desc.append("The red sandstone walls of the fort run for two and a half kilometres along the old course of the river. ");
		}
		DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
		// createDataBase runs before the write, so the UPDATE reaches the database the screens
		// read.
		helper.createDataBase();
		// The text is a bound parameter, written before the screen opens so that the page loads
		// the new description.
		helper.getWritableDatabase().execSQL("UPDATE tbl_tourist_spots SET ts_description=? WHERE ts_name='Red Fort'",
				new Object[] {desc.toString()});
		helper.close();
		Activity places = places(R.id.tour_what_to_see);
		row(places, R.id.list, 0).performClick();
		Activity details = next(places);
		// The ScrollView of the current page; each page of the flipper has its own.
		ScrollView scroll = (ScrollView) ((ViewFlipper) details.findViewById(R.id.viewflipper)).getCurrentView().findViewById(R.id.scrollView1);
		long t = SystemClock.uptimeMillis();
		// The drag is a DOWN at y 300, ten MOVEs from 280 up to 100 in 20 px steps 20 ms apart,
		// then an UP at 100: a 200 px upward drag that must scroll the content down.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int y = 280; y >= 100; y -= 20) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue("scrolled to " + scroll.getScrollY(), scroll.getScrollY() > 0);
	}

	@Test
	public void generalInformationInterruptedCallRequestPlacesNoCall() throws Exception {
		Activity other = fromHome(R.id.dash_board_other_info);
		row(other, R.id.listview, 5).performClick();
		Activity gi = next(other);
		row(gi, R.id.generalID, 2).findViewById(R.id.rupeeID).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(gi).getLastRequestedPermission();
		// Clears the queued permission-screen Intent, so the final check sees only what follows
		// the result.
		Shadows.shadowOf(gi).getNextStartedActivity(); // the system's permission screen
		// The permission is denied first, so any check made after the result also fails.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		// Empty permission and result arrays are how Android reports an interrupted request; in
		// that case the screen must start no call.
		gi.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
		assertNull(Shadows.shadowOf(gi).getNextStartedActivity());
	}

	@Test
	public void lineRowsCloseTheDatabaseTheyOpen() throws Exception {
		Activity other = fromHome(R.id.dash_board_other_info);
		row(other, R.id.listview, 1).performClick();
		Activity lines = next(other);
		// Building row 0 makes the adapter read the start station from its database before the
		// check runs.
		assertEquals("Kashmere Gate", text(row(lines, R.id.networkinfolistID, 0), R.id.startstationID));
		assertFalse(RouteFinderTest.rowDatabaseOpen(((ListView) lines.findViewById(R.id.networkinfolistID)).getAdapter()));
	}

	@Test
	public void cuisineCopyListsItsOwnPlaces() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A WhareToStay screen is built first and left open, and the cuisine screen must still
		// show its own first place, not a hotel.
		Robolectric.buildActivity(WhareToStay.class, new Intent(app, WhareToStay.class).putExtra("stationid", 0)).setup();
		Activity cuisine = Robolectric.buildActivity(CuisineTrail.class, new Intent(app, CuisineTrail.class).putExtra("stationid", 0)).setup().get();
		assertEquals("Paranthe Wali Gali", text(row(cuisine, R.id.list, 0), R.id.placename));
	}
}
