/*
 * Shows the route chosen in the hosting RouteTabActivity, reading its static route data
 * (path_data, route_path, short_distance, SEARCH_CRITIRIA_CHANGED) instead of taking intent
 * extras. onCreate only binds views and hides the header and info panel. onResume rebuilds the
 * display when the search criteria changed and the static refresh_station_list flag is still
 * false. getSelectedStationData then fills the summary through upDateInfo and lists the path
 * stations. When no path exists, the parent's slider is opened so stations can be picked, which
 * assumes this activity always runs inside RouteTabActivity.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevik.dmrc.adapters.StationListAdaptor;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.Utility;

import java.text.DecimalFormat;

public class StationList extends Activity implements OnClickListener 
{
	private TextView rs, min, km, from_station, to_station, switchs, stops;
	TextView airportFare;
	private ListView list_view;
	private StationListAdaptor Adapter = null;
	public boolean TorF=true;
	private LinearLayout info_layout;

	/**
	 * Static, so it outlives this instance; once true, later resumes skip rebuilding until
	 * something sets it false again.
	 */
	public static boolean  refresh_station_list = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		TorF=true;

		// Window features must be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	this. setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.station_list);

		headderUI();



	}

	private void headderUI() 
	{
		RelativeLayout headder_layout = (RelativeLayout) findViewById(R.id.headder_layout_id);
		headder_layout.setVisibility(View.GONE);
		info_layout = (LinearLayout) findViewById(R.id.info_layout);
		// Stays hidden until getSelectedStationData has a non-empty path to show.
		info_layout.setVisibility(View.GONE);


		list_view = (ListView) findViewById(R.id.stationList);
		// The list shows the android.R.id.empty view while it has no adapter rows.
		list_view.setEmptyView(findViewById(android.R.id.empty));
		

		from_station = (TextView) findViewById(R.id.onLineStart);
		from_station.setTypeface(IConstants.hindi_tf);

		to_station = (TextView) findViewById(R.id.onLineEnd);
		to_station.setTypeface(IConstants.hindi_tf);

		km = (TextView) findViewById(R.id.path_distance);
		min = (TextView) findViewById(R.id.path_time);
		rs = (TextView) findViewById(R.id.path_fare);
		switchs = (TextView) findViewById(R.id.path_switches);
		stops = (TextView) findViewById(R.id.path_station_count);
		airportFare=(TextView) findViewById(R.id.airportFare);
		
		// Hidden by default; upDateInfo shows it only when the fare has an airport component above
		// zero.
		airportFare.setVisibility(View.GONE);

	}

	@Override
    protected void onResume() 
	{
		
		// Without a path the slider opens and nothing is rebuilt; with one, the rebuild runs once
		// per criteria change.
		if (RouteTabActivity.path_data != null) 
		{
			if (RouteTabActivity.SEARCH_CRITIRIA_CHANGED  && !refresh_station_list) 
			{
				getSelectedStationData();
				refresh_station_list = true;
			}
		} else 
		{
			((RouteTabActivity) this.getParent()).slider.animateOpen();
		}
		super.onResume();
    }

	private void upDateInfo() {
		Double distance = RouteTabActivity.short_distance;
		int switches = 0;

		int t = distance.intValue();
		// "#.#" keeps at most one decimal and drops a trailing zero, so 12.34 shows as "12.3" and
		// 12.0 as "12".
		DecimalFormat twoDForm = new DecimalFormat("#.#");
		km.setText("" + twoDForm.format(distance));

		if (IConstants.SELECTED_LANGUAGE == 1) {

			// Index 0 is the source and the last index the destination; the caller guarantees the
			// list is non-empty.
			from_station.setText("" + RouteTabActivity.path_data.get(0).getStation_name());
			to_station.setText(""+ RouteTabActivity.path_data.get(RouteTabActivity.path_data.size() - 1).getStation_name());
			
		} else 
		{
			
			
			from_station.setText("" + RouteTabActivity.path_data.get(0).getHindhi_name());			
			to_station.setText("" + RouteTabActivity.path_data.get(RouteTabActivity.path_data.size() - 1).getHindhi_name());
		}
		

		// Stops exclude the start station: a path of 5 stations shows 4.
		stops.setText("" + (RouteTabActivity.path_data.size() - 1));

		// Only interior stations are checked, because each needs neighbours on both sides; a
		// two-station path runs no iterations.
		for (int i = 1; i < RouteTabActivity.path_data.size()-1; i++) 
		{
			if (RouteTabActivity.path_data.get(i).getisJunction() == 1 || RouteTabActivity.path_data.get(i).getJunctionline() == 1) 
			{
				if (RouteTabActivity.path_data.get(i - 1).getLine() != RouteTabActivity.path_data.get(i + 1).getLine()) 
				{
					switches++;
				} else if (RouteTabActivity.path_data.get(i - 1).getLine() == RouteTabActivity.path_data.get(i + 1).getLine() && RouteTabActivity.path_data.get(i).getJunctionline() == 1)
				{
					switches++;
				}
			}
		}

		switchs.setText("" + switches);

		int rupees = 0;

		// The fare string is "base:airport", so "30:50" shows 80 with a 50 airport note, and
		// "30:0" shows 30 with the note hidden.
		String fare=IConstants.getFareNew(RouteTabActivity.route_path, this);
		if(Integer.parseInt(fare.split(":")[1])>0)
		{
			rupees=(Integer.parseInt(fare.split(":")[0])+Integer.parseInt(fare.split(":")[1]));
			airportFare.setVisibility(View.VISIBLE);
			airportFare.setText("(Including Airport Express Fare: Rs " +Integer.parseInt(fare.split(":")[1])+ "/-)");
		}
		else
		{
			rupees = Integer.parseInt(fare.split(":")[0]);
			airportFare.setVisibility(View.GONE);
		}
		rs.setText("" + rupees);

		try
		{
			// If the run-time lookup throws, a toast appears and the minutes field keeps its
			// previous text.
			int minutes = IConstants.getRunTime(RouteTabActivity.route_path, this);
			min.setText("" + minutes);	
			
		}
		catch(Exception e)
		{
			Toast.makeText(this, "Train Running Time Not Availble",Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		

	}

	/**
	 * This method get the selected stations data
	 * 
	 */
	public void getSelectedStationData() 
	{
		// A non-null but empty path changes nothing; a null path reopens the slider and asks for
		// stations.
		if (RouteTabActivity.path_data != null) 
		{
			if (RouteTabActivity.path_data.size() > 0) 
			{
				info_layout.setVisibility(View.VISIBLE);
				upDateInfo();
				// A new adapter is built on every call, so the list always reflects the current
				// path_data.
				Adapter = new StationListAdaptor(this,RouteTabActivity.path_data);
				list_view.setAdapter(Adapter);
			}
		} 
		else 
		{
			((RouteTabActivity) this.getParent()).slider.animateOpen();
			Utility.ShowMessageBox(getApplicationContext(),"Please Select Stations");
		}

	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		default:
			break;
		}

	}
}
