/*
 * Shows a list of database entries, each with an optional phone number, above an HTML-formatted
 * text block, and places a phone call when the user taps a number and confirms. A tap on a row's
 * number goes from GeneralAdapter to showAlert and then to settingPermission. On Android M and
 * later, CheckPermission stores the number in phone_no and asks for CALL_PHONE, and the call
 * starts either at once or from onRequestPermissionsResult. The database adaptor is opened in
 * onCreate before the list is built and closed in onDestroy.
 */
package com.soldevik.dmrc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GIDelhi extends Activity implements View.OnClickListener {
	Button headder_home, headder_menu;
	ListView generalID;
	ArrayList<LineVO> linedetails;
	DataBaseAdaptor mAdaptor;
	TextView more;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * with any other code go to the superclass.
	 */
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
	/**
	 * phone_no holds the number waiting on the permission result, because
	 * onRequestPermissionsResult receives no number of its own; it starts as an empty string.
	 */
	String text1, phone_no="";
	TextView headder_title;
	Boolean okClicked=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gidelhi);
		// Replaces the main thread's StrictMode policy with one that permits every operation, so
		// the database reads done below on this thread are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// openDatabase must run before initilizeUI, which reads both lists through mAdaptor.
		openDatabase();
		initilizeUI();
		// A saved state restores the number that a pending permission result will dial; without
		// one, phone_no stays empty.
		if (savedInstanceState != null)
			phone_no = savedInstanceState.getString("phone_no", "");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A recreation while the permission request is open keeps the number to dial.
		outState.putString("phone_no", phone_no);
	}

	@Override
	protected void onDestroy() {
		// Closes the adaptor opened by openDatabase in onCreate.
		mAdaptor.close();
		super.onDestroy();
	}

	private void openDatabase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext());
		mAdaptor.createDatabase();
		mAdaptor.open();
	}

	private void initilizeUI() {
		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left_new);
		headder_home.setOnClickListener(this);
		headder_menu = (Button) findViewById(R.id.headder_menu);
		headder_menu.setOnClickListener(this);
		headder_title = (TextView) findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setTextSize(18);
		headder_title.setText(getResources().getStringArray(R.array.other_info_items)[5]);
		more = (TextView) findViewById(R.id.moreinfoID);
		generalID = (ListView) findViewById(R.id.generalID);

		// The adapter keeps its own reference to this first list, so reassigning linedetails two
		// lines later does not change the rows shown.
		linedetails = mAdaptor.getGeneralInfo();
		GeneralAdapter adapter = new GeneralAdapter(GIDelhi.this, linedetails);
		generalID.setAdapter(adapter);
		linedetails = mAdaptor.getOtherInfo("6");
		// Uses the first entry returned for other-info id "6", so that query must return at least
		// one entry; the regex removes every backslash, so a stored \"Yes\" becomes "Yes" before
		// Html.fromHtml renders the tags.
		text1 = linedetails.get(0).getDescription().toString().replaceAll("\\\\", "");
		more.setText(Html.fromHtml(text1));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:
			// finish returns to the previous screen, and onDestroy then closes the database.
			finish();
			break;

		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(GIDelhi.this, v);
			break;

		default:
			break;
		}

	}

	/**
	 * Binds each LineVO to a row with two texts: getLinename is the label and getStartstation
	 * holds the phone number shown beside a call icon. The list handed in is only read here.
	 */
	class GeneralAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		/**
		 * holder is shared by the whole adapter and reassigned on every getView call, so its value
		 * is meaningful only within one call.
		 */
		ViewHolder holder = null;
		ArrayList<LineVO> pricelist;
		GIDelhi context;

		public GeneralAdapter(GIDelhi context, ArrayList<LineVO> pricelist) {

			mInflater = LayoutInflater.from(context);
			this.pricelist = pricelist;
			this.context = context;
		}

		@Override
		public int getCount() {
			return pricelist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated, and its views are cached in a ViewHolder tag, only when no
			// recycled view is offered; the call icon and the blue number colour are set once here
			// and kept when the row is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.pricelistitem, null);
				holder.pricename = (TextView) convertView.findViewById(R.id.pricenameID);
				holder.price = (TextView) convertView.findViewById(R.id.rupeeID);
				holder.rupeeiconID = (ImageView) convertView.findViewById(R.id.rupeeiconID);
				holder.rupeeiconID.setVisibility(View.VISIBLE);
				holder.rupeeiconID.setImageDrawable(getResources().getDrawable(R.drawable.make_call));
			    holder.price.setTextColor(getResources().getColor(R.color.blue));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final LineVO vo = pricelist.get(position);
			holder.pricename.setText(vo.getLinename());
			holder.price.setText(vo.getStartstation()); 
			// An empty number marks a heading row, so the call icon is hidden and the label is
			// bold. Both properties are set in each branch because a recycled view may still carry
			// the other state.
			if (pricelist.get(position).getStartstation().equalsIgnoreCase("")) {
				holder.rupeeiconID.setVisibility(View.GONE);
				holder.pricename.setTypeface(null, Typeface.BOLD);
			} else {
				holder.rupeeiconID.setVisibility(View.VISIBLE);
				holder.pricename.setTypeface(null, Typeface.NORMAL);
			}
			// The listener goes on the number text only and is replaced on every bind, so it
			// always dials the number of the row now shown.
			holder.price.setOnClickListener(new View.OnClickListener() {
				
				@Override
				
				public void onClick(View v) {
					showAlert(vo.getStartstation());
					
				}
				});

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView pricename, price;
			ImageView rupeeiconID;
		}
	}
	/**
	 * Asks for confirmation before calling. The title is the trimmed number, Call passes that same
	 * trimmed value on, and Cancel only closes the dialog.
	 */
	private void showAlert(final String ph_num) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GIDelhi.this);
		 alertDialogBuilder.setTitle(ph_num.trim());
		alertDialogBuilder.setIcon(R.drawable.make_call);
		alertDialogBuilder.setPositiveButton("Call",
		  new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	settingPermission(ph_num.trim());
		    }
		  });
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		alertDialogBuilder.show();
	}	
	private void settingPermission(String phoneNumber) {
		// Before Android M, permissions are granted at install time, so the call can start
		// straight away; from M on, CALL_PHONE must be checked at run time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			CheckPermission(phoneNumber);
		} else {			
			performActivity(phoneNumber);

		}		
	}
	private void CheckPermission(String phone_no2) {
		 // Kept in the field because the permission result arrives later in
		 // onRequestPermissionsResult, which dials this value.
		 phone_no= phone_no2;
		 
		    final List<String> permissionsList = new ArrayList<String>();
		    List<String> permissionsNeeded = new ArrayList<String>();

		    // addPermission returns false only when CALL_PHONE is missing and no rationale is due,
		    // which is the case before the user has ever been asked; that case shows an
		    // explanatory dialog first.
		    if (!addPermission(permissionsList, android.Manifest.permission.CALL_PHONE))
		        permissionsNeeded.add("call phone");

		    if (permissionsList.size() > 0) {
		        if (permissionsNeeded.size() > 0) {
		            // Need Rationale
		            String message = "You need to grant access to " + permissionsNeeded.get(0);
		            for (int i = 1; i < permissionsNeeded.size(); i++)
		                message = message + ", " + permissionsNeeded.get(i);

		            showMessageOKCancel(message,
		                    new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                        	okClicked=true;
		                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
		                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
		                        }
		                    });
		            // Returns here so that the request is sent only from the OK button; the dialog
		            // cannot be cancelled, so OK is its only way out.
		            return;
		        }

		        // Reached when CALL_PHONE is missing but a rationale is due, which follows an
		        // earlier denial; the request goes out without the explanatory dialog.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
		                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
		        return;
		    }
		    else{
		    	// CALL_PHONE is already granted, so the call starts with no prompt.
		    	performActivity(phone_no);
		    }
		
	}
	private void performActivity(String phoneNumber) {
		// ACTION_CALL starts the call without a dialler confirmation step and needs CALL_PHONE;
		// the tel: URI carries the number exactly as it is passed in.
		Intent intent = new Intent(Intent.ACTION_CALL);
		  intent.setData(Uri.parse("tel:" + phoneNumber));
		  startActivity(intent);
		
	}
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
	{
	    // Uses the support-library dialog with a single OK button and cancellation turned off, so
	    // the message can be dismissed only through okListener.
	    new android.support.v7.app.AlertDialog.Builder(this)
	        .setMessage(message)
	        .setPositiveButton("OK", okListener)
	        .setCancelable(false)
	        .create()
	        .show();
	}
	/**
	 * Adds the permission to permissionsList when it is not granted. Returns false only for a
	 * missing permission whose rationale should not be shown; below Android M it adds nothing and
	 * returns true.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
	        {
	        	 permissionsList.add(permission);
		            // Check for Rationale Option
		            if (!shouldShowRequestPermissionRationale(permission))
		                return false;
	        }
	       
	    }
	    return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		 switch (requestCode) {
	        case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
	        	// CALL_PHONE starts out as its current state and is overwritten only by a delivered
	        	// result. An empty result array (an interrupted request) therefore starts the call
	        	// only if CALL_PHONE is granted.
	        	final Map<String, Integer> perms = new HashMap<String, Integer>();
	    	    // Initial
	    	    perms.put(android.Manifest.permission.CALL_PHONE, checkSelfPermission(android.Manifest.permission.CALL_PHONE));
	    	    // Fill with results
	    	    for (int i = 0; i < permissions.length; i++)
	    	        perms.put(permissions[i], grantResults[i]);
	    	    // Check for CALL_PHONE
	    	    if (perms.get(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
	            	performActivity(phone_no); 

	    	    } else {
		 		   // After a denial the toast is shown and the screen is closed, so no call is
		 		   // attempted.
		 		   Toast.makeText(this,"Some Permission is Denied.Please Allow the Permission to run the app." ,Toast.LENGTH_LONG).show();
	    	       finish();
	    	     }
	    	    }
	    	    break;
	    	    default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);	  
	    }
	  }
}
