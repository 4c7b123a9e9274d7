/*
 * Fills a popup menu with rows that each pair a label from the caller's array with an icon from a
 * fixed list, both picked by position. Tapping a row looks at the hosting Context. If it is
 * already the screen for that row, the popup MyMenu.pw is dismissed. Otherwise that screen is
 * started with FLAG_ACTIVITY_CLEAR_TOP and a "tag" extra of 1. Position order ties label, icon and
 * target together: 0 route, 1 station selection, 2 nearest metro, 3 feedback.
 */
package com.soldevik.dmrc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.soldevik.dmrc.DMRCFeedBack;
import com.soldevik.dmrc.NearestMetroTab;
import com.soldevik.dmrc.R;
import com.soldevik.dmrc.RouteTabActivity;
import com.soldevik.dmrc.StationSeletionActivity;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

public class MenuAdaptor extends BaseAdapter {
	Context ctx;
	LayoutInflater mInflater;
	private String[] list_items;

	/**
	 * Indexed by row position in getView. list_items can therefore have at most four entries: a
	 * fifth row would throw ArrayIndexOutOfBoundsException.
	 */
	int[] menu_icon_list = { R.drawable.menu_route_icon,
			R.drawable.menu_station_info,
			R.drawable.menu_near_station_icon,
			R.drawable.menulogo };

	public MenuAdaptor(Context ctx, String[] list_items) {
		this.ctx = ctx;
		this.list_items = list_items;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list_items.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	int pos;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			pos = position;
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_menu_item, null);
			holder.icon = (Button) convertView.findViewById(R.id.icon_button);
			holder.menu_item_name_text_view = (TextView) convertView
					.findViewById(R.id.menu_item_name_text_view);
			holder.menu_item_name_text_view.setTypeface(IConstants.hindi_tf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, since a recycled view still carries the icon and text of its previous
		// position.
		holder.icon.setBackgroundResource(menu_icon_list[position]);
		holder.menu_item_name_text_view.setText(list_items[position]);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close the menu if the chosen screen is already shown, else open it
				switch (position) {

				case 0:
					// ctx is the Context given to the constructor, so this tests which activity
					// hosts the menu.
					if (ctx instanceof RouteTabActivity)
						MyMenu.pw.dismiss();
					else {
						// With CLEAR_TOP, if RouteTabActivity is already in the task, the
						// activities above it are finished rather than a second copy being
						// stacked.
						ctx.startActivity(new Intent(ctx, RouteTabActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
										"tag", 1));
					}
					break;
				case 1:
					if (ctx instanceof StationSeletionActivity)
						MyMenu.pw.dismiss();
					else
						ctx.startActivity(new Intent(ctx,
								StationSeletionActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.putExtra("tag", 1));
					break;

				case 2:
					if (ctx instanceof NearestMetroTab)
						MyMenu.pw.dismiss();
					else
						ctx.startActivity(new Intent(ctx, NearestMetroTab.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
										"tag", 1));
					break;

				case 3:
					if (ctx instanceof DMRCFeedBack)
						MyMenu.pw.dismiss();
					else
						ctx.startActivity(new Intent(ctx, DMRCFeedBack.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
										"tag", 1));
					break;

				// Positions past 3 do nothing on tap.
				default:
					break;

				}

			}
		});

		return convertView;

	}

	class ViewHolder {
		TextView menu_item_name_text_view;
		Button icon;
	}
}
