package com.soldevik.dmrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The route finder as a user drives it: opened from the home screen, stations picked in the panel. */
final class RouteScreen {
	final ActivityController<RouteTabActivity> controller;
	final RouteTabActivity activity;

	private RouteScreen(Intent intent) {
		controller = Robolectric.buildActivity(RouteTabActivity.class, intent).setup();
		activity = controller.get();
		idle(1000);
	}

	/** The home screen's Route button, location permission granted. */
	static RouteScreen fromHomeScreen() throws Exception {
		TestServer.start();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Activity home = Robolectric.buildActivity(DashBoard.class).setup().get();
		home.findViewById(R.id.dash_board_route_info).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(RouteTabActivity.class.getName(), next.getComponent().getClassName());
		return new RouteScreen(next);
	}

	static RouteScreen from(Intent intent) {
		return new RouteScreen(intent);
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	<T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	ListView suggestions() {
		return view(R.id.list_new);
	}

	/** Types part of a name into the focused box and picks the only suggestion left. */
	void pick(String typed, String expected) {
		TextView box = RouteTabActivity.from_station.hasFocus() ? RouteTabActivity.from_station : RouteTabActivity.to_station;
		box.setText(typed);
		ListView list = suggestions();
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(expected, box.getText().toString());
	}

	/** Opens the panel if it is closed, fills both boxes and presses Show route. */
	void showRoute(String from, String to) {
		SlidingDrawer panel = view(R.id.slidingDrawer);
		if (!panel.isOpened()) {
			panel.animateOpen();
			idle(1000);
		}
		RouteTabActivity.from_station.setText(from);
		RouteTabActivity.to_station.setText(to);
		view(R.id.slide_show_route).performClick();
		idle(1000);
	}

	/** The tab's indicator, clicked. */
	Activity openTab(int index) {
		activity.getTabWidget().getChildTabViewAt(index).performClick();
		idle(1000);
		return activity.getCurrentActivity();
	}

	static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Leaving the screen clears the route kept in RouteTabActivity's static fields. */
	void close() {
		controller.pause().stop().destroy();
	}
}
