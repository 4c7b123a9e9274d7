/*
 * Shows one notification message passed in the "message" extra and updates its entry in the "DMRC"
 * preferences. The stored value is a list of entries joined by "~", each made of a message text,
 * "!" and a flag. Opening the screen sets this message's flag to 1, and the delete icon removes
 * that read entry. The back icon, the delete icon and the system back key all return to the
 * dashboard with NEW_TASK and CLEAR_TOP and finish this screen.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.utility.IConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationView extends Activity {
	String msg;
	ImageView backID, deleteID;
	int id;
	DataBaseAdaptor mAdaptor;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notificationview);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			msg = extras.getString("message");
		}
		
		TextView tv = (TextView) findViewById(R.id.notificationtextID);
		tv.setText(msg);
		
		backID =(ImageView)findViewById(R.id.backID);
		deleteID = (ImageView)findViewById(R.id.deleteID);
		backID.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(NotificationView.this, DashBoard.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		// Mark this message as read ("!1") in the stored "~"-separated list
		String msgs = getSharedPreferences("DMRC", MODE_PRIVATE).getString(IConstants.get_NotificationMsgs, "");
        if (!msgs.equals("")) {
            // Entries are compared by their text before the first "!". For "a!0~b!0" and message
            // b, the entry "b!0" is rewritten, giving "a!0~b!1".
            for (String temp : msgs.split("~")) {
                String[] parts = temp.split("!");
                if (msg.equals(parts[0])) {
                    // Only whole entries match: "(?<![^~])" is the start of an entry, "(?![^~])" its end.
                    String updated = msgs.replaceAll("(?<![^~])" + Pattern.quote(temp) + "(?![^~])", Matcher.quoteReplacement(parts[0] + "!1"));
                    SharedPreferences.Editor editor = getSharedPreferences("DMRC", MODE_PRIVATE).edit();
                    editor.putString(IConstants.get_NotificationMsgs, updated);
                    // commit writes synchronously, so the read flag is stored before any tap on
                    // delete can be handled.
                    editor.commit();
                }
            }
        }

		deleteID.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The list is read again here because the copy read in onCreate no longer reflects
				// the marking step.
				String msgs = getSharedPreferences("DMRC", MODE_PRIVATE).getString(IConstants.get_NotificationMsgs, "");
		        // Removes only whole entries in the read form "msg!1~", which the marking step in
		        // onCreate has already produced for this message.
		        msgs = msgs.replaceAll("(?<![^~])" + Pattern.quote(msg + "!1") + "(~|$)", "");
		        // For "a!0~b!1~c!0" and message b, the pattern removes "b!1~" and leaves
		        // "a!0~c!0"; Pattern.quote keeps any regex characters in the message literal.
		        SharedPreferences.Editor editor = getSharedPreferences("DMRC", MODE_PRIVATE).edit();
		        editor.putString(IConstants.get_NotificationMsgs, msgs);
		        editor.commit();
				Intent intent = new Intent(NotificationView.this, DashBoard.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	private void CopyIfLengthUnequal(String filename) {
		try {
			String location_from = "/data/data/com.soldevik.dmrc/databases/"
					+ filename;
			String location_to = "/data/data/com.soldevik.dmrc/databases/"
					+ filename + "1";
			InputStream inStream = new FileInputStream(location_from);
			OutputStream out = new FileOutputStream(location_to);
			File fl1 = new File(location_from);
			int m = Integer.parseInt(String.valueOf((fl1.length() / 1024)));
			File fl2 = new File(location_to);
			int n = Integer.parseInt(String.valueOf((fl2.length() / 1024)));
			if (m != n) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inStream.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				inStream.close();
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

	}

	/**
	 * The system back key takes the same route as the back icon.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(this, DashBoard.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
