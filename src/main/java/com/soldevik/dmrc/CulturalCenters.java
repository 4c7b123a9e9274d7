/*
 * Lists cultural centres from the local database for a given station or for a typed search.
 * headderUI runs first in onCreate: it reads the "stationid" and "station_name" extras, opens the
 * database adaptor, sets up the header, search box and list, and loads the centres for the station
 * name. The text watcher is attached afterwards because it depends on search_place and mDbAdaptor,
 * which headderUI assigns. Every edit queries again through reloadData. onDestroy drops the static
 * map and the adapter and then closes the adaptor.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.WherestayPlacesAdapter;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Place;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;
import com.soldevik.dmrc.utility.Utility;

import java.util.HashMap;

public class CulturalCenters extends Activity implements OnClickListener {

	Button headder_home, headder_menu;
	/**
	 * Static field, so every instance of this activity sees the same map; it is nulled when any
	 * instance is destroyed.
	 */
	public static HashMap<String, Place> places_list;
	DataBaseAdaptor mDbAdaptor;
	TextView headder_title;
	int stationid;
	ListView listview;
	EditText search_place;
	WherestayPlacesAdapter place_adaptor;
	String station_name;
	

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.places);
		headderUI();
		search_place.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// An empty field restores the station-name query rather than showing nothing, so
				// deleting the last character brings back the initial list.
				if (s.toString().length() > 0)
					reloadData(s.toString());

				else
					reloadData(station_name);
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
	protected void onDestroy() {
		places_list = null;
		place_adaptor = null;
		mDbAdaptor.close();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Replaces both the map and the adapter on each call. The query text is passed to the adapter
	 * here, whereas the first load passes an empty string.
	 */
	private void reloadData(String queryText) {
		

		places_list = mDbAdaptor.getCulturalCenterData(queryText);
		place_adaptor = new WherestayPlacesAdapter(
				getApplicationContext(), queryText, places_list);
		listview.setAdapter(place_adaptor);

	}

	private void headderUI() {
		 // This needs extras on the intent, or getExtras() returns null. An absent "stationid"
		 // gives 0, which keeps the search row visible.
		 stationid = this.getIntent().getExtras()
		 .getInt("stationid");
		station_name = this.getIntent().getExtras().getString("station_name", "");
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
		// Only a positive station id hides the search layout. The back arrow and the "Cultural
		// Centres" title are set on either path and replace the title from the string resource
		// above.
		if (stationid > 0) {
			((LinearLayout)findViewById(R.id.search_editext_layout)).setVisibility(View.GONE);
			headder_home.setBackgroundResource(R.drawable.arrow_left);
			headder_title.setText("Cultural Centres");
		} else {
			headder_home.setBackgroundResource(R.drawable.arrow_left);
			headder_title.setText("Cultural Centres");
		}

		search_place = (EditText) findViewById(R.id.search_station_edittext);
		search_place.setTypeface(IConstants.hindi_tf);
		search_place.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.action_search_light, 0, 0, 0);
		listview = (ListView) findViewById(R.id.list);
		listview.setEmptyView(findViewById(android.R.id.empty));
		listview.setFadingEdgeLength(0);
		places_list = mDbAdaptor.getCulturalCenterData(station_name);

		// An empty result leaves the list without an adapter, so its empty view shows, and an
		// alert explains how centres can be listed.
		if (places_list.size() > 0) {
			place_adaptor = new WherestayPlacesAdapter(
					getApplicationContext(), "", places_list);
			listview.setAdapter(place_adaptor);

		} else {
			Utility.showAlertWithTitle(
					CulturalCenters.this,
					"To be a Part of our Business, Owner and Management of Cultural Centres, Please send details at \nhelpline@transit.example",
					"Under Development");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.headder_home:
			CulturalCenters.this.finish();
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;

		}

	}

}
