/*
 * Shows museum information in the lost-and-found layout. After the database opens, it loads the
 * first getOtherInfo("9") row, strips backslashes and renders the text as HTML. Header buttons go
 * to DashBoard or the menu, and a third button opens PriceList.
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

public class Museum extends Activity implements OnClickListener {

	Button headder_menu, headder_home, souniour_price_list;
	TextView headder_title, lostfoundtextID;
	ArrayList<LineVO> linedetails;
	DataBaseAdaptor mAdaptor;
	String text1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lost_found);
		// Lifts every StrictMode thread-policy check on the main thread, so disk and network work
		// there is not flagged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
																		.permitAll()
																		.build());
		// Must come before initilizeUI, which queries mAdaptor.
		openDatabase();
		initilizeUI();

	}

	private void openDatabase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	private void initilizeUI() {

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);

		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);

		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.musium_title);

		lostfoundtextID = (TextView) findViewById(R.id.lostfoundtextID);

		souniour_price_list = (Button) findViewById(R.id.souniour_price_list);
		souniour_price_list.setOnClickListener(this);
		souniour_price_list.setVisibility(View.VISIBLE);

		linedetails = mAdaptor.getOtherInfo("9");

		// The regex matches a single backslash, so every backslash is removed: a stored \"hall\"
		// becomes "hall" before Html.fromHtml parses it. An empty result list throws here.
		text1 = linedetails.get(0).getDescription().toString()
												   .replaceAll("\\\\", "");

		lostfoundtextID.setText(Html.fromHtml(text1));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:
			// CLEAR_TOP returns to an existing DashBoard, finishing the activities above it,
			// instead of stacking a new one.
			Intent i = new Intent(this, DashBoard.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(Museum.this, v);
			break;
		case R.id.souniour_price_list:
			startActivity(new Intent(Museum.this, PriceList.class));
			break;
		}
	}

}
