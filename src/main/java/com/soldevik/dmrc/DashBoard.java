/*
 * Runs the app's start screen: it builds a grid of navigation buttons, a language chooser, an
 * unread-message badge and an update prompt, and registers the device for push messages. onCreate
 * fixes the order of work: load the typeface and saved locale, open the local database, build the
 * views, register with GCM and the server, then ask a status endpoint for its current timestamp.
 * The activity keeps its state in three preference stores: "CommonPrefs" for the language, "DMRC"
 * for stored messages, chosen metro lines and the last known timestamp, and
 * "DMRCUpdateNotification" for a pending-update flag. The fields date1 and chkstatus_datetime
 * carry the two timestamps from the status reply to the update dialogs. Clicks are dispatched by
 * view id in onClick. The route and nearest-station buttons first pass through a location
 * permission check, and intCase records which screen to open once it is granted.
 */
package com.soldevik.dmrc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.FareVO;
import com.soldevik.dmrc.utility.IConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DashBoard extends Activity implements OnClickListener{
    /**
     * Dashboard grid buttons, looked up and wired to this activity's onClick in initilizeUI;
     * changeText relabels them after a language switch.
     */
    Button lost_found, metro_musium, tourist_guide, other_info, card_recharge;
    Button station_info, route_info, near_station,lang_selection_icon;
    TextView dash_board_title,select_lang_text;
    RadioGroup lang_selection_rg;
    RadioButton english_btn, hindi_btn;
    Button cancel_button;
    /**
     * Popup that holds the language radio group; it is dismissed by its cancel button and after
     * every language change.
     */
    PopupWindow pw;
    /**
     * Locale built by changeLang and reapplied in onConfigurationChanged; it stays null while no
     * language has been saved.
     */
    private Locale myLocale;
    /**
     * Counts back presses, 0 or 1: the first press only shows a toast and the second finishes the
     * activity. The counter is reset only on that second press.
     */
    private int back_btn_count = 0;
    /**
     * Raw JSON from the launching intent's "jsonString" extra, parsed by showNotification.
     */
    String jsonString;
    private NotificationManager notificationManager;
    private Notification myNotification;
    /**
     * Fixed id for notify, so each new notification replaces the previous one instead of adding
     * another.
     */
    private static final int MY_NOTIFICATION_ID=1;
    //Notifi api
    DMRCApplication aController;
    /**
     * Latest server-registration task. Several code paths overwrite it, onPostExecute clears it,
     * and onDestroy cancels whatever it still holds.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * GCM registration id; an empty string means the device has no id yet.
     */
    String regId = "" ;
    /**
     * Device ANDROID_ID, sent to the server together with regId.
     */
    String android_id;
    //For update url
    ImageView updateurl,updateNotifi;
    /**
     * Single dialog reused by check_Update, so repeated status replies reuse one window instead of
     * stacking several.
     */
    private Dialog dialog1;
    /**
     * date1 is the timestamp stored under "DateTime" and chkstatus_datetime is the one from the
     * latest status reply; equal values mean there is no update.
     */
    String date1,chkstatus_datetime;
    AsyncHttpResponseHandler statusHandler;
    /**
     * Chosen destination: 1 route screen, 2 station screen, 3 nearest station; performActivity
     * reads it, possibly after a permission dialog.
     */
    int intCase;
    /**
     * Request code that onRequestPermissionsResult checks before acting on a location grant.
     */
    private final int MY_PERMISSION_LOCATION = 124;
    //new CartList
    DataBaseAdaptor mAdaptor;
    /**
     * Messages loaded from the adaptor when the badge is tapped; they feed CartAdapter.
     */
    ArrayList <FareVO> names;
    RelativeLayout notification ;
    TextView cartcountID;
    /**
     * Request code used by CheckPermission_old and onRequestPermissionsResult_old.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 123;
    Boolean okClicked=false;
    /**
     * Line choices being edited, stored as comma-terminated list positions (for example "2,5,");
     * the OK button saves it.
     */
    String selected_lines="";
    ListView listView ;
    /**
     * Copy of selected_lines that getView reads to draw checkmarks; onItemClick keeps the two
     * equal after every click.
     */
    String selectedLines = "";
    /**
     * Title and text for the local notification, empty until showNotification parses them.
     */
    String desc = "",title = "";
    boolean checkedAll;
    boolean list_changed;
    /**
     * What the last click did to the line list: 0 cleared all rows, 1 selected all, 2 changed one
     * line.
     */
    int selectedAll = 2;
    Boolean onResume_check = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initilizeUI, whose findViewById calls look up views in
        // this layout.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sampledash);

        // Created before checkStatus so that check_Update can call isShowing however soon the
        // status reply arrives.
        dialog1 = new Dialog(this);

        // The shared typeface has to be loaded before initilizeUI applies IConstants.hindi_tf to
        // the buttons.
        IConstants.loadHindiFont(getApplicationContext());
        // Applied before initilizeUI so that the setText(R.string...) calls there resolve strings
        // in the saved language.
        loadLocale();
        openDatabase();
        initilizeUI();

        //Gcm Popup To Notification Activiy
        aController =(DMRCApplication) getApplicationContext();
        // Both GCMRegistrar checks throw if the device cannot use GCM or the manifest lacks the
        // entries GCM needs, so startup stops here in that case.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // Unregistered in onDestroy; a broadcast with this action then runs
        // mHandleMessageReceiver.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                "com.eduapp.DISPLAY_MESSAGE"));
        // GCMRegistrar returns an empty string when no id is stored, and the branch below tests
        // for exactly that.
        regId = GCMRegistrar.getRegistrationId(this);
        android_id = Secure.getString(getContentResolver(),
                Secure.ANDROID_ID);

        // Three cases: with no id, GCM registration starts and its result arrives asynchronously;
        // with an id the server has not recorded, the server call runs in the background; with
        // both present, nothing happens.
        if (regId.equals("")) {
            // Automatically registers application on startup.
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            // Device is already registered on GCM, check server.
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.
            } else {
                // Try to register again, but not on the UI thread.
                // It's also necessary to cancel the task in onDestroy().
                final Context context =this;
                // Server registration is network work, so it runs in doInBackground; clearing the
                // field in onPostExecute stops onDestroy from cancelling a finished task.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Register on our server
                        // On server creates a new user
                        aController.register(context, regId, android_id);
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }
                };
                // execute AsyncTask
                mRegisterTask.execute(null, null, null);
            }
        }

        // Must run after initilizeUI, which creates the radio buttons, and before the listener
        // below is attached, so that setting the saved choice does not fire a language change.
        loadSelectedLang();

        lang_selection_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Hindi button is treated as English.
                if (checkedId==R.id.hindi_button) {
                    doStuffForHindi();
                }else{
                    doStuffForEnglish();
                }
            }
        });

        // Independent of the GCM branch above: while "notificationServiceRegistered" is empty,
        // another server registration starts, and it can run alongside the first one, leaving
        // mRegisterTask pointing at this task only.
        SharedPreferences sharedPreferences_notifi=getSharedPreferences("DMRC", MODE_PRIVATE);
        String notifi_is_selected=sharedPreferences_notifi.getString("notificationServiceRegistered", "");

        if(notifi_is_selected.equals("")){
            final Context context =this;
            mRegisterTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // Register on our server
                    // On server creates a new user
                    aController.register(context, regId, android_id);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    mRegisterTask = null;
                }
            };
            // execute AsyncTask
            mRegisterTask.execute(null, null, null);
        }
        // Runs last so that a fast reply finds the views and dialog1 ready when it calls
        // check_Update.
        checkStatus();
    }

    /*
     * copies the database file to a backup copy when their sizes differ
     */
    private void CopyIfLengthUnequal(String dbName) {
        // Compares the database and its backup copy in whole KiB. For example, 2,049,000 bytes
        // becomes 2000 and 2,048,500 also becomes 2000, so they count as equal. When the sizes
        // differ, the database is copied over the backup in 1 KiB chunks. Any exception restores
        // the bundled "dmrcSqlite.sqlite" asset, whatever dbName was.
        try{
            String path = "/data/data/com.soldevik.dmrc/databases/"+dbName;
            InputStream in = new FileInputStream(path);
            String outFileName =  "/data/data/com.soldevik.dmrc/databases/"+dbName+ "1";
            OutputStream myOutput = new FileOutputStream(outFileName);
            int primaryLongSize =Integer.parseInt(String.valueOf(new File(path).length()/1024));
            int secondaryLongSize =Integer.parseInt(String.valueOf(new File(outFileName).length()/1024));
            if(primaryLongSize != secondaryLongSize){
                // transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                in.close();
                myOutput.flush();
                myOutput.close();
            }
        }catch(Exception e){
            copyFile_onFirstLaunch("dmrcSqlite.sqlite");
            Log.e("tag",e.getMessage());
        }
    }

    /**
     * Copies the asset of the same name from the APK into the app's databases directory,
     * overwriting any existing file, 1 KiB at a time. Failures are only logged.
     */
    private void copyFile_onFirstLaunch(String dbName) {
        AssetManager assetManager = getAssets();
        try {
            InputStream in = assetManager.open( dbName);
            String outFileName = "/data/data/com.soldevik.dmrc/databases/" + dbName;
            OutputStream myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            in.close();
            myOutput.flush();
            myOutput.close();
        } catch (Exception e) {
            Log.e("tag",e.getMessage());
        }
    }
    /**
     * True whenever the "Notification" key exists, whatever its value. The status handlers set
     * this flag and the "No updates" dialog's OK button removes it.
     */
    private boolean getNotificationUpdateStatus(){
        SharedPreferences sharedPreferences_notifiupdate=getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE);
        String val=sharedPreferences_notifiupdate.getString("Notification", null);
        if(val!=null){
            return true;
        }else{
            return false;
        }
    }
    /**
     * createDatabase runs before open so there is a database file to open; onDestroy closes the
     * adaptor.
     */
    private void openDatabase(){
        mAdaptor = new DataBaseAdaptor(getApplicationContext());
        mAdaptor.createDatabase();
        mAdaptor.open();
    }
    @Override
    protected void onDestroy() {
        // Only the task currently held in the field can be cancelled; an earlier one that was
        // overwritten keeps running.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        // unregisterReceiver throws if the receiver is not registered. The exception is swallowed
        // so that the database close and super.onDestroy below still run.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
        }
        mAdaptor.close();
        super.onDestroy();
    }
    /**
     * Matches "hi" ignoring case to select Hindi and set code 2; any other value, including an
     * empty or missing one, selects English with code 1.
     */
    private void loadSelectedLang(){
        SharedPreferences languagePrefs  = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        String language = languagePrefs.getString("Language", "");
        Log.v("lang",language);
        if (language.equalsIgnoreCase("hi")) {
            hindi_btn.setChecked(true);
            IConstants.SELECTED_LANGUAGE = 2;
        }else{
            english_btn.setChecked(true);
            IConstants.SELECTED_LANGUAGE = 1;
        }
    }

    /**
     * The framework resets the resource locale on a configuration change; the saved locale is
     * pushed back so that later string lookups stay in the chosen language.
     */
    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
        if (myLocale != null) {
            conf.locale = myLocale;
            Locale.setDefault(myLocale);
            getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * With no saved language, changeLang returns at once and the device locale stays in effect.
     */
    public void loadLocale() {
        SharedPreferences languagePrefs  = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        String language = languagePrefs.getString("Language", "");
        changeLang(language);
    }

    /**
     * Saves the code, makes it the JVM default and updates the base context's resources, so
     * resource strings loaded afterwards use that language. An empty code changes nothing.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase("")){
            return;
        }
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * commit writes synchronously, so loadLocale on a later start reads the new value.
     */
    public void saveLocale(String lang)
    {
        SharedPreferences languagePrefs  = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = languagePrefs.edit();
        editor.putString("Language", lang);
        editor.commit();
    }

    @SuppressLint("InflateParams")
    private void initilizeUI(){
        dash_board_title = (TextView) findViewById(R.id.dash_board_title);
        // A fixed literal at startup; changeText replaces it with a string resource after a
        // language switch.
        dash_board_title.setText(" DELHI METRO");
        route_info = (Button) findViewById(R.id.dash_board_route_info);
        route_info.setOnClickListener(this);
        route_info.setText(R.string.route_info_btn_title);
        station_info = (Button) findViewById(R.id.dash_board_station_info);
        station_info.setOnClickListener(this);
        station_info.setText(R.string.station_info_btn_title);
        near_station = (Button) findViewById(R.id.dash_board_nearst_metro_info);
        near_station.setOnClickListener(this);
        near_station.setText(R.string.near_station_info_btn_title);
        lost_found = (Button) findViewById(R.id.dash_board_lost_found);
        lost_found.setOnClickListener(this);
        metro_musium = (Button) findViewById(R.id.dash_board_metro_musium);
        metro_musium.setOnClickListener(this);
        tourist_guide = (Button) findViewById(R.id.dash_board_helpline);
        tourist_guide.setOnClickListener(this);
        other_info = (Button) findViewById(R.id.dash_board_other_info);
        other_info.setOnClickListener(this);
        card_recharge = (Button) findViewById(R.id.dash_board_recharge_info);
        card_recharge.setOnClickListener(this);
        updateurl =(ImageView)findViewById(R.id.updateurlID);
        updateurl.setOnClickListener(this);
        updateNotifi = (ImageView)findViewById(R.id.updateNotifiID);
        updateNotifi.setOnClickListener(this);
        notification = (RelativeLayout)findViewById(R.id.carthiddenID);
        notification.setOnClickListener(this);
        cartcountID  = (TextView)findViewById(R.id.cartcountID);
        // Messages are stored as one string: entries separated by "~", fields within an entry by
        // "!", and a second field of "0" marking an entry unread. For example, "a!0~b!1~" counts
        // 1. A string without any "~" counts 0. An entry without a "!" throws, and the catch
        // leaves the badge text unchanged.
        try{
            String getNotifications = getSharedPreferences("DMRC",MODE_PRIVATE).getString(IConstants.get_NotificationMsgs, "");
            int unreadCount =0;
            if(getNotifications.contains("~")){
                String [] arrayList = getNotifications.split("~");
                for(String notificationObject : arrayList){
                    String threeStringsWithBar [] = notificationObject.split("!");
                    if(threeStringsWithBar[1].equals("0")){
                        unreadCount++;
                    }
                }
            }
            cartcountID.setText(unreadCount+ "");
        }catch(Exception e){
            e.printStackTrace();
        }
        new AlarmBroadcastReciver();
        station_info.setTypeface(IConstants.hindi_tf);
        route_info.setTypeface(IConstants.hindi_tf);
        near_station.setTypeface(IConstants.hindi_tf);
        lost_found.setTypeface(IConstants.hindi_tf);
        metro_musium.setTypeface(IConstants.hindi_tf);
        tourist_guide.setTypeface(IConstants.hindi_tf);
        other_info.setTypeface(IConstants.hindi_tf);
        card_recharge.setTypeface(IConstants.hindi_tf);
        // The language chooser lives in a separate layout inflated here and shown through a
        // PopupWindow rather than in the dashboard layout.
        LayoutInflater layoutInflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.lang_selection, (ViewGroup)findViewById(R.id.cust));
        select_lang_text = (TextView) popupView.findViewById(R.id.select_lang_text);
        select_lang_text.setTypeface(IConstants.hindi_tf);

        lang_selection_rg = (RadioGroup) popupView.findViewById(R.id.lang_selection_radio_group);
        english_btn = (RadioButton) popupView.findViewById(R.id.english_button);
        hindi_btn = (RadioButton) popupView.findViewById(R.id.hindi_button);
        hindi_btn.setTypeface(IConstants.hindi_tf);
        cancel_button = (Button) popupView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);

        // Focusable is true so that the popup receives touches and the back key while it is shown.
        pw = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        /**
         * this will dismiss popupwindow on outside click of popupwindow
         */
        pw.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches dismiss the popup only when it has a background, which is why the empty
        // BitmapDrawable is set first.
        pw.setOutsideTouchable(true);
        lost_found.setText(R.string.lost_and_found_title);
        metro_musium.setText(R.string.musium_title);
        tourist_guide.setText(R.string.tourist_guide_title);
        other_info.setText(R.string.other_info_title);
        card_recharge.setText(R.string.rechare_title);
    }

    /**
     * Runs for the display-message broadcast registered in onCreate; it takes the application's
     * wake lock through aController and releases it immediately.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");
            //aquire power lock
            aController.acquireWakeLock(getApplicationContext());
            // releasing power lock
            aController.releaseWakeLock();
        }
    };

    /**
     * Reads the "Items" array from the launching intent's JSON and keeps Desc and Title from the
     * last element only; with three items, the third one's values are posted. The finally block
     * posts a notification even when parsing fails, using whatever title and desc hold.
     */
    private void showNotification() {
        Bundle extras = getIntent().getExtras();
        if (extras !=null) {
            jsonString = extras.getString("jsonString");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonMainNode1 = jsonObject.getJSONArray("Items");
                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonObject1 = jsonMainNode1.getJSONObject(i);
                    desc = jsonObject1.getString("Desc");
                    title = jsonObject1.getString("Title");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }finally{
                getNotification();
            }
        }
    }

    /**
     * Posts one notification through NotificationCompat with sound and lights. Tapping it opens
     * the metro website in a browser through a PendingIntent that has request code 0 and
     * FLAG_UPDATE_CURRENT.
     */
    private void getNotification() {
        notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        myNotification = new Notification(R.drawable.logo_small, "Notification!", System.currentTimeMillis());
        Context context = getApplicationContext();
        CharSequence contentTitle = title;
        // An empty title is replaced by a fallback text; an empty desc is posted as it is.
        if(title.equals("")){
            contentTitle = "No data available";
        }
        CharSequence contentText = desc;
        Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://www.delhimetrorail.com/"));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        myNotification.defaults |= Notification.DEFAULT_SOUND;
        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_small);
        builder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        notificationManager.notify(MY_NOTIFICATION_ID, builder.build());
    }
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.dash_board_lost_found:
                intent = new Intent(this, DMRCLostFound.class);
                startActivity(intent);
                break;
            case R.id.dash_board_helpline:
                intent = new Intent(this, TourGuide.class);
                intent.putExtra("station_name", "");
                startActivity(intent);
                break;
            case R.id.dash_board_other_info:
                intent = new Intent(this, OtherInfo.class);
                startActivity(intent);
                break;
            case R.id.dash_board_metro_musium:
                try{
                    intent = new Intent(this, Museum.class);
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.dash_board_nearst_metro_info:
                // intCase is set before the permission check because the grant can arrive later in
                // onRequestPermissionsResult, which then calls performActivity.
                intCase=3;
                settingLocationPermission();
                break;
            case R.id.dash_board_route_info:
                intCase=1;
                settingLocationPermission();
                break;
            case R.id.dash_board_station_info:
                // The station screen opens directly without a permission check; intCase=2 only
                // matters if performActivity runs later.
                intCase=2;
                intent = new Intent(this, StationSeletionActivity.class);
                intent.putExtra("is_from_dash", true);
                intent.putExtra("tag",0);
                startActivity(intent);
                break;
            case R.id.dash_board_recharge_info:
                intent = new Intent(this, OnlineRechage.class);
                startActivity(intent);
                break;
            case R.id.cancel_button:
                pw.dismiss();
                break;
            case R.id.updateurlID:
                // Matching timestamps show "No updates found", and its OK button clears the
                // pending flag. If date1 is null, for example before any timestamp was stored, the
                // update dialog is offered.
                if(date1!=null && date1.equals(chkstatus_datetime)){
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setMessage("No updates found !");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences sharedPreferences_notificationupdate=getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE);
                                    SharedPreferences.Editor editor=sharedPreferences_notificationupdate.edit();
                                    editor.remove("Notification").commit();
                                }
                            });
                    alertDialog.show();
                }else{
                    final Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.updatedialog);
                    dialog.setTitle("DMRC Update");

                    dialog.show();
                    TextView yesimage = (TextView) dialog.findViewById(R.id.updateyesID);
                    TextView noimage = (TextView) dialog.findViewById(R.id.updatenoID);
                    yesimage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            if(IConstants.isOnline(DashBoard.this)){
                                // The server timestamp goes along to the update screen under
                                // "cs_datetime".
                                Intent i = new Intent(DashBoard.this, UpdateWebUrl.class);
                                i.putExtra("cs_datetime", chkstatus_datetime);
                                startActivity(i);
                            }
                            else {
                                Toast.makeText(getApplicationContext(),"Not able to connect. Please check your network connection and try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    noimage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
                break;
            case R.id.carthiddenID:
                // The messages come from the adaptor; the dialog is shown only when at least one
                // exists, otherwise a toast appears.
                names = mAdaptor.getNotifications_fromSP(this);
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.cartlistdialog);
                ListView gridview = (ListView) dialog.findViewById(R.id.cartcodenumberID);
                if(names.size() > 0 ){
                    gridview.setAdapter(new CartAdapter(this, names));
                    dialog.show();
                }
                else{
                    Toast.makeText(this, "No notifications found for you !", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.updateNotifiID:
                // Position 0 is the "Select All" row and positions 1 to 9 are the lines; stored
                // selections record these positions, not the names.
                final String [] lines_list = {"Select All","Red Line", "Green Line", "Yellow Line", "Blue Line", "Violet Line", "Light Blue Line", "Orange Line", "Magenta Line", "Pink Line" };
                final AppCompatDialog custom = new AppCompatDialog(DashBoard.this);
                custom.setContentView(R.layout.custom_notification_selection_dialog);
                custom.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                custom.show();
                SharedPreferences sharedPreferences = getSharedPreferences("DMRC", MODE_PRIVATE);
                selectedLines = sharedPreferences.getString("selectedNotification", "");
                // A comma is appended so that every entry ends in one: a saved "2,5" becomes
                // "2,5,", and an empty value becomes ",".
                selectedLines = selectedLines+",";
                selected_lines = selectedLines;
                listView = (ListView) custom.findViewById(R.id.listView);
                Button okButton = (Button) custom.findViewById(R.id.ok_btn);
                Button noButton = (Button) custom.findViewById(R.id.no_btn);
                ArrayAdapter<String> mjAdapter = new ArrayAdapter<String>(DashBoard.this, R.layout.lines_list, R.id.label, lines_list) {

                    @Override
                    public int getViewTypeCount() {
                        return getCount();
                    }

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        final CheckedTextView cb = (CheckedTextView) row.findViewById(R.id.label);
                        // A substring test, which works because every position is a single digit
                        // from 0 to 9. Row 0 never matches, since no stored value contains "0".
                        if(selectedLines.contains(String.valueOf(position))){
                            cb.setChecked(true);
                        }else{
                            cb.setChecked(false);
                        }
                        // The Select All row ignores the stored list and follows checkedAll only.
                        if( position == 0 && cb.getText().equals("Select All")){
                            if(checkedAll){
                                cb.setChecked(true);
                            }else{
                                cb.setChecked(false);
                            }
                        }
                        return row;
                    }

                    @Override
                    public int getItemViewType(int position) {
                        return position;
                    }
                };

// Dynamically lists are created
                listView.setAdapter(mjAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // Toggles the tapped row and rebuilds the selection string, then copies it
                        // into selectedLines so that later getView calls draw the same state.
                        final CheckedTextView cb = (CheckedTextView) itemView.findViewById(R.id.label);
                        list_changed = true;
                        if( position == 0 ){
                            if(cb.isChecked()){
                                try{
                                    // getChildAt returns null past the rows on screen, and the
                                    // empty catch ends the loop there. Rows not on screen take
                                    // their state from selectedLines in getView when they scroll
                                    // in.
                                    for(int i=0;i<listView.getCount();i++){
                                        CheckedTextView chk = (CheckedTextView) listView.getChildAt(i).findViewById(R.id.label);
                                        chk.setChecked(false);
                                    }
                                }catch(Exception e){

                                }
                                checkedAll = false;
                                selectedAll = 0;
                            }
                            else{
                                try{
                                    for(int i=0;i<listView.getCount();i++){
                                        CheckedTextView chk = (CheckedTextView) listView.getChildAt(i).findViewById(R.id.label);
                                        chk.setChecked(true);
                                    }
                                }catch(Exception e){

                                }
                                checkedAll = true;
                                selectedAll = 1;
                            }
                        }
                        else{
                            if(cb.isChecked()){
                                // Unticking any single line also unticks the Select All row
                                // (position 0: a child only while the list shows its top).
                                checkedAll = false;
                                if(listView.getFirstVisiblePosition() == 0){
                                    CheckedTextView chk = (CheckedTextView) listView.getChildAt(0).findViewById(R.id.label);
                                    chk.setChecked(false);
                                }
                                cb.setChecked(false);
                                ArrayList<String> arrayList =  new ArrayList<String>(Arrays.asList(lines_list));
                                // The label's index in lines_list equals the row position, so
                                // removing "n," drops exactly that line: "2,5," without 5 becomes
                                // "2,".
                                int remove_line_num = arrayList.indexOf(cb.getText());
                                selected_lines = selected_lines.replace(String.valueOf(remove_line_num)+",", "");
                            }else{
                                cb.setChecked(true);
                                // Appending keeps the comma-terminated form: "2," plus row 5 gives
                                // "2,5,".
                                selected_lines = selected_lines + position+",";
                            }
                            selectedAll = 2;
                        }
                        // Select All replaces the string with all nine positions, clearing leaves
                        // it empty, and a single-row click (2) keeps the edited string.
                        if( selectedAll == 1){
                            selected_lines = "1,2,3,4,5,6,7,8,9,";
                        }
                        else if(selectedAll == 0){
                            selected_lines = "";
                        }
                        selectedLines = selected_lines;
                    }
                });

                okButton.setOnClickListener(new OnClickListener() {
                    // Needs a network connection. The trailing comma is removed first ("2,5,"
                    // becomes "2,5"), and an empty choice leaves the dialog open with a warning.
                    public void onClick(View v) {
                        try{
                            if(isNetworkAvailable()){
                                if(!selected_lines.equals("")){
                                    if(selected_lines.length()>0){
                                        if(selected_lines.charAt(selected_lines.length()-1)==','){
                                            selected_lines = selected_lines.substring(0, selected_lines.length()-1);
                                        }
                                    }
                                }
                                if(selected_lines.equals(""))
                                    Toast.makeText(DashBoard.this, "Please select atleast one line to get the notifications", Toast.LENGTH_SHORT).show();
                                else{
                                    // The selection is saved and the server registration repeated
                                    // only when a row was clicked; otherwise the dialog just
                                    // closes with the same toast.
                                    if(list_changed){
                                        SharedPreferences sharedPreferences = getSharedPreferences("DMRC", MODE_PRIVATE);
                                        Editor editor = sharedPreferences.edit();
                                        editor.putString("selectedNotification", selected_lines);
                                        editor.commit();

                                        mRegisterTask = new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                // Register on our server
                                                // On server creates a new user
                                                aController.register(DashBoard.this, regId, android_id);
                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void result) {
                                                mRegisterTask = null;
                                            }
                                        };
                                        // execute AsyncTask
                                        mRegisterTask.execute(null, null, null);
                                        // The flags are reset so that the next time the dialog
                                        // opens it starts from the saved value rather than this
                                        // session's state.
                                        list_changed = false;
                                        checkedAll = false;
                                        selectedAll = 2;
                                    }

                                    custom.dismiss();
                                    Toast.makeText(DashBoard.this, "Notifications enabled.", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(DashBoard.this, "No Internet Connection.Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){

                        }
                    }
                });

                noButton.setOnClickListener(new OnClickListener() {
                    // Needs a network connection as well. Clears the saved selection to an empty
                    // string, repeats the server registration and resets the list flags before
                    // closing.
                    public void onClick(View v) {
                        try{
                            if(isNetworkAvailable()){
                                SharedPreferences sharedPreferences = getSharedPreferences("DMRC", MODE_PRIVATE);
                                Editor editor = sharedPreferences.edit();
                                editor.putString("selectedNotification", "");
                                editor.commit();

                                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        // Register on our server
                                        // On server creates a new user
                                        aController.register(DashBoard.this, regId, android_id);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        mRegisterTask = null;
                                    }
                                };
                                // execute AsyncTask
                                mRegisterTask.execute(null, null, null);
                                list_changed = false;
                                checkedAll = false;
                                selectedAll = 2;
                                custom.dismiss();
                                Toast.makeText(DashBoard.this, "Notifications disabled.", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(DashBoard.this, "No Internet Connection.Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){

                        }
                    }
                });

                break;
            default:
                break;
        }
    }


    /**
     * Runtime permissions exist from API 23; older versions were granted at install, so the screen
     * opens directly.
     */
    private void settingLocationPermission() {
        if(android.os.Build.VERSION.SDK_INT>=23) {
            CheckPermission();
        }
        else {
            performActivity();
        }
    }
    private void CheckPermission() {
        if(android.os.Build.VERSION.SDK_INT >= 23){
            // The request is made only when both coarse and fine location are denied; if either is
            // granted, the chosen screen opens.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission. ACCESS_FINE_LOCATION,
                }, MY_PERMISSION_LOCATION);
            }else{
                performActivity();
            }
        } else{
            performActivity();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0], the coarse entry, decides. An empty array, as from a cancelled
        // request, counts as a denial and shows the toast.
        if(requestCode==MY_PERMISSION_LOCATION && grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            performActivity();
        } else{
            Toast.makeText(this,"Some Permission is Denied.Please Allow the Permission to run the app."
                    , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the list of missing location permissions through addPermission. When addPermission
     * reports one that needs no rationale, an explanation dialog is shown first and its OK button
     * sends the request with REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS. Otherwise missing permissions
     * are requested with code 123, and with nothing missing the screen opens.
     */
    private void CheckPermission_old() {
        int locationCode = 123;
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList =new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("location");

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
                                okClicked = true;
                                if (android.os.Build.VERSION.SDK_INT >= 23) {
                                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                                }
                            }
                        });
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        locationCode);
            }
            return;
        }
        performActivity();
    }

    /**
     * Opens the screen chosen by intCase; any other value opens nothing.
     */
    private void performActivity() {
        Intent intent = null;
        if(intCase==1){
            intent = new Intent(this, RouteTabActivity.class);
            intent.putExtra("tag",0);
            startActivity(intent);
        }
        else if(intCase==2){
            intent = new Intent(this, StationSeletionActivity.class);
            intent.putExtra("is_from_dash", true);
            intent.putExtra("tag",0);
            startActivity(intent);
        }
        else if(intCase==3){
            intent = new Intent(this, NearestMetroTab.class);
            intent.putExtra("tag",0);
            startActivity(intent);
        }
    }
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setCancelable(false )
                .create()
                .show();
    }
    /**
     * Adds the permission to the list whenever it is denied on API 23 or later. It returns false
     * only for a denied permission where the platform advises no rationale; below API 23 it
     * returns true and adds nothing.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Coarse location is preset to granted before the results are merged, so a result array that
     * omits it still counts as granted.
     */
    public void onRequestPermissionsResult_old(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    performActivity();
                } else {
                    Toast.makeText(this,"Some Permission is Denied.Please Allow the Permission to run the app."
                            , Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * The order matters: changeLang updates the resources before changeText reloads every label
     * from them.
     */
    private void doStuffForEnglish(){
        IConstants.SELECTED_LANGUAGE = 1;
        changeLang("en");
        changeText();
        pw.dismiss();
    }

    /**
     * Each setText(resId) resolves against the resources changeLang just updated; the popup is
     * dismissed here, which also covers the Hindi path.
     */
    private void changeText(){
        dash_board_title.setText(R.string.top_text);
        station_info.setText(R.string.station_info_btn_title);
        route_info.setText(R.string.route_info_btn_title);
        near_station.setText(R.string.near_station_info_btn_title);
        lost_found.setText(R.string.lost_and_found_title);
        metro_musium.setText(R.string.musium_title);
        tourist_guide.setText(R.string.tourist_guide_title);
        other_info.setText(R.string.other_info_title);
        card_recharge.setText(R.string.rechare_title);
        select_lang_text.setText(R.string.select_language);
        pw.dismiss();
    }

    /**
     * Relies on changeText to dismiss the popup.
     */
    private void doStuffForHindi(){
        IConstants.SELECTED_LANGUAGE = 2;
        changeLang("hi");
        changeText();
    }

    @Override
    public void onBackPressed() {
        if (back_btn_count == 0) {
            Toast.makeText(this, "Press again to close DMRC", Toast.LENGTH_SHORT).show();
            back_btn_count++;
        }
        else {
            back_btn_count = 0;
            finish();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        count_Notifications();
    }

    /**
     * Same parsing as in initilizeUI: an entry counts as unread when its second "!" field is "0",
     * and a parse error leaves the badge text as it was.
     */
    public void count_Notifications(){
        try{
            String getNotifications = getSharedPreferences("DMRC",MODE_PRIVATE).getString(IConstants.get_NotificationMsgs, "");
            int unreadCount =0;
            if(getNotifications.contains("~")){
                String [] arrayList = getNotifications.split("~");
                for(String notificationObject : arrayList){
                    String threeStringsWithBar [] = notificationObject.split("!");
                    if(threeStringsWithBar[1].equals("0")){
                        unreadCount++;
                    }
                }
            }
            cartcountID.setText(unreadCount+ "");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows dialog1 only while the pending-update flag is set. The dialog is dismissed first so
     * that calling this again while it is open rebuilds it instead of stacking.
     */
    public void check_Update() {
        if(dialog1.isShowing())
            dialog1.dismiss();
        if(getNotificationUpdateStatus()){
            dialog1.setContentView(R.layout.updatedialog);
            dialog1.setTitle("Delhi Metro Rail");

            dialog1.show();
            TextView yesimage = (TextView) dialog1.findViewById(R.id.updateyesID);
            TextView noimage = (TextView) dialog1.findViewById(R.id.updatenoID);
            yesimage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog1.dismiss();
                    if(IConstants.isOnline(DashBoard.this)){
                        Intent i = new Intent(DashBoard.this, UpdateWebUrl.class);
                        i.putExtra("cs_datetime", chkstatus_datetime);
                        startActivity(i);
                    }else{
                        Toast.makeText(getApplicationContext(),"Not able to connect. Please check your network connection and try again.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            noimage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the first URL off the main thread and returns the body or a fixed error string. On
     * the main thread it compares the reply's "datetime" with the stored "DateTime", and a
     * difference sets the update flag and opens the prompt. An error reply or a parse failure does
     * nothing.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                return downloadContent(urls[0]);
            } catch (IOException e) {
                return "Unable to retrieve data. URL may be invalid.";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                if("Unable to retrieve data. URL may be invalid.".equals(result)){

                }
                else{
                    JSONObject jObject = new JSONObject(result);
                    chkstatus_datetime = jObject.getString("datetime");
                    SharedPreferences sharedPreferencesDatetime=getSharedPreferences("DMRC", MODE_PRIVATE);
                    date1=sharedPreferencesDatetime.getString("DateTime", null);
                    if(date1==null || !date1.equals(chkstatus_datetime)){
                        SharedPreferences sharedPreferences_notificationupdate=getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences_notificationupdate.edit();
                        editor.putString("Notification", "avaliable");
                        editor.commit();
                        check_Update();
                    }
                    onResume_check = false;
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Sends a GET request with 30-second connect and read timeouts and returns at most 500
     * characters of the body; the stream is closed in finally whether reading succeeds or not.
     */
    private String downloadContent(String myurl) throws IOException {
        InputStream is = null;
        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(30000 /* milliseconds */);
            conn.setConnectTimeout(30000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            conn.getResponseCode();
            is = conn.getInputStream();
            String contentAsString = convertInputStreamToString(is, 500);
            return contentAsString;
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * A single read fills at most len characters, and the whole buffer becomes the string. A
     * 120-character body therefore yields a 500-character string whose last 380 characters are
     * '\0'.
     */
    public String convertInputStreamToString(InputStream stream, int len) throws IOException {
        Reader reader = null;
        reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }
    /**
     * Checks only that an active network exists and reports itself connected; no request is made.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Asks the status endpoint through loopj. A reply whose "status" is "false", ignoring case,
     * changes nothing. Otherwise a "datetime" that differs from the stored "DateTime", or no
     * stored value at all, sets the pending-update flag and opens the update prompt. Failures are
     * ignored.
     */
    public void checkStatus(){
        AsyncHttpClient client = new AsyncHttpClient();
        // loopj keeps the handler only through a weak reference until its reply is handled on
        // the main thread, so the field holds it.
        client.get(IConstants.serverUrl("http://metro-status.example/api/service/checkstatus"),statusHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    if(!(jObject.getString("status").equalsIgnoreCase("false"))){
                        SharedPreferences sharedPreferencesDatetime=getSharedPreferences("DMRC", MODE_PRIVATE);
                        date1=sharedPreferencesDatetime.getString("DateTime", null);
                        chkstatus_datetime = jObject.getString("datetime");
                        if (date1 == null || !date1.equals(chkstatus_datetime)) {
                            SharedPreferences sharedPreferences_notificationupdate = getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences_notificationupdate.edit();
                            editor.putString("Notification", "avaliable");
                            editor.commit();
                            check_Update();
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable error,String content) {
            }
        });
    }


    /**
     * Lists the stored messages in the badge dialog. Each row shows getStation1, is gray when
     * getStation10 is "1" and black otherwise, and opens NotificationView with that text when
     * tapped.
     */
    class CartAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        public ArrayList<FareVO> cartvalues1;
        public CartAdapter(Activity activity, ArrayList<FareVO> cartvalues1) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(activity);
            this.cartvalues1 = cartvalues1;
        }
        @Override
        public int getCount() {
            return cartvalues1.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the FareVO; callers needing the item read
            // cartvalues1 directly.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;
            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.cartlistvalues,null);
                holder.cartvalue = (TextView) convertView
                        .findViewById(R.id.cartvalueID);
                holder.realtive = (RelativeLayout) convertView
                        .findViewById(R.id.reltiveID);

                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }
            FareVO vo = cartvalues1.get(position);
            holder.cartvalue.setText(vo.getStation1());
            if (vo.getStation10().equals("1")) {
                holder.cartvalue.setTextColor(getResources().getColor(R.color.gray));
            }else{
                holder.cartvalue.setTextColor(getResources().getColor(R.color.black));
            }
            // The listener is set again on every bind, so a recycled row opens the message for its
            // current position.
            holder.realtive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(DashBoard.this, NotificationView.class);
                    i.putExtra("message", cartvalues1.get(position).getStation1());
                    startActivity(i);
                }
            });
            return convertView;
        }
        class ViewHolder {
            TextView cartvalue;
            RelativeLayout realtive;
        }
    }

}
