/*
 * Shows commuter information, an HTML text stored in the local database, inside a WebView.
 * onCreate relaxes the StrictMode thread policy, opens the database adaptor, and then builds the
 * views. The adaptor must be open before initilizeUI runs, because that method reads row "4" of
 * getOtherInfo straight away. The left header button closes the screen and the right one opens the
 * shared menu.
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

public class CommutorsInfo extends Activity implements OnClickListener {
	Button headder_home, headder_menu;
	TextView headder_title,unordered_list1;
	ArrayList<LineVO> linedetails;
	DataBaseAdaptor mAdaptor;
	String text1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commuters_info);
		// permitAll lets the database reads in this onCreate run on the main thread without
		// StrictMode reporting them.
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

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	private void initilizeUI() {

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("Commuters Info");
		WebView webView1  = (WebView) findViewById(R.id.webView1);
		linedetails = mAdaptor.getOtherInfo("4");
		// Expects the lookup to return at least one row, since get(0) on an empty list throws. The
		// regex matches one literal backslash, so every backslash is removed; for example <p
		// class=\"a\"> becomes <p class="a">.
		text1 = linedetails.get(0).getDescription().toString()
				.replaceAll("\\\\", "");
		
		// With a null base URL, the page is loaded from the string alone.
		webView1.loadDataWithBaseURL(null, text1, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:
			CommutorsInfo.this.finish();
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;

		}

	}

}
