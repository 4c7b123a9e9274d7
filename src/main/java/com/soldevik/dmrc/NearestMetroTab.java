/*
 * Shows two child activities as tabs under a shared header bar. The opener's "tag" extra goes into
 * a static field before the tabs are added, so the tab activities can read it once they start. The
 * home button goes back to DashBoard and the menu button opens the app's popup menu at that
 * button. Because the field is static, each new launch overwrites the value for every tab that
 * reads it.
 */
package com.soldevik.dmrc;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

/**
 * Nearest metro stations, in two tabs: by the device's location (NearestMetro) and by a typed
 * address (SearchByAddress).
 */
public class NearestMetroTab extends TabActivity implements OnClickListener {

	/**
	 * The "tag" extra: 0 when opened from the home screen, 1 from the menu. The tabs' back key
	 * reads it.
	 */
	public static int keytag;

	Button headder_home, headder_menu;
	TextView headder_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearest_metro_tab);
		// Reads 0 when the extra is absent, so a launch without "tag" counts as coming from the
		// home screen.
		keytag = getIntent().getIntExtra("tag", 0);

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.near_station_info_btn_title);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("NearestMetro").setIndicator("Nearest Metro")
				.setContent(new Intent(this, NearestMetro.class)));
		tabHost.addTab(tabHost.newTabSpec("SearchByAddress").setIndicator("Search By Address")
				.setContent(new Intent(this, SearchByAddress.class)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:
			Intent intent = new Intent(this, DashBoard.class);
			// With CLEAR_TOP, activities above an existing DashBoard in the task, this one
			// included, are finished rather than stacked under a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;
		}
	}

}
