/*
 * Shows place details one per page in a `ViewFlipper`, reading the static
 * `PlacesActivity.places_list`. A page is built for every map entry, looked up by the keys "0",
 * "1", … in turn, and the page named by the "position" extra is shown first. Each page shows an
 * image, title, cleaned description, nearby station names resolved from database ids, distance and
 * address. The image comes from bundled assets or, failing that, from an sdcard folder picked by
 * the "name" extra. Horizontal flings over a page's scroll area turn pages through one shared
 * `GestureDetector`.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.io.IOException;
import java.io.InputStream;

public class PlaceDetails extends Activity implements View.OnClickListener {
	Button headder_home;
	Button headder_menu;
	TextView headder_title;
	private Context mContext;
	private ViewFlipper flipper;
	/**
	 * A fling turns the page only if it travels more than 120 pixels horizontally and its
	 * horizontal speed exceeds 200 pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Created with the activity and shared by the scroll views of all pages. Its listener reads
	 * `flipper` and `mContext`, which `initialiseViews` sets.
	 */
	private final GestureDetector detector = new GestureDetector(
			new MyGestureDetector());
	int selected_pos;
	String position, section;
	DataBaseAdaptor mDbHelper;
	/**
	 * Shared across `createRuntimeView` calls. `name` ends up holding the station names of the
	 * page being built, either reset and joined in the loop or assigned in the catch block.
	 */
	String name = null, names = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.places_flipper);
		initialiseViews();
	}

	private void initialiseViews() {
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setVisibility(View.GONE);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);

		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("Place Details");

		mDbHelper = new DataBaseAdaptor(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		mContext = this;
		flipper = (ViewFlipper) findViewById(R.id.viewflipper);

		// Both extras are required: a missing extras bundle or a non-numeric "position" throws
		// here.
		position = getIntent().getExtras().getString("position");
		section = getIntent().getExtras().getString("name");

		// Zero-based page index, so "3" shows the fourth page.
		selected_pos = Integer.parseInt(position);

		addViewstoFlipper();
	}

	private void addViewstoFlipper() {
		// Every page, with its decoded bitmap, is built up front. Map keys must run "0" to size-1,
		// since each page looks up the key `"" + i`.
		for (int i = 0; i < PlacesActivity.places_list.size(); i++) {
			flipper.addView(createRuntimeView(i));
		}

		flipper.setDisplayedChild(selected_pos);

	}

	/**
	 * Returns the decoded image, or null when neither the asset nor the matching sdcard file
	 * decodes.
	 */
	public Bitmap getBitmapFromAsset(Context con, String strName,
			String name_rec) {
		Bitmap bitmap = null;
		// `RGB_565` stores 2 bytes per pixel with no alpha, half the memory of `ARGB_8888`. A
		// sample size of 1 keeps the full resolution.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inDither = false;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		AssetManager assetManager = con.getAssets();

		InputStream istr;
		try {
			// Asset names are looked up under the "www/" folder.
			istr = assetManager.open("www/" + strName);
			bitmap = BitmapFactory.decodeStream(istr, null, options);
			istr.close();
		} catch (IOException e) {
			// not bundled as an asset: fall back to the downloaded images for this category

			if ((name_rec.equalsIgnoreCase("WhatToSee"))
					|| (name_rec.equalsIgnoreCase("TourGuide"))) {
				try {
					bitmap = BitmapFactory.decodeFile("/sdcard/.TourImages/"
							+ strName, options);
				} catch (Exception ie) {

				}
			} else if ((name_rec.equalsIgnoreCase("WhereToStay"))) {
				try {
					bitmap = BitmapFactory.decodeFile("/sdcard/.StayImages/"
							+ strName, options);
				} catch (Exception ie) {

				}
			} else if ((name_rec.equalsIgnoreCase("CuisineTrail"))) {
				try {
					bitmap = BitmapFactory.decodeFile("/sdcard/.TrailImages/"
							+ strName, options);
				} catch (Exception ie) {

				}
			} else {
				// A section name matching none of the four categories leaves the bitmap null, and
				// the page shows no image.
				if ((name_rec.equalsIgnoreCase("CulturalCenters"))) {
					try {
						bitmap = BitmapFactory.decodeFile("/sdcard/.CenterImages/"
								+ strName, options);
					} catch (Exception ie) {

					}
				}
			}

		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		flipper = null;
		// Closes the database opened in `initialiseViews`. The flipper reference is dropped before
		// the superclass teardown.
		mDbHelper.close();
		System.gc();

		super.onDestroy();
	}

	private void fillImagegeData(int i) {

		Log.v("pos", "" + i);
		// Uses the page the flipper currently displays, whatever `i` is, and puts entry `i`'s
		// image into it.
		ImageView image = (ImageView) flipper.getCurrentView().findViewById(
				R.id.imageLarge);
		image.setImageBitmap(getBitmapFromAsset(mContext,
				PlacesActivity.places_list.get("" + i).getIcon_name(), section));

	}

	/**
	 * Inflates a `places_info` page for map entry `i` and fills every field from that `Place`.
	 */
	private View createRuntimeView(final int i) {
		int k = 0;
		Holder holder = new Holder();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.places_info, null);

		holder.place_image = (ImageView) view.findViewById(R.id.imageLarge);
		holder.place_title = (TextView) view.findViewById(R.id.place_title);
		holder.palce_desc = (TextView) view.findViewById(R.id.place_desc);
		holder.place_nms = (TextView) view.findViewById(R.id.nms);
		holder.place_dnmts = (TextView) view.findViewById(R.id.dnms);
		holder.place_address = (TextView) view
				.findViewById(R.id.place_address);
		holder.content_scroll = (ScrollView) view
				.findViewById(R.id.scrollView1);

		view.setTag(holder);

		holder.place_image.setImageBitmap(getBitmapFromAsset(
				getApplicationContext(),
				PlacesActivity.places_list.get("" + i).getIcon_name(), section));

		holder.place_title.setText(PlacesActivity.places_list.get("" + i)
				.getPlace_title());
		String desc = PlacesActivity.places_list.get("" + i).getPlace_description();

		if (desc != null) {
			// The regex `\\` matches one backslash, so every backslash is removed. For example,
			// "it\'s" becomes "it's". A null description shows as empty text.
			desc = desc.replaceAll("\\\\", "");
		} else
			desc = "";

		holder.palce_desc.setText(desc);
		String near_station = PlacesActivity.places_list.get("" + i)
				.getNear_station();
		String[] near_stn_id = null;
		// Ids are comma-separated: "12,15" splits into two ids.
		if (near_station.contains(",")) {
			near_stn_id = near_station.split(",");

		}

		// a single station id leaves near_stn_id null and is resolved in the catch block
		try {
			if (near_stn_id.length > 0) {
				name = null;
				// Each id is resolved to a station name and joined with commas. For example,
				// "12,15" gives "NameA,NameB".
				for (k = 0; k < near_stn_id.length; k++) {

					names = mDbHelper.getNamefromId(Integer
							.parseInt(near_stn_id[k]));
					if (name == null)
						name = names;
					else
						name = name + "," + names;
				}

			}
		} catch (Exception e) {
			name = mDbHelper.getNamefromId(Integer.parseInt(near_station));

			e.printStackTrace();
		}

		holder.place_nms.setText(name);
		// The stored distance is shown with " meters" appended, for example "500 meters".
		holder.place_dnmts.setText(PlacesActivity.places_list.get("" + i)
				.getDistence() + " meters");
		holder.place_address.setText(PlacesActivity.places_list.get("" + i).getAddress());

		// Only a touch that turns the page is consumed; every other one goes on to the ScrollView's
		// own onTouchEvent, so a long description scrolls.
		holder.content_scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return detector.onTouchEvent(event);
			}
		});

		return view;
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
		}

	}

	class Holder {
		ImageView place_image;
		TextView place_title;
		TextView palce_desc;
		TextView place_nms;
		TextView place_dnmts;
		TextView place_address;
		ScrollView content_scroll;
	}

	/**
	 * Decides page turns from horizontal travel direction and speed. Only the magnitude of the
	 * velocity is checked, not its sign.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			try {

				// Finger moved left: a start at x=400 and end at x=250 is 150 > 120. With a speed
				// of 900 > 200, the next page slides in from the right.
				if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Animations are set before every flip because the two directions use
					// different in/out pairs.
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.left_out));
					// controlling animations

					flipper.showNext();
					return true;

				}

				else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.right_out));
					// controlling animations

					flipper.showPrevious();
					return true;
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
			// Slow or short gestures return false so the `ScrollView` still scrolls the page
			// content.
			return false;
		}
	}

}
