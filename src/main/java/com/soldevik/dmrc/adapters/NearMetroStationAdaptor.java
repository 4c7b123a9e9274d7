/*
 * Lists nearby metro stations with their names and distance, plus a navigate button, and acts as a
 * LocationListener so current_locaton holds the latest fix. The constructor calls getBestProvider,
 * which starts network updates when the device is online and GPS updates when it is offline. If
 * the chosen provider is off, it shows a settings dialog instead. The navigate button asks for
 * network updates again, takes the last known fix and, if any fix exists, opens a directions URL.
 * Tapping the row itself opens StationInfo. Location updates stop when the list unregisters its
 * observer.
 */
package com.soldevik.dmrc.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.StationInfo;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

public class NearMetroStationAdaptor extends BaseAdapter implements
		LocationListener {

	int pos;

	Context ctx;
	LayoutInflater mInflater;

	private ArrayList<MetroStation> stations;

	/**
	 * Location updates, or a settings dialog, start as soon as the adapter is built. ctx must be
	 * an Activity, because the dialogs cast it to one for startActivityForResult.
	 */
	public NearMetroStationAdaptor(Context ctx,
			ArrayList<MetroStation> stations) {
		this.ctx = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.stations = stations;
		getBestProvider();
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MetroStation.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each position is its own view type, so a row view is only reused for the same position. This
	 * keeps the nav button listener, set once at inflation, pointing at the right station. An empty
	 * list still has one type, as a list view needs at least one.
	 */
	@Override
	public int getViewTypeCount() {

		return Math.max(1, getCount());
	}

	/**
	 * The list lets go of this adapter when it gets a new one or its screen goes away: the location
	 * updates asked for by getBestProvider and by the navigate button stop then.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		// mLocationManager comes from ctx while the nav button registers through the application
		// context's manager, so updates are removed from both.
		mLocationManager.removeUpdates(this);
		((LocationManager) ctx.getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public int getItemViewType(int position) {

		// Each value from 0 to getCount()-1 stays below getViewTypeCount.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewgroup) {
		ViewHolder holder;

		if (convertView == null) {
			pos = position;
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.near_station_list, null);

			holder.station_name = (TextView) convertView
					.findViewById(R.id.stationName);
			holder.station_name.setTypeface(IConstants.hindi_tf);
			holder.hindhi_text = (TextView) convertView
					.findViewById(R.id.stationNameHindhi);
			holder.hindhi_text.setTypeface(IConstants.hindi_tf);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distence_in_km);
			holder.nav_btn = (Button) convertView.findViewById(R.id.nav_btn);
			holder.nav_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// A fresh manager is taken from the application context and asks for
						// network updates to this adapter before reading the last known fix. Any
						// exception, such as a missing permission, is swallowed, and
						// current_locaton keeps whatever onLocationChanged last stored.
						LocationManager mLocationManagertemp = (LocationManager) ctx
								.getApplicationContext().getSystemService(
										Context.LOCATION_SERVICE);
						mLocationManagertemp
								.requestLocationUpdates(
										LocationManager.NETWORK_PROVIDER,
										MIN_TIME_BW_UPDATES,
										MIN_DISTANCE_CHANGE_FOR_UPDATES,
										NearMetroStationAdaptor.this);

						Log.d("Network", "Network");

						if (mLocationManagertemp != null) {
							Location location = mLocationManagertemp
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							// A null last-known fix does not overwrite an earlier fix.
							if (location != null) {
								current_locaton = location;
							}
						}

					} catch (Exception e) {

					}

					// With no fix at all, the tap does nothing.
					if (current_locaton != null) {
						// open directions from the current location to the station
						Intent navigation = new Intent(
								android.content.Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr="
										+ current_locaton.getLatitude() + ","
										+ current_locaton.getLongitude()
										+ "&daddr="
										+ stations.get(position).getLongitude()
										+ ","
										+ stations.get(position).getLatitude()));
						ctx.startActivity(navigation);
					}
				}
			});
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.station_name.setText(stations.get(position).getStation_name());
		holder.hindhi_text.setText(stations.get(position).getHindhi_name());
		// Appending "" turns the stored distance into text shown as is, with no rounding or unit.
		holder.distance
				.setText(stations.get(position).getTemp_distence() + "");

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "from" extra tells StationInfo that the user came from the nearest-station
				// list.
				ctx.startActivity(new Intent(ctx, StationInfo.class).putExtra(
						"station_id", stations.get(position).getStation_id())
						.putExtra("from", "nearestMetroStation"));
			}
		});

		return convertView;
	}

	/**
	 * Null until onLocationChanged or the nav button's last-known lookup supplies a fix.
	 */
	private Location current_locaton;

	private LocationManager mLocationManager = null;
	private String mProvider = null;
	/**
	 * Updates are delivered at most every 1000 ms and after a move of at least 1 metre.
	 */
	private long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
	private long MIN_TIME_BW_UPDATES = 1000;

	@Override
	public void onLocationChanged(Location location) {
		@SuppressWarnings("unused")
		double lat = location.getLatitude();
		@SuppressWarnings("unused")
		double lng = location.getLongitude();
		// Kept so the next navigate tap uses the newest fix.
		current_locaton = location;

	}

	/**
	 * Nothing reacts when a provider is turned off or on, so no other provider is chosen later.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Four cases: online with network on uses network updates, and online with network off shows
	 * showSettingsAlertForNetWork. Offline with GPS on uses GPS updates, and offline with GPS off
	 * shows showSettingsAlert. Providers are chosen only once, from the constructor.
	 */
	private void getBestProvider() {
		mLocationManager = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);

		boolean isGPSEnabled = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (IConstants.isOnline(ctx.getApplicationContext())) {
			if (isNetworkEnabled) {
				Log.d("Provider", "Network");
				if (mLocationManager != null) {
					Log.d("mLocationManager", "intilized");
					mProvider = LocationManager.NETWORK_PROVIDER;
					mLocationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							MIN_TIME_BW_UPDATES,
							MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

				}

			} else {
				showSettingsAlertForNetWork();

			}

		} else {

			if (isGPSEnabled) {
				mProvider = LocationManager.GPS_PROVIDER;

				mLocationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
						MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			} else {
				showSettingsAlert();

			}

		}

	}

	/**
	 * The dialog can't be dismissed by back or an outside tap. Settings opens the location source
	 * settings with request code 1, and Cancel just closes the dialog.
	 */
	public void showSettingsAlertForNetWork() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

		alertDialog.setTitle("GPS Settings");

		alertDialog
				.setMessage("GPS not enabled. Do you want to enable?");

		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((Activity) ctx).startActivityForResult(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}

	/**
	 * Same dialog as showSettingsAlertForNetWork, used for the offline case with GPS off.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

		alertDialog.setTitle("GPS Settings");

		alertDialog
				.setMessage("GPS not enabled. Do you want to enable?");

		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((Activity) ctx).startActivityForResult(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}

	private class ViewHolder {
		public TextView station_name;
		public TextView hindhi_text;
		public TextView distance;
		public Button nav_btn;
	}

}
