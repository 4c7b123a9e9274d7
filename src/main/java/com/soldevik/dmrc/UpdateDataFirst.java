/*
 * Downloads and applies a server-driven data update, showing a non-cancelable progress dialog and
 * holding a dim-screen wake lock while this activity lives. onCreate starts
 * UpdateWebUrlStatusCheckService and waits for its broadcasts. invokeUpdateBaseUrl fetches the
 * update manifest, stores it in the "DMRCUpdate" preferences and sends one request per listed
 * function, counting the outstanding ones in pending. When the last of them succeeds, the metro
 * map is downloaded and CheckUpdatedata replays the stored manifest against SQLite: it drops
 * tables, runs table structures, parses stored function responses and queues image downloads. The
 * outcome goes back into preferences as either a completed update or a pending notification.
 */
package com.soldevik.dmrc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.database.DbHelper;
import com.soldevik.dmrc.pojo.Place;
import com.soldevik.dmrc.pojo.TrainTimieVO;
import com.soldevik.dmrc.utility.IConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class UpdateDataFirst extends Activity {
	
	/**
	 * Last update date read from the database adaptor in onCreate; nothing else in this class
	 * reads it.
	 */
	String date1;
	/**
	 * Pieces of the manifest's table-structure string after splitting on ";,", each executed as
	 * one SQL statement by CheckUpdatedata.
	 */
	String[] arraydropstru;
	/**
	 * Set to "ok" each time invokeUpdateurl stores a function response; the image tasks declare
	 * local ContentValues with the same name, which shadow this field.
	 */
	String values;
	/**
	 * Holds the "DMRCUpdate" preferences once CheckUpdatedata runs; the manifest is kept there
	 * under "dmrcupdates" and each drop function's raw response under that function's name.
	 */
	SharedPreferences prefs;
	private mResponseReceiver receiver;
	Intent mServiceIntent;
	ProgressDialog prgDialog;
	/**
	 * Table names split from the manifest's comma-separated drop list.
	 */
	String[] arraydroptable;
	/**
	 * Drop function names; each was fetched and stored by invokeUpdateurl and is parsed again
	 * later by CheckUpdatedata.
	 */
	String[] arraydropfunctions;
	/**
	 * Static function names; their responses are parsed as soon as they arrive, in
	 * invokeUpdateurl1.
	 */
	String[] arraystaticfunctions;
	/**
	 * Static, so every instance and every inner task share one handle. Several steps reassign it
	 * from helper, so later writes go through the most recently fetched writable database.
	 */
	public static SQLiteDatabase db;
	public static DbHelper helper;
	/**
	 * Reused for whichever list was parsed last: the manifest in invokeUpdateBaseUrl and
	 * CheckUpdatedata, then each parsed train timing response.
	 */
	ArrayList<TrainTimieVO> tourinfo;
	ArrayList<TrainTimieVO> tourinfo1;
	ArrayList<TrainTimieVO> tourinfo2;
	/**
	 * Opened by openDatabase before date1 is read; also supplies the image lists that the static
	 * branch downloads.
	 */
	DataBaseAdaptor mydatabase;
	String allresponse;
	/**
	 * Acquired in onCreate and released in onDestroy, so it is held for the whole life of this
	 * screen.
	 */
	protected PowerManager.WakeLock mWakeLock;
	String status = "ok";
	/**
	 * Number of function requests sent but not yet answered with success; invokemetromapWS starts
	 * when it drops to zero.
	 */
	int pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// Lifts this thread's policy limits, so blocking disk or network work on it is not
		// reported or stopped.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// A dim-screen lock keeps the device awake with the display on but dimmed during the
		// update.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		mWakeLock.acquire();
		helper = new DbHelper(UpdateDataFirst.this);
		// Must run before date1 is read below, because that read goes through mydatabase, which is
		// created here.
		openDatabase();
		prgDialog = new ProgressDialog(UpdateDataFirst.this);
	
		prgDialog.setMax(100);
		prgDialog.setIndeterminate(false);
		// Not cancelable, so the back key cannot dismiss the dialog while the update runs.
		prgDialog.setCancelable(false);
		prgDialog.setMessage("Please wait Updating...");
		prgDialog.show();
		db = helper.getWritableDatabase();
		date1 = mydatabase.getUpdateddate();
		
		// The filter matches the action that mResponseReceiver handles; adding the default
		// category lets broadcasts that carry that category still match.
		IntentFilter filter = new IntentFilter(
				mResponseReceiver.PROCESS_RESPONSE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		receiver = new mResponseReceiver();
		registerReceiver(receiver, filter);

		// The service gets "myRequest" = "update"; the message set next is replaced by each
		// broadcast the receiver handles.
		mServiceIntent = new Intent(UpdateDataFirst.this, UpdateWebUrlStatusCheckService.class);
		mServiceIntent.putExtra("myRequest", "update");
		startService(mServiceIntent);
		prgDialog.setMessage("Started IntentService");
	}
	

	@SuppressLint("Wakelock")
	@Override
	protected void onDestroy() {
		// Releases the lock taken in onCreate, which always acquires it before this can run.
		this.mWakeLock.release();
		super.onDestroy();
	}




	/**
	 * Fetches the manifest for the given date from the geturls endpoint through
	 * IConstants.serverUrl. The raw response is saved before it is parsed, so CheckUpdatedata can
	 * re-read the same manifest after the function and map downloads finish.
	 */
	public void invokeUpdateBaseUrl(String updateddate) {
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IConstants.serverUrl("http://transitapp.example/api/service/geturls/" + updateddate), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String response) {
				try {

					SharedPreferences preferences = UpdateDataFirst.this
							.getSharedPreferences("DMRCUpdate",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// Stored under "dmrcupdates"; commit writes synchronously, so the manifest is
					// saved before any function request goes out.
					editor.putString("dmrcupdates", response);
					editor.commit();
					SharedPreferences dmrc = UpdateDataFirst.this
							.getSharedPreferences("DMRCUpdate",
									Activity.MODE_PRIVATE);
					String updateresponse = dmrc.getString(
							"dmrcupdates", null);
					tourinfo = IConstants.getUpdateurl(response);
					// Only the first entry drives the update; if the list is empty, get(0) throws
					// and the catch shows the JSON error toast.
					TrainTimieVO info = tourinfo.get(0);
					String dropfunction = info.getDropfunction();
					if (dropfunction != null) {
						// Example: "a,b" calls invokeUpdateurl("a", date) and then
						// invokeUpdateurl("b", date); each call raises pending, which reaches 2.
						arraydropfunctions = dropfunction.split(",");
						for (int i = 0; i < arraydropfunctions.length; i++) {
							invokeUpdateurl(arraydropfunctions[i], updateddate);
						}

					}
					String staticfunction = info.getStaticfunction();
					if (staticfunction != null) {
						// Static functions go to invokeUpdateurl1, which parses each response on
						// arrival instead of storing it.
						arraystaticfunctions = staticfunction.split(",");

						for (int i = 0; i < arraystaticfunctions.length; i++) {
							invokeUpdateurl1(arraystaticfunctions[i],
									updateddate);
						}
					}
					// When at least one function was requested this branch does nothing: the
					// success that brings pending to zero starts the map update.
					if (dropfunction != null || staticfunction != null) {
						// the last function response starts the map update (invokeUpdateurl, invokeUpdateurl1)

					} else {
						// With nothing to apply, the map is still refreshed through Metromapdata,
						// which only dismisses the dialog and never starts CheckUpdatedata.
						invokemetromaprWS();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								UpdateDataFirst.this);
						builder.setMessage("No updates found !");
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								// Clearing "Notification" records that no update is pending before
								// the dashboard opens and this activity finishes.
								SharedPreferences notification = getSharedPreferences("DMRCUpdateNotification", Activity.MODE_PRIVATE);
								notification
										.edit()
										.remove("Notification")
										.commit();
								Intent intent = new Intent(
										UpdateDataFirst.this
												.getApplicationContext(),
										DashBoard.class);
								startActivity(intent);
								finish();
							}
						});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				} catch (Exception e) {
					// hide only takes the dialog off screen; the user is left with the toast, and
					// no function requests are sent.
					prgDialog.hide();
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Error Occured [Server's JSON response might be invalid]!",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}
			}

			// When error occured
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				// hide progress bar when error occured
				prgDialog.hide();

				// When Http response code is '404'
				if (statusCode == 404) {
					// Every status code, 404, 500 or any other, shows the same message; the
					// branches differ only in the code they test.
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
				// When Http response code is '500'
				else if (statusCode == 500) {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
				// When Http response code other than 404, 500
				else {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	
	/**
	 * Asks the metromap endpoint for the map's URL and downloads the image with Metromapdata; the
	 * no-updates path uses it.
	 */
	private void invokemetromaprWS() {
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IConstants.serverUrl("http://transitapp.example/api/service/metromap"), new AsyncHttpResponseHandler() {
			// When the response returned by REST has Http response code '200'
			@Override
			public void onSuccess(final String response) {
				try {
				
					String mapUrl = IConstants.metromapResponse(response);
					// The handle is fetched again from helper before the download task starts.
					db = helper.getWritableDatabase();
					new Metromapdata().execute(mapUrl);
				} catch (Exception e) {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Error Occured [Server's JSON response might be invalid]!",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				// hide progress bar when error occured
				prgDialog.hide();

				// When Http response code is '404'
				if (statusCode == 404) {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
				// When Http response code is '500'
				else if (statusCode == 500) {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
				// When Http response code other than 404, 500
				else {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Sends the same request as invokemetromaprWS but gives the URL to MetromapdataUpdate, whose
	 * completion starts CheckUpdatedata; it runs once every function request has succeeded.
	 */
	private void invokemetromapWS() {
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IConstants.serverUrl("http://transitapp.example/api/service/metromap"), new AsyncHttpResponseHandler() {
			// When the response returned by REST has Http response code '200'
			@Override
			public void onSuccess(final String response) {
				try {
				
					String mapUrl = IConstants.metromapResponse(response);
					db = helper.getWritableDatabase();
					new MetromapdataUpdate().execute(mapUrl);
				} catch (Exception e) {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Error Occured [Server's JSON response might be invalid]!",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				// hide progress bar when error occured
				prgDialog.hide();

				// When Http response code is '404'
				if (statusCode == 404) {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
				// When Http response code is '500'
				else if (statusCode == 500) {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
				// When Http response code other than 404, 500
				else {
					Toast.makeText(
							UpdateDataFirst.this.getApplicationContext(),
							"Network connection issue. Please try again after some time.",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Downloads the map image into ".metromap.png" at the root of external storage, overwriting
	 * any earlier copy; MetromapdataUpdate writes the same path.
	 */
	class Metromapdata extends
	AsyncTask<String, String, String> {

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			// Errors are printed and swallowed, so the task always returns null and onPostExecute
			// still runs.
			try {
				URL url = new URL(f_url[0]);

				HttpURLConnection c = (HttpURLConnection) url
						.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();

				// This will be used in to store the downloadable content on sd card
				File file = Environment.getExternalStorageDirectory();
				File outputFile = new File(file,".metromap.png");
				// Output stream
				FileOutputStream fos = new FileOutputStream(outputFile);

				InputStream is = c.getInputStream();

				int lenghtOfFile = c.getContentLength();

				// Copies in 1024-byte chunks until read returns -1 at the end of the stream; the
				// content length is read but plays no part in the copy.
				byte[] buffer = new byte[1024];
				int len1 = 0;
				while ((len1 = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len1);
				}
				// close the output stream when complete //
				fos.close();
			} catch (final MalformedURLException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			// Dismisses the activity's dialog, which ends the no-updates path.
			prgDialog.dismiss();
		}

	}
	/**
	 * Same download as Metromapdata, but on completion it moves on to applying the manifest
	 * instead of closing the dialog.
	 */
	class MetromapdataUpdate extends
	AsyncTask<String, String, String> {

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(f_url[0]);

				HttpURLConnection c = (HttpURLConnection) url
						.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();

				// This will be used in to store the downloadable content on sd card
				File file = Environment.getExternalStorageDirectory();
				File outputFile = new File(file,".metromap.png");
				// Output stream
				FileOutputStream fos = new FileOutputStream(outputFile);

				InputStream is = c.getInputStream();

				int lenghtOfFile = c.getContentLength();

				byte[] buffer = new byte[1024];
				int len1 = 0;
				while ((len1 = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len1);
				}
				// close the output stream when complete //
				fos.close();
			} catch (final MalformedURLException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task start applying the update
		 * **/
		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			// Chaining here means the manifest is applied only after the map write has finished or
			// failed.
			new CheckUpdatedata().execute();
		}

	}


	/**
	 * Applies the stored manifest in a fixed order: drop tables, run structures, parse stored
	 * drop-function responses, then queue image downloads. Any failure makes it return false, and
	 * onPostExecute then records a pending notification instead of a completed update.
	 */
	class CheckUpdatedata extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected Boolean doInBackground(Void... unused) {
			// Reads the manifest that invokeUpdateBaseUrl saved under "dmrcupdates".
			prefs = UpdateDataFirst.this.getSharedPreferences(
					"DMRCUpdate", Activity.MODE_PRIVATE);
			String all = prefs.getString("dmrcupdates", null);
			try {
				tourinfo = IConstants.getUpdateurl(all);
				TrainTimieVO info = tourinfo.get(0);
				String droptable = info.getDroptable();
				String dropfunction = info.getDropfunction();
				String statictable = info.getStatictable();
				String staticfunction = info.getStaticfunction();
				String dropstru = info.getDropstru();
				if (droptable != null) {
					// Example: "a,b" issues DROP TABLE IF EXISTS for each name, quoted by
					// IConstants.quotedName, so a table that is already gone does not fail.
					arraydroptable = droptable.split(",");

					for (int i = 0; i < arraydroptable.length; i++) {
						Log.e("table names", "\n" + arraydroptable[i]);
						db.execSQL("DROP TABLE IF EXISTS "
								+ IConstants.quotedName(arraydroptable[i]));

					}
				}
				// the table structures: only CREATE TABLE statements run
				if (dropstru != null) {
					// Statements are joined by ";,", and the split removes that separator: "CREATE
					// TABLE a(x);,CREATE TABLE b(y);" gives "CREATE TABLE a(x)" and "CREATE TABLE
					// b(y);". The drops have already run, so a structure that recreates a dropped
					// table finds its name free.
					arraydropstru = dropstru.split(";,");

					for (int i = 0; i < arraydropstru.length; i++) {
						Log.e("table separate", "\n" + arraydropstru[i]);
						// A piece that fails the check throws; the outer catch turns that into
						// false, and drops and statements already executed stay applied.
						if (!IConstants.isTableStructure(arraydropstru[i]))
							throw new IllegalArgumentException("Not a table structure: " + arraydropstru[i]);
						db.execSQL(arraydropstru[i]);

					}
				}
				if (dropfunction != null) {
					arraydropfunctions = dropfunction.split(",");
					for (int i = 0; i < arraydropfunctions.length; i++) {
						// Each drop function's response was stored under its own name by
						// invokeUpdateurl; trainTimingResponse parses it in "Update" mode.
						String update = prefs.getString(
								arraydropfunctions[i], null);
						try {
							tourinfo = IConstants.trainTimingResponse(
									update, "Update");
							// Waits 22 seconds per function, so three functions block this
							// background thread for 66 s before image downloads are queued.
							Thread.sleep(22000);
							db = helper.getWritableDatabase();
						
						} catch (Exception e) {
							// A failure on one function stops the whole task with false; the
							// functions after it are not parsed.
							e.printStackTrace();
							return false;
						}
					}
				}
				if (staticfunction != null) {
					// Static responses were already parsed on arrival, so here they only trigger
					// image downloads for four categories, each in its own try so a failing
					// category does not skip the others.
					arraystaticfunctions = staticfunction.split(",");
					try {
						// Each Place gives the file name in its title and the download URL in its
						// description; one download task is started per image.
						ArrayList<Place> tourimagess = mydatabase
								.getTourimages();
						if (tourimagess.size() > 0) {
							for (int i = 0; i < tourimagess.size(); i++) {
								Place places = tourimagess.get(i);
								String imageName = places.getPlace_title();
								String imageUrl = places
										.getPlace_description();
								new TourImagedata()
										.execute(imageUrl, imageName);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					try {
						// Stay images, saved by StayImagedata under .StayImages.
						ArrayList<Place> tourimagess = mydatabase
								.getTourStayimages();
						if (tourimagess.size() > 0) {
							for (int i = 0; i < tourimagess.size(); i++) {
								Place places = tourimagess.get(i);
								String imageName = places.getPlace_title();
								String imageUrl = places
										.getPlace_description();
								new StayImagedata()
										.execute(imageUrl, imageName);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					try {
						// Cuisine images, saved by CuisineImagedata under .TrailImages.
						ArrayList<Place> tourimagess = mydatabase
								.getTourCuisineimages();
						if (tourimagess.size() > 0) {
							for (int i = 0; i < tourimagess.size(); i++) {
								Place places = tourimagess.get(i);
								String imageName = places.getPlace_title();
								String imageUrl = places
										.getPlace_description();
								new CuisineImagedata().execute(imageUrl,
										imageName);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					try {
						// Cultural images, saved by CulturalImagedata under .CenterImages.
						ArrayList<Place> tourimagess = mydatabase
								.getTourCulturalimages();
						if (tourimagess.size() > 0) {
							for (int i = 0; i < tourimagess.size(); i++) {
								Place places = tourimagess.get(i);
								String imageName = places.getPlace_title();
								String imageUrl = places
										.getPlace_description();
								new CulturalImagedata()
										.execute(imageUrl, imageName);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;

		}

		/**
		 * Runs on the main thread and dismisses the dialog whatever the result.
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			prgDialog.dismiss();
			if (result) {
				// Success sets "DMRCUpdateddata" to "completed" and clears the pending
				// notification.
				SharedPreferences preferences = getSharedPreferences("DMRCUpdateDatabase",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("DMRCUpdateddata", "completed");
				editor.commit();
				SharedPreferences notification = getSharedPreferences("DMRCUpdateNotification", Activity.MODE_PRIVATE);
				 notification
						.edit()
						.remove("Notification")
						.commit();
				SharedPreferences dmrc = UpdateDataFirst.this
						.getSharedPreferences("DMRCUpdate",
								Activity.MODE_PRIVATE);
				String updateresponse = dmrc.getString(
						"dmrcupdates", null);
				// Parses the stored manifest again with getUpdatedateurl in "Update" mode; the
				// result is kept only in the local datetime.
				ArrayList<TrainTimieVO> datetime = IConstants.getUpdatedateurl(
						updateresponse, "Update");
			}
			else {
				// On failure "Notification" is set, recording that an update is still pending.
				SharedPreferences preferences = getSharedPreferences("DMRCUpdateNotification",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("Notification", "avaliable");
				editor.commit();
			}
		}
	}


	/**
	 * Downloads one image from f_url[0] into /sdcard/.StayImages under the name f_url[1], then
	 * sets flag to "0" on matching rows of tbl_tourist_stay.
	 */
	class StayImagedata extends
	AsyncTask<String, String, String> {

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();
				// The inner try means a failed write or database update is only printed, and that
				// image's flag is left as it was; mkdirs creates the folder on first use.
				try {
					File file = new File("/sdcard/.StayImages");
					file.mkdirs();
					File outputFile = new File(file, f_url[1]);
					// Output stream
					FileOutputStream fos = new FileOutputStream(outputFile);

					InputStream is = c.getInputStream();

					int lenghtOfFile = c.getContentLength();

					byte[] buffer = new byte[1024];
					int len1 = 0;
					while ((len1 = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len1);
					}
					fos.close();
					ContentValues values = new ContentValues();
					values.put("flag", "0");
					// Runs only after the file is closed; for an image named "hotel.jpg", every
					// row whose ts_image is "hotel.jpg" gets flag "0".
					db.update("tbl_tourist_stay", values, "ts_image=?",
							new String[] { f_url[1] });

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (final MalformedURLException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			
		}

	}

	/**
	 * Same download as StayImagedata, into /sdcard/.TrailImages, setting the flag in
	 * tbl_tourist_cusin.
	 */
	class CuisineImagedata extends
	AsyncTask<String, String, String> {

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();
				// The folder is created before the inner try, so a failure to connect or open the
				// URL goes to the outer catches.
				File file = new File("/sdcard/.TrailImages");
				file.mkdirs();
				try {
					File outputFile = new File(file, f_url[1]);
					// Output stream
					FileOutputStream fos = new FileOutputStream(outputFile);

					InputStream is = c.getInputStream();

					int lenghtOfFile = c.getContentLength();

					byte[] buffer = new byte[1024];
					int len1 = 0;
					while ((len1 = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len1);
					}
					fos.close();
					ContentValues values = new ContentValues();
					values.put("flag", "0");
					db.update("tbl_tourist_cusin", values, "ts_image=?",
							new String[] { f_url[1] });

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (final MalformedURLException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			
		}

	}

	/**
	 * Same download into /sdcard/.CenterImages, setting the flag in tbl_tourist_center; its own
	 * prgDialog field shadows the activity's dialog and is never shown.
	 */
	class CulturalImagedata extends
	AsyncTask<String, String, String> {

		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();
				File file = new File("/sdcard/.CenterImages");
				file.mkdirs();
				try {
					File outputFile = new File(file, f_url[1]);
					// Output stream
					FileOutputStream fos = new FileOutputStream(outputFile);

					InputStream is = c.getInputStream();

					int lenghtOfFile = c.getContentLength();

					byte[] buffer = new byte[1024];
					int len1 = 0;
					while ((len1 = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len1);
					}
					fos.close();
					ContentValues values = new ContentValues();
					values.put("flag", "0");
					db.update("tbl_tourist_center", values,
							"ts_image=?", new String[] { f_url[1] });

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (final MalformedURLException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			
		}

	}

	/**
	 * Same download into /sdcard/.TourImages, setting the flag in tbl_tourist_spots; its prgDialog
	 * field also shadows the activity's dialog.
	 */
	class TourImagedata extends
	AsyncTask<String, String, String> {

		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();
				File file = new File("/sdcard/.TourImages");
				file.mkdirs();
				try {
					File outputFile = new File(file, f_url[1]);
					// Output stream
					FileOutputStream fos = new FileOutputStream(outputFile);

					InputStream is = c.getInputStream();

					int lenghtOfFile = c.getContentLength();

					byte[] buffer = new byte[1024];
					int len1 = 0;
					while ((len1 = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len1);
					}
					fos.close();
					ContentValues values = new ContentValues();
					values.put("flag", "0");
					db.update("tbl_tourist_spots", values,
							"ts_image=?", new String[] { f_url[1] });

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (final MalformedURLException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			
		}

	}

	/**
	 * Requests service/<urls>/<datetime> and stores the raw response under a preference key equal
	 * to the function name, for CheckUpdatedata to parse later.
	 */
	public void invokeUpdateurl(String urls, String datetime) {
		// Raised before the request goes out and lowered only on success, so the map update waits
		// until every function request has succeeded.
		pending++;
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IConstants.serverUrl("http://transitapp.example/api/service/" + urls + "/" + datetime),
				new AsyncHttpResponseHandler() {
					// When the response returned by REST has Http response code
					// '200'
					@Override
					public void onSuccess(final String response) {
						SharedPreferences preferences = UpdateDataFirst.this.getSharedPreferences("DMRCUpdate",
								Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString(urls, response);
						Log.e(""+urls,response);
						Log.e("date","http://transitapp.example/api/service/" + urls + "/" + datetime);
						editor.commit();
						
						values = "ok";
						// Whichever method brings the count to zero, this one or invokeUpdateurl1,
						// starts invokemetromapWS once for the whole batch: with two drop
						// functions and one static function, the third success starts it.
						if (--pending == 0)
							invokemetromapWS();
					}

					// When the response returned by REST has Http response code
					// other than '200' such as '404', '500' or '403' etc
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// A failure hides the dialog and leaves pending unchanged.
						prgDialog.hide();
						if (statusCode == 404) {
							Toast.makeText(UpdateDataFirst.this.getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
						}
						// When Http response code is '500'
						else if (statusCode == 500) {
							Toast.makeText(UpdateDataFirst.this.getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
						}
						// When Http response code other than 404, 500
						else {
							Toast.makeText(UpdateDataFirst.this.getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * Same request as invokeUpdateurl, but the response is parsed right away by toursResponse in
	 * "Update" mode instead of being stored.
	 */
	public void invokeUpdateurl1(String urls, String datetime) {
		pending++;
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IConstants.serverUrl("http://transitapp.example/api/service/" + urls + "/" + datetime),
				new AsyncHttpResponseHandler() {

					
					@Override
					public void onSuccess(final String response) {
						try {
						tourinfo1 = IConstants.toursResponse(response, "Update");
						db = helper.getWritableDatabase();
						// A parse exception skips this decrement, so pending stays above zero.
						if (--pending == 0)
							invokemetromapWS();
					
						} catch (Exception e) {
							prgDialog.hide();
							Toast.makeText(
									UpdateDataFirst.this.getApplicationContext(),
									"Error Occured [Server's JSON response might be invalid]!",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();

						}
					}

					
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						prgDialog.hide();
						if (statusCode == 404) {
							Toast.makeText(UpdateDataFirst.this.getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
						}
						// When Http response code is '500'
						else if (statusCode == 500) {
							Toast.makeText(UpdateDataFirst.this.getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
						}
						// When Http response code other than 404, 500
						else {
							Toast.makeText(UpdateDataFirst.this.getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	private void openDatabase() {
		// The adaptor is created, then createDatabase, then open, before any reads go through it.
		mydatabase = new DataBaseAdaptor(UpdateDataFirst.this);
		mydatabase.createDatabase();
		mydatabase.open();
	}

	/**
	 * Copies each broadcast from the update service into the dialog as "<myResponse> :
	 * <myResponseMessage>"; only "finished" closes the screen.
	 */
	public class mResponseReceiver extends BroadcastReceiver {

		public static final String PROCESS_RESPONSE = "com.soldevik.dmrc.intent.action.PROCESS_RESPONSE";

		public void onReceive(Context context, Intent intent) {

			String responseMessage = intent.getStringExtra("myResponseMessage");
			String responses = intent.getStringExtra("myResponse");
			prgDialog.setMessage(responses + " : "
					+ responseMessage);
			// Comparing from the literal side means a missing "myResponse" extra, which is null,
			// simply fails the test.
			if ("finished".equals(responses)) {
			
				prgDialog.dismiss();
				// Opens the dashboard and then finishes, so this activity does not stay on the
				// back stack.
				Intent intent1 = new Intent(
						UpdateDataFirst.this
								.getApplicationContext(),
						DashBoard.class);
				startActivity(intent1);
				finish();
			}

		}
	}
}
