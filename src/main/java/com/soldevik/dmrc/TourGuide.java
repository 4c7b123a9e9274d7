/*
 * A category screen with four buttons. Each button starts PlacesActivity and passes a fixed string
 * in the "name" extra. One click handler serves all six buttons and tells them apart by view id.
 * Home only finishes this activity instead of starting DashBoard, so the user returns to whatever
 * screen launched it.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

/**
 * The tourist guide's four categories; each opens PlacesActivity with its "name".
 */
public class TourGuide extends Activity implements OnClickListener {

	Button headder_home, headder_menu;
	TextView headder_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tour_guide);

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.tourist_guide_title);

		// The four category buttons have no fields of their own, because onClick tells them apart
		// by id.
		findViewById(R.id.tour_what_to_see).setOnClickListener(this);
		findViewById(R.id.tour_where_to_stay).setOnClickListener(this);
		findViewById(R.id.tour_cultural_centers).setOnClickListener(this);
		findViewById(R.id.tour_cuisine_trail).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing returns to the previous activity on the back stack, not necessarily the
		// dashboard.
		case R.id.headder_home:
			finish();
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;
		case R.id.tour_what_to_see:
			openPlaces("WhatToSee");
			break;
		case R.id.tour_where_to_stay:
			openPlaces("WhereToStay");
			break;
		case R.id.tour_cultural_centers:
			openPlaces("CulturalCenters");
			break;
		case R.id.tour_cuisine_trail:
			openPlaces("CuisineTrail");
			break;
		}
	}

	/**
	 * A new intent is built on each tap. The literal strings in onClick are the only data passed
	 * on, so renaming one changes what PlacesActivity receives.
	 */
	private void openPlaces(String name) {
		Intent intent = new Intent(this, PlacesActivity.class);
		intent.putExtra("name", name);
		startActivity(intent);
	}

}
