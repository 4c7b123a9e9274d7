/*
 * Downloads database updates from the transit service and applies them to the local SQLite
 * database while a progress dialog is shown. onCreate opens the database and passes its stored
 * update date to invokeUpdateBaseUrl. That method's geturls response lists tables to drop, table
 * structures and function names. invokeUpdateurl fetches each named function and caches its
 * response in the DMRCUpdate preferences. The shared pending counter starts CheckUpdatedata once
 * every fetch has succeeded, and that task rebuilds tables and hands the cached responses to the
 * parsers on a background thread. On success the update time is written to tbl_update and the
 * app's launch activity is started.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.database.DbHelper;
import com.soldevik.dmrc.pojo.TrainTimieVO;
import com.soldevik.dmrc.utility.IConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UpdateUrl extends Activity {
    /**
     * Reassigned by CheckUpdatedata to the DMRCUpdate preferences before it reads the cached
     * responses.
     */
    SharedPreferences prefs;
    ProgressDialog prgDialog;
    /**
     * Each holds only the last list a parser returned: tourinfo from the geturls response,
     * tourinfo1 from train timing responses, tourinfo2 from tours responses.
     */
    ArrayList<TrainTimieVO> tourinfo, tourinfo1, tourinfo2;
    DataBaseAdaptor mydatabase;
    String allresponse;
    /**
     * Static, so both fields are shared through UpdateUrl.helper and UpdateUrl.db; db gets a
     * writable database when the geturls response arrives and is then used by CheckUpdatedata and
     * onPostExecute.
     */
    public static DbHelper helper;
    public static SQLiteDatabase db;
    /**
     * Name lists split from the geturls response; CheckUpdatedata refills them from the cached
     * copy of that response.
     */
    String[] arraydropfunctions, arraydroptable, arraydropstru, arraystaticfunctions;
    /**
     * Counts function requests started but not yet answered with success; CheckUpdatedata starts
     * when it falls back to zero.
     */
    int pending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Turns off every StrictMode thread check for the main thread, so disk or network work
        // there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The helper must exist before any response callback runs, since the callbacks call
        // getWritableDatabase on it.
        helper = new DbHelper(this);
        openDatabase();


        prgDialog = new ProgressDialog(this);
        prgDialog.setMax(100);
        prgDialog.setIndeterminate(false);
        // Not cancelable, so the user waits until a failure callback or onPostExecute dismisses
        // it.
        prgDialog.setCancelable(false);

        prgDialog.setMessage("Please wait Downloading...");
        prgDialog.show();

        // The date read from the local database becomes the last path segment of the geturls
        // request.
        invokeUpdateBaseUrl(mydatabase.getUpdateddate());
    }

    /**
     * Fetches one named function for the given date. pending is raised before the request is sent,
     * so a loop of calls counts every request before any success can bring the counter back to
     * zero.
     */
    private void invokeUpdateurl(final String urls, String updatedate1) {
        pending++;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(IConstants.serverUrl("http://transit.example/api/service/" + urls + "/" + updatedate1), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // Cache the raw response under the function name for CheckUpdatedata
                SharedPreferences prefs = getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(urls, response);

                Log.e("" + urls, response);
                Log.e("date", "http://transit.example/api/service/" + urls + "/" + updatedate1);

                // Committed synchronously before pending drops, so CheckUpdatedata finds this
                // response when it reads the preferences.
                editor.commit();
                // the last response starts the task that applies them all
                if (--pending == 0)
                    new CheckUpdatedata().execute();
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // pending is not decremented here, so this batch never reaches CheckUpdatedata;
                // the dialog is dismissed instead and the splash layout stays on screen.
                prgDialog.dismiss();

                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Parses a function response at once with the train timing parser instead of caching it; on
     * failure it only shows a toast, touching neither pending nor the progress dialog.
     */
    private void invokeUpdateurl1(final String urls, String updatedate1) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(IConstants.serverUrl("http://transit.example/api/service/" + urls + "/" + updatedate1), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // If parsing throws, the exception is only printed and tourinfo1 keeps its
                    // previous value.
                    tourinfo1 = IConstants.trainTimingResponse(response, "Update");
                    db = helper.getWritableDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {


                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Requests the list of changes for the given date, caches the response as dmrcupdates and
     * starts one invokeUpdateurl call per listed function.
     */
    private void invokeUpdateBaseUrl(final String updatedate) {
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(IConstants.serverUrl("http://transit.example/api/service/geturls/" + updatedate), new AsyncHttpResponseHandler() {
            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(String response) {
                try {
                    db = helper.getWritableDatabase();

                    SharedPreferences prefs = getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("dmrcupdates", response);
                    editor.commit();

                    // Reads the response back from the preferences, so parsing here uses the same
                    // copy that CheckUpdatedata reads later.
                    SharedPreferences preferences = getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
                    String updatesjson = preferences.getString("dmrcupdates", null);

                    tourinfo = IConstants.getUpdateurl(updatesjson);

                    // Only the first element is used; an empty list throws
                    // IndexOutOfBoundsException and ends in the JSON error branch below.
                    TrainTimieVO tvo = tourinfo.get(0);

                    String dropfunction = tvo.getDropfunction();
                    String staticfunction = tvo.getStaticfunction();


                    if (dropfunction != null) {
                        // A comma split such as "a,b" starts two requests, service/a/<date> and
                        // service/b/<date>; an empty but non-null string still yields one name,
                        // the empty string.
                        arraydropfunctions = dropfunction.split(",");
                        for (int h = 0; h < arraydropfunctions.length; h++) {
                            invokeUpdateurl(arraydropfunctions[h], updatedate);
                        }
                    }
                    if (staticfunction != null) {
                        arraystaticfunctions = staticfunction.split(",");
                        for (int k = 0; k < arraystaticfunctions.length; k++) {
                            invokeUpdateurl(arraystaticfunctions[k], updatedate);
                        }
                    }

                    // With both lists absent no request was started.
                    if ((dropfunction == null) && (staticfunction == null)) {
                        prgDialog.dismiss();
                        Toast.makeText(UpdateUrl.this, "No Updates Available", 1000).show();
                    }
                    // Runs only when no request was started, so pending stayed zero; otherwise the
                    // last successful invokeUpdateurl callback starts the task.
                    if (pending == 0)
                        new CheckUpdatedata().execute();
                } catch (Exception e) {
                    // Catches parse errors and the empty list; requests already started keep
                    // running.
                    prgDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                prgDialog.dismiss();
                // When Http response code is '404'
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else {
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * createDatabase runs before open; the adaptor is later asked for the stored update date.
     */
    private void openDatabase() {
        this.mydatabase = new DataBaseAdaptor(this);
        this.mydatabase.createDatabase();
        this.mydatabase.open();

    }

    /**
     * Applies the cached update in order: drop the listed tables, run the listed CREATE TABLE
     * statements, then parse the drop-function and static-function responses. doInBackground
     * returns null on any failure and an empty string on success, and onPostExecute uses that
     * value to decide whether to record the update.
     */
    class CheckUpdatedata extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                prefs = getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
                // The geturls response is parsed again from the preferences copy rather than taken
                // from the field.
                String updatesjson = prefs.getString("dmrcupdates", null);

                tourinfo = IConstants.getUpdateurl(updatesjson);

                TrainTimieVO tvo = tourinfo.get(0);

                String droptable = tvo.getDroptable();
                String dropfunction = tvo.getDropfunction();
                tvo.getStatictable();
                String staticfunction = tvo.getStaticfunction();
                String dropstru = tvo.getDropstru();

                if (droptable != null) {
                    arraydroptable = droptable.split(",");
                    for (int i = 0; i < arraydroptable.length; i++) {
                        Log.e("table names", "\n" + arraydroptable[i]);
                        // Each name passes through IConstants.quotedName before it goes into the
                        // statement; IF EXISTS keeps a missing table from failing this step.
                        db.execSQL("DROP TABLE IF EXISTS " + IConstants.quotedName(arraydroptable[i]));

                    }
                }

                // Server sends table structure statements separated by ";,"; only CREATE TABLE statements run
                if (dropstru != null) {
                    // For example "CREATE TABLE a(x);,CREATE TABLE b(y)" splits into "CREATE TABLE
                    // a(x)" and "CREATE TABLE b(y)". A rejected piece throws, and the outer catch
                    // returns null, leaving earlier drops and creates in place.
                    arraydropstru = dropstru.split(";,");
                    for (int j = 0; j < arraydropstru.length; j++) {
                        Log.e("table separate", "\n" + arraydropstru[j]);
                        if (!IConstants.isTableStructure(arraydropstru[j]))
                            throw new IllegalArgumentException("Not a table structure: " + arraydropstru[j]);
                        db.execSQL(arraydropstru[j]);
                    }
                }

                // the dropped tables take their rows once they stand again
                if (dropfunction != null) {
                    arraydropfunctions = dropfunction.split(",");
                    for (int h = 0; h < arraydropfunctions.length; h++) {
                        // Each response is read from the cache by function name, and the field
                        // keeps only the last parsed list; a name with no cache entry passes null
                        // to the parser.
                        tourinfo1 = IConstants.trainTimingResponse(prefs.getString(arraydropfunctions[h], null), "Update");
                        db = helper.getWritableDatabase();
                    }
                }

                if ( staticfunction != null) {

                    arraystaticfunctions = staticfunction.split(",");

                    for (int k = 0; k < arraystaticfunctions.length; k++) {


                        String staticfunctions = prefs.getString(arraystaticfunctions[k], null);
                        try {
                            tourinfo2 = IConstants.toursResponse(staticfunctions, "Update");
                            db = helper.getWritableDatabase();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure in any static function stops the loop and reports failure,
                            // while the tables already changed stay changed.
                            return null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed on both outcomes before the result is checked.
            prgDialog.dismiss();
            if (result == null) {
                // the update failed: the stored date stays, so the next run fetches it again
                Toast.makeText(UpdateUrl.this, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences prefs = getSharedPreferences("DMRCUpdateDatabase", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Records in a separate preference file that an update finished.
            editor.putString("DMRCUpdateddata", "completed");
            editor.commit();

            Date date = Calendar.getInstance().getTime();
            // Local device time: four-digit year, month and day, then 24-hour time to the second.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String today = dateFormat.format(date);
            ContentValues cv = new ContentValues();
            cv.put("updated_on", today);
            // Only row id 1 of tbl_update changes; db is the static database set in the geturls
            // callback.
            db.update("tbl_update",cv,"id=1",null);

            // Starts this package's launcher activity; this activity is not finished here.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.soldevik.dmrc");
            startActivity(launchIntent);



        }

    }


}
