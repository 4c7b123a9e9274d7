/*
 * Shows parking fares for one of three vehicle categories in a list. `initialiseViews` opens the
 * database, loads category "1" and shows cars/taxis first. `onCreate` then registers a radio-group
 * listener. Each later selection queries `DataBaseAdaptor.getParkingFare` with "1", "2" or "3" and
 * swaps in a fresh `ParkingAdapter` over the returned `LineVO` rows. The header's back button
 * closes the screen and its menu button opens the shared menu.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;

public class ParkingInfo extends Activity implements View.OnClickListener {
	Button headder_home;
	Button headder_menu;
	TextView headder_title;
	RadioGroup parking_radio_group;
	TextView parking_info_text, six_hrs, twvel_hrs, above_twl_hrs, daily,
			monthly;
	/**
	 * Opened once in `initialiseViews` and reused by every category switch in the radio listener.
	 */
	DataBaseAdaptor mDbAdaptor;
	/**
	 * Rows of the category now on screen. Each switch assigns a new list rather than changing this
	 * one in place.
	 */
	ArrayList<LineVO> parking_fares;
	ListView parkingfare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parking_info);

		initialiseViews();
		// The listener is attached only after `initialiseViews` has already checked the taxi
		// button. That check therefore does not reach this listener.
		parking_radio_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Each branch rebuilds the adapter because `ParkingAdapter` keeps the list
						// it was given. Reassigning `parking_fares` alone would leave the old
						// adapter showing the old rows.
						if (checkedId == R.id.taxi_id) {
							parking_info_text.setText("Cars/SUV/Taxis");
							parking_fares = mDbAdaptor.getParkingFare("1");
							ParkingAdapter adapter = new ParkingAdapter(
									ParkingInfo.this, parking_fares);
							parkingfare.setAdapter(adapter);

						} else if (checkedId == R.id.motor_cycle) {
							parking_info_text
									.setText("Two Wheelers/Auto rickshaws");
							parking_fares = mDbAdaptor.getParkingFare("2");
							ParkingAdapter adapter = new ParkingAdapter(
									ParkingInfo.this, parking_fares);
							parkingfare.setAdapter(adapter);

						} else {
							parking_info_text.setText("Cycle");
							parking_fares = mDbAdaptor.getParkingFare("3");
							ParkingAdapter adapter = new ParkingAdapter(
									ParkingInfo.this, parking_fares);
							parkingfare.setAdapter(adapter);
						}
					}

				});
	}

	private void initialiseViews() {
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("Parking Fare");
		parking_radio_group = (RadioGroup) findViewById(R.id.timings_radio_group);

		parking_info_text = (TextView) findViewById(R.id.parking_info_text);
		parking_info_text.setTypeface(IConstants.hindi_tf);

		// Created, prepared and opened before the first `getParkingFare` call below and before the
		// radio listener that reuses it exists.
		mDbAdaptor = new DataBaseAdaptor(this);
		mDbAdaptor.createDatabase();
		mDbAdaptor.open();
		parking_fares = mDbAdaptor.getParkingFare("1");

		parkingfare = (ListView) findViewById(R.id.parkingfareID);
		ParkingAdapter adapter = new ParkingAdapter(this, parking_fares);
		parkingfare.setAdapter(adapter);

		// No listener is registered yet, so checking this button fires nothing. That is why the
		// first fare list and the label text are set directly in this method.
		RadioButton taxi = (RadioButton) findViewById(R.id.taxi_id);
		taxi.setChecked(true);
		taxi.setTypeface(IConstants.hindi_tf);
		RadioButton motor_cycle = (RadioButton) findViewById(R.id.motor_cycle);
		motor_cycle.setTypeface(IConstants.hindi_tf);
		RadioButton cycle = (RadioButton) findViewById(R.id.cycle);
		cycle.setTypeface(IConstants.hindi_tf);

		parking_info_text.setText("Cars/SUV/Taxis");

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

	/**
	 * One list row per `LineVO`: the title is shown as the parking item name and the description
	 * as its price.
	 */
	class ParkingAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		ParkingInfo info;
		ArrayList<LineVO> parkfare;

		public ParkingAdapter(ParkingInfo parkingInfo,
				ArrayList<LineVO> parking_fares2) {
			info = parkingInfo;
			parkfare = parking_fares2;
			mInflater = LayoutInflater.from(info);
		}

		@Override
		public int getCount() {
			// An empty fare list gives zero rows and `getView` is never called.
			return parkfare.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position number, not the `LineVO` at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows carry their two `TextView`s in the view tag, so `findViewById` runs
			// only when a row is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.park_info_item, null);
				holder.parkingname = (TextView) convertView
						.findViewById(R.id.price_list_item);
				holder.parkingprice = (TextView) convertView
						.findViewById(R.id.price_list_item_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			LineVO farevo = parkfare.get(position);
			String name = farevo.getTitle();
			String price = farevo.getDescription();
			holder.parkingname.setText(name);
			// For example, a description of "20" is displayed as "Rs. 20/-".
			holder.parkingprice.setText("Rs. " + price + "/-");
			return convertView;
		}

		class ViewHolder {
			TextView parkingname;
			TextView parkingprice;
		}

	}
}
