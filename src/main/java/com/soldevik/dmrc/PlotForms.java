/*
 * Shows the platforms of one station: the station id comes in as an intent extra, and the
 * station's name goes into a header text. Each platform row read from the database has its
 * "towards" station ids replaced by display names and line numbers, and a PlotFormsAdaptor then
 * lists the rows. onCreate runs initialiseViews, which must find the list view before openDataBase
 * fills it. The database adaptor opened there stays open until onDestroy closes it.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.PlotFormsAdaptor;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Plotform;
import com.soldevik.dmrc.pojo.Station;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;
import java.util.HashMap;

public class PlotForms extends Activity implements OnClickListener{

	Button headder_home, headder_menu ; 
	TextView headder_title;
	int station_id; 
	DataBaseAdaptor  mAdaptor; 
	/**
	 * Station records keyed by the station id as a string, so an int id must become text, as in
	 * station_id+"", before lookup.
	 */
	HashMap<String, Station> station_map; 

	private int[] mColors = { 
			Color.rgb(200, 0, 0), // Red
			Color.rgb(255, 201, 0), // Yellow
			Color.rgb(0, 94, 255),
			Color.rgb(246, 146, 30), // Orange
			Color.rgb(59, 161, 0), // Green
			Color.rgb(126, 63, 150), // Purple
			Color.rgb(0, 204, 255)// Blue
	};

	private ListView listview; 
	private ArrayList<Plotform> plot_forms;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.plot_forms);
		initialiseViews();
	}


	private void openDataBase() {

		mAdaptor = new DataBaseAdaptor(getApplicationContext());

		// createDatabase runs before open, and every query below needs the opened adaptor.
		mAdaptor.createDatabase();
		mAdaptor.open();
		station_map = mAdaptor.getMetroStationMap();
		TextView source_station_name = (TextView) findViewById(R.id.source_station_name); 
		source_station_name.setTypeface(IConstants.hindi_tf); 

		// Each returned Plotform's towards fields hold station id strings; the loops below
		// overwrite them in place with display names.
		plot_forms =  mAdaptor.getPlotFormDetails(station_id);
		// When SELECTED_LANGUAGE is 1 the station_name field is shown; any other value shows the
		// Hindi name.
		if(IConstants.SELECTED_LANGUAGE ==1) {

			source_station_name.setText(station_map.get(station_id+"").getStation_name()); 

			for (int i = 0 ; i < plot_forms.size(); i++){

				if(station_map.get(plot_forms.get(i).getTowards_one()) != null) {

					// The line number is looked up while the field still holds the id, because the
					// next line replaces that id with a name; swapping the two lines would query
					// by name.
					plot_forms.get(i).setTowards_line_one(mAdaptor.getLineNumber(plot_forms.get(i).getTowards_one()));
					plot_forms.get(i).setTowards_one(station_map.get(plot_forms.get(i).getTowards_one()).getStation_name());

				}else{
					plot_forms.get(i).setTowards_one(plot_forms.get(i).getTowards_one());
				}
				if(station_map.get(plot_forms.get(i).getTowards_two()) != null) {
					plot_forms.get(i).setTowards_line_two(mAdaptor.getLineNumber(plot_forms.get(i).getTowards_two()));
					plot_forms.get(i).setTowards_two(station_map.get(plot_forms.get(i).getTowards_two()).getStation_name());
				}else{
					// In this branch an unmatched second destination is blanked, while the Hindi
					// branch below keeps its raw value.
					plot_forms.get(i).setTowards_two("");
				}
			}

		}else{
			source_station_name.setText(station_map.get(station_id+"").getHindiname());

			for (int i = 0 ; i < plot_forms.size(); i++){

				if(station_map.get(plot_forms.get(i).getTowards_one()) != null) {
					plot_forms.get(i).setTowards_line_one(mAdaptor.getLineNumber(plot_forms.get(i).getTowards_one()));
					// If reading the Hindi name throws, the raw id text is kept instead.
					try {
						plot_forms.get(i).setTowards_one(station_map.get(plot_forms.get(i).getTowards_one()).getHindiname());

					}catch (Exception e) {
						plot_forms.get(i).setTowards_one(plot_forms.get(i).getTowards_one()+"");

					}
				}else{
					plot_forms.get(i).setTowards_one(plot_forms.get(i).getTowards_one()+"");
				}
				if(station_map.get(plot_forms.get(i).getTowards_two()) != null) {
					plot_forms.get(i).setTowards_line_two(mAdaptor.getLineNumber(plot_forms.get(i).getTowards_two()));
					plot_forms.get(i).setTowards_two(station_map.get(plot_forms.get(i).getTowards_two()).getHindiname());
				}else{
					plot_forms.get(i).setTowards_two(plot_forms.get(i).getTowards_two());
				}
			}
		}

		PlotFormsAdaptor metro_adaptor = new PlotFormsAdaptor(getApplicationContext(), plot_forms);
		listview.setAdapter(metro_adaptor);
	}
	@Override
	protected void onDestroy() {

		mAdaptor.close();
		super.onDestroy();
	}

	private void initialiseViews() {
		// getExtras() must be non-null; a missing station_id key reads as 0.
		station_id = getIntent().getExtras().getInt("station_id"); 

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button)findViewById(R.id.headder_menu) ;
		headder_menu.setOnClickListener(this);

		headder_title = (TextView)findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("Platforms"); 

		listview = (ListView) findViewById(R.id.plotforms_listview);

		// Runs last because it sets the adapter on listview, which is found just above.
		openDataBase(); 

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
		default:
			break;
		}
	}

}
