package com.soldevik.dmrc.utility;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Holds an Activity in its current orientation while a route is built. unlockOrientationSensor
 * gives the Activity back the orientation it requested before the lock (the route screens ask
 * for portrait, and keep it).
 */
public class ScreenLockUtil {

	private static Activity mActivity;
	private static int mRequestedOrientation;

	public static void lockOrientationSensor(Activity activity) {
		mActivity = activity;
		mRequestedOrientation = activity.getRequestedOrientation();
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void unlockOrientationSensor() {
		if (mActivity != null) {
			mActivity.setRequestedOrientation(mRequestedOrientation);
			mActivity = null;
		}
	}

}
