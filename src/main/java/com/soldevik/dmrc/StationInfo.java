/*
 * Shows the details of one metro station, chosen by the "station_id" extra. It reads the station,
 * the start and end ids of its line and its availability flags from DataBaseAdaptor, then fills
 * the header, name, line and elevation views and lists the station's topics through HomeAdapter.
 * loadActivity opens the screen for a topic position. When the "from" extra is not empty, the list
 * is shortened, a location provider is chosen and subscribed, and the navigate button opens a map
 * route from the latest fix to the station. Fixes reach current_locaton through onLocationChanged,
 * and the button handler reads that field. The adaptor opened in initilizeUI is closed in
 * onDestroy, so every query must run between the two.
 */
package com.soldevik.dmrc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.HomeAdapter;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;
import com.soldevik.dmrc.utility.Utility;

import java.util.HashMap;

/**
 * Serves as the click listener for the two header buttons. It is also the LocationListener for the
 * provider chosen in getBestProvider and for the network updates the navigate button asks for.
 */
public class StationInfo extends Activity implements View.OnClickListener, LocationListener {
    private DisplayMetrics metrics;
    private ListView listview;
    private HomeAdapter mAdapter = null;
    private int[] res_id;
    Button headder_home, headder_menu;
    TextView headder_title, junction_indicator, station_name, line_statrt, line_end, isElivated;
    /**
     * avail holds the station's per-topic availability values from the database; it goes to
     * HomeAdapter, and loadActivity reads index 5.
     */
    int Station_Id, avail[];
    RelativeLayout info;
    DataBaseAdaptor mDbAdaptor;
    /**
     * line_stations maps a line id, as a string, to "startId,endId". line_stationsh is filled only
     * by initilizeLineInfoHindi. other_parking is replaced only by initilizeOtherParking.
     */
    HashMap<String, String> line_stations, other_parking, line_stationsh;
    MetroStation metro_station;
    WebView tv_support;
    Button nav_btn;
    PopupWindow pw;
    /**
     * Bundle.getString returns null for a missing key, so from may be null as well as empty; the
     * checks below treat both as "not navigating".
     */
    String from = "";
    /**
     * Latest known fix, written by onLocationChanged and by the button's last-known lookup. While
     * it is null the navigate button does nothing.
     */
    private Location current_locaton;
    private LocationManager mLocationManager = null;
    /**
     * Set by getBestProvider only when it picks the network or GPS provider; onResume subscribes
     * only when this is non-null.
     */
    private String mProvider = null;
    /**
     * Passed as minDistance, and MIN_TIME_BW_UPDATES as minTime, in every requestLocationUpdates
     * call in this class.
     */
    private long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 Meters
    private long MIN_TIME_BW_UPDATES = 1000; // milisecond

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView; Android throws if content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dmrc_main);
        initilizeUI();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // onResume asks for the updates again; the navigate button asked through the
        // application's location manager.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            ((LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        }
    }


    private void initilizeUI() {
        Bundle b = getIntent().getExtras();
        // getInt gives 0 when the key is absent, so the lookups below then use station id 0.
        Station_Id = b.getInt("station_id");
        try {
            from = b.getString("from");
        } catch (Exception e) {
            from = "";
        }


        Log.e("station id", "" + Station_Id);
        nav_btn = (Button) findViewById(R.id.nav_btn);
        info = (RelativeLayout) this.findViewById(R.id.line_info_relativeLayout);
        junction_indicator = (TextView) this.findViewById(R.id.juncton_indicator);
        other_parking = new HashMap<String, String>();
        mDbAdaptor = new DataBaseAdaptor(getApplicationContext());
        // createDatabase runs before open. The connection then stays open, because the list setup,
        // updateLineInfo and loadActivity all query it later.
        mDbAdaptor.createDatabase();
        mDbAdaptor.open();
        // get station info from database for the selected station
        metro_station = mDbAdaptor.getMetroStationInfo(new String[]{"" + Station_Id}).get(0);
        line_stations = new HashMap<String, String>();
        line_stationsh = new HashMap<String, String>();
        // The start/end ids are read here, before updateLineInfo at the end of this method names
        // them in the chosen language.
        initilizeLineInfo();
        headder_home = (Button) findViewById(R.id.headder_home);
        headder_home.setBackgroundResource(R.drawable.arrow_left);
        headder_home.setText("Back"); // the layout's word is OtherInfo's Home
        headder_home.setOnClickListener(this);
        headder_menu = (Button) findViewById(R.id.headder_menu);
        headder_menu.setOnClickListener(this);
        headder_title = (TextView) findViewById(R.id.headder_title);
        headder_title.setTypeface(IConstants.hindi_tf);
        headder_title.setText(R.string.station_info_title);
        station_name = (TextView) this.findViewById(R.id.stationName);
        station_name.setTypeface(IConstants.hindi_tf);
        line_statrt = (TextView) this.findViewById(R.id.onLineStart);
        line_statrt.setTypeface(IConstants.hindi_tf);
        line_end = (TextView) this.findViewById(R.id.onLineEnd);
        line_end.setTypeface(IConstants.hindi_tf);
        isElivated = (TextView) this.findViewById(R.id.isUnderGround);
        isElivated.setTypeface(IConstants.hindi_tf);
        // A language value of 1 shows getStation_name; any other value shows getHindhi_name.
        // updateLineInfo uses the same rule for the line ends.
        if (IConstants.SELECTED_LANGUAGE == 1) {
            station_name.setText(metro_station.getStation_name());
        } else {
            station_name.setText(metro_station.getHindhi_name());
        }

        metrics = new DisplayMetrics();

        // Fills metrics with the default display's size and density for HomeAdapter.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        listview = (ListView) this.findViewById(R.id.listview);

        // A fading edge length of 0 stops the list from fading its top and bottom rows while
        // scrolling.
        listview.setFadingEdgeLength(0);

        String[] listitems = getResources().getStringArray(R.array.station_info_items);
        res_id = new int[]{R.drawable.si1, R.drawable.si2,
                R.drawable.si8, R.drawable.si3, R.drawable.si4, R.drawable.si5, R.drawable.si6, R.drawable.si7};
        avail = mDbAdaptor.getStationAvaliabilities(Station_Id);
        mAdapter = new HomeAdapter(StationInfo.this, listitems, avail, res_id, metrics);

        listview.setAdapter(mAdapter);
        tv_support = (WebView) findViewById(R.id.tv_support);
        // Navigation mode. The list is set to 420 dp, converted to pixels with rounding. At
        // density 2.0 that is 420*2+0.5 = 840.5, cast to 840 px; at 1.5 it is 630.5, cast to 630
        // px. The support WebView is hidden to make room for the navigate button.
        if (from != null && !from.equals("")) {
            final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
            int pixels = (int) (420 * scale + 0.5f);
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = pixels;
            listview.setLayoutParams(params);
            // Picks a provider and subscribes at once; onResume asks again for the same provider.
            getBestProvider();
            nav_btn.setVisibility(View.VISIBLE);
            tv_support.setVisibility(View.GONE);
        }
        // On each press, asks for network updates, takes the network provider's last known
        // location if there is one, and then opens the route. If no fix has ever arrived, the
        // press does nothing; a later press can succeed once onLocationChanged has stored a fix.
        nav_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This local manager shadows the field of the same name. onPause removes the
                    // listener from both the field and the application's manager.
                    LocationManager mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

                    // Returns only when both fine and coarse permission are denied; either one
                    // alone is enough to go on. Any exception below is swallowed, and the code
                    // falls through to any fix stored earlier.
                    if (ActivityCompat.checkSelfPermission(StationInfo.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(StationInfo.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // get location from Network Provider
                    mLocationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, StationInfo.this);
                    Log.d("Network", "Network");
                    if (mLocationManager != null) {
                        Location location = mLocationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            current_locaton = location;

                        }
                    }

                } catch (Exception e) {


                }

                // saddr is the device fix as latitude,longitude: a fix at 28.6, 77.2 gives
                // saddr=28.6,77.2. daddr joins the station's two stored coordinates in the getter
                // order written here. ACTION_VIEW lets the system choose an app that can open the
                // URL.
                if (current_locaton != null) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(
                                    "http://maps.google.com/maps?saddr="+current_locaton.getLatitude()+","+current_locaton.getLongitude()+"&daddr="+metro_station.getLongitude()+","+metro_station.getLatitude()
                            )
                    );
                    startActivity(intent);
                }
            }
        });

        // Must run after every view it touches (info, junction_indicator, line_statrt, line_end,
        // isElivated) has been found above.
        updateLineInfo(line_stations);
    }

    @Override
    protected void onResume() {
        // Subscribes before super.onResume, and only in navigation mode. Asking again with the
        // same listener updates the existing request for that provider rather than adding a second
        // one.
        if (from != null && !from.equals("")) {
            // Let's get location update only if we are navigating from this activity.
            if(mProvider != null) {
                // without location permission no updates are requested
                if (ActivityCompat.checkSelfPermission(StationInfo.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(StationInfo.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mLocationManager.requestLocationUpdates(mProvider, MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                }
            }
        }
        super.onResume();
    }

    /**
     * Replaces other_parking from the database. On failure the error is printed, and the empty map
     * made in initilizeUI remains.
     */
    private void initilizeOtherParking() {

        try {
            other_parking = mDbAdaptor.getOtherParkingInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The map holds the start and end ids of each line. There are three cases. Junctionline == 1
     * names the bifurcated line. getisJunction == 1 lists two or three connected lines. Otherwise
     * the start and end of the line are shown. Any lookup, parse or index failure is printed and
     * leaves the views as laid out.
     */
    private void updateLineInfo(HashMap<String, String> line_stations) {
        try {
            if (metro_station.getJunctionline() == 1) {
                String str = mDbAdaptor.getLineName(metro_station.getLine());
                info.setVisibility(View.GONE);
                junction_indicator.setText("Bifurcation Point of " + str);
            } else if (metro_station.getisJunction() == 1) {
                HashMap<String, String> linelineName = new HashMap<String, String>();
                linelineName = mDbAdaptor.getlineIdName();
                info.setVisibility(View.GONE);
                String connected_lines = metro_station.getConnected_lines();
                // "4,7" gives two ids and a two-line message. "4,7,9" or a longer list names the
                // first three. A list with fewer than two entries throws an index exception, which
                // is caught below. An id missing from linelineName shows as "null" in the text.
                String[] connecting_line = connected_lines.split(",");
                Log.e("connected_lines", "" + connecting_line.length);
                if (connecting_line.length > 2) {
                    junction_indicator.setText("Junction Point of " + linelineName.get(connecting_line[0]) + " and " + linelineName.get(connecting_line[1]) + " and " + linelineName.get(connecting_line[2]));
                } else {
                    junction_indicator.setText("Junction Point of " + linelineName.get(connecting_line[0]) + " and " + linelineName.get(connecting_line[1]));
                }

            } else {
                // The map value for the line must be "startId,endId". For example, "12,40" shows
                // station 12 as start and station 40 as end, named in the chosen language.
                String[] ends = line_stations.get("" + metro_station.getLine()).split(",");
                MetroStation start = mDbAdaptor.getMetroStationInfo(new String[]{ends[0]}).get(0);
                MetroStation end = mDbAdaptor.getMetroStationInfo(new String[]{ends[1]}).get(0);
                line_statrt.setText(IConstants.SELECTED_LANGUAGE == 1 ? start.getStation_name() : start.getHindhi_name());
                line_end.setText(IConstants.SELECTED_LANGUAGE == 1 ? end.getStation_name() : end.getHindhi_name());
                junction_indicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView stLine = (ImageView) this.findViewById(R.id.imagestation);
        int drawables[] = new int[]{R.drawable.track_red, R.drawable.track_yellow, R.drawable.track_blue, R.drawable.track_orange,
                R.drawable.track_green, R.drawable.track_violet, R.drawable.track_lightblue};
        // A junction gets the junction icon. Any other station tints the image with its line's
        // colour code. Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise; that error is printed and the image is left
        // untinted. SRC_ATOP keeps the image's shape and paints the colour over its pixels.
        try {
            if (metro_station.getisJunction() == 1) {
                stLine.setImageResource(R.drawable.ic_junction);
            } else {
                stLine.setColorFilter(Color.parseColor(mDbAdaptor.getColorCode(metro_station.getLine())), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A value of 1 means underground and 0 means elevated; any other value, for example 2, is
        // shown as at grade.
        if (metro_station.getIs_undergrond() == 1) {
            isElivated.setText("Underground");
        } else if (metro_station.getIs_undergrond() == 0) {
            isElivated.setText("Elevated");
        } else {
            isElivated.setText("At Grade");
        }
    }

    /**
     * If the query fails, line_stations keeps the empty map made in initilizeUI. updateLineInfo's
     * lookup then returns null, and the split throws; that exception is caught and printed there.
     */
    private void initilizeLineInfo() {
        try {
            line_stations = mDbAdaptor.getStartEndStations();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the adaptor opened in initilizeUI; no query should run after this point.
        mDbAdaptor.close();
        super.onDestroy();
    }

    /**
     * Fills line_stationsh with fixed text values under the string keys "1" to "6", "31" and "32".
     * Each value contains a comma, in the same form that updateLineInfo splits for line_stations.
     */
    private void initilizeLineInfoHindi() {
        line_stationsh.put("1",
                "\u00e0\u00a4\u00b0\u00e0\u00a4\u00bf\u00e0\u00a4\u00a0\u00e0\u00a4\u00be\u00e0\u00a4\u00b2\u00e0\u00a4\u00be,\u00e0\u00a4\u00a6\u00e0\u00a4\u00bf\u00e0\u00a4\u00b2\u00e0\u00a4\u00b6\u00e0\u00a4\u00be\u00e0\u00a4\u00a6 \u00e0\u00a4\u2014\u00e0\u00a4\u00be\u00e0\u00a4\u00b0\u00e0\u00a5\ufffd\u00e0\u00a4\u00a1\u00e0\u00a4\u00a8");
        line_stationsh.put("2",
                "\u00e0\u00a4\u0153\u00e0\u00a4\u00b9\u00e0\u00a4\u00be\u00e0\u00a4\u201a\u00e0\u00a4\u2014\u00e0\u00a5\u20ac\u00e0\u00a4\u00b0\u00e0\u00a4\u00aa\u00e0\u00a5\ufffd\u00e0\u00a4\u00b0\u00e0\u00a5\u20ac,\u00e0\u00a4\u00b9\u00e0\u00a5\ufffd\u00e0\u00a4\u00a1\u00e0\u00a4\u00be \u00e0\u00a4\u00b8\u00e0\u00a4\u00bf\u00e0\u00a4\u0178\u00e0\u00a5\u20ac \u00e0\u00a4\u00b8\u00e0\u00a5\u2021\u00e0\u00a4\u201a\u00e0\u00a4\u0178\u00e0\u00a4\u00b0");
        line_stationsh.put("3",
                "\u00e0\u00a4\u00a6\u00e0\u00a5\ufffd\u00e0\u00a4\u00b5\u00e0\u00a4\u00be\u00e0\u00a4\u00b0\u00e0\u00a4\u2022\u00e0\u00a4\u00be \u00e0\u00a4\u00b8\u00e0\u00a5\u2021\u00e0\u00a4\u2022\u00e0\u00a5\ufffd\u00e0\u00a4\u0178\u00e0\u00a4\u00b0 \u00e0\u00a5\u00a8\u00e0\u00a5\u00a7,\u00e0\u00a4\u00af\u00e0\u00a4\u00ae\u00e0\u00a5\ufffd\u00e0\u00a4\u00a8\u00e0\u00a4\u00be \u00e0\u00a4\u00ac\u00e0\u00a5\u02c6\u00e0\u00a4\u201a\u00e0\u00a4\u2022");
        line_stationsh.put("31",
                "\u00e0\u00a4\u00a6\u00e0\u00a5\ufffd\u00e0\u00a4\u00b5\u00e0\u00a4\u00be\u00e0\u00a4\u00b0\u00e0\u00a4\u2022\u00e0\u00a4\u00be \u00e0\u00a4\u00b8\u00e0\u00a5\u2021\u00e0\u00a4\u2022\u00e0\u00a5\ufffd\u00e0\u00a4\u0178\u00e0\u00a4\u00b0 \u00e0\u00a5\u00a8\u00e0\u00a5\u00a7,\u00e0\u00a4\u00a8\u00e0\u00a5\u2039\u00e0\u00a4\ufffd\u00e0\u00a4\u00a1\u00e0\u00a4\u00be \u00e0\u00a4\u00b8\u00e0\u00a4\u00bf\u00e0\u00a4\u0178\u00e0\u00a5\u20ac \u00e0\u00a4\u00b8\u00e0\u00a5\u2021\u00e0\u00a4\u201a\u00e0\u00a4\u0178\u00e0\u00a4\u00b0");
        line_stationsh.put("32",
                "\u00e0\u00a4\u00a6\u00e0\u00a5\ufffd\u00e0\u00a4\u00b5\u00e0\u00a4\u00be\u00e0\u00a4\u00b0\u00e0\u00a4\u2022\u00e0\u00a4\u00be \u00e0\u00a4\u00b8\u00e0\u00a5\u2021\u00e0\u00a4\u2022\u00e0\u00a5\ufffd\u00e0\u00a4\u0178\u00e0\u00a4\u00b0 \u00e0\u00a5\u00a8\u00e0\u00a5\u00a7,\u00e0\u00a4\u00b5\u00e0\u00a5\u02c6\u00e0\u00a4\u00b6\u00e0\u00a4\u00be\u00e0\u00a4\u00b2\u00e0\u00a5\u20ac");
        line_stationsh.put("4",
                "\u00e0\u00a4\u00a8\u00e0\u00a4\u02c6 \u00e0\u00a4\u00a6\u00e0\u00a4\u00bf\u00e0\u00a4\u00b2\u00e0\u00a5\ufffd\u00e0\u00a4\u00b2\u00e0\u00a5\u20ac,\u00e0\u00a4\u00a6\u00e0\u00a5\ufffd\u00e0\u00a4\u00b5\u00e0\u00a4\u00be\u00e0\u00a4\u00b0\u00e0\u00a4\u2022\u00e0\u00a4\u00be \u00e0\u00a4\u00b8\u00e0\u00a5\u2021\u00e0\u00a4\u2022\u00e0\u00a5\ufffd\u00e0\u00a4\u0178\u00e0\u00a4\u00b0 \u00e0\u00a5\u00a8\u00e0\u00a5\u00a7");
        line_stationsh.put("5",
                "\u00e0\u00a4\u00ae\u00e0\u00a5\ufffd\u00e0\u00a4\u201a\u00e0\u00a4\u00a1\u00e0\u00a4\u2022\u00e0\u00a4\u00be,\u00e0\u00a4\u2022\u00e0\u00a5\u20ac\u00e0\u00a4\u00b0\u00e0\u00a5\ufffd\u00e0\u00a4\u00a4\u00e0\u00a4\u00bf \u00e0\u00a4\u00a8\u00e0\u00a4\u2014\u00e0\u00a4\u00b0");
        line_stationsh.put("6",
                "\u00e0\u00a4\u2022\u00e0\u00a5\u2021\u00e0\u00a4\u00a8\u00e0\u00a5\ufffd\u00e0\u00a4\u00a6\u00e0\u00a5\ufffd\u00e0\u00a4\u00b0\u00e0\u00a5\u20ac\u00e0\u00a4\u00af \u00e0\u00a4\u00b8\u00e0\u00a4\u0161\u00e0\u00a4\u00bf\u00e0\u00a4\u00b5\u00e0\u00a4\u00be\u00e0\u00a4\u00b2\u00e0\u00a4\u00af,\u00e0\u00a4\u00ac\u00e0\u00a4\u00a6\u00e0\u00a4\u00b0\u00e0\u00a4\u00aa\u00e0\u00a5\ufffd\u00e0\u00a4\u00b0");
    }

    /**
     * Maps a topic position to its screen; any position outside 0 to 6 does nothing. Most cases
     * pass "station_id". Case 4 instead passes "stationid", the name shown on screen (so in the
     * chosen language) and the fixed name "TourGuide".
     */
    public void loadActivity(int position) {

        switch (position) {
            case 0:
                Intent trainTticket = new Intent(StationInfo.this, TrainTimings.class);
                trainTticket.putExtra("station_id", Station_Id);
                startActivity(trainTticket);
                break;
            case 1:
                Intent build_in = new Intent(StationInfo.this, PlotForms.class);
                build_in.putExtra("station_id", Station_Id);
                startActivity(build_in);
                break;
            case 2:
                Intent gate_dire = new Intent(StationInfo.this, GatesAndDirections.class);
                gate_dire.putExtra("station_id", Station_Id);
                startActivity(gate_dire);
                break;
            case 3:
                Intent station_contcts = new Intent(StationInfo.this, Stationcontacts.class);
                station_contcts.putExtra("station_id", Station_Id);
                startActivity(station_contcts);
                break;
            case 4:
                Intent tour = new Intent(StationInfo.this,
                        PlacesActivity.class);
                tour.putExtra("stationid", metro_station.getStation_id());
                tour.putExtra("station_name", station_name.getText().toString());
                tour.putExtra("name", "TourGuide");
                startActivity(tour);
                break;
            case 5:
                // When avail[5] is 2, nearest-parking text from the database is shown in an alert
                // instead of a new screen. Any other value opens ParkingInfo with no station
                // extra.
                if (avail[5] == 2) {
                    Utility.showAlertWithTitle(this, "Parking Available Other than Delhi Metro Rail Corporation is:\n" + mDbAdaptor.getNearestParking(Station_Id), "Nearest Parking");
                } else {
                    Intent parking_info = new Intent(StationInfo.this, ParkingInfo.class);
                    startActivity(parking_info);
                }
                break;
            case 6:
                // The station's is_feeder flag chooses between the feeder screen and the bus
                // services screen; both receive the same station id.
                if (mDbAdaptor.getisFeeder(Station_Id, "is_feeder") == true) {
                    Intent metro_feeder = new Intent(StationInfo.this, MetroFeeder.class);
                    metro_feeder.putExtra("station_id", Station_Id);
                    startActivity(metro_feeder);
                } else {
                    Intent dtc_bus = new Intent(StationInfo.this, DTCBusServices.class);
                    dtc_bus.putExtra("station_id", Station_Id);
                    startActivity(dtc_bus);
                }
                break;
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        current_locaton = location;


    }

    /**
     * Online with the network provider enabled, it uses the network provider. Online with that
     * provider disabled, it shows the network settings dialog, even if GPS is on. Offline with GPS
     * enabled, it uses GPS; offline with GPS off, it shows the other dialog. Without location
     * permission, mProvider is still set but nothing is subscribed, so onResume checks permission
     * again.
     */
    private void getBestProvider() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (IConstants.isOnline(getApplicationContext())) {
            if (isNetworkEnabled) {
                Log.d("Provider", "Network");
                if (mLocationManager != null) {
                    Log.d("mLocationManager", "intilized");
                    mProvider = LocationManager.NETWORK_PROVIDER;
                    if (ActivityCompat.checkSelfPermission(StationInfo.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(StationInfo.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mLocationManager.requestLocationUpdates(mProvider
                            , MIN_TIME_BW_UPDATES
                            , MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                }
            } else {
                showSettingsAlertForNetWork();
            }
        } else if (isGPSEnabled == true) {
            mProvider = LocationManager.GPS_PROVIDER;
            if (ActivityCompat.checkSelfPermission(StationInfo.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(StationInfo.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationManager.requestLocationUpdates(mProvider
                    , MIN_TIME_BW_UPDATES
                    , MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
        } else {
            showSettingsAlert();
        }
    }

    /**
     * Function to show settings alert dialog
     */
    public void showSettingsAlertForNetWork() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(StationInfo.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS Settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS not enabled. Do you want to enable?");

        // Not cancelable, so the back key does not dismiss the dialog; only the two buttons close
        // it.
        alertDialog.setCancelable(false);

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location source settings with request code 1.
                startActivityForResult(intent, 1);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Function to show settings alert dialog
     */
    public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(StationInfo.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS Settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS not enabled. Do you want to enable?");

        // As in the network dialog, the back key cannot dismiss this one.
        alertDialog.setCancelable(false);

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onClick(View v) {
        // Handles only the two header buttons; the navigate button has its own listener. Back
        // finishes the activity, and menu shows the shared menu window anchored to the pressed
        // view.
        switch (v.getId()) {

            case R.id.headder_home:
                finish();
                break;

            case R.id.headder_menu:
                MyMenu.ShowMyMenuWindow(StationInfo.this, v);
                break;

        }
    }

}
