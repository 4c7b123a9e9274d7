/*
 * Shows lost-and-found information, read from the local database, as formatted text. onCreate
 * relaxes the StrictMode thread policy and opens the database adaptor before initialiseViews,
 * which needs the open adaptor to read row "1" of getOtherInfo. The left header button always
 * returns to DashBoard and the right one opens the shared menu.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;

public class DMRCLostFound extends Activity implements OnClickListener {
	Button headder_home, headder_menu;
	TextView headder_title, lostfoundtextID;
	DataBaseAdaptor mAdaptor;
	ArrayList<LineVO> linedetails;
	String text1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lost_found);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		openDatabase();
		initialiseViews();

	}

	private void initialiseViews() {
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		lostfoundtextID = (TextView) findViewById(R.id.lostfoundtextID);
		// Row "1" holds this screen's text. get(0) below requires the list to hold at least one
		// entry.
		linedetails = mAdaptor.getOtherInfo("1");
		// Every backslash is removed. Html.fromHtml then turns the markup into styled text for a
		// plain TextView rather than a WebView.
		text1 = linedetails.get(0).getDescription().toString()
				.replaceAll("\\\\", "");

		lostfoundtextID.setText(Html.fromHtml(text1));
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.lost_and_found_title);

	}

	private void openDatabase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:
			// If DashBoard is already in the task, CLEAR_TOP finishes every activity above it,
			// this one included.
			Intent intent = new Intent(DMRCLostFound.this, DashBoard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;

		}

	}
}
