/*
 * Shows the current route on a map: getPathcoordinates turns the stations in
 * RouteTabActivity.path_data into LatLng points, and plotPointsonMap draws them as coloured pins.
 * The map arrives asynchronously, so plotting can start from either onResume or onMapReady. The
 * static refresh_google_map flag and onResume_Count keep one search from being drawn twice.
 * Tapping a pin's info window opens StationInfo for that station. The database adaptor supplies
 * line colours and is closed in onDestroy.
 */
package com.soldevik.dmrc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.soldevik.dmrc.database.DataBaseAdaptor;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MetroGoogleMap extends FragmentActivity {

	UiSettings mUiSettings;

	private GoogleMap mMap;
	ArrayList<LatLng> path_latlong;
	private int pins[] = { R.drawable.pin_lightblue };
	DataBaseAdaptor mDbAdaptor;
	Canvas canvas;
	Bitmap resultBitmap;
	/**
	 * Set once a route has been plotted; while true, onResume and onMapReady skip plotting, and
	 * this class never clears it.
	 */
	public static boolean  refresh_google_map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.metro_map);
		openDatabase();
		setUpMapIfNeeded();
	}

	/**
	 * Turns on the gesture, compass and location-button settings. It then waits for the map view's
	 * first layout before enabling the my-location layer and centring the camera at zoom 10 on a
	 * fixed coordinate.
	 */
	private void setUpMap() {
		mUiSettings = mMap.getUiSettings();
		mMap.getUiSettings().setZoomGesturesEnabled(true);
		mMap.getUiSettings().setScrollGesturesEnabled(true);
		mMap.getUiSettings().setCompassEnabled(true);
		mUiSettings.setMyLocationButtonEnabled(true);
		mUiSettings.setAllGesturesEnabled(true);
		mUiSettings.setCompassEnabled(true);
		SupportMapFragment f = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map));
		final View mapView = f.getView();

		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(
					new OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {

							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							LatLng latlong = new LatLng(28.610106, 77.232467);
							builder.include(latlong);
							LatLngBounds bounds = builder.build();
							if (Build.VERSION.SDK_INT < 14) {
								mapView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								mapView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}

							mMap.setMyLocationEnabled(true);
							mMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(new LatLng(28.610106,
											77.232467), 10));
						}
					});
		}

	}

	/**
	 * Requests the map only while mMap is null; onMapReady stores it and configures it.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			((SupportMapFragment) getSupportFragmentManager().findFragmentById(
					R.id.map)).getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap map) {
					mMap = map;
					if (mMap != null) {
						setUpMap();
					}
					// Covers the case where onResume ran before the map was ready.
					// getPathcoordinates then built the points, but with mMap null it plotted
					// nothing and left refresh_google_map false. Example: the first resume sets
					// onResume_Count to 1; when the map arrives this condition holds and the route
					// is plotted.
					if (onResume_Count ==1&& (RouteTabActivity.path_data != null) && RouteTabActivity.SEARCH_CRITIRIA_CHANGED && !refresh_google_map) {
						getPathcoordinates();
					}
				}
			});

		}
	}

	@Override
	protected void onResume() {
		// Without a route, the parent's slider is opened instead; the cast requires the parent
		// activity to be a RouteTabActivity.
		if ((RouteTabActivity.path_data != null)) {
			if (RouteTabActivity.SEARCH_CRITIRIA_CHANGED && !refresh_google_map) {
				// Counted only on resumes that try to plot, so onMapReady can tell that exactly
				// one such attempt came first.
				onResume_Count++;
			getPathcoordinates();
			}
		} else {
			((RouteTabActivity)this.getParent()).slider.animateOpen();
		}

		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Clears markers and drops the map reference, then closes the adaptor opened in onCreate.
		if (mMap != null) {
			mMap.clear();
		}
		mMap = null;
		mDbAdaptor.close();
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// keytag 0 finishes this activity and then opens DashBoard, and 1 opens DashBoard
			// without finishing. Any other value returns the superclass result without navigating.
			switch (RouteTabActivity.keytag) {
			case 0:
				finish();
				break;
			case 1:
				break;
			default:
				return super.onKeyDown(keyCode, event);
			}
			// both tags go back to the dashboard
			Intent i = new Intent(getApplicationContext(), DashBoard.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void plotPointsonMap() {

		// Walks the route backwards, so the last camera move lands on the first station at zoom 15
		// before the closing zoom-out. Every station retints resultBitmap from its line colour;
		// when a line has no colour, the bitmap from the previous station is kept.
		for (int i = path_latlong.size() - 1; i >= 0; i--) {

			String color_code = mDbAdaptor
					.getColorCode(RouteTabActivity.path_data.get(i).getLine());
			if (color_code != null) {
				changeColor(Color.parseColor(color_code));
			}
			// Index 0 gets the green pin and the last index the red pin; with a single station
			// only the green pin is added, because index 0 is checked first.
			if (i == 0) {

				mMap.addMarker(new MarkerOptions()
						.position(path_latlong.get(i))
						.title(RouteTabActivity.path_data.get(i)
								.getStation_name())
						.snippet(RouteTabActivity.path_data.get(i)
								.getHindhi_name())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.pin_green)));
			} else if (i == path_latlong.size() - 1) {

				mMap.addMarker(new MarkerOptions()
						.position(path_latlong.get(i))
						.title(RouteTabActivity.path_data.get(i)
								.getStation_name())
						.snippet(RouteTabActivity.path_data.get(i)
								.getHindhi_name())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.pin_red)));
			} else {
				// Junction stations and station id 513 get the black pin; all other intermediate
				// stations get the tinted light-blue pin.
				if (RouteTabActivity.path_data.get(i).getisJunction() == 1
						|| RouteTabActivity.path_data.get(i).getStation_id() == 513) {
					mMap.addMarker(new MarkerOptions()
							.position(path_latlong.get(i))
							.title(RouteTabActivity.path_data.get(i)
									.getStation_name())
							.snippet(RouteTabActivity.path_data.get(i)
									.getHindhi_name())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.pin_black)));

				} else {
					mMap.addMarker(new MarkerOptions()
							.position(path_latlong.get(i))
							.title(RouteTabActivity.path_data.get(i)
									.getStation_name())
							.snippet(RouteTabActivity.path_data.get(i)
									.getHindhi_name())
							.icon(BitmapDescriptorFactory
									.fromBitmap(resultBitmap)));
				}

			}

			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					path_latlong.get(i), 15));
		}

		// Zooms out to level 10 over 2000 ms from the last camera position.
		mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
		mMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				int station_id;
				String key = null;
				key = marker.getTitle();
				// Info windows are matched by title, so every marker title must be a key in
				// station_map; a missing key yields null, which fails when unboxed to int.
				station_id = RouteTabActivity.station_map.get(key);
				startActivity(new Intent(MetroGoogleMap.this, StationInfo.class)
						.putExtra("station_id", station_id));

			}
		});

	}

	/**
	 * Decodes a fresh light-blue pin on each call and tints it, leaving the result in resultBitmap
	 * for the next marker.
	 */
	private void changeColor(int color) {
		Bitmap flag = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.pin_lightblue);
		changeBitmapColor(flag, color);

	}

	private void changeBitmapColor(Bitmap sourceBitmap, int color) {

		resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
				sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
		Paint p = new Paint();
		// SRC_ATOP applies the colour only where the pin already has pixels, so its transparent
		// surround stays transparent.
		ColorFilter filter = new PorterDuffColorFilter(color,
				PorterDuff.Mode.SRC_ATOP);
		p.setColorFilter(filter);
		canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(resultBitmap, 0, 0, p);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Rebuilds path_latlong with one point per path_data entry, in route order. Plotting and
	 * setting refresh_google_map happen only when the map exists; otherwise onMapReady plots
	 * later.
	 */
	public void getPathcoordinates() {

		path_latlong = new ArrayList<LatLng>();

		for (int i = 0; i < RouteTabActivity.path_data.size(); i++) {
			path_latlong.add(new LatLng(RouteTabActivity.path_data.get(i)
					.getLongitude(), RouteTabActivity.path_data.get(i)
					.getLatitude()));

		}
		if( mMap != null){
			mMap.clear();
		plotPointsonMap();
		refresh_google_map = true;
		}
	}

	@SuppressWarnings("deprecation")
	private void openDatabase() {
		mDbAdaptor = new DataBaseAdaptor(this);
		mDbAdaptor.createDatabase();
		mDbAdaptor.open();
	}

	 /**
	  * Counts onResume calls that attempted plotting; onMapReady plots only when it equals 1.
	  */
	 public int onResume_Count =0;
}
