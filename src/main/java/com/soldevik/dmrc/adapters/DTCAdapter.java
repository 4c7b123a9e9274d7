/*
 * Binds a list of DTC entries to rows of dts_list_item, showing each route number with its origin
 * and destination. The first time a row is inflated, getView caches its text views in a ViewHolder
 * tag. Recycled rows reuse that holder and have their text set again on each call. getItem and
 * getItemId both return the position rather than the entry.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.pojo.DTC;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

public class DTCAdapter extends BaseAdapter {

    private ArrayList<DTC> dtc_services;
    Context ctx;

    public DTCAdapter(Context ctx, ArrayList<DTC> dtc_services) {
        this.ctx = ctx;
        // The inflater is created once from the given context and used for every new row.
        mInflater = LayoutInflater.from(ctx);
        this.dtc_services = dtc_services;
    }

    LayoutInflater mInflater;

    public int getCount() {
        return dtc_services.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    int pos;

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            this.pos = position;
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dts_list_item, null);
            holder.route_num = (TextView) convertView.findViewById(R.id.stationName);
            // Typefaces are set only when a row is first inflated, because recycled rows keep
            // them.
            holder.route_num.setTypeface(IConstants.hindi_tf);
            holder.start_point = (TextView) convertView.findViewById(R.id.stationNameHindhi);
            holder.start_point.setTypeface(IConstants.hindi_tf);
            holder.end_point = (TextView) convertView.findViewById(R.id.distence_in_km);
            holder.end_point.setTypeface(IConstants.hindi_tf);
            // These three text views get only a typeface; their text is not set here.
            holder.h1 = (TextView) convertView.findViewById(R.id.h1);
            holder.h2 = (TextView) convertView.findViewById(R.id.h2);
            holder.h3 = (TextView) convertView.findViewById(R.id.h3);
            convertView.setTag(holder);
            holder.h1.setTypeface(IConstants.hindi_tf);
            holder.h2.setTypeface(IConstants.hindi_tf);
            holder.h3.setTypeface(IConstants.hindi_tf);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.route_num.setText(dtc_services.get(position).getRoute_num());
        // Stored place lists use # as a separator, and each one is turned into a comma, so "A#B"
        // shows as "A,B".
        holder.start_point.setText(dtc_services.get(position).getOriginating_from().replace("#", ","));
        holder.end_point.setText("" + dtc_services.get(position).getDestination().replace("#", ","));
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView route_num;
        public TextView start_point;
        public TextView end_point;
        public TextView h1, h2, h3;
    }

}
