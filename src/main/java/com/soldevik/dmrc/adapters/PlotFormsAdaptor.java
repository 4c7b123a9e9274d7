/*
 * Shows one row per Plotform, with the platform number and one or two direction names. When the
 * second direction is present, both names are joined by " / ". The second name is tinted with the
 * colour at index line minus one in mColors. Otherwise the second name and the separator are
 * blanked so a recycled row drops old text.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.pojo.Plotform;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

public class PlotFormsAdaptor extends BaseAdapter
{	
	private ArrayList<Plotform> plotforms;
	LayoutInflater mInflater;
	Context ctx;
	int pos;	
	private int[] mColors = new int[] 
			{
			Color.rgb(200, 0, 0),			
			Color.rgb(255, 201, 0),
			Color.rgb(0, 94, 255),
			Color.rgb(246, 146, 30),
			Color.rgb(59, 161, 0),
			Color.rgb(126, 63, 150),
			Color.rgb(0, 204, 255)};
	

	private class ViewHolder
	{
		public TextView plotform_num;
		public TextView towards_station_name_one;
		public TextView towards_station_name_two;
		public TextView separater;
	}
	
	public PlotFormsAdaptor(Context ctx,ArrayList<Plotform> plotforms)
	{
		this.ctx = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.plotforms = plotforms;
	}

	@Override
	public int getCount() 
	{
		return plotforms.size();
	}

	@Override
	public Object getItem(int pos) 
	{
		return pos;
	}

	@Override
	public long getItemId(int pos) 
	{
		return pos;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) 
	{
		ViewHolder viewHolder = null;
		if (view == null)
		{
			this.pos = pos;
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.plotforms_list, null);
			viewHolder.plotform_num = (TextView)view.findViewById(R.id.plat_form_nmber);
			viewHolder.towards_station_name_one=(TextView)view.findViewById(R.id.towards_station_one);
			viewHolder.towards_station_name_one.setTypeface(IConstants.hindi_tf);
			viewHolder.towards_station_name_two=(TextView)view.findViewById(R.id.towards_station_two);

			viewHolder.towards_station_name_two.setTypeface(IConstants.hindi_tf);
			viewHolder.separater = (TextView)view.findViewById(R.id.separater);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		viewHolder.plotform_num.setText(plotforms.get(pos).getPf_num());
		
		
		// Length greater than 1 rather than 0, so a one-character second direction is treated as
		// absent.
		if(plotforms.get(pos).getTowards_two().length()>1)
		{
			if(plotforms.get(pos).getTowards_line_two() >= 1)
			{
				try
				{
					// The text colour is set only here, so when the line is below 1 or out of
					// range, the view keeps whatever colour it had before.
					viewHolder.towards_station_name_two.setTextColor(mColors[plotforms.get(pos).getTowards_line_two() -1]);
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
		
			}
    		
    		viewHolder.towards_station_name_one.setText(plotforms.get(pos).getTowards_one());
    		viewHolder.separater.setText(" / ");
    		viewHolder.towards_station_name_two.setText(plotforms.get(pos).getTowards_two());
    	}else if(plotforms.get(pos).getTowards_one().length() > 1){
    		try
    		{
    			viewHolder.towards_station_name_one.setText(plotforms.get(pos).getTowards_one());
    			viewHolder.towards_station_name_two.setText("");
        		viewHolder.separater.setText("");
    		}catch(Exception ex)
    		{
    			ex.printStackTrace();
    		}
        		
    	}else{
    		viewHolder.towards_station_name_one.setText(plotforms.get(pos).getTowards_one());
    		viewHolder.towards_station_name_two.setText("");
    		viewHolder.separater.setText("");
    	}
					
		return view;
	}

}
