/*
 * Shows one row of tbl_other_info as HTML in a WebView under the shared header. The title and row
 * id are instance fields that onCreate only reads, so a subclass sets them in its constructor, as
 * TocActivity does. The database adaptor is opened in onCreate and closed in onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

/**
 * Tokens and smart cards: the text of tbl_other_info row 3.
 */
public class TokensSmartCardActivity extends Activity implements OnClickListener {

	Button headder_home, headder_menu;
	TextView headder_title;
	DataBaseAdaptor mAdaptor;
	/**
	 * These are defaults for this screen, and a subclass constructor replaces both before onCreate
	 * reads them.
	 */
	String title = "Tokens & Smart Card", info_id = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commuters_info);

		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(title);
		WebView webView1 = (WebView) findViewById(R.id.webView1);
		// Takes the first row returned for info_id and removes every backslash from its
		// description. The regex "\\\\" in Java source is one literal backslash, so a\"b becomes
		// a"b.
		String text = mAdaptor.getOtherInfo(info_id).get(0).getDescription().replaceAll("\\\\", "");
		// The HTML is loaded as UTF-8 with no base URL and no history URL.
		webView1.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
	}

	@Override
	protected void onDestroy() {
		// Closes the adaptor that onCreate opened.
		mAdaptor.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:
			finish();
			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;
		}
	}

}
