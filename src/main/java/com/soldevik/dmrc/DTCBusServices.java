/*
 * Lists the DTC feeder bus services for one station. onCreate calls initialiseViews before
 * openDatabase, because the query needs station_id from the "station_id" extra and needs the list
 * view to bind to. openDatabase creates and opens the database through DataBaseAdaptor, fetches
 * the services and binds them with DTCAdapter. The adaptor stays open until onDestroy closes it.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.DTCAdapter;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.DTC;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;

public class DTCBusServices extends Activity implements View.OnClickListener {

	ListView dtc_feeder_listview;

	int station_id;

	TextView headder_title;
	Button headder_home, headder_menu, show_feedr_info, show_dtc_feedr;

	DataBaseAdaptor mAdaptor;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dtc_metro_feeder);

		initialiseViews();

		openDatabase();
	}

	private void openDatabase() {

		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();

		// A failing query or adapter setup is only printed, which leaves the list empty while the
		// screen stays up.
		try {

			final ArrayList<DTC> dtcList = mAdaptor.getDtcServices(station_id);
			final DTCAdapter dtcAdapter = new DTCAdapter(getApplicationContext(), dtcList);
			dtc_feeder_listview.setAdapter(dtcAdapter);

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// mAdaptor is assigned in openDatabase, which onCreate reaches unless an earlier step
		// throws. It is closed before the superclass call.
		mAdaptor.close();
		super.onDestroy();
	}

	private void initialiseViews() {
		// Bundle.getInt returns 0 when the key is absent, so a missing extra queries station 0.
		// With no extras at all, getExtras() is null and this line throws.
		station_id = getIntent().getExtras().getInt("station_id");

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);

		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);

		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("DTC Feeder Services");

		dtc_feeder_listview = (ListView) findViewById(R.id.dtc_feeder_listview);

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
