package com.soldevik.dmrc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * DashBoard only constructs it; it reacts to nothing.
 */
public class AlarmBroadcastReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
