/*
 * Lets the user pick a station from a searchable list and opens its details. A DataBaseAdaptor is
 * opened in initilizeUI for the activity's whole lifetime and closed in onDestroy. It loads a map
 * from English station name to StationName. InitListViewData builds two parallel lists, sorted
 * English names and matching Hindi names, and rebuilds them on every keystroke of the search box.
 * The launch extras "is_from_dash" and "tag" decide where the back key and header home button
 * lead.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.MyAdapter;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.StationName;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;
import com.soldevik.dmrc.utility.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class StationSeletionActivity extends Activity {

	private ListView station_list = null;
	Button headder_home, headder_menu;
	TextView headder_title;
	private boolean IS_FROM_DASH;
	/**
	 * Keyed by English station name; each value supplies the Hindi name and the station id.
	 */
	private Map<String, StationName> station_map;
	private Typeface font = null;
	/**
	 * Opened in initilizeUI and closed only in onDestroy, so it stays open while the activity
	 * lives.
	 */
	DataBaseAdaptor mDbHelper;
	EditText search_station;
	Boolean value = false;
	char sel;
	/**
	 * The "tag" extra; 1 marks a launch from the dashboard and also drives back-key handling.
	 */
	int keytag;
	LinearLayout search_editext_layout;
	SideBar indexBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the keyboard hidden until the user taps the search box.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.station_selection_new);
		// Must run before the listener is attached below, because it assigns search_station.
		initilizeUI();

		//code for search
		search_station.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rebuilds the whole list from station_map on each change; the side index bar
				// appears only while the query is empty.
				InitListViewData(s.toString());
				if (s.length() > 0) {
					indexBar.setVisibility(View.GONE);
				} else {
					indexBar.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		// Closes the database opened in initilizeUI before the activity is torn down.
		mDbHelper.close();
		super.onDestroy();
	}

	/**
	 * On key down Do suitable action
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Tags 0 and 1 end on the dashboard; any other tag uses the default back handling.
			switch (keytag) 
			{
				case 0:
					finish();
					// falls through to open the dashboard
				case 1:
					Intent intent = new Intent(getApplicationContext(), DashBoard.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				default:
					return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initilizeUI() 
	{

		// The launching intent must carry extras, or getExtras() returns null; missing keys read
		// as false and 0.
		IS_FROM_DASH = getIntent().getExtras().getBoolean("is_from_dash");
		keytag = getIntent().getExtras().getInt("tag");
		// Tag 1 forces dashboard mode even when "is_from_dash" is false.
		if (keytag == 1) {
			IS_FROM_DASH = true;
		}

		search_station = (EditText) findViewById(R.id.search_station_edittext);
		search_station.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_search_light,0,0,0);
		station_list = (ListView) findViewById(R.id.list);
		station_list.setEmptyView(findViewById(android.R.id.empty));
		indexBar = (SideBar) findViewById(R.id.sideBar);

		mDbHelper = new DataBaseAdaptor(getApplicationContext());
		// The database is created if needed and then opened, and both must happen before the
		// station map query.
		mDbHelper.createDatabase();
		mDbHelper.open();
		station_map = mDbHelper.getStationMapHindi();
		// Fills the unfiltered list, which needs station_map loaded first.
		InitListViewData("");
		search_editext_layout = (LinearLayout) findViewById(R.id.search_editext_layout);

		// inititalise header ui elements
		headder_home = (Button) findViewById(R.id.headder_home);
		if (!IS_FROM_DASH) {
			// Shows a back arrow, matching the click handler, which just finishes when not
			// launched from the dashboard.
			headder_home.setBackgroundResource(R.drawable.headder_back);
		}
		headder_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IS_FROM_DASH) {
					Intent intent = new Intent(StationSeletionActivity.this, DashBoard.class);
					// CLEAR_TOP brings an existing dashboard forward and removes the activities
					// above it rather than stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyMenu.ShowMyMenuWindow(StationSeletionActivity.this, v);
			}
		});

		
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.station_selection_title);


	}

	private void InitListViewData(String string) {

		ArrayList<String> item_list = new ArrayList<String>();
		ArrayList<String> hindi_item_list = new ArrayList<String>();

		Set<String> keys = station_map.keySet();
		String[] string_array = new String[station_map.size()];
		keys.toArray(string_array);
		// An empty query lists every station; otherwise matching is a case-insensitive substring
		// test, so "gate" matches "North Gate".
		if (string.equalsIgnoreCase("")) {
			for (int i = 0; i < string_array.length; i++) {

				item_list.add(string_array[i]);
			}

			// English names are sorted first, and the Hindi list is then built in that order, so
			// index i names the same station in both lists.
			Collections.sort(item_list);
			for (int i = 0; i < item_list.size(); i++) {

				hindi_item_list.add(station_map.get(item_list.get(i))
						.getHindiname());
			}

		
		} else {
			for (int i = 0; i < string_array.length; i++) {
						if (string_array[i].toLowerCase().contains(
								string.toLowerCase())) {
							item_list.add(string_array[i]);
						}
			}
			Collections.sort(item_list);
			for (int i = 0; i < item_list.size(); i++) {

				hindi_item_list.add(station_map.get(item_list.get(i))
						.getHindiname());
			}

		}
		// The adapter receives both lists plus IS_FROM_DASH.
		MyAdapter adapter = new MyAdapter(this, item_list, hindi_item_list,
				IS_FROM_DASH);

		// set list adaptor
		station_list.setAdapter(adapter);

		// set index bar
		indexBar.setListView(this, station_list);

	}


	public void gotoStationInfo(String station_name) {
		Intent intent = new Intent(this, StationInfo.class);
		// station_name must be a key of station_map; the stored station id is passed to
		// StationInfo as "station_id".
		intent.putExtra("station_id", station_map.get(station_name).getSid());
		Log.d("station_id", "station_id"
				+ station_map.get(station_name).getSid());

		startActivity(intent);
	}

}
