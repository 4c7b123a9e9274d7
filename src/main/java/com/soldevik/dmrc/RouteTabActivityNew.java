/*
 * Runs the route-search screen of a metro app: a tab host with three views (station list, metro
 * map, map view) beneath a sliding drawer where the user types start and end station names, picked
 * from a name-to-id map loaded from the database. The show-route button validates the names,
 * fetches an "ids:distance" path string from the database and parses it into the public static
 * fields route_path, path_data and short_distance, then tells the visible tab to redraw from them.
 * An address dialog geocodes typed text over HTTP on a background task, measures every station's
 * distance to the found point and lists those within 25 km, nearest first; picking one fills a
 * station field through dismissDialog. The static fields and the other classes' refresh flags are
 * shared with the tab activities and reset in onDestroy. onCreate must build the tabs and views
 * before opening the database, because loading the station map already fills the suggestion list.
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
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevik.dmrc.adapters.SearchAddressAdapterNew;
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
 * Serves as its own listener for tab switches and for clicks on the header buttons, the two
 * address-search buttons and the show-route button, all dispatched by view id in onClick.
 */
public class RouteTabActivityNew extends TabActivity implements TabHost.OnTabChangeListener,View.OnClickListener
{

	/**
	 * Suggestion list under the drawer's two fields; both fields share it, and InitListViewData
	 * gives it a new adapter on each refilter.
	 */
	private ListView station_list=null;
	ListView list_view;
    Activity mactivity;
    TabHost tabHost;
    String connectinglinesource,connectinglinedesti,isairportsource,isairportdestination,airportlineid;
    /**
     * Static, so they outlive the instance until onDestroy sets them to null.
     */
    public static EditText from_station,to_station;
	/**
	 * Database ids of the chosen stations, looked up in station_map by doValidations and passed to
	 * every path query; reset to 0 in onDestroy.
	 */
	public static int SELECTED_FROM_STATION,SELECTED_TO_STATION;
	/**
	 * Distance of the last route, taken from the part after ':' in the path string and lowered by
	 * 200 or 100 when above those values.
	 */
	public static double short_distance,short_distance1;
	/**
	 * Station ids of the last route as strings, in path order, taken from the part before ':'
	 * split on '-'.
	 */
	public static String[] route_path;
	public static ArrayList<MetroStation> path_data;
	/**
	 * Set true after each show-route click that passes validation and does not stop early for a
	 * missing route.
	 */
	public static boolean SEARCH_CRITIRIA_CHANGED=false;
	/**
	 * Read from the launching intent's "tag" extra; chooses what the back key does in onKeyDown.
	 */
	public static int keytag;
    TextView infotextview;
	ImageView huck_icon;
	/**
	 * Station name to database id; its keys are the only names doValidations accepts.
	 */
	public static Map<String,Integer> station_map;
	public SlidingDrawer slider;
	Button headder_home,headder_menu,search_by_addr_start,search_by_addr_end;
	private Button ed_clr_one,ed_clr_two;
	private Button slide_show_route;
	DataBaseAdaptor mDbHelper;
	/**
	 * The exact map keys matched case-insensitively, so text typed in any case still finds the
	 * stored key.
	 */
	private String selected_from,selected_to;
	TextView headder_title;
	/**
	 * Every station's location plus its distance to the last geocoded point; each address search
	 * overwrites the distances in place.
	 */
	private ArrayList<LoactionDistance> station_locations;
	ArrayList<Double> result_station_distance_list;
	ArrayList<MetroStation> metro_data=null;
	private SearchAddressAdapterNew Adapter=null;
    /**
     * SELECTED_END is 1 for the start field and 2 for the end field, set before the address dialog
     * opens and read by dismissDialog.
     */
    int MAX_RESULT=10,SELECTED_END=0;
    Dialog alertDialog;
	/**
	 * System auto-rotate value read at creation; onPause writes it back, and it stays 0 if the
	 * setting is absent.
	 */
	private int user_rotation;
    String[] value,value1;

    /**
     * Sets window features, layout, tabs, views and database in the order they depend on each
     * other, then hooks text and focus listeners onto the two station fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Window features must be requested before setContentView, which follows below.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
    	try {
            user_rotation  = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    	
    	// Devices older than Honeycomb get a separate layout; both layouts must hold the same view
    	// ids that headderUI looks up.
    	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
    	{
    		Log.v("Device version", ""+Build.VERSION.SDK_INT);
    		setContentView(R.layout.route_info_new_gb);
    	}
    	else
    		setContentView(R.layout.route_info_new);

    	// headderUI must run before openDatabase, since openDatabase ends in InitListViewData,
    	// which needs station_list; the listeners below need the fields headderUI assigns.
    	setTabs();
		headderUI();
		openDatabase();
		
		from_station.addTextChangedListener(new TextWatcher() {
			 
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
            	// Every change refilters with the whole current text, so typing "raj" lists each
            	// station name that contains "raj" in any case.
            	InitListViewData(s.toString());
            	
            	// The clear button shows only while the field holds text.
            	if(s.length() > 0){
                	ed_clr_one.setVisibility(View.VISIBLE);
                }
                else{
            	ed_clr_one.setVisibility(View.INVISIBLE);
                }
                
            }
        });
		
		// Losing focus resets the shared list to all stations, so the other field starts from the
		// full list.
		from_station.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InitListViewData("");
				}
				
			}
		});
		
		to_station.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InitListViewData("");
				}
				
			}
		});
		
		to_station.addTextChangedListener(new TextWatcher() {
			 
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
            	InitListViewData(s.toString());
            	
                if(s.length() > 0){
                	ed_clr_two.setVisibility(View.VISIBLE);
                }
                else{
                	ed_clr_two.setVisibility(View.INVISIBLE);
                }
            }
        });
		
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Writes back the auto-rotate value read in onCreate, so the system setting is restored
    	// whenever this screen leaves the foreground.
    	Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,user_rotation);
    
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Turns system-wide auto-rotate off while this screen is in the foreground; onPause
    	// reverses it.
    	Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0);
        
    }
   
    /**
     * Loads the name map and fills the list with every name; the map has to be set before
     * InitListViewData reads its size.
     */
    private void getStationMap(){

    	station_map=mDbHelper.getStationMap();
    	InitListViewData("");
    	

    }
    
    private void openDatabase() {
	    	
	    	// createDatabase has to run before open, and both before any query below.
	    	mDbHelper=new DataBaseAdaptor(this);
	    	mDbHelper.createDatabase();
	    	mDbHelper.open();
	    	
	    	getStationMap();
	    	// Locations are loaded once here; address searches only rewrite their distances.
	    	station_locations=mDbHelper.getStationLocations();
    }
    private void headderUI() {
    	
    	// Needs the launching intent to carry extras; a missing "tag" key yields 0, the
    	// finish-and-return back-key mode.
    	keytag=getIntent().getExtras().getInt("tag");

    	slider= (SlidingDrawer)findViewById(R.id.slidingDrawer);

    	from_station=(EditText)findViewById(R.id.slide_from_station);
		to_station=(EditText)findViewById(R.id.slide_to_station);
		station_list=(ListView)findViewById(R.id.list_new);
		// The list shows the layout's empty view whenever the filter matches nothing.
		station_list.setEmptyView(findViewById(android.R.id.empty));
		slide_show_route=(Button)findViewById(R.id.slide_show_route);
		slide_show_route.setOnClickListener(this);
		ed_clr_one=(Button)findViewById(R.id.clearable_button_clear_one);
		ed_clr_two=(Button)findViewById(R.id.clearable_button_clear_two);
		
		search_by_addr_start=(Button)findViewById(R.id.search_by_addr_start);
		search_by_addr_end=(Button)findViewById(R.id.search_by_addr_end);
		search_by_addr_start.setOnClickListener(this);
		search_by_addr_end.setOnClickListener(this);
		
		headder_home=(Button)findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);
		headder_menu=(Button)findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title=(TextView)findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.route_info_title);
		

		huck_icon=(ImageView)findViewById(R.id.huck_icon);
		huck_icon.setBackgroundResource(R.drawable.arrow_down);
		infotextview=(TextView)findViewById(R.id.infotextview);
		
		// The drawer's open and close listeners keep the handle's arrow and label in step with its
		// state.
		slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() 
		{

			@Override
			public void onDrawerClosed() 
			{
				huck_icon.setBackgroundResource(R.drawable.arrow_down);
				infotextview.setText(" Search ");
		
				slider.setClickable(false);

			}
		});
		
		slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() 
		{

			@Override
			public void onDrawerOpened() {

				huck_icon.setBackgroundResource(R.drawable.arrow_up);
				infotextview.setText(" Close ");
				// Opening the drawer puts the cursor in the start field, ready for typing.
				from_station.requestFocus();
			
				slider.setClickable(true);

			}
		});
		
		// Clearing sets empty text, which fires the field's watcher: the list returns to every
		// station and the clear button hides.
		ed_clr_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				from_station.setText("");
			}
		});
		ed_clr_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				to_station.setText("");
			}
		});
		
	}
    /**
     * Release resources.
     */
    @Override 
    protected void onDestroy() {
        // Clears the static route data and resets the other classes' shared flags, since statics
        // outlive this instance and a new screen in the same process would otherwise see the old
        // route.
        super.onDestroy();
        // Closes the database helper opened in openDatabase.
        mDbHelper.close();
        from_station=null;
        station_map=null; 
        to_station=null; 
        keytag=0;
        short_distance=0;
        path_data=null;
    	SELECTED_FROM_STATION=0;
    	SELECTED_TO_STATION=0;
    	SEARCH_CRITIRIA_CHANGED=false;
    	MetroMapView.refresh_metro_map=false;
    	MetroMapView.mImageView=null;
    	ImageViewTouch.change_destination=true;
    	MetroGoogleMap.refresh_google_map=false;
    	StationList.refresh_station_list=false;
    	route_path=null;
    	
    	System.gc();
    	
    	
    }
        
    /**
     * Adds the three tabs in a fixed order; onClick relies on index 0 being "RouteInfo" and index
     * 2 being "GoogleMap".
     */
    private void setTabs() 
    {
    	tabHost = getTabHost();
       	addTab("RouteInfo", R.drawable.tab_bg, StationList.class);
       	addTab("MetroMap", R.drawable.tab_bg, MetroMapView.class);
       	addTab("GoogleMap", R.drawable.tab_bg, MetroGoogleMap.class);
     
        // The listener is set after the tabs exist, and setCurrentTab(0) then selects the first
        // tab.
        tabHost.setOnTabChangedListener(this);
		tabHost.setCurrentTab(0);

    }
    /**
     * Builds the sorted list of station names that contain input_txt, ignoring case; empty text
     * lists every name.
     */
    private void InitListViewData(String input_txt) 
    {
        
    	ArrayList<String> station_array=new ArrayList<String>();
    	// Copies the key set into an array to walk it by index.
    	String[] keys = new String[station_map.size()];
    	station_map.keySet().toArray(keys);
		
    	if (input_txt.equalsIgnoreCase("")) 
    	{
			for (int i = 0; i < keys.length; i++) 
			{
				station_array.add(keys[i]);
			}
			Collections.sort(station_array);
		} 
    	else 
    	{
    		for (int i = 0; i < keys.length; i++) 
    		{
    			// Both sides are lowercased, so "CHOWK" matches a name containing "Chowk".
    			if(keys[i].toLowerCase().contains(input_txt.toLowerCase())){
    				station_array.add(keys[i]);
				}	
    		}
    		Collections.sort(station_array);
		}
		// A new adapter per call replaces whatever the list showed before.
		StationAdaptor stationadapter = new StationAdaptor(this, station_array);
		station_list.setAdapter(stationadapter);
	}
	   
    /**
     * The label serves as both the tab's tag and its visible title, so the tags matched elsewhere
     * are these strings.
     */
    private void addTab(String labelId, int drawableId,Class<?> c) {
    	Intent intent = new Intent(this, c);

    	TabHost.TabSpec spec = tabHost.newTabSpec(labelId);
    	 // Inflates the indicator with the tab widget as parent but not attached; addTab attaches
    	 // it.
    	 View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
    	    TextView title = (TextView) tabIndicator.findViewById(R.id.title);
    	    title.setText(labelId);
    	    ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
    	    icon.setImageResource(drawableId);
    	    spec.setIndicator(tabIndicator);
         spec.setContent(intent);
         tabHost.addTab(spec);
     } 

    /**
     * On the back key, returns to the dashboard according to keytag; the value given back is the
     * superclass's result for the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  {		
    	super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			switch (keytag) {
				// Tag 0 closes this screen and brings the dashboard forward, clearing activities
				// above it.
				case 0:
	     			finish();
	     			Intent in=new Intent(getApplicationContext(),DashBoard.class);
	     			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     			startActivity(in);
				    break;
				// Tag 1 brings the dashboard forward without calling finish here.
				case 1:
					Intent i=new Intent(getApplicationContext(),DashBoard.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    
    
    	@Override
	    public void onTabChanged (String tabId)
	    {
    		Log.v("tab changed",tabId.toString());
				// Sets the header title from the tag; any tag other than the first two, here
				// "GoogleMap", falls to the last branch.
				if (tabId.equalsIgnoreCase("RouteInfo")) 
				{
					headder_title.setText(R.string.route_info_title);
					     
				}
				else if (tabId.equalsIgnoreCase("MetroMap")) 
				{
					headder_title.setText(R.string.metro_map_title);
				
				}
				else
				{
					headder_title.setText(R.string.google_map_title);
				
				}
	    }
    
    	@Override
    	public void onClick(View clicked_view)
    	{
    		switch (clicked_view.getId()) 
    		{
    			case R.id.headder_home:
    				
    				Intent dash_intent=new Intent(this,DashBoard.class);
    				dash_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				startActivity(dash_intent);
    				break;
    						
    			case R.id.headder_menu:
    				
    				// The menu window is anchored to the menu button that was clicked.
    				MyMenu.ShowMyMenuWindow(this, clicked_view);
    				
    				break;
    			
    			case R.id.search_by_addr_start:
    				
    				// Records which field the address result should fill before the dialog opens.
    				SELECTED_END=1;
    				showAddressPopUp(clicked_view);
    				
    				break;
    				
    			case R.id.search_by_addr_end:
    				SELECTED_END=2;
    				showAddressPopUp(clicked_view);
    				
    				break;
    			
    			case R.id.slide_show_route:
    				// doValidations sets SELECTED_FROM_STATION and SELECTED_TO_STATION only when
    				// it returns true, so the queries below use the current pair.
    				if (doValidations()) 
    				{
    					ScreenLockUtil s = new ScreenLockUtil();
    					InputMethodManager imm = (InputMethodManager)getSystemService(
    						      Context.INPUT_METHOD_SERVICE);
    					// Hides the keyboard so the drawer can close over a visible tab.
    					imm.hideSoftInputFromWindow(from_station.getWindowToken(), 0);
    					// The orientation sensor stays locked until a route has been computed. In
    					// the two-choice dialog case it is released when the user picks an option or
    					// cancels the choice.
    					ScreenLockUtil.lockOrientationSensor(RouteTabActivityNew.this);
    					// Each station's value is compared with "1" to choose how the path is
    					// looked up below.
    					String airportvalue = mDbHelper.getAirportOrNot1(SELECTED_TO_STATION );
    					String airportvalue1= mDbHelper.getAirportOrNot1(SELECTED_FROM_STATION);	
    					// Both values "1": the path comes from getPath11 without asking the user.
    					if(airportvalue1.equalsIgnoreCase("1") && airportvalue.equalsIgnoreCase("1")){
    					
    						String pathdis=mDbHelper.getPath11(SELECTED_FROM_STATION,SELECTED_TO_STATION);
    						// An empty path means no route: it has no distance part to split.
    						if (pathdis.length() <= 1) {
    							Toast.makeText(RouteTabActivityNew.this, "we don't have route for these two stations", Toast.LENGTH_SHORT).show();
    							break;
    						}
    						
    						// Path strings look like "12-13-14:distance"; the distance is cut down
    						// by one offset, so 230 becomes 30, 150 becomes 50 and 80 stays 80;
    						// exactly 200 becomes 100 and exactly 100 stays.
    						short_distance=Double.parseDouble(pathdis.split(":")[1]);
    						if (short_distance > 200) {
								short_distance = short_distance-200;
	  
							} else if (short_distance > 100) {
								short_distance = short_distance-100;
							}
    						
    						// route_path and path_data hold the same ids in the same order;
    						// path_data holds the station records for them.
    						route_path=pathdis.split(":")[0].split("-");
    						
    						//TO GET BEAN COLLECTION OF ALL THE STATIONS IN PATH ARRAY
    						path_data=mDbHelper.getMetroStationInfo(pathdis.split(":")[0].split("-"));
    						
    						// Released once the route is stored, just before the fields are
    						// cleared.
    						ScreenLockUtil.unlockOrientationSensor();
    						//Reset edit text fields
    						from_station.setText("");
    						to_station.setText("");

    						//Closing Slider
    						slider.animateClose();
    						
    						// Refreshes only the tab in view: the metro map redraws through its
    						// static method, while the other two tabs are selected and their
    						// activity is asked to reload from the static route data.
    						if(getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap"))
    						{
    							MetroMapView.drawRoute();
    							
    						}
    						else if(getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo"))
    						{
    							getTabHost().setCurrentTab(0);
    							 ((StationList) getCurrentActivity()).getSelectedStationData();
    							
    						}
    						else
    						{
    							getTabHost().setCurrentTab(2);
    							((MetroGoogleMap) getCurrentActivity()).getPathcoordinates();
    							
    						}

    						
    					}else if(airportvalue.equalsIgnoreCase("1") || airportvalue1.equalsIgnoreCase("1")){
    						
    						// Exactly one value is "1": both lookups are run so their station
    						// sequences can be compared.
    						String pathdis=mDbHelper.getPath11(SELECTED_FROM_STATION,SELECTED_TO_STATION);
    						String path[]=pathdis.split(":")[0].split("-");
    						String pathdis1=mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
    						String path1[]=pathdis1.split(":")[0].split("-");
    						
    						
							// Arrays.toString gives equal strings only when both paths hold the
							// same ids in the same order, e.g. [12, 13, 14] against [12, 13, 14].
							if ((Arrays.toString(path)).equals(Arrays.toString(path1))) {
								// Same path from both lookups, so no choice is needed and
								// getPath11's result is used directly.
								String pathdis11=mDbHelper.getPath11(SELECTED_FROM_STATION,SELECTED_TO_STATION);
								if (pathdis11.length() <= 1) {
									Toast.makeText(RouteTabActivityNew.this, "we don't have route for these two stations", Toast.LENGTH_SHORT).show();
									break;
								}
		    					
		    					short_distance=Double.parseDouble(pathdis11.split(":")[1]);
		    					if (short_distance > 200) {
									short_distance = short_distance-200;
      
								} else if (short_distance > 100) {
									short_distance = short_distance-100;
								}
		    					
		    					route_path=pathdis11.split(":")[0].split("-");
		    					
		    					//TO GET BEAN COLLECTION OF ALL THE STATIONS IN PATH ARRAY
		    					path_data=mDbHelper.getMetroStationInfo(pathdis11.split(":")[0].split("-"));
		    					
		    					ScreenLockUtil.unlockOrientationSensor();
		    					//Reset edit text fields
		    					from_station.setText("");
		    					to_station.setText("");

		    					//Closing Slider
		    					slider.animateClose();
		    					
		    					if(getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap"))
		    					{
		    						MetroMapView.drawRoute();
		    						
		    					}
		    					else if(getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo"))
		    					{
		    						getTabHost().setCurrentTab(0);
		    						 ((StationList) getCurrentActivity()).getSelectedStationData();
		    						
		    					}
		    					else
		    					{
		    						getTabHost().setCurrentTab(2);
		    						 ((MetroGoogleMap) getCurrentActivity()).getPathcoordinates();
		    						
		    					}
		    					
		    				
							} else {  
							
							// show alertdialog at both options
							final Dialog dialog=new Dialog(this);
							// The dialog has no title bar; its custom layout supplies the two
							// choice views.
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.custom);
							TextView okview=(TextView) dialog.findViewById(R.id.okID);
							TextView noview=(TextView) dialog.findViewById(R.id.noID);
							// Back or a tap outside closes the choice without a route: the lock goes too.
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									ScreenLockUtil.unlockOrientationSensor();
								}
							});
							// Shown before the click listeners are attached; taps can only arrive
							// after this method returns, by which time both are set.
							dialog.show();
							
							okview.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// dismiss does not fire the cancel listener, so the unlock for
									// this choice is done further down.
									dialog.dismiss();
									
									// The ok choice takes the path from getPath11.
									String pathdis11=mDbHelper.getPath11(SELECTED_FROM_STATION,SELECTED_TO_STATION);
									if (pathdis11.length() <= 1) {
										Toast.makeText(RouteTabActivityNew.this, "we don't have route for these two stations", Toast.LENGTH_SHORT).show();
										return;
									}
					    					
					    					short_distance=Double.parseDouble(pathdis11.split(":")[1]);
					    					if (short_distance > 200) {
												short_distance = short_distance-200;
		  
											} else if (short_distance > 100) {
												short_distance = short_distance-100;
											}
					    					
					    					route_path=pathdis11.split(":")[0].split("-");
					    					
					    					//TO GET BEAN COLLECTION OF ALL THE STATIONS IN PATH ARRAY
					    					path_data=mDbHelper.getMetroStationInfo(pathdis11.split(":")[0].split("-"));
					    					
					    					ScreenLockUtil.unlockOrientationSensor();
					    					//Reset edit text fields
					    					from_station.setText("");
					    					to_station.setText("");

					    					//Closing Slider
					    					slider.animateClose();
					    					
					    					if(getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap"))
					    					{
					    						MetroMapView.drawRoute();
					    						
					    					}
					    					else if(getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo"))
					    					{
					    						getTabHost().setCurrentTab(0);
					    						 ((StationList) getCurrentActivity()).getSelectedStationData();
					    						
					    					}
					    					else
					    					{
					    						getTabHost().setCurrentTab(2);
					    						 ((MetroGoogleMap) getCurrentActivity()).getPathcoordinates();
					    						
					    					}
							}
								
							
							});
							
							noview.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// The no choice takes the path from getPath.
									String pathdis1=mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
									if (pathdis1.length() <= 1) {
										Toast.makeText(RouteTabActivityNew.this, "we don't have route for these two stations", Toast.LENGTH_SHORT).show();
										return;
									}
			    					
			    					short_distance=Double.parseDouble(pathdis1.split(":")[1]);
			    					if (short_distance > 200) {
										short_distance = short_distance-200;
  
									} else if (short_distance > 100) {
										short_distance = short_distance-100;
									}
			    					route_path=pathdis1.split(":")[0].split("-");
			    						
			    					//TO GET BEAN COLLECTION OF ALL THE STATIONS IN PATH ARRAY
			    					path_data=mDbHelper.getMetroStationInfo(pathdis1.split(":")[0].split("-"));
			    					
			    					ScreenLockUtil.unlockOrientationSensor();
			    					//Reset edit text fields
			    					from_station.setText("");
			    					to_station.setText("");

			    					//Closing Slider
			    					slider.animateClose();
			    					
			    					if(getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap"))
			    					{
			    						MetroMapView.drawRoute();
			    						
			    					}
			    					else if(getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo"))
			    					{
			    						getTabHost().setCurrentTab(0);
			    						 ((StationList) getCurrentActivity()).getSelectedStationData();
			    						
			    					}
			    					else
			    					{
			    						getTabHost().setCurrentTab(2);
			    						 ((MetroGoogleMap) getCurrentActivity()).getPathcoordinates();
			    						
			    					}
								}
							});
						}
    					} else{
    					
    						// Neither value is "1": the path comes from getPath alone.
    						String pathdis1=mDbHelper.getPath(SELECTED_FROM_STATION,SELECTED_TO_STATION);
    						Log.e("pathdis",""+ pathdis1);
    						if (pathdis1.length() <= 1) {
    							Toast.makeText(RouteTabActivityNew.this, "we don't have route for these two stations", Toast.LENGTH_SHORT).show();
    							break;
    						}
    						short_distance=Double.parseDouble(pathdis1.split(":")[1]);
    						Log.e("short_distance",""+ short_distance);
    						if (short_distance > 200) {
								short_distance = short_distance-200;
  
							} else if (short_distance > 100) {
								short_distance = short_distance-100;
							}
    						route_path=pathdis1.split(":")[0].split("-");
    						
    						//TO GET BEAN COLLECTION OF ALL THE STATIONS IN PATH ARRAY
    						path_data=mDbHelper.getMetroStationInfo(pathdis1.split(":")[0].split("-"));
    						
    						// Released before the fields are cleared and the drawer closes.
    						ScreenLockUtil.unlockOrientationSensor();
    						//Reset edit text fields
    						from_station.setText("");
    						to_station.setText("");

    						//Closing Slider
    						slider.animateClose();
    						
    						if(getTabHost().getCurrentTabTag().equalsIgnoreCase("MetroMap"))
    						{
    							MetroMapView.drawRoute();
    							
    						}
    						else if(getTabHost().getCurrentTabTag().equalsIgnoreCase("RouteInfo"))
    						{
    							getTabHost().setCurrentTab(0);
    							 ((StationList) getCurrentActivity()).getSelectedStationData();
    							
    						}
    						else
    						{
    							getTabHost().setCurrentTab(2);
    							((MetroGoogleMap) getCurrentActivity()).getPathcoordinates();
    							
    						}

    				}
    				
    				// Runs after any branch that did not stop early; when the choice dialog is
    				// shown, these run at once, before the user has picked.
    				SEARCH_CRITIRIA_CHANGED=true;
    				MetroMapView.refresh_metro_map=false;
    				MetroGoogleMap.refresh_google_map=false;
    				StationList.refresh_station_list=false;
    				// Also clears ImageViewTouch's destination flag, which onDestroy sets back to
    				// true.
    				ImageViewTouch.change_destination=false;
    				
    			
    			}
    				
    	}
    	}

	/**
	 * Opens the address dialog; the dialog and its list are kept in fields so
	 * getStationsByDistance and dismissDialog can reach them after the background search.
	 */
	private void showAddressPopUp(View clicked_view) {
		alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.search_by_address_layout);
		list_view=(ListView) alertDialog.findViewById(R.id.stations_listview);
		final EditText search_box_one=(EditText)alertDialog.findViewById(R.id.search_address_editText_one);
		final EditText search_box_two=(EditText)alertDialog.findViewById(R.id.search_address_editText_two);
		Button search_button=(Button)alertDialog.findViewById(R.id.address_go_btn);
		
		search_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The network check comes first; with no connection only the alert shows.
				if (IConstants.isOnline(RouteTabActivityNew.this)) {
					// Only the first box must hold text; the second may be empty.
					if (search_box_one.getText().length() > 0) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

						imm.hideSoftInputFromWindow(search_box_one.getWindowToken(), 0);
						
						// Sends "first,second,delhi", e.g. "Connaught Place,,delhi" when the
						// second box is empty.
						new GetLocation().execute(search_box_one.getText().toString()+","+search_box_two.getText().toString()+",delhi");
					}
					else{
						Toast.makeText(getApplicationContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
					}
				} else {
					Utility.showAlert(RouteTabActivityNew.this, getResources().getString(R.string.no_network));
				}
			}
		});
		
		alertDialog.show();
		
		
	}
	
	/**
	 * Lists stations nearer than distance_in_km to the last geocoded point, nearest first, in the
	 * address dialog's list.
	 */
	private void getStationsByDistance(double distance_in_km)
	  {
		 
		 // Distances are gathered in the same order as the ids, so the i-th distance belongs to
		 // the i-th id.
		 result_station_distance_list=new ArrayList<Double>();
		  String selected_stations_ids="";
		  double temp_distance;
		  for (int i = 0; i < station_locations.size(); i++) 
		  {
			  temp_distance=station_locations.get(i).getDistance();
			  // Strictly less: a station at exactly the limit is left out.
			  if (temp_distance < distance_in_km) 
			  {
				  selected_stations_ids=selected_stations_ids+station_locations.get(i).getStation_id()+",";
				  result_station_distance_list.add(station_locations.get(i).getDistance());
			  }
		  }
		  // Each match adds an id and a comma, at least two characters, so a length above 1 means
		  // at least one station matched; split drops the trailing empty piece, so "4,9," yields
		  // two ids.
		  if (selected_stations_ids.length() > 1) 
		  {
			  // The distance pairing below needs one record per id, returned in id order.
			  metro_data=mDbHelper.getMetroStationInfo(selected_stations_ids.split(","));
			  if(metro_data.size()> 0)
			  {
				  for (int i = 0; i < metro_data.size(); i++)
				  {
					 metro_data.get(i).setTemp_distence(result_station_distance_list.get(i));
				  }
				   
				  /*==Sorting the stations by distance==*/
					Collections.sort(metro_data, new Comparator<MetroStation>(){
			             
			             // Ascending by distance; equal distances compare as 0, so the sort keeps
			             // their relative order.
			             public int compare(MetroStation o1, MetroStation o2) {
			                 return o1.getTemp_distence()>o2.getTemp_distence()? +1 : o1.getTemp_distence()<o2.getTemp_distence()? -1 : 0;
			             } 
			    });
				  
				  Adapter = new SearchAddressAdapterNew(this,metro_data);
				
				  list_view.setAdapter(Adapter);
			  }
		  }
		  else
		  {
			  // the stations of an earlier search no longer match
			  list_view.setAdapter(null);
			  // Reached when no station lies within the limit.
			  Utility.showAlert(this, "No matches were found" );
		  } 
	  }
	/**
	 * Closes the address dialog and writes the description into the field chosen by SELECTED_END;
	 * any other value only closes it.
	 */
	public void dismissDialog(String description)
	{
		alertDialog.dismiss();
		
		// Setting the text fires that field's watcher, so the suggestion list refilters on the new
		// text.
		if (SELECTED_END==1) {
			from_station.setText(description);
		}
		else if(SELECTED_END==2)
		{
			to_station.setText(description);
		}
		
	}
	/*-----------------------------GEO POINT FETCH BASED ON RECIEVED ADDRESS.-----------------*/
	private class GetLocation extends AsyncTask<String, Void, String>
	{
		ProgressDialog pd;
		@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A new task is made for each search, so this builds the progress dialog every
				// time.
				if(pd==null){
					pd=new ProgressDialog(RouteTabActivityNew.this);
					pd.setMessage("Loading...");
					pd.setCancelable(false);
				}
				pd.show();
			}
			@Override
			protected String doInBackground(String... params) {
				Log.v("Search String", ""+params[0]);
				// Turns newlines into spaces, then percent-encodes the whole text (UTF-8) as the
				// query value, so '#', '&', '%' and the like stay part of it.
				JSONObject loc_object=getLocationInfo(Uri.encode(params[0].replace("\n", " ")));
					// An empty point string means the reply held no usable coordinates.
					String point=getGeoPoint(loc_object);
					if(!point.equals(""))
					{
						// Only the coordinates matter here; the provider name just fills the
						// Location constructor.
						Location loc1=new Location(LocationManager.NETWORK_PROVIDER);
						loc1.setLatitude(Double.parseDouble(point.split(",")[0]));
						loc1.setLongitude(Double.parseDouble(point.split(",")[1]));
						getDistancesFromCurrentLocation(loc1);
						// onPostExecute compares against this exact spelling, ignoring case.
						return "sucess";
					}
					else
					{
						return "No Results Found.Please Try again";
					}
				
			
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(pd.isShowing())pd.cancel();
				// Any other result string is the error text, shown as a toast.
				if(result.equalsIgnoreCase("sucess"))
				{
					// Lists stations within 25 km of the geocoded point.
					getStationsByDistance(25);
				}
				else
				{
					Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
				}
				
			
			}
	
	}

	/**
	 * Sets each station's distance to loc1 in kilometres, rounded to one decimal place.
	 */
	private void getDistancesFromCurrentLocation(Location loc1) {
		// Both formatters use the default locale, so the text produced here parses back even where
		// the decimal separator is a comma.
		DecimalFormat format = new DecimalFormat("#.#");
		NumberFormat nf=NumberFormat.getInstance();
		for (int i = 0; i < station_locations.size(); i++) 
			{
			
			try
			{
				// Example: 12345.6 m rounds to 12346, divides to 12.346 km, formats to "12.3" and
				// parses to 12.3.
				station_locations.get(i).setDistance(nf.parse(format.format((float)Math.round(loc1.distanceTo(station_locations.get(i).getLocation()))/1000.0)).doubleValue());
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Finds the start text among the station names ignoring case and stores the exact key for the
	 * id lookup.
	 */
	private boolean containsKey1(String from_txt)
	{
		
		String [] keys = new String[station_map.keySet().size()];
		keys = station_map.keySet().toArray(keys);

		for (int i = 0; i < keys.length; i++) 
		{
			if(keys[i].equalsIgnoreCase(from_txt))
			{
				selected_from=keys[i];
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Same match as containsKey1, but stores into selected_to for the end station.
	 */
	private boolean containsKey2(String to_txt)
	{
		String [] keys = new String[station_map.keySet().size()];
		keys = station_map.keySet().toArray(keys);

		for (int i = 0; i < keys.length; i++) 
		{
			if(keys[i].equalsIgnoreCase(to_txt))
			{
				selected_to=keys[i];
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Checks start text, end text, start name, end name and sameness in that order, showing the
	 * first failure's message; only full success sets both station ids and returns true.
	 */
	private boolean doValidations()
	{
		if (from_station.getText().length()>0) 
		{
			if (to_station.getText().length()>0) 
			{
				if (containsKey1(from_station.getText().toString())) 
				{
					if (containsKey2(to_station.getText().toString())) 
					{
		
						// The texts are compared ignoring case, so "Rajiv Chowk" and "rajiv chowk"
						// count as the same station.
						if(!from_station.getText().toString().equalsIgnoreCase(to_station.getText().toString()))
						{
							SELECTED_FROM_STATION=station_map.get(selected_from);
							SELECTED_TO_STATION=station_map.get(selected_to);
							return true;
						}
						else
						{
							
							Utility.ShowMessageBox(this, "Start and End Stations cannot be the same");
							
						}
						
					} 
					else
					{
						Utility.ShowMessageBox(this,"'"+ to_station.getText().toString()+"' is not a valid station");
					}
					
					
				} 
				else 
				{
					Utility.ShowMessageBox(this,"'"+ from_station.getText().toString()+"' is not a valid station");
				}
			}
			else
			{
				Utility.ShowMessageBox(this, "Please Select End Station");
			}
	
				
		}
		else
		{
			
			Utility.ShowMessageBox(this, "Please Select Start Station");
		}
		
		return false;
	}
	
	/*==Make a http req from client to server with Address String==*/
	private JSONObject getLocationInfo(String location_query) 
	{
		// The encoded address becomes the address query value, with sensor=false appended.
		HttpGet httpGet = new HttpGet(IConstants.GEOCODER_ADDRESS + "/maps/api/geocode/json?address="+location_query +"&ka&sensor=false");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();
 
		try
		{
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			// Reads one byte at a time and maps each byte to one char, so a reply byte is never
			// merged with the next.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} 
		catch (ClientProtocolException e) {}
		catch (IOException e) {}
		// Releases the connection and the response stream, read or not.
		client.getConnectionManager().shutdown();
 
		// With no reply, or text that fails to parse, the empty object is returned and getGeoPoint
		// then finds no results.
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject = new JSONObject(stringBuilder.toString());
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
 
		return jsonObject;
	}

	/*==parse the json result and fetch geo point==*/
	private String getGeoPoint(JSONObject jsonObject) 
	{
	
		// Starts at zero, so a missing or malformed result leaves zero behind.
		Double lon = new Double(0);
		Double lat = new Double(0);
 
		try 
		{
 
			// Takes the first entry of "results" and reads geometry.location, e.g. {"lat": 28.63,
			// "lng": 77.21}.
			lon = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
				.getJSONObject("geometry").getJSONObject("location")
				.getDouble("lng");
 
			lat = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
				.getJSONObject("geometry").getJSONObject("location")
				.getDouble("lat");
 
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
 
		// A zero on either axis counts as no result; otherwise returns "lat,lon", e.g.
		// "28.63,77.21", which doInBackground splits on the comma.
		if(lat==0 || lon==0) return "";
		else
		return (lat + "," + lon);
	}
}
