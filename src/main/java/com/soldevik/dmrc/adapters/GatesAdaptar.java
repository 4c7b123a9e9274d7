/*
 * Lists gates as rows of gate_list, each showing a gate number and the places it leads towards. On
 * first inflate, getView caches the two text views in a ViewHolder, then sets their text again for
 * each position.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.pojo.Gate;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

/**
 * The Class GatesAdaptar.
 */
public class GatesAdaptar extends BaseAdapter {

    /**
     * The Class ViewHolder.
     */
    private class ViewHolder {

        /** The towards. */
        public TextView towards;

        /** The gate_num. */
        public TextView gate_num;

    }

    /** The gates. */
    private ArrayList<Gate> gates;

    /** The ctx. */
    Context ctx;

    /**
     * Instantiates a new gates adaptar.
     *
     * @param ctx the ctx
     * @param gates the gates
     */
    public GatesAdaptar(Context ctx, ArrayList<Gate> gates) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.gates = gates;
    }

    /** The m inflater. */
    LayoutInflater mInflater;

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        // The gate list must be non-null, because its size is the row count.
        return gates.size();
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        return position;
    }

    int pos;

    /** {@inheritDoc} */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            this.pos = position;
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gate_list, null);
            holder.gate_num = (TextView) convertView.findViewById(R.id.plat_form_nmber);
            // The typeface is applied only on first inflate, because recycled rows keep it.
            holder.gate_num.setTypeface(IConstants.hindi_tf);
            holder.towards = (TextView) convertView.findViewById(R.id.towards_station_one);
            holder.towards.setTypeface(IConstants.hindi_tf);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.gate_num.setText(gates.get(position).getGate_num());
        // Places are stored joined by # and are shown here joined by commas.
        String towards = gates.get(position).getTowards().replace("#", ",");
        // The pattern written with four backslashes in source is the regex for one literal
        // backslash, and every backslash is removed. So stored text North#South\ shows as
        // North,South.
        holder.towards.setText(towards.replaceAll("\\\\", ""));

        return convertView;
    }

}
