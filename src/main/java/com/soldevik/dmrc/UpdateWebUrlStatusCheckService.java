/*
 * Runs the app's data update as a background IntentService. Each intent first checks a status
 * endpoint, and work goes on only after a 200 reply. A "create" request drops the tables the
 * server lists and rebuilds them from its CREATE TABLE statements. An "update" request reads the
 * last local update date, asks the server what changed since then, and applies function data,
 * table drops, new table structures and a new metro map image. Progress goes out as broadcasts.
 * The static db handle is shared by every method and the nested download tasks, so it must be
 * opened before any SQL runs, and raw server JSON is kept in the "DMRCUpdate" preferences between
 * steps.
 */
package com.soldevik.dmrc;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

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
 * IntentService runs onHandleIntent on a single worker thread, one intent at a time, so the
 * instance fields are not touched by two update runs at once.
 */
public class UpdateWebUrlStatusCheckService extends IntentService {
	DataBaseAdaptor mydatabase;
	String LOCAL_UPDATE_DATE;
	String[] arraydropfunctions,arrayfunctions,arraystaticfunctions,arraydroptable,arraydropstru;
	SharedPreferences prefs;
	/**
	 * Static and reassigned from helper.getWritableDatabase() in several places; the nested
	 * AsyncTasks also write through it, so it has to be opened before they run.
	 */
	public static SQLiteDatabase db;
	public static DbHelper helper;
	ArrayList<TrainTimieVO> tourinfo,tourinfo1,tourinfo2;
	/**
	 * Extra keys shared with callers and receivers: REQUEST_STRING carries the requested operation
	 * in, and RESPONSE_STRING and RESPONSE_MESSAGE carry the op and text of each broadcast out.
	 */
	public static final String REQUEST_STRING = "myRequest";
	public static final String RESPONSE_STRING = "myResponse";
	public static final String RESPONSE_MESSAGE = "myResponseMessage";
	public static final String RESPONSE_PROGRESS = "myProgressResponse";
	ArrayList<String> tableList;
	String values,responseMessage,responseString;


	public UpdateWebUrlStatusCheckService() {
		super("UpdateWebUrlStatusCheckService");
	}

	/**
	 * Nothing runs unless statusCheck returns 1. An op other than "create" or "update" is only
	 * echoed back in an "update" broadcast.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Gets data from the incoming Intent
		String out = intent.getStringExtra(REQUEST_STRING);
		// A new DbHelper is built for every intent and stored in the static field, so later
		// getWritableDatabase calls in this run go through it.
		helper = new DbHelper(UpdateWebUrlStatusCheckService.this);
		if (statusCheck() == 1) {
			if (out.equals("create")) {
				createTableChanges();
				broadcastMessage("finished", "Update Complete");
			} else if (out.equals("update")) {
				LOCAL_UPDATE_DATE = fetchUpdateDate();
				broadcastMessage("Update Check", "Checking for updates since "+ LOCAL_UPDATE_DATE);
				BasicHttpClient httpClient = new BasicHttpClient();
				// The local update date is put into the request path, so the server reports only
				// the changes made since that date.
				HttpResponse response = httpClient.get(IConstants.serverUrl("http://metro-updates.example/api/service/geturls/"+LOCAL_UPDATE_DATE),null);
				int statusCode = response.getStatus();
				String responseBody = response.getBodyAsString();
				if (statusCode != 200) {
					broadcastMessage("finished", "Update Failed [Server Error]");
					return;
				}
				// The raw reply is stored under "dmrcupdates" before parsing, because
				// updateMetroMapImage and CheckUpdatedata read it back later instead of getting it
				// as an argument.
				SharedPreferences settings =getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("dmrcupdates",responseBody);
				editor.commit();
				tourinfo= IConstants.getUpdateurl(responseBody);
				if (tourinfo.isEmpty()) {
					broadcastMessage("finished", "Update Failed [Server's JSON response might be invalid]");
					return;
				}
				// Only the first parsed entry is used. Its five fields are either null or
				// comma-separated lists that drive the steps below.
				TrainTimieVO urlupdate=tourinfo.get(0);
				String dropfunction=urlupdate.getDropfunction();
				String staticfunction=urlupdate.getStaticfunction();
				String droptable=urlupdate.getDroptable();
				String statictable=urlupdate.getStatictable();
				String dropstru=urlupdate.getDropstru();
				// Only the two function lists decide whether an update exists. If both are null,
				// any droptable or dropstru values are not applied and the app is reported as up
				// to date.
				if(staticfunction==null && dropfunction==null){
					broadcastMessage("Update Check", "No Updates Found");
					SystemClock.sleep(1000);
					broadcastMessage("finished", "App is Up to Date");
				}else{
					broadcastMessage("Update Check", "Updates Found. Downloading...");
					// The "drop" pass must come before the dropfunction loop below, because
					// fetchAndUpdate saves each function's reply in preferences under the function
					// name, and that loop reads it back from there.
					if(dropfunction!=null){
						doTableChanges("drop",dropfunction);
					}
					if(staticfunction!=null){
						doTableChanges("static",staticfunction);
					}
					prefs = getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
					String updatesjson = prefs.getString("dmrcupdates", null);
					// db was opened by fetchUpdateDate at the start of this flow, which is why it
					// can be used here without reopening. For example, "a,b" gives two DROP TABLE
					// IF EXISTS statements, each with its name passed through
					// IConstants.quotedName.
					if (droptable!= null) {
						arraydroptable = droptable.split(",");
		                for (int k = 0; k < arraydroptable.length; k++) {
		                	Log.e("table names","\n"+arraydroptable[k]);
		                	   db.execSQL("DROP TABLE IF EXISTS "+IConstants.quotedName(arraydroptable[k]));
		                   }
		             }
					if (dropstru!= null) {
						// Statements are separated by ";," and not by a plain comma, because a
						// CREATE TABLE statement contains commas in its column list. For example,
						// "CREATE TABLE x(a,b);,CREATE TABLE y(c)" splits into two statements, the
						// first without its closing semicolon.
						arraydropstru = dropstru.split(";,");
		                for (int k = 0; k < arraydropstru.length; k++) {
		                	Log.e("table separate","\n"+arraydropstru[k]);
		                	// A table structure is a CREATE TABLE statement; anything else is not run.
		                	if (IConstants.isTableStructure(arraydropstru[k]))
		                		db.execSQL(arraydropstru[k]);
		                   }
		             }
					if (dropfunction != null) {
						arraydropfunctions = dropfunction.split(",");
						for (int k = 0; k < arraydropfunctions.length; k++) {
							// Reads back the body that the "drop" pass stored under this
							// function's name. If that fetch did not return 200, nothing was
							// stored and data is null here.
							String data=prefs.getString(arraydropfunctions[k], null);
							try{
								tourinfo=IConstants.trainTimingResponse(data,"Update");
								// After each function's data is parsed, the loop waits 22 seconds
								// and then reopens db. Any exception in this block ends the whole
								// run with a failure broadcast.
								Thread.sleep(22000);
								db = helper.getWritableDatabase();
							}catch(Exception e){
								e.printStackTrace();
								broadcastMessage("finished", "Update Failed [Server's JSON response might be invalid]");
								return;
							}
						}
					}
					// The map image step comes last. Besides downloading the image, it creates the
					// tbl_update and tbl_notification tables and passes the stored update JSON to
					// IConstants.getUpdatedateurl.
					doImageChanges();
					broadcastMessage("finished", "Update Complete");
				}
								
			} else {
				broadcastMessage("update", "out is '" + out + "'");
			}
		}
	}
	/**
	 * Both branches acquire a screen-bright wake lock and open TocActivity with result=wakelock,
	 * so the foreground package name only affects the log line.
	 */
	public void callTandC(){
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// The first in the list of RunningTasks is always the foreground task.
		ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0); 
		String mypackagename = foregroundTaskInfo.topActivity.getPackageName();     
		Log.e("packagename",mypackagename);
		if(mypackagename.equalsIgnoreCase("com.soldevik.dmrc")){
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			PowerManager.WakeLock wl2= pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
			| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
			wl2.acquire();
			Intent i = new Intent(UpdateWebUrlStatusCheckService.this,TocActivity.class);
			i.putExtra("result","wakelock");
			startActivity(i);
		}else{
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			PowerManager.WakeLock wl2= pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
			| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
			wl2.acquire();
			Intent i = new Intent(UpdateWebUrlStatusCheckService.this,TocActivity.class);
			i.putExtra("result","wakelock");
			startActivity(i);
		}

	}
	/**
	 * Maps the HTTP status to 1 for 200, 0 for 500 and -1 for anything else. Only the first two
	 * send a "Status Check" broadcast, so a -1 result ends the intent with no message.
	 */
	private int statusCheck() {
		BasicHttpClient httpClient = new BasicHttpClient();
		HttpResponse response = httpClient.get(IConstants.serverUrl("http://metro-updates.example/api/service/checkstatus"),null);
		int status = response.getStatus();
		if (status == 200) {
			broadcastMessage("Status Check", "Server Ready");
			Log.i("ServerHit", String.valueOf(status));
			return 1;
		}else if(status == 500){
			broadcastMessage("Status Check", "Server Error");
			return 0;
		}
		else {
			return -1;
		}
	}

	/**
	 * Splits a comma list into function names and fetches each one in turn with the current
	 * LOCAL_UPDATE_DATE, so fetchUpdateDate must have run first.
	 */
	private void doTableChanges(String action, String functions) {
		arrayfunctions = functions.split(",");
		broadcastMessage("update", arrayfunctions.length+" "+ action+" functions found");
		for(int i=0;i<arrayfunctions.length;i++){
			fetchAndUpdate(arrayfunctions[i], action, LOCAL_UPDATE_DATE);		
		} 
	}

	/**
	 * Opens the DataBaseAdaptor and the static db, then returns the stored update date. It returns
	 * null if the adaptor throws.
	 */
	private String fetchUpdateDate() {
		openDatabase();
	     db = helper.getWritableDatabase();
		try {
			String cDate = mydatabase.getUpdateddate();
			return cDate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches one function's data since the given date. A non-200 reply is skipped without any
	 * broadcast. A "drop" reply is only stored in preferences for a later pass, while a "static"
	 * reply is parsed at once through IConstants.toursResponse.
	 */
	private void fetchAndUpdate(String function, String opcode, String date) {
		BasicHttpClient httpClient = new BasicHttpClient();
		HttpResponse response = httpClient.get(IConstants.serverUrl("http://metro-updates.example/api/service/"+function+"/"+date),null);
		String responseBody = response.getBodyAsString();
		broadcastMessage("update", "Fetching " + opcode + " data from server");
		int statusCode = response.getStatus();
		if (statusCode == 200) {
			if (opcode.equals("drop")) {
				SharedPreferences settings =getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// The preference key is the function name itself, which is the key the
				// dropfunction loop in onHandleIntent looks up.
				editor.putString(""+function,response.getBodyAsString());
				Log.e(""+function, responseBody);
				Log.e("date", "http://metro-updates.example/api/service/"+function+"/"+date);
				editor.commit();
				values="ok";
			}else if(opcode.equals("static")){
				try {
					tourinfo1 = IConstants.toursResponse(responseBody,"Update");
					db = helper.getWritableDatabase();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),"Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Asks the server for the metro map's image URL and downloads it through updateMetroMapImage.
	 * A non-200 reply skips both steps silently.
	 */
	private void doImageChanges(){
		BasicHttpClient httpClient = new BasicHttpClient();
		HttpResponse response = httpClient.get(IConstants.serverUrl("http://metro-updates.example/api/service/metromap"),null);
		String responseBody = response.getBodyAsString();
		int statusCode = response.getStatus();
		if (statusCode == 200) {
			try {
				String url=IConstants.metromapResponse(responseBody);
				db = helper.getWritableDatabase();
				updateMetroMapImage(url);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),"Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
	/**
	 * The create flow. It parses the same response body twice: first for the table names to drop,
	 * then for the statements to run. A non-200 reply does nothing here, and onHandleIntent still
	 * broadcasts "Update Complete" afterwards.
	 */
	private void createTableChanges() {
		BasicHttpClient httpClient = new BasicHttpClient();
		broadcastMessage("Update", "Finding Data Structure");
		HttpResponse response = httpClient.get(IConstants.serverUrl("http://metro-updates.example/api/service/tablestructure"),null);
		int statusCode = response.getStatus();
		String responseBody = response.getBodyAsString();
		if (statusCode == 200) {
			try {
				// Drop failures are caught on their own, so the creation step below still runs
				// even if this list could not be parsed or a drop failed.
				tableList = IConstants.tablenamesResponce(responseBody);
				String tables[] = new String[tableList.size()];
				tableList.toArray(tables);
				Log.e("name",""+tables.length);
				db = helper.getWritableDatabase();
		           for (int i = 0; i < tables.length; i++) {
		            	Log.e("table names","\n"+tables[i]);
		            	   db.execSQL("DROP TABLE IF EXISTS "+IConstants.quotedName(tables[i]));
		                   }
	 				} catch (Exception e) {
	 					broadcastMessage("failed", e.toString());
 					Toast.makeText(getApplicationContext(),"Error Occured [Server's JSON response might be invalid For drop the tables]!", Toast.LENGTH_LONG).show();
 					e.printStackTrace();
	 				}
			// Only entries that IConstants.isTableStructure accepts are executed. The map image
			// step runs only if every statement succeeded, because an exception skips the rest of
			// this block.
			try {
				tableList = IConstants.dealsResponce1(responseBody);
				
				String tables[] = new String[tableList.size()];
				tableList.toArray(tables);
				
				Log.e("name",""+tables.length);
				db = helper.getWritableDatabase();
		           for (int i = 0; i < tables.length; i++) {
		            	Log.e("table separate","\n"+tables[i]);
		            	   if (IConstants.isTableStructure(tables[i]))
		            		   db.execSQL(tables[i]);
		                   }
	 				doImageChanges();
			} catch (Exception e) {
 					Toast.makeText(getApplicationContext(),"Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
 					e.printStackTrace();
	 				}
			
		}
	}
	
	
	/**
	 * Streams the image into a hidden file in external storage, then makes sure the update and
	 * notification tables exist and records the update from the stored JSON.
	 */
	private void updateMetroMapImage(String value) {
		try {
			broadcastMessage("update", "Downloading Metra Map Image");
			URL url = new URL(value);
		    HttpURLConnection c = (HttpURLConnection) url.openConnection();
		    c.setRequestMethod("GET");
		    c.setDoOutput(false);
		    c.connect();
		    File file = Environment.getExternalStorageDirectory(); 
		    File file1 = new File(file, ".metromap.png");
		    FileOutputStream fos = new FileOutputStream(file1);
		    InputStream is = c.getInputStream();
		    // getContentLength returns -1 when the server gives no length, so the progress text
		    // can read, for example, "Downloaded 2048 of -1".
		    int total = c.getContentLength();
		    byte[] buffer = new byte[1024];
		    int len1 = 0;
		    int len=0;
		    // Reads 1024 bytes at a time and sends one "update" broadcast per chunk. A 10 KB image
		    // gives about ten progress messages.
		    while ((len1 = is.read(buffer)) > 0) {
		        fos.write(buffer, 0, len1);
		        len=len+len1;
		        broadcastMessage("update", "Downloaded "+len+" of "+total);
		    }
		    fos.close();
		    try {
				SharedPreferences settings =getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
				String  updatesjson = settings.getString("dmrcupdates",null);
				// Opens the database through UpdateWebUrl's static helper, not this service's
				// helper.
				db = UpdateWebUrl.helper.getWritableDatabase();
				db.execSQL("create table if not exists tbl_update(id Integer , updated_on Varchar);");
				db.execSQL("create table if not exists tbl_notification(id INTEGER PRIMARY KEY , message Varchar,read Varchar);");
			IConstants.getUpdatedateurl(updatesjson, "Update");
	 	    } catch (Exception e) {
					Toast.makeText(getApplicationContext(),"Error Occured "+ e.toString(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
					
	 			  }

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * createDatabase is called before open so the adaptor has a database file to open. The adaptor
	 * is kept in mydatabase for getUpdateddate and CheckUpdatedata.
	 */
	private void openDatabase() {
		mydatabase = new DataBaseAdaptor(UpdateWebUrlStatusCheckService.this);
		mydatabase.createDatabase();
		// opening database
		mydatabase.open();

	}

	/**
	 * Every status message goes out through this one action with the default category. Receivers
	 * read the op (such as "Status Check", "update" or "finished") from RESPONSE_STRING and the
	 * text from RESPONSE_MESSAGE.
	 */
	private void broadcastMessage(String op, String mMessage) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.soldevik.dmrc.intent.action.PROCESS_RESPONSE");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(RESPONSE_STRING, op);
		broadcastIntent.putExtra(RESPONSE_MESSAGE, mMessage);
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Goes through four image lists from mydatabase and starts one download task per row. When it
	 * finishes, it marks the database update as completed and opens DashBoard.
	 */
	class CheckUpdatedata extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			prefs = getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
			String updatesjson = prefs.getString("dmrcupdates", null);
			try{
				// Each row's description holds the image URL and its title holds the file name,
				// and they are passed to the task in that order. Each category has its own try
				// block, so a failure in one list does not stop the others.
				ArrayList<Place> place=mydatabase.getTourimages();
				if(place.size()>0){
					for(int i=0;i<place.size();i++){
						Place  mybean=place.get(i);
						String title=mybean.getPlace_title();
						String imagepath=mybean.getPlace_description();
						new TourImagedata().execute(imagepath,title);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				ArrayList<Place> staceimage=mydatabase.getTourStayimages();
				if(staceimage.size()>0){
					for(int i=0;i<staceimage.size();i++){
						Place  mybean=staceimage.get(i);
						String title=mybean.getPlace_title();
						String imagepath=mybean.getPlace_description();
						new StayImagedata().execute(imagepath,title);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				ArrayList<Place> cusineimage=mydatabase.getTourCuisineimages();
				if(cusineimage.size()>0){
					for(int i=0;i<cusineimage.size();i++){
						Place  mybean=cusineimage.get(i);
						String title=mybean.getPlace_title();
						String imagepath=mybean.getPlace_description();
						new CuisineImagedata().execute(imagepath,title);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				ArrayList<Place> culturalimage=mydatabase.getTourCulturalimages();
				if(culturalimage.size()>0){
					for(int i=0;i<culturalimage.size();i++){
						Place  mybean=culturalimage.get(i);
						String title=mybean.getPlace_title();
						String imagepath=mybean.getPlace_description();
						new CulturalImagedata().execute(imagepath,title);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return true;
		}
		/**
		 * doInBackground returns true whenever it completes, because its exceptions are caught
		 * inside it. This clears the "Notification" flag, creates the update and notification
		 * tables if they are missing, and records the update before showing DashBoard.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				SharedPreferences settings1 =getSharedPreferences("DMRCUpdateDatabase", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings1.edit();
				editor.putString("DMRCUpdateddata","completed");
				editor.commit();
				SharedPreferences settings3=getSharedPreferences("DMRCUpdateNotification", MODE_PRIVATE);
				SharedPreferences.Editor editor2 = settings3.edit();
				// Clearing the pending notification flag
				editor2.remove("Notification");
				editor2.commit();
				SharedPreferences settings=getSharedPreferences("DMRCUpdate", MODE_PRIVATE);
				String  updatesjson = settings.getString("dmrcupdates",null);
				db = UpdateWebUrl.helper.getWritableDatabase();
				db.execSQL("create table if not exists tbl_update(id Integer , updated_on Varchar);");
				db.execSQL("create table if not exists tbl_notification(id INTEGER PRIMARY KEY , message Varchar,read Varchar);");
				IConstants.getUpdatedateurl(updatesjson, "Update");
				Intent i = new Intent(UpdateWebUrlStatusCheckService.this,DashBoard.class);
				startActivity(i);

			} else {
				Intent i = new Intent(UpdateWebUrlStatusCheckService.this,DashBoard.class);
				startActivity(i);
				SharedPreferences settings2 =getSharedPreferences("DMRC", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings2.edit();
				editor.putString("Notification","avaliable");
				editor.commit();
			}
		
 		}

}
	/**
	 * params[0] is the image URL and params[1] is the file name, which is also the ts_image value
	 * that selects the row to update.
	 */
	class TourImagedata extends AsyncTask<String, String,String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
			    HttpURLConnection c = (HttpURLConnection) url.openConnection();
			    c.setRequestMethod("GET");
			    c.setDoOutput(false);
			    c.connect();
			    // The folder is created if it is missing. The row's flag is set to "0" only after
			    // the file has been fully written, so a failed download leaves the flag unchanged.
			    File file = new File("/sdcard/.TourImages");
			    file.mkdirs();
			    try {
				    File file1 = new File(file,params[1]);
				    FileOutputStream fos = new FileOutputStream(file1);
				    InputStream is = c.getInputStream();
				    int total = c.getContentLength();
				    byte[] buffer = new byte[1024];
				    int len1 = 0;
				    while ((len1 = is.read(buffer)) > 0) {
				        fos.write(buffer, 0, len1);
				    }
				    fos.close();
				    ContentValues data = new ContentValues();
					data.put("flag","0");
					db.update("tbl_tourist_spots",data ,"ts_image=?",new String[]{params[1]});
				
			    }catch(Exception  e){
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Same download-then-flag steps as TourImagedata, but for the .StayImages folder and the
	 * tbl_tourist_stay table.
	 */
	class StayImagedata extends AsyncTask<String, String,String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
			    HttpURLConnection c = (HttpURLConnection) url.openConnection();
			    c.setRequestMethod("GET");
			    c.setDoOutput(false);
			    c.connect();
			    File file=null;
			    try{
			    	file=new File("/sdcard/.StayImages");
					file.mkdirs();
				    File file1 = new File(file,params[1]);
				    FileOutputStream fos = new FileOutputStream(file1);
				    InputStream is = c.getInputStream();
				    int total = c.getContentLength();
				    byte[] buffer = new byte[1024];
				    int len1 = 0;
				    while ((len1 = is.read(buffer)) > 0) {
				        fos.write(buffer, 0, len1);
				    }
				    fos.close();
				    ContentValues data = new ContentValues();
					data.put("flag","0");
					db.update("tbl_tourist_stay",data ,"ts_image=?",new String[]{params[1]});

			    }catch(Exception  e){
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Same download-then-flag steps, saving into .TrailImages and flagging rows in
	 * tbl_tourist_cusin.
	 */
	class CuisineImagedata extends AsyncTask<String, String,String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
			    HttpURLConnection c = (HttpURLConnection) url.openConnection();
			    c.setRequestMethod("GET");
			    c.setDoOutput(false);
			    c.connect();
			    File file=new File("/sdcard/.TrailImages");
				file.mkdirs();
			    try{
				    File file1 = new File(file,params[1]);
				    FileOutputStream fos = new FileOutputStream(file1);
				    InputStream is = c.getInputStream();
				    int total = c.getContentLength();
				    byte[] buffer = new byte[1024];
				    int len1 = 0;
				    while ((len1 = is.read(buffer)) > 0) {
				        fos.write(buffer, 0, len1);
				    }
				    fos.close();
				    ContentValues data = new ContentValues();
					data.put("flag","0");
					db.update("tbl_tourist_cusin",data ,"ts_image=?",new String[]{params[1]});

			    }catch(Exception  e){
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Same download-then-flag steps, saving into .CenterImages and flagging rows in
	 * tbl_tourist_center.
	 */
	class CulturalImagedata extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
			    HttpURLConnection c = (HttpURLConnection) url.openConnection();
			    c.setRequestMethod("GET");
			    c.setDoOutput(false);
			    c.connect();
			    File file=new File("/sdcard/.CenterImages");
				file.mkdirs();
			    try{
				    File file1 = new File(file,params[1]);
				    FileOutputStream fos = new FileOutputStream(file1);
				    InputStream is = c.getInputStream();
				    int total = c.getContentLength();
				    byte[] buffer = new byte[1024];
				    int len1 = 0;
				    while ((len1 = is.read(buffer)) > 0) {
				        fos.write(buffer, 0, len1);
				    }
				    fos.close();
				    ContentValues data = new ContentValues();
					data.put("flag","0");
					db.update("tbl_tourist_center",data ,"ts_image=?",new String[]{params[1]});
			    }catch(Exception  e){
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
   /**
    * Does nothing in the background. Its whole effect is in onPostExecute, which acquires a wake
    * lock and opens TocActivity the same way callTandC does.
    */
   class Tocdata extends AsyncTask<Void, Void, String> {
		ProgressDialog progress;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// The first in the list of RunningTasks is always the foreground task.
			ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0); 
			String mypackagename = foregroundTaskInfo.topActivity.getPackageName();     
			Log.e("packagename",mypackagename);
			if(mypackagename.equalsIgnoreCase("com.soldevik.dmrc")){
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				PowerManager.WakeLock wl2= pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
				wl2.acquire();
				Intent i = new Intent(UpdateWebUrlStatusCheckService.this,TocActivity.class);
				i.putExtra("result","wakelock");
				startActivity(i);
			}else{
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				PowerManager.WakeLock wl2= pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
				wl2.acquire();
				Intent i = new Intent(UpdateWebUrlStatusCheckService.this,TocActivity.class);
				i.putExtra("result","wakelock");
				startActivity(i);
			}

		}
		@Override
		protected String doInBackground(Void... params) {
			
			return "";
		}
	}
}
