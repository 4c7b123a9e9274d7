/*
 * Binds a list of metro stations to list rows that show the station name and Hindi name in the
 * shared IConstants.hindi_tf typeface, plus a junction icon. Rows are recycled: a ViewHolder kept
 * as the view's tag caches the child views, so findViewById runs only when a row is first
 * inflated. Tapping a row opens StationInfo for that station.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.StationInfo;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

public class LineAdaptor extends BaseAdapter {
	Context ctx;
	LayoutInflater mInflater;
	private ArrayList<MetroStation> stations;

	public LineAdaptor(Context ctx, ArrayList<MetroStation> stations) {
		this.ctx = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MetroStation, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	int pos;

	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;

		if (convertView == null) {
			pos = position;
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.line_list_item, null);

			holder.station_name = (TextView) convertView
					.findViewById(R.id.stationName);
			holder.station_name.setTypeface(IConstants.hindi_tf);
			holder.hindhi_text = (TextView) convertView
					.findViewById(R.id.stationNameHindhi);
			holder.hindhi_text.setTypeface(IConstants.hindi_tf);
			// The tag holds the holder by reference, so filling img_junction after setTag still
			// reaches recycled rows.
			convertView.setTag(holder);
			holder.img_junction = (ImageView) convertView
					.findViewById(R.id.img_junction);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.station_name.setText(stations.get(position).getStation_name());
		holder.hindhi_text.setText(stations.get(position).getHindhi_name());
		// The icon shows only for junction flag 1 with a bifurcation flag other than 1: junction 1
		// with bifurcation 0 shows it, and junction 1 with bifurcation 1 hides it. Both branches
		// set visibility because a recycled row keeps its last state.
		if(stations.get(position).getisJunction()==1 && stations.get(position).getisBifurcation()!=1){
			
			holder.img_junction.setVisibility(View.VISIBLE);
		}else{
			holder.img_junction.setVisibility(View.GONE);
		}

		// Rebound on every bind so the captured position matches the current row, not the one the
		// view was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx, StationInfo.class).putExtra(
						"station_id", stations.get(position).getStation_id()));
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView station_name;
		public TextView hindhi_text;
		public ImageView img_junction;
	}
}
