/*
 * Shows the helpline page, an HTML text read from the local database, in a WebView. onCreate
 * relaxes the StrictMode thread policy and opens the database adaptor before initialiseViews,
 * which reads row "2" of getOtherInfo. The "tag" extra, kept in keytag, decides how the screen is
 * left. With 0 it simply finishes; with a non-zero value the left header button becomes a Home
 * button that opens DashBoard.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;

public class DMRCFeedBack extends Activity implements OnClickListener {
	WebView help;
	Button headder_home, headder_menu;
	TextView headder_title;
	/**
	 * Read from the "tag" extra in initialiseViews. 0 selects finish-on-back, and other values
	 * select the Home behaviour described on the header button and back key.
	 */
	int keytag;
	Resources resource;
	DataBaseAdaptor mAdaptor;
	ArrayList<LineVO> linedetails;
	String text1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		openDatabase();
		initialiseViews();
	}

	/*
	 * create Database handler object and open database connection.
	 */
	private void openDatabase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		super.onKeyDown(keyCode, msg);

		// For the back key, tag 0 finishes this activity and tag 1 starts DashBoard; any other tag
		// adds nothing. If DashBoard is already in the task, CLEAR_TOP finishes every activity
		// above it, this one included. The value returned is the superclass's result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			switch (keytag) {
			case 0:
				DMRCFeedBack.this.finish();
				break;

			case 1:
				Intent intent = new Intent(getApplicationContext(),
						DashBoard.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			}

		}

		return super.onKeyDown(keyCode, msg);
	}

	private void initialiseViews() {
		 // Needs extras on the intent; a missing "tag" reads as 0.
		 keytag = DMRCFeedBack.this.getIntent().getExtras()
		 .getInt("tag");

		resource = getResources();
		headder_home = (Button) findViewById(R.id.headder_home);
		if (keytag == 0) {

			headder_home.setBackgroundResource(R.drawable.arrow_left);
		} else {
			headder_home.setBackgroundResource(R.drawable.headder_home);
			headder_home.setText("Home"); // the layout's word is Back

		}
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.help_line_title);
		help = (WebView) findViewById(R.id.helpwebView1);
		linedetails = mAdaptor.getOtherInfo("2");
		// Expects at least one row for key "2". All backslashes are stripped before the HTML is
		// loaded with no base URL.
		text1 = linedetails.get(0).getDescription().toString()
				.replaceAll("\\\\", "");
		help.loadDataWithBaseURL(null, text1, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:
			// Same split as the back key, except that here every non-zero tag goes to DashBoard,
			// not only 1.
			if (keytag == 0)
				DMRCFeedBack.this.finish();
			else {
				Intent intent = new Intent(DMRCFeedBack.this, DashBoard.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;

		}

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
}
