/*
 * Finds metro stations near an address the user types. A click on the go button sends the text,
 * with ",delhi" appended, to a geocoding service in the GetLocation background task. The returned
 * coordinates set each station's distance in kilometres, and getStationsByDistance then lists the
 * stations inside a radius, nearest first. After a search has filled result_station_distance_list,
 * the seek bar re-runs that filter with a new radius. The database adaptor opened in initilizeUI
 * supplies station locations and stays open until onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.soldevik.dmrc.adapters.NearMetroStationAdaptor;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LoactionDistance;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchByAddress extends Activity implements OnClickListener {

	EditText search_address_editText; 
	Button address_go_btn; 
	private ListView list_view;
	DataBaseAdaptor  mDbHelper;
	private SeekBar distControl = null;
	private NearMetroStationAdaptor Adapter = null;
	ArrayList<MetroStation> metro_data = null;
	private ArrayList<LoactionDistance> station_locations;
	/**
	 * Stays null until the first search, and the seek bar listener uses that to ask for an address
	 * first.
	 */
	ArrayList<Double> result_station_distance_list; 

	int MAX_RESULT=10;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.nearest_metro_by_address);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		initilizeUI(); 


		distControl.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int progressChanged;
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(result_station_distance_list != null){								

					// Integer division turns progress steps into whole kilometres: the initial
					// progress of 20 gives 5, the same radius as a fresh search, and the floor of
					// 5 steps gives 1.
					getStationsByDistance(progressChanged/4);}
				else{
					Toast.makeText(getApplicationContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {



			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// the distance never drops below 5 steps
				if(progress<5){
					progressChanged= 5;}
				else{
					progressChanged= progress;
				}

			}
		});


	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			switch (NearestMetroTab.keytag) {

			case 0:
				finish();
				// falls through: the dashboard is brought to the front as well
			case 1:
				// With FLAG_ACTIVITY_CLEAR_TOP an existing DashBoard instance is brought forward
				// and the activities above it in the task are closed.
				Intent intent2 = new Intent(getApplicationContext(),DashBoard.class); 
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);   
				break;

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initilizeUI() {
		search_address_editText   = (EditText)findViewById(R.id.search_address_editText);
		address_go_btn = (Button)findViewById(R.id.address_go_btn);	
		address_go_btn.setOnClickListener(this);
		list_view =  (ListView)findViewById(R.id.stations_listview);
		list_view.setEmptyView(findViewById(android.R.id.empty));

		distControl = (SeekBar) findViewById(R.id.volume_bar);
		distControl.setProgress(20);

		metro_data  = new ArrayList<MetroStation>();
		mDbHelper = new DataBaseAdaptor(getApplicationContext());
		mDbHelper.createDatabase();

		mDbHelper.open(); 
		// Loaded once; their distances are filled only after a geocoding result and are rewritten
		// by each later search.
		station_locations =  mDbHelper.getStationLocations(); 
	}

	@Override
	protected void onDestroy() {
		mDbHelper.close();

		super.onDestroy();
	}

	/**
	 * Station ids with a distance strictly below dist are joined into one comma-ended string, and
	 * their distances go into a list in the same order. With distances 0.8, 6.2 and 3.1 and dist
	 * 5, the first and third ids are joined and the list holds 0.8 and 3.1.
	 */
	private void getStationsByDistance(double dist) {

		result_station_distance_list = new ArrayList<Double>();

		String temp_station_list = ""; 
		for (int i = 0; i < station_locations.size(); i++) {

			if (station_locations.get(i).getDistance() < dist) {
				temp_station_list += station_locations.get(i).getStation_id()+","; 
				result_station_distance_list.add(station_locations.get(i).getDistance());
			}
		}
		// An empty string means no station qualified; any non-empty id gives a length of at least
		// 2 with its comma.
		if(temp_station_list.length() >1){

			metro_data = mDbHelper.getMetroStationInfo(temp_station_list.split(","));

			if(metro_data.size()>0){
				for (int i = 0; i < metro_data.size(); i++) {
					// Distances are paired with the returned stations by index, so the i-th
					// station gets the i-th matching distance.
					metro_data.get(i).setTemp_distence(result_station_distance_list.get(i));
				}	
				// Sorts by ascending distance, nearest first; equal distances compare as 0.
				Collections.sort(metro_data, new Comparator<MetroStation>() {
					@Override
					public int compare(MetroStation lhs,
							MetroStation rhs) {
						return lhs.getTemp_distence() > rhs.getTemp_distence() ? 1
								: (lhs.getTemp_distence() < rhs
										.getTemp_distence() ? -1 : 0);
					}
				});
				Adapter = new NearMetroStationAdaptor(SearchByAddress.this,
						metro_data);
				list_view.setAdapter(Adapter);		

			}
		}else{
			// the stations of an earlier search or radius no longer match
			list_view.setAdapter(null);
			Utility.showAlert(this,
					"No matches were found. Increase distance may give results");
		}
	}

	/**
	 * Each station's straight-line distance in metres is rounded, turned into kilometres, cut to
	 * one decimal by the formatter and parsed back to a double. For example, 2346.7 m rounds to
	 * 2347, becomes 2.347 km, formats as "2.3" and parses to 2.3. On a ParseException that station
	 * keeps its earlier distance.
	 */
	private void getDistancesFromCurrentLocation(Location location) {
		DecimalFormat formater = new DecimalFormat("#.#"); 
		NumberFormat formatter = NumberFormat.getInstance();

		for (int i = 0; i < station_locations.size(); i++) {
			try {

				station_locations.get(i).setDistance(
						formatter.parse(formater.format(Math.round(location
								.distanceTo(station_locations.get(i).getLocation()))
								/ 1000.0)).doubleValue());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}	
	}


	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.address_go_btn:

			if(IConstants.isOnline(SearchByAddress.this)){

				if(search_address_editText.getText().length()>0){
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search_address_editText.getWindowToken(), 0);

					new GetLocation().execute(search_address_editText.getText().toString()+",delhi");
				}
				else{

					Toast.makeText(getApplicationContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Utility.showAlert(SearchByAddress.this, getResources().getString(	R.string.no_network));
			}

			break;

		default:
			break;
		}

	}


	private class GetLocation extends AsyncTask<String, Void, String> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is built once per task instance and can't be cancelled by the user, so it
			// stays up until onPostExecute dismisses it.
			if (pd == null) {
				pd = new ProgressDialog(SearchByAddress.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
			}
			pd.show();

		}

		@Override
		protected String doInBackground(String... place) {
			String msg = "";
			Log.v("Search String", ""+place[0]);
			// Newlines become spaces, then the whole text is percent-encoded (UTF-8) as the query
			// value, so '#', '&', '%' and the like stay part of it. For example, "a b" becomes "a%20b".
			String location = getGeoPoint(getLocationInfo(Uri.encode(place[0].replace("\n", " "))));
			// An empty string from getGeoPoint means no usable coordinates; otherwise it holds
			// "lat,lon", which is split at the comma.
			if (!location.equals("")) {
				Location current_location = new Location("network");
				current_location.setLatitude(Double.parseDouble(location.split(",")[0])); 
				current_location.setLongitude(Double.parseDouble(location.split(",")[1]));
				getDistancesFromCurrentLocation(current_location); 
				// onPostExecute compares this word, ignoring case, to tell success from the error
				// text.
				msg = "sucess";
			} else {
				msg = "No Results Found.Please Try again";
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.cancel();
			}

			if (result.equalsIgnoreCase("sucess")) {
				int dist= 5;
				// Each new search starts with a radius of 5, whatever the seek bar shows.
				getStationsByDistance(dist); 
			} else {
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
			}
		}


	}

	//This function is used to get the Address coordinates
	private JSONObject getLocationInfo(String address) {
		String url = IConstants.GEOCODER_ADDRESS + "/maps/api/geocode/json?address="+address+"&ka&sensor=false";
		HttpGet httpGet = new HttpGet(url);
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
		} catch (ClientProtocolException e) {} 
		catch (IOException e) {}
		// Releases the connection and the response stream, read or not.
		client.getConnectionManager().shutdown();

		// If the request failed, the builder is empty and parsing fails, so this empty object is
		// returned. getGeoPoint then finds no "results" and yields an empty string, and the task
		// reports no results.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	//This function is used to get the Geo points which used to get the Address coordinates
	private String getGeoPoint(JSONObject jsonObject) {

		// Both stay 0 when a key is missing or results is empty, because the first JSONException
		// skips the rest.
		Double lon = new Double(0);
		Double lat = new Double(0);
		try {
			lon = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lng");

			lat = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A zero in either coordinate is treated as no result and gives an empty string.
		if(lat != 0 && lon !=0 )
			return (lat + "," + lon);
		else 
			return "";
	}

}
