/*
 * Starts the local HTTP server, finds the app's launcher activity through the package manager and
 * builds it through Robolectric's full lifecycle. It then prints every visible, non-empty text in
 * the activity's view tree. After that it waits briefly for a dialog and prints the dialog's texts
 * too.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): the stand-in server on loopback, then the launcher activity in
 * Robolectric, printing what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		TestServer.start();
		System.out.println("Server: " + com.soldevik.dmrc.utility.IConstants.SERVER_ADDRESS);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.soldevik.dmrc");
		// The launcher class is read from the launch intent's component, so the activity that
		// opens first is not named here.
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		System.out.println("Started " + main.getSimpleName() + "; the screen shows:");
		print(activity.getWindow().getDecorView());
		// Polls at most 50 times at 100 ms, about five seconds in all. It drains the main looper
		// on each pass so posted work, such as showing a dialog, can run, and it stops as soon as
		// any dialog exists.
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so it is printed only while showing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Over it, a dialog shows:");
			print(dialog.getWindow().getDecorView());
		}
	}

	/**
	 * A depth-first walk over the view tree. An invisible view returns before the ViewGroup
	 * branch, so its whole subtree is skipped.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
