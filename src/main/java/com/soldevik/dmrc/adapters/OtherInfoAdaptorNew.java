/*
 * Builds a menu list where each row pairs the label in strings with the icon in res_id at the same
 * index. A tap on row N runs case N of loadActivity, which opens a screen, a web page or an email
 * chooser. getView keeps row views in a Holder stored as the view tag and rebinds the text, the
 * icon and the arrow on every call. Web and email rows first check connectivity and show a
 * no-network alert when it is missing.
 */
package com.soldevik.dmrc.adapters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.dmrc.CommutorsInfo;
import com.soldevik.dmrc.DMRCFeedBack;
import com.soldevik.dmrc.DMRCWeb;
import com.soldevik.dmrc.FecilitiesDisabled;
import com.soldevik.dmrc.GIDelhi;
import com.soldevik.dmrc.LineInfoActivity;
import com.soldevik.dmrc.R;
import com.soldevik.dmrc.RailwayStations;
import com.soldevik.dmrc.TocActivity;
import com.soldevik.dmrc.TokensSmartCardActivity;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.Utility;

import java.util.regex.Pattern;

public class OtherInfoAdaptorNew extends BaseAdapter
{
	Context context;
	LayoutInflater mInflater;
	int pos;
	private String[] strings;
	int[] res_id;
	private DisplayMetrics metrics_;


	/**
	 * getCount uses strings.length, and getView reads res_id at the same index, so res_id needs at
	 * least as many entries as strings or binding throws ArrayIndexOutOfBoundsException.
	 */
	public OtherInfoAdaptorNew(Context context,String[] strings,int[] res_id,DisplayMetrics metrics)
	{
		this.context = context;
		this.strings = strings;
		this.res_id = res_id;
		this.metrics_ = metrics;
		mInflater = LayoutInflater.from(context);
	}




	@Override
	public int getCount()
	{
		return strings.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, boxed, rather than a row object, so callers of getItem get
		// back the index they passed in.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * The case numbers are row positions, so the order of strings and res_id must follow this
	 * switch. Any position outside 0 to 9 reaches default and does nothing.
	 */
	public void loadActivity(int position)
	{
		switch (position) 
		{
		   case 0:
			Intent feedback = new Intent (context,DMRCFeedBack.class);
			feedback.putExtra("tag", 0);
			context.startActivity(feedback);

			break;			
			case 1:
				Intent live_train = new Intent(context,LineInfoActivity.class);
				context.startActivity(live_train);

				break;
			case 2:
				Intent token_sc = new Intent(context,TokensSmartCardActivity.class);
				context.startActivity(token_sc);

				break;
			case 3:
			Intent com = new Intent(context,CommutorsInfo.class);
			context.startActivity(com);

			break;
			case 4:
			Intent railstation = new Intent(context,RailwayStations.class);
			context.startActivity(railstation); 

			break;
			case 5:
			Intent gi = new Intent(context,GIDelhi.class);
			context.startActivity(gi); 

			break;
			case 6:
			Intent fecility = new Intent(context,FecilitiesDisabled.class);
			context.startActivity(fecility); 

			break;
			case 7:
				// The web page opens only when IConstants.isOnline reports a connection. Otherwise
				// the no_network string resource is shown in an alert and nothing starts.
				if(IConstants.isOnline(context)){
			Intent web = new Intent(context,DMRCWeb.class);
			web.putExtra("url","http://www.transit.example/");
			context.startActivity(web);
				}else{
				Utility.showAlert(context, context.getResources().getString(R.string.no_network));
				}

			break;
			case 8:
				if(IConstants.isOnline(context)){
				// getPrimaryEmail runs before sendFeedback and leaves its result in the
				// primaryEmail field.
				getPrimaryEmail();	
			sendFeedback();
				}else{
				Utility.showAlert(context, context.getResources().getString(R.string.no_network));
				}

			break;

			case 9:
				Intent toc = new Intent(context,TocActivity.class);
				toc.putExtra("result", "normal_toc");
				context.startActivity(toc); 

				break;

		   default:
			break;
		}
	}

	/**
	 * Null until getPrimaryEmail finds an account whose name matches the email pattern.
	 */
	String primaryEmail;

	/**
	 * Every match overwrites the field, so the last matching account in the order AccountManager
	 * returns them wins. With no match, the field keeps its earlier value.
	 */
	private void getPrimaryEmail() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(context).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				primaryEmail = account.name;
			}
		}
	}


	private void sendFeedback() {

			final String[] email = { "helpline@transit.example" };
			// ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The recipient
			// array and the subject travel as extras.
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
			emailIntent.setData(Uri.parse("mailto:"));
			emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Delhi Metro Rail feedback ");
			context.startActivity(Intent.createChooser(emailIntent, ""));
		}


	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		Holder viewholder = null;
		if (view == null)
		{
			// pos is written only when a new row view is inflated, so it holds the position of the
			// last row built, not the last one bound.
			pos = position;
			viewholder = new Holder();
			view = mInflater.inflate(R.layout.home_list_new, null);
			viewholder.icon=(ImageView)view.findViewById(R.id.image);
			viewholder.textview = (TextView) view.findViewById(R.id.item1);
			viewholder.indication = (ImageView)view.findViewById(R.id.indication);
			view.setTag(viewholder);
		} 
		else
		{
			viewholder = (Holder) view.getTag();
		}

		viewholder.icon.setBackgroundResource(res_id[position]);
		viewholder.textview.setText(strings[position]);
		viewholder.textview.setTypeface(IConstants.hindi_tf);	
		viewholder.indication.setBackgroundResource(R.drawable.right_arrow);
		// The listener is replaced on each bind, so a recycled row opens the entry for its current
		// position rather than the one it was first built for.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				loadActivity(position);
			}
		});
		// The X scale stays at 1 while Y grows from 0 to 1, so each row unfolds vertically over
		// 500 ms every time it is bound, including when rows are recycled during scrolling.
		Animation anim = new ScaleAnimation(1f, 1f, 0f, 1f);
		anim.setDuration(500);
		view.startAnimation(anim);

		return view;
	}

	private class Holder
	{
		public ImageView indication;
		public ImageView icon;
		public TextView textview;
	}
}
