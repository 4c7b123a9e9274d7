/*
 * Shows an HTML text from the database in a web view inside the feed_back layout, titled with the
 * fifth item of other_info_items. onCreate relaxes StrictMode and opens the database, then
 * initilizeUI fetches and renders the text. The adaptor is closed in onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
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

public class RailwayStations extends Activity implements OnClickListener {

	Button headder_home, headder_menu; 
	TextView headder_title;

	ArrayList<LineVO> linedetails;
	DataBaseAdaptor  mAdaptor; 
	TextView rs1;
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
		initilizeUI(); 
	}
	private void openDatabase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext()); 
		mAdaptor.createDatabase();
		mAdaptor.open(); 
	}
	private void initilizeUI() {
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button)findViewById(R.id.headder_menu) ;
		headder_menu.setOnClickListener(this);
		headder_title = (TextView)findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		// Index 4 is the fifth entry, so the array must hold at least five items.
		headder_title.setText(getResources().getStringArray(R.array.other_info_items)[4]);

		WebView wv1 = (WebView) findViewById(R.id.helpwebView1);
		// The first LineVO returned for key "5" supplies the page; an empty result throws at
		// get(0).
		linedetails = mAdaptor.getOtherInfo("5");
		// Every backslash is stripped from the stored text before it is loaded as HTML with no
		// base URL.
		text1=linedetails.get(0).getDescription().toString().replaceAll("\\\\","");
		wv1.loadDataWithBaseURL(null, text1, "text/html", "utf-8",null);

	}
	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mAdaptor.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Views with any other id fall through with no action.
		switch (v.getId()) {

		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;

		case R.id.headder_home:
			finish(); 
			break;


		}
	}

}
