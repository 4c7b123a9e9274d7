/*
 * Drives the route screen's metro map tab and Google map tab through RouteScreen, feeding the map
 * view raw touch events aimed at image pixels and reading back what it draws. Image pixels become
 * view points through the view's image matrix, the image is dragged first when that point is near
 * an edge, and only then is it tapped or held. banner captures the text the view draws, while dot
 * and assertColour compare drawn pixels with the dot drawables. Routes are read from the static
 * RouteTabActivity.path_data, and the screen is closed after every test.
 */
package com.soldevik.dmrc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.soldevik.dmrc.database.DbHelper;
import com.soldevik.dmrc.maputils.ImageViewTouch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The metro map tab (route drawn, tap-to-route, station popup) and the Google map tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealActivityGroup.class,
		RealTabs.RealTabActivity.class, RealTabs.TabActivities.class})
public class MetroMapTest {
	// Deleting this file before a test makes the map tab find no downloaded map.
	private static final File DOWNLOADED_MAP = new File("/data/data/com.soldevik.dmrc/databases/metromap.png");
	private RouteScreen screen;

	@After
	public void leave() {
		if (screen != null) {
			screen.close();
		}
	}

	/** Where the map image's pixel (x, y) is on the screen now. */
	private static float[] onView(ImageViewTouch map, int x, int y) {
		float[] point = {x, y};
		// The image matrix holds the current zoom and pan, so the same image pixel maps to other
		// view coordinates after the map is moved or zoomed.
		map.getImageMatrix().mapPoints(point);
		return point;
	}

	/** The map point, dragged into the open part of the view first when it is off it. */
	private static float[] inSight(ImageViewTouch map, int x, int y) {
		float[] p = onView(map, x, y);
		float w = map.getWidth(), h = map.getHeight();
		// A point counts as in sight 50 px inside the left, right and top edges and 60 px above
		// the bottom.
		if (p[0] > 50 && p[0] < w - 50 && p[1] > 50 && p[1] < h - 60) {
			return p;
		}
		long down = SystemClock.uptimeMillis();
		// The drag starts at the view's centre and moves by centre minus point, carrying the point
		// to the centre: in a 1080 by 1920 view a point at (1500, 300) moves the finger from (540,
		// 960) to (-420, 1620), shifting the image by (-960, 660) and the point to (540, 960).
		float fromX = w / 2, fromY = h / 2;
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		int steps = 40;
		// Forty moves 50 ms apart and an up 300 ms after the last make a slow drag; the view gets
		// a second before the point is measured again.
		for (int i = 1; i <= steps; i++) {
			map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, MotionEvent.ACTION_MOVE,
					fromX + (fromX - p[0]) * i / steps, fromY + (fromY - p[1]) * i / steps, 0));
		}
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * steps + 300, MotionEvent.ACTION_UP,
				fromX + fromX - p[0], fromY + fromY - p[1], 0));
		RouteScreen.idle(1000);
		return onView(map, x, y);
	}

	private static void tap(ImageViewTouch map, int x, int y) {
		float[] p = inSight(map, x, y);
		long down = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, p[0], p[1], 0));
		RouteScreen.idle(1000);
	}

	private static void longPress(ImageViewTouch map, int x, int y) {
		float[] p = inSight(map, x, y);
		long down = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		// A second passes between down and up, and the up is stamped 1000 ms after the down, so
		// the press counts as long.
		RouteScreen.idle(1000);
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, p[0], p[1], 0));
	}

	/** The texts the map draws over the image (its banner). */
	private static List<String> banner(ImageViewTouch map) {
		final List<String> texts = new ArrayList<String>();
		// A Canvas whose drawText(String, float, float, Paint) only records its text collects
		// every string drawn through that overload; the bitmap is just a target of the view's size
		// and is thrown away.
		map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private static String[] routeIds() {
		String[] ids = new String[RouteTabActivity.path_data.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = "" + RouteTabActivity.path_data.get(i).getStation_id();
		}
		return ids;
	}

	/** The colour in the middle of a dot drawable. */
	private static int dot(int drawable) {
		Bitmap dot = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
		return dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2);
	}

	private static void assertColour(int expected, int actual) {
		// Red, green and blue must each differ by less than 12 and alpha is not compared: an
		// expected red of 200 accepts 189 to 211.
		assertTrue(Integer.toHexString(actual) + " should be " + Integer.toHexString(expected),
				Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tapTwoStationsOnTheMapForARoute() throws Exception {
		DOWNLOADED_MAP.delete();
		screen = RouteScreen.fromHomeScreen();
		screen.openTab(1);
		assertEquals("Metro Map", screen.text(R.id.headder_title));
		assertFalse(screen.activity.slider.isOpened());
		ImageViewTouch map = MetroMapView.mImageView;
		assertTrue(ShadowToast.showedToast("Please Check Metro Map available or not in Internal Memory"));
		// With the map file deleted the tab shows this toast; the test then waits up to 100 times
		// 100 ms, ten seconds, for the file to appear again.
		for (int i = 0; i < 100 && !DOWNLOADED_MAP.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue("IbmsLogin.Updatemap() fetches the map", DOWNLOADED_MAP.exists());

		assertEquals(Arrays.asList("Tap on any station to select as start station"), banner(map));

		// A tap away from any station must leave no route and the start prompt in place.
		tap(map, 600, 250);
		assertNull(RouteTabActivity.path_data);
		assertEquals(Arrays.asList("Tap on any station to select as start station"), banner(map));

		float startZoom = map.getScale();
		tap(map, 1000, 150);
		assertEquals(Arrays.asList("Tap on any station to select as end station"), banner(map));
		assertTrue("the end is tapped at another zoom", Math.abs(map.getScale() - startZoom) > 0.5);
		tap(map, 1220, 560);
		// The route holds seven station ids while the banner shows Stations: 6; the fare is taken
		// from RouteFinderTest.fareToday(30).
		assertArrayEquals(new String[] {"20", "21", "22", "23", "24", "45", "119"}, routeIds());
		assertEquals(Arrays.asList("Distance: 6.5 KM   Fare:Rs " + RouteFinderTest.fareToday(30) + "/-   Stations: 6",
				"Tap on Station to change destination"), banner(map));
		// the start's dot is green and the end's red (dots sit left of and above the station's point)
		Bitmap drawn = ((BitmapDrawable) map.getDrawable()).getBitmap();
		// Each sample is 10 px left of and 6 px above a tapped point; (1000, 240) is a further
		// point expected to carry a grey dot.
		assertColour(dot(R.drawable.dot_green), drawn.getPixel(1000 - 10, 150 - 6));
		assertColour(dot(R.drawable.dot_red), drawn.getPixel(1220 - 10, 560 - 6));
		assertColour(dot(R.drawable.dot_grey), drawn.getPixel(1000 - 10, 240 - 6));
	}

	private static GoogleMap map(MetroGoogleMap tab) {
		// An anonymous class cannot assign a local, so the callback stores the map in a
		// one-element array; the method returns whatever it stored by the time getMapAsync
		// returns.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) tab.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map[0] = googleMap;
			}
		});
		return map[0];
	}

	@Test
	public void longPressOnAStationOpensItsPopupThenStationInfo() throws Exception {
		screen = RouteScreen.fromHomeScreen();
		screen.openTab(1);
		ImageViewTouch map = MetroMapView.mImageView;
		tap(map, 1000, 150);
		// A start is tapped first, then a long press at (1000, 420) must open the popup for New
		// Delhi, whose click passes station id 23 to StationInfo.
		longPress(map, 1000, 420);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("New Delhi", ((TextView) popup.getContentView().findViewById(R.id.station_name)).getText().toString());
		assertEquals("नई दिल्ली", ((TextView) popup.getContentView().findViewById(R.id.station_name_hindi)).getText().toString());
		popup.getContentView().performClick();
		Intent station = RouteScreen.nextStarted();
		assertEquals(StationInfo.class.getName(), station.getComponent().getClassName());
		assertEquals(23, station.getIntExtra("station_id", 0));
	}

	@Test
	public void googleMapTabPlacesAMarkerPerRouteStation() throws Exception {
		screen = RouteScreen.fromHomeScreen();
		screen.showRoute("Kashmere Gate", "Mandi House");
		MetroGoogleMap tab = (MetroGoogleMap) screen.openTab(2);
		assertEquals("Google Map", screen.text(R.id.headder_title));
		List<Marker> markers = map(tab).getMarkers();
		// added from the last station to the first
		List<String> titles = new ArrayList<String>();
		// Inserting each title at the front reverses the marker order, giving the route from first
		// station to last.
		for (Marker marker : markers)
			titles.add(0, marker.getTitle());
		assertEquals(Arrays.asList("Kashmere Gate", "Chandni Chowk", "Chawri Bazar", "New Delhi", "Rajiv Chowk",
				"Barakhamba Road", "Mandi House"), titles);

		// Index 3 of the seven markers is the middle one, so it is New Delhi in either order, and
		// its info window opens StationInfo for id 23.
		map(tab).clickInfoWindow(markers.get(3));
		Intent station = RouteScreen.nextStarted();
		assertEquals(StationInfo.class.getName(), station.getComponent().getClassName());
		assertEquals(23, station.getIntExtra("station_id", 0));
	}

	@Test
	public void tappedStationsWithNoRouteGiveTheNoRouteMessage() throws Exception {
		screen = RouteScreen.fromHomeScreen();
		screen.openTab(1);
		ImageViewTouch map = MetroMapView.mImageView;
		DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
		android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
		// The double-quoted "119" names the routematrix column; its value in row 20 is kept so the
		// finally block can put it back for later tests.
		android.database.Cursor route = db.rawQuery("SELECT \"119\" FROM tbl_routematrix WHERE station_id=20", null);
		route.moveToFirst();
		String kept = route.getString(0);
		route.close();
		db.execSQL("UPDATE tbl_routematrix SET \"119\"='' WHERE station_id=20"); // Kashmere Gate to Mandi House: none
		try {
			tap(map, 1000, 150);
			tap(map, 1220, 560);
			// With that cell emptied, tapping the two stations must give the no-route toast and
			// leave no route.
			assertEquals("we dont have route for these two stations", ShadowToast.getTextOfLatestToast());
			assertNull(RouteTabActivity.path_data);
		} finally {
			db.execSQL("UPDATE tbl_routematrix SET \"119\"=? WHERE station_id=20", new Object[] {kept});
			helper.close();
		}
	}
}
