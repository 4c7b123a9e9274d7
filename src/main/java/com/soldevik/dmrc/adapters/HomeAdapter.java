/*
 * Builds a list of labelled rows from three parallel arrays indexed by row position: labels, icon
 * resources and availability flags. A row with availability 0 shows "Not Available", and row 7
 * shows "Available"; both get the rounded background and cannot be clicked. Every other row shows
 * an arrow and calls StationInfo.loadActivity with its position when tapped. Each row plays a
 * short vertical grow animation whenever it is bound.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.StationInfo;
import com.soldevik.dmrc.utility.IConstants;

/**
 * The Class HomeAdapter.
 */
public class HomeAdapter extends ArrayAdapter<String> {

    /** The mInflater. */
    private LayoutInflater mInflater;

    /** The context. */
    private StationInfo context;

    /**
     * Instantiates a new home adapter.
     *
     * @param context the context
     * @param strings the strings
     * @param is_available the is_available
     * @param resource_ids the resource_ids
     * @param metrics the metrics
     */
    public HomeAdapter(StationInfo context, String[] strings, int[] is_available, int[] resource_ids, DisplayMetrics metrics) {
        // Resource id 0 is passed because getView inflates its own layout. The row count comes
        // from the strings array, so the icon and availability arrays must be at least as long.
        super(context, 0, strings);
        this.context = context;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.strings = strings;
        this.res_id = resource_ids;
        availability = is_available;
        metrics_ = metrics;
    }

    /** The strings. */
    private String[] strings;

    /** The res_id. */
    int res_id[];

    /** The availability. */
    int availability[];

    /**
     * The Class Holder.
     */
    private class Holder {

        /** The icon. */
        public ImageView icon, indication;

        /** The textview. */
        public TextView textview, is_available;
    }

    /** The metrics_. */
    private DisplayMetrics metrics_;

    /** {@inheritDoc} */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        String s = strings[position];
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_list_new, null);
            holder = new Holder();
            holder.textview = (TextView) convertView.findViewById(R.id.item1);
            holder.textview.setTypeface(IConstants.hindi_tf);
            holder.is_available = (TextView) convertView.findViewById(R.id.isavalilabel);
            holder.is_available.setTypeface(IConstants.hindi_tf);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.indication = (ImageView) convertView.findViewById(R.id.indication);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textview.setText(s);
        holder.icon.setBackgroundResource(res_id[position]);
        // Availability 0 is checked first, so row 7 with a flag of 0 also shows "Not Available".
        if (availability[position] == 0) {
            holder.is_available.setText("Not Available");
            holder.indication.setBackgroundResource(R.drawable.empty);
            convertView.setBackgroundResource(R.drawable.corners);
            // A recycled row may still carry a listener from the else branch, which made it
            // clickable. Turning clickable off stops that listener from firing on a tap.
            convertView.setClickable(false);
        } else if (position == 7) {
            holder.is_available.setText("Available");
            holder.indication.setBackgroundResource(R.drawable.empty);
            convertView.setBackgroundResource(R.drawable.corners);
            convertView.setClickable(false);
        } else {
            // A reused row may still carry a status and the rounded background from above.
            holder.is_available.setText("");
            convertView.setBackgroundResource(R.drawable.listitem_white);
            holder.indication.setBackgroundResource(R.drawable.right_arrow);
            // The final position is captured, so a tap opens the entry for this row's current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    context.loadActivity(position);
                }
            });
        }
        // Scales the height from 0 to full with the width unchanged, over 500 ms, growing from the
        // row's top edge. This runs each time the row is bound, including while the list scrolls.
        Animation anim = new ScaleAnimation(1, 1, 0, 1);
        anim.setDuration(500);
        convertView.startAnimation(anim);
        return convertView;
    }
}
