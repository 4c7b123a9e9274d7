/*
 * Lists places for either one station or one category through `PlacesAdapter`, chosen by the
 * "stationid" and "name" extras. The header title is set from the same extras. In category mode a
 * search box rebuilds the adapter on every text change, passing the typed text. The static
 * `places_list` map is read by the detail screen by index key and is set to null when this
 * activity is destroyed.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.PlacesAdapter;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Place;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.HashMap;

public class PlacesActivity extends Activity implements View.OnClickListener {
	DataBaseAdaptor mDbAdaptor;
	Button headder_home;
	Button headder_menu;
	TextView headder_title;
	String name, station_name;
	int stationid;
	ListView listview;
	EditText search_place;

	PlacesAdapter place_adaptor;
	/**
	 * Static so `PlaceDetails` can read the same entries by index key. It is null after
	 * `onDestroy`, so the detail screen depends on this activity still being alive.
	 */
	public static HashMap<String, Place> places_list;
	public static HashMap<String, Place> places_list1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden when the screen opens, even though the search box is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.places);
		// Must run before the listener is added, because `headderUI` assigns `search_place`.
		headderUI();
		search_place.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Both branches pass the current text, which is an empty string once the box is
				// cleared. `reloadData` passes "" where the initial load passes the station id.
				if (s.toString().length() > 0) {
					reloadData(s.toString());
				} else {
					reloadData("");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		places_list = null;
		place_adaptor = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	private void reloadData(String data) {
		place_adaptor = new PlacesAdapter(PlacesActivity.this, data, "", name);
		listview.setAdapter(place_adaptor);
	}

	private void headderUI() {
		// `getInt` yields 0 when "stationid" is absent, so 0 selects category mode. In category
		// mode "name" must be non-null for the checks below.
		stationid = getIntent().getExtras().getInt("stationid");
		name = getIntent().getExtras().getString("name");

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setText(R.string.tourist_guide_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		mDbAdaptor = new DataBaseAdaptor(getApplicationContext());
		mDbAdaptor.createDatabase();
		mDbAdaptor.open();
		// In station mode the search box is hidden, so only category lists can be searched. An
		// unmatched category name keeps the string-resource title and the default home button
		// background.
		if (stationid > 0) {
			LinearLayout search_edittext_layout = (LinearLayout) findViewById(R.id.search_editext_layout);
			search_edittext_layout.setVisibility(View.GONE);
			headder_home.setBackgroundResource(R.drawable.arrow_left);
			headder_title.setText("Tourist Spots");

		} else if (name.equalsIgnoreCase("WhatToSee")) {

			headder_home.setBackgroundResource(R.drawable.arrow_left);
			headder_title.setText("What to See");
		} else if (name.equalsIgnoreCase("WhereToStay")) {

			headder_home.setBackgroundResource(R.drawable.arrow_left);
			headder_title.setText("Where To Stay");
		} else if (name.equalsIgnoreCase("CulturalCenters")) {

			headder_home.setBackgroundResource(R.drawable.arrow_left);
			headder_title.setText("Cultural Centers");
		} else if (name.equalsIgnoreCase("CuisineTrail")) {

			headder_home.setBackgroundResource(R.drawable.arrow_left);
			headder_title.setText("Cuisine Trail");
		}

		search_place = (EditText) findViewById(R.id.search_station_edittext);
		search_place.setTypeface(IConstants.hindi_tf);
		search_place.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_search_light, 0, 0, 0);

		listview = (ListView) findViewById(R.id.list);
		// The empty view shows whenever the adapter reports no rows, for example when a search
		// matches nothing.
		listview.setEmptyView(findViewById(android.R.id.empty));
		listview.setFadingEdgeLength(0);
		// Initial load, with empty search text plus the station id and category name.
		place_adaptor = new PlacesAdapter(PlacesActivity.this, "", String.valueOf(stationid), name);
		listview.setAdapter(place_adaptor);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.headder_home:
			finish();
			break;

		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;
		}
	}
}
