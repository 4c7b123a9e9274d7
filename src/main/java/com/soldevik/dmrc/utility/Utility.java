package com.soldevik.dmrc.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Message helpers. An Activity gets an alert dialog with an OK button; any other context (for
 * example the application context) has no window to show a dialog in, so it gets a Toast.
 */
public class Utility {

	public static void showAlert(Context context, String message) {
		showAlertWithTitle(context, message, null);
	}

	public static void showAlertWithTitle(Context context, String message, String title) {
		if (!(context instanceof Activity)) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void ShowMessageBox(Context context, String message) {
		showAlert(context, message);
	}

}
