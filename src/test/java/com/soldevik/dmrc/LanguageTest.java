/*
 * Switches the home screen between English and Hindi with its radio buttons and follows the choice
 * through several screens and a fresh start. The choice is stored as "Language" in the CommonPrefs
 * preferences and held in IConstants.SELECTED_LANGUAGE, 1 for English and 2 for Hindi. That static
 * and the default Locale outlive a test, so the Locale is saved before and both are reset after
 * each one.
 */
package com.soldevik.dmrc;

import static com.soldevik.dmrc.MiscScreensTest.next;
import static com.soldevik.dmrc.MiscScreensTest.row;
import static com.soldevik.dmrc.MiscScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.soldevik.dmrc.utility.IConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** English and Hindi from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
	private Locale locale;

	@Before
	public void server() throws Exception {
		TestServer.start();
		locale = Locale.getDefault();
	}

	/**
	 * Runs after every test, pass or fail, so other tests start in English whatever this one left.
	 */
	@After
	public void english() {
		IConstants.SELECTED_LANGUAGE = 1;
		Locale.setDefault(locale);
	}

	private static String button(Activity home, int id) {
		return text(home.getWindow().getDecorView(), id);
	}

	@Test
	public void hindiSwitchesTheTextsAndStationNamesAndHoldsAcrossARestart() throws Exception {
		Activity home = Robolectric.buildActivity(DashBoard.class).setup().get();
		assertTrue(((RadioButton) home.findViewById(R.id.english_button)).isChecked());
		home.findViewById(R.id.hindi_button).performClick();
		assertEquals("hi", home.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", ""));
		assertEquals("पर्यटक गाइड", button(home, R.id.dash_board_helpline));
		assertEquals("कार्ड रिचार्ज", button(home, R.id.dash_board_recharge_info));

		// Other info, Lines information, Yellow line, its second station
		home.findViewById(R.id.dash_board_other_info).performClick();
		Activity other = next(home);
		row(other, R.id.listview, 1).performClick();
		Activity lines = next(other);
		row(lines, R.id.networkinfolistID, 0).findViewById(R.id.linelinerID).performClick();
		Activity detail = next(lines);
		// The line's first station and, two screens on, the chosen station's name and header must
		// appear in Hindi.
		assertEquals("कश्मीरी गेट", text(detail.getWindow().getDecorView(), R.id.onLineStart));
		row(detail, R.id.stationList, 1).performClick();
		View info = next(detail).getWindow().getDecorView();
		assertEquals("चाँदनी चौक", text(info, R.id.stationName));
		assertEquals("स्टेशन जानकारी", text(info, R.id.headder_title));

		// A newly built home screen must read the stored "hi" back: Hindi checked, labels in Hindi
		// and SELECTED_LANGUAGE set to 2.
		Activity restarted = Robolectric.buildActivity(DashBoard.class).setup().get();
		assertTrue(((RadioButton) restarted.findViewById(R.id.hindi_button)).isChecked());
		assertEquals("मार्ग खोजें", button(restarted, R.id.dash_board_route_info));
		assertEquals(2, IConstants.SELECTED_LANGUAGE);

		// English is written back as "en" and sets the labels and SELECTED_LANGUAGE back to 1 at
		// once, without a restart.
		restarted.findViewById(R.id.english_button).performClick();
		assertEquals("en", restarted.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", ""));
		assertEquals(1, IConstants.SELECTED_LANGUAGE);
		assertEquals("Route Finder", button(restarted, R.id.dash_board_route_info));
		assertEquals("Card Recharge", button(restarted, R.id.dash_board_recharge_info));
	}
}
