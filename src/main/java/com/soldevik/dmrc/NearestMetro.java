/*
 * Lists metro stations within a chosen radius of the device's location, nearest first. onCreate
 * shows a loading dialog, loads every station's coordinates from the database once, and picks a
 * location provider. Each location fix rewrites the stored distances, in kilometres, on those same
 * objects. getStationsByDistance filters them by the radius, fetches station details for the
 * matches and shows them in the list. The slider and the Go button re-run that filter.
 * result_station_distance_list stays null until the first list is built, and both the slider and
 * the location callback use that null as a flag.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.soldevik.dmrc.adapters.NearMetroStationAdaptor;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LoactionDistance;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.Utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NearestMetro extends Activity implements LocationListener {
	DataBaseAdaptor mDbHelper;
	/**
	 * Slider whose progress, divided by four with integer division, gives the search radius in
	 * kilometres.
	 */
	private SeekBar distControl = null;
	private Location current_locaton;

	private NearMetroStationAdaptor Adapter = null;

	private ListView list_view;

	Button go;
	private String mProvider = null;
	private LocationManager mLocationManager = null;
	/**
	 * Search radius in kilometres, compared against station distances; the default 5 matches the
	 * slider's starting progress of 20, since 20 / 4 = 5.
	 */
	private double SELECTED_DISTANCE = 5;

	/**
	 * Loading dialog shown from onCreate until the first list is built, the GPS path replaces it,
	 * or the user cancels a settings prompt.
	 */
	ProgressDialog prgDialog;

	ArrayList<MetroStation> metro_data = null;
	/**
	 * Coordinates of every station, loaded once; each location fix overwrites their distance
	 * values in place.
	 */
	private ArrayList<LoactionDistance> station_locations;
	/**
	 * Distances of the stations that passed the last filter, in the same order as their ids; null
	 * until the first list is built.
	 */
	ArrayList<Double> result_station_distance_list;
	/**
	 * Cancelable "Waiting for Location..." dialog, shown only on the GPS path and cancelled on the
	 * next non-null fix.
	 */
	private ProgressDialog progDailog;

	private long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 meter
	private long MIN_TIME_BW_UPDATES = 1000 * 1; // 1 second

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.nearest_metro);
		prgDialog = new ProgressDialog(this);
		prgDialog.setMax(100);
		prgDialog.setIndeterminate(false);
		prgDialog.setCancelable(false);
		prgDialog.setMessage("Loading ...");
		// While this dialog is showing, or before any list exists, a location fix also builds the
		// list; see getDistancesFromCurrentLocation.
		prgDialog.show();
		initilizeUI();
		distControl
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					int progressChanged = 0;

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Progress below 5 is clamped to 5, so the smallest radius the slider can
						// give is 5 / 4 = 1 km.
						if (progress < 5) {
							this.progressChanged = 5;
						} else {
							this.progressChanged = progress;
						}
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					// Integer division sets the radius: progress 20 gives 5 km, 23 also gives 5
					// km, and 24 gives 6 km. Before the first list exists, a drag changes nothing.
					public void onStopTrackingTouch(SeekBar seekBar) {
						if(result_station_distance_list!=null){
						SELECTED_DISTANCE = progressChanged / 4;
						getStationsByDistance(progressChanged / 4);
						}
					} 
				});
		go.setOnClickListener(new OnClickListener() {

			// Re-runs the filter with the current radius against the distances from the latest
			// fix.
			public void onClick(View v) {
				getStationsByDistance(SELECTED_DISTANCE);
			}
		}); 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// With keytag 0 this screen finishes and the dashboard is brought forward with CLEAR_TOP.
		// With 1 the dashboard is started but this screen stays. Any other value falls back to the
		// default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (NearestMetroTab.keytag) {
			case 0:
				finish();
				break;
			case 1:
				break;
			default:
				return super.onKeyDown(keyCode, event);
			}
			Intent intent = new Intent(getApplicationContext(), DashBoard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// mLocationManager is set in getBestProvider, which runs from onCreate, so it is present
		// when updates are removed here.
		mDbHelper.close();
		mLocationManager.removeUpdates(this); 
		mLocationManager = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.v("onResume", "called");
		// Updates are re-requested only after getBestProvider has chosen a provider.
		if (mProvider != null) {
			mLocationManager.requestLocationUpdates(mProvider,
					MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
		}
		super.onResume();
	}

	/**
	 * When the device is online, picks the network provider if it is enabled, otherwise shows a
	 * settings prompt. When offline, picks GPS if it is enabled, otherwise shows a settings
	 * prompt. Runs again when the settings screen returns with request code 1.
	 */
	private void getBestProvider() {

		mLocationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		boolean isGPSEnabled = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean isNetworkEnabled = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (IConstants.isOnline(getApplicationContext())) {

			if (isNetworkEnabled) {
				Log.d("Provider", "Network");
				if (mLocationManager != null) {
					Log.d("mLocationManager", "intilized");
					mProvider = LocationManager.NETWORK_PROVIDER;
					mLocationManager.requestLocationUpdates(mProvider,
							MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES,
							this);
				}
			} else {
				showSettingsAlertForNetWork();
			}

		} else {

			if (!isGPSEnabled) {
				showSettingsAlert();
			} else {

				// On the GPS path the loading dialog is swapped for a cancelable waiting dialog,
				// which onLocationChanged cancels once a fix arrives.
				if (prgDialog.isShowing()) {
					prgDialog.dismiss();
				}
				mProvider = LocationManager.GPS_PROVIDER;
				mLocationManager.requestLocationUpdates(mProvider,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES,
						this);

				progDailog = ProgressDialog.show(this, "",
						"Waiting for Location...", true);
				progDailog.setCancelable(true);
			}

		}

	}

	/**
	 * Views and station locations are set up before getBestProvider registers for updates, because
	 * each fix reads station_locations. setProgress(20) runs before the slider listener is
	 * attached, so it starts no search.
	 */
	private void initilizeUI() {
		list_view = (ListView) findViewById(R.id.stations_listview);
		list_view.setEmptyView(findViewById(android.R.id.empty));
		distControl = (SeekBar) findViewById(R.id.volume_bar);
		go = (Button) findViewById(R.id.address_go_btn);
		distControl.setProgress(20);
		metro_data = new ArrayList<MetroStation>();
		mDbHelper = new DataBaseAdaptor(getApplicationContext());
		mDbHelper.createDatabase();
		mDbHelper.open();
		station_locations = mDbHelper.getStationLocations();
		getBestProvider();
	}

	/**
	 * Keeps stations strictly closer than d km, joining their ids into a comma-separated string
	 * and collecting their distances in parallel. With distances 0.8, 3.2 and 6.0 and d = 5, the
	 * first two pass and the third is dropped, giving ids like "12,40,".
	 */
	private void getStationsByDistance(double d) {
		result_station_distance_list = new ArrayList<Double>();
		String station_ids = "";
		for (int i = 0; i < station_locations.size(); i++) {
			if (station_locations.get(i).getDistance() < d) {
				station_ids += station_locations.get(i).getStation_id() + ",";
				result_station_distance_list.add(station_locations.get(i)
						.getDistance());
			}
		}
		// Any match adds at least one character plus a comma, so length > 1 means at least one
		// station passed; split drops the trailing empty piece.
		if (station_ids.length() > 1) {
			metro_data = mDbHelper.getMetroStationInfo(station_ids.split(","));
			// If the query returns no rows, the list keeps its current adapter and no alert is
			// shown.
			if(metro_data.size()>0){
			for (int i = 0; i < metro_data.size(); i++) {

				// Distances are assigned by position: the i-th returned row gets the i-th
				// collected distance.
				metro_data.get(i).setTemp_distence(
						result_station_distance_list.get(i));
			}
			// Sorts ascending by distance so the nearest station is listed first.
			Collections.sort(metro_data, new Comparator<MetroStation>() {
				public int compare(MetroStation m1, MetroStation m2) {
					int result = 0;
					if (m1.getTemp_distence() > m2.getTemp_distence()) {
						result = 1; 
					} else if (m1.getTemp_distence() < m2.getTemp_distence()) {
						result = -1;
					} else {
						int equalResult = m1.getTemp_distence() > m2.getTemp_distence() ? 1
								: (m1.getTemp_distence() == m2.getTemp_distence() ? 0
										: -1);
					}
					return result;
				}
			});

			Adapter = new NearMetroStationAdaptor(this, metro_data);
			list_view.setAdapter(Adapter);
		 }
		} else {
			// the stations of an earlier search or radius no longer match
			list_view.setAdapter(null);
			Utility.showAlert(
					this,
					"No matches were found. Increase distance may give results");
		}
		// The loading dialog is closed on every outcome, including no matches.
		if (prgDialog.isShowing()) {
			prgDialog.dismiss();
		}

	}

	/**
	 * Converts each station's straight-line distance from the fix into kilometres with one
	 * decimal. For example, 1234 m becomes 1.234 km, which is formatted as "1.2" and parsed back
	 * as 1.2.
	 */
	private void getDistancesFromCurrentLocation(Location lastKnownLocation) {

		DecimalFormat df = new DecimalFormat("#.#");
		NumberFormat format = NumberFormat.getInstance();
		for (int i = 0; i < station_locations.size(); i++) {
			try {

				LoactionDistance station_location = station_locations.get(i);

				// distanceTo returns metres, which are rounded to whole metres before the division
				// by 1000.
				float dist = Math.round(lastKnownLocation
						.distanceTo(station_locations.get(i).getLocation()));

				double kms = dist / 1000.0;

				// df and the NumberFormat both use the default locale, so the formatted text
				// parses back. A ParseException leaves that station's previous distance and moves
				// on to the next station.
				station_location.setDistance(format.parse(df.format(kms)).doubleValue());

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		// The first fix builds the list, also on the GPS path, where the loading dialog is already
		// gone. Later fixes update distances silently, and Go or the slider shows them.
		if (prgDialog.isShowing() || result_station_distance_list == null) {
			getStationsByDistance(SELECTED_DISTANCE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 comes from the settings screen opened by either alert; on return the
		// provider choice runs again with the new settings.
		if (requestCode == 1) {
			getBestProvider();
		}
	}

	/**
	 * Prompt shown when the device is online but the network provider is off. Settings opens
	 * location settings for a result; Cancel closes the non-cancelable loading dialog so the
	 * screen does not stay blocked.
	 */
	public void showSettingsAlertForNetWork() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("GPS Settings");

		// Setting Dialog Message
		alertDialog
				.setMessage("GPS not enabled. Do you want to enable?");
		alertDialog.setCancelable(false);

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 1);
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (prgDialog.isShowing()) {
							prgDialog.dismiss();
						}
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * The same prompt, shown when the device is offline and GPS is off.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("GPS Settings");

		// Setting Dialog Message
		alertDialog
				.setMessage("GPS not enabled. Do you want to enable?");
		alertDialog.setCancelable(false);

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 1);
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (prgDialog.isShowing()) {
							prgDialog.dismiss();
						}
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Each non-null fix cancels the GPS waiting dialog and recomputes all distances. A null
	 * location instead closes the loading dialog and shows a toast.
	 */
	public void onLocationChanged(Location location) {
		current_locaton = location;
		if (current_locaton != null) {
			if (progDailog != null) {
				progDailog.cancel();
			}
			getDistancesFromCurrentLocation(current_locaton);
		} else {
			if (prgDialog.isShowing()) {
				prgDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "Location Not Found",
					Toast.LENGTH_LONG).show();
		}
	}

	public void onProviderDisabled(String provider) {
		Toast.makeText(this, "Your " + provider + " Disabled",
				Toast.LENGTH_SHORT).show();
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
