/*
 * Reads station, line, route, fare, timing, tourist-place and notification data out of a SQLite
 * database through a single DbHelper, and writes read-state changes to a notification table.
 * Callers build an adaptor, call open() to set the shared mDb handle, and then call query methods.
 * Those methods read through mDb, walk a Cursor and copy each row into a pojo, list, map, string
 * or number. Most of them log an SQLException and rethrow it, but turn any other exception into
 * null, 0 or an empty string. Notification inserts, updates and deletes instead take a writable
 * database from the helper on each call.
 */
package com.soldevik.dmrc.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.soldevik.dmrc.pojo.CoordPoint;
import com.soldevik.dmrc.pojo.DTC;
import com.soldevik.dmrc.pojo.FareVO;
import com.soldevik.dmrc.pojo.Feeder;
import com.soldevik.dmrc.pojo.Gate;
import com.soldevik.dmrc.pojo.Line;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.pojo.LoactionDistance;
import com.soldevik.dmrc.pojo.MetroStation;
import com.soldevik.dmrc.pojo.Place;
import com.soldevik.dmrc.pojo.Plotform;
import com.soldevik.dmrc.pojo.Station;
import com.soldevik.dmrc.pojo.StationName;
import com.soldevik.dmrc.pojo.Timings;
import com.soldevik.dmrc.utility.IConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds one DbHelper for its whole life. Query methods share the mDb field, so their results
 * depend on which of open() or getTotalNotificationIds() last set it.
 */
public class DataBaseAdaptor {
	/**
	 * Log tag shared by every log call in the class, including the Log.e lines that print ordinary
	 * query results such as route paths.
	 */
	protected static final String TAG = "DataAdapter";

	/**
	 * Kept only to build the helper in the constructor.
	 */
	private final Context mContext;

	/**
	 * Null until open() assigns a readable database; getTotalNotificationIds() later replaces it
	 * with a writable one. A query run while it is null throws a NullPointerException inside its
	 * try, and that method's generic catch turns it into null, 0 or "".
	 */
	private SQLiteDatabase mDb;

	/**
	 * Built once in the constructor. close() closes it, and the notification write methods get
	 * their writable database from it directly instead of through mDb.
	 */
	private DbHelper mDbHelper;

	/**
	 * Only builds the helper and opens nothing, so mDb stays null until open() runs.
	 */
	public DataBaseAdaptor(Context context) {
		this.mContext = context;
		mDbHelper = new DbHelper(mContext);
	}

	/**
	 * Delegates to the helper and returns this so calls can be chained. An IOException is logged
	 * and rethrown as java.lang.Error, which the catch (Exception) blocks in this class do not
	 * catch.
	 */
	public DataBaseAdaptor createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString()
					+ "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * Calls openDataBase and then close on the helper, and only afterwards asks it for a readable
	 * database. The handle from that last call is the one every rawQuery method uses. An
	 * SQLException from any step is logged and rethrown.
	 */
	public DataBaseAdaptor open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			// Sets the shared handle; without this line the query methods below have no database
			// to read.
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	/**
	 * Runs the same first two helper steps as open() but never assigns mDb. After this call alone,
	 * the rawQuery methods still have no handle, while insertData, updateData, updateData1 and
	 * deleteData still work because they fetch their own writable database.
	 */
	public DataBaseAdaptor openService() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	/**
	 * Closes only the helper; the mDb reference is left in place.
	 */
	public void close() {
		mDbHelper.close();
	}

	 /**
	  * Stores a new notification as unread. The read flag is the text "0", which is what
	  * getNotifications and getNotificationCount filter on.
	  */
	 public void insertData(String msg)
	    {
	        SQLiteDatabase sqdb = mDbHelper.getWritableDatabase();
	 
	        ContentValues values = new ContentValues();
	        values.put("message", msg);
	        values.put("read", "0");
	 
	        // Inserting Row
	        sqdb.insert("tbl_notification", null, values);
	    }
	
	   /**
	    * Marks one notification read by putting "1" in its read column. The id is placed in quotes
	    * inside the where clause, so id 7 becomes id='7'.
	    */
	   public void updateData(int id) 
	    {
	        SQLiteDatabase sqdb = mDbHelper.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put("read","1");
	        // updating row 
	        sqdb.update("tbl_notification", values, "id='"+id+"'", null);
	    }	  
	   /**
	    * Marks read every notification whose message equals msg exactly; the message is bound as
	    * an argument rather than placed in the SQL text.
	    */
	   public void updateData1(String msg) 
	    {
	        SQLiteDatabase sqdb = mDbHelper.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put("read","1");
	        // updating row 
	        sqdb.update("tbl_notification", values, "message=?", new String[] { "" + msg });
	    }	  
	   
	 /**
	  * Deletes several notifications in one statement. The ids are joined with ", " using each
	  * element's toString, so {3, 7} becomes DELETE FROM tbl_notification WHERE id IN (3, 7);.
	  */
	 public void deleteData(Object[] ids) 
	    {
	      SQLiteDatabase sqdb = mDbHelper.getWritableDatabase();
	       sqdb.execSQL( String.format("DELETE FROM tbl_notification WHERE id IN (%s);", TextUtils.join(", ", ids) ) );
	    }	
	
	/**
	 * True for any text that is not null, not empty and not the word null in any case once
	 * trimmed. For example "  " passes because only the "null" test trims, while " NULL " fails.
	 */
	public boolean isValidValue(String str) {
		if (str != null && str.length() != 0 && !str.equalsIgnoreCase("")
				&& ! str.trim().equalsIgnoreCase("null"))
			return true;
		return false;
	}

	
	// tourist spots, filtered by name when a constraint is given
	  public HashMap<String, Place> getPlacesData(String constraint) {
	  
		  // The constraint must not be null: a null one throws on length() and the generic catch
		  // returns null. Each result is keyed by its row position as a string, starting at "0".
		  try {
			  String sql="";
			  String[] args = null;
		  if (constraint.length() > 0) 
			  {
				  // The constraint is uppercased and wrapped in % on both sides, so "gate" becomes
				  // the bound pattern "%GATE%". SQLite's LIKE ignores ASCII case by default, so
				  // names match in any case.
				  constraint = constraint.toUpperCase();
				  sql = "SELECT * FROM tbl_tourist_spots WHERE ts_name LIKE UPPER(?) and status='1'";
				  args = new String[] { "%" + constraint + "%" };
			  }
		   else
		   {
			   // An empty constraint lists every row whose status is '1'.
			   sql = "SELECT * FROM tbl_tourist_spots where status='1'";
		   }

					// args stays null on the unfiltered branch, which rawQuery accepts for SQL
					// that has no placeholders.
					Cursor cursor =  mDb.rawQuery(sql,args);
	
				
				  
					HashMap<String, Place> placemap= new HashMap<String, Place>();
					  if (cursor != null) {
						  int i=0;
				            if (cursor.moveToFirst()) {
				                do {
				                	Place place = new Place();
				                	String ts_name = cursor.getString(cursor.getColumnIndex("ts_name"));
				   				  // Each field is copied only when isValidValue accepts it, so a
				   				  // null, empty or "null" column leaves that Place field at
				   				  // whatever the Place constructor set.
				   				  if(isValidValue(ts_name))
				   				  place.setPlace_title(ts_name);
				   				  
				   				String ts_description = cursor.getString(cursor.getColumnIndex("ts_description"));
				   				  if(isValidValue(ts_description))
				   				  place.setPlace_description(ts_description);
				  					
				   				 String nearest_metro = cursor.getString(cursor.getColumnIndex("nearest_metro"));
				   				  if(isValidValue(nearest_metro))
				   				  place.setNear_station(nearest_metro);
				   				  
				   				 String ts_distance = cursor.getString(cursor.getColumnIndex("ts_distance"));
				   				  if(isValidValue(ts_distance))
				   				  place.setDistence(ts_distance);
				   				  
				 				 String ts_address = cursor.getString(cursor.getColumnIndex("ts_address"));
				   				  if(isValidValue(ts_address))
				   				  place.setAddress(ts_address);
				   				  
				   				 // A missing or "null" image name is replaced by "no_image.png" so
				   				 // every returned place has an icon name.
				   				 String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
				   				  if(isValidValue(ts_image))
				   				  place.setIcon_name(ts_image);
				   				  else
				   					  place.setIcon_name("no_image.png");
				   				  
				   				// The integer is_distance column is stored as the place's
				   				// category.
				   				place.setCatogory(cursor.getInt(cursor.getColumnIndex("is_distance")));
				   				
				   				// Keys count up per row: the third row is stored under "2". A
				   				// HashMap does not iterate in row order, so callers that need
				   				// order must look up "0", "1" and so on.
				   				placemap.put("" + i, place);
				            	   i++;
				                } while (cursor.moveToNext());
				            }

				        }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  


						return placemap;
		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
				throw mSQLException;
			} catch (Exception e) {
				return null;
			}
	  }


	  //Get Path of Station
	  public String getPath(int source, int destination) {
	  
		  // Reads one cell of a station-by-station route matrix: the row is the source id and the
		  // column is named by the destination id. For source 5 and destination 12 the SQL is
		  // SELECT "12" FROM tbl_routematrix WHERE station_id= '5'. The stored text is returned as
		  // is, and null is returned when there is no row.
		  try {
			  
			  // The destination id goes in double quotes so SQLite reads a number such as 12 as a
			  // column name.
			  String sqlTables =  "SELECT  \""
						+ destination + "\" FROM tbl_routematrix WHERE station_id= '"+source+"'";
			  
			  Cursor cursor =  mDb.rawQuery(sqlTables,null);

			  if (cursor != null && cursor.moveToFirst()) {
				  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
				  return cursor.getString(0);
         
  
				  
					 
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  return null;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	  
	//Get Path of Station for airport
	  public String getPath11(int source, int destination) {
	  
		  // Same lookup as getPath but against the airport route matrix table; for example source
		  // 5 and destination 12 reads column "12" of row station_id '5'. It returns the stored
		  // text, or null when no row matches.
		  try {
			  
			  String sqlTables =  "SELECT  \""
						+ destination + "\" FROM tbl_routematrix_airport WHERE station_id= '"+source+"'";
			  
			  Cursor cursor =  mDb.rawQuery(sqlTables,null);

			  if (cursor != null && cursor.moveToFirst()) {
				  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
				  return cursor.getString(0);
         
  
				  
					 
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  return null;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	//Get Path of Station for violet
	  public String getVioletPath(int source, int destination) {
	  
		  // Same lookup as getPath but against the violet route matrix table, returning the stored
		  // text, or null when no row matches.
		  try {
			  
			  String sqlTables =  "SELECT  \""
						+ destination + "\" FROM tbl_routematrix_violet WHERE station_id= '"+source+"'";
			  
			  Cursor cursor =  mDb.rawQuery(sqlTables,null);

			  if (cursor != null && cursor.moveToFirst()) {
				  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
				  return cursor.getString(0);
         
  
				  
					 
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  return null;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	  
	//Get info of the stations on a path, in path order
	  public ArrayList<MetroStation> getMetroStationInfo(String[] path) {
	  
		  // Only stations with status '1' and is_completed '1' are kept, so ids in path that fail
		  // either test are left out of the result without any error.
		  String sqlTables = "SELECT * FROM tbl_stations WHERE status='1' and is_completed='1' and station_id IN (";
		  String stations=""; 
		  // Builds the quoted IN list from path. The last id also closes the list and starts the
		  // ORDER BY CASE clause. path needs at least one element: with none the SQL stays
		  // incomplete, and rawQuery's SQLException is logged and rethrown.
		  for (int i = 0; i < path.length; i++) {
			  
			  if(i == path.length-1){
				  stations+="'"+path[i]+"')";
				  sqlTables = sqlTables + stations + "ORDER BY CASE station_id";
			  } else {
				  stations+="'"+path[i]+"',";
			  }
		  }
		  
		  // Gives each id a sort key made by appending the digit 1 to its index as text. Index 0
		  // gives 01, 1 gives 11, 2 gives 21 and 10 gives 101. The keys rise with the index, so
		  // rows come back in the order of path.
		  for (int i = 0; i < path.length; i++) {
			  sqlTables = sqlTables + " WHEN '"+path[i]+"' THEN "+i+"1";
		  }
		  
		  sqlTables = sqlTables + " END";
		  
		  ArrayList<MetroStation> stationList= new ArrayList<MetroStation>();

		  try {
			  Cursor cursor =  mDb.rawQuery(sqlTables,null);
			  // The list follows path order but can be shorter than path when some ids are
			  // filtered out.
			  if (cursor != null  && cursor.moveToFirst()) {
         
  
				  do
				  {
					  MetroStation stationInfo= new MetroStation();
					  stationInfo.setStation_id(cursor.getInt(cursor.getColumnIndex("station_id")));
					  stationInfo.setLine(cursor.getInt(cursor.getColumnIndex("line_id")));
					  stationInfo.setxCor(cursor.getInt(cursor.getColumnIndex("x_cord")));
					  stationInfo.setyCor(cursor.getInt(cursor.getColumnIndex("y_cord")));
					  stationInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
					  stationInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
					  stationInfo.setStation_name(cursor.getString(cursor.getColumnIndex("station_name")));
					  stationInfo.setHindhi_name(cursor.getString(cursor.getColumnIndex("station_hindi_name")));
					  stationInfo.setIs_undergrond(cursor.getInt(cursor.getColumnIndex("layout")));
					  stationInfo.setJunction(cursor.getInt(cursor.getColumnIndex("is_junction")));
					  // ConnectedLines is copied as stored, and is_bifurcation goes into the
					  // junction-line field rather than the bifurcation field that getRedLineInfo
					  // sets.
					  stationInfo.setConnected_lines(cursor.getString(cursor.getColumnIndex("ConnectedLines")));
					  stationInfo.setJunctionline(cursor.getInt(cursor.getColumnIndex("is_bifurcation")));
					  stationList.add(stationInfo);

				  }
				  while (cursor.moveToNext());
	  
 
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  
			  return stationList;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }

	  /**
	   * Maps each active, completed station name to its id and Hindi name. A duplicate name keeps
	   * only the last row read.
	   */
	  public HashMap<String,StationName> getStationMapHindi()
	  {
		  HashMap<String,StationName> statiionMap= new HashMap<String,StationName>();
		  Cursor cursor = null;
		  try {
			  String sqlTables = "SELECT station_id,station_name,station_hindi_name FROM tbl_stations where is_completed='1' and status='1'";
			  cursor = mDb.rawQuery(sqlTables,null);

			  if (cursor != null  && cursor.moveToFirst()) {


				  do
				  {
					  StationName stationname = new StationName();
					  stationname.setSid(cursor
							  .getInt(0));
					  stationname.setHindiname(cursor
							  .getString(2));
					  // The key is the English name in column 1, and the value carries column 0
					  // and column 2.
					  statiionMap.put(cursor.getString(1), stationname);
				  }
				  while (cursor.moveToNext());

			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  return statiionMap;

		  } catch (SQLException mSQLException) {
				Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
			  return null;
		  } finally {
			  if (cursor != null) {
				  cursor.close();
			  }
			  this.close();
		  }
	  }
	  /**
	   * Maps each active, completed station name to its numeric id. Rows sharing a name keep only
	   * the last id read.
	   */
	  public HashMap<String,Integer> getStationMap()
	  {
		  
		  
		  HashMap<String,Integer> statiionMap= new HashMap<String,Integer>();

		  try {
			  String sqlTables = "SELECT station_id,station_name FROM tbl_stations where is_completed='1' and status='1'";
			  Cursor cursor =  mDb.rawQuery(sqlTables,null);

			  if (cursor != null  && cursor.moveToFirst()) {
         
  
				  do
				  {
					  statiionMap.put(cursor.getString(1), cursor
							  .getInt(0));
				  }
				  while (cursor.moveToNext());
	  
 
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  
			  return statiionMap;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	  /**
	   * Keys are ids turned into text, so station 57 is stored under "57". Each value holds the
	   * id, the English name and the Hindi name.
	   */
	  public HashMap<String,Station> getMetroStationMap()
	  {
		  
		  
		  HashMap<String,Station> statiionMap= new HashMap<String,Station>();

		  try {
			  String sqlTables = "SELECT station_id,station_name,station_hindi_name FROM tbl_stations where is_completed='1' and status='1'";
			  Cursor cursor =  mDb.rawQuery(sqlTables,null);

			  if (cursor != null  && cursor.moveToFirst()) {
        
				  do
				  {
					  Station station=new Station();
					  station.setStation_id(cursor
							  .getInt(0));
					  station.setStation_name(cursor
							  .getString(1));
					  station.setHindiname(cursor.getString(2));
					  statiionMap.put(""+cursor.getInt(0), station);
				  }
				  while (cursor.moveToNext());
	  

			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  
			  return statiionMap;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	  /**
	   * Columns are read by position, so the SELECT list order (id, x, y, name, Hindi name) must
	   * match the getters below.
	   */
	  public ArrayList<CoordPoint> getStationPoints()
	  {
		  
		  ArrayList<CoordPoint> coordpointlist= new ArrayList<CoordPoint>();

		  try {
			  String sqlTables = "SELECT station_id,x_cord,y_cord,station_name,station_hindi_name FROM tbl_stations where is_completed='1' and status='1'";
			  Cursor cursor =  mDb.rawQuery(sqlTables,null);

			  if (cursor != null  && cursor.moveToFirst()) {
        
				  do
				  {
					  CoordPoint coordpointvo= new CoordPoint();
					  coordpointvo.setStation_id(cursor.getInt(0));
					  coordpointvo.setxCor(cursor.getInt(1));
					  coordpointvo.setyCor(cursor.getInt(2));
					  coordpointvo.setStationName(cursor.getString(3));
					  coordpointvo.setHindiname(cursor.getString(4));
					  coordpointlist.add(coordpointvo);
				  }
				  while (cursor.moveToNext());
	  

			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  
			  return coordpointlist;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getSationPoint on Map >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	  
	  /**
	   * Builds one Location per active, completed station for distance comparisons. Latitude and
	   * longitude are read by position from columns 1 and 2.
	   */
	  public ArrayList<LoactionDistance> getStationLocations()
	  {
		  
		  ArrayList<LoactionDistance> locationList= new ArrayList<LoactionDistance>();
		  
		  try {
			  String sqlTables = "SELECT station_id,latitude,longitude FROM tbl_stations where is_completed='1' and status='1'";
			  Cursor cursor =  mDb.rawQuery(sqlTables,null);
			  
			  if (cursor != null  && cursor.moveToFirst()) {

				  do
				  {
					  LoactionDistance loactionDistance=new LoactionDistance();
					  
					  loactionDistance.setStation_id(cursor.getInt(0));
					  
					  // The Location's provider string is "station" followed by the id, for
					  // example "station12".
					  Location loc=new Location("station"+cursor.getInt(0));
					  loc.setLatitude(cursor.getDouble(1));
					  loc.setLongitude(cursor.getDouble(2));
					  
					  loactionDistance.setLocation(loc);
					  // Distance starts at 0.0 for every entry; this method does not compute any
					  // distance.
					  loactionDistance.setDistance(0.0);
					  
					  locationList.add(loactionDistance);
				  }
				  while (cursor.moveToNext());


			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  
			  return locationList;
			  
		  }catch (SQLException mSQLException) {
			  Log.e(TAG, "getSationLocations on Map >>" + mSQLException.toString());
			  throw mSQLException;
		  } catch (Exception e) {
			  return null;
		  }
	  }
	  
//Get OrderInfo of network stations line id
	  public String getNetworkLineOrderInfo(int lineid) {
	  
		  // Returns a line's station ids as one comma-separated string in display order, or ""
		  // when the line has no rows. getRedLineInfo builds its query from this string.
		  String stationString = "";

		  try {
			  // display_order is cast to an integer so 10 sorts after 9; as text, "10" would sort
			  // before "9".
			  String sqlquery="SELECT station_id FROM tbl_network_stations WHERE line_id='"+lineid+"' order by cast(display_order as integer)";

			  Cursor cursor =  mDb.rawQuery(sqlquery,null);

			  if (cursor != null && cursor.moveToFirst()) {
         

				  do {
					  // Every id gets a trailing comma here, and the comma after the last one is
					  // removed below.
					  stationString = stationString + cursor.getString(0) + ",";
				  } while (cursor.moveToNext());

				  
					 
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  
			  if (stationString!=null && stationString.length() >0) {
				  // Drops the final comma, so "5,9,2," becomes "5,9,2".
				  if (stationString.charAt(stationString.length()-1) == ',') {
					  stationString = stationString.substring(0, stationString.length()-1);
				   }
				  }
			  
			  return stationString;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getRedLine Data >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				// On a non-SQL error the caller gets whatever ids were gathered before the
				// failure, not null.
				return stationString;
			}
	  }
	  
	//Get Path of a line
	  public Line getRedLineInfo(final int lineid) {
	  
		  // Loads a line's stations in display order and wraps them in a Line. When the query
		  // returns no rows the Line is returned without a path set.
		  final Line networkVO= new Line();
		  ArrayList<MetroStation> stationlist = new ArrayList<MetroStation>();

		  try {
			  String stationString = getNetworkLineOrderInfo(lineid);
			  
			  // instr gives the 1-based position where each station id's text first appears in the
			  // comma string, and that position is the sort key. For "12,7,30", station 12 gets 1,
			  // station 7 gets 4 and station 30 gets 6, so rows keep the display order.
			  String sqlTables = "SELECT * FROM tbl_stations WHERE station_id IN ("+stationString+") and is_completed='1' and status='1'" + " " +" order by instr('"+stationString+"',station_id)";

			  Cursor cursor1 =  mDb.rawQuery(sqlTables,null);

			  if (cursor1 != null  && cursor1.moveToFirst()) {
         
				  do
				  {
					  MetroStation stationInfo= new MetroStation();
					  stationInfo.setStation_id(cursor1.getInt(cursor1.getColumnIndex("station_id")));
					  stationInfo.setLine(cursor1.getInt(cursor1.getColumnIndex("line_id")));
					  stationInfo.setxCor(cursor1.getInt(cursor1.getColumnIndex("x_cord")));
					  stationInfo.setyCor(cursor1.getInt(cursor1.getColumnIndex("y_cord")));
					  stationInfo.setLatitude(cursor1.getDouble(cursor1.getColumnIndex("longitude")));
					  stationInfo.setLongitude(cursor1.getDouble(cursor1.getColumnIndex("latitude")));
					  stationInfo.setStation_name(cursor1.getString(cursor1.getColumnIndex("station_name")));
					  stationInfo.setHindhi_name(cursor1.getString(cursor1.getColumnIndex("station_hindi_name")));
					  stationInfo.setIs_undergrond(cursor1.getInt(cursor1.getColumnIndex("layout")));
					  stationInfo.setJunction(cursor1.getInt(cursor1.getColumnIndex("is_junction")));
					  stationInfo.setBifurcation(cursor1.getInt(cursor1.getColumnIndex("is_bifurcation")));
					  stationlist.add(stationInfo);

				  }
				  while (cursor1.moveToNext());
				  
				  // Only line id 3 gets this reordering, and it runs after every row has been
				  // read.
				  if (lineid == 3) {
					  
					  // The eight adjacent swaps in a row move the element at index 3 to index 11
					  // and shift the elements at indexes 4 to 11 down one place each. Fewer than
					  // 12 stations throws IndexOutOfBoundsException, which the generic catch
					  // turns into a null result.
					  Collections.swap(stationlist, 3, 3+1); 
					  Collections.swap(stationlist, 4, 4+1); 
					  Collections.swap(stationlist, 5, 5+1); 
					  Collections.swap(stationlist, 6, 6+1); 
					  Collections.swap(stationlist, 7, 7+1); 
					  Collections.swap(stationlist, 8, 8+1); 
					  Collections.swap(stationlist, 9, 9+1); 
					  Collections.swap(stationlist, 10, 10+1); 

					
				}
				  networkVO.setPath(stationlist);
	  
 
			  }
			  if (!cursor1.isClosed()) {
				  cursor1.close();
			  }
			  
			  return networkVO;
			  
		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getRedLine Data >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	  
	  //Get totals of a line
	  public Line getTotalLineInfo(int lineid) {
	  
		  // Copies one network_info row into a Line. Each row overwrites the same fields, so when
		  // several rows match the last one wins. With no rows the fresh Line is returned
		  // unchanged.
		  Line networkVO= new Line();

		  try {
			  String sqlTables = "select * from tbl_network_info where line_id='"+lineid+"' and status='1'";

			  Cursor cursor1 =  mDb.rawQuery(sqlTables,null);

			  if (cursor1 != null  && cursor1.moveToFirst()) {
        	  
				  do
				  {
					  networkVO.setDistance(cursor1.getDouble(cursor1.getColumnIndex("distance")));
					  networkVO.setTotaltime(cursor1.getString(cursor1.getColumnIndex("total_time")));
					  networkVO.setFare(cursor1.getInt(cursor1.getColumnIndex("fare")));
					  networkVO.setStations(cursor1.getInt(cursor1.getColumnIndex("no_stations")));
					  networkVO.setJunctions(cursor1.getInt(cursor1.getColumnIndex("junctions")));

				  }
				  while (cursor1.moveToNext());
	  
 
			  }
			  if (!cursor1.isClosed()) {
				  cursor1.close();
			  }
			  
			  return networkVO;
			  
		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getRedLine Data >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	  
	//Get first and last train timings of a station
	  public ArrayList<Timings> getLastAndFirstTrainDetails(int stationId) {
	  
		  ArrayList<Timings> timingsvoList= new ArrayList<Timings>();
		  
		  try {
			  String sqlquery = "";
			  // Stations 401 to 404 are read from tblTrainTimings keyed on FromStation. All others
			  // come from tbl_train_timings, filtered by status='1'. Both select the terminal, the
			  // time and the first-train flag in that order, so the columns are read by position.
			  if (stationId == 401 || stationId == 402 || stationId == 403
					  || stationId == 404)
				  sqlquery = "SELECT Towards,Time,IsFirst FROM tblTrainTimings "
						  + "WHERE FromStation="+stationId;
			  else
				  sqlquery="SELECT terminal_station,time,isFirst FROM tbl_train_timings WHERE station_id='"+stationId+"' and status='1'";

			  // Both queries put the terminal, the time and the flag in the same positions, so one
			  // loop reads either result.
			  Cursor cursor =  mDb.rawQuery(sqlquery,null);

			  if (cursor != null && cursor.moveToFirst()) {
         
 
				  do {
					  Timings timings = new Timings();
					  timings.setToward(cursor.getString(0));
					  timings.setTime(cursor.getString(1));
					  timings.setIsFirst(cursor.getInt(2));
					  timingsvoList.add(timings);
				  } while (cursor.moveToNext());

				  
					 
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
	  
			  
			  return timingsvoList;
			  
		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getRedLine Data >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	  
	  //Get availability flags of a station
	  public int[] getStationAvaliabilities(int stationId) {
		  // Nine flags, one per slot. When no active, completed station matches, Java's default
		  // leaves every slot at 0.
		  int avaliabilities[]=new int[9];
		  try {
			  String sqlTables = "SELECT * FROM tbl_stations WHERE station_id='"+stationId+"' and is_completed='1' and status='1'";

			  Cursor cursor =  mDb.rawQuery(sqlTables,null);

			  if (cursor != null  && cursor.moveToFirst()) {
        

				  // Slots 0, 3 and 8 are set to 1 whenever the station row exists; only the other
				  // slots depend on columns.
				  avaliabilities[0]=1;
				  avaliabilities[1]=cursor.getInt(cursor.getColumnIndex("is_platforms"));
				  avaliabilities[2]=cursor.getInt(cursor.getColumnIndex("is_gates"));
				  avaliabilities[3]=1;
				  avaliabilities[4]=cursor.getInt(cursor.getColumnIndex("is_touristspots"));
				  avaliabilities[5]=cursor.getInt(cursor.getColumnIndex("parking"));
				  
				  // Slot 6 is 1 when either the feeder flag or the bus flag is 1, and 0 otherwise.
				  if (cursor.getInt(cursor.getColumnIndex("is_feeder"))==1 || cursor.getInt(cursor.getColumnIndex("is_dtcbus"))==1) {
					  
					  avaliabilities[6]=1;
				  }
				  else
					  avaliabilities[6]=0;
				  
				  // lifts is read as text and trimmed, so only "0" gives 0 and any other value,
				  // such as "2", gives 1. A null lifts value throws on trim() and the generic
				  // catch returns null for the whole array.
				  if (cursor.getString(cursor.getColumnIndex("lifts")).trim().equals("0")) {
					avaliabilities[7]=0;
				}
				  else
					  avaliabilities[7]=1;
				 
				  avaliabilities[8]=1;
				  

			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  
			  return avaliabilities;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getRedLine Data >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return null;
			}
	  }
	
	//get feeder information
	  public ArrayList<Feeder> getFeederDetails(int source) {
		  
		  ArrayList<Feeder> feederList=new ArrayList<Feeder>();
		  
		  try {
			  // Lists every feeder service row for the station. This query has no status filter.
			  String sqlTables =  "SELECT * FROM tbl_feeder_services WHERE station_id='"+source+"'";

			  Cursor cursor =  mDb.rawQuery(sqlTables,null);

			  if (cursor != null) {
				  // The result of moveToFirst is not checked. With no rows, the first getString
				  // throws, the empty catch below swallows it, and the list is returned empty.
				  cursor.moveToFirst();
				  
				  do {

					  Feeder feederVO = new Feeder();
					  feederVO.setServiceid(cursor.getString(cursor.getColumnIndex("service_id")));
					  feederVO.setFrom_address(cursor.getString(cursor.getColumnIndex("from_addr")));
					  feederVO.setTo_address(cursor.getString(cursor.getColumnIndex("to_addr")));
					  feederVO.setRoute_number(cursor.getString(cursor.getColumnIndex("route_no")));
					  feederVO.setRoute_via(cursor.getString(cursor.getColumnIndex("via")));
					  feederList.add(feederVO);
				  } while (cursor.moveToNext());
				  
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getFeeder Data >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {

			}
		// The list is returned even after a non-SQL exception, so callers get whatever rows were
		// read before the failure.
		return feederList;

	  }
		
		public HashMap<String, Place> getPlacesDataForstation(String statioName) {
			  
			  try {

						// The four bound patterns find the station name as a whole entry in the
						// comma-separated nearest_metro column. For name B they are "%,B,%", "B",
						// "B,%" and "%,B": the middle, the only entry, the first and the last.
						// Matching B against "A,B,C" uses the first pattern.
						Cursor cursor =  mDb.rawQuery("SELECT * FROM tbl_tourist_spots WHERE status='1' and nearest_metro like ? or nearest_metro=? or nearest_metro like ? or  nearest_metro like ?",
								new String[] { "%," + statioName + ",%", "" + statioName, statioName + ",%", "%," + statioName });

						// Results are keyed "0", "1" and so on by row position, as in
						// getPlacesData.
						HashMap<String, Place> placemap= new HashMap<String, Place>();
						  if (cursor != null) {
							  int i=0;
					            if (cursor.moveToFirst()) {
					                do {
					                	Place place = new Place();
					                	String ts_name = cursor.getString(cursor.getColumnIndex("ts_name"));
					   				  if(isValidValue(ts_name))
					   				  place.setPlace_title(ts_name);
					   				  
					   				String ts_description = cursor.getString(cursor.getColumnIndex("ts_description"));
					   				  if(isValidValue(ts_description))
					   				  place.setPlace_description(ts_description);
					  					
					   				 String nearest_metro = cursor.getString(cursor.getColumnIndex("nearest_metro"));
					   				  if(isValidValue(nearest_metro))
					   				  place.setNear_station(nearest_metro);
					   				  
					   				 String ts_distance = cursor.getString(cursor.getColumnIndex("ts_distance"));
					   				  if(isValidValue(ts_distance))
					   				  place.setDistence(ts_distance);
					   				  
					 				 String ts_address = cursor.getString(cursor.getColumnIndex("ts_address"));
					   				  if(isValidValue(ts_address))
					   				  place.setAddress(ts_address);
					   				  
					   				 String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
					   				  if(isValidValue(ts_image))
					   				  place.setIcon_name(ts_image);
					   				  else
					   					  place.setIcon_name("no_image.png");
					   				  
					   				place.setCatogory(cursor.getInt(cursor.getColumnIndex("is_distance")));
					   				
					   				placemap.put("" + i, place);
					            	   i++;
					                } while (cursor.moveToNext());
					            }

					        }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
			
			
							return placemap;
			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
					throw mSQLException;
				} catch (Exception e) {
					return null;
				}
			  
		  }
		
		// places to stay, filtered by name when a constraint is given
		  public HashMap<String, Place> getWheretostayData(String constraint) {
		  
			  
			  // Same search and row mapping as getPlacesData, but over tbl_tourist_stay. A null
			  // constraint makes the method return null.
			  try {
				  String sql="";
				  String[] args = null;
			  if (constraint.length() > 0) 
				  {
					  constraint = constraint.toUpperCase();
					  sql = "SELECT * FROM tbl_tourist_stay WHERE ts_name LIKE UPPER(?) and status='1'";
					  args = new String[] { "%" + constraint + "%" };
				  }
			   else
			   {
				   sql = "SELECT * FROM tbl_tourist_stay where status='1'";
			   }

						// args is null when there is no constraint, matching the placeholder-free
						// SQL.
						Cursor cursor =  mDb.rawQuery(sql,args);
		
					
					  
						HashMap<String, Place> placemap= new HashMap<String, Place>();
						  if (cursor != null) {
							  int i=0;
					            if (cursor.moveToFirst()) {
					                do {
					                	Place place = new Place();
					                	String ts_name = cursor.getString(cursor.getColumnIndex("ts_name"));
					   				  if(isValidValue(ts_name))
					   				  place.setPlace_title(ts_name);
					   				  
					   				String ts_description = cursor.getString(cursor.getColumnIndex("ts_description"));
					   				  if(isValidValue(ts_description))
					   				  place.setPlace_description(ts_description);
					  					
					   				 String nearest_metro = cursor.getString(cursor.getColumnIndex("nearest_metro"));
					   				  if(isValidValue(nearest_metro))
					   				  place.setNear_station(nearest_metro);
					   				  
					   				 String ts_distance = cursor.getString(cursor.getColumnIndex("ts_distance"));
					   				  if(isValidValue(ts_distance))
					   				  place.setDistence(ts_distance);
					   				  
					 				 String ts_address = cursor.getString(cursor.getColumnIndex("ts_address"));
					   				  if(isValidValue(ts_address))
					   				  place.setAddress(ts_address);
					   				  
					   				 String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
					   				  if(isValidValue(ts_image))
					   				  place.setIcon_name(ts_image);
					   				  else
					   					  place.setIcon_name("no_image.png");
					   				  
					   				// is_distance becomes the place category here, as in
					   				// getPlacesData.
					   				place.setCatogory(cursor.getInt(cursor.getColumnIndex("is_distance")));
					   				
					   				placemap.put("" + i, place);
					            	   i++;
					                } while (cursor.moveToNext());
					            }

					        }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  


							return placemap;
			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
					throw mSQLException;
				} catch (Exception e) {
					return null;
				}
		  }
		  /**
		   * Returns only rows flagged '1' and active, in the order the query yields them, with one
		   * Place per row.
		   */
		  public ArrayList<Place> getTourimages()
		  {
			  try {
					Cursor cursor =  mDb.rawQuery("SELECT * FROM tbl_tourist_spots where flag='1' and status='1'",null);

				  
					ArrayList<Place> imagelists=new ArrayList<Place>();
					
					  if (cursor != null  && cursor.moveToFirst()) {
			
						  do
						  {
								Place  place= new Place();
								
								// A valid image name is stored in the title field, not the icon
								// field. When it is missing, only the icon name gets the
								// placeholder and the title stays unset.
								String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
								if(isValidValue(ts_image))
								place.setPlace_title(ts_image);
								else
								place.setIcon_name("no_image.png");
								
								// The image path is put in the description field when it is valid.
								String img_path = cursor.getString(cursor.getColumnIndex("img_path"));
								 if(isValidValue(img_path))
				   				  place.setPlace_description(img_path);
								
								
								imagelists.add(place);
						  }
						  while (cursor.moveToNext());
			  
			
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  
					  
					  return imagelists;
			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
					throw mSQLException;
				} catch (Exception e) {
					return null;
				}
		  }
		  
		  /**
		   * Same image-list mapping as getTourimages, over the stay table: valid image name into
		   * the title, img_path into the description.
		   */
		  public ArrayList<Place> getTourStayimages()
		  {
			  try {
					Cursor cursor =  mDb.rawQuery("SELECT * FROM tbl_tourist_stay where flag='1' and status='1'",null);

				  
					ArrayList<Place> imagelists=new ArrayList<Place>();
					
					  if (cursor != null  && cursor.moveToFirst()) {
			
						  do
						  {
								Place  place= new Place();
								
								String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
								if(isValidValue(ts_image))
								place.setPlace_title(ts_image);
								else
								place.setIcon_name("no_image.png");
								
								String img_path = cursor.getString(cursor.getColumnIndex("img_path"));
								 if(isValidValue(img_path))
				   				  place.setPlace_description(img_path);
								
								
								imagelists.add(place);
						  }
						  while (cursor.moveToNext());
			  
			
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  
					  
					  return imagelists;
			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
					throw mSQLException;
				} catch (Exception e) {
					return null;
				}
		  }
		  
		  /**
		   * Same image-list mapping as getTourimages, over the cuisine table.
		   */
		  public ArrayList<Place> getTourCuisineimages()
		  {
			  try {
					Cursor cursor =  mDb.rawQuery("SELECT * FROM tbl_tourist_cusin where flag='1' and status='1'",null);

				  
					ArrayList<Place> imagelists=new ArrayList<Place>();
					
					  if (cursor != null  && cursor.moveToFirst()) {
			
						  do
						  {
								Place  place= new Place();
								
								String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
								if(isValidValue(ts_image))
								place.setPlace_title(ts_image);
								else
								place.setIcon_name("no_image.png");
								
								String img_path = cursor.getString(cursor.getColumnIndex("img_path"));
								 if(isValidValue(img_path))
				   				  place.setPlace_description(img_path);
								
								
								imagelists.add(place);
						  }
						  while (cursor.moveToNext());
			  
			
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  
					  
					  return imagelists;
			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
					throw mSQLException;
				} catch (Exception e) {
					return null;
				}
		  }
		  
		  /**
		   * Same image-list mapping as getTourimages, over the cultural-center table.
		   */
		  public ArrayList<Place> getTourCulturalimages()
		  {
			  try {
					Cursor cursor =  mDb.rawQuery("SELECT * FROM tbl_tourist_center where flag='1' and status='1'",null);

				  
					ArrayList<Place> imagelists=new ArrayList<Place>();
					
					  if (cursor != null  && cursor.moveToFirst()) {
			
						  do
						  {
								Place  place= new Place();
								
								String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
								if(isValidValue(ts_image))
								place.setPlace_title(ts_image);
								else
								place.setIcon_name("no_image.png");
								
								String img_path = cursor.getString(cursor.getColumnIndex("img_path"));
								 if(isValidValue(img_path))
				   				  place.setPlace_description(img_path);
								
								
								imagelists.add(place);
						  }
						  while (cursor.moveToNext());
			  
			
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  
					  
					  return imagelists;
			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
					throw mSQLException;
				} catch (Exception e) {
					return null;
				}
		  }
		  
		// cuisine places, filtered by name when a constraint is given
		  public HashMap<String, Place> getCusineTrailData(String constraint) {
		  
			  
			  // Same filter and Place mapping as getPlacesData, over the cuisine table. A null
			  // constraint makes the method return null through the generic catch.
			  try {
				  String sql="";
				  String[] args = null;
			  if (constraint.length() > 0) 
				  {
					  constraint = constraint.toUpperCase();
					  sql = "SELECT * FROM tbl_tourist_cusin WHERE ts_name LIKE UPPER(?) and status='1'";
					  args = new String[] { "%" + constraint + "%" };
				  }
			   else
			   {
				   sql = "SELECT * FROM tbl_tourist_cusin where status='1'";
			   }

						Cursor cursor =  mDb.rawQuery(sql,args);
		
					
					  
						HashMap<String, Place> placemap= new HashMap<String, Place>();
						  if (cursor != null) {
							  int i=0;
					            if (cursor.moveToFirst()) {
					                do {
					                	Place place = new Place();
					                	String ts_name = cursor.getString(cursor.getColumnIndex("ts_name"));
					   				  if(isValidValue(ts_name))
					   				  place.setPlace_title(ts_name);
					   				  
					   				String ts_description = cursor.getString(cursor.getColumnIndex("ts_description"));
					   				  if(isValidValue(ts_description))
					   				  place.setPlace_description(ts_description);
					  					
					   				 String nearest_metro = cursor.getString(cursor.getColumnIndex("nearest_metro"));
					   				  if(isValidValue(nearest_metro))
					   				  place.setNear_station(nearest_metro);
					   				  
					   				 String ts_distance = cursor.getString(cursor.getColumnIndex("ts_distance"));
					   				  if(isValidValue(ts_distance))
					   				  place.setDistence(ts_distance);
					   				  
					 				 String ts_address = cursor.getString(cursor.getColumnIndex("ts_address"));
					   				  if(isValidValue(ts_address))
					   				  place.setAddress(ts_address);
					   				  
					   				 String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
					   				  if(isValidValue(ts_image))
					   				  place.setIcon_name(ts_image);
					   				  else
					   					  place.setIcon_name("no_image.png");
					   				  
					   				// is_distance becomes the category, as in the other Place
					   				// searches.
					   				place.setCatogory(cursor.getInt(cursor.getColumnIndex("is_distance")));
					   				
					   				placemap.put("" + i, place);
					            	   i++;
					                } while (cursor.moveToNext());
					            }

					        }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  


							return placemap;
			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
					throw mSQLException;
				} catch (Exception e) {
					return null;
				}
		  }
		  
		// cultural centers, filtered by name when a constraint is given
		  public HashMap<String, Place> getCulturalCenterData(String constraint) {
		  
			  
			  // Same filter and Place mapping as getPlacesData, over the cultural-center table.
			  try {
				  String sql="";
				  String[] args = null;
			  if (constraint.length() > 0) 
				  {
					  constraint = constraint.toUpperCase();
					  sql = "SELECT * FROM tbl_tourist_center WHERE ts_name LIKE UPPER(?) and status='1'";
					  args = new String[] { "%" + constraint + "%" };
				  }
			   else
			   {
				   sql = "SELECT * FROM tbl_tourist_center where status='1'";
			   }

						Cursor cursor =  mDb.rawQuery(sql,args);
		
					
					  
						HashMap<String, Place> placemap= new HashMap<String, Place>();
						  if (cursor != null) {
							  int i=0;
					            if (cursor.moveToFirst()) {
					                do {
					                	Place place = new Place();
					                	String ts_name = cursor.getString(cursor.getColumnIndex("ts_name"));
					   				  if(isValidValue(ts_name))
					   				  place.setPlace_title(ts_name);
					   				  
					   				String ts_description = cursor.getString(cursor.getColumnIndex("ts_description"));
					   				  if(isValidValue(ts_description))
					   				  place.setPlace_description(ts_description);
					  					
					   				 String nearest_metro = cursor.getString(cursor.getColumnIndex("nearest_metro"));
					   				  if(isValidValue(nearest_metro))
					   				  place.setNear_station(nearest_metro);
					   				  
					   				 String ts_distance = cursor.getString(cursor.getColumnIndex("ts_distance"));
					   				  if(isValidValue(ts_distance))
					   				  place.setDistence(ts_distance);
					   				  
					 				 String ts_address = cursor.getString(cursor.getColumnIndex("ts_address"));
					   				  if(isValidValue(ts_address))
					   				  place.setAddress(ts_address);
					   				  
					   				 String ts_image = cursor.getString(cursor.getColumnIndex("ts_image"));
					   				  if(isValidValue(ts_image))
					   				  place.setIcon_name(ts_image);
					   				  else
					   					  place.setIcon_name("no_image.png");
					   				  
					   				place.setCatogory(cursor.getInt(cursor.getColumnIndex("is_distance")));
					   				
					   				placemap.put("" + i, place);
					            	   i++;
					                } while (cursor.moveToNext());
					            }

					        }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  


							return placemap;
			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getPlacesData >>" + mSQLException.toString());
					throw mSQLException;
				} catch (Exception e) {
					return null;
				}
		  }
		//get platform details
			  public ArrayList<Plotform> getPlotFormDetails(int source) {
			  
				  // Lists the active platform rows for a station. It returns an empty list when
				  // there are none and null on a non-SQL error.
				  try {
					  ArrayList<Plotform> plotFormlist = new ArrayList<Plotform>();
					  String sqlTables =  "SELECT * FROM tbl_platforms WHERE from_station_id='"+source+"' and status='1'";
					
					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {         

						  do {
							  Plotform plotformVO = new Plotform();
							  // Prefixing "" turns a null column into the text "null" instead of a
							  // null field.
							  plotformVO.setPf_num(""+cursor.getString(cursor.getColumnIndex("platform_no")));
							  plotformVO.setTowards_one(""+cursor.getString(cursor.getColumnIndex("towards1")));
							  // towards2 is read with getInt and then turned into text, unlike
							  // towards1 which is read as a string.
							  plotformVO.setTowards_two(""+cursor.getInt(cursor.getColumnIndex("towards2")));
							  plotFormlist.add(plotformVO);
						  } while (cursor.moveToNext());

					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }

					return plotFormlist;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getPlotFormData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
	  
	
	  //get line number 
	  public int getLineNumber(String source) {
			  
		  // source is bound as an argument. The method returns the line_id of the first active,
		  // completed match, or 0 when nothing matches or a non-SQL error occurs.
		  try {
			  
			  String sqlTables =  "SELECT line_id FROM tbl_stations WHERE station_id= ? and is_completed='1' and status='1'";

			  Cursor cursor =  mDb.rawQuery(sqlTables,new String[] { "" + source });

			  if (cursor != null && cursor.moveToFirst()) {
         

				  return cursor.getInt(cursor.getColumnIndex("line_id"));
								  
					 
			  }
			  if (!cursor.isClosed()) {
				  cursor.close();
			  }
			  return 0;

		  }catch (SQLException mSQLException) {
				Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
				throw mSQLException;
		  } catch (Exception e) {
				return 0;
			}
	  }
	  
	//get time
			  public String getNormalTime(int source, int destination) {
		  
				  // Reads a travel-time cell from the runtime matrix in the same way getPath does:
				  // row source, column named by destination. It returns "" when there is no row.
				  try {
				   
					  String sqlTables =  "SELECT \""
								+ destination + "\" FROM tbl_runtime WHERE station_id= '"+source+"'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					  
					  if (cursor != null && cursor.moveToFirst()) {

						  return cursor.getString(0);


					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return "";

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getNormalTime >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return "";
					}
			  }
			//get fare
			  public int getNormalFare(int source, int destination) {
			  
				  // Reads the fare cell from the fare matrix, row source and column destination,
				  // as an int. It returns 0 when there is no row.
				  try {
				 
					  String sqlTables =  "SELECT \""
							+ destination + "\" FROM tbl_fare WHERE station_id= '"+source+"'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {

						  return cursor.getInt(0);

					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return 0;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getNormalFare >>" + mSQLException.toString());
						throw mSQLException;
					} catch (Exception e) {
						return 0;
					}
			  }
			//get fare
			  public int getAirportFare(int source, int destination) {
			  
				  // Airport-fare version of getNormalFare; it returns 0 when there is no row or on
				  // a non-SQL error.
				  try {
				 
					  String sqlTables =  "SELECT \""
							+ destination + "\" FROM tbl_airport_fares WHERE station_id= '"+source+"'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {

						  return cursor.getInt(0);
		        
		  
						  
							 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return 0;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getAirportFare >>" + mSQLException.toString());
						throw mSQLException;
					} catch (Exception e) {
						return 0;
					}
			  }
			//get time
			  public String getAirportTime1(int source, int destination) {
		  
				  // Airport travel-time cell, row source and column destination. It returns null,
				  // not "", when there is no row.
				  try {
				   
					  String sqlTables =  "SELECT \""
								+ destination + "\" FROM tbl_airport_time WHERE station_id= '"+source+"'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
			  
							  return cursor.getString(0);
			          
			  
							  
								 
						  }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  return null;
					  }catch (SQLException mSQLException) {
							Log.e(TAG, "getAirporttime >>" + mSQLException.toString());
							throw mSQLException;
					  } catch (Exception e) {
							return null;
						}
			  }
			
			//get stationnumber
			  public String getStationNumber(int source) {
			  
				  // Prefixing "" makes a null landline come back as the text "null". A missing
				  // station gives "".
				  try {
				   
					  String sqlTables =  "SELECT landline FROM tbl_stations WHERE station_id= '"+source+"' and is_completed='1' and status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					  
					  if (cursor != null  && cursor.moveToFirst()) {
			          
			  
							  return "" + cursor.getString(cursor.getColumnIndex("landline"));
			  
							 					  
				  }
				  if (!cursor.isClosed()) {
					  cursor.close();
				  }
				  
				  return "";

			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
					throw mSQLException;
			  } catch (Exception e) {
					return "";
				}
			  }
			
			//get station mobile number
			  public String getStationMobileNumber(int source) {
			  
				  // Same lookup for the mobile column. The empty generic catch lets a non-SQL
				  // error fall through to return "".
				  try {
				   
					  String sqlTables =  "SELECT mobile FROM tbl_stations WHERE station_id= '"+source+"' and is_completed='1' and status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					  
					  if (cursor != null  && cursor.moveToFirst()) {
			          
			  
							  return "" + cursor.getString(cursor.getColumnIndex("mobile"));
			  
							 					  
				  }
				  if (!cursor.isClosed()) {
					  cursor.close();
				  }
				  
				  return "";

			  }catch (SQLException mSQLException) {
					Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
					throw mSQLException;
			  } catch (Exception e) {

				}
				return "";

			  }
			  
			//get Gate Information
			  public ArrayList<Gate> getGatesInfo(int source) {
			  
				  // Lists each gate number with what it faces; null columns become the text
				  // "null".
				  try {
					  ArrayList<Gate> gatelist= new ArrayList<Gate>();
				   
					  String sqlTables = "SELECT * FROM tbl_gates WHERE station_id='"+source+"'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {
			          
			  
						  do {
							  Gate gate=new Gate();
							  gate.setGate_num(""+cursor.getString(cursor.getColumnIndex("gate_no")));
							  gate.setTowards(""+cursor.getString(cursor.getColumnIndex("towards")));
							  gatelist.add(gate);
						  } while (cursor.moveToNext());
		  
						  
							 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					
					return gatelist;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getGatesData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
	  
			//get Feeder Information
			  public boolean getisFeeder(int source,String feeder) {
			  
				  // feeder is placed as the column name. Passing "is_dtcbus" reads that flag, and
				  // "is_feeder" reads the other one; both columns are also used by
				  // getStationAvaliabilities. Only a stored 1 gives true; 0, 2 or no matching row
				  // give false.
				  try {
				   
					  String sqlTables = "SELECT "+feeder+" FROM tbl_stations WHERE station_id='"+source+"' and is_completed='1' and status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {
			          

						  if(cursor.getInt(0)==1)
						  return true;
		  
						  
							 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return false;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getFeeder Data >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return false;
					}
			  }
			//get DTC Information
			  public ArrayList<DTC> getDtcServices(int source) {
			  
				  // Lists the bus routes at a station; each field is read as text, so nulls become
				  // "null".
				  try {
					  ArrayList<DTC> dtclist= new ArrayList<DTC>();
					  String sqlTables =  "SELECT * FROM tbl_dtc_bus WHERE station_id='"+source+"'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {
			          
			  
							  do {
								  DTC dtc = new DTC();
								  dtc.setRoute_num(""+cursor.getString(cursor.getColumnIndex("dtc_bus_routeno")));
								  dtc.setOriginating_from(""+cursor.getString(cursor.getColumnIndex("originating_from")));
								  dtc.setDestination(""+cursor.getString(cursor.getColumnIndex("destination")));
								  dtclist.add(dtc);
							  } while (cursor.moveToNext());
		  
							 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					return dtclist;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getdtCData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			//get NWT Line Information
			  public ArrayList<LineVO> getNetworkInfo() {
			  
				  try {
					  ArrayList<LineVO> lineinfolist= new ArrayList<LineVO>();
					  // Joins network info to its line name and keeps active rows whose
					  // start_station is neither '0' nor empty.
					  String sqlTables =  "select L.line_id,L.line_name,N.start_station,N.end_station1,N.end_station2,N.via from tbl_network_info N,tbl_lines L where L.line_id=N.line_id and N.status='1' and N.start_station!='0' and N.start_station!=''";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {
			          
			  
							  do {
								  LineVO linevo = new LineVO();
								  linevo.setLineid(""+cursor.getString(cursor.getColumnIndex("line_id")));
								  linevo.setLinename(""+cursor.getString(cursor.getColumnIndex("line_name")));
								  linevo.setStartstation(""+cursor.getString(cursor.getColumnIndex("start_station")));
								  linevo.setEndstation1(""+cursor.getString(cursor.getColumnIndex("end_station1")));
								  linevo.setEndstation2(""+cursor.getString(cursor.getColumnIndex("end_station2")));
								  linevo.setViastation(""+cursor.getString(cursor.getColumnIndex("via")));
								  lineinfolist.add(linevo);
							  } while (cursor.moveToNext());
		  
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					return lineinfolist;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getdtCData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  
			//get MetroMuseum Information
			  public ArrayList<LineVO> getMetroPriceList() {
			  
				  // Reuses LineVO for price rows: item goes in the line-name field and price in
				  // the start-station field.
				  try {
					  ArrayList<LineVO> lineinfolist= new ArrayList<LineVO>();
					  String sqlTables =  "select * from tbl_museum_pricelist";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {
			          
			  
							  do {
								  LineVO linevo = new LineVO();
								  linevo.setLinename(""+cursor.getString(cursor.getColumnIndex("item")));
								  linevo.setStartstation(""+cursor.getString(cursor.getColumnIndex("price")));
								  lineinfolist.add(linevo);
							  } while (cursor.moveToNext());
		  
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					return lineinfolist;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getdtCData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  
			  //get GeneralInfo information
			  public ArrayList<LineVO> getGeneralInfo() {
			  
				  // Reuses LineVO: title goes in the line-name field and phone_no in the
				  // start-station field.
				  try {
					  ArrayList<LineVO> lineinfolist= new ArrayList<LineVO>();
					  String sqlTables =  "select * from tbl_generalinfo";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);

					  if (cursor != null && cursor.moveToFirst()) {
			          
							  do {
								  LineVO linevo = new LineVO();
								  linevo.setLinename(""+cursor.getString(cursor.getColumnIndex("title")));
								  linevo.setStartstation(""+cursor.getString(cursor.getColumnIndex("phone_no")));
								  lineinfolist.add(linevo);
							  } while (cursor.moveToNext());
		  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					return lineinfolist;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getdtCData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  
			  //get other information
			  public ArrayList<LineVO> getOtherInfo(String information) {
			  
				  // Returns the title and description rows for one info_id, bound as an argument.
				  try {
					  ArrayList<LineVO> lineinfolist= new ArrayList<LineVO>();
					  String sqlTables =  "select title,description from tbl_other_info where info_id=?";

					  Cursor cursor =  mDb.rawQuery(sqlTables,new String[] { "" + information });

					  if (cursor != null && cursor.moveToFirst()) {
			          
			 
							  do {
								  LineVO linevo = new LineVO();
								  linevo.setTitle(""+cursor.getString(cursor.getColumnIndex("title")));
								  linevo.setDescription(""+cursor.getString(cursor.getColumnIndex("description")));
								  lineinfolist.add(linevo);
							  } while (cursor.moveToNext());
		  
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					return lineinfolist;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getdtCData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  //get name from id
			  public String getNamefromId(int path) {
			  
				  // The id is inlined without quotes. The method returns the first matching
				  // station name, or null when there is no active, completed match.
				  try {
				   
					  String sqlTables =  "select station_name from tbl_stations where station_id="+path+" and is_completed='1' and status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
			  
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
			          
			  
							  
								 
						  }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  return null;

					  }catch (SQLException mSQLException) {
							Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
							throw mSQLException;
					  } catch (Exception e) {
							return null;
						}
			  }
			  
			  //getcolor code
			  public String getColorCode(int path) {
			  
				  // Returns the color_code text of the line, or null when the line id has no row.
				  try {
				   
					  String sqlTables =  "select color_code from tbl_lines where line_id="+path;

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
			  
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
			          
			  
							  
								 
						  }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  return null;

					  }catch (SQLException mSQLException) {
							Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
							throw mSQLException;
					  } catch (Exception e) {
							return null;
						}
			  }
			  
			//get station names for the id
			  public ArrayList<String> getNamefromId1(String path) {
			  
				  // path is a comma-separated id list inlined into the IN clause, for example
				  // "3,8,15". With no ORDER BY, the names are not tied to the order of the list,
				  // and inactive ids are skipped, so the list can be shorter.
				  try {
				   ArrayList<String> stations=new ArrayList<String>();
					  String sqlTables =  "select station_name from tbl_stations where station_id in("+path+") and is_completed='1' and status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			  
						  do {
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  stations.add(cursor.getString(0));
						} while (cursor.moveToNext());
							  
								 
						  }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  return stations;

					  }catch (SQLException mSQLException) {
							Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
							throw mSQLException;
					  } catch (Exception e) {
							return null;
						}
			  }
			  
			  //get start and end stations of each line
			  public HashMap<String, String> getStartEndStations() {
			  
				  // Maps each active line id to "start,end1", for example "12,40". When one line
				  // id has several rows, the last one read is kept.
				  try {
				   HashMap<String, String> stations=new HashMap<String, String>();
					  String sqlTables =  "select line_id,start_station,end_station1 from tbl_network_info where status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {

						  do {
							  stations.put(cursor.getString(0), cursor.getString(1)+","+cursor.getString(2));
						} while (cursor.moveToNext());

					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return stations;

					  }catch (SQLException mSQLException) {
						  Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						  throw mSQLException;
					  } catch (Exception e) {
						  return null;
					  }
			  }
			  
			  
			  //get other parking information
			  public HashMap<String, String> getOtherParkingInfo() {
			  
				  // Maps a station id to its other-parking text. A repeated station id keeps the
				  // last row read.
				  try {
					  HashMap<String, String> infoStr=new HashMap<String, String>();
					  String sqlTables =  "select station_id,parking_place from tbl_other_parking";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			  
						  do {
							  infoStr.put(cursor.getString(0), cursor.getString(1));
						} while (cursor.moveToNext());
							  
								 
						  }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  return infoStr;

					  }catch (SQLException mSQLException) {
							Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
							throw mSQLException;
					  } catch (Exception e) {
							return null;
						}
			  }
			  
			  
			  /**
			   * Maps every line id to its line name as text; this query has no status filter.
			   */
			  public HashMap<String, String> getlineIdName() {
				  
				  try {
					  HashMap<String, String> linenames=new HashMap<String, String>();
					  String sqlTables =  "select line_id,line_name from tbl_lines";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {

						  do {
							  linenames.put(cursor.getString(0), cursor.getString(1));
						} while (cursor.moveToNext());
							  
								 
						  }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  return linenames;

					  }catch (SQLException mSQLException) {
							Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
							throw mSQLException;
					  } catch (Exception e) {
							return null;
						}
			  }
			  
			  /**
			   * Returns one line's name, or null when the id has no row.
			   */
			  public String getLineName(int path) {
				  
				  try {
					   
					  String sqlTables =  "select line_name from tbl_lines where line_id="+path;

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
			  
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
			          
			  
							  
								 
						  }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  return null;

					  }catch (SQLException mSQLException) {
							Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
							throw mSQLException;
					  } catch (Exception e) {
							return null;
						}
			  }
		  
			  
			  //get airport flag of the station's line
			  public String getAirportOrNot(int path) {
			  
				  // Joins the station to its line and returns the line's is_airport value as text,
				  // or null when the station is missing, inactive or not completed.
				  try {
				   
					  String sqlTables =  "select L.is_airport from tbl_stations S inner join tbl_lines L where L.line_id=S.line_id and S.station_id='"+path+"' and S.is_completed='1' and S.status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  //get airport connection flag of the station
			  public String getAirportOrNot1(int path) {
			  
				  // The finally block closes the cursor on every path, including the early return
				  // inside the if.
				  Cursor cursor = null;
				  try {
				   
					  String sqlTables =  "select is_connected_airport from tbl_stations where station_id='"+path+"' and is_completed='1' and status='1'";

					  cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
				  } finally {
					  if (cursor != null && !cursor.isClosed()) {
						  cursor.close();
					  }
				  }
			  }
			  
			//get connected lines of the station
			  public String getAirportWithNormal(int path) {
			  
				  // Returns the station's ConnectedLines text, or null; the cursor is closed in
				  // finally as in getAirportOrNot1.
				  Cursor cursor = null;
				  try {
				   
					  String sqlTables =  "select ConnectedLines from tbl_stations where station_id='"+path+"' and is_completed='1' and status='1'";

					  cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
				  } finally {
					  if (cursor != null && !cursor.isClosed()) {
						  cursor.close();
					  }
				  }
			  }
			  //get connected lines of the station
			  public String getAirportConnect(int path) {
			  
				  // Same query and result as getAirportWithNormal, but the cursor is closed only
				  // when no row is found.
				  try {
				   
					  String sqlTables =  "select ConnectedLines from tbl_stations where station_id='"+path+"' and is_completed='1' and status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			//get airport line id
			  public String getAirportLineId() {
			  
				  // Returns the first line id with is_airport=1. With no ORDER BY, which one comes
				  // first when several lines qualify depends on SQLite.
				  try {
				   
					  String sqlTables =  "select line_id from tbl_lines where is_airport=1";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  
			  
			  //get fares with hour based
			  public ArrayList<LineVO> getParkingFare(String information) {
			  
				  // vehicle_type is bound. Each row's hours go in the title field and its fare in
				  // the description field.
				  try {
					  ArrayList<LineVO> lineinfolist= new ArrayList<LineVO>();
					  String sqlTables =  "select * from tbl_parking_fare where vehicle_type=?";

					  Cursor cursor =  mDb.rawQuery(sqlTables,new String[] { "" + information });

					  if (cursor != null && cursor.moveToFirst()) {
			          
			 
							  do {
								  LineVO linevo = new LineVO();
								  linevo.setTitle(""+cursor.getString(cursor.getColumnIndex("hours")));
								  linevo.setDescription(""+cursor.getString(cursor.getColumnIndex("fare")));
								  lineinfolist.add(linevo);
							  } while (cursor.moveToNext());
		  
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					return lineinfolist;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getdtCData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  //get updated on
			  public String getUpdateddate() {
			  
				  // Returns updated_on from the first row of tbl_update, or null when the table is
				  // empty.
				  try {
				   
					  String sqlTables =  "select updated_on from tbl_update";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  
			//get csv data
			  public String getCSVtoSQlite() {
			  
				  // Reads the single fixed cell named in the query and returns it as text, or null
				  // when the row is absent.
				  try {
				   
					  String sqlTables =  "select s121 from routematrixcsv where stationid=121";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			  //get notification
			  public ArrayList<FareVO> getNotifications() {
			  
				  // Only rows whose read is the text '0' are returned. The message goes in
				  // station1, the id in notificationid and the read flag in station10.
				  try {
					  ArrayList<FareVO> infoStr=new ArrayList<FareVO>();
					  String sqlTables =  "select id,message,read from tbl_notification where read='0'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			  
						  do {
							  FareVO fareVO=new FareVO();
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  fareVO.setStation1((cursor.getString(cursor.getColumnIndex("message"))));
							  fareVO.setNotificationid(cursor.getInt(cursor.getColumnIndex("id")));
							  fareVO.setStation10((cursor.getString(cursor.getColumnIndex("read"))));
							  
							  infoStr.add(fareVO);
						} while (cursor.moveToNext());
							  
								 
						  }
						  if (!cursor.isClosed()) {
							  cursor.close();
						  }
						  return infoStr;

					  }catch (SQLException mSQLException) {
							Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
							throw mSQLException;
					  } catch (Exception e) {
							return null;
						}
			  }
			  
			//get notifications from shared preferences
			  public ArrayList<FareVO> getNotifications_fromSP(Context context) {
			  
				  // Parses notifications kept in a private preferences file instead of the
				  // database; the value is "" when the key is absent, which gives an empty list.
				  try {
					  ArrayList<FareVO> notification_list = new ArrayList<FareVO>();
					  SharedPreferences prefs = context.getSharedPreferences("DMRC", Context.MODE_PRIVATE);
					  String notifications = prefs.getString(IConstants.get_NotificationMsgs, "");
					  if(!notifications.equals("")){
						  // Entries are split on "~" and each one on "!", so "Hi!0~Bye!1" yields
						  // two items: ("Hi", "0") and ("Bye", "1"). An entry without "!" has no
						  // index 1, and the catch then returns null for the whole list.
						  for(String mesgs : notifications.split("~") ){
							FareVO fareVO=new FareVO();
							fareVO.setStation1(mesgs.split("!")[0]);
							fareVO.setStation10(mesgs.split("!")[1]);
							  
							notification_list.add(fareVO);
						  }
					  }
				return notification_list;

				  } catch (Exception e) {
						return null;
				  }
			  }
			  //get notification count
			  public String getNotificationCount() {
			  
				  // count(*) always yields one row, so this returns the unread total as text, for
				  // example "3", unless the query fails.
				  try {
				   
					  String sqlTables =  "select count(*) from tbl_notification where read='0'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			//get id of the first read notification
			  public int getTotalNotificationIds() {
			  
				  try {
					  // Replaces the shared mDb with a writable handle, which every later query on
					  // this adaptor then uses.
					  mDb = mDbHelper.getWritableDatabase();

					  // Returns the id of the first read notification, or 0 when none is read.
					  // With no ORDER BY, which read row comes first depends on SQLite.
					  Cursor cursor =  mDb.rawQuery("select id from tbl_notification where read='1'", null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getInt(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return 0;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return 0;
					}
			  }
			  
			//get nearest parking
			  public String getNearestParking(int path) {
			  
				  // Returns the station's nearest_parking text, or null when there is no active,
				  // completed match.
				  try {
				   
					  String sqlTables =  "select  nearest_parking from tbl_stations where station_id='"+path+"' and is_completed='1' and status='1'";

					  Cursor cursor =  mDb.rawQuery(sqlTables,null);
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
			  
			//get via details of a feeder service
			  public String getFeederViaDetails(String serviceId) {
			  
				  // serviceId is bound. The method returns the via text of the first matching
				  // feeder service, or null.
				  try {
				   
					  String sqlTables =  "select via from tbl_feeder_services where service_id=?";

					  Cursor cursor =  mDb.rawQuery(sqlTables,new String[] { "" + serviceId });
					   
					  if (cursor != null && cursor.moveToFirst()) {
			          
							  Log.e(TAG,"RoutePath >>"+cursor.getString(0));
							  return cursor.getString(0);
				          
							  
								 
					  }
					  if (!cursor.isClosed()) {
						  cursor.close();
					  }
					  return null;

				  }catch (SQLException mSQLException) {
						Log.e(TAG, "getMatrixData >>" + mSQLException.toString());
						throw mSQLException;
				  } catch (Exception e) {
						return null;
					}
			  }
}
