/*
 * Runs the route-search screen: a tab host with three child activities (tags "RouteInfo",
 * "MetroMap", "GoogleMap") under a sliding drawer where the user types or picks a start and an end
 * station. The station names and locations are loaded from DataBaseAdaptor when the activity is
 * created. Typing filters the drawer's station list, and an address popup geocodes the typed text
 * on a background task, then lists the stations within 25 km, nearest first. The show-route button
 * validates both names and picks one of the path strings the database returns, sometimes after
 * asking the user in a dialog. It stores the result in public static fields, asks the current
 * tab's activity to redraw and sets refresh flags for the other tabs; onDestroy resets all of that
 * static state.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevik.dmrc.adapters.SearchAddressAdapter;
import com.soldevik.dmrc.adapters.StationAdaptor;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.maputils.ImageViewTouch;
import com.soldevik.dmrc.pojo.LoactionDistance;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;
import com.soldevik.dmrc.utility.ScreenLockUtil;
import com.soldevik.dmrc.utility.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own OnClickListener and OnTabChangeListener, so the header buttons, the two
 * address buttons and the show-route button all go through the one id switch in onClick.
 */
public class RouteTabActivity extends TabActivity implements
		OnTabChangeListener,OnClickListener {

	/**
	 * Created and opened in openDatabase and closed in onDestroy. Every station, path and location
	 * lookup on this screen goes through it.
	 */
	DataBaseAdaptor mDbHelper;
	TabHost tabHost;

	/**
	 * Static, so the fields can be reached without a reference to this instance. They are set in
	 * headderUI and set to null again in onDestroy, so they only hold views in between.
	 */
	public static EditText from_station;
	public static EditText to_station;
	private Button ed_clr_one;
	private Button ed_clr_two;
	Button headder_home;
	Button headder_menu;

	TextView headder_title;
	
	private SearchAddressAdapter Adapter = null;
	Button search_by_addr_start;
	Button search_by_addr_end;

	Dialog alertDialog;
	ListView list_view;
	
	// Data For Sliding ListView
		public SlidingDrawer slider;
		/**
		 * Copied from the launching intent's "tag" extra, and 0 when that extra is missing.
		 * onKeyDown uses it to decide how the back key leaves the screen.
		 */
		public static int keytag;

		/**
		 * Maps each station name, as shown in the list, to its numeric id. It is filled by
		 * getStationMap, filtered by InitListViewData and read by doValidations.
		 */
		public static Map<String, Integer> station_map;

		ImageView huck_icon;
		TextView infotextview;
		
		/**
		 * The drawer's list of station names. It gets a new StationAdaptor on every filter change.
		 */
		private ListView station_list = null;
		/**
		 * The stations near a searched address, sorted nearest first by getStationsByDistance.
		 */
		ArrayList<MetroStation> metro_data = null;
		/**
		 * Distances kept parallel to the id string built in getStationsByDistance. They are copied
		 * onto metro_data by index.
		 */
		ArrayList<Double> result_station_distance_list;


		/**
		 * The station name as it is spelled in station_map's key set. containsKey1 writes
		 * selected_from and containsKey2 writes selected_to, so the later map lookup uses a real
		 * key even if the user typed it with different letter case.
		 */
		private String selected_from;
		private String selected_to;

		private Button slide_show_route;

		String[] value;
		String[] value1;
		
		String airportlineid,connectinglinesource,connectinglinedesti,isairportsource,isairportdestination;

		Activity mactivity;

		/**
		 * Ids of the validated start and end stations. doValidations sets them, every path query
		 * in onClick reads them, and onDestroy sets them back to 0.
		 */
		public static int SELECTED_FROM_STATION, SELECTED_TO_STATION;
		/**
		 * Set true by each show-route press that passes validation, and false again in onDestroy.
		 */
		public static boolean SEARCH_CRITIRIA_CHANGED;
		/**
		 * The distance part of the chosen path after the 200/100 reduction that every branch of
		 * onClick applies.
		 */
		public static double short_distance,short_distance1;
		/**
		 * path_data holds the station records fetched for the chosen route's ids. Each branch
		 * writes it right after route_path, so both describe the same route.
		 */
		public static ArrayList<MetroStation> path_data;
		public static String[] route_path;
		/**
		 * Loaded once in openDatabase. getDistancesFromCurrentLocation overwrites each entry's
		 * distance for a searched address, and getStationsByDistance then filters on those values.
		 */
		private ArrayList<LoactionDistance> station_locations;

		private int user_rotation;
	// inner class to get address
	private class GetLocation extends AsyncTask<String, Void, String> {

		/**
		 * Created on the first onPreExecute of a task object. showAddressPopUp starts a new
		 * GetLocation for every search, so each search gets its own non-cancelable dialog that
		 * stays up until onPostExecute.
		 */
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = new ProgressDialog(RouteTabActivity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);

			}
			pd.show();
		}

		/**
		 * Runs off the UI thread. It geocodes the text, turns the "lat,lng" string from
		 * getGeoPoint into a Location and writes every station's distance into station_locations.
		 * It returns the marker "sucess", which onPostExecute compares ignoring case, so the two
		 * spellings must stay identical; any other return value is shown to the user as a toast.
		 */
		@Override
		protected String doInBackground(String... params) {
			String Address = params[0];
			Log.v("Search String", "" + Address);
			// Newlines become spaces, then the whole text is percent-encoded (UTF-8) as the query
			// value, so characters such as '#', '&', '%' or '|' stay part of the address. For
			// example, "Main Rd\nA" becomes "Main%20Rd%20A".
			Address = Address.replace("\n", " ");
			Address = Uri.encode(Address);
			// GOOGLE MAP API ...........
			JSONObject locationData = getLocationInfo(Address);
			String latlong = getGeoPoint(locationData);

			if (!latlong.equals("")) {

					// Example: "12.5,45.25" splits into latitude 12.5 and longitude 45.25.
					// getGeoPoint only builds the string when both numbers are non-zero.
					Location loc = new Location(LocationManager.NETWORK_PROVIDER);
							loc.setLatitude(Double.parseDouble(latlong.split(",")[0]));
							loc.setLongitude(Double.parseDouble(latlong.split(",")[1]));
							
	
							// This writes the shared station_locations list from the background
							// thread. onPostExecute reads it later, on the UI thread, through
							// getStationsByDistance.
							getDistancesFromCurrentLocation(loc);
					return "sucess";
			} else {
				return "No Results Found.Please Try again";
			}
		}

		/**
		 * Runs on the UI thread once doInBackground returns. It closes the progress dialog first,
		 * so the dialog is gone whether the search worked or not.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.cancel();
			}
			if (result.equalsIgnoreCase("sucess")) {
				// The 25 is in kilometres, the unit that getDistancesFromCurrentLocation stores.
				getStationsByDistance(25);
			} else {
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The platform requires the no-title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Devices below Honeycomb get a separate layout. Both layouts must have every view id that
		// headderUI looks up, or findViewById returns null and the first call on that view throws.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			Log.v("Device version", "" + Build.VERSION.SDK_INT);
			setContentView(R.layout.route_info_new_gb);
		} else {
			setContentView(R.layout.route_info_new);
		}

		

			// The order matters. headderUI finds station_list, which openDatabase fills through
			// getStationMap and InitListViewData. The text watchers below need the fields that
			// headderUI assigns.
			setTabs();
			headderUI();

			// Open database
			openDatabase();

			from_station.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Each edit filters the station list again with the whole current text. The clear
				// button shows only while the field has text.
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					InitListViewData(s.toString());
					if (s.length() > 0)
						ed_clr_one.setVisibility(View.VISIBLE);
					else
						ed_clr_one.setVisibility(View.INVISIBLE);
				}

				public void afterTextChanged(Editable s) {
				}
			});

			// When either field loses focus, the list is reset to every station, so the next field
			// starts from the full list.
			from_station
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								InitListViewData("");
							}
						}
					});

			to_station
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								InitListViewData("");
							}
						}
					});

			to_station.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					InitListViewData(s.toString());
					if (s.length() > 0)
						ed_clr_two.setVisibility(View.VISIBLE);
					else
						ed_clr_two.setVisibility(View.INVISIBLE);
				}

				public void afterTextChanged(Editable s) {
				}
			});

		

	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	/**
	 * Must run after headderUI, because InitListViewData sets an adapter on station_list.
	 */
	private void getStationMap() {
		// ADD STATION AND STATION ID TO MAP
		station_map = mDbHelper.getStationMap();
		InitListViewData("");
	}
	
	/**
	 * Open the Database
	 */
	private void openDatabase() {
		// createDatabase is called before open. The station map and the location list are then
		// each loaded once for the life of the activity.
		mDbHelper = new DataBaseAdaptor(this);
		mDbHelper.createDatabase();
		mDbHelper.open();

		// Get Stations and upadte adapter..............
		getStationMap();
		
		station_locations = mDbHelper.getStationLocations();
	}

	@SuppressWarnings("deprecation")
	private void headderUI() {
		
		// getExtras() must not be null, so the launching intent has to carry at least one extra. A
		// missing "tag" reads as 0.
		keytag = getIntent().getExtras().getInt("tag");
		
		slider = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		
		from_station = (EditText) findViewById(R.id.slide_from_station);
		to_station = (EditText) findViewById(R.id.slide_to_station);
		
		station_list = (ListView) findViewById(R.id.list_new);
		
		// When the filter matches no station, the list shows the view with id android.R.id.empty
		// instead.
		station_list.setEmptyView(findViewById(android.R.id.empty));
				
		slide_show_route = (Button) findViewById(R.id.slide_show_route);
		slide_show_route.setOnClickListener(this);
		
		ed_clr_one = (Button) findViewById(R.id.clearable_button_clear_one);
		ed_clr_two = (Button) findViewById(R.id.clearable_button_clear_two);
		
		//For Background Search
		
		search_by_addr_start = (Button) findViewById(R.id.search_by_addr_start);
		search_by_addr_end = (Button) findViewById(R.id.search_by_addr_end);

		// set listeners
		search_by_addr_start.setOnClickListener(this);
		search_by_addr_end.setOnClickListener(this);

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);

		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.route_info_title);

		huck_icon = (ImageView) findViewById(R.id.huck_icon);
		huck_icon.setBackgroundResource(R.drawable.arrow_down);
		
		infotextview = (TextView) findViewById(R.id.infotextview);

		

		// The drawer handle's arrow and label switch between the open and closed states. Opening
		// the drawer moves the focus to the start field so typing can begin at once.
		slider.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			public void onDrawerClosed() {
				huck_icon.setBackgroundResource(R.drawable.arrow_down);
				infotextview.setText(" Search ");
				slider.setClickable(false);
			}
		});

slider.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			public void onDrawerOpened() {
				
				huck_icon.setBackgroundResource(R.drawable.arrow_up);
				infotextview.setText(" Close ");
				from_station.requestFocus();
				slider.setClickable(true);
			}
		});
		
		// Clearing the text goes through the field's text watcher, which hides this button again
		// and lists every station.
		ed_clr_one.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				from_station.setText("");
			}
		});
		
		ed_clr_two.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				to_station.setText("");
			}
		});
		
	}

	/**
	 * Static fields outlive this instance, so they are reset here. Otherwise a new
	 * RouteTabActivity would start with the old stations, route and refresh flags. The database is
	 * closed only after super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
		
		from_station = null;
		station_map = null;
		to_station = null;
		keytag = 0;
		
		// Clear Slider Data.............................................
		short_distance = 0;
		path_data = null;

		// Clear the Selected Stations............................
		SELECTED_FROM_STATION = 0;
		SELECTED_TO_STATION = 0;
		SEARCH_CRITIRIA_CHANGED = false;

		// Clears the refresh flags of the three tab activities and sets
		// ImageViewTouch.change_destination to true, the opposite of what onClick sets after a
		// search.
		MetroMapView.refresh_metro_map = false;
		MetroMapView.mImageView = null;
		ImageViewTouch.change_destination = true;
		MetroGoogleMap.refresh_google_map = false;
		StationList.refresh_station_list = false;

		
		route_path = null;
		System.gc();
	}

	/**
	 * onClick relies on this order: index 0 must be the StationList tab and index 2 the
	 * MetroGoogleMap tab, because the activity found there after setCurrentTab is cast to those
	 * classes.
	 */
	private void setTabs() {
		tabHost = getTabHost();
		addTab("RouteInfo", R.drawable.tab_bg, StationList.class);
		addTab("MetroMap", R.drawable.tab_bg, MetroMapView.class);
		addTab("GoogleMap", R.drawable.tab_bg, MetroGoogleMap.class);
		
		tabHost.setOnTabChangedListener(this);
		tabHost.setCurrentTab(0);
	}

	// station listing with search box
	private void InitListViewData(String Keyword) {
		// Builds the list again from station_map's keys on every call. An empty keyword keeps all
		// names; otherwise it keeps names containing the keyword, ignoring case, so "ar" keeps
		// both "Park" and "Market". The result is sorted and set with a new adapter.
		ArrayList<String> myList = new ArrayList<String>();
		String[] str_x = new String[station_map.size()];

		station_map.keySet().toArray(str_x);

		if (Keyword.equalsIgnoreCase("")) {
			for (int i = 0; i < str_x.length; i++)
				myList.add(str_x[i]);
			Collections.sort(myList);
		} else {
			for (int i = 0; i < str_x.length; i++) {
				if (str_x[i].toLowerCase().contains(Keyword.toLowerCase()))
					myList.add(str_x[i]);
			}
			Collections.sort(myList);
		}

		station_list.setAdapter(new StationAdaptor(this, myList));

	}

	/**
	 * labelId is both the tab's tag and its visible title. onTabChanged and onClick compare tags
	 * against the same strings, so renaming a tab here means changing those comparisons as well.
	 */
	private void addTab(String labelId, int drawableId, Class<?> c) {
		Intent intent = new Intent(this, c);

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(labelId);

		final LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated with attachToRoot false, because TabSpec.setIndicator takes the view and the
		// tab widget adds it.
		final View tabIndicator = inflater.inflate(R.layout.tab_indicator,
				getTabWidget(), false);

		final TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);

		final ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);

		tabSpec.setIndicator(tabIndicator);
		tabSpec.setContent(intent);

		tabHost.addTab(tabSpec);
	}

	/**
	 * For the back key, keytag 0 finishes this activity and then opens DashBoard, keytag 1 only
	 * opens DashBoard, and any other value returns the default key handling.
	 * FLAG_ACTIVITY_CLEAR_TOP brings back a DashBoard already in the task and removes the
	 * activities above it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
				switch (keytag) {
				case 0:
					finish();
					break;
				case 1:


					break;
				default:
					return super.onKeyDown(keyCode, event);
				}
				Intent intent = new Intent(getApplicationContext(),
						DashBoard.class);
				intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the header title follows the tab. Moving to "MetroMap" also closes an open search
	 * drawer, and any tag other than the first two counts as the google map tab.
	 */
	public void onTabChanged(String tabId) {
		Log.v("tab changed", tabId.toString());
		
		if(tabId.equalsIgnoreCase("RouteInfo")){
			headder_title.setText(R.string.route_info_title);

		}else if(tabId.equalsIgnoreCase("MetroMap")){
			if(slider.isOpened())
				slider.animateClose();
			
			headder_title.setText(R.string.metro_map_title);

		}else {
			headder_title.setText(R.string.google_map_title);
			
		}
			

	}

	/**
	 * Returns input from the first occurrence of word to the end, so ("1-22-3", "22") gives
	 * "22-3". If word is absent, indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String removeTillWord(final String input, final String word) {
		return input.substring(input.indexOf(word));
	}


	/**
	 * Dispatches on view id. The two address buttons record which field the popup will fill
	 * (SELECTED_END 1 for the start, 2 for the end) before opening it, and dismissDialog reads
	 * that value later.
	 */
	public void onClick(View v) {
		switch(v.getId()){

		case R.id.headder_home :
			Intent i = new Intent(RouteTabActivity.this,DashBoard.class);
			i.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			break;

		case R.id.headder_menu :
			MyMenu.ShowMyMenuWindow(RouteTabActivity.this, v);
			
			break;
			
		case R.id.search_by_addr_start: {
			SELECTED_END = 1;
			showAddressPopUp(v);
		}
			break;
		case R.id.search_by_addr_end: {
			SELECTED_END = 2;
			showAddressPopUp(v);
		}
			break;
		
		case R.id.slide_show_route :
			// Route building starts only after doValidations has stored SELECTED_FROM_STATION and
			// SELECTED_TO_STATION. A failed check shows its message and leaves the stored route
			// and the refresh flags as they were.
			if (doValidations()) {
				// The orientation is locked while the route is built. Each branch that builds a
				// route unlocks it before closing the drawer; a route choice closed with back or a
				// tap outside unlocks it too.
				final ScreenLockUtil u = new ScreenLockUtil();
				final DialogInterface.OnCancelListener unlock = new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						u.unlockOrientationSensor();
					}
				};
				// Hide the keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				
				// The keyboard is hidden with the start field's window token; both fields belong
				// to the same activity window.
				imm.hideSoftInputFromWindow(from_station.getWindowToken(), 0);
				// switch off rotation sensor
				ScreenLockUtil.lockOrientationSensor(RouteTabActivity.this);
				
				// getAirportOrNot1 returns "1" for a flagged station. The branches below handle
				// both ends flagged, then exactly one flagged, then neither.
				String destinationairport = mDbHelper.getAirportOrNot1(RouteTabActivity.SELECTED_TO_STATION);
				String sourceairport = mDbHelper.getAirportOrNot1(RouteTabActivity.SELECTED_FROM_STATION);
				if (sourceairport.equalsIgnoreCase("1")
						&& destinationairport.equalsIgnoreCase("1")) {
					// Both ends flagged: the getPath11 result is used without asking. Path strings
					// have the form "ids:distance", so "3-4-5:112.0" gives route ids 3, 4 and 5
					// and, after the reduction below, a distance of 12.0.
					String airportpath = mDbHelper
							.getPath11(SELECTED_FROM_STATION,
									SELECTED_TO_STATION);
					if (airportpath.length() > 1) {

						short_distance = Double.parseDouble(airportpath
								.split(":")[1]);
						
						// The reduction takes off 200 from values above 200 and 100 from values
						// above 100. So 215.5 becomes 15.5, 112 becomes 12, and 100 or less stays
						// as it is. Every branch below repeats this step.
						if (short_distance > 200) {
							short_distance = short_distance - 200D;
						} else if (short_distance > 100) {
							short_distance = short_distance - 100D;
						}
						route_path = airportpath.split(":")[0].split("-");
						
						// Method to Fetch Station information from Route_Path
						// array
						path_data = mDbHelper.getMetroStationInfo(route_path);
						
						// The orientation lock taken above is released before the drawer closes
						// and the tab redraws.
						u.unlockOrientationSensor();
						
						slider.animateClose();
						
						// The route goes to the current tab. MetroMapView.drawRoute is static; for
						// the other two tabs, setCurrentTab selects the tab again before
						// getCurrentActivity is cast to that tab's class.
						if (getTabHost().getCurrentTabTag().equalsIgnoreCase(
								"MetroMap")) {
							
							MetroMapView.drawRoute();
	
						} else if (getTabHost().getCurrentTabTag()
								.equalsIgnoreCase("RouteInfo")) {
							getTabHost().setCurrentTab(0);
							((StationList) getCurrentActivity())
									.getSelectedStationData();
	
						} else {
							getTabHost().setCurrentTab(2);
							((MetroGoogleMap) getCurrentActivity())
									.getPathcoordinates();
						}
					} else {
						Toast.makeText(RouteTabActivity.this,
								"we don't have route for these two stations",
								Toast.LENGTH_SHORT).show();
					}
				}else if(destinationairport.equalsIgnoreCase("1")||sourceairport.equalsIgnoreCase("1"))
				{
					// Exactly one end flagged: both the getPath11 and the getPath routes are
					// fetched. When their id lists match, the airport path is used without asking.
					// Otherwise a yes/no dialog lets the user choose: ok takes getPath11 and no
					// takes getPath.
					try{
					String airportPath = mDbHelper.getPath11(
							RouteTabActivity.SELECTED_FROM_STATION,
							RouteTabActivity.SELECTED_TO_STATION);
					String route_pathair[]=airportPath.split(":")[0].split("-");
					String regularPath = mDbHelper.getPath(
							RouteTabActivity.SELECTED_FROM_STATION,
							RouteTabActivity.SELECTED_TO_STATION);
					String route_pathreg[]=regularPath.split(":")[0].split("-");

			        // Arrays.toString compares only the id parts, so two paths with the same
			        // stations but different distances count as equal.
			        if(Arrays.toString(route_pathair).equals(Arrays.toString(route_pathreg))){
		            if (airportPath.length() > 1) {

			            short_distance = Double.parseDouble(airportPath
			            		.split(":")[1]);
			            
			            if (short_distance > 200) {
			                    short_distance = short_distance - 200D;
			            } else if (short_distance > 100) {
			                    short_distance = short_distance - 100D;
			            }
			            route_path = airportPath.split(":")[0].split("-");
			            
			            // Method to Fetch Station information from Route_Path array
			            path_data = mDbHelper.getMetroStationInfo(route_path);
			            
			            u.unlockOrientationSensor();
			                    
			    		slider.animateClose();
			    		
			    		if (getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")) {
			            	
			            	MetroMapView.drawRoute();

			            } else if(getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")){
			            	getTabHost().setCurrentTab(0);
			                         ((StationList) getCurrentActivity()).getSelectedStationData();

			            }else {
			            	getTabHost().setCurrentTab(2);
							((MetroGoogleMap) getCurrentActivity()).getPathcoordinates();
			            }
			    	} else {
						Toast.makeText(RouteTabActivity.this,
								"we don't have route for these two stations",
								Toast.LENGTH_SHORT).show();
					}
			        
			        }else{
					
					final Dialog dialog = new Dialog(RouteTabActivity.this);		
		        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.custom);
					TextView ok_btn = (TextView) dialog.findViewById(R.id.okID);	
					TextView no_btn = (TextView) dialog.findViewById(R.id.noID);
					dialog.setOnCancelListener(unlock);
					dialog.show();

					ok_btn.setOnClickListener(new OnClickListener() {	
						@Override
						public void onClick(View v) {
							
							// The dialog is dismissed first, so it is closed even when the query
							// or the parse then throws. The exception text is shown as a long
							// toast.
							try {
								dialog.dismiss();
								// Getting the Path in case of Airport Line
								final String airportPath2 = mDbHelper.getPath11(SELECTED_FROM_STATION, SELECTED_TO_STATION);
								if (airportPath2.length() > 1) {

									short_distance = Double
											.parseDouble(airportPath2
													.split(":")[1]);
									if (short_distance > 200) {
										short_distance = short_distance - 200D;
									} else if (short_distance > 100) {
										short_distance = short_distance - 100D;
									}
									route_path = airportPath2
											.split(":")[0].split("-");

									// Method to Fetch Station information from
									// Route_Path array
									path_data = mDbHelper
											.getMetroStationInfo(route_path);

									u.unlockOrientationSensor();
									
									slider.animateClose();

									if (getTabHost().getCurrentTabTag()
											.equalsIgnoreCase("MetroMap")) {

										MetroMapView.drawRoute();

									} else if (getTabHost().getCurrentTabTag()
											.equalsIgnoreCase("RouteInfo")) {
										getTabHost().setCurrentTab(0);
										((StationList) getCurrentActivity())
												.getSelectedStationData();

									} else {
										getTabHost().setCurrentTab(2);
										((MetroGoogleMap) getCurrentActivity())
												.getPathcoordinates();
									}
								} else {
									Toast.makeText(
											RouteTabActivity.this,
											"we don't have route for these two stations",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								String ex = e.toString();
								Toast.makeText(getApplicationContext(),
										ex, Toast.LENGTH_LONG).show();
							}
						}
					});
					
					no_btn
					.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						
							try {
								dialog.dismiss();
								// In the no case, route_path and the array passed to
								// getMetroStationInfo are split from the same string, so both hold
								// the same ids.
								final String regularPath = mDbHelper.getPath(
										SELECTED_FROM_STATION, SELECTED_TO_STATION);
								if (regularPath.length() > 1) {
									short_distance = Double
											.parseDouble(regularPath
													.split(":")[1]);
									if (short_distance > 200) {
										short_distance = short_distance - 200D;
									} else if (short_distance > 100) {
										short_distance = short_distance - 100D;
									}
									route_path = regularPath.split(":")[0]
											.split("-");
									String route_regular[] = regularPath.split(":")[0].split("-");
									
									

									// Method to Fetch Station information from
									// Route_Path array
									path_data = mDbHelper
											.getMetroStationInfo(route_regular);
									
								
									u.unlockOrientationSensor();
								
	               				
								slider.animateClose();
								
								if (getTabHost().getCurrentTabTag()
										.equalsIgnoreCase("MetroMap")) {

									MetroMapView.drawRoute();

								} else if (getTabHost().getCurrentTabTag()
										.equalsIgnoreCase("RouteInfo")) {
									getTabHost().setCurrentTab(0);
									((StationList) getCurrentActivity())
											.getSelectedStationData();

								} else {
									getTabHost().setCurrentTab(2);
									((MetroGoogleMap) getCurrentActivity())
											.getPathcoordinates();
								}
							} else {
								Toast.makeText(RouteTabActivity.this,
										"we don't have route for these two stations",
										Toast.LENGTH_SHORT).show();
							}
							} catch (Exception e) {
								String ex = e.toString();
								Toast.makeText(getApplicationContext(),
										ex, Toast.LENGTH_LONG).show();
							}
					}
				});
				}
					} catch (Exception e) {
						e.printStackTrace();
						String ex = e.toString();
						Toast.makeText(getApplicationContext(),
								ex, Toast.LENGTH_LONG).show();
					}

				} else if (!destinationairport.equalsIgnoreCase("1")
						&& !sourceairport.equalsIgnoreCase("1")) {
	
					// Neither end flagged: getPath gives the default route. The checks below
					// decide whether to offer an alternative in a dialog or to use the route as it
					// is.
					String path = mDbHelper.getPath(SELECTED_FROM_STATION,
							SELECTED_TO_STATION);
					// An empty path means no route: it has no distance part, and the branches below
					// end in the "no route" message.
					final String routedistance = path.length() > 1 ? path.split(":")[1] : "";
					String ids1 = path.split(":")[0];
					
					String routepath1[] = ids1.split("-");
					
					// ids2 is a fixed dash-joined id sequence and ids3 holds the same ids in
					// reverse, so a route along it matches in either direction.
					final String ids2 = "173-41-174-16-175-176-177-103-178-179-180-181-203-204-205-56-206-127";
					final String ids3 = "127-206-56-205-204-203-181-180-179-178-103-177-176-175-16-174-41-173";
					// follows_line is true when the route's whole id part is a substring of ids2
					// or ids3, meaning the route runs straight along that sequence. An empty path
					// gives ids1 "", which every string contains, so the empty path skips this
					// dialog and ends in the "no route" message.
					boolean follows_line = ids2.contains(ids1)||ids3.contains(ids1);
					
					// both ends lie on this line, but the found route does not follow it
					if(!follows_line
							&& ("-"+ids2+"-").contains("-"+routepath1[0]+"-")
							&& ("-"+ids2+"-").contains("-"+routepath1[routepath1.length-1]+"-")){
							
							// A three-button dialog. Option 1 cuts the route out of ids2 or ids3,
							// Option 2 takes the plain getPath route, and Option 3 takes
							// getVioletPath with one run of ids replaced.
							final Dialog dialog = new Dialog(RouteTabActivity.this);				
					        
					        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					        dialog.setContentView(R.layout.custom);
					        
					        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll);
					        ll.setWeightSum(0.3f);
					        

							TextView ok_btn = (TextView) dialog.findViewById(R.id.okID);	
							ok_btn.setText("Option 3");
							
							TextView no_btn = (TextView) dialog.findViewById(R.id.noID);
							no_btn.setText("Option 2");
							
							TextView prefer_btn = (TextView) dialog.findViewById(R.id.preferID);
							prefer_btn.setText("Option 1");
							// Only this dialog shows the third button, preferID; the other dialogs
							// leave it as the layout defines it.
							prefer_btn.setVisibility(TextView.VISIBLE);
							
							TextView toasttext = (TextView) dialog.findViewById(R.id.tv_line);
							TextView des = (TextView) dialog.findViewById(R.id.tv_des);
							des.setText("Select the route through");
							toasttext.setText("");
							
							dialog.setOnCancelListener(unlock);
							dialog.show();
							
							prefer_btn.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									try {

										dialog.dismiss();
										
										// path2 repeats the getPath query made before the dialog.
										// Only its first and last ids are used here.
										final String path2 = mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
										
										String route_ids[] = path2.split(":")[0].split("-");
										// The direction comes from where the two end ids first
										// occur in ids2. If the start comes later, the reversed
										// ids3 is cut instead, so the segment always reads from
										// the start to the end.
										int start_ids=ids2.indexOf(route_ids[0]);
										int end_ids=ids2.indexOf(route_ids[route_ids.length-1]);
										String routepath2="";
										// cut the route out of the line in travel direction
										if(start_ids<end_ids){								
											// Example: ends 174 and 175 give tempstr
											// "174-16-175-...". indexOf("175") is 7, substring(0,
											// 7) is "174-16-", and adding the end id gives
											// "174-16-175". With the ends swapped, the same steps
											// on ids3 give "175-16-174".
											String tempstr=removeTillWord(ids2, route_ids[0]);
											int temp1=tempstr.indexOf(route_ids[route_ids.length-1]);
											tempstr=tempstr.substring(0, temp1);
											tempstr=tempstr+route_ids[route_ids.length-1];
											routepath2=tempstr;
										}
										else{
											String tempstr=removeTillWord(ids3, route_ids[0]);
											int temp1=tempstr.indexOf(route_ids[route_ids.length-1]);
											tempstr=tempstr.substring(0, temp1);
											tempstr=tempstr+route_ids[route_ids.length-1];
											routepath2=tempstr;
										}
										
										if (routepath2.length() > 1) {
											
											// The distance comes from routedistance, the path
											// found before the dialog, because the cut id string
											// has no distance part.
											short_distance=Double.parseDouble(routedistance);
											if (short_distance > 200) {
												short_distance = short_distance - 200D;
											} else if (short_distance > 100) {
												short_distance = short_distance - 100D;
											}
											route_path = routepath2.split("-");

											
											// Method to Fetch Station information from Route_Path array
											path_data = mDbHelper.getMetroStationInfo(route_path);
											
											u.unlockOrientationSensor();
											
											slider.animateClose();

											if (getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")) {

												MetroMapView.drawRoute();

											} else if (getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")) {
												getTabHost().setCurrentTab(0);
												((StationList) getCurrentActivity())
														.getSelectedStationData();

											} else {
												getTabHost().setCurrentTab(2);
												((MetroGoogleMap) getCurrentActivity())
														.getPathcoordinates();
											}
										} else {
											Toast.makeText(RouteTabActivity.this,
													"we don't have route for these two stations",
													Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										String ex = e.toString();
										Toast.makeText(getApplicationContext(),
												ex, Toast.LENGTH_LONG).show();
									}
								}
							});
							
							ok_btn.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									try {

										dialog.dismiss();
										
										// Option 3 replaces the run "52-51-50-49-48-47-8" with a
										// run that has the same first and last id, so the ids on
										// either side stay as they were. Only the id part can
										// match, because the distance after the colon has no
										// dashes.
										final String path2 = mDbHelper.getVioletPath(SELECTED_FROM_STATION,SELECTED_TO_STATION)
												.replace("52-51-50-49-48-47-8", "52-123-92-122-158-159-160-8");
										
										if (path2.length() > 1) {
											
											short_distance = Double.parseDouble(path2.split(":")[1]);
											if (short_distance > 200) {
												short_distance = short_distance - 200D;
											} else if (short_distance > 100) {
												short_distance = short_distance - 100D;
											}
											route_path = path2.split(":")[0].split("-");

											
											// Method to Fetch Station information from Route_Path array
											path_data = mDbHelper.getMetroStationInfo(route_path);
											
											u.unlockOrientationSensor();
											
											slider.animateClose();

											if (getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")) {

												MetroMapView.drawRoute();

											} else if (getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")) {
												getTabHost().setCurrentTab(0);
												((StationList) getCurrentActivity())
														.getSelectedStationData();

											} else {
												getTabHost().setCurrentTab(2);
												((MetroGoogleMap) getCurrentActivity())
														.getPathcoordinates();
											}
										} else {
											Toast.makeText(RouteTabActivity.this,
													"we don't have route for these two stations",
													Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										String ex = e.toString();
										Toast.makeText(getApplicationContext(),
												ex, Toast.LENGTH_LONG).show();
									}
								}
							});
							
							
							no_btn
							.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								
									try {										
										dialog.dismiss();
										
										final String path2 = mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
										
										if (path2.length() > 1) {
											
											short_distance = Double.parseDouble(path2.split(":")[1]);
											
											if (short_distance > 200) {
												short_distance = short_distance - 200D;
											} else if (short_distance > 100) {
												short_distance = short_distance - 100D;
											}
											
											route_path = path2.split(":")[0].split("-");
											String route_regular[] = path2.split(":")[0].split("-");
											
											// Method to Fetch Station information from Route_Path array
											path_data = mDbHelper.getMetroStationInfo(route_regular);
											
											u.unlockOrientationSensor();
											
											slider.animateClose();
											
											if (getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")) {

												MetroMapView.drawRoute();

											} else if (getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")) {
												getTabHost().setCurrentTab(0);
												((StationList) getCurrentActivity())
														.getSelectedStationData();

											} else {
												getTabHost().setCurrentTab(2);
												((MetroGoogleMap) getCurrentActivity())
														.getPathcoordinates();
											}
										} else {
											Toast.makeText(RouteTabActivity.this,
													"we don't have route for these two stations",
													Toast.LENGTH_SHORT).show();
										}
										} catch (Exception e) {
											String ex = e.toString();
											Toast.makeText(getApplicationContext(),
													ex, Toast.LENGTH_LONG).show();
										}
							}
						});
					}else{
					// Both tests include the colon, so this applies only when the route's id part
					// ends with one of these two runs. The dialog offers Option 1, the plain
					// route, and Option 2, getVioletPath with that run replaced.
					if (path.contains("178-103-102-101-100-35-34-13:") ||path.contains("13-34-35-100-101-102-103-178:")) {
						
						final Dialog dialog = new Dialog(RouteTabActivity.this);
						
				        
				        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				        dialog.setContentView(R.layout.custom);
							

						TextView ok_btn = (TextView) dialog.findViewById(R.id.okID);	
						ok_btn.setText("Option 2");
						
						TextView no_btn = (TextView) dialog.findViewById(R.id.noID);
						no_btn.setText("Option 1");
						
						TextView toasttext = (TextView) dialog.findViewById(R.id.tv_line);
						TextView des = (TextView) dialog.findViewById(R.id.tv_des);
						des.setText("Select the route through");
						toasttext.setText("");
						dialog.setOnCancelListener(unlock);
						dialog.show();
						
						ok_btn.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View v) {
								try {								

									dialog.dismiss();

									final String path2 = mDbHelper.getVioletPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
									String oldroute="",newroute="";
									// Each new run keeps 178 and 13 as its ends, in the same
									// direction as the old run. When getVioletPath returns neither
									// old run, the second pair is tried and replace leaves the
									// path unchanged.
									if (path2.contains("178-103-102-101-100-35-34-13")) {
										oldroute="178-103-102-101-100-35-34-13";
										newroute="178-103-177-176-175-16-15-14-13";
									}else{
										oldroute="13-34-35-100-101-102-103-178";
										newroute="13-14-15-16-175-176-177-103-178";
									}
									String path3 = path2.replace(oldroute, newroute);

									if (path3.length() > 1) {

										short_distance = Double.parseDouble(path3.split(":")[1]);
									if (short_distance > 200) {
										short_distance = short_distance - 200D;
									} else if (short_distance > 100) {
										short_distance = short_distance - 100D;
									}
									route_path = path3.split(":")[0].split("-");

									// Method to Fetch Station information from
									// Route_Path array
									path_data = mDbHelper
											.getMetroStationInfo(route_path);

									u.unlockOrientationSensor();

									slider.animateClose();

									if (getTabHost().getCurrentTabTag()
											.equalsIgnoreCase("MetroMap")) {

										MetroMapView.drawRoute();

									} else if (getTabHost().getCurrentTabTag()
											.equalsIgnoreCase("RouteInfo")) {
										getTabHost().setCurrentTab(0);
										((StationList) getCurrentActivity())
												.getSelectedStationData();

									} else {
										getTabHost().setCurrentTab(2);
										((MetroGoogleMap) getCurrentActivity())
												.getPathcoordinates();
									}
								} else {
									Toast.makeText(RouteTabActivity.this,
											"we don't have route for these two stations",
											Toast.LENGTH_SHORT).show();
								}
								} catch (Exception e) {
									String ex = e.toString();
									Toast.makeText(getApplicationContext(),
											ex, Toast.LENGTH_LONG).show();
								}
							}
						});
						
						no_btn
						.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							
								try {
									dialog.dismiss();
									
									final String path2 = mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
									
									if (path2.length() > 1) {
										
										short_distance = Double.parseDouble(path2.split(":")[1]);
										
										if (short_distance > 200) {
											short_distance = short_distance - 200D;
										} else if (short_distance > 100) {
											short_distance = short_distance - 100D;
										}
										
										route_path = path2.split(":")[0].split("-");
										String route_regular[] = path2.split(":")[0].split("-");
										
										// Method to Fetch Station information from Route_Path array
										path_data = mDbHelper.getMetroStationInfo(route_regular);
										
										u.unlockOrientationSensor();
										
										slider.animateClose();
										
										if (getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")) {

											MetroMapView.drawRoute();

										} else if (getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")) {
											getTabHost().setCurrentTab(0);
											((StationList) getCurrentActivity())
													.getSelectedStationData();

										} else {
											getTabHost().setCurrentTab(2);
											((MetroGoogleMap) getCurrentActivity())
													.getPathcoordinates();
										}
									} else {
										Toast.makeText(RouteTabActivity.this,
												"we don't have route for these two stations",
												Toast.LENGTH_SHORT).show();
									}
									} catch (Exception e) {
										String ex = e.toString();
										Toast.makeText(getApplicationContext(),
												ex, Toast.LENGTH_LONG).show();
									}
						}
					});
					
					} else if(!path.contains("8-47-48-49-50-51-52") && !path.contains("52-51-50-49-48-47-8")){
						
						// Reached when the route ends in neither run above and does not contain
						// "8-47-48-49-50-51-52" in either direction. ids7 is ids6 in reverse
						// order.
						String ids6 = "81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108";
						String ids7 = "108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81";
						// Routes that contain the whole ids6 run in either direction get a
						// "Magenta Line ?" dialog. Yes replaces one run, and no keeps the getPath
						// route.
						if (path.contains(ids6) || path.contains(ids7)) {
							final Dialog dialog = new Dialog(RouteTabActivity.this);
							
					        
					        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					        dialog.setContentView(R.layout.custom);
						

							TextView ok_btn = (TextView) dialog.findViewById(R.id.okID);	
						
							
							TextView no_btn = (TextView) dialog.findViewById(R.id.noID);
							
							
							TextView toasttext = (TextView) dialog.findViewById(R.id.tv_line);
							
							toasttext.setText("Magenta Line ?");
							dialog.setOnCancelListener(unlock);
							dialog.show();
							
							ok_btn.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									try {								

										dialog.dismiss();
										
										final String path2 = mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
										
										String ids6 = "81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108";
										String ids7 = "108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81";
										String ids8 = "161-162-163-164-165-166-167-131-182-183-184-185-59-186-187-188-189-190-191-192-193-194-195-108";
										String ids9 = "108-195-194-193-192-191-190-189-188-187-186-59-185-184-183-182-131-167-166-165-164-163-162-161";
										String ids10 = "195-194-193-192-191-190-189-188-187-186-59-185-184-183-182-131-167-166-165-164-163-162-161-81";
										
										String ids11 = "195-108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81";
										String ids12 = "81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108-195";
										
										String ids13 = "161-81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108";
										String ids14 = "108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81-161";
										String ids15 = "81-161-162-163-164-165-166-167-131-182-183-184-185-59-186-187-188-189-190-191-192-193-194-195";
										String ids16 = "81-161-162-163-164-165-166-167-131-182-183-184-185-59-186-187-188-189-190-191-192-193-194-195-108";
										String ids17 = "108-195-194-193-192-191-190-189-188-187-186-59-185-184-183-182-131-167-166-165-164-163-162-161-81";
										
										// The longer runs are tested first because each one
										// contains ids6 or ids7: ids13 is "161-" plus ids6, ids14
										// is ids7 plus "-161", ids11 is "195-" plus ids7, and
										// ids12 is ids6 plus "-195". Testing ids6 first would
										// replace only their inner part. Each replacement starts
										// and ends with the same ids as the run it replaces, and
										// only the first match in this chain is applied.
										final String path3;
										if (path2.contains(ids13)) {
											path3 = path2.replace(ids13, ids8);
										} else if (path2.contains(ids14)) {
											path3 = path2.replace(ids14, ids9);
										} else if (path2.contains(ids11)) {
											path3 = path2.replace(ids11, ids10);
										} else if (path2.contains(ids12)) {
											path3 = path2.replace(ids12, ids15);
										}else if (path2.contains(ids6)) {
											path3 = path2.replace(ids6, ids16);
										} else if (path2.contains(ids7)) {
											path3 = path2.replace(ids7, ids17);
										}else {
											path3 = path2;
										}
										
										if (path3.length() > 1) {
											
											// The replacement changes only the ids, so
											// short_distance is still the distance that getPath
											// reported.
											short_distance = Double.parseDouble(path3.split(":")[1]);
										if (short_distance > 200) {
											short_distance = short_distance - 200D;
										} else if (short_distance > 100) {
											short_distance = short_distance - 100D;
										}
										route_path = path3.split(":")[0].split("-");

										// Method to Fetch Station information from
										// Route_Path array
										path_data = mDbHelper
												.getMetroStationInfo(route_path);

										u.unlockOrientationSensor();

										slider.animateClose();

										if (getTabHost().getCurrentTabTag()
												.equalsIgnoreCase("MetroMap")) {

											MetroMapView.drawRoute();

										} else if (getTabHost().getCurrentTabTag()
												.equalsIgnoreCase("RouteInfo")) {
											getTabHost().setCurrentTab(0);
											((StationList) getCurrentActivity())
													.getSelectedStationData();

										} else {
											getTabHost().setCurrentTab(2);
											((MetroGoogleMap) getCurrentActivity())
													.getPathcoordinates();
										}
									} else {
										Toast.makeText(RouteTabActivity.this,
												"we don't have route for these two stations",
												Toast.LENGTH_SHORT).show();
									}
									} catch (Exception e) {
										String ex = e.toString();
										Toast.makeText(getApplicationContext(),
												ex, Toast.LENGTH_LONG).show();
									}
								}
							});
							
							no_btn
							.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								
									try {
										dialog.dismiss();
										
										final String path2 = mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
										if (path2.length() > 1) {
											
											short_distance = Double.parseDouble(path2.split(":")[1]);
											
											if (short_distance > 200) {
												short_distance = short_distance - 200D;
											} else if (short_distance > 100) {
												short_distance = short_distance - 100D;
											}
											
											route_path = path2.split(":")[0].split("-");
											String route_regular[] = path2.split(":")[0].split("-");
											
											// Method to Fetch Station information from Route_Path array
											path_data = mDbHelper.getMetroStationInfo(route_regular);
											
											u.unlockOrientationSensor();
											
											slider.animateClose();
											
											if (getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")) {

												MetroMapView.drawRoute();

											} else if (getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")) {
												getTabHost().setCurrentTab(0);
												((StationList) getCurrentActivity())
														.getSelectedStationData();

											} else {
												getTabHost().setCurrentTab(2);
												((MetroGoogleMap) getCurrentActivity())
														.getPathcoordinates();
											}
										} else {
											Toast.makeText(RouteTabActivity.this,
													"we don't have route for these two stations",
													Toast.LENGTH_SHORT).show();
										}
										} catch (Exception e) {
											String ex = e.toString();
											Toast.makeText(getApplicationContext(),
													ex, Toast.LENGTH_LONG).show();
										}
							}
						});
						
						} else {
							// No alternative applies, so the getPath route is used directly, or
							// the "no route" message is shown when it is empty.
							if (path.length() > 1) {
							
								Log.e("pathdis", "" + path);
								short_distance = Double.parseDouble(path.split(":")[1]);
								Log.e("short_distance", "" + short_distance);
								if (short_distance > 200) {
									short_distance = short_distance - 200D;
								} else if (short_distance > 100) {
									short_distance = short_distance - 100D;
								}
								route_path = path.split(":")[0].split("-");
								String route_regular[] = path.split(":")[0].split("-");
								
								// Method to Fetch Station information from Route_Path array
								path_data = mDbHelper.getMetroStationInfo(route_regular);
								
								u.unlockOrientationSensor();
								
								slider.animateClose();
								
								if (getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")) {

									MetroMapView.drawRoute();

								} else if (getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")) {
									getTabHost().setCurrentTab(0);
									((StationList) getCurrentActivity())
											.getSelectedStationData();

								} else {
									getTabHost().setCurrentTab(2);
									((MetroGoogleMap) getCurrentActivity())
											.getPathcoordinates();
								}
							}else {
								Toast.makeText(
										RouteTabActivity.this,
										"we don't have route for these two stations",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {

						// Routes that contain "8-47-48-49-50-51-52" in either direction get a
						// "Violet Line ?" dialog. Yes takes getVioletPath with the run
						// "52-51-50-49-48-47-8" replaced, and no keeps the getPath route.
						final Dialog dialog = new Dialog(RouteTabActivity.this);

						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom);

						TextView ok_btn = (TextView) dialog.findViewById(R.id.okID);

						TextView no_btn = (TextView) dialog.findViewById(R.id.noID);

						TextView toasttext = (TextView) dialog.findViewById(R.id.tv_line);

						toasttext.setText("Violet Line ?");
						dialog.setOnCancelListener(unlock);
						dialog.show();

						ok_btn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {

									dialog.dismiss();

									final String path2 = mDbHelper.getVioletPath(SELECTED_FROM_STATION,SELECTED_TO_STATION)
											.replace("52-51-50-49-48-47-8", "52-123-92-122-158-159-160-8");

									if (path2.length() > 1) {

										short_distance = Double.parseDouble(path2.split(":")[1]);
										if (short_distance > 200) {
											short_distance = short_distance - 200D;
										} else if (short_distance > 100) {
											short_distance = short_distance - 100D;
										}
										route_path = path2.split(":")[0].split("-");

										// Method to Fetch Station information from
										// Route_Path array
										path_data = mDbHelper
												.getMetroStationInfo(route_path);

										u.unlockOrientationSensor();

										slider.animateClose();

										if (getTabHost().getCurrentTabTag()
												.equalsIgnoreCase("MetroMap")) {

											MetroMapView.drawRoute();

										} else if (getTabHost().getCurrentTabTag()
												.equalsIgnoreCase("RouteInfo")) {
											getTabHost().setCurrentTab(0);
											((StationList) getCurrentActivity())
													.getSelectedStationData();

										} else {
											getTabHost().setCurrentTab(2);
											((MetroGoogleMap) getCurrentActivity())
													.getPathcoordinates();
										}
									} else {
										Toast.makeText(RouteTabActivity.this,
												"we don't have route for these two stations",
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									String ex = e.toString();
									Toast.makeText(getApplicationContext(),
											ex, Toast.LENGTH_LONG).show();
								}
							}
						});

						no_btn
						.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

								try {
									dialog.dismiss();

									final String path2 = mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
									if (path2.length() > 1) {

										short_distance = Double.parseDouble(path2.split(":")[1]);

										if (short_distance > 200) {
											short_distance = short_distance - 200D;
										} else if (short_distance > 100) {
											short_distance = short_distance - 100D;
										}

										route_path = path2.split(":")[0].split("-");
										String route_regular[] = path2.split(":")[0].split("-");

										// Method to Fetch Station information from Route_Path array
										path_data = mDbHelper.getMetroStationInfo(route_regular);

										u.unlockOrientationSensor();

										slider.animateClose();

										if (getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")) {

											MetroMapView.drawRoute();

										} else if (getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")) {
											getTabHost().setCurrentTab(0);
											((StationList) getCurrentActivity())
													.getSelectedStationData();

										} else {
											getTabHost().setCurrentTab(2);
											((MetroGoogleMap) getCurrentActivity())
													.getPathcoordinates();
										}
									} else {
										Toast.makeText(RouteTabActivity.this,
												"we don't have route for these two stations",
												Toast.LENGTH_SHORT).show();
									}
									} catch (Exception e) {
										String ex = e.toString();
										Toast.makeText(getApplicationContext(),
												ex, Toast.LENGTH_LONG).show();
									}
						}
					});
					}
					}
				}


			// Runs as soon as the branches above return. When a dialog is open, these flags are
			// therefore already set before the user picks an option. Only the current tab's
			// activity is marked for refresh, and ImageViewTouch.change_destination is set false
			// in every case.
			SEARCH_CRITIRIA_CHANGED = true;
			
			if(getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap")){
				// Metro map will re-written
				MetroMapView.refresh_metro_map = true;
				MetroGoogleMap.refresh_google_map = false;
				StationList.refresh_station_list = false;
				ImageViewTouch.change_destination = false;
				
			}else if(getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo")){
				// Station list will re-written
				MetroMapView.refresh_metro_map = false;
				MetroGoogleMap.refresh_google_map = false;
				StationList.refresh_station_list = true;
				ImageViewTouch.change_destination = false;
			}else{
				// Google map will re-written
				MetroMapView.refresh_metro_map = false;
				MetroGoogleMap.refresh_google_map = true;
				StationList.refresh_station_list = false;
				ImageViewTouch.change_destination = false;
			}
			}
			break;
		default:
			break;
		}
	}

	int MAX_RESULT = 10;
	/**
	 * 1 for the start field and 2 for the end field, set by onClick before showAddressPopUp.
	 * dismissDialog writes text only for these two values.
	 */
	int SELECTED_END = 0;
	/**
	 * Builds a new popup on every call and keeps it in alertDialog and its list in list_view;
	 * getStationsByDistance and dismissDialog use both later. The go button needs a network
	 * connection and text in the first box.
	 */
	private void showAddressPopUp(View v) {
		alertDialog = new Dialog(RouteTabActivity.this);

		// remove title
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		alertDialog.setContentView(R.layout.search_by_address_layout);

		list_view = (ListView) alertDialog.findViewById(R.id.stations_listview);
		final EditText search_box_one = (EditText) alertDialog.findViewById(R.id.search_address_editText_one);
		final EditText search_box_two = (EditText) alertDialog.findViewById(R.id.search_address_editText_two);

		Button btn_search = (Button) alertDialog
				.findViewById(R.id.address_go_btn);

		btn_search.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Without a network connection, no task is started and an alert with the
				// no_network string is shown instead.
				if (IConstants.isOnline(RouteTabActivity.this)) {
					if (search_box_one.getText().length() > 0) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								search_box_one.getWindowToken(), 0);
						GetLocation location = new GetLocation();
						String addr = search_box_one.getText().toString();
						// The query joins both boxes and a fixed city name with commas, so an
						// empty second box leaves two commas in a row.
						location.execute(addr + ","+ search_box_two.getText().toString()+",delhi");
					} else {
						Toast.makeText(getApplicationContext(),
								"Please Enter Address", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Utility.showAlert(RouteTabActivity.this, getResources().getString(R.string.no_network));
				}
			}
		});

		alertDialog.show();

	}

	// display stations near given address
	private void getStationsByDistance(double d) {
		// Collects the ids of stations closer than d km into a comma list, plus a parallel list of
		// their distances. For example, ids "4,9," with distances [1.2, 3.5]; split(",") drops the
		// trailing empty part and gives ["4", "9"].
		result_station_distance_list = new ArrayList<Double>();
		String ids = "";
		for (int i = 0; i < station_locations.size(); i++) {
			// get stations closer than d km
			if (station_locations.get(i).getDistance() < d) {
				ids += station_locations.get(i).getStation_id() + ",";
				result_station_distance_list.add(station_locations.get(i)
						.getDistance());
			}
		}
		// Each match adds an id followed by a comma, so a length above 1 means at least one
		// station was found.
		if (ids.length() > 1) {
			// Get corresponding metro information
			String[] meto_tmp = ids.split(",");

			metro_data = mDbHelper.getMetroStationInfo(meto_tmp);
			
			if (metro_data.size() > 0) {
				// Distances are assigned by index, so this relies on getMetroStationInfo returning
				// one station per id in the order of meto_tmp.
				for (int i = 0; i < metro_data.size(); i++) {
					metro_data.get(i).setTemp_distence(
							result_station_distance_list.get(i));
				}

				// Sorted by the copied distance, smallest first, so the nearest station heads the
				// list.
				Collections.sort(metro_data,
						new Comparator<MetroStation>() {

							public int compare(MetroStation o1,
									MetroStation o2) {
								int X = 0;
								if (o1.getTemp_distence() > o2
										.getTemp_distence())
									X = 1;
								else if (o1.getTemp_distence() < o2
										.getTemp_distence())
									X = -1;
								else if (o1.getTemp_distence() > o2
										.getTemp_distence())
									X = 1;
								else if (o1.getTemp_distence() == o2
										.getTemp_distence())
									X = 0;
								else
									X = -1;
								return X;
							}

						});
				// load it into listview below search box
				Adapter = new SearchAddressAdapter(this, metro_data);
				list_view.setAdapter(Adapter);

			}
		} else {
			// the stations of an earlier search no longer match
			list_view.setAdapter(null);
			Utility.showAlert(RouteTabActivity.this, "No matches were found");
		}

	}

	/**
	 * Public, so any code holding this activity can close the address popup and put the chosen
	 * text into the field picked by SELECTED_END. setText fires that field's text watcher, which
	 * filters the station list again.
	 */
	public void dismissDialog(String text){
		alertDialog.dismiss();

		if (SELECTED_END == 1) {
			// searched address will display here
			from_station.setText(text);
		} else if (SELECTED_END == 2) {
			to_station.setText(text);
		}
	}

	// get distance from entered address to all stations
	private void getDistancesFromCurrentLocation(Location mylocation) {
		// Rounds each straight-line distance to whole metres, divides by 1000 and keeps one
		// decimal by formatting with "#.#" and parsing back in the default locale. For example,
		// 1234.6 m becomes 1235, then 1.235 km, then 1.2. DecimalFormat rounds half-even, so 1250
		// m gives 1.2. A ParseException leaves that station's earlier distance in place.
		DecimalFormat df = new DecimalFormat("#.#");
		NumberFormat nf = NumberFormat.getInstance();
		for (int i = 0; i < station_locations.size(); i++) {
			// distance in m, rounded
			int distance = Math.round(mylocation
					.distanceTo(station_locations.get(i).getLocation()));
			// distance in km with 1 decimal
			double distance_km = distance / 1000.0;
			try {
				station_locations.get(i).setDistance(
						nf.parse(df.format(distance_km)).doubleValue());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A case-insensitive scan over the station names. On a match it stores the map's own spelling
	 * in selected_from, so typing "park" finds the key "Park".
	 */
	private boolean containsKey1(String key) {
		String[] tmp = station_map.keySet().toArray(
				new String[station_map.keySet().size()]);

		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].equalsIgnoreCase(key)) {
				selected_from = tmp[i];
				return true;
			}
		}
		return false;
	}
	/**
	 * The same scan as containsKey1, storing the match in selected_to instead.
	 */
	private boolean containsKey2(String key) {
		String[] tmp = station_map.keySet().toArray(
				new String[station_map.keySet().size()]);

		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].equalsIgnoreCase(key)) {
				selected_to = tmp[i];
				return true;
			}
		}
		return false;
	}


	/**
	 * Checks in order: start filled, end filled, start a known station, end a known station, and
	 * the two different. The first failure shows its message box and returns false. The
	 * same-station test compares the typed texts ignoring case, so "Park" and "park" are rejected.
	 */
	private boolean doValidations() {

		boolean validated = false;

		if (from_station.getText().length() > 0) {
			if (to_station.getText().length() > 0) {
				if (containsKey1(from_station.getText().toString())) {
					if (containsKey2(to_station.getText().toString())) {
	
						if (!from_station.getText().toString()
								.equalsIgnoreCase(to_station.getText().toString())) {
							// Uses the spellings found in the key set rather than the typed text,
							// so the lookup always uses a key that exists in the map.
							SELECTED_FROM_STATION = station_map.get(selected_from);
							SELECTED_TO_STATION = station_map.get(selected_to);
							validated = true;
						} else {
							Utility.ShowMessageBox(this,
									"Start and End Stations cannot be the same");
						}
					} else {
						Utility.ShowMessageBox(this, "'"+to_station.getText().toString()
								+ "' is not a valid station");
					}
				} else {
					Utility.ShowMessageBox(this, "'"+from_station.getText().toString()
							+ "' is not a valid station");
				}
			} else {
				Utility.ShowMessageBox(this,"Please Select End Station");
			}
		} else {
			Utility.ShowMessageBox(this,"Please Select Start Station");
		}
		return validated;

	}

	/**
	 * Requests the geocoding JSON for the address from IConstants.GEOCODER_ADDRESS and reads the
	 * whole body into a string. Network errors are ignored, and an empty or unparsable body leaves
	 * the new empty JSONObject. The caller therefore still gets an object, and getGeoPoint then
	 * returns "".
	 */
	private JSONObject getLocationInfo(String address) {

		// The caller must already have encoded address, because it is inserted into the query
		// unchanged.
		HttpGet httpGet = new HttpGet(
				IConstants.GEOCODER_ADDRESS + "/maps/api/geocode/json?address="
						+ address + "&ka&sensor=false");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		// Releases the connection and the response stream, read or not.
		client.getConnectionManager().shutdown();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {

			e.printStackTrace();

		}

		return jsonObject;

	}

	// get geopoint coordinates from address
	private String getGeoPoint(JSONObject jsonObject) {

		// Reads lat and lng from the first entry of "results". A missing key or an empty array
		// throws JSONException and leaves both at 0. The string is built only when both are
		// non-zero, so a failed lookup or a point at latitude or longitude 0 gives "", and
		// GetLocation reports no results. Example: 12.5 and 45.25 give "12.5,45.25".
		Double lon = new Double(0);
		Double lat = new Double(0);
		String latlong = "";
		try {

			lon = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lng");

			lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");

		} catch (JSONException e) {

			e.printStackTrace();

		}

		if (lat != 0 && lon != 0) {
			latlong = lat + "," + lon;

		}
		return latlong;
	}


}
