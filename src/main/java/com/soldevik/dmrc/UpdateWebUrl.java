/*
 * Runs a full data update as an Android screen: it downloads a zipped database archive into the
 * app's databases directory, unpacks it with Decompress, downloads a new map image, then backs up
 * the new database and map and fetches the image files listed in the database before returning to
 * DashBoard. Each stage is an AsyncTask whose onPostExecute starts the next: DbdataUpdate,
 * copyUnZipfile with DownloadTask_M, MetromapdataUpdate, then CheckUpdatedata. These stages share
 * the progress dialog, the static database handles and the wake lock held by the activity. Backups
 * are named by adding 1 to the file name; they are made after a successful update, and copyFile
 * and CopyMap restore them when a later step fails, with bundled assets as the last fallback. A
 * second route, invokeUpdateBaseUrl, reads per-item service names from the server and checks the
 * server status before each call. Most failures end in a non-cancelable dialog whose Ok opens
 * DashBoard and finishes this screen.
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
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateWebUrl extends Activity {
	/**
	 * Parsed server lists: tourinfo is filled by invokeUpdateBaseUrl, which reads only element 0,
	 * and is overwritten by invokeUpdateurlDynamic; tourinfo1 is filled by invokeUpdateurl1.
	 */
	ArrayList<TrainTimieVO> tourinfo,tourinfo1,tourinfo2;
	/**
	 * Shared progress dialog: shown in onCreate, its text changed by mResponseReceiver, and
	 * dismissed by showStatusDialog, Metromapdata or CheckUpdatedata; the nested tasks' own
	 * prgDialog and progress fields shadow it inside them and are not used.
	 */
	ProgressDialog prgDialog;
	/**
	 * Date-time string from the launching Intent's cs_datetime extra, null if the extra is absent;
	 * it is saved as DateTime in the DMRC preferences only after a successful update.
	 */
	String cs_dt;
	/**
	 * Raw checkstatus body, kept by checkStatus when the reported status is not false.
	 */
	public String mainresponse;
	/**
	 * Set to ok after invokeUpdateurl has committed a response to preferences.
	 */
	String values;
	String result="ok";
	private mResponseReceiver receiver;
	/**
	 * Comma-split service names taken from the first update entry; the drop list drives
	 * invokeUpdateurl and the static list drives invokeUpdateurl1.
	 */
	String[]arraydropstru,arraystaticfunctions,arraydropfunctions,arraydroptable;
	/**
	 * date1 is the date segment that checkStatus1 passes to invokeUpdateBaseUrl.
	 */
	String date1,allresponse;
	/**
	 * Acquired in onCreate and released in onDestroy, so the lock is held for the whole life of
	 * this screen.
	 */
	protected PowerManager.WakeLock mWakeLock;
	/**
	 * Adaptor that CheckUpdatedata queries for the image lists; openDatabase rebuilds it once the
	 * update has finished.
	 */
	DataBaseAdaptor mydatabase;
	Intent mServiceIntent;
	/**
	 * Static helper and handle; db is reassigned from getWritableDatabase before each parsing or
	 * download task, and the image tasks run their flag updates through it.
	 */
	public static DbHelper helper; 
	public static SQLiteDatabase db;
	SharedPreferences prefs;

	/**
	 * Entry point: reads the date, sets up the wake lock, the database and the progress dialog,
	 * then starts the archive download, whose callbacks drive every later stage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Intent intent = getIntent();
    	cs_dt=intent.getStringExtra("cs_datetime");

    	// Several methods below make blocking BasicHttpClient calls from the main thread or its
    	// callbacks; a permit-all thread policy stops StrictMode from rejecting that network
    	// access.
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while downloads and unpacking run.
        this.mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        this.mWakeLock.acquire();
        helper = new DbHelper(this);
        // openDatabase runs before any download, so mydatabase already exists when CheckUpdatedata
        // queries it at the end of the chain.
        openDatabase();
        prgDialog = new ProgressDialog(this);
		prgDialog.setMax(100);
		prgDialog.setIndeterminate(false);
		// The dialog cannot be cancelled and onBackPressed is empty, so the user cannot leave with
		// Back while the update is running.
		prgDialog.setCancelable(false);
		prgDialog.setMessage("Please wait Updating...");
		prgDialog.show();
		db = helper.getWritableDatabase();
		// onCreate goes straight to the archive download; the status checks in checkStatus and
		// checkStatus1 are not part of this path.
		new DbdataUpdate().execute(new String[] { IConstants.serverUrl("http://203.0.113.10/dmrc_archive.zip")});
	}
	/**
	 * Copies the live database to its backup name, dbName plus 1, when their sizes differ in whole
	 * kilobytes; any failure copies the bundled dmrcSqlite.sqlite asset over the live file,
	 * whatever dbName was.
	 */
	private void CopyIfLengthUnequal(String dbName)
		{
			 try
		        {
		            String dbPath = "/data/data/com.soldevik.dmrc/databases/"+dbName;

		            InputStream in=new FileInputStream(dbPath);
		            String backupPath = "/data/data/com.soldevik.dmrc/databases/"+dbName+"1";
		            // Opening a FileOutputStream without append creates or empties the backup
		            // file, and this happens before its size is measured below.
		            OutputStream out=new FileOutputStream(backupPath);
		            File file = new File(dbPath);
                    // Integer division truncates sizes to kilobytes: 5,000 bytes gives 4 and 4,095
                    // bytes gives 3, so files that differ by less than a kilobyte can compare
                    // equal.
                    long dbSize = (file.length()/1024);
                    file = new File(backupPath);
                    long backupSize = (file.length()/1024);
                    // The long is turned into an int through its decimal string; a value outside
                    // int range would throw NumberFormatException and land in the catch.
                    int dbKb=Integer.parseInt(String.valueOf(dbSize));
                    int backupKb=Integer.parseInt(String.valueOf(backupSize));
		            if(dbKb!=backupKb)
		            {
		                // Copies in 1024-byte chunks, writing only the count that each read
		                // returns, until read reports -1.
		                byte[] data = new byte[1024];
		                int length;
		                while ((length = in.read(data)) != -1) {
		                    out.write(data, 0, length);
		                }
		                in.close();
		                out.flush();
		                out.close();
		            }
		        }
		        catch(Exception e)
		        {
		        	copyFile_onFirstLaunch("dmrcSqlite.sqlite");
		        	Log.e("tag", e.getMessage());
		        }
	        
	}
	
	/**
	 * Releases the wake lock taken in onCreate and unregisters the receiver if one was set; an
	 * unregister failure, such as for a receiver that was never registered, is swallowed.
	 */
	@SuppressLint("Wakelock")
	@Override
	protected void onDestroy() {
		mWakeLock.release();
	try{
		if(receiver!=null)
	    	unregisterReceiver(receiver);
	    	}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * Blocking GET of myurl that returns the whole body as text; connect and read timeouts are 30
	 * seconds each, and the stream is closed in finally even when reading fails.
	 */
	private String downloadContent(String myurl) throws IOException {
        InputStream is = null;
        // len is only the size of each read chunk, not a limit on the body length.
        int len=500;
        
        try { 
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(30000 ); //milliseconds
            conn.setConnectTimeout(30000); //milliseconds
            conn.setRequestMethod("GET");
            conn.setDoInput(true); 
            conn.connect();
            // Error statuses surface from getInputStream on the next line, which throws
            // IOException for 4xx and 5xx responses, so callers see them as exceptions rather than
            // as text.
            int response = conn.getResponseCode(); 
            is = conn.getInputStream();

            String contentAsString = convertInputStreamToString(is,len);
            return contentAsString;
        } finally {
            if (is != null) {
                is.close(); 
            } 
        }
    }
    /**
     * Decodes the stream as UTF-8 into one string, reading up to length chars at a time; for
     * example, a 1,200-char body with length 500 takes reads of 500, 500 and 200. The stream is
     * not closed here; downloadContent closes it.
     */
    public String convertInputStreamToString(InputStream stream, int length) throws IOException{
    	Reader reader = null;
        reader = new InputStreamReader(stream, "UTF-8");        
    	 char[] buffer = new char[length];
        StringBuilder content = new StringBuilder();
        int count;
        // Only count chars are appended, because the last read usually fills just part of the
        // buffer.
        while ((count = reader.read(buffer)) != -1) {
        	content.append(buffer, 0, count);
        }
        return content.toString();
    }
	
    /**
     * Runs invoke_dbUrl and turns anything it lets escape, such as a failure of the HTTP get
     * itself, into the no-response dialog and toast.
     */
    public void download_db(){
    	try {
    		invoke_dbUrl();
		} catch (Exception e) {
			showStatusDialog("No Response from Server. Please try again after some time.");
			Toast.makeText(getApplicationContext(),"No Response from Server. Please try again after some time.", Toast.LENGTH_LONG).show();
		}
    }
    
    /**
     * Asynchronous status check: a status of false in any letter case stops with a dialog back to
     * DashBoard; any other value keeps the body in mainresponse and continues with invoke_dbUrl.
     */
    public void checkStatus(){
        AsyncHttpClient client_test = new AsyncHttpClient();
        client_test.get(IConstants.serverUrl("http://metro-api.example/api/service/checkstatus"), new AsyncHttpResponseHandler() {
        	public void onSuccess(String response) {
                try {
                	JSONObject json = new JSONObject(response.toString());
                	// getString throws JSONException when status is absent, which takes the catch
                	// path to the network dialog.
                	String resp = json.getString("status");
                	// Anything but false counts as ready here, including ok or an unexpected word;
                	// checkStatus_repeat, by contrast, accepts only an exact ok.
                	if(resp.equalsIgnoreCase("false")){
                		prgDialog.dismiss();
                    	AlertDialog.Builder builder = new AlertDialog.Builder(UpdateWebUrl.this);
                    	builder.setMessage("Server is updating please try again later");
                    	builder.setCancelable(false);
                    	builder.setPositiveButton("Ok",
                    			new DialogInterface.OnClickListener() {
                    				public void onClick(DialogInterface dialog, int which) {
							         				 Intent intent = new Intent(getApplicationContext(),DashBoard.class);
							         		         startActivity(intent);
							         		         finish();
                    				}
                    			});    
                    	AlertDialog alertDialog = builder.create();
                    	alertDialog.show();
                	}else{
                		mainresponse=response;
                		// invoke_dbUrl makes a blocking request from inside this callback before
                		// it starts DbdataUpdate.
                		invoke_dbUrl();
                	}
                    	
                } catch (Exception e) {
                	showStatusDialog("Network connection issue. Please connect to Internet or try again after some time.");
        			Toast.makeText(getApplicationContext(),"Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
 
            // Every status code ends the same way: the dialog, then the same toast text.
            public void onFailure(int statusCode, Throwable error, String content) {
            	showStatusDialog("No Response from Server. Please try again after some time.");
            	if(statusCode == 404){
        			Toast.makeText(getApplicationContext(), "No Response from Server. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}else if(statusCode == 500){
        			Toast.makeText(getApplicationContext(), "No Response from Server. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}else{
        			Toast.makeText(getApplicationContext(), "No Response from Server. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}
            }
        });
    
    }
	
	
	/**
	 * Blocking GET of the archive service; IConstants.dbResponse turns the body into the archive
	 * URL that DbdataUpdate downloads. The get and the status and body reads sit outside the try,
	 * so their exceptions go to the caller.
	 */
	private void invoke_dbUrl(){
		BasicHttpClient client_db = new BasicHttpClient();
		
		HttpResponse resp = client_db.get(IConstants.serverUrl("http://metro-api.example/api/service/getarchive"), null);
		int statusCode = resp.getStatus();
		String responseBody = resp.getBodyAsString();
		try{
			String getDb_str = IConstants.dbResponse(responseBody);
			// A fresh writable handle is stored in the static db before the download task starts.
			db = helper.getWritableDatabase();
			new DbdataUpdate().execute(new String[] { getDb_str});
		}catch (Exception e){
			// Every status branch shows the same dialog and toast; only 200 or 201, where a body
			// arrived but could not be parsed, also prints the stack trace.
			if(statusCode == 404){
				showStatusDialog("Update is Unsuccessful");
    			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
    		}else if(statusCode == 500){
				showStatusDialog("Update is Unsuccessful");
    			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
    		}else if(statusCode == 200 || statusCode == 201){
    			showStatusDialog("Update is Unsuccessful");
    			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
    			e.printStackTrace();
    		}else{
    			showStatusDialog("Update is Unsuccessful");
    			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
    		}
		} 
	}
	
	/**
	 * Unpacks the downloaded archive into the databases directory and, if that succeeds, fetches
	 * the map URL from the metromap service through DownloadTask_M.
	 */
	private void  	copyUnZipfile(){
		Decompress unzipper = new Decompress("/data/data/com.soldevik.dmrc/databases/dmrc_archive.zip", "/data/data/com.soldevik.dmrc/databases/");
        try {
			unzipper.unzip();
			 new DownloadTask_M().execute(new String[] { IConstants.serverUrl("http://metro-api.example/api/service/metromap")});
		} catch (Exception e) {
			e.printStackTrace();
			// the archive may have broken off inside the database: the last good one comes back
			copyFile("dmrcSqlite.sqlite", "Update is Unsuccessful");
		}
        
	}
	
	/**
	 * Blocking status check with three results. It returns 1 when the server answers 200 or 201
	 * with a status of exactly ok, and 2 for any other status value or an unreadable JSON body.
	 * Any other HTTP code gives 3. Example: 200 with status busy gives 2, and 503 gives 3.
	 */
	public int checkStatus_repeat(){
		BasicHttpClient client_db = new BasicHttpClient();
			
			HttpResponse resp = client_db.get(IConstants.serverUrl("http://metro-api.example/api/service/checkstatus"), null);
			String responseBody = resp.getBodyAsString();
			int statusCode = resp.getStatus();
			// result starts at 2, so a JSON parse failure caught below leaves it at 2, not 3.
			int result = 2;
			if(statusCode == 201 || statusCode == 200){
				try{
	            	JSONObject json = new JSONObject(responseBody.toString());
	            	String status = json.getString("status");
	            	if(status.equals("ok")){
	            		result = 1;
	            	}else{
	            		result = 2;
	            	}       
	            }catch(Exception e){
					Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
	            	e.printStackTrace();
				}
			}else{
				result = 3;
			}
			return result;
	}
	
	
	
	/**
	 * Common exit for failures: hides the progress dialog if it is visible, then shows a
	 * non-cancelable message whose Ok opens DashBoard and finishes this screen; because Back is
	 * ignored, Ok is how the user leaves.
	 */
	public void showStatusDialog(String Status) {
        if (prgDialog.isShowing()) {
			prgDialog.dismiss();
        }
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
                		builder.setMessage(Status);
                		builder.setCancelable(false);
                		builder.setPositiveButton("Ok",
                			new DialogInterface.OnClickListener() {
                				public void onClick(DialogInterface dialog, int which) {
				         				 Intent intent = new Intent(getApplicationContext(),DashBoard.class);
				         		         startActivity(intent);
				         		         finish();
                				}
                			});    
                		AlertDialog alertDialog = builder.create();
                		alertDialog.show();
       
	}

	/**
	 * Blocking status check that looks only at the HTTP code: 200 or 201 starts
	 * invokeUpdateBaseUrl with date1, while 500 and every other code show the same server-updating
	 * dialog.
	 */
	public void checkStatus1() { 
		try {
        BasicHttpClient client_db = new BasicHttpClient();
		
		HttpResponse resp = client_db.get(IConstants.serverUrl("http://metro-api.example/api/service/checkstatus"), null);
		
		int statusCode = resp.getStatus();
		if(statusCode == 200 || statusCode == 201){
			invokeUpdateBaseUrl(date1);
		}
		else if(statusCode == 500){
			prgDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage("Server is updating please try again later");
        	builder.setCancelable(false);
        	builder.setPositiveButton("Ok",
        			new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
			         				 Intent intent = new Intent(getApplicationContext(),DashBoard.class);
			         		         startActivity(intent);
			         		         finish();
        				}
        			});    
        	AlertDialog alertDialog = builder.create();
        	alertDialog.show();
		}
		else{
			prgDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage("Server is updating please try again later");
        	builder.setCancelable(false);
        	builder.setPositiveButton("Ok",
        			new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
			         				 Intent intent = new Intent(getApplicationContext(),DashBoard.class);
			         		         startActivity(intent);
			         		         finish();
        				}
        			});    
        	AlertDialog alertDialog = builder.create();
        	alertDialog.show();
		}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
    }
	/**
	 * Asynchronous fetch of the update list for date dt; the whole body is saved under dmrcupdates
	 * in the DMRCUpdate preferences, then parsed, and only the first entry is used. Each of its
	 * drop and static function names is fetched in turn, with a status check before every call.
	 * The flow then goes on to the map update or to a no-updates dialog.
	 */
	public void invokeUpdateBaseUrl(final String dt){
		AsyncHttpClient client_test_1 = new AsyncHttpClient();
		client_test_1.get(IConstants.serverUrl("http://metro-api.example/api/service/geturls/"+dt), new AsyncHttpResponseHandler() {
            public void onSuccess(String response) {
                try {
                	SharedPreferences prefs12=getSharedPreferences("DMRCUpdate",MODE_PRIVATE);
		    		SharedPreferences.Editor edts=prefs12.edit();   				    		
		    		edts.putString("dmrcupdates", response);
		    		// commit writes the preference synchronously, before parsing starts.
		    		boolean finished=edts.commit();
		    		SharedPreferences prefs13=getSharedPreferences("DMRCUpdate",MODE_PRIVATE);
		    		prefs13.getString("dmrcupdates", null);
		    		// An empty parsed list makes get(0) throw, which lands in the catch and shows
		    		// the network dialog.
		    		tourinfo=IConstants.getUpdateurl(response);
		    		TrainTimieVO tvo=tourinfo.get(0);
		    		
		    		String dropfunction=tvo.getDropfunction();
		    		if(dropfunction!=null){
		    			// Split on commas without trimming: a,b gives two names, and an empty
		    			// string still gives one empty name, so one request is made for it.
		    			arraydropfunctions = dropfunction.split(",");
			    		for(int i=0;i<arraydropfunctions.length;i++){
			    			// Each name needs a fresh result of 1 from checkStatus_repeat. A
			    			// result of 2 restores the backup database with the server-updating
			    			// message, and 3 restores it with the network message. Either return
			    			// leaves the remaining names, and the static list, unfetched.
			    			int result = checkStatus_repeat();
			    			if(result==1)
			    				invokeUpdateurl(arraydropfunctions[i],dt);
			    			else if(result==2){
			    				copyFile("dmrcSqlite.sqlite","Server is updating please try again later");
			    				return;
			    			}else{
			    				copyFile("dmrcSqlite.sqlite","Network connection issue. Please try again after some time.");
			    				return;
			    			}
			    		}
		    		}
		    		
		    		String staticfunction=tvo.getStaticfunction();
			    	if(staticfunction!=null){
			    		arraystaticfunctions = staticfunction.split(",");
			    		for(int i=0;i<arraystaticfunctions.length;i++){
			    			// Same gate as for the drop list, but each static name goes to
			    			// invokeUpdateurl1, which parses the response instead of storing it.
			    			int result = checkStatus_repeat();
			    			if(result==1)
			    				invokeUpdateurl1(arraystaticfunctions[i],dt);
			    			else if(result==2){
			    				copyFile("dmrcSqlite.sqlite","Server is updating please try again later");
			    				return;
			    			}else{
			    				copyFile("dmrcSqlite.sqlite","Network connection issue. Please try again after some time.");
			    				return;
			    			}
			    		}
			    	}
			    	
			    	// Only when the entry has neither list is the map refreshed through
			    	// invokemetromaprWS, which does not go on to CheckUpdatedata; the dialog's Ok
			    	// also clears the pending Notification flag.
			    	if(dropfunction==null&&staticfunction==null)
			    	{
			    		invokemetromaprWS();
			    		AlertDialog.Builder builder = new AlertDialog.Builder(UpdateWebUrl.this);
	                	builder.setMessage("No updates found !");
	                	builder.setCancelable(false);
	                	builder.setPositiveButton("Ok",
	                			new DialogInterface.OnClickListener() {
	                				public void onClick(DialogInterface dialog, int which) {
	                					SharedPreferences prefs=getSharedPreferences("DMRCUpdateNotification",MODE_PRIVATE);
						           		SharedPreferences.Editor edt11=prefs.edit();
						  				edt11.remove("Notification");
						  				edt11.commit();
						  				Intent intent = new Intent(getApplicationContext(),DashBoard.class);
				         		        startActivity(intent);
				         		        finish();
	                				}
	                			});    
	                	AlertDialog alertDialog = builder.create();
	                	alertDialog.show();
			    	}
			    	else
			    	{
			    		// With either list present, invokemetromapWS starts the chain of
			    		// MetromapdataUpdate then CheckUpdatedata, which completes the update.
			    		invokemetromapWS();
			    	}
		    		
                    	
                } catch (Exception e) {
                	// Parse or index errors, and exceptions from the blocking calls above, all end
                	// in the network dialog.
                	showStatusDialog("Network connection issue. Please connect to Internet or try again after some time.");
        			Toast.makeText(getApplicationContext(),"Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
 
            // Every failure shows the same dialog and toast text, whatever statusCode is.
            public void onFailure(int statusCode, Throwable error, String content) {
            	showStatusDialog("Network connection issue. Please connect to Internet or try again after some time.");
            	if(statusCode == 404){
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}else if(statusCode == 500){
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}else{
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}
            }
        });
	}
	/**
	 * Blocking metromap request whose parsed URL goes to Metromapdata, which only downloads the
	 * image and dismisses the progress dialog. On a parse error only a toast is shown; the
	 * status-based CopyMap restore runs only if showing that toast throws.
	 */
	private void invokemetromaprWS(){
			BasicHttpClient client_db = new BasicHttpClient();	
			String getMap_str;
			HttpResponse resp = client_db.get(IConstants.serverUrl("http://metro-api.example/api/service/metromap"), null);
			int statusCode = resp.getStatus();
			String responseBody = resp.getBodyAsString();
			try{
				getMap_str = IConstants.metromapResponse(responseBody);
				db = helper.getWritableDatabase();
				new Metromapdata().execute(new String[] { getMap_str});
			}catch (Exception e){
				try{
					Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
	            	e.printStackTrace();
				}catch (Exception k){
					if(statusCode == 404){
						CopyMap("metromap.png");
	        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
	        		}else if(statusCode == 500){
	        			CopyMap("metromap.png");
	        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
	        		}else if(statusCode == 200 || statusCode == 201){
	        			CopyMap("metromap.png");	
	        			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
	        			k.printStackTrace();
	        		}else{
	        			CopyMap("metromap.png");
	        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
	        		}
					 
				}
			} 
		
	}
	/**
	 * Same request as invokemetromaprWS, but the URL goes to MetromapdataUpdate, so success
	 * continues to DeleteDbZipFile and CheckUpdatedata. A parse error shows the map-failure
	 * dialog. The inner branches run only if that dialog or toast throws, and only the last of
	 * them restores the map.
	 */
	private void invokemetromapWS(){
		BasicHttpClient client_db = new BasicHttpClient();	
		String getMap_str;
		HttpResponse resp = client_db.get(IConstants.serverUrl("http://metro-api.example/api/service/metromap"), null);
		int statusCode = resp.getStatus();
		String responseBody = resp.getBodyAsString();
		try{
			getMap_str = IConstants.metromapResponse(responseBody);
			db = helper.getWritableDatabase();
			new MetromapdataUpdate().execute(new String[] { getMap_str});
		}catch (Exception e){
			try{
				showStatusDialog("MetroMap Update is Unsuccessful");
				Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
            	e.printStackTrace();
			}catch (Exception k){
				if(statusCode == 404){
					showStatusDialog("MetroMap Update is Unsuccessful");
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}else if(statusCode == 500){
					showStatusDialog("MetroMap Update is Unsuccessful");
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}else if(statusCode == 200 || statusCode == 201){
        			showStatusDialog("MetroMap Update is Unsuccessful");
        			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
        			k.printStackTrace();
        		}else{
        			CopyMap("metromap.png");
        			showStatusDialog("MetroMap Update is Unsuccessful");
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}
				 
			}
		} 
	
}
	/**
	 * Removes the downloaded archive once the map step ends; a missing file is skipped and any
	 * error is ignored.
	 */
	public void	DeleteDbZipFile(){
		try{
			File destPath = new File("/data/data/com.soldevik.dmrc/databases/"+"dmrc_archive.zip");
	    	if (destPath.exists()) {
				destPath.delete();
			}
		}catch (Exception e){
			
		}
		
	}
	/**
	 * Blocking GET of service strurl for date. The raw body is stored in the DMRCUpdate
	 * preferences under the service name itself, so a name x yields key x, and values becomes ok.
	 * A failure restores DMRCNEW.sqlite from its backup and shows the network dialog.
	 */
	public void invokeUpdateurl(String strurl,String date){
		BasicHttpClient client_db = new BasicHttpClient();
		HttpResponse resp = client_db.get(IConstants.serverUrl("http://metro-api.example/api/service/"+strurl+"/"+date), null);
		int statusCode = resp.getStatus();
		String responseBody = resp.getBodyAsString();
		try{
			 SharedPreferences prefs = getSharedPreferences("DMRCUpdate",MODE_PRIVATE);
             SharedPreferences.Editor edts=prefs.edit();
             edts.putString(strurl, responseBody);
             // Logs the body and the request path, using the service name as the tag.
             Log.e(""+strurl, responseBody);
             Log.e("date", "http://metro-api.example/api/service/"+strurl+"/"+date);
             edts.commit();
             values="ok";
		}
		catch(Exception e){
			copyFile("DMRCNEW.sqlite","Network connection issue. Please try again after some time.");
		}
	}
	
	/**
	 * Blocking GET whose body IConstants.toursResponse parses, with the Update flag, into
	 * tourinfo1, after which a writable handle is refreshed. A parse error only toasts; the backup
	 * restore runs only if the toast itself throws.
	 */
	public void invokeUpdateurl1(String strurl,String date){
		BasicHttpClient client_db = new BasicHttpClient();
		HttpResponse resp = client_db.get(IConstants.serverUrl("http://metro-api.example/api/service/"+strurl+"/"+date), null);
		int statusCode = resp.getStatus();
		String responseBody = resp.getBodyAsString();
		try{
			tourinfo1 = IConstants.toursResponse(responseBody,"Update");
			db = helper.getWritableDatabase();
		}catch (Exception e){
			try{
			Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}catch (Exception k){
			copyFile("dmrcSqlite.sqlite","Network connection issue. Please try again after some time.");}
		} 
	}
	
	/**
	 * Asynchronous variant that parses the response with trainTimingResponse into tourinfo;
	 * failures only toast, with the same text for every status.
	 */
	public void invokeUpdateurlDynamic(String strurl,String date){
		AsyncHttpClient client_test = new AsyncHttpClient();
        client_test.get(IConstants.serverUrl("http://metro-api.example/api/service/"+strurl+"/"+date), new AsyncHttpResponseHandler() {
 
            public void onSuccess(String response) {
                try {
                	tourinfo=IConstants.trainTimingResponse(response,"Update");
            		db = helper.getWritableDatabase();
					
                } catch (Exception e) {
                	Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
 
            public void onFailure(int statusCode, Throwable error, String content) {
            	if(statusCode == 404){
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}else if(statusCode == 500){
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}else{
        			Toast.makeText(getApplicationContext(), "Network connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
        		}
            }
        });
    
	}
	

	 /**
	  * Builds a new DataBaseAdaptor, then calls createDatabase and open in that order; it runs at
	  * start and again after the update, so mydatabase does not keep the earlier adaptor.
	  */
	 private void openDatabase(){
	   	    mydatabase= new DataBaseAdaptor(this);
	   		mydatabase.createDatabase();
	   		mydatabase.open();
	   }
	
	/**
	 * Restores dbName from its backup, dbName plus 1 (for example dmrcSqlite.sqlite1 over
	 * dmrcSqlite.sqlite), then shows message. If the backup cannot be read, the bundled
	 * dmrcSqlite.sqlite asset is copied instead, whatever dbName was. message is shown in both
	 * cases, so every call ends at the DashBoard dialog.
	 */
	private void copyFile(String dbName,String message) {
        try
        {
            String backupPath = "/data/data/com.soldevik.dmrc/databases/"+dbName+"1";

            InputStream in=new FileInputStream(backupPath);
            String dbPath = "/data/data/com.soldevik.dmrc/databases/"+dbName;
            // The live file is opened, and so truncated, only after the backup opened; a missing
            // backup therefore leaves the live file untouched and goes straight to the catch.
            OutputStream out=new FileOutputStream(dbPath);

            byte[] data = new byte[1024];
            int length;
            while ((length = in.read(data)) != -1) {
                out.write(data, 0, length);
            }
            in.close();
            out.flush();
            out.close();
            showStatusDialog(message);
        }
        catch(Exception e)
        {
        	copyFile_onFirstLaunch("dmrcSqlite.sqlite");
        	Log.e("tag", e.getMessage());
        	showStatusDialog(message);
        }
    }
	/**
	 * Writes the named asset over the live file in the databases directory; failures are only
	 * logged.
	 */
	private void copyFile_onFirstLaunch(String dbName) {
        AssetManager assestManager = getAssets();
        try
        {
            InputStream assestDB = assestManager.open(dbName);
            String destPath = "/data/data/com.soldevik.dmrc/databases/"+dbName;

            OutputStream localDB=new FileOutputStream(destPath);

            byte[] data = new byte[1024];
            int length;
            while ((length = assestDB.read(data)) != -1) {
                localDB.write(data, 0, length);
            }
            assestDB.close();
            localDB.flush();
            localDB.close();
        }
        catch(Exception e)
        {
        	Log.e("tag", e.getMessage());
        }
    }
	
	/**
	 * Map counterpart of copyFile: restores mapName from mapName plus 1, falling back to the
	 * bundled metromap.png asset; it shows no dialog, so callers decide what comes next.
	 */
	private void CopyMap(String mapName) {
        try
        {
            String backupPath = "/data/data/com.soldevik.dmrc/databases/"+mapName+"1";

            InputStream in=new FileInputStream(backupPath);
            String mapPath = "/data/data/com.soldevik.dmrc/databases/"+mapName;
            OutputStream out=new FileOutputStream(mapPath);

            byte[] data = new byte[1024];
            int length;
            while ((length = in.read(data)) != -1) {
                out.write(data, 0, length);
            }
            in.close();
            out.flush();
            out.close();
        }
        catch(Exception e)
        {
        	CopyMap_onFirstLaunch("metromap.png");
        	Log.e("tag", e.getMessage());
        }
    }
	/**
	 * Copies the named map asset into the databases directory; failures are only logged.
	 */
	private void CopyMap_onFirstLaunch(String mapName) {
        AssetManager assestManager = getAssets();
        try
        {
            InputStream assestDB = assestManager.open(mapName);
            String destPath = "/data/data/com.soldevik.dmrc/databases/"+mapName;

            OutputStream localDB=new FileOutputStream(destPath);

            byte[] data = new byte[1024];
            int length;
            while ((length = assestDB.read(data)) != -1) {
                localDB.write(data, 0, length);
            }
            assestDB.close();
            localDB.flush();
            localDB.close();
        }
        catch(Exception e)
        {
        	Log.e("tag", e.getMessage());
        }
    }
	
	/**
	 * Reverse of copyFile: saves the live file as the plus-1 backup that copyFile reads back; if
	 * the live file cannot be opened, the old backup is left untouched.
	 */
	private void copyFile_afterNewUpdate(String dbName) {
        try
        {
            String dbPath = "/data/data/com.soldevik.dmrc/databases/"+dbName;

            InputStream in = new FileInputStream(dbPath);
            String backupPath = "/data/data/com.soldevik.dmrc/databases/"+dbName+"1";
           
            OutputStream out=new FileOutputStream(backupPath);
            
            byte[] data = new byte[1024];
            int length;
            while ((length = in.read(data)) != -1) {
                out.write(data, 0, length);
            }
            in.close();
            out.flush();
            out.close();
        }
        catch(Exception e)
        {
        	Log.e("tag", e.getMessage());
        }
    }
	/**
	 * Saves the live map as its plus-1 backup, so metromap.png becomes metromap.png1, the file
	 * CopyMap restores from.
	 */
	private void copyMap_afterNewUpdate(String mapName) {
        try
        {
            String mapPath = "/data/data/com.soldevik.dmrc/databases/"+mapName;

            InputStream in = new FileInputStream(mapPath);
            String backupPath = "/data/data/com.soldevik.dmrc/databases/"+mapName+"1";
           
            OutputStream out=new FileOutputStream(backupPath);
            
            byte[] data = new byte[1024];
            int length;
            while ((length = in.read(data)) != -1) {
                out.write(data, 0, length);
            }
            in.close();
            out.flush();
            out.close();
        }
        catch(Exception e)
        {
        	Log.e("tag", e.getMessage());
        }
    }

	/**
	 * Receives progress broadcasts and shows them in the progress dialog as the result, a spaced
	 * colon, then the message; for example, myResponse running with myResponseMessage step 2 gives
	 * running : step 2. A finished result is only logged.
	 */
	public class mResponseReceiver extends BroadcastReceiver {
		/**
		 * Action name of the progress broadcasts this receiver handles.
		 */
		public static final String PROCESS_RESPONSE = "com.soldevik.dmrc.intent.action.PROCESS_RESPONSE";

		@Override
		public void onReceive(Context context, Intent intent) {
			String responseMessage = intent.getStringExtra("myResponseMessage");
			String responseresult = intent.getStringExtra("myResponse");
			prgDialog.setMessage(responseresult + " : " + responseMessage);
			
			if(responseresult.equals("finished")){
				Log.e("working", "luck");
				
			}
		}
	}
	/**
	 * Back is swallowed, so the update chain cannot be left with the Back key; the dialogs and the
	 * final redirect are the ways out.
	 */
	@Override
	public void onBackPressed() { 
		//do nothing
	}
	
	/**
	 * True only if the file's canonical path starts with the folder's canonical path plus a
	 * separator. Example: folder /sdcard/.TourImages with name ../x.png resolves to /sdcard/x.png
	 * and fails. The separator also stops /sdcard/.TourImagesX/a.png from passing on a plain
	 * prefix match.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Downloads one image, with params[0] as the URL and params[1] as the file name, into a hidden
	 * folder on external storage. It then sets flag to 0 on the tbl_tourist_spots rows whose
	 * ts_image equals that name.
	 */
	class TourImagedata extends AsyncTask<String, String, String> {
		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			 try {  
				 URL url = new URL(params[0]);  
		          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); 
		          urlConnection.setRequestMethod("GET");
		          urlConnection.setDoOutput(false);
		          // connect
		          urlConnection.connect();
		          
		          // set the path where we want to save the file           
		          File SDCardRoot = new File("/sdcard/.TourImages");
		          // mkdirs creates the folder on first use and does nothing when it already
		          // exists; the name is checked before any file is opened, and a rejected name
		          // ends in the outer IOException catch.
		          SDCardRoot.mkdirs();
		          if (!isInsideFolder(SDCardRoot, new File(SDCardRoot, params[1]))) {
		        	  throw new IOException("Invalid image file name: " + params[1]);
		          }
		          // create a new file, to save the downloaded file
		          
	                try {
	                	File file = new File(SDCardRoot, params[1]);
	                	FileOutputStream fileOutput = new FileOutputStream(file);
				          
				          // Stream used for reading the data from the internet
				          InputStream inputStream = urlConnection.getInputStream();
				          
				          // this is the total size of the file which we are downloading
				          int totalSize = urlConnection.getContentLength();
				          
				          // create a buffer...
				          byte[] buffer = new byte[1024];
				          int bufferLength = 0;
				          // read returns -1 at end of stream, which stops this loop; the file is
				          // written in pieces of up to 1024 bytes.
				          while ((bufferLength = inputStream.read(buffer)) > 0) {
				                fileOutput.write(buffer, 0, bufferLength);
				          }
				          // close the output stream when complete //
				          fileOutput.close();
				    	  ContentValues cv_for_tour_spots = new ContentValues();
				  		  cv_for_tour_spots.put("flag", "0");
				  		  // The flag changes only after the file is fully written; any failure
				  		  // before this point leaves the row's flag as it was.
				  		  db.update("tbl_tourist_spots", cv_for_tour_spots, "ts_image=?", new String[] { params[1] });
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Same as TourImagedata but for tbl_tourist_stay; here the folder setup and name check sit
	 * inside the inner try, so a rejected name is caught and printed there.
	 */
	class StayImagedata extends AsyncTask<String, String, String> {
		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			 try {  
				 URL url = new URL(params[0]);  
		          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); 
		          urlConnection.setRequestMethod("GET");
		          urlConnection.setDoOutput(false);
		          // connect
		          urlConnection.connect();
		          
		          
		          
	                try {
	                	// set the path where we want to save the file           
			          File SDCardRoot = new File("/sdcard/.StayImages");
			          SDCardRoot.mkdirs();
			          if (!isInsideFolder(SDCardRoot, new File(SDCardRoot, params[1]))) {
			        	  throw new IOException("Invalid image file name: " + params[1]);
			          }
			          // create a new file, to save the downloaded file
	                	File file = new File(SDCardRoot, params[1]);
	                	FileOutputStream fileOutput = new FileOutputStream(file);
				          
				          // Stream used for reading the data from the internet
				          InputStream inputStream = urlConnection.getInputStream();
				          
				          // this is the total size of the file which we are downloading
				          int totalSize = urlConnection.getContentLength();
				          
				          // create a buffer...
				          byte[] buffer = new byte[1024];
				          int bufferLength = 0;
				          while ((bufferLength = inputStream.read(buffer)) > 0) {
				                fileOutput.write(buffer, 0, bufferLength);
				          }
				          // close the output stream when complete //
				          fileOutput.close();
				          ContentValues cv_for_tour_spots = new ContentValues();
					  	  cv_for_tour_spots.put("flag", "0");
					  	  db.update("tbl_tourist_stay", cv_for_tour_spots, "ts_image=?", new String[] { params[1] });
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Same download and flag reset, for tbl_tourist_cusin rows, saved into its own hidden folder.
	 */
	class CuisineImagedata extends AsyncTask<String, String, String> {
		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			 try {  
				 URL url = new URL(params[0]);  
		          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); 
		          urlConnection.setRequestMethod("GET");
		          urlConnection.setDoOutput(false);
		          // connect
		          urlConnection.connect();
		          
		          // set the path where we want to save the file           
		          File SDCardRoot = new File("/sdcard/.TrailImages");
		          SDCardRoot.mkdirs();
		          if (!isInsideFolder(SDCardRoot, new File(SDCardRoot, params[1]))) {
		        	  throw new IOException("Invalid image file name: " + params[1]);
		          }
		          // create a new file, to save the downloaded file
		          
	                try {
	                	File file = new File(SDCardRoot, params[1]);
	                	FileOutputStream fileOutput = new FileOutputStream(file);
				          
				          // Stream used for reading the data from the internet
				          InputStream inputStream = urlConnection.getInputStream();
				          
				          // this is the total size of the file which we are downloading
				          int totalSize = urlConnection.getContentLength();
				          
				          // create a buffer...
				          byte[] buffer = new byte[1024];
				          int bufferLength = 0;
				          while ((bufferLength = inputStream.read(buffer)) > 0) {
				                fileOutput.write(buffer, 0, bufferLength);
				          }
				          // close the output stream when complete //
				          fileOutput.close();
				          ContentValues cv_for_tour_spots = new ContentValues();
					  	  cv_for_tour_spots.put("flag", "0");
					  	  db.update("tbl_tourist_cusin", cv_for_tour_spots, "ts_image=?", new String[] { params[1] });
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Same download and flag reset, for tbl_tourist_center rows, saved into a separate hidden
	 * folder.
	 */
	class CulturalImagedata extends AsyncTask<String, String, String> {
		ProgressDialog prgDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			 try {  
				 URL url = new URL(params[0]);  
		          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); 
		          urlConnection.setRequestMethod("GET");
		          urlConnection.setDoOutput(false);
		          // connect
		          urlConnection.connect();
		          
		          // set the path where we want to save the file           
		          File SDCardRoot = new File("/sdcard/.CenterImages");
		          SDCardRoot.mkdirs();
		          if (!isInsideFolder(SDCardRoot, new File(SDCardRoot, params[1]))) {
		        	  throw new IOException("Invalid image file name: " + params[1]);
		          }
		          // create a new file, to save the downloaded file
		          
	                try {
	                	File file = new File(SDCardRoot, params[1]);
	                	FileOutputStream fileOutput = new FileOutputStream(file);
				          
				          // Stream used for reading the data from the internet
				          InputStream inputStream = urlConnection.getInputStream();
				          
				          // this is the total size of the file which we are downloading
				          int totalSize = urlConnection.getContentLength();
				          
				          // create a buffer...
				          byte[] buffer = new byte[1024];
				          int bufferLength = 0;
				          while ((bufferLength = inputStream.read(buffer)) > 0) {
				                fileOutput.write(buffer, 0, bufferLength);
				          }
				          // close the output stream when complete //
				          fileOutput.close();
				          ContentValues cv_for_tour_spots = new ContentValues();
					  	  cv_for_tour_spots.put("flag", "0");
					  	  db.update("tbl_tourist_center", cv_for_tour_spots, "ts_image=?", new String[] { params[1] });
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Last stage of the main chain: backs up the new files and queues one image download per
	 * listed place. It then records the result in preferences and returns to DashBoard with a
	 * cleared task.
	 */
	class CheckUpdatedata extends AsyncTask<Void,Void,Boolean> {
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {try {
				// the updated database and map are the copies a later failed update restores
				copyFile_afterNewUpdate("dmrcSqlite.sqlite");
				copyMap_afterNewUpdate("metromap.png");
			
			    int i;
				try{
				// Each list comes from mydatabase, with the place title passed as the file name
				// and the description as the URL; each category has its own try, so a failed query
				// skips only that category.
				ArrayList<Place> spt = mydatabase.getTourimages();
		    	if(spt.size()>0){
					 for(i=0;i<spt.size();i++){
						 Place temp = spt.get(i);
						 String imageName = temp.getPlace_title();
						 String imageUrl = temp.getPlace_description();
						 // The image tasks are started but not awaited, so true can be returned
						 // and the screen finished while they are still running.
						 new TourImagedata().execute(new String[] { imageUrl,imageName});
					 }
				 }
				}catch(Exception e){
					e.printStackTrace();
				} 
				
				try{
					ArrayList<Place> stay = mydatabase.getTourStayimages();
			    	if(stay.size()>0){
						 for(i=0;i<stay.size();i++){
							 Place temp = stay.get(i);
							 String imageName = temp.getPlace_title();
							 String imageUrl = temp.getPlace_description();
							 new StayImagedata().execute(new String[] { imageUrl,imageName});
						 }
					 }
					}catch(Exception e){
						e.printStackTrace();
					}
				
				try{
					ArrayList<Place> cuisine = mydatabase.getTourCuisineimages();
			    	if(cuisine.size()>0){
						 for(i=0;i<cuisine.size();i++){
							 Place temp = cuisine.get(i);
							 String imageName = temp.getPlace_title();
							 String imageUrl = temp.getPlace_description();
							 new CuisineImagedata().execute(new String[] { imageUrl,imageName});
						 }
					 }
					}catch(Exception e){
						e.printStackTrace();
					}	
				
				try{
					ArrayList<Place> cultural = mydatabase.getTourCulturalimages();
			    	if(cultural.size()>0){
						 for(i=0;i<cultural.size();i++){
							 Place temp = cultural.get(i);
							 String imageName = temp.getPlace_title();
							 String imageUrl = temp.getPlace_description();
							 new CulturalImagedata().execute(new String[] { imageUrl,imageName});
						 }
					 }

					}catch(Exception e){
						e.printStackTrace();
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
			    // A new helper and adaptor are built so that reads after the update go through
			    // fresh objects.
			    helper = new DbHelper(UpdateWebUrl.this);
			    openDatabase();
			    if(result==true){
					try{
				    	SharedPreferences prefs123=getSharedPreferences("DMRCUpdateDatabase",MODE_PRIVATE);
				  		SharedPreferences.Editor edt11=prefs123.edit();
				  		// Success marks the update as completed, clears the pending Notification
				  		// flag and stores the launch cs_dt as DateTime.
				  		edt11.putString("DMRCUpdateddata", "completed");
				  		edt11.commit();
				  		SharedPreferences prefs1=getSharedPreferences("DMRCUpdateNotification",MODE_PRIVATE);
		          		SharedPreferences.Editor edt=prefs1.edit();
		  				edt.remove("Notification");
		  				edt.commit();
		  				SharedPreferences prefs12=getSharedPreferences("DMRC",MODE_PRIVATE);
	  		    		SharedPreferences.Editor edts=prefs12.edit();   				    		
	  		    		edts.putString("DateTime", cs_dt);
	  		    		boolean finished=edts.commit();
		  				prgDialog.dismiss();
		    		  	Intent intent = new Intent(UpdateWebUrl.this, DashBoard.class);
		    		    // NEW_TASK with CLEAR_TASK replaces the whole task with DashBoard, so Back
		    		    // cannot return to this screen.
		    		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    		    startActivity(intent);
		    		    UpdateWebUrl.this.finish();
		    			
				    }catch(Exception e){
				    	e.printStackTrace();
				    }
			    }else{
			    	prgDialog.dismiss();
		    		Intent intent = new Intent(UpdateWebUrl.this, DashBoard.class);
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    	    startActivity(intent);
		    	    UpdateWebUrl.this.finish();
			    	// On failure the Notification flag is set to avaliable, so the update stays
			    	// flagged as pending; this write still runs after finish, which only schedules
			    	// the screen's end.
			    	SharedPreferences prefs=getSharedPreferences("DMRCUpdateNotification",MODE_PRIVATE);
			  		SharedPreferences.Editor edt1=prefs.edit();  
			  		edt1.putString("Notification", "avaliable");
			  		edt1.commit();
			    }
				 
		}
		
	}
	
	/**
	 * Streams the map image from params[0] straight over metromap.png, restoring the backup with
	 * CopyMap on a malformed URL or an IO error. onPostExecute runs in either case, deleting the
	 * archive and starting CheckUpdatedata.
	 */
	class MetromapdataUpdate extends AsyncTask<String, String, String> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			 try {  
				 URL url = new URL(params[0]);  
		          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); 
		          urlConnection.setRequestMethod("GET");
		          urlConnection.setDoOutput(false);
		          // connect
		          urlConnection.connect();
		          
		          Environment.getExternalStorageDirectory();
		          // The live map is overwritten in place, so an interrupted download leaves a
		          // partial file until CopyMap replaces it.
		          File file = new File("/data/data/com.soldevik.dmrc/databases/metromap.png");
		          FileOutputStream fileOutput = new FileOutputStream(file);
		          
		          // Stream used for reading the data from the internet
		          InputStream inputStream = urlConnection.getInputStream();
		          
		          // this is the total size of the file which we are downloading
		          int totalSize = urlConnection.getContentLength();
		          
		          // create a buffer...
		          byte[] buffer = new byte[1024];
		          int bufferLength = 0;
		          while ((bufferLength = inputStream.read(buffer)) > 0) {
		                fileOutput.write(buffer, 0, bufferLength);
		          }
		          // close the output stream when complete //
		          fileOutput.close();

		        } catch (final MalformedURLException e) {
		        	 CopyMap("metromap.png"); 
		        } catch (final IOException e) {
		        	 CopyMap("metromap.png");
		        } 

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			DeleteDbZipFile();
			new CheckUpdatedata().execute();
		}
	}
	
	/**
	 * Same download and fallback as MetromapdataUpdate, but afterwards it only dismisses the
	 * progress dialog, ending the no-updates path without backups or image downloads.
	 */
	class Metromapdata extends AsyncTask<String, String, String> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			 try {  
				 URL url = new URL(params[0]);  
		          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); 
		          urlConnection.setRequestMethod("GET");
		          urlConnection.setDoOutput(false);
		          // connect
		          urlConnection.connect();
		          
		          Environment.getExternalStorageDirectory();
		          File file = new File("/data/data/com.soldevik.dmrc/databases/metromap.png");
		          FileOutputStream fileOutput = new FileOutputStream(file);
		          
		          // Stream used for reading the data from the internet
		          InputStream inputStream = urlConnection.getInputStream();
		          
		          // this is the total size of the file which we are downloading
		          int totalSize = urlConnection.getContentLength();
		          
		          // create a buffer...
		          byte[] buffer = new byte[1024];
		          int bufferLength = 0;
		          while ((bufferLength = inputStream.read(buffer)) > 0) {
		                fileOutput.write(buffer, 0, bufferLength);
		          }
		          // close the output stream when complete //
		          fileOutput.close();

		        } catch (final MalformedURLException e) {
		        	 CopyMap("metromap.png"); 
		        	e.printStackTrace();
		        } catch (final IOException e) {
		        	 CopyMap("metromap.png");
		        	e.printStackTrace();
		        } 

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prgDialog.dismiss();
		}
	}
	
	/**
	 * Downloads params[0] to dmrc_archive.zip in the databases directory and returns null for
	 * success or the failure message; onPostExecute turns that into unpacking or a dialog.
	 */
	class DbdataUpdate extends AsyncTask<String, String, String> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
					 try {  
						 URL url = new URL(params[0]);  
				         HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); 
				         urlConnection.setRequestMethod("GET");
				         urlConnection.setDoOutput(false);
				          // connect
				         urlConnection.connect();
				          
				         Environment.getExternalStorageDirectory();
				         File file = new File("/data/data/com.soldevik.dmrc/databases/dmrc_archive.zip");
				         FileOutputStream fileOutput = new FileOutputStream(file);
							          
				         // Stream used for reading the data from the internet
				         InputStream inputStream = urlConnection.getInputStream();
							          
				         // this is the total size of the file which we are downloading
				         int totalSize = urlConnection.getContentLength();
							          
				         // create a buffer...
				         byte[] buffer = new byte[1024];
				         int bufferLength = 0;
				         while ((bufferLength = inputStream.read(buffer)) > 0) {
				        	 fileOutput.write(buffer, 0, bufferLength);
				         }
				         // close the output stream when complete //
				         fileOutput.close();
				         // null is the success signal; a timeout or unknown host throws an
				         // IOException subclass and returns the message instead.
				         return null;

				        } catch (final MalformedURLException e) {
							return "Update is Unsuccessful";
				        } catch (final IOException e) {
							return "Update is Unsuccessful";
				        } 

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// doInBackground returns only null or this one message, so these two branches cover
			// every result.
			if(result==null){
			copyUnZipfile();
			}else if(result.equals("Update is Unsuccessful")){
				showStatusDialog("Update is Unsuccessful");
			}
		}
	}
	
	/**
	 * Fetches the metromap service body off the main thread. The body, or the fixed error text on
	 * IOException, is parsed into the map URL for MetromapdataUpdate, and a parse exception shows
	 * the no-response dialog.
	 */
	private class DownloadTask_M extends AsyncTask<String, Void, String> {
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
            	String getMap_str = IConstants.metromapResponse(result);
    			db = helper.getWritableDatabase();
    			new MetromapdataUpdate().execute(new String[] { getMap_str});
			} catch (Exception e) {
				showStatusDialog("No Response from Server. Please try again after some time.");
        		Toast.makeText(getApplicationContext(), "No Response from Server. Please try again after some time.", Toast.LENGTH_LONG).show();
			}
        }
	}
	
	/**
	 * Archive counterpart of DownloadTask_M: parses the fetched body with IConstants.dbResponse
	 * and starts DbdataUpdate, with the same error handling.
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
            	String getDb_str = IConstants.dbResponse(result);
    			db = helper.getWritableDatabase();
    			new DbdataUpdate().execute(new String[] { getDb_str});
			} catch (Exception e) {
				showStatusDialog("No Response from Server. Please try again after some time.");
        		Toast.makeText(getApplicationContext(), "No Response from Server. Please try again after some time.", Toast.LENGTH_LONG).show();
			}
        }
	}
}
