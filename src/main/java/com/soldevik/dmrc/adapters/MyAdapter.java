package com.soldevik.dmrc.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soldevik.dmrc.R;
import com.soldevik.dmrc.StationSeletionActivity;
import com.soldevik.dmrc.utility.IConstants;

import java.util.ArrayList;

/**
 * Sorted station list with a letter header before each run of names sharing a first letter.
 * stringArray and hindi_stringArray must be parallel, of equal length, with non-empty names. If
 * the names are not grouped by first letter, the same letter header appears more than once.
 */
public class MyAdapter extends BaseAdapter implements SectionIndexer {

	private ArrayList<String> stringArray;
	private ArrayList<String> hindi_stringArray;
	private StationSeletionActivity context;
	private Typeface font;
	public static char sel;
	private boolean IS_FROM_DASH;

	public MyAdapter(StationSeletionActivity context,
			ArrayList<String> stringArray, ArrayList<String> hindi_stringArray,boolean IS_FROM_DASH) {

		this.stringArray = stringArray;
		this.hindi_stringArray = hindi_stringArray;
		this.context = context;
		this.IS_FROM_DASH=IS_FROM_DASH;
		font = Typeface.createFromAsset(this.context.getAssets(),
				"helvetica.ttf");
	}

	@Override
	public int getCount() {
		return stringArray.size();
	}

	@Override
	public Object getItem(int position) {
		return stringArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	ImageView rightarrow;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call and convertView is ignored. setSection adds a new
		// TextView each time, so reusing a row would stack headers.
		convertView = inflater.inflate(R.layout.listview_row, null);

		LinearLayout section = (LinearLayout) convertView
				.findViewById(R.id.section);
		// rightarrow is a field because setSection also changes its top padding.
		rightarrow = (ImageView) convertView.findViewById(R.id.rightarrow);
		/** Getting the first character of the station name **/
		String alphabet = stringArray.get(position);
		String hindi_alphabet = hindi_stringArray.get(position);
		char alFirstLetter = alphabet.toUpperCase().charAt(0);

		if (position == 0) {
			/** it's the first station, so its first character is new */
			setSection(section, alphabet);
		} else {
			// Resets the arrow padding for non-first rows. setSection may raise it to 26 again if
			// this row starts a new letter.
			rightarrow.setPadding(0, 0, 0, 0);

			/** station located before */
			String preAlphabet = stringArray.get(position - 1);
			/**
			 * Get the first character of the previous station.
			 */
			char preAlFirstLetter = preAlphabet.toUpperCase().charAt(0);

			/**
			 * If the first character of the station is not equal to the previous
			 * one, then it's a new character and a new label can be set up.
			 */
			if (alFirstLetter != preAlFirstLetter) {
				/**
				 * Set up the new label for this first character that is for all
				 * the stations which start with that character.
				 */
				setSection(section, alphabet);
			} else {
				/**
				 * The character of the station is equal to the previous one. So
				 * we have already a label and there is no need to add a new
				 * one.
				 */
				section.setVisibility(View.GONE);
			}

		}
		/**
		 * Display the station name
		 */
		TextView title = (TextView) convertView.findViewById(R.id.textView);
		title.setTypeface(IConstants.hindi_tf);
		title.setText(alphabet);
		TextView hindi_title = (TextView) convertView.findViewById(R.id.textViewhindi);
		hindi_title.setTypeface(IConstants.hindi_tf);
		hindi_title.setText(hindi_alphabet);
		
		if (IS_FROM_DASH) {
			rightarrow.setVisibility(View.VISIBLE);
		}else{
			rightarrow.setVisibility(View.GONE);
		}
		// Rows alternate backgrounds: position 0 is gray, 1 is white, 2 is gray, and so on.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.listitem_gray);
		} else {
			convertView.setBackgroundResource(R.drawable.listitem_white);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("selected", stringArray.get(position));
				context.gotoStationInfo(stringArray.get(position));
			}
		});
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	private void setSection(LinearLayout header, String label) {
		TextView text = new TextView(context);
		header.setBackgroundColor(0xFF949EA6);
		text.setTextColor(Color.WHITE);
		// The label is the upper-cased first character, e.g. "kashmere gate" gives "K".
		text.setText(label.substring(0, 1).toUpperCase());
		text.setTextSize(20);
		text.setTypeface(font, Typeface.BOLD);

		text.setPadding(5, 0, 0, 0);
		rightarrow.setPadding(0, 26, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		header.addView(text);
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' jumps to the top of the list.
		if (section == '#') {
			return 0;
		}
		// Find the first station whose name starts with the requested letter
		for (int i = 0; i < stringArray.size(); i++) {

			// section is compared as a character code against the upper-cased first letter, so 'K'
			// (75) finds the first name starting with K or k.
			char character = stringArray.get(i).toUpperCase().charAt(0);
			if (character == section) {
				// Static, so the last letter found is shared by every instance.
				sel = character;

				return i;
			}
		}
		// -1 when no station starts with that letter; callers must handle it.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
