/*
 * Static helpers for the metro app: applying fonts, checking connectivity, formatting rupee
 * amounts, a touch effect, working out fares and run times for a path of station codes through
 * DataBaseAdaptor, making decoded bitmaps mutable, geocoding addresses over HTTP, and parsing
 * update-server JSON. Most parsers copy each JSON row into ContentValues and insert or update it
 * in the table named by the reply's table_name, writing through the static db field. Only some
 * parsers assign db themselves, so the others need an earlier call to have left it set and open.
 * The database-writing parsers return an empty list or null; their real output is the rows they
 * write.
 */
package com.soldevik.dmrc.utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.soldevik.dmrc.IbmsLogin;
import com.soldevik.dmrc.TocActivity;
import com.soldevik.dmrc.UpdateWebUrl;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.FareVO;
import com.soldevik.dmrc.pojo.StationVO;
import com.soldevik.dmrc.pojo.TrainTimieVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileChannel.MapMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so db, context and the typefaces are shared across the whole process by
 * every caller.
 */
public class IConstants {
	// The app's server and the geocoder. SERVER_ADDRESS stays unset (null) unless the start or a
	// test points the app at another server; GEOCODER_ADDRESS is the geocoder's host.
	public static String SERVER_ADDRESS, GEOCODER_ADDRESS = "http://maps.google.com";

	// A server URL as the code names it, or with its scheme and host replaced by SERVER_ADDRESS
	// once that is set.
	public static String serverUrl(String url) {
		return SERVER_ADDRESS == null ? url : SERVER_ADDRESS + url.substring(url.indexOf('/', url.indexOf("://") + 3));
	}

	// Whether a statement the update server sends as a table structure is one: a CREATE TABLE.
	public static boolean isTableStructure(String statement) {
		// The (?is) flags make the match case-insensitive and let .* run across line breaks, so
		// multi-line statements still match. Leading whitespace is allowed, and \b keeps "TABLE" a
		// whole word. So "  create table t(a)\n" gives true, while "CREATE TABLEX" and "CREATE
		// INDEX i" give false.
		return statement.matches("(?is)\\s*CREATE\\s+TABLE\\b.*");
	}

	// A table name the update server sends, quoted as an SQL identifier.
	public static String quotedName(String name) {
		// Each embedded double quote is doubled before the whole name is wrapped in quotes. For
		// example, ab"c becomes "ab""c", which SQL reads back as the single name ab"c.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public static final String URL_BASE = "http://metro-app.example/api/service/";
	/**
	 * Plain endpoint names, not full URLs. They are non-final so they can be reassigned at run
	 * time; no method in this class joins them to URL_BASE.
	 */
	public static String get_NotificationMsgs = "Notification_Msgs",
			get_NotificationRead = "Notification_Read",
			check_service = "Services20", check_terms = "Terms20";
	public static final String URL_DB = "http://203.0.113.20/dmrc_archive.zip";
	static Activity context;
	/**
	 * Shared handle for the parsers below. Only datetimeinsrt, trainTimingResponse, toursResponse,
	 * toursResponse1, routeAirportFareResponse and getUpdatedateurl assign it. Every other writing
	 * parser uses whatever it last held. trainTimingResponse and gateResponse close it in their
	 * finally blocks, so a parser that follows either of them needs db reassigned first.
	 */
	static SQLiteDatabase db;
	public static int SELECTED_LANGUAGE = 1;
	/**
	 * Both typefaces stay null until loadHindiFont runs; applyFonts reads hindi_tf.
	 */
	public static Typeface hindi_tf, rupee_font;

	// For maps geo coding fro search
	public static String GEOCODER_URL = "http://maps.google.com/maps/api/geocode/json?components=administrative_area:DL&sensor=false&address=";

	// Webservice urls for table structures and station tables
	public static String SERVICE_URL_TABLES = "http://203.0.113.10/api/servicelive/tablestructure";
	public static String SERVICE_URL_STATION_TABLES = "http://203.0.113.10/api/servicelive/tablestations";

	// the loaded hindi_tf font is applied to every TextView below the view
	public static void applyFonts(View view, Typeface typeface) {
		// ViewGroups are walked depth-first, and each child is passed back into this method. Only
		// leaf TextViews, including subclasses such as Button, get the font; other views are left
		// alone. Each recursion level has its own catch, so a failure on one child is printed and
		// its siblings are still visited.
		try {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					applyFonts(child, hindi_tf);
				}
			} else if (view instanceof TextView) {
				((TextView) view).setTypeface(hindi_tf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadHindiFont(Context ctx) {
		// Both assets are read anew on every call, and the new Typeface objects replace the old
		// ones. Call this once before applyFonts or any use of rupee_font.
		hindi_tf = Typeface.createFromAsset(ctx.getAssets(), "DroidHindi.ttf");
		rupee_font = Typeface.createFromAsset(ctx.getAssets(),
				"Rupee_Foradian.ttf");
	}

	// To check internet connection is available or not
	public static boolean isOnline(Context context) {
		// A missing ConnectivityManager or a null network array both fall through to false rather
		// than throwing.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {

				for (int i = 0; i < info.length; i++) {
					// The first network in the CONNECTED state returns true. CONNECTING and every
					// other state count as offline.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	// set three dight seperator for metro fare
	public static String getRupeeFormat(String str) {
		// The en-IN currency format supplies grouping and two decimals. The currency prefix is
		// split off so it can be put back once, in front, with "/-" after the number. Example:
		// "12345" formats to prefix + "12,345.00", loses its prefix and decimals to become
		// "12,345", and is returned as prefix + "12,345/-".
		NumberFormat nf = NumberFormat
				.getCurrencyInstance(new Locale("en", "in"));
		// Formatting zero and deleting "0.00" leaves just the prefix the platform puts in front of
		// a number, so no currency symbol is written into the code.
		String zero = nf.format(0.0);
		zero = zero.replace("0.00", "");
		Log.v(zero, "" + zero);
		// Commas are removed so that an already grouped input such as "1,234" still parses with
		// Double.valueOf.
		str = str.replaceAll(",", "");
		try {
			if (str.length() > 0) {
				str = nf.format(Double.valueOf(str));
				str = str.replace(zero, "");
				if (str.contains(".")) {
					// Decimals are cut off, not rounded, but format has already rounded to two
					// places. So "99.5" gives "99.50" and then "99", while "12.999" gives "13.00"
					// and then "13".
					str = str.substring(0, str.indexOf("."));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A non-numeric input such as "abc" throws NumberFormatException. It comes back
			// comma-stripped, with neither prefix nor "/-".
			return str;
		}
		// An empty input skips formatting and returns the prefix followed by "/-".
		str = zero + str + "/-";
		return str;
	}

	// add clickeffect
	public static void buttonEffect(View button) {
		// The listener returns false for every event, so the view's own click and press handling
		// still runs after it.
		button.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP:

					// Clears any color filter on the background when the finger lifts, then
					// redraws. A view with no background throws NullPointerException here.
					v.getBackground().clearColorFilter();

					v.invalidate();
					break;
				}
				return false;
			}
		});
	}

	// for station code
	public static String getFareNew(String stationCode[], Context contxt) {
		// Splits the path into two comma lists, using the getAirportOrNot1 flag of each station.
		// updatedCode collects the airport segment and backGetString the normal segment. Each
		// segment is priced from its first to its last code. At least two codes are required,
		// because stationCode[1] and stationCode[length-2] are read on every pass. A single code,
		// or a code that is not numeric, throws outside the try block, so the exception reaches
		// the caller.
		int airPOrt = 0, normal = 0;
		String updatedCode = "", backGetString = "";
		DataBaseAdaptor dba = new DataBaseAdaptor(contxt);
		dba.open();
		for (int i = 0; i < stationCode.length; i++) {
			String stationCodePoss = stationCode[i];

			String fromFirst = stationCode[0];
			String toLast = stationCode[stationCode.length - 1];

			// These lookups sit inside the loop, so the endpoint and neighbour flags are queried
			// again for every station, even though only the current station's own values change.
			String isAirPortFrom = dba.getAirportOrNot1(Integer
					.valueOf(fromFirst));
			String isAirPortTo = dba
					.getAirportOrNot1(Integer.valueOf(toLast));
			String isAirPort = dba.getAirportOrNot1(Integer
					.valueOf(stationCodePoss));
			String isAirPort1 = dba.getAirportOrNot1(Integer
					.valueOf(stationCode[1]));
			String isAirPort2 = dba.getAirportOrNot1(Integer
					.valueOf(stationCode[stationCode.length - 2]));
			String stationCode2 = dba.getAirportWithNormal(Integer
					.valueOf(stationCodePoss));

			try {
				// When both ends of the trip are flagged "1", every station on the path goes into
				// the airport list. The normal list then stays empty, and the normal fare stays 0.
				if (isAirPortTo.equalsIgnoreCase("1")
						&& isAirPortFrom.equalsIgnoreCase("1")) {

					updatedCode = updatedCode + stationCodePoss + ",";

				} else {
					// "a && b || a" reduces to a, so any station flagged "1" is considered. An
					// interior station always joins the airport list. An endpoint joins only when
					// its neighbour on the path (index 1 for the start, length-2 for the end) is
					// also flagged "1".
					if (isAirPort.equalsIgnoreCase("1")
							&& stationCode2.contains(",")
							|| isAirPort.equalsIgnoreCase("1")) {
						if (i != 0 && i != stationCode.length - 1) {
							updatedCode = updatedCode + stationCodePoss + ",";
						} else if (i == 0) {
							if (isAirPort1.equalsIgnoreCase("1")) {
								updatedCode = updatedCode + stationCodePoss
										+ ",";
							}
						} else {
							if (isAirPort2.equalsIgnoreCase("1")) {
								updatedCode = updatedCode + stationCodePoss
										+ ",";
							}
						}
					}

					// The normal list takes every station flagged "0", plus any flagged station
					// whose getAirportWithNormal value contains a comma. A flagged station without
					// that comma lands only in the airport list.
					if ((isAirPort.equalsIgnoreCase("1") && stationCode2
							.contains(","))
							|| isAirPort.equalsIgnoreCase("0")) {
						if (isAirPort.equalsIgnoreCase("1")
								&& stationCode2.contains(",")) {
							if (i != 0 && i != (stationCode.length - 1)) {

								backGetString += (stationCodePoss + ",");

							} else if (updatedCode == "") {
								backGetString += (stationCodePoss + ",");
							}
						} else {
							backGetString += (stationCodePoss + ",");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Short lists are skipped and their fare stays 0. For example, "12," (3 characters) is
		// skipped, while "101," (4 characters) passes and is priced from 101 to 101. The
		// intermediate codes between the two ends are never used for the price.
		if (backGetString.length() >= 4) {
			String nm[] = backGetString.split(",");

			normal = dba.getNormalFare(Integer.parseInt(nm[0]),
					Integer.parseInt(nm[nm.length - 1]));

		}
		// The airport list needs at least 5 characters, so a single code such as "101," (4
		// characters) gives an airport fare of 0.
		if (updatedCode
				.length() >= 5) {
			String nm[] = updatedCode
					.split(",");
			airPOrt = dba.getAirportFare(Integer.parseInt(nm[0]),
					Integer.parseInt(nm[nm.length - 1]));
		}

		dba.close();

		// Uses the device's default time zone and calendar. Calendar.MONTH is zero-based, which is
		// why it is compared against the named month constants rather than numbers.
		Calendar calendar = Calendar.getInstance();
		int getDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int getMonth = calendar.get(Calendar.MONTH);
		int getDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		// reduced normal fare on Sundays, 26 January, 15 August and 2 October
		if (getDayOfWeek == Calendar.SUNDAY || (getDayOfMonth == 26 && getMonth == Calendar.JANUARY)
				|| (getDayOfMonth == 15 && getMonth == Calendar.AUGUST)
				|| (getDayOfMonth == 2 && getMonth == Calendar.OCTOBER)) {
			// Fares of 10 or less are left unchanged, so the result never drops to 0 or below. For
			// example, 30 becomes 20, while 10 stays 10.
			if (normal > 10)
				normal = normal - 10;
		}

		// Both parts are joined with a colon, normal first. A trip with no airport segment gives,
		// for example, "20:0".
		String fare = normal + ":" + airPOrt;
		return fare;
	}

	/**
	 * When SDK_INT is 11 or higher, inMutable asks the decoder for an editable bitmap directly. On
	 * older releases the decoded bitmap is copied through a file by convertToMutable1. A resource
	 * that cannot be decoded returns null from decodeResource, and isMutable then throws. A failed
	 * copy makes this method return null.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Bitmap decodeMutableBitmapFromResourceId(Context context,
			int id) {
		Bitmap sourceBitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			options.inMutable = true;
		}
		sourceBitmap = BitmapFactory.decodeResource(context.getResources(), id,
				options);
		if (sourceBitmap.isMutable() == false) {
			sourceBitmap = convertToMutable1(context, sourceBitmap);
		}

		return sourceBitmap;
	}

	/**
	 * Copies the pixels out through a memory-mapped file on external storage. It then recycles the
	 * source, and System.gc gives the freed memory a chance to be reclaimed before createBitmap
	 * allocates a mutable bitmap of the same size and config. On IOException the error is printed
	 * and whatever source refers to at that moment is returned.
	 */
	public static Bitmap convertToMutable(Context context, Bitmap source) {
		// this is the file going to use temporally to save the bytes.
		// This file will not be a image, it will store the raw image data.
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "temp.tmp");

		try {

			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

			// get the width and height of the source bitmap.
			int width = source.getWidth();
			int height = source.getHeight();
			Config type = source.getConfig();

			// Copy the byte to the file
			FileChannel channel = randomAccessFile.getChannel();
			// The mapping holds exactly rowBytes × height bytes, which is what copyPixelsToBuffer
			// writes. A 100×50 ARGB_8888 bitmap has 400 row bytes, so it needs 20000 bytes.
			// Mapping past the file's end grows the file to that size.
			MappedByteBuffer map = channel.map(MapMode.READ_WRITE, 0,
					source.getRowBytes() * height);
			source.copyPixelsToBuffer(map);
			// recycle the source bitmap, this will be no longer used.
			source.recycle();
			System.gc();
			// Create a new bitmap to load the bitmap again. Probably the memory
			// will be available.
			source = Bitmap.createBitmap(width, height, type);
			// copyPixelsToBuffer left the buffer position at the end. Without rewinding to 0,
			// copyPixelsFromBuffer would find too few bytes left and throw.
			map.position(0);
			// load it back from temporary
			source.copyPixelsFromBuffer(map);
			// close the temporary file and channel , then delete that also
			channel.close();
			randomAccessFile.close();

			// delete the temp file
			file.delete();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return source;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static Bitmap convertToMutable1(Context context,
			Bitmap imgIn) {
		// Same round trip as convertToMutable, but through a uniquely named temp file in the app's
		// cache directory. The file is deleted in the body and again in finally, with deleteOnExit
		// as a last resort.
		File file = null;
		int width = imgIn.getWidth();
		int height = imgIn.getHeight();
		Config type = imgIn.getConfig();

		File outputDir = context.getCacheDir();

		try {
			file = File.createTempFile(
					Long.toString(System.currentTimeMillis()), null, outputDir);
			file.deleteOnExit();

			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

			FileChannel channel = randomAccessFile.getChannel();
			MappedByteBuffer map = channel.map(MapMode.READ_WRITE, 0, imgIn
					.getRowBytes() * height);

			imgIn.copyPixelsToBuffer(map);

			// After this recycle, imgIn can no longer be drawn. If anything later in the try
			// throws, the method returns null instead of the old bitmap.
			imgIn.recycle();

			imgIn = Bitmap.createBitmap(width, height, type);

			map.position(0);

			imgIn.copyPixelsFromBuffer(map);

			channel.close();
			randomAccessFile.close();

			file.delete();

		} catch (Exception e) {

			// Any failure, including an unmappable file or a bitmap whose config createBitmap
			// rejects, yields null.
			return null;
		} finally {
			if (file != null) {
				file.delete();
			}
		}
		return imgIn;
	}

	/**
	 * Partitions the path into airport and normal segments exactly as getFareNew does. It then
	 * looks up a time string for each segment, from its first to its last code, and adds the two
	 * together. It has the same two-code minimum and throws the same way on bad input. No holiday
	 * adjustment is made.
	 */
	public static int getRunTime(String[] stationCode, Context contxt) {
		String updatedCode = "", backGetString = "";
		String nr = "", ar = "";
		DataBaseAdaptor dba1 = new DataBaseAdaptor(contxt);
		dba1.open();

		for (int i = 0; i < stationCode.length; i++) {

			String stationCodePoss = stationCode[i];
			String fromFirst = stationCode[0];
			String toLast = stationCode[stationCode.length - 1];

			String isAirPortFrom = dba1.getAirportOrNot1(Integer
					.valueOf(fromFirst));
			String isAirPortTo = dba1
					.getAirportOrNot1(Integer.valueOf(toLast));
			String isAirPort = dba1.getAirportOrNot1(Integer
					.valueOf(stationCodePoss));
			String isAirPort1 = dba1.getAirportOrNot1(Integer
					.valueOf(stationCode[1]));
			String isAirPort2 = dba1.getAirportOrNot1(Integer
					.valueOf(stationCode[stationCode.length - 2]));
			String stationCode2 = dba1.getAirportWithNormal(Integer
					.valueOf(stationCodePoss));
			try {
				if (isAirPortTo.equalsIgnoreCase("1")
						&& isAirPortFrom.equalsIgnoreCase("1")) {

					updatedCode = updatedCode + stationCodePoss + ",";

				} else {
					if (isAirPort.equalsIgnoreCase("1")
							&& stationCode2.contains(",")
							|| isAirPort.equalsIgnoreCase("1")) {
						if (i != 0 && i != stationCode.length - 1) {
							updatedCode = updatedCode + stationCodePoss + ",";
						} else if (i == 0) {
							if (isAirPort1.equalsIgnoreCase("1")) {
								updatedCode = updatedCode + stationCodePoss
										+ ",";
							}
						} else {
							if (isAirPort2.equalsIgnoreCase("1")) {
								updatedCode = updatedCode + stationCodePoss
										+ ",";
							}
						}
					}

					if ((isAirPort.equalsIgnoreCase("1") && stationCode2
							.contains(","))
							|| isAirPort.equalsIgnoreCase("0")) {
						if (isAirPort.equalsIgnoreCase("1")
								&& stationCode2.contains(",")) {
							if (i != 0 && i != (stationCode.length - 1)) {

								backGetString += (stationCodePoss + ",");

							} else if (updatedCode == "") {
								backGetString += (stationCodePoss + ",");
							}
						} else {
							backGetString += (stationCodePoss + ",");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The same length thresholds apply as in getFareNew: 4 characters for the normal list and
		// 5 for the airport list. A skipped segment adds 0.
		if (backGetString.length() >= 4) {
			String nm[] = backGetString.split(",");

			nr = dba1.getNormalTime(Integer.parseInt(nm[0]),
					Integer.parseInt(nm[nm.length - 1]));

		}
		if (updatedCode
				.length() >= 5) {
			String nm[] = updatedCode
					.split(",");
			ar = dba1.getAirportTime1(Integer.parseInt(nm[0]),
					Integer.parseInt(nm[nm.length - 1]));
		}

		dba1.close();

		int ntm = 0, atm = 0;
		if (nr.length() > 0) {
			String t[] = nr.split(":");

			// The first colon field is multiplied by 60 and the second is added. For example,
			// "1:05" gives 65; adding ntm, which is still 0, changes nothing. A string without a
			// colon throws ArrayIndexOutOfBoundsException on t[1].
			ntm = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]) + ntm;
		}

		if (ar.length() > 0) {
			String t[] = ar.split(":");

			atm = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]) + atm;
		}

		// For example, a normal time of "1:05" and an airport time of "0:20" give 65 + 20 = 85.
		return ntm + atm;
	}

	// ------------------------Geocoder----------------------------//
	public static JSONObject getLocationInfo(String address) {
		// Sends a POST to GEOCODER_ADDRESS and reads the whole reply into a string, then parses it
		// as JSON. Network errors are swallowed, which leaves the builder empty or partial. The
		// JSON parse then fails and null is returned.
		HttpPost httppost;
		HttpClient client;
		StringBuilder stringBuilder = null;
		try {
			// Only spaces are escaped. Other characters that are not allowed in a URI make
			// HttpPost's constructor throw IllegalArgumentException, which neither catch here
			// handles.
			address = address.replaceAll(" ", "%20");
			httppost = new HttpPost(GEOCODER_ADDRESS + "/maps/api/geocode/"
					+ "json?address=" + address + "&sensor=false");
			client = new DefaultHttpClient();
			stringBuilder = new StringBuilder();
			HttpResponse response = client.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static GeoPoint getLatLong(JSONObject jsonObject) {

		Double lon = new Double(0);
		Double lat = new Double(0);
		try {
			lon = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lng");
			lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// GeoPoint takes whole microdegrees, so a latitude of 28.6139 becomes 28613900. A null
		// object, an empty results array or a missing key is caught, and the point falls back to
		// (0, 0).
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}

	/**
	 * Returns one map whose "tablename" key holds every table_name, joined with commas in array
	 * order. For example, names a and b give "a,b". An empty array still adds a map, but one
	 * without the key. A JSON error before list.add leaves the list empty.
	 */
	public static ArrayList<HashMap<String, String>> dealsResponce(
			String contents) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				HashMap<String, String> map = new HashMap<String, String>();
				JSONArray jsonArray = json.getJSONArray("list");
				String tablename = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					// The null check keeps the first name from gaining a leading comma. The put
					// inside the loop overwrites the same key, so the last write holds the full
					// list.
					tablename = (tablename == null ? "" : tablename + ",")
							+ jsonArray.optJSONObject(i).getString("table_name");

					map.put("tablename", tablename);

				}
				list.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Collects each row's table_structure in array order. A JSONException part-way keeps the
	 * entries already added and drops the rest. A row that is not an object makes optJSONObject
	 * return null, and the resulting NullPointerException is not caught here.
	 */
	public static ArrayList<String> dealsResponce1(String contents) {
		ArrayList<String> list = new ArrayList<String>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.optJSONObject(i).getString(
							"table_structure"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Same walk as dealsResponce1, but collecting table_name, so the two lists line up index by
	 * index for the same reply.
	 */
	public static ArrayList<String> tablenamesResponce(String contents) {
		ArrayList<String> list = new ArrayList<String>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.optJSONObject(i)
							.getString("table_name"));

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Points the shared db at TocActivity's helper and leaves it open for later parsers. It then
	 * inserts a tbl_update row with id "1" and the reply's current_date.
	 */
	public static ArrayList<String> datetimeinsrt(String contents) {
		ArrayList<String> list = new ArrayList<String>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				db = TocActivity.helper.getWritableDatabase();
				ContentValues values = new ContentValues();

				String datetime = json.getString("current_date");
				values.put("updated_on", datetime);
				values.put("id", "1");
				// SQLiteDatabase.insert reports a constraint failure, such as an existing id 1, by
				// returning -1 rather than throwing. That result is ignored, so an existing row is
				// left unchanged.
				db.insert("tbl_update", null, values);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Uses db as left by an earlier call. Rows under "insert" are added to table_name. Rows under
	 * "update" overwrite the row whose tourist_id matches their own tourist_id value. The returned
	 * list is always empty.
	 */
	public static ArrayList<StationVO> stationsResponse(String contents) {
		ArrayList<StationVO> list = new ArrayList<StationVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					// Every value goes in as text: getString turns 5 into "5", 2.50 into "2.5",
					// true into "true" and JSON null into "null". Column order follows names(),
					// which need not match the order in the reply.
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);

				}
				// Both arrays are required. A reply with no "update" key throws JSONException
				// after the inserts have already been written, and those inserts stay.
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					// A row such as {"tourist_id":"7","name":"X"} becomes an UPDATE that sets both
					// columns where tourist_id = '7'. A row with no tourist_id throws and stops
					// the rest of the array.
					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Picks db by source, compared case-insensitively: "Splash" and "Update1" use IbmsLogin's
	 * helper, "Update" uses UpdateWebUrl's. Any other value keeps the previous handle. It then
	 * inserts each "list" row into table_name and closes db in finally.
	 */
	public static ArrayList<TrainTimieVO> trainTimingResponse(String contents,
			String a) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("list");
				if (a.equalsIgnoreCase("Splash")) {
					db = IbmsLogin.helper.getWritableDatabase();
				} else if (a.equalsIgnoreCase("Update")) {

					db = UpdateWebUrl.helper.getWritableDatabase();
				}

				else if (a.equalsIgnoreCase("Update1")) {
					db = IbmsLogin.helper.getWritableDatabase();

				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);

					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						// The column names are wrapped in single quotes. SQLite accepts a
						// single-quoted string in a column-name position as the name itself, so
						// 'fare' still writes to column fare.
						values.put(
								"'"
										+ listJsonObject.names()
												.getString(j) + "'",
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// db stays assigned after this close. A later parser that writes without
				// reassigning it gets IllegalStateException from the closed database.
				db.close();
			}
		}
		return list;

	}

	/**
	 * The same insert-then-update-by-tourist_id pass as stationsResponse, except that db is closed
	 * in finally whether or not the JSON parsed. A parser running after this one needs a fresh
	 * handle.
	 */
	public static ArrayList<TrainTimieVO> gateResponse(String contents) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {

					JSONObject listJsonObject = jsonArray1.optJSONObject(i);

					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {

						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}

		return list;

	}

	/**
	 * The same two passes as stationsResponse, but db is not closed, so later parsers can keep
	 * writing through it.
	 */
	public static ArrayList<TrainTimieVO> platformResponse(String contents) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);

				JSONArray jsonArray = json.getJSONArray("insert");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;

	}

	/**
	 * Acts as an insert-or-update for both arrays. Each "insert" row is inserted and then updated
	 * on the key column named by the top-level "where". Each "update" row is updated and then
	 * inserted. Each pass has its own try, so an error in one pass does not stop the next. A
	 * missing "update" key, however, skips the last two passes.
	 */
	public static ArrayList<TrainTimieVO> toursResponse(String contents, String a) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				if (a.equalsIgnoreCase("Splash")) {
					db = IbmsLogin.helper.getWritableDatabase();
				} else if (a.equalsIgnoreCase("Update")) {

					db = UpdateWebUrl.helper.getWritableDatabase();
				}

				else if (a.equalsIgnoreCase("Update1")) {
					db = IbmsLogin.helper.getWritableDatabase();

				}
				JSONArray jsonArray = json.getJSONArray("insert");
				try {
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject listJsonObject = jsonArray.optJSONObject(i);

						ContentValues values = new ContentValues();
						for (int j = 0; j < listJsonObject.length(); j++) {
							values.put(
									"'"
											+ listJsonObject.names().getString(
													j) + "'", listJsonObject
											.getString(listJsonObject.names()
													.getString(j)));
						}
						String table = json.getString("table_name");
						db.insert(table, null, values);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If a row already exists, db.insert returns -1 quietly. This pass then writes its
				// values. For example, with "where":"station_id", the row {"station_id":"4"}
				// updates the row where station_id = '4'.
				try {
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject listJsonObject = jsonArray.optJSONObject(i);

						ContentValues values = new ContentValues();
						for (int j = 0; j < listJsonObject.length(); j++) {
							values.put(
									"'"
											+ listJsonObject.names().getString(
													j) + "'", listJsonObject
											.getString(listJsonObject.names()
													.getString(j)));
						}
						String table = json.getString("table_name");
						String sn = json.getString("where");

						// The "where" value is placed into the SQL text itself. Only the row's key
						// value travels as a bound argument.
						db.update(table, values, sn + "=?",
								new String[] { listJsonObject.getString(sn) });

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				try {
					for (int i = 0; i < jsonArray1.length(); i++) {

						JSONObject listJsonObject = jsonArray1
								.optJSONObject(i);

						ContentValues values2 = new ContentValues();
						for (int j = 0; j < listJsonObject.length(); j++) {
							values2.put(
									"'"
											+ listJsonObject.names().getString(
													j) + "'", listJsonObject
											.getString(listJsonObject.names()
													.getString(j)));
						}
						String table = json.getString("table_name");
						String sn = json.getString("where");

						db.update(table, values2, sn + "=?",
								new String[] { listJsonObject.getString(sn) });

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rows that the update pass could not match are added here. Rows it did match
				// usually fail this insert on their key and return -1, so nothing is duplicated.
				try {
					for (int i = 0; i < jsonArray1.length(); i++) {

						JSONObject listJsonObject = jsonArray1
								.optJSONObject(i);

						ContentValues values2 = new ContentValues();
						for (int j = 0; j < listJsonObject.length(); j++) {
							values2.put(
									"'"
											+ listJsonObject.names().getString(
													j) + "'", listJsonObject
											.getString(listJsonObject.names()
													.getString(j)));
						}
						String table = json.getString("table_name");

						db.insert(table, null, values2);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Inserts all "insert" rows in one multi-row INSERT with bound values. If building or running
	 * that statement throws, it falls back to one insert per row. Rows under "update" are then
	 * updated on the "where" column; unlike toursResponse, unmatched update rows are not inserted.
	 */
	public static ArrayList<TrainTimieVO> toursResponse1(String contents, String a) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				if (a.equalsIgnoreCase("Splash")) {
					db = IbmsLogin.helper.getWritableDatabase();
				} else if (a.equalsIgnoreCase("Update")) {

					db = UpdateWebUrl.helper.getWritableDatabase();
				}

				else if (a.equalsIgnoreCase("Update1")) {
					db = IbmsLogin.helper.getWritableDatabase();

				}
				JSONArray jsonArray = json.getJSONArray("insert");
				if (jsonArray != null && jsonArray.length() > 0) {
					try {

						String statement, columns, columnsvalues = "";
						String tableName = json.getString("table_name");

						// column list is taken from the first row
						for (int i = 0; i < 1; i++) {
							JSONObject listJsonObject = jsonArray
									.optJSONObject(i);

							for (int j = 0; j < listJsonObject.length() - 1; j++) {

								columns = "'"
										+ listJsonObject.names().getString(j)
										+ "'" + " , ";
								columnsvalues += columns;

							}
							String scol = "'"
									+ listJsonObject.names().getString(
											listJsonObject.length() - 1) + "'"
									+ " )";
							columnsvalues += scol;

						}
						String date = "";
						// row values are passed as bind arguments
						ArrayList<String> bindArgs = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject listJsonObject = jsonArray
									.optJSONObject(i);
							ContentValues values = new ContentValues();
							String str = "";
							for (int j = 0; j < listJsonObject.length() - 1; j++) {
								if (listJsonObject.getString(listJsonObject
										.names().getString(j)) != null) {
									if (listJsonObject
											.getString(listJsonObject.names()
													.getString(j))
											.contains("\"")) {
										String val = listJsonObject
												.getString(
														listJsonObject.names()
																.getString(j))
												.replace("\"", "");
										// Double quotes are removed from values before binding, so
										// a"b is stored as ab.
										str += "?" + " , ";
										bindArgs.add(val);
									} else {
										str += "?" + " , ";
										bindArgs.add(listJsonObject
												.getString(listJsonObject
														.names()
														.getString(j)));
									}
								} else {
									str += "?" + " , ";
									bindArgs.add("");
								}

							}
							String str1 = "?" + " )";
							bindArgs.add(listJsonObject
									.getString(listJsonObject
											.names().getString(
													listJsonObject
															.length() - 1)));
							str += str1;
							// Every row but the last is followed by a comma. For rows {a:1,b:2}
							// and {a:3,b:4}, the statement becomes INSERT INTO t('a' , 'b' )VALUES
							// (? , ? ),(? , ? ) with arguments 1, 2, 3, 4.
							if (i == jsonArray.length() - 1) {
								date += "(" + str;
							} else
								date += "(" + str + ",";

						}
						statement = "INSERT INTO " + tableName + "("
								+ columnsvalues + "VALUES " + date;
						// One statement succeeds or fails as a whole. So when the fallback runs,
						// no row from this attempt has been written, and nothing is inserted
						// twice. A row with fewer keys than the first, for example, fails the
						// whole statement on its column count.
						db.execSQL(statement, bindArgs.toArray());
					} catch (Exception e) {
						e.printStackTrace();
						// fall back to inserting row by row
						try {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject listJsonObject = jsonArray
										.optJSONObject(i);
								ContentValues values = new ContentValues();
								for (int j = 0; j < listJsonObject.length(); j++) {
									values.put(
											"'"
													+ listJsonObject.names()
															.getString(j) + "'",
											listJsonObject
													.getString(listJsonObject.names()
															.getString(j)));
								}
								String table = json.getString("table_name");
								db.insert(table, null, values);
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				}
				// A reply with no "update" key throws to the outer catch, after the inserts have
				// already been written.
				JSONArray jsonArray1 = json.getJSONArray("update");
				try {
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject listJsonObject = jsonArray1
								.optJSONObject(i);
						ContentValues values2 = new ContentValues();
						for (int j = 0; j < listJsonObject.length(); j++) {
							values2.put(
									"'"
											+ listJsonObject.names().getString(
													j) + "'", listJsonObject
											.getString(listJsonObject.names()
													.getString(j)));

						}
						String table = json.getString("table_name");
						String sn = json.getString("where");

						db.update(table, values2, sn + "=?",
								new String[] { listJsonObject.getString(sn) });

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Uses db as left by an earlier call and does not close it. Rows under "insert" are added, and
	 * rows under "update" overwrite the row with a matching tourist_id. An update that matches no
	 * row changes nothing and adds nothing.
	 */
	public static ArrayList<TrainTimieVO> dtcResponse(String contents) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Inserts and updates the same way as dtcResponse. A malformed row stops only its own array
	 * loop through the shared catch, so inserts done before the failure stay written.
	 */
	public static ArrayList<TrainTimieVO> feederbusResponse(String contents) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);

				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Insert only, from "list", with single-quoted column names. Rows that collide on a key return
	 * -1 from insert and are skipped silently, never updated.
	 */
	public static ArrayList<FareVO> fareResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);

				JSONArray jsonArray = json.getJSONArray("list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								"'"
										+ listJsonObject.names()
												.getString(j) + "'",
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same insert-only pass as fareResponse. table_name is read again for every row, but it
	 * always comes from the top-level object, so every row goes to one table.
	 */
	public static ArrayList<FareVO> routeResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);

				JSONArray jsonArray = json.getJSONArray("list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								"'"
										+ listJsonObject.names()
												.getString(j) + "'",
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same insert-only pass as routeResponse, through whichever db an earlier call left open.
	 * An empty "list" array writes nothing and still returns an empty list.
	 */
	public static ArrayList<FareVO> routeAirportResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);

				JSONArray jsonArray = json.getJSONArray("list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								"'"
										+ listJsonObject.names()
												.getString(j) + "'",
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Unlike the other insert-only parsers, this one assigns db itself, to IbmsLogin's helper, and
	 * leaves it open. That makes it a valid first call before the parsers that reuse db.
	 */
	public static ArrayList<FareVO> routeAirportFareResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				db = IbmsLogin.helper.getWritableDatabase();
				JSONArray jsonArray = json.getJSONArray("list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								"'"
										+ listJsonObject.names()
												.getString(j) + "'",
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same insert-only pass as routeAirportFareResponse, but it relies on db having already
	 * been set.
	 */
	public static ArrayList<FareVO> routeAirportTimeResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);

				JSONArray jsonArray = json.getJSONArray("list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								"'"
										+ listJsonObject.names()
												.getString(j) + "'",
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same insert-only pass. An empty contents string skips parsing and leaves the database
	 * untouched.
	 */
	public static ArrayList<FareVO> routeRunTimeResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);

				JSONArray jsonArray = json.getJSONArray("list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								"'"
										+ listJsonObject.names()
												.getString(j) + "'",
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same insert-then-update-by-tourist_id pass as stationsResponse. Values are written as
	 * JSON text, so JSON null becomes the string "null", not SQL NULL.
	 */
	public static ArrayList<FareVO> networkinfoResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same two passes as networkinfoResponse. Column names go in unquoted here, so a key that
	 * is an SQL keyword would need quoting to be accepted as a column name.
	 */
	public static ArrayList<FareVO> otherinfoResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same two passes. Every update also rewrites tourist_id with its own value, because that
	 * key is part of the row's ContentValues as well as the WHERE clause.
	 */
	public static ArrayList<FareVO> metroPriceResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same two passes, writing through the shared db without assigning or closing it.
	 */
	public static ArrayList<FareVO> generalInfoResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same two passes. The insert array is fully processed before the update array is read, so
	 * an update can target a row inserted by the same reply.
	 */
	public static ArrayList<FareVO> parkingFareResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same two passes. A reply whose top-level table_name is missing throws on the first row
	 * of either array.
	 */
	public static ArrayList<FareVO> lineResponse(String contents) {
		ArrayList<FareVO> list = new ArrayList<FareVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same two passes. An "update" row whose tourist_id matches several rows changes all of
	 * them.
	 */
	public static ArrayList<TrainTimieVO> whereStayResponse(String contents) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same two passes, returning an empty list whatever was written.
	 */
	public static ArrayList<TrainTimieVO> cuisinetrailResponse(String contents) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * The same two passes. Both arrays must be present, even if empty, for the update pass to run
	 * without throwing.
	 */
	public static ArrayList<TrainTimieVO> culturalcenterResponse(String contents) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				JSONArray jsonArray = json.getJSONArray("insert");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.optJSONObject(i);
					ContentValues values = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table = json.getString("table_name");

					db.insert(table, null, values);
				}
				JSONArray jsonArray1 = json.getJSONArray("update");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.optJSONObject(i);
					ContentValues values2 = new ContentValues();
					for (int j = 0; j < listJsonObject.length(); j++) {
						values2.put(
								listJsonObject.names().getString(j),
								listJsonObject
										.getString(listJsonObject.names()
												.getString(j)));

					}
					String table2 = json.getString("table_name");

					db.update(table2, values2, "tourist_id = ?",
							new String[] { listJsonObject.getString("tourist_id") });
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * getString returns a nested object or array under "list" as its JSON text. Empty contents, a
	 * parse error or a missing key give null.
	 */
	public static String metromapResponse(String contents) {
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				return json.getString("list");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * Returns the "archive" value as text, or null for empty contents, unparseable JSON or a
	 * missing key.
	 */
	public static String dbResponse(String contents) {
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				return json.getString("archive");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * Reads the "drop" and "static" arrays inside "list", joins each field across rows with
	 * commas, and stores the joined strings in one TrainTimieVO. Drop rows need table_name,
	 * table_function and table_structure; static rows need only the first two. A JSONException
	 * anywhere leaves the returned list empty.
	 */
	public static ArrayList<TrainTimieVO> getUpdateurl(String contents) {
		ArrayList<TrainTimieVO> list = new ArrayList<TrainTimieVO>();
		JSONObject json;
		if (contents.length() > 0) {
			try {
				String droptable = null, statictable = null, dropfunction = null, staticfunction = null, dropstru = null;
				json = new JSONObject(contents);
				json = json.getJSONObject("list");
				JSONArray jsonArray = json.getJSONArray("drop");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject listJsonObject = jsonArray.getJSONObject(i);
					String tablename = listJsonObject.getString("table_name");
					String tablefunction = listJsonObject
							.getString("table_function");
					String structure = listJsonObject
							.getString("table_structure");

					// The null start keeps the first item from gaining a leading comma. For
					// example, drop rows for tables a and b give droptable "a,b". An empty array
					// leaves the field null.
					if (droptable == null) {
						droptable = tablename;
					} else {
						droptable = droptable + "," + tablename;
					}
					if (dropfunction == null) {
						dropfunction = tablefunction;
					} else {
						dropfunction = dropfunction + "," + tablefunction;
					}
					if (dropstru == null) {
						dropstru = structure;
					} else {
						dropstru = dropstru + "," + structure;
					}
				}
				JSONArray jsonArray1 = json.getJSONArray("static");

				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject listJsonObject = jsonArray1.getJSONObject(i);
					String tablename = listJsonObject.getString("table_name");
					String tablefunction = listJsonObject
							.getString("table_function");

					if (statictable == null) {
						statictable = tablename;
					} else {
						statictable = statictable + "," + tablename;
					}
					if (staticfunction == null) {
						staticfunction = tablefunction;
					} else {
						staticfunction = staticfunction + "," + tablefunction;
					}

				}
				// The VO is built only after both arrays have been read without error, so the list
				// holds one element or none.
				TrainTimieVO timieVO = new TrainTimieVO();
				timieVO.setDroptable(droptable);
				timieVO.setDropfunction(dropfunction);
				timieVO.setStatictable(statictable);
				timieVO.setStaticfunction(staticfunction);
				timieVO.setDropstru(dropstru);
				list.add(timieVO);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * "Update" selects UpdateWebUrl's helper and "Update1" selects IbmsLogin's. Any other value,
	 * including "Splash", keeps the previous db.
	 */
	public static ArrayList<TrainTimieVO> getUpdatedateurl(String contents,
			String a) {
		JSONObject json;

		if (contents.length() > 0) {
			try {
				json = new JSONObject(contents);
				if (a.equalsIgnoreCase("Update")) {

					db = UpdateWebUrl.helper.getWritableDatabase();
				}

				else if (a.equalsIgnoreCase("Update1")) {
					db = IbmsLogin.helper.getWritableDatabase();

				}
				String dateandtime = json.getString("datetime");
				ContentValues values2 = new ContentValues();
				values2.put("updated_on",dateandtime);
				// "id=" + 1 gives the clause id=1. Unlike datetimeinsrt, this only changes an
				// existing row; if no row has id 1, nothing is written.
				db.update("tbl_update", values2, "id="+1,
						null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// null is returned on every path, so a caller must not iterate the result.
		return null;
	}
}
