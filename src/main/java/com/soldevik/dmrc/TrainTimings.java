/*
 * Lists the first and last trains for one station. onCreate reads "station_id" from the intent and
 * opens the database adaptor. It loads a map of every station keyed by id text and builds one text
 * line per timing row. stationName turns ids into names in the chosen language and returns the raw
 * text when there is no match. The map must be loaded before any name lookup. The adaptor stays
 * open for the activity's life and is closed in onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Station;
import com.soldevik.dmrc.pojo.Timings;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * First and last trains of the station in the "station_id" extra, one row per direction as the
 * table lists them.
 */
public class TrainTimings extends Activity implements OnClickListener {

	Button headder_home, headder_menu;
	TextView headder_title;
	DataBaseAdaptor mAdaptor;
	/**
	 * The keys are station ids as decimal text, such as "12", so an int id must be converted
	 * before lookup.
	 */
	HashMap<String, Station> station_map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.train_timings);
		initilizeUI();
	}

	private void initilizeUI() {
		// The launching intent must carry extras. If extras are present but "station_id" is
		// missing, getInt returns 0.
		int station_id = getIntent().getExtras().getInt("station_id");

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("Train Timings");

		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
		// This must be filled before the first stationName call below, which reads it.
		station_map = mAdaptor.getMetroStationMap();

		TextView station_name = (TextView) findViewById(R.id.timings_station_name);
		station_name.setTypeface(IConstants.hindi_tf);
		// The int id is turned into the map's text key, so 12 becomes "12".
		station_name.setText(stationName("" + station_id));

		ArrayList<String> rows = new ArrayList<String>();
		// A null or empty result leaves rows empty, and the list then shows the empty view.
		ArrayList<Timings> timings = mAdaptor.getLastAndFirstTrainDetails(station_id);
		if (timings != null) {
			for (Timings timing : timings) {
				// An isFirst of 1 gives "First train", and any other value gives "Last train". For
				// example, isFirst 1, toward "7" and time "05:30" give "First train towards <name
				// of 7>: 05:30".
				rows.add((timing.getIsFirst() == 1 ? "First train" : "Last train") + " towards "
						+ stationName(timing.getToward()) + ": " + timing.getTime());
			}
		}
		ListView listview = (ListView) findViewById(R.id.timings_listview);
		// The layout's android.R.id.empty view is shown whenever rows has no entries.
		listview.setEmptyView(findViewById(android.R.id.empty));
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * The name of a station id in the chosen language; text that is not a station id is returned
	 * as it is.
	 */
	private String stationName(String id) {
		Station station = station_map.get(id);
		if (station == null) {
			return id;
		}
		// A SELECTED_LANGUAGE of 1 picks the English name, and any other value picks the Hindi
		// name.
		return IConstants.SELECTED_LANGUAGE == 1 ? station.getStation_name() : station.getHindiname();
	}

	@Override
	protected void onDestroy() {
		mAdaptor.close();
		super.onDestroy();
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
