package com.soldevik.dmrc;

import android.os.Bundle;

/**
 * Card recharge: the operator's recharge page, shown in the website screen.
 */
public class OnlineRechage extends DMRCWeb {

	static final String RECHARGE_URL = "http://www.transit.example/recharge";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		getIntent().putExtra("url", RECHARGE_URL);
		super.onCreate(savedInstanceState);
		headder_title.setText(R.string.rechare_title);
	}

}
