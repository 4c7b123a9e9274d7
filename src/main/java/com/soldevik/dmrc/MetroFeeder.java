/*
 * Shows the feeder services for one station: the station id comes from the launching intent, and
 * the database supplies the feeder list, a DTC bus flag and an HTML info text. These fill a list,
 * a source-address line and a collapsible web view. onCreate must run initialiseViews before
 * openDatabase, because openDatabase reads station_id and writes into the views that
 * initialiseViews looks up. Header, DTC and info-toggle clicks all pass through the one onClick
 * switch.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.FeederAdapter;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Feeder;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;

public class MetroFeeder extends Activity implements OnClickListener {

	Button headder_menu, headder_home, show_dtc_feedr, show_feedr_info;
	TextView headder_title, source_text, towards_one, toward_two,
			towards_one_route, toward_two_route;
	ListView feederlistID;
	DataBaseAdaptor mAdaptor;
	/**
	 * Read once from the intent extras in initialiseViews; every database query in this class is
	 * keyed by it.
	 */
	int station_id;
	ArrayList<Feeder> feeders;
	RelativeLayout first_feeder_layout, second_feeder_layout;
	LinearLayout feeder_info_layout;
	ArrayList<LineVO> linedetails;
	/**
	 * HTML loaded into the web view whenever the info section is opened; assigned at the end of
	 * openDatabase.
	 */
	String text1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.metro_feeder_new);
		initialiseViews();
		openDatabase();

	}

	/**
	 * Opens the database and fills the screen for station_id. A failure in getFeederDetails is
	 * only printed, so feeders may stay null; the adapter and source-line steps after it catch
	 * their own exceptions.
	 */
	private void openDatabase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
		try {
			feeders = mAdaptor.getFeederDetails(station_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The DTC bus button is shown only when the station's is_dtcbus flag is set in the
		// database.
		if (mAdaptor.getisFeeder(station_id, "is_dtcbus")) {
			show_dtc_feedr.setVisibility(View.VISIBLE);
		} else {
			show_dtc_feedr.setVisibility(View.GONE);
		}
		try {
			FeederAdapter fa = new FeederAdapter(this, feeders);
			feederlistID.setAdapter(fa);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateFeederDetails();

		// Only the first row of getOtherInfo("10") is used; an empty result throws here, since
		// this call sits outside the try blocks.
		linedetails = mAdaptor.getOtherInfo("10");
		text1 = linedetails.get(0).getDescription();
	}

	@Override
	protected void onDestroy() {
		// Releases the connection opened in openDatabase.
		mAdaptor.close();
		super.onDestroy();
	}

	private void updateFeederDetails() {
		try {
			// Uses the first feeder's from-address; with an empty or null list the exception is
			// printed and the text keeps its layout value.
			source_text.setText("From " + feeders.get(0).getFrom_address());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialiseViews() {
		// Requires the intent to carry extras; when the station_id key is absent getInt returns 0.
		station_id = getIntent().getExtras().getInt("station_id");

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);

		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);

		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("Feeder Services");

		feederlistID = (ListView) findViewById(R.id.feederlistID);
		source_text = (TextView) findViewById(R.id.source_address);

		feeder_info_layout = (LinearLayout) findViewById(R.id.feeder_info_layout);
		// The info section starts collapsed, matching the down arrow and "Show" label set below.
		feeder_info_layout.setVisibility(View.GONE);
		show_dtc_feedr = (Button) findViewById(R.id.show_dtc_info);
		show_dtc_feedr.setOnClickListener(this);

		show_feedr_info = (Button) findViewById(R.id.show_feedr_info);
		show_feedr_info.setOnClickListener(this);
		show_feedr_info.setText("Show Feeder Services Info");
		Drawable img = getResources().getDrawable(R.drawable.ic_arrowdown);
		// setCompoundDrawables draws nothing without bounds, so each arrow is given a 12 by 9 box
		// before it is attached.
		img.setBounds(0, 0, 12, 9);
		show_feedr_info.setCompoundDrawables(null, null, img, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.headder_home:
			MetroFeeder.this.finish();
			break;

		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;

		case R.id.show_dtc_info:
			Intent i = new Intent(MetroFeeder.this, DTCBusServices.class);
			i.putExtra("station_id", station_id);
			startActivity(i);
			break;
		case R.id.show_feedr_info:
			// Toggles on the current visibility of the info layout; label, arrow and visibility
			// change together. The web view is reloaded from text1 on every open.
			if (feeder_info_layout.getVisibility() == View.GONE) {
				feeder_info_layout.setVisibility(View.VISIBLE);
				show_feedr_info.setText("Hide Feeder Services Info");
				Drawable img1 = getResources().getDrawable(R.drawable.ic_arrowup);
				img1.setBounds(0, 0, 12, 9);
				show_feedr_info.setCompoundDrawables(null, null, img1, null);
				WebView wv = (WebView) findViewById(R.id.webViewID);
				wv.loadDataWithBaseURL(null, text1, "text/html", "utf-8", null);

			} else {
				feeder_info_layout.setVisibility(View.GONE);
				show_feedr_info.setText("Show Feeder Services Info");
				Drawable img = getResources().getDrawable(R.drawable.ic_arrowdown);
				img.setBounds(0, 0, 12, 9);
				show_feedr_info.setCompoundDrawables(null, null, img, null);
			}
			break;
		}
	}
}
