/*
 * Shows the gates of one station. The station id comes from the launching intent, the station name
 * is looked up in a map read from the database, and the station's gate list is handed to
 * GatesAdaptar for the list view. The database adaptor opened during setup is closed in onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.GatesAdaptar;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Gate;
import com.soldevik.dmrc.pojo.Station;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;
import java.util.HashMap;

public class GatesAndDirections extends Activity implements View.OnClickListener {
	private ArrayList<Gate> gates;
	DataBaseAdaptor mAdaptor;
	HashMap<String, Station> station_map;
	ListView listview;
	Button headder_home, headder_menu;
	TextView headder_title;
	int station_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plot_forms);
		initialiseViews();
	}

	private void initialiseViews() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras that include station_id; if the key is missing,
		// the id is 0.
		station_id =bundle.getInt("station_id");  		
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("Gates and Directions");
		listview = (ListView) findViewById(R.id.plotforms_listview);
		// Called last because openDataBase fills listview and uses station_id, and both are set
		// above.
		openDataBase();
	}

	@Override
	protected void onDestroy() {
		mAdaptor.close();
		super.onDestroy();
	}

	private void openDataBase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
		// The map is keyed by the station id written as a string.
		station_map=mAdaptor.getMetroStationMap();
		TextView textView=(TextView)findViewById(R.id.source_station_name);
		textView.setTypeface(IConstants.hindi_tf);
		gates = mAdaptor.getGatesInfo(station_id);
		// The int id becomes a map key through string concatenation, so id 12 looks up "12"; the
		// id must be present in the map.
		textView.setText(station_map.get(""+station_id).getStation_name());
		GatesAdaptar gatesAdaptar = new GatesAdaptar(GatesAndDirections.this,
				gates);
		listview.setAdapter(gatesAdaptar);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:
			finish();
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(GatesAndDirections.this, v);
			break;
		default:
			break;
		}
	}
}
