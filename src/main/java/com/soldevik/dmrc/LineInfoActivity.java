/*
 * Lists network information rows read from the database through NetworkAdapter, under a header
 * with back and menu buttons. The database adaptor is opened while the UI is set up and closed in
 * onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.adapters.NetworkAdapter;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;

public class LineInfoActivity extends Activity implements View.OnClickListener {
	Button headder_home;
	ArrayList<LineVO> linedetails;
	DataBaseAdaptor mAdaptor;
	Button headder_menu;
	ListView networkinfolistID;
	TextView headder_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.networkinfolist);
		initilizeUI();
	}

	private void initilizeUI() {
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		// The title is the entry at index 1 of the other_info_items string array, shown in the
		// IConstants.hindi_tf typeface.
		headder_title.setText(getResources().getStringArray(R.array.other_info_items)[1]);
		networkinfolistID = (ListView) findViewById(R.id.networkinfolistID);
		// openDatabase fills networkinfolistID, so it runs only after that view has been found.
		openDatabase();
	}

	private void openDatabase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
		linedetails = mAdaptor.getNetworkInfo();
		NetworkAdapter adapter = new NetworkAdapter(LineInfoActivity.this,linedetails);
		networkinfolistID.setAdapter(adapter);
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
		switch (v.getId()) {
		case R.id.headder_home:
			finish();
			break;

		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(LineInfoActivity.this, v);
			break;
		case R.id.red_line_btn:
			startActivity(new Intent(LineInfoActivity.this,LineDetail.class).putExtra("line", 1));
			break;
		default:
			break;
		}

	}

}
