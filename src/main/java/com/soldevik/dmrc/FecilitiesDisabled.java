/*
 * Shows the information on facilities for differently abled persons as HTML in a WebView. onCreate
 * sets a StrictMode thread policy that permits everything, opens the database, and then calls
 * initialiseViews, which needs the open adaptor. initialiseViews reads the records that
 * getOtherInfo returns for the key "7", takes the first one's description, strips its backslashes
 * and renders the result. The header's left button closes the screen and the right one opens the
 * shared menu.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;

public class FecilitiesDisabled extends Activity implements View.OnClickListener {

	TextView fecilities_text, headder_title;
	WebView facilitieswebView1;
	Button headder_home, headder_menu;

	DataBaseAdaptor mAdaptor;
	ArrayList<LineVO> linedetails;

	String text1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fecilities_diasabled);

		// The database query later in onCreate runs on the main thread, and permitAll stops
		// StrictMode from penalising that.
		final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		openDatabase();

		initialiseViews();
	}

	private void openDatabase() {

		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();

	}

	private void initialiseViews() {
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);

		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);

		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setTextSize(15);
		headder_title.setText("Facilities for Differently Abled Persons");

		facilitieswebView1 = (WebView) findViewById(R.id.facilitieswebView1);

		linedetails = mAdaptor.getOtherInfo("7");
		// The list must be non-empty or get(0) throws. The regex matches a single backslash, so
		// stored text like <p class=\"x\"> becomes <p class="x">.
		text1 = linedetails.get(0).getDescription().toString().replaceAll("\\\\", "");
		// The HTML string is rendered directly, with no base URL and no history URL.
		facilitieswebView1.loadDataWithBaseURL(null, text1, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.headder_home:
			finish();
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;

		default:
			break;
		}

	}

}
