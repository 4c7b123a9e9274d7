/*
 * Builds an information menu screen with three parts: a header holding a home button and a
 * popup-menu button, a list of titled items with icons, and a WebView showing a short support
 * message with a link. The header title uses the typeface held in IConstants.hindi_tf. The
 * layout's common info section is hidden on this screen.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.OtherInfoAdaptorNew;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

public class OtherInfo extends Activity implements OnClickListener {

	private ListView listview;

	private DisplayMetrics metrics;
	private OtherInfoAdaptorNew mAdapter =null;
	WebView web_support;

	Button headder_menu, headder_home;

	TextView headder_title;
	int[] res_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dmrc_main);

		initilizeUI();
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
		headder_title.setText(R.string.other_info_title);

		LinearLayout common_info = (LinearLayout) findViewById(R.id.common_info_layout);
		common_info.setVisibility(View.GONE);
		metrics = new DisplayMetrics();
		// Display metrics are measured before the adapter is built, because they are passed to it.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		listview = (ListView) findViewById(R.id.listview);
		listview.setFadingEdgeLength(0);

		String[] items = getResources().getStringArray(R.array.other_info_items);
		// Ten icons, passed to the adapter together with the titles from R.array.other_info_items
		// and the display metrics.
		res_id = new int[] { R.drawable.dmrc_help_line, R.drawable.oi_lines_information,R.drawable.oi_tokens_smart, R.drawable.oi_instructions_commuters, R.drawable.oi_railway_stations, 
				R.drawable.oi_general_infomation,R.drawable.oi_disabled_persons, R.drawable.dmrc_website, R.drawable.oi_feed_back, R.drawable.oi_terms_conditions};
		mAdapter = new OtherInfoAdaptorNew(this, items,res_id, metrics);
		listview.setAdapter(mAdapter);

		web_support = (WebView) findViewById(R.id.tv_support);
		// The HTML is loaded with no base URL and no history URL.
		web_support.loadDataWithBaseURL(null,"Show your support and help India become corruption free. Go to <a href=\"http://pledge.cvc.nic.in\" target=\\\"_blank\\\">http://pledge.cvc.nic.in</a></p>", "text/html", "utf-8",
				null);
	}

	/**
	 * Home brings the dashboard forward with CLEAR_TOP without finishing this screen; menu opens
	 * the popup anchored to the tapped button.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headder_home:

			Intent intent = new Intent(OtherInfo.this, DashBoard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;

		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(OtherInfo.this, view);

			break;
		}
	}

}
