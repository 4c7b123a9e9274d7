/*
 * Factory for a dialog styled with R.style.Dialog whose custom layout shows a message text.
 */
package com.soldevik.dmrc.utility;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.soldevik.dmrc.R;

public class HKCustomProgressDialog extends Dialog {

	public HKCustomProgressDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public static HKCustomProgressDialog show(Context context, String title, String message) {

		HKCustomProgressDialog dialog = new HKCustomProgressDialog(context);
		dialog.setContentView(R.layout.custom_progress_dialog);

		// This lookup works only after setContentView has inflated the layout.
		TextView textMessage = (TextView) dialog.findViewById(R.id.message);
		textMessage.setText(message);

		// Returned unshown, with title unused, so callers must call show() themselves.
		return dialog;
	}
}
