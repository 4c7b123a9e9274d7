/*
 * Shows the web page whose address comes in the "url" extra in a full-screen WebView with
 * JavaScript and zoom enabled, under a header whose left button closes the screen and whose right
 * button opens the shared menu. initialiseViews must run first in onCreate, because it reads the
 * address and finds the WebView that the settings calls use. The inner client shows the loading
 * overlay when a page starts, hides it when the page finishes, and keeps every followed link
 * inside the same WebView.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

public class DMRCWeb extends Activity implements View.OnClickListener {
	WebView mWebView;
	String Url;

	TextView headder_title;
	Button headder_home, headder_menu;

	RelativeLayout loadinglayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.webview);

		initialiseViews();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setInitialScale(-5);

		mWebView.loadUrl(Url);

		mWebView.setWebViewClient(new HelloWebViewClient());

	}

	private void initialiseViews() {
		// The launching intent must carry extras: with none, getExtras() returns null and this
		// line throws. A missing "url" key gives a null address.
		Url = getIntent().getExtras().getString("url");

		headder_home = (Button) findViewById(R.id.headder_home);
		// The home button is drawn as a back arrow, and onClick finishes this activity, returning
		// to whatever screen started it.
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);

		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);

		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText("DMRC Website");

		mWebView = (WebView) findViewById(R.id.my_webview);

		loadinglayout = (RelativeLayout) findViewById(R.id.loadinglayout);

	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.headder_home:
			finish();
			break;

		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * The overlay is shown at each page start, for followed links as well as the first load, and
	 * hidden again at each finish.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(final WebView view, final String url,
				final Bitmap favicon) {
			if (loadinglayout.getVisibility() == View.GONE) {
				loadinglayout.setVisibility(View.VISIBLE);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			if (loadinglayout.getVisibility() == View.VISIBLE) {
				loadinglayout.setVisibility(View.GONE);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {
			// Loading the URL in this same view and returning true keeps link navigation inside
			// this screen instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
