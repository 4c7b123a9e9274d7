/*
 * Shows a station's mobile and landline numbers, looked up in the database by the "station_id"
 * extra, and dials one on request. Tapping a number opens a confirm dialog. Choosing Call goes
 * through settingPermission, which dials at once below API 23. On API 23 and up, CheckPermission
 * stores the number in phone_no, may explain and request CALL_PHONE, and
 * onRequestPermissionsResult dials once the permission arrives. phone_no is saved in the instance
 * state, so a recreation during the request still has the number to dial.
 */
package com.soldevik.dmrc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stationcontacts extends Activity implements View.OnClickListener
{
    TextView snm, snll, asnm, asnll, snph1, snph2, asnph1, asnph2;
    Button headder_home, headder_menu;
    TextView headder_title;
    LinearLayout airport_line_layout;
    int station_id;
    /**
     * Tags the permission request so onRequestPermissionsResult can pick out its result.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    Boolean okClicked = false;
    /**
     * Holds the number between CheckPermission and the asynchronous permission result.
     */
    String phone_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.station_contacts);
        initialiseViews();
        // Restored after initialiseViews, so a pending permission result still has its number
        // after recreation.
        if (savedInstanceState != null)
            phone_no = savedInstanceState.getString("phone_no", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // A recreation while the permission request is open keeps the number to dial.
        outState.putString("phone_no", phone_no);
    }

    private void initialiseViews()
    {

        // The intent must carry extras; a missing "station_id" reads as 0.
        station_id = getIntent().getExtras().getInt("station_id");

        headder_home = (Button) findViewById(R.id.headder_home);
        headder_home.setBackgroundResource(R.drawable.arrow_left);
        headder_home.setOnClickListener(this);
        headder_menu = (Button) findViewById(R.id.headder_menu);
        headder_menu.setOnClickListener(this);
        headder_title = (TextView) findViewById(R.id.headder_title);
        headder_title.setTypeface(IConstants.hindi_tf);
        headder_title.setText("Contact Numbers");

        snm = (TextView) findViewById(R.id.snm);
        snll = (TextView) findViewById(R.id.snll);
        asnm = (TextView) findViewById(R.id.asnm);
        asnll = (TextView) findViewById(R.id.asnll);
        snph1 = (TextView) findViewById(R.id.snph1);
        snph2 = (TextView) findViewById(R.id.snph2);

        snm.setTypeface(IConstants.hindi_tf);
        snll.setTypeface(IConstants.hindi_tf);
        asnm.setTypeface(IConstants.hindi_tf);
        asnll.setTypeface(IConstants.hindi_tf);
        snph1.setTypeface(IConstants.hindi_tf);
        snph2.setTypeface(IConstants.hindi_tf);
        // Both station numbers get the listener here; unavailable ones are made unclickable
        // further down.
        snph1.setOnClickListener(this);
        snph2.setOnClickListener(this);

        asnph1 = (TextView) findViewById(R.id.asnph1);
        asnph2 = (TextView) findViewById(R.id.asnph2);
        asnph1.setTypeface(IConstants.hindi_tf);
        asnph2.setTypeface(IConstants.hindi_tf);
        // These airport-line fields are not filled here, so a tap uses whatever text the layout
        // holds.
        asnph2.setOnClickListener(this);
        asnph1.setOnClickListener(this);
        airport_line_layout = (LinearLayout) findViewById(R.id.airport_line_layout);

        // A short-lived adaptor: opened for the two lookups and closed at the end of this method.
        DataBaseAdaptor adaptor = new DataBaseAdaptor(getApplicationContext());
        adaptor.open();
        String landlineNo = "";
        String mobileNo = "";
        landlineNo = adaptor.getStationNumber(station_id);
        mobileNo = adaptor.getStationMobileNumber(station_id);

        if (landlineNo.contains("N/A") || landlineNo.equals(""))
        {
            snph2.setText("N/A");
            // Because the listener was attached earlier, this later setClickable(false) is what
            // disables taps; onClick also skips N/A text.
            snph2.setClickable(false);
        } else
        {
            // Numbers containing "/" or "-" are shown unchanged; a plain number gets the country
            // prefix, so "12345678" becomes "+9112345678".
            if (landlineNo.contains("/") || landlineNo.contains("-"))
            {
                snph2.setText("" + landlineNo);
            } else
            {
                snph2.setText("+91" + landlineNo);
            }

        }

        //mobile number
        if (mobileNo.contains("N/A") || mobileNo.equals(""))
        {
            snph1.setText("N/A");
            snph1.setClickable(false);
        } else
        {
            if (mobileNo.contains("/") || mobileNo.contains("-"))
            {
                snph1.setText("" + mobileNo);
            } else
            {
                snph1.setText("" + mobileNo);
            }
        }
        // Both numbers have been read, so the database can close now.
        adaptor.close();

    }

    private void showAlert(final String ph_num)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The trimmed number is the title, so the user sees what will be dialled.
        builder.setTitle(ph_num.trim());
        builder.setIcon(R.drawable.make_call);
        builder.setPositiveButton("Call", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                // The same trimmed number is passed on, and the dialog closes before any
                // permission prompt appears.
                settingPermission(ph_num.trim());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.show();

    }

    private void settingPermission(String phone_no1)
    {
        // Below API 23 permissions are granted at install, so the call is placed directly.
        if (Build.VERSION.SDK_INT >= 23)
        {
            CheckPermission(phone_no1);
        } else
        {
            performActivity(phone_no1);

        }
    }

    private void CheckPermission(String phone_no1)
    {
        // Stored first, because the dial may happen later in onRequestPermissionsResult.
        phone_no = phone_no1;
        final List<String> permissionsList = new ArrayList<String>();
        List<String> permissionsNeeded = new ArrayList<String>();
        // If CALL_PHONE is missing it goes into permissionsList; addPermission returns false only
        // when no rationale is due, and that adds the label that triggers the explanation dialog.
        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("call phone");
        // An empty permissionsList means CALL_PHONE is already granted, so the code falls through
        // to dial.
        if (permissionsList.size() > 0)
        {
            if (permissionsNeeded.size() > 0)
            {
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                // Joins the labels with commas; here the list holds at most one label.
                for (int i = 1; i < permissionsNeeded.size(); i++) message = message + ", " + permissionsNeeded.get(i);

                showMessageOKCancel(message, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        okClicked = true;
                        {
                            if (Build.VERSION.SDK_INT >= 23)
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    }
                });
                // Returns without dialling; the request is sent only when OK is tapped.
                return;
            }
            // When a rationale is due, the request goes out without the explanation dialog.
            if (Build.VERSION.SDK_INT >= 23)
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        performActivity(phone_no);
    }

    private void performActivity(String phone_no2)
    {

        Intent giveCallIntent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL dials at once without the dialer's confirmation and needs CALL_PHONE.
        giveCallIntent.setData(Uri.parse("tel:" + phone_no2));
        startActivity(giveCallIntent);
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener onClickListener)
    {
        // Not cancelable, so it can only be closed with OK, which sends the request.
        new android.support.v7.app.AlertDialog.Builder(Stationcontacts.this).setMessage(message).setPositiveButton("OK", onClickListener).setCancelable(false).create().show();
    }

    private boolean addPermission(List<String> permissionsList, String permission)
    {
        // Below API 23 this adds nothing and returns true, so no request follows.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Preset to the current state and then overwritten by the results. An empty result
                // array (an interrupted request) leaves the preset, so the call proceeds only if
                // CALL_PHONE is granted.
                perms.put(Manifest.permission.CALL_PHONE, checkSelfPermission(Manifest.permission.CALL_PHONE));
                // The reported results overwrite the preset entry.
                for (int i = 0; i < permissions.length; i++) perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                {
                    // Dials the number stored in phone_no, which survives recreation through the
                    // saved state.
                    performActivity(phone_no);
                } else
                {
                    // A denial leaves the screen after a toast.
                    Toast.makeText(Stationcontacts.this, "Some Permission is Denied.Please Allow the Permission to run the app.", Toast.LENGTH_LONG).show();
                    finish();
                }

                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.headder_home:
                this.finish();
                break;
            case R.id.headder_menu:
                MyMenu.ShowMyMenuWindow(Stationcontacts.this, v);
                break;
            case R.id.asnph1:
                showAlert(asnph1.getText().toString());
                break;
            case R.id.asnph2:
                showAlert(asnph2.getText().toString());
                break;
            case R.id.snph1:
                // N/A or empty text does nothing; with "/" only the first number is offered, so
                // "111/222" offers "111".
                if (snph1.getText().toString().contains("N/A") || snph1.getText().toString().equals(""))
                {

                } else
                {
                    if (snph1.getText().toString().contains("/"))
                    {
                        showAlert(snph1.getText().toString().split("/")[0]);
                    } else
                    {
                        showAlert(snph1.getText().toString());
                    }
                }
                break;
            case R.id.snph2:
                if (snph2.getText().toString().contains("N/A") || snph2.getText().toString().equals(""))
                {

                } else
                {
                    // For a landline with "/", the first part gets "+91" added here, since
                    // initialiseViews left such text without the prefix, so "111/222" offers
                    // "+91111".
                    if (snph2.getText().toString().contains("/"))

                    {
                        showAlert(("+91") + snph2.getText().toString().split("/")[0]);
                    } else
                    {
                        // Without "/" the text already carries "+91" unless it contained "-".
                        showAlert(snph2.getText().toString());
                    }
                }
                break;
        }
    }
}
