/*
 * Binds a list of station names to reusable rows, and a tap on a row copies that name into
 * whichever of RouteTabActivity's static from_station and to_station fields has focus. Each row is
 * inflated once and its views are cached in a ViewHolder stored as the view's tag. Later binds
 * only reset the text, hide the Hindi label and arrow, and replace the click listener.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.RouteTabActivity;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

public class StationAdaptor extends BaseAdapter {
	private ArrayList<String>list_items ;
	Context ctx;
	int pos;
	LayoutInflater mInflater;

	/**
	 * Keeps the caller's list reference, so items added to it later show up once the list view is
	 * refreshed.
	 */
	public StationAdaptor(Context ctx,ArrayList<String>list_items) {
		this.ctx = ctx;
		this.list_items = list_items;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list_items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the station name, so callers must index list_items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView station_name;
		TextView hindiname;
		ImageView iv;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			pos = position;
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_view_row_new, null);
			holder.station_name = (TextView) convertView.findViewById(R.id.textView);
			holder.station_name.setTypeface(IConstants.hindi_tf);
			holder.hindiname = (TextView) convertView.findViewById(R.id.textViewhindi);
			holder.iv = (ImageView) convertView.findViewById(R.id.rightarrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.station_name.setText(list_items.get(position));
		
		// Both views are hidden on every bind, so a recycled row always looks the same as a new
		// one.
		holder.iv.setVisibility(View.GONE);
		holder.hindiname.setVisibility(View.GONE);
		
		convertView.setBackgroundResource(R.drawable.listitem_white);
		// A new listener is set on each bind so that it captures this row's current position and
		// not the one the recycled view last showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fill whichever route field is focused; after "from", move on to "to"
				if (RouteTabActivity.from_station.hasFocus()) {
					RouteTabActivity.from_station.setText(list_items.get(position));
					RouteTabActivity.to_station.requestFocus();
				}else if (RouteTabActivity.to_station.hasFocus()) {
					RouteTabActivity.to_station.setText(list_items.get(position));
				}
				
			}
		});
		
		return convertView;
	}

}
