/*
 * Shows the stations of one metro line together with its totals. The line id and the start and end
 * station ids come from the intent extras; initilizeLine opens the database and loads the path and
 * the totals, and loadLineData fills the list and the summary fields. Distance and fare are shown
 * as stored, travel time is converted to minutes, and junctions are counted from the path. The
 * database adaptor is closed in onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.LineAdaptor;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Line;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

public class LineDetail extends Activity implements View.OnClickListener {
	Button headder_home;
	TextView fare, distance, time, junctions, stations, junctions_text,
			airport_fare;
	TextView onLineStart, onLineEnd;
	DataBaseAdaptor mAdaptor;
	Button headder_menu;
	TextView headder_title;
	private ListView list_view;
	private LineAdaptor Adapter = null;

	int lineid;
	String startstation, endstation, linename;
	Line line_info, total_line_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.station_list);
		initilizeUI();
	}

	private void initilizeUI() {
		list_view = (ListView) findViewById(R.id.stationList);
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		junctions_text = (TextView) findViewById(R.id.junctions_text);
		airport_fare=(TextView)findViewById(R.id.airportFare);
		airport_fare.setVisibility(View.GONE);
		junctions_text.setTextSize(10.0f);
		junctions_text.setText("Junctions");
		distance = (TextView) findViewById(R.id.path_distance);
		time = (TextView) findViewById(R.id.path_time);
		fare = (TextView) findViewById(R.id.path_fare);
		junctions = (TextView) findViewById(R.id.path_switches);
		stations = (TextView) findViewById(R.id.path_station_count);
		onLineStart = (TextView) findViewById(R.id.onLineStart);
		onLineStart.setTypeface(IConstants.hindi_tf);
		onLineEnd = (TextView) findViewById(R.id.onLineEnd);
		onLineEnd.setTypeface(IConstants.hindi_tf);
		Bundle extras = getIntent().getExtras();

		// Without extras, lineid stays 0 and the names stay null, so in the language-1 branch the
		// start and end labels are not set.
		if (extras != null) {
			linename = extras.getString("linename");
			lineid = extras.getInt("line");
			startstation = extras.getString("startstation");
			endstation = extras.getString("endtation");
		}
		// Runs after the extras are read because it uses linename for the header and lineid for
		// both queries.
		initilizeLine(lineid);

	}

	private void loadLineData(Line line_info, Line total_line_info) {
		// An empty path leaves the list and every summary field untouched.
		if (line_info.getPath().size() > 0) {
			Adapter = new LineAdaptor(LineDetail.this, line_info.getPath());
			list_view.setAdapter(Adapter);
			distance.setText("" + total_line_info.getDistance());
			String timestring = total_line_info.getTotaltime();
			// An empty time string leaves the time field as laid out; otherwise a value such as
			// "1:25" becomes 1*60 + 25 = 85 minutes.
			if (timestring.length() > 0) {
				// "hh:mm" converted to minutes
				int convertTime = Integer.parseInt(timestring.split(":")[0]) * 60
						+ Integer.parseInt(timestring.split(":")[1]);
				time.setText("" + convertTime);
			}
			fare.setText("" + total_line_info.getFare());
			int i = 0;
			for (MetroStation metrostation : line_info.getPath()) {
				// A stop counts as a junction only if it is flagged as one and not also flagged as
				// a bifurcation; for example, stops with flags (1,0), (1,1) and (0,0) give a count
				// of 1.
				if (metrostation.getisJunction() == 1
						&& metrostation.getisBifurcation() != 1)
					i++;
			}
			junctions.setText(String.valueOf(i));
			stations.setText(String.valueOf(line_info.getPath().size()));
			// Language 1 shows names looked up from the start and end ids, joined with commas when
			// a lookup returns several. Any other language shows the getHindhi_name of the first
			// and last stop on the path.
			if(IConstants.SELECTED_LANGUAGE == 1){
			if (startstation != null) {
				String startStationName = TextUtils.join(",", mAdaptor.getNamefromId1(startstation));
				onLineStart.setText(startStationName);
			}
			if (endstation != null) {
				String endStationName = TextUtils.join(",", mAdaptor.getNamefromId1(endstation));
				onLineEnd.setText(endStationName);
			}
			} else{
				onLineStart.setText(""+line_info.getPath().get(0).getHindhi_name());
				onLineEnd.setText(""+line_info.getPath().get(line_info.getPath().size()-1).getHindhi_name());
			}
		}
	}

	private void initilizeLine(int linecolor) {
		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
		headder_title.setText(linename);

		line_info = new Line();
		// The Line created on the line above is replaced by the query result, and the same happens
		// for total_line_info; the path and the totals come from separate queries that use the
		// same id.
		line_info = mAdaptor.getRedLineInfo(linecolor);
		total_line_info = new Line();
		total_line_info = mAdaptor.getTotalLineInfo(linecolor);
		loadLineData(line_info, total_line_info);
	}

	@Override
	protected void onPause() {
		super.onPause();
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
			MyMenu.ShowMyMenuWindow(LineDetail.this, v);
			break;
		default:
			break;
		}

	}

}
