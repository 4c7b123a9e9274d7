/*
 * Shows feeder routes as rows of feederlistitem, each with its destination, route number and
 * starting point. Tapping a row opens FedderViaList for that route. The adapter keeps the
 * MetroFeeder activity both for inflating rows and for starting the next screen. getView reuses
 * the cached ViewHolder of recycled rows and sets the click listener and texts again on each call.
 */
package com.soldevik.dmrc.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevik.dmrc.FedderViaList;
import com.soldevik.dmrc.MetroFeeder;
import com.soldevik.dmrc.R;
import com.soldevik.dmrc.pojo.Feeder;

import java.util.ArrayList;

/**
 * The Class FeederAdapter.
 */
public class FeederAdapter extends BaseAdapter {

    /** The mInflater. */
    LayoutInflater mInflater;

    /** The activity. */
    MetroFeeder activity;

    /** The feeders. */
    ArrayList<Feeder> feeders = null;

    /**
     * Instantiates a new feeder adapter.
     *
     * @param feederActivity the feeder activity
     * @param feeder the feeder
     */
    public FeederAdapter(MetroFeeder feederActivity, ArrayList<Feeder> feeder) {
        activity = feederActivity;
        mInflater = LayoutInflater.from(activity);
        feeders = feeder;
    }

    /**
     * The Class ViewHolder.
     */
    class ViewHolder {

        /** The towards. */
        TextView towards;

        /** The towardsroute. */
        TextView towardsroute;

        /** The fromone. */
        TextView fromone;

        /** The feederlist id. */
        RelativeLayout feederlistID;
    }

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because its size is read directly.
        return feeders.size();
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Feeder at it.
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.feederlistitem, null);
            holder.towards = (TextView) convertView.findViewById(R.id.toward_one);
            holder.towardsroute = (TextView) convertView.findViewById(R.id.toward_one_route);
            holder.feederlistID = (RelativeLayout) convertView.findViewById(R.id.first_feeder);
            holder.fromone = (TextView) convertView.findViewById(R.id.from_one);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every call, so a recycled row opens the service at its
        // current position rather than the one it was first built for. The listener captures the
        // final position parameter.
        holder.feederlistID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent searchstation = new Intent(activity, FedderViaList.class);
                // The next screen receives only the service id, under the "service_id" key.
                searchstation.putExtra("service_id", feeders.get(position).getServiceid());
                activity.startActivity(searchstation);
            }
        });
        holder.towards.setText("Towards : " + feeders.get(position).getTo_address());
        holder.towardsroute.setText("Route No : " + feeders.get(position).getRoute_number());
        holder.fromone.setText("From : " + feeders.get(position).getFrom_address());
        return convertView;
    }

}
