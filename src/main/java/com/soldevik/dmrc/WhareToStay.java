/*
 * Lists places to stay from the database for a station name passed in through the intent, and lets
 * the user narrow the list by typing in a search field. onCreate sets up the header, opens the
 * database and fills the list through headderUI before it attaches the text watcher. Each text
 * change calls reloadData, which queries again and sets a new adapter. The latest result is kept
 * in the static places_list, which WheretostayDetails reads by position, so the map must hold the
 * shown entries while a details screen built from it is open. onDestroy clears that map and closes
 * the database.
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

import com.soldevik.dmrc.adapters.WherestayPlacesAdapter;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Place;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;
import com.soldevik.dmrc.utility.Utility;

import java.util.HashMap;

/**
 * The Class WhareToStay.
 */
public class WhareToStay extends Activity implements View.OnClickListener {
    /** The headder_home. */
    Button headder_home;

    /** The headder_menu. */
    Button headder_menu;

    /** The headder_title. */
    TextView headder_title;

    /** The search_place. */
    EditText search_place;

    /** The place_adaptor. */
    WherestayPlacesAdapter place_adaptor;

    /** The list view. */
    ListView listview;

    /** The places_list. */
    public static HashMap<String, Place> places_list = null;

    /** The station name. */
    String station_name;

    /** The db adaptor. */
    DataBaseAdaptor mDbAdaptor;

    /** The stationid. */
    int stationid;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle Saved) {
        super.onCreate(Saved);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the keyboard closed when the screen opens, even though the search field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.places);

        // Must run before the watcher is added, because it assigns search_place and also the
        // database adaptor and list view that reloadData uses.
        headderUI();

        search_place.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change rebuilds the list from the whole current text; clearing the field
                // (or its restore after a recreation) rebuilds the list the screen opened with.
                if (s.toString().length() > 0) {
                    reloadData(s.toString());
                } else {
                    reloadData(station_name);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared static map drops the last query result, which the details screen
        // reads. The adaptor opened in headderUI is closed here.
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
     * Reload data.
     *
     * @param text the text
     */
    private void reloadData(String text) {
        // A new list and adapter are built and set on each keystroke rather than filtering the
        // existing one.
        places_list = mDbAdaptor.getWheretostayData(text);
        // The query text is passed to the adapter here, while the first fill in headderUI passes
        // an empty string.
        place_adaptor = new WherestayPlacesAdapter(WhareToStay.this.getApplicationContext(), text, places_list);
        listview.setAdapter(place_adaptor);
    }

    /**
     * Headder ui.
     */
    private void headderUI() {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras. A missing "stationid" reads as 0, which takes the else
        // branch below, and a missing "station_name" reads as an empty string.
        stationid = extras.getInt("stationid");
        station_name = extras.getString("station_name", "");
        headder_home = (Button) findViewById(R.id.headder_home);
        headder_home.setOnClickListener(this);
        headder_menu = (Button) findViewById(R.id.headder_menu);
        headder_menu.setOnClickListener(this);
        headder_title = (TextView) findViewById(R.id.headder_title);
        headder_title.setText(R.string.tourist_guide_title);
        headder_title.setTypeface(IConstants.hindi_tf);

        // createDatabase and open are called before the first getWheretostayData query further
        // down, and the adaptor stays open until onDestroy.
        mDbAdaptor = new DataBaseAdaptor(this.getApplicationContext());
        mDbAdaptor.createDatabase();
        mDbAdaptor.open();

        // A positive station id hides the search box, so the list stays on the station's own
        // results. Both branches set the same back arrow and replace the title resource set above
        // with "Where To Stay".
        if (stationid > 0) {
            LinearLayout search_layout_editext = (LinearLayout) findViewById(R.id.search_editext_layout);
            search_layout_editext.setVisibility(View.GONE);
            headder_home.setBackgroundResource(R.drawable.arrow_left);
            headder_title.setText("Where To Stay");
        } else {
            headder_home.setBackgroundResource(R.drawable.arrow_left);
            headder_title.setText("Where To Stay");
        }

        // The field is still looked up and styled when its layout is hidden, because the watcher
        // added in onCreate needs it.
        search_place = (EditText) findViewById(R.id.search_station_edittext);
        search_place.setTypeface(IConstants.hindi_tf);
        search_place.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_search_light, 0, 0, 0);
        listview = (ListView) findViewById(R.id.list);
        // The empty view shows while the list has no adapter, which is the case when the first
        // query returns nothing, or when the adapter has no rows.
        listview.setEmptyView(findViewById(android.R.id.empty));
        listview.setFadingEdgeLength(0);
        // places_list is filled here on every create; with no entries an alert is shown and the list
        // stays on its empty view.
        places_list = mDbAdaptor.getWheretostayData(station_name);
        if (places_list.size() > 0) {
            place_adaptor = new WherestayPlacesAdapter(getApplicationContext(), "", places_list);
            listview.setAdapter(place_adaptor);
        } else {
            String Msg = "To be a Part of our Business, Owner and Management of Hotels and Restaurants, "
                    + "Please send details at \nsupport@transit.example";
            Utility.showAlertWithTitle(WhareToStay.this, Msg, "Under Development");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headder_home:
                finish();
                break;
            case R.id.headder_menu:
                MyMenu.ShowMyMenuWindow(WhareToStay.this, v);
                break;
            default:
                break;
        }
    }

}
