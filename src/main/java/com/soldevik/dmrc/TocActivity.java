package com.soldevik.dmrc;

import com.soldevik.dmrc.database.DbHelper;

/**
 * Terms and conditions: the text of tbl_other_info row 8. Started with a "result" extra
 * ("normal_toc" from Other info), which changes nothing here.
 */
public class TocActivity extends TokensSmartCardActivity {

	/**
	 * Read by IConstants.datetimeinsrt, which nothing calls; nothing sets it.
	 */
	public static DbHelper helper;

	public TocActivity() {
		title = "Terms & Conditions";
		info_id = "8";
	}

}
