/*
 * Shows one row per metro line from a list of LineVO objects. Each row has the line name, a track
 * image tinted with the line's colour from the database, and its start, end and via station names.
 * Those names are resolved from ids through DataBaseAdaptor. Every getView call opens a new
 * DataBaseAdaptor, does all its lookups and closes it before returning. Tapping the line area
 * opens LineDetail with the line's id, name and start and end stations.
 */
package com.soldevik.dmrc.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevik.dmrc.LineDetail;
import com.soldevik.dmrc.LineInfoActivity;
import com.soldevik.dmrc.R;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LineVO;

import java.util.ArrayList;

public class NetworkAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	LineInfoActivity context;
	/**
	 * A shared field, reassigned at the start of each getView, so it only refers to the row being
	 * bound.
	 */
	ViewHolder holder = null;
	ArrayList<LineVO> network;
	DataBaseAdaptor mAdaptor;
	String startjoined;
	/**
	 * Holds the joined names of the most recently bound row, and is overwritten on each bind.
	 */
	String endjoined;
	 String names = null;
	public NetworkAdapter(LineInfoActivity context,
			ArrayList<LineVO> network) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.network = network;
	}

	@Override
	public int getCount() {
		return network.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.networkinfo, null);
			holder.linename = (TextView) convertView
					.findViewById(R.id.linenameID);
			holder.startstaion = (TextView) convertView
					.findViewById(R.id.startstationID);
			holder.endstation1 = (TextView) convertView
					.findViewById(R.id.endstationoneID);
			holder.via = (TextView) convertView.findViewById(R.id.viastationID);
			holder.end1linerID = (LinearLayout) convertView
					.findViewById(R.id.end1linerID);
			holder.vialinerID = (LinearLayout) convertView
					.findViewById(R.id.vialinerID);
			holder.linelinerID = (RelativeLayout) convertView
					.findViewById(R.id.linelinerID);
			holder.endstation1title = (TextView) convertView
					.findViewById(R.id.endstationonetitleID);
			holder.trackimageID = (ImageView) convertView
					.findViewById(R.id.trackimageID);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LineVO vo = network.get(pos);
		// Must run before getColorCode and the name lookups below, which all use mAdaptor; it is
		// closed again once the row is filled.
		this.openDatabase();
		holder.linename.setText(vo.getLinename());
		// lineid is held as a string and parsed, so a non-numeric id throws NumberFormatException.
		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
		// otherwise.
		String colorCode=mAdaptor.getColorCode(Integer.parseInt(vo.getLineid()));
		// SRC_ATOP paints the colour only over the image's opaque pixels, so the track shape keeps
		// its outline.
		holder.trackimageID.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP);
		// Rebound per bind so the click uses this row's LineVO. It needs no database, which is
		// closed by then.
		holder.linelinerID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent linedetail = new Intent(context, LineDetail.class);
				// These extra keys must match exactly the ones LineDetail reads.
				linedetail.putExtra("line", Integer.parseInt(vo.getLineid()));
				linedetail.putExtra("linename", vo.getLinename());
				linedetail.putExtra("startstation", vo.getStartstation());
				linedetail.putExtra("endtation", vo.getEndstation1());
				context.startActivity(linedetail);
			}

		});
		// When the start id is null, the text is left as is, so a recycled row keeps the previous
		// line's start names.
		if (vo.getStartstation() != null) {
			 // getNamefromId1 resolves the stored id value to names, which are joined with bare
			 // commas: for example "A" and "B" become "A,B".
			 startjoined = TextUtils.join(",", mAdaptor.getNamefromId1(vo.getStartstation()));
			holder.startstaion.setText(startjoined);
		}

		if (vo.getEndstation1() != null) {
			holder.endstation1title.setText("End Station:");
			endjoined = TextUtils.join(",", mAdaptor.getNamefromId1(vo.getEndstation1()));
			holder.endstation1.setText(endjoined);

		}

		// A null or empty via value hides the whole via block. Visibility is set in both branches
		// because rows are recycled.
		if (vo.getViastation() == null
				|| vo.getViastation().equalsIgnoreCase("")) {
			holder.vialinerID.setVisibility(View.GONE);
		} else {
			holder.vialinerID.setVisibility(View.VISIBLE);
			String vianames = TextUtils.join(",", mAdaptor.getNamefromId1(vo.getViastation()));
			holder.via.setText(vianames);
		}
		// Closed once the row is filled, so each row's lookups use their own short-lived
		// connection.
		mAdaptor.close();

		return convertView;
	}

	private void openDatabase() {
		// Builds a new adaptor on each call, so every getView works on a freshly opened database
		// and the previous one is not reused.
		mAdaptor = new DataBaseAdaptor(context);
		mAdaptor.createDatabase();
		mAdaptor.open();
	}

	class ViewHolder {

		TextView linename;
		TextView startstaion;
		TextView endstation1;
		TextView endstation1title;
		TextView via;
		RelativeLayout linelinerID;
		LinearLayout end1linerID;
		LinearLayout vialinerID;
		ImageView trackimageID;
	}

}
