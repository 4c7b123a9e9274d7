/*
 * Shows, as plain text, the stops a feeder bus service passes through. The service id comes from
 * the "service_id" extra and stays null if the intent has no extras. The database is opened in
 * onCreate, queried for that id through getFeederViaDetails, and closed in onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

public class FedderViaList extends Activity implements View.OnClickListener {

	DataBaseAdaptor mDbAdaptor;

	String viavalue;
	TextView viatext, headder_title;
	Button headder_home, headder_menu;
	String serviceid;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.feedervialist);

		final Bundle getextras = getIntent().getExtras();
		if (getextras != null) {
			serviceid = getextras.getString("service_id");
		}
		viatext = (TextView) findViewById(R.id.vialistID);

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);

		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);

		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("Feeder Service Via Bus Stations");

		mDbAdaptor = new DataBaseAdaptor(this);
		mDbAdaptor.createDatabase();
		mDbAdaptor.open();

		// A failing query, or a null result reaching toString(), is only printed and leaves the
		// text view empty.
		try {

			viavalue = mDbAdaptor.getFeederViaDetails(serviceid);
			// Removes every backslash, so stored text A\, B becomes A, B.
			final String value = viavalue.toString().replaceAll("\\\\", "");
			viatext.setText(value);

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		mDbAdaptor.close();
		super.onDestroy();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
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
