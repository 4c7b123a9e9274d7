/*
 * Shows a dropdown popup menu under a given view, listing the menu_list_items string array through
 * MenuAdaptor. Each call replaces the static pw, so pw always refers to the latest popup, which
 * other code can dismiss.
 */
package com.soldevik.dmrc.utility;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.adapters.MenuAdaptor;

public class MyMenu {

	public static PopupWindow pw;

	public static void ShowMyMenuWindow(Context context, View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.my_menu, null);
		ListView listview = (ListView) layout
				.findViewById(R.id.menu_listview);
		listview.setFadingEdgeLength(0);
		String[] menu_list_itemstext = context
				.getResources().getStringArray(R.array.menu_list_items);
		
		listview.setAdapter(new MenuAdaptor(context,
				menu_list_itemstext));
		// Passing true makes the popup focusable so it receives key events such as back.
		pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// Setting a background drawable lets the outside touches enabled next dismiss the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(parent);
	}

}
