/*
 * Draws a route as an ordered list of MetroStation rows, showing line-coloured track icons, green
 * and red flags at the first and last rows, and a change marker where the route switches lines.
 * The station's order in the list is the route order: a middle row looks at the stations just
 * before and after it to pick its icons. Each bind opens a fresh DataBaseAdaptor, reads a colour
 * string per line number through getColorCode, and tints the track drawable with a SRC_ATOP colour
 * filter. The adaptor is closed before the row is returned. A tap opens StationInfo for that
 * station.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.StationInfo;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

public class StationListAdaptor extends BaseAdapter {
	private ArrayList<MetroStation> stations;
	int[] line_icons = { R.drawable.track_red, R.drawable.track_yellow,
			R.drawable.track_blue, R.drawable.track_orange,
			R.drawable.track_green, R.drawable.track_violet,
			R.drawable.track_lightblue };
	int[] fixedpositions;
	DataBaseAdaptor mAdaptor;
	Context ctx;
	int pos;
	LayoutInflater mInflater;

	public StationListAdaptor(Context ctx, ArrayList<MetroStation> stations) {
		this.mInflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	static class ViewHolder {
		ImageView line_icon_one;
		ImageView indicator;
		ImageView line_icon_two;
		TextView station_name;
		TextView hindhi_text;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// New rows start with the plain track drawable on both icons; every branch below then sets
		// the real drawables for the station being bound.
		if (convertView == null) {
			pos = position;
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.station_list_item, null);

			holder.line_icon_one = (ImageView) convertView
					.findViewById(R.id.line_icon_one);
			holder.indicator = (ImageView) convertView
					.findViewById(R.id.path_direction);
			holder.line_icon_two = (ImageView) convertView
					.findViewById(R.id.line_icon_two);
			holder.station_name = (TextView) convertView
					.findViewById(R.id.stationName);
			holder.station_name.setTypeface(IConstants.hindi_tf); 
			holder.hindhi_text = (TextView) convertView
					.findViewById(R.id.stationNameHindhi);
			holder.hindhi_text.setTypeface(IConstants.hindi_tf); 
			holder.line_icon_one.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.track_blue));
			holder.line_icon_two.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.track_blue));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row's position is stored as the tag of the second track icon.
		holder.line_icon_two.setTag(position);
		// Must run before any getColorCode call below; the matching close is at the end of
		// getView.
		openDatabase();
		// A station that is not a junction shows one track in its own line's colour and a blank
		// second icon. In a route of 10 stations, position 0 gets the green flag, position 9 the
		// red flag, and positions 1 to 8 get no flag.
		if (stations.get(position).getisJunction() != 1) {
			holder.line_icon_one.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.track_blue));
			holder.line_icon_one.setColorFilter(Color.parseColor(mAdaptor
					.getColorCode(stations.get(position).getLine())),
					PorterDuff.Mode.SRC_ATOP);
			holder.line_icon_two.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.empty));
			if (position == 0) {
				holder.indicator.setBackgroundResource(R.drawable.green_flag);
			} else if (position == stations.size() - 1) {
				holder.indicator.setBackgroundResource(R.drawable.red_flag);
			} else {
				holder.indicator.setBackgroundResource(R.drawable.empty);
			}

		} else if (position != 0 && position != stations.size() - 1) {
			// Junction in the middle of the route: show both line colours where the line changes
			if ((stations.get(position - 1).getLine() != stations.get(
					position + 1).getLine())
					&& stations.get(position).getJunctionline() != 1) {
				holder.indicator.setBackgroundResource(R.drawable.ic_change);
				holder.line_icon_two.setImageDrawable(ctx.getResources().getDrawable(
						R.drawable.track_blue));

				// Color.parseColor cannot take a null string, so each tint is applied only when a
				// colour code was found. If no code was found, the icon keeps whatever filter it
				// already had.
				if (mAdaptor.getColorCode(stations.get(position - 1).getLine()) != null) {
					holder.line_icon_one.setImageDrawable(ctx.getResources().getDrawable(
							R.drawable.track_blue));
					holder.line_icon_one.setColorFilter(Color.parseColor(mAdaptor
							.getColorCode(stations.get(position - 1).getLine())),
							PorterDuff.Mode.SRC_ATOP);
				}
				if (mAdaptor.getColorCode(stations.get(position + 1).getLine()) != null) {

					holder.line_icon_two.setColorFilter(Color.parseColor(mAdaptor
							.getColorCode(stations.get(position + 1).getLine())),
							PorterDuff.Mode.SRC_ATOP);
				}

			} else if (stations.get(position).getJunctionline() == 1) {

				// When the junction-line value is 1, the change marker is still shown, but both
				// tracks are tinted with this station's own line colour.
				holder.indicator.setBackgroundResource(R.drawable.ic_change);
				holder.line_icon_two.setImageDrawable(ctx.getResources().getDrawable(
						R.drawable.track_blue));

				if (mAdaptor.getColorCode(stations.get(position - 1).getLine()) != null) {
					holder.line_icon_one.setImageDrawable(ctx.getResources().getDrawable(
							R.drawable.track_blue));
					holder.line_icon_one.setColorFilter(Color.parseColor(mAdaptor
							.getColorCode(stations.get(position).getLine())),
							PorterDuff.Mode.SRC_ATOP);
				}
				if (mAdaptor.getColorCode(stations.get(position + 1).getLine()) != null) {

					holder.line_icon_two.setColorFilter(Color.parseColor(mAdaptor
							.getColorCode(stations.get(position).getLine())),
							PorterDuff.Mode.SRC_ATOP);
				}

			} else if (stations.get(position - 1).getLine() == stations.get(
					position + 1).getLine()) {
				// The route passes through the junction without changing lines, so the row shows a
				// single track in the shared line's colour and no marker.
				holder.line_icon_two.setImageDrawable(ctx.getResources().getDrawable(
						R.drawable.empty));
				holder.indicator.setBackgroundResource(R.drawable.empty);
				holder.line_icon_one.setImageDrawable(ctx.getResources().getDrawable(
						R.drawable.track_blue));
				holder.line_icon_one.setColorFilter(Color.parseColor(mAdaptor
						.getColorCode(stations.get(position - 1).getLine())),
						PorterDuff.Mode.SRC_ATOP);
			} else {
				// Fallback: one track tinted with the station's own line colour, no marker and a
				// blank second icon.
				holder.line_icon_two.setImageDrawable(ctx.getResources().getDrawable(
						R.drawable.empty));
				holder.indicator.setBackgroundResource(R.drawable.empty);
				holder.line_icon_one.setImageDrawable(ctx.getResources().getDrawable(
						R.drawable.track_blue));
				holder.line_icon_one.setColorFilter(Color.parseColor(mAdaptor
						.getColorCode(stations.get(position).getLine())),
						PorterDuff.Mode.SRC_ATOP);
			}

		} else {
			// Covers the first and last rows of the route. A junction there shows the ic_junction
			// image, and the filter is cleared first so a tint left on a recycled row does not
			// colour it.
			if ((position == 0 || position == stations.size() - 1)
					&& stations.get(position).getisJunction() == 1) {
				holder.line_icon_one.setColorFilter(null);
				holder.line_icon_one.setImageResource(R.drawable.ic_junction);
			} else {
				holder.line_icon_one
						.setImageDrawable(ctx.getResources().getDrawable(
								R.drawable.track_blue));
			}
			holder.line_icon_two.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.empty));
			// The start row gets the green flag and the end row gets the red flag, the same as for
			// non-junction stations.
			if (position == 0) {
				holder.indicator.setBackgroundResource(R.drawable.green_flag);
			} else {
				holder.indicator.setBackgroundResource(R.drawable.red_flag);
			}
		}

		holder.station_name.setText(stations.get(position).getStation_name());
	   holder.hindhi_text.setText(stations.get(position).getHindhi_name());
		// Passes the station's id as the "station_id" extra to StationInfo.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx,
						StationInfo.class).putExtra("station_id",
						stations.get(position).getStation_id()));
			}
		});
		// Closes the adaptor opened for this bind; because of this, the click listener above does
		// not use the database.
		mAdaptor.close();

		return convertView;
	}

	private void openDatabase() {
		// Builds and opens a new DataBaseAdaptor. getView calls this on every bind, before any
		// colour lookup, and closes it once the row is filled.
		mAdaptor = new DataBaseAdaptor(ctx);
		mAdaptor.createDatabase();
		mAdaptor.open();

	}

}
