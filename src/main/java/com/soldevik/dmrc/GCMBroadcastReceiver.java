/*
 * Routes GCM broadcasts to the app's GCMIntentService by returning its fully qualified class name.
 */
package com.soldevik.dmrc;

import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(final Context context) {
		return "com.soldevik.dmrc.GCMIntentService";
	}

}
