/*
 * Runs a data update screen: it asks a server whether updates are available, then fetches an
 * update manifest for the last stored update date and applies it to the local SQLite database. The
 * manifest is saved in SharedPreferences, and each comma-separated function it names is fetched
 * next, with drop-function bodies stored under their own names for later. A metro map image is
 * then downloaded in the background. When functions were listed, that task chains into
 * CheckUpdatedata, which drops and recreates tables, parses the stored bodies and starts
 * per-category image downloads. The requests up to the map download run synchronously on the UI
 * thread, and most outcomes end by opening DashBoard and finishing this activity.
 */
package com.soldevik.dmrc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.turbomanage.httpclient.BasicHttpClient;
import com.turbomanage.httpclient.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Keeps the update flow's state in fields because the nested AsyncTask classes and dialog
 * listeners read them after the method that started them has returned.
 */
public class UpdateWebUrlTesting extends Activity {
	
	ArrayList<TrainTimieVO> tourinfo,tourinfo1;
	ArrayList<TrainTimieVO> tourinfo2;
	/**
	 * Created in onCreate and reused to reopen db in several methods and in CheckUpdatedata.
	 */
	public static DbHelper helper;
	/**
	 * Shared writable handle that CheckUpdatedata uses for its DROP and CREATE statements and that
	 * the image tasks use to clear each downloaded row's flag.
	 */
	public static SQLiteDatabase db;
	String  values;
	DataBaseAdaptor mydatabase;
	String[] arraydropfunctions;
	String[] arraydroptable;
	SharedPreferences prefs;
	String[] arraydropstru;
	/**
	 * date1 is the last update date read from DataBaseAdaptor in onCreate; it stays null if that
	 * read throws, and every request URL built from it then ends in the text null.
	 */
	String allresponse,date1;
	String[] arraystaticfunctions;
	String v = "ok";
	/**
	 * One dialog shown from onCreate until a terminal path dismisses it; Metromapdata and
	 * CheckUpdatedata dismiss this outer field directly.
	 */
	ProgressDialog prgDialog;
	/**
	 * Acquired in onCreate and released in onDestroy, so the screen stays on, dimmed, while the
	 * long update runs, including the multi-second sleeps per function.
	 */
	protected PowerManager.WakeLock mWakeLock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setContentView(R.layout.splash);
		// permitAll lifts the thread policy so the blocking BasicHttpClient requests made from
		// checkStatus onward can run on the UI thread; under the default policy, Android throws
		// NetworkOnMainThreadException for them.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
	        mWakeLock.acquire();
	 
		helper = new DbHelper(this);
		openDatabase();
		prgDialog = new ProgressDialog(this);
	    prgDialog.setMax(100);
	    prgDialog.setIndeterminate(false);
		prgDialog.setCancelable(false);
		prgDialog.setMessage("Please wait Updating...");
		prgDialog.show();
	
	
		
		// The adaptor was opened above; this separately opens the shared static handle that the
		// nested tasks run statements on.
		db = helper.getWritableDatabase();
		// If reading the stored date throws, date1 keeps its null default and the flow still
		// continues into checkStatus.
		try {
			date1 = mydatabase.getUpdateddate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must come after the dialog and database are set up, since the branches below dismiss
		// prgDialog or go on to write through db.
		checkStatus();

	}
	
	 @SuppressLint("Wakelock")
	@Override
	    protected void onDestroy() {
	        // Pairs with the acquire in onCreate; the lock is held for the whole life of the
	        // activity, including while its background tasks run.
	        this.mWakeLock.release();
	        super.onDestroy();
	    }
	
	/**
	 * Calls the status endpoint synchronously, and only 200 continues to the update manifest. 500
	 * and every other code show the same retry dialog, whose OK button opens DashBoard and
	 * finishes this activity. An exception here, including one thrown out of invokeUpdateBaseUrl,
	 * only dismisses the dialog and shows a toast, leaving the splash screen open.
	 */
	public void checkStatus() {
		try {
		BasicHttpClient client = new BasicHttpClient();
		HttpResponse response = client.get(IConstants.serverUrl("http://transitapp.example/api/service/checkstatus"), null);
		int statusCode= response.getStatus();
		
		if(statusCode==200){
			invokeUpdateBaseUrl(date1);
			
		}else if(statusCode==500){
			prgDialog.dismiss();
		    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		    alertDialog.setMessage("Server is updating please try again later");
		    alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						Intent i = new Intent(getApplicationContext(), DashBoard.class);
						 startActivity(i);
						 finish();
						
					}
			});
		
		    AlertDialog alertDialog1 = alertDialog.create();
			alertDialog1.show();
		}
		else{
			prgDialog.dismiss();
		    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		    alertDialog.setMessage("Server is updating please try again later");
		    alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						Intent i = new Intent(getApplicationContext(), DashBoard.class);
						 startActivity(i);
						 finish();
						
					}
			});
		
		    AlertDialog alertDialog1 = alertDialog.create();
			alertDialog1.show();
		}
		
		} catch (Exception e) {
			prgDialog.dismiss();
			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}
	
	/**
	 * Fetches the update manifest for the given date, saves the raw body under dmrcupdates in the
	 * DMRCUpdate preferences, and reads its first entry. Each drop-function name is fetched and
	 * stored by invokeUpdateurl, and each static-function name is fetched and parsed by
	 * invokeUpdateurl1, all synchronously and in order. Example: dropfunction "a,b" makes two
	 * requests, service/a/<date1> and then service/b/<date1>, before the map request starts.
	 */
	public void invokeUpdateBaseUrl(String date1) {
		
		BasicHttpClient client = new BasicHttpClient();
		HttpResponse response = client.get(IConstants.serverUrl("http://transitapp.example/api/service/geturls/" + date1), null);
		int statusCode= response.getStatus();
		// The status code and body are read before the try so the catch below can pick its message
		// from the code. The request itself sits outside the try, so its failures reach the catch
		// in checkStatus.
		String result = response.getBodyAsString();
			try {
				// The raw manifest is saved because CheckUpdatedata rereads it from this key
				// rather than receiving the parsed list. The success path also hands it to
				// IConstants.getUpdatedateurl.
				SharedPreferences.Editor edit1 = getSharedPreferences("DMRCUpdate", MODE_PRIVATE).edit();
				edit1.putString("dmrcupdates", result);
				edit1.commit();
			
			SharedPreferences entity1 = getSharedPreferences("DMRCUpdate",
					MODE_PRIVATE);
			entity1.getString("dmrcupdates", null);
			tourinfo = IConstants.getUpdateurl(result);
			// Only the first manifest entry is used. An empty list makes get(0) throw
			// IndexOutOfBoundsException, which lands in the catch below and shows the status-based
			// toast.
			TrainTimieVO ti = tourinfo.get(0);
			String dropfunction = ti.getDropfunction();
			String staticfunction = ti.getStaticfunction();
		
			if (dropfunction != null) {
				
				arraydropfunctions = dropfunction.split(",");

				for (int i1 = 0; i1 < arraydropfunctions.length; i1++) {
					
					// Runs before the static loop, so all drop-function bodies are in preferences
					// before any static function is fetched. A failure inside invokeUpdateurl's
					// try is handled there with a toast, and the loop moves on.
					invokeUpdateurl(arraydropfunctions[i1], date1);

				}

			}

			if (staticfunction != null) {

				arraystaticfunctions = staticfunction.split(",");

				for (int i2 = 0; i2 < arraystaticfunctions.length; i2++) {

					invokeUpdateurl1(arraystaticfunctions[i2], date1);
				}

			}
			// With neither list present there is nothing to apply. The map is still refreshed
			// through Metromapdata, which only dismisses the progress dialog, and this dialog
			// clears the pending Notification flag before returning to DashBoard.
			if(dropfunction==null && staticfunction ==null){
				
				invokemetromaprWS();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			    alertDialog.setMessage("No updates found !");
			    alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences prefs1= getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE);
							prefs1.edit().remove("Notification").commit();
							Intent i = new Intent(getApplicationContext(), DashBoard.class);
							startActivity(i);
							finish();
						}
				});
				AlertDialog alertDialog1 = alertDialog.create();
				alertDialog1.show();
			}else{	
			// With any function listed, MetromapdataUpdate downloads the map and then starts
			// CheckUpdatedata, which applies the changes.
			invokemetromapWS();
				}
		} catch (Exception e) {
			// 404 and 500 share one message; any other code gets the JSON message and a printed
			// stack trace.
			prgDialog.dismiss();
			if(statusCode==404){
				Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
				
			}else if(statusCode==500){
				Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
			  
			}else{
			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}
			}

	}
	
	/**
	 * Serves the no-updates path: the image URL is parsed out of the metromap response and handed
	 * to Metromapdata. The status-code toasts in the inner catch run only if showing the first
	 * toast itself throws.
	 */
	private void invokemetromaprWS() {
		BasicHttpClient client = new BasicHttpClient();
		HttpResponse response = client.get(IConstants.serverUrl("http://transitapp.example/api/service/metromap"), null);
		int statusCode= response.getStatus();
		String result = response.getBodyAsString();
		try {
			String url = IConstants.metromapResponse(result);
			db = helper.getWritableDatabase();
			new Metromapdata().execute(url);
		} catch (Exception e) {
			try{
			Toast.makeText(getApplicationContext(),"Error Occured [Server's JSON response might be invalid]!",Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}catch(Exception e1){
		    if(statusCode==404){
				Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
				
			}else if(statusCode==500){
				Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
			  
			}else{
			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
			e1.printStackTrace();
			}
			}
			}

	}
	
	/**
	 * Same request and parsing as invokemetromaprWS, but it starts MetromapdataUpdate so the
	 * database update follows the map download.
	 */
	private void invokemetromapWS() {
		BasicHttpClient client = new BasicHttpClient();
		HttpResponse response = client.get(IConstants.serverUrl("http://transitapp.example/api/service/metromap"), null);
		int statusCode= response.getStatus();
		String result = response.getBodyAsString();
		try {
			String url = IConstants.metromapResponse(result);
			db = helper.getWritableDatabase();
			new MetromapdataUpdate().execute(url);
		} catch (Exception e) {
			try{
			Toast.makeText(getApplicationContext(),"Error Occured [Server's JSON response might be invalid]!",Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}catch(Exception e1){
		    if(statusCode==404){
				Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
				
			}else if(statusCode==500){
				Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
			  
			}else{
			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
			e1.printStackTrace();
			}
			}
			}

	}

	
	/**
	 * Fetches one drop-function body and stores it raw in DMRCUpdate under the function name
	 * itself. CheckUpdatedata later reads each body back by that same name.
	 */
	public void invokeUpdateurl(String function, String date1) {
		BasicHttpClient client = new BasicHttpClient();
		HttpResponse response = client.get(IConstants.serverUrl("http://transitapp.example/api/service/" + function + "/" + date1), null);
		int statusCode= response.getStatus();
		String result = response.getBodyAsString();
		try {
			SharedPreferences.Editor edit1 = getSharedPreferences("DMRCUpdate",MODE_PRIVATE).edit();
			edit1.putString(function, result);
			Log.e(""+function, result);
			Log.e("date","http://transitapp.example/api/service/"+ function+"/"+ date1);
			edit1.commit();
			values = ("ok");
		} catch (Exception e) {
				if(statusCode==404){
					Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
				}else if(statusCode==500){
					Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
				}else{
				Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				}
				}

	}
	
	/**
	 * Fetches one static-function body and parses it at once with IConstants.toursResponse in
	 * Update mode, keeping the list in tourinfo1. Unlike invokeUpdateurl, it writes nothing to
	 * preferences.
	 */
	public void invokeUpdateurl1(String function, String date1) {
		BasicHttpClient client = new BasicHttpClient();
		HttpResponse response = client.get(IConstants.serverUrl("http://transitapp.example/api/service/" + function + "/" + date1), null);
		int statusCode= response.getStatus();
		String result = response.getBodyAsString();
		try {
			tourinfo1 = IConstants.toursResponse(result, "Update");
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			try{
			Toast.makeText(getApplicationContext(),"Error Occured [Server's JSON response might be invalid]!",Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}catch(Exception e1){
		    if(statusCode==404){
				Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
				
			}else if(statusCode==500){
				Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
			  
			}else{
			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
			e1.printStackTrace();
			}
			}
			}
		
	}
	
	/**
	 * Asynchronous variant of the drop-function fetch: AsyncHttpClient delivers the body to
	 * onSuccess, where it is parsed with trainTimingResponse in Update mode instead of being
	 * stored.
	 */
	public void invokeUpdateurlDynamic(String function, String date1) {

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IConstants.serverUrl("http://transitapp.example/api/service/" + function + "/" + date1),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
											try {
							tourinfo = IConstants.trainTimingResponse(response,
									"Update");
							db = helper.getWritableDatabase();

						} catch (Exception e) {
							Toast.makeText(
									getApplicationContext(),
									"Error Occured [Server's JSON response might be invalid]!",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}

					// When the response returned by REST has Http
					// response code other than '200'
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// Every branch, including codes other than 404 and 500, shows the same
						// network message.
						if (statusCode == 404) {
							Toast.makeText(
									getApplicationContext(),
									"Network connection issue. Please try again after some time.",
									Toast.LENGTH_LONG).show();
						} else if (statusCode == 500) {
							Toast.makeText(
									getApplicationContext(),
									"Network connection issue. Please try again after some time.",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"Network connection issue. Please try again after some time.",
									Toast.LENGTH_LONG).show();
						}
					}
				});

	}
	
	/**
	 * createDatabase is called before open, and both run before onCreate asks the adaptor for the
	 * stored date and before CheckUpdatedata asks it for image lists.
	 */
	private void openDatabase() {
		
		mydatabase = new DataBaseAdaptor(this);
		mydatabase.createDatabase();
		mydatabase.open();
	}
	
	/**
	 * Downloads one tourist-spot image: f_url[0] is the source URL and f_url[1] is the file name,
	 * written under /sdcard/.TourImages. After the whole body is copied, the tbl_tourist_spots row
	 * whose ts_image equals that name gets its flag set to "0". Any failure before that leaves the
	 * flag unchanged and is only printed.
	 */
	class TourImagedata extends AsyncTask<String, String, String> {
		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			int count = 0;
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				conection.setRequestMethod("GET");
				conection.setDoOutput(false);
				conection.connect();

					// The directory is made before the inner try, and the result of mkdirs is not
					// checked.
					File dir1 = new File("/sdcard/.TourImages");
					dir1.mkdirs();
				try {
					// Output stream to write file
					File fil1 = new File(dir1, f_url[1]);
					FileOutputStream output1 = new FileOutputStream(fil1);

					InputStream input1 = conection.getInputStream();
					conection.getContentLength();

					byte data[] = new byte[1024];

					// Copies in 1024-byte chunks until read returns -1 at end of stream; for
					// example, a 2500-byte image takes three writes of 1024, 1024 and 452 bytes.
					while ((count = input1.read(data)) > 0) {
						// Write data to file
						output1.write(data, 0, count);
					}

					output1.close();
					ContentValues cv = new ContentValues();
					cv.put("flag", "0");

					// Runs only after the copy loop and close finish without an exception, so a
					// cleared flag follows a complete write.
					db.update("tbl_tourist_spots", cv, "ts_image=?",
							new String[] { f_url[1] });

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

		}

	}
	
	/**
	 * Same download as TourImagedata for stay images, saved under /sdcard/.StayImages and flagged
	 * in tbl_tourist_stay; here the directory is created inside the inner try.
	 */
	class StayImagedata extends AsyncTask<String, String, String> {
		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			int count = 0;
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				conection.setRequestMethod("GET");
				conection.setDoOutput(false);
				conection.connect();


				try {

					File dir1 = new File("/sdcard/.StayImages");
					dir1.mkdirs();
					File fil1 = new File(dir1, f_url[1]);
					FileOutputStream output1 = new FileOutputStream(fil1);

					InputStream input1 = conection.getInputStream();
					conection.getContentLength();

					byte data[] = new byte[1024];

					while ((count = input1.read(data)) > 0) {
						// Write data to file
						output1.write(data, 0, count);
					}

					output1.close();
					ContentValues cv = new ContentValues();
					cv.put("flag", "0");

					db.update("tbl_tourist_stay", cv, "ts_image=?",
							new String[] { f_url[1] });

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
		}

	}
	
	/**
	 * Same download for cuisine images, saved under /sdcard/.TrailImages and flagged in
	 * tbl_tourist_cusin by ts_image.
	 */
	class CuisineImagedata extends AsyncTask<String, String, String> {
		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			int count = 0;
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				conection.setRequestMethod("GET");
				conection.setDoOutput(false);
				conection.connect();

	
					File dir1 = new File("/sdcard/.TrailImages");
					dir1.mkdirs();
				try {
					File fil1 = new File(dir1, f_url[1]);
					FileOutputStream output1 = new FileOutputStream(fil1);

					InputStream input1 = conection.getInputStream();
					conection.getContentLength();

					byte data[] = new byte[1024];

					while ((count = input1.read(data)) > 0) {
						// Write data to file
						output1.write(data, 0, count);
					}

					output1.close();
					ContentValues cv = new ContentValues();
					cv.put("flag", "0");

					db.update("tbl_tourist_cusin", cv, "ts_image=?",
							new String[] { f_url[1] });

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

		}

	}
	/**
	 * Same download for cultural images, saved under /sdcard/.CenterImages and flagged in
	 * tbl_tourist_center by ts_image.
	 */
	class CulturalImagedata extends AsyncTask<String, String, String> {
		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			

		}

		@Override
		protected String doInBackground(String... f_url) {
			int count = 0;
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				conection.setRequestMethod("GET");
				conection.setDoOutput(false);
				conection.connect();

					File dir1 = new File("/sdcard/.CenterImages");
					dir1.mkdirs();
				try {
					// Output stream to write file
					File fil1 = new File(dir1, f_url[1]);
					FileOutputStream output1 = new FileOutputStream(fil1);

					InputStream input1 = conection.getInputStream();
					conection.getContentLength();

					byte data[] = new byte[1024];

					while ((count = input1.read(data)) > 0) {
						// writing data to file
						output1.write(data, 0, count);
					}

					output1.close();
					ContentValues cv = new ContentValues();
					cv.put("flag", "0");

					db.update("tbl_tourist_center", cv, "ts_image=?",
							new String[] { f_url[1] });

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			 
		}

	}
	
	
	/**
	 * Downloads the map image from f_url[0] to .metromap.png at the external storage root,
	 * replacing any earlier file. MalformedURLException and IOException are only printed, so
	 * CheckUpdatedata still starts after such a failure.
	 */
	class MetromapdataUpdate extends AsyncTask<String, String, String> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			int count = 0;
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				conection.setRequestMethod("GET");
				conection.setDoOutput(false);
				conection.connect();


				File sdCard1 = Environment.getExternalStorageDirectory();
				File fil = new File(sdCard1, ".metromap.png");
				FileOutputStream output = new FileOutputStream(fil);

				InputStream input = conection.getInputStream();
				conection.getContentLength();
				byte data[] = new byte[1024];

				while ((count = input.read(data)) > 0) {
					// writing data to file
					output.write(data, 0, count);
				}

				output.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			
			
			
			// Chaining here means the database update starts only after the map download has
			// finished.
			new CheckUpdatedata().execute();
		}

	}

	/**
	 * Same map download as MetromapdataUpdate, used when the manifest lists no functions; it
	 * applies no database changes.
	 */
	class Metromapdata extends AsyncTask<String, String, String> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			int count = 0;
			try {
				URL url = new URL(f_url[0]);
				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				conection.setRequestMethod("GET");
				conection.setDoOutput(false);
				conection.connect();


				File sdCard1 = Environment.getExternalStorageDirectory();
				File fil = new File(sdCard1, ".metromap.png");
				FileOutputStream output = new FileOutputStream(fil);

				InputStream input = conection.getInputStream();
				conection.getContentLength();
				byte data[] = new byte[1024];

				while ((count = input.read(data)) > 0) {
					// writing data to file
					output.write(data, 0, count);
				}

				output.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Dismisses the outer activity's dialog, because this task's own progress field is not
			// assigned; the No updates found dialog stays up for the user.
			prgDialog.dismiss();
			
		}

	}

	/**
	 * Applies the saved manifest off the UI thread. It drops the listed tables, runs the listed
	 * CREATE statements and parses each stored function body, then, when static functions are
	 * listed, starts the image downloads. It returns true only if every step up to starting the
	 * images completes; the first failure returns false, and onPostExecute picks the preference
	 * flags and goes to DashBoard either way.
	 */
	class CheckUpdatedata extends AsyncTask<Void, Void,Boolean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
				// Reads the manifest saved by invokeUpdateBaseUrl; any exception from parsing it,
				// including when it is missing, returns false through the outer catch.
				prefs =  getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
				 String updatesjson = prefs.getString("dmrcupdates", null);
			try {
				 		tourinfo = IConstants.getUpdateurl(updatesjson);
				 		TrainTimieVO ti = tourinfo.get(0);
				 		String droptable = ti.getDroptable();
						String dropfunction = ti.getDropfunction();
						ti.getStatictable();
						String staticfunction = ti.getStaticfunction();
						String dropstru = ti.getDropstru();
				 
				// Drop the tables listed by the server
				if (droptable != null){
					
					// Names are comma-separated and quoted through IConstants.quotedName. IF
					// EXISTS stops a name that is absent from this database from failing the whole
					// update.
					arraydroptable = droptable.split(",");
					for (int i1 = 0;i1 < arraydroptable.length; i1++) {
						Log.e("table names","\n"+arraydroptable[i1]);
						db.execSQL("DROP TABLE IF EXISTS " + IConstants.quotedName(arraydroptable[i1]));

					}
						
					
				}
				// Run the structure statements sent by the server: CREATE TABLE statements only
				if (dropstru != null){
					
					// Statements are separated by ";," so commas inside a column list don't split
					// a statement: "CREATE TABLE a(x,y);,CREATE TABLE b(z);" gives "CREATE TABLE
					// a(x,y)" and "CREATE TABLE b(z);". Drops run first, so a table being
					// recreated no longer exists when its CREATE runs.
					arraydropstru = dropstru.split(";,");
					for (int i2 = 0;i2 < arraydropstru.length; i2++) {
						Log.e("table separate","\n"+arraydropstru[i2]);
						// A rejected piece stops the loop before execSQL, and the outer catch
						// returns false; statements that already ran stay applied.
						if (!IConstants.isTableStructure(arraydropstru[i2]))
							throw new IllegalArgumentException("Not a table structure: " + arraydropstru[i2]);
						db.execSQL(arraydropstru[i2]);

					}
						
					
				}
				if (dropfunction != null) {
					
					arraydropfunctions = dropfunction.split(",");
					for (int i3 = 0; i3 < arraydropfunctions.length; i3++) {
						 // Reads the body that invokeUpdateurl stored under this function name; if
						 // none was stored, trainTimingResponse receives null.
						 String response = prefs.getString(arraydropfunctions[i3], null);
						  try{
				   		       tourinfo = IConstants.trainTimingResponse(response,"Update");
				   		      	// Waits 22 seconds after each drop-function parse, so three
				   		      	// functions add 66 seconds. Any exception in this block returns
				   		      	// false at once and skips all later steps, including the static
				   		      	// functions.
				   		      	Thread.sleep(22000);
				   		      	db = helper.getWritableDatabase();
				   		  	} catch (Exception e) {
				   								 e.printStackTrace();
				   								 return false;
				   		  					} 
						}
					
					}
				
				if (staticfunction != null) {

					arraystaticfunctions = staticfunction.split(",");
					for (int i4 = 0; i4 < arraystaticfunctions.length; i4++) {
						
						String response = prefs.getString(arraystaticfunctions[i4], null);
						   try{
							   tourinfo2 = IConstants.toursResponse(response, "Update");
						   // Waits 5 seconds after each static-function parse, so four functions
						   // add 20 seconds before the image downloads start.
						   Thread.sleep(5000);
						   db = helper.getWritableDatabase();
					   } catch (Exception e) {
                  e.printStackTrace();
                  return false;
               }
					}
					// Image downloads start only when static functions are listed. Each category
					// is wrapped separately, so a failure listing one category skips only that
					// category and does not change the task's result.
					try {
			 			 ArrayList<Place> tourimage = mydatabase.getTourimages();
			   			 if(tourimage.size()>0){
			   			 for(int i5=0;i5<tourimage.size();i5++){
			   				 Place ts = tourimage.get(i5);
			   				 // In each Place row, the title serves as the file name and the
			   				 // ts_image match, and the description serves as the download URL.
			   				 String ts_image = ts.getPlace_title();
			   				 String ts_image_path = ts.getPlace_description();
			   					// Tasks are started but not awaited, so onPostExecute can finish
			   					// this activity while downloads are still writing files and flags.
			   					new TourImagedata().execute(ts_image_path,ts_image);
			   				 }
			   			 }
			   			 
			   		} catch (Exception e) {
			   			 
			   			 e.printStackTrace();
			   		 }
			   	
			   		try {
			   			 ArrayList<Place> tourstayimage = mydatabase.getTourStayimages();
			   			 if(tourstayimage.size()>0){
			   			 for(int i6=0;i6<tourstayimage.size();i6++){
			   				 Place ts = tourstayimage.get(i6);
			   				 String ts_image = ts.getPlace_title();
			   				 String ts_image_path = ts.getPlace_description();
			   					new StayImagedata().execute(ts_image_path,ts_image);
			   					
			   				 }
			   			 }

			   		} catch (Exception e) {
			   			 e.printStackTrace();
			   		 }
			   	
			   		try {
			   			 ArrayList<Place> tourCuisineimage = mydatabase.getTourCuisineimages();
			   			 if(tourCuisineimage.size()>0){
			   			 for(int i7=0;i7<tourCuisineimage.size();i7++){
			   				 Place ts = tourCuisineimage.get(i7);
			   				 String ts_image = ts.getPlace_title();
			   				 String ts_image_path = ts.getPlace_description();
			   					new CuisineImagedata().execute(ts_image_path,ts_image);
			   					
			   				 }
			   			 }

			   		} catch (Exception e) {
			   			 
			   			 e.printStackTrace();
			   		 }
			   	
			   		try {
			   			 ArrayList<Place> tourculturalimage = mydatabase.getTourCulturalimages();
			   			 if(tourculturalimage.size()>0){
			   			 for(int i8=0;i8<tourculturalimage.size();i8++){
			   				 Place ts = tourculturalimage.get(i8);
			   				 String ts_image = ts.getPlace_title();
			   				 String ts_image_path = ts.getPlace_description();
			   					new CulturalImagedata().execute(ts_image_path,ts_image);
			   					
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

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// On success, records DMRCUpdateddata as completed, clears the pending Notification
			// flag and passes the saved manifest to IConstants.getUpdatedateurl in Update mode
			// before leaving.
			if(result){
				SharedPreferences prefs = getSharedPreferences("DMRCUpdateDatabase",
						MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("DMRCUpdateddata", "completed");
				edit.commit();	
			    SharedPreferences prefs1= getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE);
				prefs1.edit().remove("Notification").commit();
				SharedPreferences entity11 = getSharedPreferences("DMRCUpdate",
						MODE_PRIVATE);
				String updatesjson = entity11.getString("dmrcupdates", null);
				IConstants.getUpdatedateurl(updatesjson, "Update");
				prgDialog.dismiss();
				 Intent intent = new Intent(UpdateWebUrlTesting.this,DashBoard.class);
				 startActivity(intent);
				 finish();
			
			}else{
				// On failure, the activity leaves for DashBoard and sets Notification to
				// "avaliable", the same key that the success path and the no-updates dialog
				// remove.
				prgDialog.dismiss();
				 Intent intent = new Intent(UpdateWebUrlTesting.this,DashBoard.class);
				 startActivity(intent);
				 finish();
				 SharedPreferences prefs = getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("Notification", "avaliable");
					edit.commit();
			}
			
			
			
		}

	}
	
	
	


}
