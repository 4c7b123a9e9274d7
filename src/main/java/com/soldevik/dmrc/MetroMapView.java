/*
 * Shows the schematic metro map in a zoomable ImageViewTouch and draws the current route from
 * RouteTabActivity.path_data on it. The view is kept in a static field so the static drawRoute can
 * reach it. The static refresh_metro_map flag limits drawing to once per changed search.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.soldevik.dmrc.maputils.ImageViewTouch;
import com.soldevik.dmrc.pojo.CoordPoint;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MetroMapView extends Activity {

	public static ImageViewTouch mImageView;
	public static boolean refresh_metro_map;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.map);

		headerUI();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// keytag 0 finishes before opening DashBoard, 1 only opens it, and any other value
			// returns the superclass result.
			switch (RouteTabActivity.keytag) {
			case 0:
				finish();
				break;
			case 1:
				break;
			default:
				return super.onKeyDown(keyCode, event);
			}
			// both tags go back to the dashboard
			Intent i = new Intent(getApplicationContext(), DashBoard.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies each station's map coordinates, id and junction flag into CoordPoints in route order
	 * and hands them to the image view. Requires path_data to be non-null and mImageView to be
	 * assigned.
	 */
	public static void drawRoute() {
		ArrayList<CoordPoint> points = new ArrayList<CoordPoint>();
		for (int i = 0; i < RouteTabActivity.path_data.size(); i++) {
			CoordPoint mPoint = new CoordPoint();
			mPoint.setxCor(RouteTabActivity.path_data.get(i).getxCor());
			mPoint.setyCor(RouteTabActivity.path_data.get(i).getyCor());
			mPoint.setStation_id(RouteTabActivity.path_data.get(i).getStation_id());
			mPoint.setIsJunction(RouteTabActivity.path_data.get(i).getisJunction());
			points.add(mPoint);
		}
		mImageView.drawPath(points);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {

		if (RouteTabActivity.path_data != null) {

			// Draws only on the first resume after a search change; setting the flag stops later
			// resumes from redrawing the same route.
			if ((RouteTabActivity.SEARCH_CRITIRIA_CHANGED && !refresh_metro_map)) {
				drawRoute();
				refresh_metro_map = true;

			}
		}

		super.onResume();
	}

	private void headerUI() {

		// initialize ImageViewTouch
		mImageView = (ImageViewTouch) findViewById(R.id.metro_sample_map_image);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// free bitmap memory
		System.gc();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// setContentView calls this hook, so the view is found here before headerUI looks it up
		// again.
		mImageView = (ImageViewTouch) findViewById(R.id.metro_sample_map_image);
		mImageView.invalidate();
	}
}
