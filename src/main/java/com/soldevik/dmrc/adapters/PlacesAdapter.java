/*
 * Loads the rows for one section from DataBaseAdaptor into the static PlacesActivity.places_list,
 * and getCount and getView then read that list by the string form of the position. Because the
 * list is static, building another adapter replaces the data that any existing one shows. getView
 * resolves each icon from bundled assets or a per-section folder on external storage. It turns the
 * comma-separated station ids into names through the open database helper, and on a tap opens
 * PlaceDetails with the position and section.
 */
package com.soldevik.dmrc.adapters;

import android.app.Activity;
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

import com.soldevik.dmrc.PlaceDetails;
import com.soldevik.dmrc.PlacesActivity;
import com.soldevik.dmrc.R;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.Utility;

import java.io.IOException;
import java.io.InputStream;

/**
 * Rows come from the static PlacesActivity.places_list, which the constructor fills for one
 * section, filtered either by station or by search text.
 */
public class PlacesAdapter extends BaseAdapter
{
	LayoutInflater mInflater;
	int pos;
	Activity ctx;
	String search_string = "";
	String name = null;
	String names = null;
	String station_name;
	String section;
	
	public PlacesAdapter(Activity ctx,String search_string,String station_name,String section)
	{
		this.ctx = ctx;
		this.search_string = search_string;
		this.station_name = station_name;
		this.section = section;
		
		// createDatabase and open must run before any query. The helper stays open in mDbHelper
		// because getView looks up station names through it later.
		mDbHelper = new DataBaseAdaptor(ctx);

		mDbHelper.createDatabase();
		mDbHelper.open();
		
		// A station of "0" means none. Only the parameter is cleared here, so the field
		// this.station_name keeps the value that was passed in.
		if(station_name.equalsIgnoreCase("0"))
		{
			station_name = "";
		}
		
		// Each section follows the same pattern: with a station, the query filters by station, and
		// without one it filters by search_string. WhatToSee and TourGuide run the same two
		// queries. If the section matches none of the five names, places_list keeps whatever an
		// earlier adapter left in it.
		if((station_name.length()>0)&&(section.equalsIgnoreCase("WhatToSee")))
		{
			PlacesActivity.places_list = mDbHelper.getPlacesDataForstation(station_name);
		}else if(section.equalsIgnoreCase("WhatToSee")){
			PlacesActivity.places_list = mDbHelper.getPlacesData(search_string);
		}
		
		
		if((station_name.length()>0)&&(section.equalsIgnoreCase("WhereToStay")))
		{
			PlacesActivity.places_list = mDbHelper.getWheretostayData(station_name);
		}else if(section.equalsIgnoreCase("WhereToStay")){
			PlacesActivity.places_list = mDbHelper.getWheretostayData(search_string);
			// In the search branch only, an unfiltered query with "" fills places_list1 to check
			// whether the section has any rows at all. When it is empty, the user sees an alert.
			PlacesActivity.places_list1 = mDbHelper.getWheretostayData("");
			if(PlacesActivity.places_list1.size() == 0){
				Utility.showAlertWithTitle(ctx,"To be a Part of our Business, Owner and Management of Hotels and Restaurants, Please send details at " 
			+"\n"+"helpline@transit.example","Under Development");
			}
		}
		
		if((station_name.length()>0)&&(section.equalsIgnoreCase("CulturalCenters")))
		{
			PlacesActivity.places_list = mDbHelper.getCulturalCenterData(station_name);
		}else if(section.equalsIgnoreCase("CulturalCenters")){
			PlacesActivity.places_list = mDbHelper.getCulturalCenterData(search_string);
			PlacesActivity.places_list1 = mDbHelper.getCulturalCenterData("");
			if(PlacesActivity.places_list1.size() == 0){
				Utility.showAlertWithTitle(ctx,"To be a Part of our Business, Owner and Management of Cultural Centres, Please send details at " 
			+"\n"+"helpline@transit.example","Under Development");
			}
		}
		
		if((station_name.length()>0)&&(section.equalsIgnoreCase("CuisineTrail")))
		{
			PlacesActivity.places_list = mDbHelper.getCusineTrailData(station_name);
		}else if(section.equalsIgnoreCase("CuisineTrail")){
			PlacesActivity.places_list = mDbHelper.getCusineTrailData(search_string);
			PlacesActivity.places_list1 = mDbHelper.getCusineTrailData("");
			if(PlacesActivity.places_list1.size() == 0){
				Utility.showAlertWithTitle(ctx,"To be a Part of our Business, Owner and Management of Hotels and Restaurants, Please send details at " 
			+"\n"+"helpline@transit.example","Under Development");
			}
		}
	
		if((station_name.length()>0)&&(section.equalsIgnoreCase("TourGuide")))
		{
			PlacesActivity.places_list = mDbHelper.getPlacesDataForstation(station_name);
		}else if(section.equalsIgnoreCase("TourGuide")){
			PlacesActivity.places_list = mDbHelper.getPlacesData(search_string);
		}
	
		mInflater = LayoutInflater.from(ctx);
	}
	
	DataBaseAdaptor mDbHelper;

	@Override
	public int getCount() 
	{
		return PlacesActivity.places_list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position rather than the row data, which stays in
		// PlacesActivity.places_list.
		return position;
	}

	@Override
	public long getItemId(int id) 
	{
		return id;
	}

	class ViewHolder 
	{
		ImageView place_icon;
		TextView place_title;
		TextView near_metro_station;
		TextView dist;
		TextView catogory;
	}
	
	/**
	 * First tries assets/icons/strName, decoded at full size (inSampleSize 1) in RGB_565 at 2
	 * bytes per pixel. An IOException from the asset open switches to a folder chosen by section.
	 * An unknown section returns null, and BitmapFactory.decodeFile itself returns null when the
	 * file is missing or cannot be decoded.
	 */
	public Bitmap getBitmapFromAsset(Context mContext, String strName,String section) 
    {
        BitmapFactory.Options options;
		options = new BitmapFactory.Options();
    	options.inSampleSize = 1;
    	options.inDither = false;
    	options.inPurgeable = true;
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
    	InputStream istr = null;
    	AssetManager assetManager = mContext.getAssets();
    	try 
    	{
    	    istr = assetManager.open("icons/"+strName);
    	    Bitmap bitmap = BitmapFactory.decodeStream(istr, null,options);
    	    istr.close();
    	    return bitmap;
    	} 
    	catch (IOException e) 
    	{
    		// Not bundled as an asset: fall back to the section's image folder on the sdcard
    		if(section.equalsIgnoreCase("WhatToSee")||section.equalsIgnoreCase("TourGuide"))
    		{
    			try
    			{
    				Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/.TourImages/"+strName,options);
		    	    return bitmap;
    			}catch(Exception ex){
    				return null;
    			}
        		
    		}else if(section.equalsIgnoreCase("WhereToStay")){
    			
    			try
    			{
    				Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/.StayImages/"+strName,options);
		    	    return bitmap;
    		    	}catch(Exception exp){
    		    		return null;
    		    	}
    			
    		}else if(section.equalsIgnoreCase("CuisineTrail"))
    		{
    			
    			try
    			{
    				Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/.TrailImages/"+strName,options);
		    	    return bitmap;
    		    	}catch(Exception exp){
    		    		return null;
    		    	}
    			
    		}else if(section.equalsIgnoreCase("CulturalCenters")){
    			
    			try
    			{
    				Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/.CenterImages/"+strName,options);
		    	    return bitmap;
    		    	}catch(Exception exp){
    		    		return null;
    		    	}
    			
    		}else{
        		return null;
    		}
    		
    	}
    }

	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		ViewHolder viewHolder = null;
		if (view == null)
		{
			pos = position;
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.places_list_item, null);
			viewHolder.place_icon = (ImageView)view.findViewById(R.id.place_icon);
			viewHolder.place_title = (TextView)view.findViewById(R.id.placename);
			viewHolder.near_metro_station = (TextView)view.findViewById(R.id.nearmetro);
			viewHolder.dist = (TextView)view.findViewById(R.id.dist);
			viewHolder.catogory = (TextView)view.findViewById(R.id.category);
			// The typeface is set only when the row is created, since it does not depend on the
			// data being bound.
			viewHolder.place_title.setTypeface(IConstants.hindi_tf);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// A null bitmap from getBitmapFromAsset clears the icon, so a recycled row does not keep
		// the previous place's image.
		viewHolder.place_icon.setImageBitmap(getBitmapFromAsset(ctx, PlacesActivity.places_list.get(""+position).getIcon_name(),section));
		viewHolder.place_title.setText(PlacesActivity.places_list.get(""+position).getPlace_title());
		// near_station holds station ids separated by commas. For example, "12,15" splits into two
		// ids, each is looked up by getNamefromId, and the names are joined as "nameA,nameB".
		String near_station = PlacesActivity.places_list.get(""+position).getNear_station();
		String[] stationIds = null;
		if(near_station.contains(","))
		{
			stationIds = near_station.split(",");
		}
		
		
		// A single station id leaves stationIds null; the catch then resolves it directly
		try
		{
			if(stationIds.length>0)
			{
				// name is a field shared by all rows, so it is reset to null before joining.
				// Otherwise the previous row's names would be prefixed.
				name = null;
				for (int i=0;i<stationIds.length;i++)
				{
					names= mDbHelper.getNamefromId(Integer.parseInt(stationIds[i]));
					if(name==null)
					{
						name = names;
					}else{
					name = name+","+names;
					}
				}
			}
		}catch(Exception ex){
			// For a single id such as "12", stationIds is null, so .length throws. The whole
			// string is then parsed as one id here.
			name = mDbHelper.getNamefromId(Integer.parseInt(near_station));
			ex.printStackTrace();
		}
		
		viewHolder.near_metro_station.setText("Nearest Metro: "+name);
		
		// A null distance shows "Not Available" in place of a number of meters.
		if(PlacesActivity.places_list.get(""+position).getDistence() != null)
		{
			viewHolder.dist.setText("Distance from nearest metro: "+PlacesActivity.places_list.get(""+position).getDistence()+" meters");
		}else{
			viewHolder.dist.setText("Distance from nearest metro: Not Available");
		}
		
		// A category of 1 shows "Tourist Trail", and any other value shows "Shopping Hub".
		if(PlacesActivity.places_list.get(""+position).getCatogory() == 1)
		{
			viewHolder.catogory.setText("Tourist Trail");
		}else{
			viewHolder.catogory.setText("Shopping Hub");
		}
		
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(ctx,PlaceDetails.class);
				// The position is passed as a string, the same form used as the key into
				// places_list, and the "name" extra carries the section.
				intent.putExtra("position",""+position);
				intent.putExtra("name", section);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}
		});
		
		return view;
	}
}
