/*
 * Shows places as rows with an icon, a title, the nearest metro station, the distance from it and
 * a category label, and opens WheretostayDetails when a row is tapped. The rows come from a
 * HashMap keyed by the position written as a decimal string. getCount uses the map's size, so the
 * keys are expected to run from "0" to size-1 without gaps. getCount and getView both read
 * places_lists, which only the HashMap constructor sets. Each bind decodes the icon again from the
 * app's "icons" asset folder.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.WheretostayDetails;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.Place;
import com.soldevik.dmrc.utility.IConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class WherestayPlacesAdapter extends BaseAdapter {
	String station_name;
	Context ctx;
	/**
	 * Lookup keys are "" + position. HashMap.get returns null for a missing key, and the getters
	 * called on that result in getView would then throw.
	 */
	HashMap<String, Place> places_lists;
	int pos;
	String search_string = "";
	LayoutInflater mInflater;
	DataBaseAdaptor mDbHelper;
	String name = null;
	String names = null;

	/**
	 * Stores the search text in both search_string and station_name. places_lists is left null by
	 * this constructor.
	 */
	public WherestayPlacesAdapter(Context ctx, String station_name,
			String search_string) {
		this.ctx = ctx;
		this.search_string = search_string;
		this.station_name = search_string;
		mInflater = LayoutInflater.from(this.ctx);
	}

	public WherestayPlacesAdapter(Context ctx, String search_string,
			HashMap<String, Place> lists) {
		this.ctx = ctx;
		this.search_string = search_string;
		this.places_lists = lists;
		mInflater = LayoutInflater.from(this.ctx);
	}

	@Override
	public int getCount() {
		return places_lists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView place_icon;
		TextView place_title;
		TextView near_metro_station;
		TextView catogory;
		TextView dist;
	}

	// Loads a place icon from the assets "icons" folder; null if it can't be opened
	public Bitmap getBitmapFromAsset(Context context, String strName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the image at full size. RGB_565 uses 2 bytes per pixel instead of 4 for
		// ARGB_8888, which halves the memory used per icon but drops the alpha channel.
		options.inSampleSize = 1;
		options.inDither = false;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		AssetManager assetManager = context.getAssets();

		InputStream istr;
		Bitmap bitmap = null;
		try {
			// The asset path is the icon name under "icons/"; for example, a name of "a.png" opens
			// "icons/a.png".
			istr = assetManager.open("icons/" + strName);
			bitmap = BitmapFactory.decodeStream(istr, null, options);
			istr.close();
		} catch (IOException e) {
			// A missing or unreadable asset gives null, and setImageBitmap(null) then leaves the
			// row with no icon.
			return null;
		}
		return bitmap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			pos = position;
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.places_list_item, null);

			holder.place_icon = (ImageView) convertView.findViewById(R.id.place_icon);
			holder.place_title = (TextView) convertView.findViewById(R.id.placename);
			holder.near_metro_station = (TextView) convertView
					.findViewById(R.id.nearmetro);
			holder.dist = (TextView) convertView.findViewById(R.id.dist);
			holder.catogory = (TextView) convertView.findViewById(R.id.category);
			holder.place_title.setTypeface(IConstants.hindi_tf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are read from places_lists, keyed by the position as a decimal string ("0", "1", ...).
		holder.place_icon.setImageBitmap(getBitmapFromAsset(ctx, places_lists
				.get("" + position).getIcon_name()));
		holder.place_title.setText(places_lists.get("" + position)
				.getPlace_title());
		places_lists.get("" + position).getNear_station();
		holder.near_metro_station.setText("Nearest Metro: " + places_lists.get("" + position).getNear_station());

		// A null distance shows "Not Available" instead of the text "null".
		if(places_lists.get("" + position).getDistence() != null) {
			holder.dist.setText("Distance from nearest metro: " + places_lists.get("" + position).getDistence());
		} else {
			holder.dist.setText("Distance from nearest metro: Not Available");
		}
		// A category of 1 is labelled a tourist trail; any other value, including 0 or a negative
		// number, is labelled a shopping hub.
		if(places_lists.get("" + position).getCatogory() == 1) {
			holder.catogory.setText("Tourist Trail");
		} else {
			holder.catogory.setText("Shopping Hub");
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ctx, WheretostayDetails.class);
				// The position is sent as a string, the same key form used for places_lists.
				// FLAG_ACTIVITY_NEW_TASK lets ctx start the activity even when it is not an
				// Activity context.
				it.putExtra("position", ""+position);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(it);
			}
		});

		return convertView;
	}

}
