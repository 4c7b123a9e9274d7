/*
 * Shows MetroStation rows with the English name, the Hindi name and temp_distence for each. A tap
 * sends that station's English name to RouteTabActivityNew.dismissDialog. Rows are reused through
 * a ViewHolder stored as the view tag, and the text and listener are rebound on each call.
 */
package com.soldevik.dmrc.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.RouteTabActivityNew;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

public class SearchAddressAdapterNew extends BaseAdapter
{
	RouteTabActivityNew ctx;
	LayoutInflater mInflater;
	int pos;
	private ArrayList<MetroStation> stations;
	
	/**
	 * Typed as RouteTabActivityNew because the click handler calls its dismissDialog(String).
	 */
	public SearchAddressAdapterNew(RouteTabActivityNew ctx,ArrayList<MetroStation> stations)
	{
		this.ctx = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.stations = stations;
	}
	
	@Override
	public int getCount()
	{
		return stations.size();
	}

	@Override
	public Object getItem(int pos)
	{
		// Returns the position itself, and the station data stays in the stations list.
		return pos;
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}
	
	private class ViewHolder
	{
		public TextView station_name;
		public TextView distance;
		public TextView hindhi_text;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		ViewHolder viewHolder = null;
		if (view == null)
		{
			pos = position;
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.near_station_list, null);
			viewHolder.station_name = (TextView)view.findViewById(R.id.stationName);
			// The Hindi typeface goes on both name views once, at inflate time, since it does not
			// vary by row.
			viewHolder.station_name.setTypeface(IConstants.hindi_tf);
			viewHolder.hindhi_text = (TextView)view.findViewById(R.id.stationNameHindhi);
			viewHolder.hindhi_text.setTypeface(IConstants.hindi_tf);
			viewHolder.distance = (TextView)view.findViewById(R.id.distence_in_km);
			
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.station_name.setText(stations.get(position).getStation_name());
		viewHolder.hindhi_text.setText(stations.get(position).getHindhi_name());
		// The "" prefix converts the distance to text as-is, without rounding or a unit.
		viewHolder.distance.setText(""+stations.get(position).getTemp_distence());
		// A new listener per bind captures the final position, so reused rows always report the
		// station they now show.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				ctx.dismissDialog(stations.get(position).getStation_name());
			}
		});
	    
		return view;
	}

}
