/*
 * Starts the app from its launcher intent under Robolectric and checks the home screen it opens:
 * its activity class, the database file it installs and eight buttons, each visible and labelled
 * with a given word.
 */
package com.soldevik.dmrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
	}

	@Test
	public void launcherOpensHomeScreenWithItsEightButtons() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.soldevik.dmrc");
		assertEquals(DashBoard.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(DashBoard.class, launch).setup().get();
		// Setting up the home screen must leave the database file at this path.
		assertTrue("the bundled database is installed", new File("/data/data/com.soldevik.dmrc/databases/dmrcSqlite.sqlite").isFile());
		int[] ids = {R.id.dash_board_route_info, R.id.dash_board_station_info, R.id.dash_board_nearst_metro_info,
				R.id.dash_board_lost_found, R.id.dash_board_metro_musium, R.id.dash_board_helpline,
				R.id.dash_board_other_info, R.id.dash_board_recharge_info};
		String[] texts = {"Route", "Station", "Nearest", "Lost", "Museum", "Tourist", "Other", "Recharge"};
		for (int i = 0; i < ids.length; i++) {
			Button b = (Button) home.findViewById(ids[i]);
			assertTrue(b.isShown());
			// The match ignores case and needs only part of the label, so "Route Finder" passes
			// for "Route".
			assertTrue(b.getText() + " should hold " + texts[i], b.getText().toString().toLowerCase().contains(texts[i].toLowerCase()));
		}
	}
}
