/*
 * A zoomable metro-map view that shows a map bitmap, lets the user tap a start and an end station,
 * looks the route up in the database helper and redraws the map with a marker at every station on
 * that route. Touches go through onTouchEvent into a ScaleGestureDetector for pinch zoom and a
 * GestureDetector for taps, double-taps, long presses, scrolls and flings. A confirmed tap is
 * turned into bitmap coordinates by inverting the image matrix, then matched against 50-pixel hit
 * boxes built from the station table. selectStation either drops a start pin or finds a route,
 * sometimes after a choice dialog, and hands it to drawPath, which writes the fare, route and
 * flags that onDraw reads to paint the cross button and the bottom banner. The cross button clears
 * the selection and brings back the plain map.
 */
package com.soldevik.dmrc.maputils;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevik.dmrc.IbmsLogin;
import com.soldevik.dmrc.MetroGoogleMap;
import com.soldevik.dmrc.R;
import com.soldevik.dmrc.RouteTabActivity;
import com.soldevik.dmrc.StationInfo;
import com.soldevik.dmrc.StationList;
import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.CoordPoint;
import com.soldevik.dmrc.utility.IConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Inherits the image-matrix handling (setImageBitmapReset, zoomTo, getScale, getMaxZoom, scrollBy)
 * from ImageViewTouchBase and adds station hit testing, route drawing and the on-map banner on top
 * of it.
 */
public class ImageViewTouch extends ImageViewTouchBase
{
	/**
	 * Created and opened in loadStationPoints during construction and then kept for the life of
	 * the view; station colours, route strings, airport flags and station details are all read
	 * through it later.
	 */
	DataBaseAdaptor mDbHelper;
	/**
	 * Lower bound applied to both pinch and double-tap targets, so those gestures cannot go below
	 * 1.5 even though onTouchEvent allows the scale to settle at 1.0.
	 */
	static final float MIN_ZOOM = 1.5F;
	/**
	 * Base scale that the pinch handler multiplies by each event's relative factor; onZoom
	 * refreshes it while no pinch is running so the next pinch starts from the scale actually
	 * shown.
	 */
	protected float mCurrentScaleFactor;
	/**
	 * Double-tap zoom step, recomputed as a fifth of the maximum zoom whenever a bitmap is set
	 * through setImageRotateBitmapReset.
	 */
	protected float mScaleFactor;
	/**
	 * 1 means the next double-tap zooms in by one step; -1 means the maximum was reached and the
	 * next double-tap zooms back out.
	 */
	protected int mDoubleTapDirection;
	protected GestureListener mGestureListener;
	protected ScaleListener mScaleListener;
	/**
	 * Inflated once in the constructor and reused by every long-press popup; its two texts and its
	 * click listener are overwritten each time a popup is shown.
	 */
	View pop_up_layout;
	PopupWindow pw;
	protected GestureDetector mGestureDetector;
	protected ScaleGestureDetector mScaleDetector;
	/**
	 * Rectangle of the cross icon in view coordinates; onDraw sets it and onSingleTapConfirmed
	 * hit-tests it, so until onDraw has painted the button once the rectangle is empty and matches
	 * no tap.
	 */
	Rect clear_button = new Rect();
	/**
	 * Marked-up copy of the map; every drawing method recycles it and replaces it with a fresh
	 * decode before painting markers on it.
	 */
	Bitmap newBitmap;
	/**
	 * Hit boxes in bitmap coordinates, index-aligned with station_points: box i belongs to station
	 * i, which is how onLongPress and selectStation find the tapped station.
	 */
	ArrayList<Rect> station_points_on_map;
	ArrayList<CoordPoint> station_points;
	Context ctx;
	private float mPhase = 3.0F;
	private PathEffect[] mEffects;
	private HashMap<String, String> curve_table;
	/**
	 * Non-null only between picking a start station and drawing a route (or pressing the cross);
	 * onDraw uses null to show the route summary and non-null to ask for the end station.
	 */
	private int SINGLE_STATION_SELECTED_COORD[] = null;
	String[] value1;
	boolean show_cancel;
	/**
	 * 0 means no start station is chosen yet, so the next tap on a station picks a start instead
	 * of a destination.
	 */
	private int SINGLE_SELECTED_STATIONCODE = 0;
	/**
	 * End station of the route drawn last; a tap on that station is handled like a tap on the
	 * start and does not recompute the route.
	 */
	private int DESTINATION_STATION_CODE = 0;
	/**
	 * Destination tapped most recently; the dialog click handlers read this field when clicked,
	 * not a copy taken when the dialog opened.
	 */
	private int DESTINATION_SELECTED_STATIONCODE = 0;
	protected int mTouchSlop;
	Canvas canvas, device_canvas;
	/**
	 * Pin bitmap tinted with the line colour of the most recent changeColor call; drawn for
	 * ordinary stations on the route.
	 */
	Bitmap resultBitmap;
	/**
	 * Regular part of the fare from getFareNew; onDraw shows FARE plus AIRPORTFARE as the total.
	 */
	private int FARE = 0;
	/**
	 * Airport part of the fare; any value above 0 switches the banner's second line to the airport
	 * fare text.
	 */
	private int AIRPORTFARE = 0;
	boolean SAME_SOURCE_DEST;
	/**
	 * Static, so its value is shared by every instance of this view and by other classes; while
	 * false, taps other than the cross button select nothing and the banner drops the tap hint.
	 */
	public static boolean change_destination = true;
	/**
	 * path_distance holds a route string in the form "id-id-...-id:distance", as returned by the
	 * helper's path lookups.
	 */
	String path_distance, connectinglinedesti, connectinglinesource, isairportsource,isairportdestination,airportlineid;
	String[] value;
	boolean buttonClicked;

	/**
	 * ctx is stored before the helpers run because loadTempMap (through getFreshMap) and
	 * loadStationPoints both use it; the popup layout is inflated last, for onLongPress.
	 */
	public ImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ctx = context;
		initilizePathEffects();
		loadTempMap();
		loadStationPoints();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pop_up_layout = inflater.inflate(R.layout.station_popup, (ViewGroup) findViewById(R.id.popup_window_layout));
	}

	/**
	 * Opens the database and turns each station's map coordinate into a hit box 50 pixels square
	 * centred on it. For a station at (300, 420) the box runs from (275, 395) to (325, 445);
	 * Rect.contains includes the left and top edges and excludes the right and bottom ones.
	 */
	private void loadStationPoints()
	{
		station_points_on_map = new ArrayList<Rect>();
		mDbHelper = new DataBaseAdaptor(ctx);
		mDbHelper.createDatabase();
		mDbHelper.open();
		station_points = mDbHelper.getStationPoints();
		// One box is added per station in table order, keeping the lists index-aligned; with an
		// empty station table every tap misses and selection does nothing.
		for (int i = 0; i < station_points.size(); i++)
		{
			Rect station_x_y = new Rect();
			station_x_y.set(station_points.get(i).getxCor() - 25, station_points.get(i).getyCor() - 25, station_points.get(i).getxCor() + 25,
					station_points.get(i).getyCor() + 25);
			station_points_on_map.add(station_x_y);
		}
	}

	/**
	 * Fills a five-slot effect array using the starting phase in mPhase (3.0).
	 */
	private void initilizePathEffects()
	{
		mEffects = new PathEffect[5];
		makeEffects(mEffects, mPhase);
	}

	/**
	 * Slot 0 is null, meaning no effect; slot 1 rounds corners with radius 10; slot 2 dashes 10
	 * on, 5 off, 5 on, 5 off, starting 3 units into that pattern; slots 3 and 4 compose earlier
	 * slots, and ComposePathEffect(outer, inner) applies inner first, then outer.
	 */
	private static void makeEffects(PathEffect[] e, float phase)
	{
		e[0] = null;
		e[1] = new CornerPathEffect(10);
		e[2] = new DashPathEffect(new float[] { 10, 5, 5, 5 }, phase);
		e[3] = new ComposePathEffect(e[2], e[1]);
		e[4] = new ComposePathEffect(e[3], e[1]);
	}

	/**
	 * Shows a fresh map, then zooms it to scale 2 around a fixed view point; newBitmap gets a
	 * second decode, which the drawing methods later recycle and replace.
	 */
	private void loadTempMap()
	{
		setImageBitmapReset(getFreshMap(), 0, true, 1.0F, 100, 200);
		zoomTo(2.0F, 200, 300, 300);
		newBitmap = getFreshMap();
	}

	/**
	 * Decodes the map as a mutable RGB_565 bitmap, preferring a copy in the app's databases
	 * directory and falling back to the copy in assets; any exception is logged and null is
	 * returned.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Bitmap getFreshMap()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory treats any inSampleSize of 1 or less as 1, so the map is decoded at full
		// resolution.
		options.inSampleSize = 0;
		options.inDither = false; // Disable Dithering mode
		options.inPurgeable = true; // Tell to gc that whether it needs free memory, the Bitmap can be cleared
		// Mutability matters because the drawing methods wrap the returned bitmap in a Canvas, and
		// a Canvas can only be built over a mutable bitmap; before API 11 inMutable does not
		// exist, hence the convertToMutable calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			options.inMutable = true; // Make a bitmap as mutable
		}
		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888 for this
		// large map.
		options.inPreferredConfig = Bitmap.Config.RGB_565; // Which kind of reconfigured bitmap
		try
		{
			// The copy in the app's private databases folder wins when present; the bundled asset
			// is used only when that file is missing.
			if (new File("/data/data/com.soldevik.dmrc/databases/metromap.png").exists())
			{
				Bitmap bmp = BitmapFactory.decodeFile("/data/data/com.soldevik.dmrc/databases/metromap.png", options);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				{
					bmp = IConstants.convertToMutable(ctx, bmp);
				}
				return bmp;

			} else
			{
				// The missing-file path warns the user and calls IbmsLogin.Updatemap() before
				// decoding the asset copy.
				Toast.makeText(ctx, "Please Check Metro Map available or not in Internal Memory", 1000).show();
				IbmsLogin.Updatemap();
				Bitmap bmp = BitmapFactory.decodeStream(ctx.getAssets().open("metromap.png"), null, options);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				{
					bmp = IConstants.convertToMutable(ctx, bmp);
				}
				return bmp;
			}
		} catch (Exception e)
		{
			Log.v("Metro Map Loading Error", e.toString());
			return null;
		}
	}

	/**
	 * Decodes the map from assets only, with sample size 1 and the same mutability handling; only
	 * an IOException from opening the asset is caught, giving null.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Bitmap getFreshMap1()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inDither = false; // Disable Dithering mode
		options.inPurgeable = true; // Tell to gc that whether it needs free memory, the Bitmap can be cleared
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			options.inMutable = true; // Make a bitmap as mutable
		}
		options.inPreferredConfig = Bitmap.Config.RGB_565; // Which kind of reconfigured bitmap
		AssetManager mng = ctx.getAssets();
		InputStream is;
		try
		{
			is = mng.open("metromap.png");
			Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				bmp = IConstants.convertToMutable(ctx, bmp);
			}
			return bmp;
		} catch (IOException e)
		{
			Log.v("Metro Map Loading Error", e.toString());
			return null;
		}
	}

	/**
	 * Draws route markers in a single pass, dot then pin for each station, with one offset set for
	 * density 1 and one for every other density, then zooms to the middle station; because a
	 * station's dot is drawn after the previous station's pin, a dot can cover a neighbouring pin.
	 */
	public void drawPath_old(ArrayList<CoordPoint> point_list)
	{
		System.gc();
		// getFareNew returns "regular:airport"; for "30:60" FARE becomes 30 and AIRPORTFARE 60,
		// and onDraw shows 90. A string without ':' or with a non-integer part throws here.
		String fare = IConstants.getFareNew(RouteTabActivity.route_path, ctx);
		FARE = Integer.parseInt(fare.split(":")[0]);
		AIRPORTFARE = Integer.parseInt(fare.split(":")[1]);

		// newBitmap must be non-null; it is recycled before the fresh decode so two full-size maps
		// are not held at once.
		newBitmap.recycle();
		newBitmap = getFreshMap();
		Canvas canvas = new Canvas(newBitmap);
		Paint mPaint = new Paint();
		Paint mSmoothPaint = new Paint();
		mSmoothPaint.setStyle(Paint.Style.FILL);
		mSmoothPaint.setColor(Color.WHITE);
		mSmoothPaint.setAlpha(80);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(12);
		mPaint.setPathEffect(null);
		mPaint.setColor(Color.LTGRAY);
		// White at alpha 80 over the whole map dims it, so the route markers stand out.
		canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mSmoothPaint); // Making Canvas Dull

		Bitmap grey = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grey);
		Bitmap green = BitmapFactory.decodeResource(getResources(), R.drawable.dot_green);
		Bitmap red = BitmapFactory.decodeResource(getResources(), R.drawable.dot_red);
		Bitmap pin_green = BitmapFactory.decodeResource(getResources(), R.drawable.pin_green);
		Bitmap pin_black = BitmapFactory.decodeResource(getResources(), R.drawable.pin_black);
		Bitmap pin_red = BitmapFactory.decodeResource(getResources(), R.drawable.pin_red);

		// Density is compared exactly: only 1.0 takes the first branch, and densities such as 1.5,
		// 2.0 or 3.0 all take the second.
		float d = (ctx.getResources().getDisplayMetrics().density);
		for (int i = 0; i < point_list.size(); i++)
		{
			// path_data index i must match point_list index i; selectStation builds point_list
			// from path_data in the same order, which keeps the line colours on the right
			// stations.
			String get_colorcode = mDbHelper.getColorCode(RouteTabActivity.path_data.get(i).getLine());
			if (get_colorcode != null)
			{
				changeColor(Color.parseColor(get_colorcode));
			}

			if (d == 1.0F)
			{
				// Offsets move each bitmap's top-left corner so the marker sits over the station;
				// at density 1 a station at (500, 300) gets its grey dot at (486, 284).
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 14, point_list.get(i).getyCor() - 16, null);
				if (i == 0)
				{
					 canvas.drawBitmap(green, point_list.get(i).getxCor() - 14, point_list.get(i).getyCor() - 16, null);
					 canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 4,point_list.get(i).getyCor() - 22, null);

				} else if (i == point_list.size() - 1)
				{
					 canvas.drawBitmap(red, point_list.get(i).getxCor() - 14, point_list.get(i).getyCor() - 16, null);
					 canvas.drawBitmap(pin_red,point_list.get(i).getxCor() - 4,point_list.get(i).getyCor() - 22, null);

				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 4, point_list.get(i).getyCor() - 24, null);

				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 4, point_list.get(i).getyCor() - 24,null);

				}

			} 
			else
			{
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 14, point_list.get(i).getyCor() - 16, null);
				if (i == 0)
				{
					
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 14, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_green,point_list.get(i).getxCor() - 6, point_list.get(i).getyCor() - 34, null);

				} else if (i == point_list.size() - 1)
				{
						canvas.drawBitmap(red, point_list.get(i).getxCor() - 14,point_list.get(i).getyCor() - 16 , null);
					canvas.drawBitmap(pin_red,point_list.get(i).getxCor() - 6, point_list.get(i).getyCor() - 34, null);

				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					 canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 7, point_list.get(i).getyCor() - 36, null);

				} else
				{
					 canvas.drawBitmap(pin_black,point_list.get(i).getxCor() - 7,point_list.get(i).getyCor() - 36, null);
				}

			}

		}
		// The marked-up bitmap replaces the displayed one at scale 3.0 through the base class.
		setImageBitmapReset(newBitmap, 0, true, 3.0F, 0, 0);

		Rect source_rect = new Rect();
		// An 80-pixel square around the middle station of the route; with 9 stations the middle is
		// index 4, and with one station it is index 0. An empty list throws here.
		source_rect.set(point_list.get(point_list.size() / 2).getxCor() - 40, point_list.get(point_list.size() / 2).getyCor() - 40, point_list.get(point_list.size() / 2).getxCor() + 40, point_list.get(point_list.size() / 2).getyCor() + 40);
		Matrix invert = new Matrix();
		// The inverse of the image matrix maps a view pixel to the bitmap pixel drawn under it.
		getImageMatrix().invert(invert);

		int step = 0;
		if (d == 1.0F)
			step = 13;
		else
			step = 20;
		// Scans the view on a grid of 13 pixels (density 1) or 20 pixels and zooms to 3.0 at the
		// first grid point of a column whose bitmap position lies in the square; break ends only
		// that column's scan, and the outer loop goes on to the next column.
		for (int i = 0; i < this.getWidth(); i += step)
		{
			for (int j = 0; j < this.getHeight(); j += step)
			{
				float[] point = new float[2];
				point[0] = i;
				point[1] = j;
				invert.mapPoints(point);
				if (source_rect.contains((int) (point[0]), (int) (point[1])))
				{
					zoomTo(3.0F, i, j, 200);
					break;
				}
			}
		}
		// Clearing the start coordinate makes onDraw show the route summary instead of the
		// end-station hint.
		SINGLE_STATION_SELECTED_COORD = null;
		// The last station id is kept so selectStation treats a further tap on that station like a
		// tap on the start.
		DESTINATION_STATION_CODE = RouteTabActivity.path_data.get(point_list.size() - 1).getStation_id();
		show_cancel = true;
		// These static flags on other screens are cleared after every route drawn here.
		MetroGoogleMap.refresh_google_map = false;
		StationList.refresh_station_list = false;

	}

	/**
	 * Same flow as drawPath_old, differing only in the pixel offsets used for the dots and pins.
	 */
	public void drawPath_new_old(ArrayList<CoordPoint> point_list)
	{
		System.gc();
		String fare = IConstants.getFareNew(RouteTabActivity.route_path, ctx);
		FARE = Integer.parseInt(fare.split(":")[0]);
		AIRPORTFARE = Integer.parseInt(fare.split(":")[1]);

		newBitmap.recycle();
		newBitmap = getFreshMap();
		Canvas canvas = new Canvas(newBitmap);
		Paint mPaint = new Paint();
		Paint mSmoothPaint = new Paint();
		mSmoothPaint.setStyle(Paint.Style.FILL);
		mSmoothPaint.setColor(Color.WHITE);

		mSmoothPaint.setAlpha(80);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(12);
		mPaint.setPathEffect(null);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mSmoothPaint);
		Bitmap grey = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grey);
		Bitmap green = BitmapFactory.decodeResource(getResources(), R.drawable.dot_green);
		Bitmap red = BitmapFactory.decodeResource(getResources(), R.drawable.dot_red);
		Bitmap pin_green = BitmapFactory.decodeResource(getResources(), R.drawable.pin_green);
		Bitmap pin_black = BitmapFactory.decodeResource(getResources(), R.drawable.pin_black);
		Bitmap pin_red = BitmapFactory.decodeResource(getResources(), R.drawable.pin_red);
		float d = (ctx.getResources().getDisplayMetrics().density);
		for (int i = 0; i < point_list.size(); i++)
		{
			String get_colorcode = mDbHelper.getColorCode(RouteTabActivity.path_data.get(i).getLine());
			if (get_colorcode != null)
			{
				changeColor(Color.parseColor(get_colorcode));
			}
			// Density 1 offsets here are 17 and 16 for the dots, shifting them 3 pixels further
			// left than in drawPath_old.
			if (d == 1.0F)
			{
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
				if (i == 0)
				{
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 5, point_list.get(i).getyCor() - 25, null);
				} else if (i == point_list.size() - 1)
				{
					canvas.drawBitmap(red, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_red, point_list.get(i).getxCor() - 5, point_list.get(i).getyCor() - 25, null);
				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 4, point_list.get(i).getyCor() - 24,
							null);
				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 6, point_list.get(i).getyCor() - 26, null);
				}
			} else
			{
				// Every density other than 1.0 uses this offset set.
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 18, point_list.get(i).getyCor() - 16, null);
				if (i == 0)
				{
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 18, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 8, point_list.get(i).getyCor() - 38, null);
				} else if (i == point_list.size() - 1)
				{
					canvas.drawBitmap(red, point_list.get(i).getxCor() - 18, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_red, point_list.get(i).getxCor() - 8, point_list.get(i).getyCor() - 38, null);
				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 9, point_list.get(i).getyCor() - 40,
							null);
				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 9, point_list.get(i).getyCor() - 40,
							null);
				}
			}
		}

		setImageBitmapReset(newBitmap, 0, true, 3.0F, 0, 0);
		Rect source_rect = new Rect();
		source_rect.set(point_list.get(point_list.size() / 2).getxCor() - 40, point_list.get(point_list.size() / 2).getyCor() - 40,
				point_list.get(point_list.size() / 2).getxCor() + 40, point_list.get(point_list.size() / 2).getyCor() + 40);
		Matrix invert = new Matrix();
		getImageMatrix().invert(invert);

		int step = 0;
		if (d == 1.0F)
			step = 13;
		else
			step = 20;
		for (int i = 0; i < this.getWidth(); i += step)
		{
			for (int j = 0; j < this.getHeight(); j += step)
			{
				float[] point = new float[2];
				point[0] = i;
				point[1] = j;
				invert.mapPoints(point);
				if (source_rect.contains((int) (point[0]), (int) (point[1])))
				{
					zoomTo(3.0F, i, j, 200);
					break;
				}
			}
		}
		SINGLE_STATION_SELECTED_COORD = null;
		DESTINATION_STATION_CODE = RouteTabActivity.path_data.get(point_list.size() - 1).getStation_id();
		show_cancel = true;
		MetroGoogleMap.refresh_google_map = false;
		StationList.refresh_station_list = false;

	}

	/**
	 * Same flow as drawPath_new_old plus a separate offset set for density exactly 3.0; any other
	 * density above 1 uses the last branch.
	 */
	public void drawPath_new(ArrayList<CoordPoint> point_list)
	{
		System.gc();
		String fare = IConstants.getFareNew(RouteTabActivity.route_path, ctx);
		FARE = Integer.parseInt(fare.split(":")[0]);
		AIRPORTFARE = Integer.parseInt(fare.split(":")[1]);

		newBitmap.recycle();
		newBitmap = getFreshMap();
		Canvas canvas = new Canvas(newBitmap);
		Paint mPaint = new Paint();
		Paint mSmoothPaint = new Paint();
		mSmoothPaint.setStyle(Paint.Style.FILL);
		mSmoothPaint.setColor(Color.WHITE);

		mSmoothPaint.setAlpha(80);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(12);
		mPaint.setPathEffect(null);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mSmoothPaint);
		Bitmap grey = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grey);
		Bitmap green = BitmapFactory.decodeResource(getResources(), R.drawable.dot_green);
		Bitmap red = BitmapFactory.decodeResource(getResources(), R.drawable.dot_red);
		Bitmap pin_green = BitmapFactory.decodeResource(getResources(), R.drawable.pin_green);
		Bitmap pin_black = BitmapFactory.decodeResource(getResources(), R.drawable.pin_black);
		Bitmap pin_red = BitmapFactory.decodeResource(getResources(), R.drawable.pin_red);
		float d = (ctx.getResources().getDisplayMetrics().density);
		for (int i = 0; i < point_list.size(); i++)
		{
			String get_colorcode = mDbHelper.getColorCode(RouteTabActivity.path_data.get(i).getLine());
			if (get_colorcode != null)
			{
				changeColor(Color.parseColor(get_colorcode));
			}
			if (d == 1.0F)
			{
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
				if (i == 0)
				{
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 5, point_list.get(i).getyCor() - 25, null);
				} else if (i == point_list.size() - 1)
				{
					canvas.drawBitmap(red, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_red, point_list.get(i).getxCor() - 5, point_list.get(i).getyCor() - 25, null);
				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 4, point_list.get(i).getyCor() - 24,
							null);
				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 6, point_list.get(i).getyCor() - 26, null);
				}
			} else if (d == 3.0F)
			{
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 30, point_list.get(i).getyCor() - 30, null);
				if (i == 0)
				{
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 30, point_list.get(i).getyCor() - 30, null);
					canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 15, point_list.get(i).getyCor() - 70, null);
				} else if (i == point_list.size() - 1)
				{
					canvas.drawBitmap(red, point_list.get(i).getxCor() - 30, point_list.get(i).getyCor() - 30, null);
					canvas.drawBitmap(pin_red, point_list.get(i).getxCor() - 15, point_list.get(i).getyCor() - 70, null);
				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 16, point_list.get(i).getyCor() - 72,
							null);
				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 16, point_list.get(i).getyCor() - 72,
							null);
				}
			} else
			{
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 18, point_list.get(i).getyCor() - 16, null);
				if (i == 0)
				{
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 18, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 8, point_list.get(i).getyCor() - 38, null);
				} else if (i == point_list.size() - 1)
				{
					canvas.drawBitmap(red, point_list.get(i).getxCor() - 18, point_list.get(i).getyCor() - 16, null);
					canvas.drawBitmap(pin_red, point_list.get(i).getxCor() - 8, point_list.get(i).getyCor() - 38, null);
				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 9, point_list.get(i).getyCor() - 40,
							null);
				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 9, point_list.get(i).getyCor() - 40,
							null);
				}
			}
		}

		setImageBitmapReset(newBitmap, 0, true, 3.0F, 0, 0);
		Rect source_rect = new Rect();
		source_rect.set(point_list.get(point_list.size() / 2).getxCor() - 40, point_list.get(point_list.size() / 2).getyCor() - 40,
				point_list.get(point_list.size() / 2).getxCor() + 40, point_list.get(point_list.size() / 2).getyCor() + 40);
		Matrix invert = new Matrix();
		getImageMatrix().invert(invert);

		int step = 0;
		if (d == 1.0F)
			step = 13;
		else
			step = 20;
		for (int i = 0; i < this.getWidth(); i += step)
		{
			for (int j = 0; j < this.getHeight(); j += step)
			{
				float[] point = new float[2];
				point[0] = i;
				point[1] = j;
				invert.mapPoints(point);
				if (source_rect.contains((int) (point[0]), (int) (point[1])))
				{
					zoomTo(3.0F, i, j, 200);
					break;
				}
			}
		}
		SINGLE_STATION_SELECTED_COORD = null;
		DESTINATION_STATION_CODE = RouteTabActivity.path_data.get(point_list.size() - 1).getStation_id();
		show_cancel = true;
		MetroGoogleMap.refresh_google_map = false;
		StationList.refresh_station_list = false;

	}

	// ----for surface bullet points for stations
	public void drawPath(ArrayList<CoordPoint> point_list)
	{
		// Route drawing used by selectStation. It paints in two passes, first every dot and then
		// every pin, so no dot ever covers a pin, with offset sets for density 1.0, 3.0 and all
		// others; afterwards it shows the bitmap at scale 3 and zooms onto the middle station.
		System.gc();
		String fare = IConstants.getFareNew(RouteTabActivity.route_path, ctx);
		FARE = Integer.parseInt(fare.split(":")[0]);
		AIRPORTFARE = Integer.parseInt(fare.split(":")[1]);

		newBitmap.recycle();
		newBitmap = getFreshMap();
		Canvas canvas = new Canvas(newBitmap);
		Paint mPaint = new Paint();
		Paint mSmoothPaint = new Paint();
		mSmoothPaint.setStyle(Paint.Style.FILL);
		mSmoothPaint.setColor(Color.WHITE);

		mSmoothPaint.setAlpha(80);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(12);
		mPaint.setPathEffect(null);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mSmoothPaint);
		Bitmap grey = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grey);
		Bitmap green = BitmapFactory.decodeResource(getResources(), R.drawable.dot_green);
		Bitmap red = BitmapFactory.decodeResource(getResources(), R.drawable.dot_red);
		Bitmap pin_green = BitmapFactory.decodeResource(getResources(), R.drawable.pin_green);
		Bitmap pin_black = BitmapFactory.decodeResource(getResources(), R.drawable.pin_black);
		Bitmap pin_red = BitmapFactory.decodeResource(getResources(), R.drawable.pin_red);
		float d = (ctx.getResources().getDisplayMetrics().density);
		for (int i = 0; i < point_list.size(); i++)
		{
			String get_colorcode = mDbHelper.getColorCode(RouteTabActivity.path_data.get(i).getLine());
			if (get_colorcode != null)
			{
				changeColor(Color.parseColor(get_colorcode));
			}
			// At density 2 a station at (400, 250) gets its grey dot at (380, 230).
			if (d == 1.0F)
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
			else if (d == 3.0F)
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 30, point_list.get(i).getyCor() - 30, null);
			else
				canvas.drawBitmap(grey, point_list.get(i).getxCor() - 20, point_list.get(i).getyCor() - 20, null);

			// The inner if-else chains bind to the first and last station cases; intermediate
			// stations get only the grey dot in this pass.
			if (i == 0)
				if (d == 1.0F)
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
				else if (d == 3.0F)
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 30, point_list.get(i).getyCor() - 30, null);
				else
					canvas.drawBitmap(green, point_list.get(i).getxCor() - 20, point_list.get(i).getyCor() - 20, null);
			else if (i == point_list.size() - 1)
				if (d == 1.0F)
					canvas.drawBitmap(red, point_list.get(i).getxCor() - 17, point_list.get(i).getyCor() - 16, null);
				else if (d == 3.0F)
					canvas.drawBitmap(red, point_list.get(i).getxCor() - 30, point_list.get(i).getyCor() - 30, null);
				else
					canvas.drawBitmap(red, point_list.get(i).getxCor() - 20, point_list.get(i).getyCor() - 20, null);
		}
		// Second pass for pins; because it starts after every dot is drawn, the pins end up on
		// top.
		for (int i = 0; i < point_list.size(); i++)
		{
			// The tint is recomputed per station because the first pass left resultBitmap holding
			// the colour of the last station only.
			String get_colorcode = mDbHelper.getColorCode(RouteTabActivity.path_data.get(i).getLine());
			if (get_colorcode != null)
			{
				changeColor(Color.parseColor(get_colorcode));
			}
			if (d == 1.0F)
			{

				if (i == 0)
				{
					canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 5, point_list.get(i).getyCor() - 25, null);
				} else if (i == point_list.size() - 1)
				{
					canvas.drawBitmap(pin_red, point_list.get(i).getxCor() - 5, point_list.get(i).getyCor() - 25, null);
				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 4, point_list.get(i).getyCor() - 24,
							null);
				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 6, point_list.get(i).getyCor() - 26, null);
				}
			} else if (d == 3.0F)
			{
				if (i == 0)
				{
					canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 15, point_list.get(i).getyCor() - 70, null);
				} else if (i == point_list.size() - 1)
				{
					canvas.drawBitmap(pin_red, point_list.get(i).getxCor() - 15, point_list.get(i).getyCor() - 70, null);
				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 16, point_list.get(i).getyCor() - 72,
							null);
				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 16, point_list.get(i).getyCor() - 72,
							null);
				}
			} else
			{

				if (i == 0)
				{
					// For densities other than 1 and 3 the start and end pins sit 10 pixels left
					// and 45 up from the station point.
					canvas.drawBitmap(pin_green, point_list.get(i).getxCor() - 10, point_list.get(i).getyCor() - 45, null);
				} else if (i == point_list.size() - 1)
				{
					canvas.drawBitmap(pin_red, point_list.get(i).getxCor() - 10, point_list.get(i).getyCor() - 45, null);
				} else if (point_list.get(i).getIsJunction() != 1 && point_list.get(i).getStation_id() != 513)
				{
					canvas.drawBitmap(resultBitmap, point_list.get(i).getxCor() - 10, point_list.get(i).getyCor() - 46,
							null);
				} else
				{
					canvas.drawBitmap(pin_black, point_list.get(i).getxCor() - 11, point_list.get(i).getyCor() - 46,
							null);
				}
			}
		}

		// The bitmap is swapped in before the zoom scan so getImageMatrix below reflects the new
		// image.
		setImageBitmapReset(newBitmap, 0, true, 3.0F, 0, 0);

		Rect source_rect = new Rect();
		// Centre station of the route again; the list must hold at least one point or this get
		// throws.
		source_rect.set(point_list.get(point_list.size() / 2).getxCor() - 40, point_list.get(point_list.size() / 2).getyCor() - 40,
				point_list.get(point_list.size() / 2).getxCor() + 40, point_list.get(point_list.size() / 2).getyCor() + 40);
		Matrix invert = new Matrix();
		getImageMatrix().invert(invert);

		int step = 0;
		if (d == 1.0F)
			step = 13;
		else
			step = 20;
		// Same grid scan as in the other drawing methods, zooming to 3.0 near the middle station.
		for (int i = 0; i < this.getWidth(); i += step)
		{
			for (int j = 0; j < this.getHeight(); j += step)
			{
				float[] point = new float[2];
				point[0] = i;
				point[1] = j;
				invert.mapPoints(point);
				if (source_rect.contains((int) (point[0]), (int) (point[1])))
				{
					zoomTo(3.0F, i, j, 200);
					break;
				}
			}
		}

		// State left for onDraw and later taps: route summary shown, last station remembered,
		// cross button visible, other screens' refresh flags cleared.
		SINGLE_STATION_SELECTED_COORD = null;
		DESTINATION_STATION_CODE = RouteTabActivity.path_data.get(point_list.size() - 1).getStation_id();
		show_cancel = true;
		MetroGoogleMap.refresh_google_map = false;
		StationList.refresh_station_list = false;

	}

	/**
	 * Decodes the light-blue pin and stores a copy tinted with colorPrimary in resultBitmap; the
	 * pin is decoded again on every call.
	 */
	private void changeColor(int colorPrimary)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pin_lightblue);
		changeBitmapColor(bitmap, colorPrimary);
	}

	/**
	 * Builds resultBitmap from the source pin and recolours it in place; resultBitmap and the
	 * canvas field are replaced on every call.
	 */
	private void changeBitmapColor(Bitmap source, int newColor)
	{
		// The copy covers the source from (0, 0) with width and height one pixel smaller than the
		// source.
		resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth() - 1, source.getHeight() - 1);
		Paint p = new Paint();
		// With SRC_ATOP the filter colour is painted only where the pin already has alpha, keeping
		// the pin's shape and transparency while replacing its colour.
		ColorFilter filter = new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
		p.setColorFilter(filter);
		canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(resultBitmap, 0, 0, p);
	}

	/**
	 * Paints the image through the base class, then the cross button and a banner whose text
	 * depends on show_cancel, the start-station state and change_destination.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Keeps the latest canvas passed in; nothing else in this class reads it.
		device_canvas = canvas;
		// show_cancel is set once a start pin or a route is on the map; only then are the cross
		// button and the route banner shown.
		if (show_cancel)
		{
			float d = (ctx.getResources().getDisplayMetrics().density);
			if (d == 1.0F)
			{
				// At density 1 the cross fills a fixed 27-pixel square from (13, 13) to (40, 40).
				clear_button.set(13, 13, 40, 40);
			} else
			{
				Resources r = getResources();
				// Elsewhere the square runs from 5 dp to 30 dp; at density 2 that is (10, 10) to
				// (60, 60).
				int value = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics()));
				int value1 = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics()));

				clear_button.set(value, value, value1, value1);
			}
			// The cross icon is decoded on every draw and scaled into clear_button.
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cross_black_new), null, clear_button, null);
			if (SINGLE_STATION_SELECTED_COORD == null)
			{

				// "#.#" keeps at most one decimal: 12.34 km prints as "12.3" and 5.0 as "5".
				DecimalFormat df = new DecimalFormat("#.#");
				String total = "Distance: " + df.format(RouteTabActivity.short_distance) + " KM   Fare:Rs " + (FARE + AIRPORTFARE)
						+ "/-   Stations: " + (RouteTabActivity.path_data.size() - 1);
				String airport_fare = "Tap on Station to change destination";
				// The second line shows the airport fare when there is one, otherwise the tap
				// hint.
				if (AIRPORTFARE > 0)
					airport_fare = "(Including Airport Express Fare: Rs " + AIRPORTFARE + "/-)";

				// While destination changes are off the tap hint is dropped: the banner has the
				// airport line only when there is an airport fare, and is one line otherwise.
				if (!change_destination)
				{
					if (AIRPORTFARE > 0)
					{
						showSecondMessageOnCanvas(canvas, total, "(Including Airport Express Fare: Rs " + AIRPORTFARE + "/-)", 20, Color.BLACK);
					} else
						showMessageOnCanvas(canvas, total, 20, Color.BLACK);
				}else
					showSecondMessageOnCanvas(canvas, total, airport_fare, 20, Color.BLACK);
			} else
			{
				// After a start pick and before a route, the end-station hint shows unless the
				// last tap hit the start again.
				if (SINGLE_SELECTED_STATIONCODE != 0 && !SAME_SOURCE_DEST)
					showMessageOnCanvas(canvas, "Tap on any station to select as end station", 18, Color.BLUE);
			}
		} else
		{
			// Nothing selected yet: the start-station hint is shown.
			if (SINGLE_SELECTED_STATIONCODE == 0)
				showMessageOnCanvas(canvas, "Tap on any station to select as start station", 18, Color.GREEN);
			else
			{
				// A start is chosen but show_cancel is false, as after tapping the start again, so
				// only the same-station error can show here.
				if (SAME_SOURCE_DEST)
					showMessageOnCanvas(canvas, "Source and Destination must not be same", 20, Color.RED);
			}
		}
	}

	// draws a two-line message box at the bottom of the view

	private void showSecondMessageOnCanvas(Canvas canvas, String first_message, String second_message, int text_size, int text_color)
	{
		// At density 1 the given size is scaled down by 1.5, so 20 becomes 13; at any other
		// density the number is used as a raw pixel size.
		float d = (ctx.getResources().getDisplayMetrics().density);
		int desired_text_size = text_size;
		if (d == 1.0F)
		{
			desired_text_size = (int) (text_size / 1.5);
		}
		Paint mPaint = new Paint();
		// Orange background box drawn with the default fill style.
		mPaint.setColor(Color.rgb(246, 146, 30));
		mPaint.setStrokeWidth(10);
		float start_x = 10;
		// At density 1 the box is inset 10 pixels and spans 36 pixels from height - 46 to height -
		// 10; other densities use a 15-pixel inset and a 55-pixel-tall box.
		float start_y = getHeight() - 46;
		float end_x = getWidth() - 10;
		float end_y = getHeight() - 10;
		if (d == 1.0F)
		{
			canvas.drawRoundRect(new RectF(start_x, start_y, end_x, end_y), 5, 5, mPaint);
		} else
		{
			canvas.drawRoundRect(new RectF(15, getHeight() - 70, getWidth() - 15, getHeight() - 15),
					5, 5, mPaint);
		}
		mPaint.setColor(text_color);
		mPaint.setTextSize(desired_text_size);
		float text_width = mPaint.measureText(first_message);
		// Centres the text: on a 480-pixel-wide view a 200-pixel-wide line starts at x = 140.
		int moveTo = (int) (getWidth() / 2 - text_width / 2);
		if (d == 1.0F)
		{
			// The first line sits on baseline height - 33 at density 1 or height - 50 otherwise,
			// above the second line.
			canvas.drawText(first_message, moveTo, getHeight() - 33, mPaint);
		} else
		{
			canvas.drawText(first_message, moveTo, getHeight() - 50, mPaint);
		}

		// The second line uses the same text size, is centred the same way and is always blue.
		text_width = mPaint.measureText(second_message);
		moveTo = (int) (getWidth() / 2 - text_width / 2);
		mPaint.setColor(Color.BLUE);

		if (d == 1.0F)
			canvas.drawText(second_message, moveTo, getHeight() - 16, mPaint);
		else
		{
			canvas.drawText(second_message, moveTo, getHeight() - 25, mPaint);
		}
	}

	/**
	 * Paints a single centred line of text on an orange box at the bottom of the view, with the
	 * same density rules as the two-line version.
	 */
	private void showMessageOnCanvas(Canvas canvas, String message, int text_size, int text_color)
	{
		float d = (ctx.getResources().getDisplayMetrics().density);
		Log.v("density", "" + d);
		int desired_text_size = text_size;
		if (d == 1.0F)
		{
			desired_text_size = (int) (text_size / 1.5);
		}
		Paint mPaint = new Paint();
		mPaint.setColor(Color.rgb(246, 146, 30));
		mPaint.setStrokeWidth(10);
		float start_x = 10;
		// At density 1 the box spans 30 pixels from height - 40 to height - 10; otherwise it spans
		// 45 pixels from height - 60 to height - 15.
		float start_y = getHeight() - 40;
		float end_x = getWidth() - 10;
		float end_y = getHeight() - 10;
		if (d == 1.0F)
		{
			canvas.drawRoundRect(new RectF(start_x, start_y, end_x, end_y), 5, 5, mPaint);
		} else
		{
			canvas.drawRoundRect(new RectF(15, getHeight() - 60, getWidth() - 15, getHeight() - 15),
					5, 5, mPaint);
		}
		mPaint.setColor(text_color);
		mPaint.setTextSize(desired_text_size);
		float text_width = mPaint.measureText(message);
		int moveTo = (int) (getWidth() / 2 - text_width / 2);
		if (d == 1.0F)
		{
			// Baseline height - 20 at density 1 or height - 30 otherwise, centred horizontally
			// like the two-line banner.
			canvas.drawText(message, moveTo, getHeight() - 20, mPaint);
		} else
		{
			canvas.drawText(message, moveTo, getHeight() - 30, mPaint);
		}
	}

	/**
	 * Creates both gesture detectors and seeds the zoom state: pinches start from 1.5, matching
	 * MIN_ZOOM, and the first double-tap zooms in.
	 */
	@Override
	protected void init()
	{
		super.init();
		// This static ViewConfiguration call returns a fixed slop that does not depend on the
		// display.
		mTouchSlop = ViewConfiguration.getTouchSlop();
		mGestureListener = new GestureListener();
		mScaleListener = new ScaleListener();
		mScaleDetector = new ScaleGestureDetector(getContext(), mScaleListener);
		// A null handler makes the detector use the calling thread's looper.
		mGestureDetector = new GestureDetector(getContext(), mGestureListener, null, true);
		mCurrentScaleFactor = 1.5f;
		mDoubleTapDirection = 1;
	}

	/**
	 * Zooms to x as the scale around the view point (y, z), passing 100 as the fourth argument.
	 */
	protected void get_intialZoom(int x, float y, float z)
	{
		zoomTo(x, y, z, 100);
	}

	// returns the part of text starting at the first occurrence of word
	public static String removeTillWord(String text, String word)
	{
		// Matching is by substring: removeTillWord("a-b-c", "b") gives "b-c", but
		// removeTillWord("13-3-4", "3") gives "3-3-4" because "3" first occurs inside "13"; a word
		// that does not occur gives index -1 and substring throws.
		return text.substring(text.indexOf(word));
	}

	/**
	 * Recomputes the double-tap step from the new bitmap's maximum zoom: a max of 10 gives steps
	 * of 2.
	 */
	@Override
	public void setImageRotateBitmapReset(RotateBitmap bitmap, boolean reset, float scale, float x, float y)
	{
		super.setImageRotateBitmapReset(bitmap, reset, scale, x, y);
		mScaleFactor = getMaxZoom() / 5.0F;
	}

	/**
	 * Every event goes to the scale detector; the gesture detector is skipped during a pinch so
	 * pinching does not also scroll or fire taps.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress())
		{
			mGestureDetector.onTouchEvent(event);
		}
		// ACTION_MASK strips the pointer-index bits; on lift, a scale below 1 snaps back to 1.0
		// with 50 passed as the second argument.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && getScale() < 1.0F)
		{
			zoomTo(1.0F, 50.0F);
		}
		// Returning true keeps this view receiving the rest of each gesture.
		return true;
	}

	/**
	 * Tracks the current scale after zooms from the base class, except during a pinch, where
	 * onScale keeps its own running value.
	 */
	@Override
	protected void onZoom(float scale)
	{
		super.onZoom(scale);
		if (!mScaleDetector.isInProgress())
		{
			mCurrentScaleFactor = scale;
		}
	}

	/**
	 * Turns pinch events into zooms around the pinch focus, clamped between MIN_ZOOM and the
	 * maximum zoom.
	 */
	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			float span = detector.getCurrentSpan() - detector.getPreviousSpan();
			// The detector's factor is relative to the previous event, so it multiplies the
			// running scale: at 2.0 with factor 1.1 the target is 2.2.
			float targetScale = mCurrentScaleFactor * detector.getScaleFactor();

			// Clamping: with max 4, 3.8 times 1.1 = 4.18 becomes 4; 1.5 times 0.9 = 1.35 becomes
			// 1.5.
			targetScale = Math.min(getMaxZoom(), Math.max(targetScale, MIN_ZOOM));
			zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());

			mCurrentScaleFactor = Math.min(getMaxZoom(), Math.max(targetScale, MIN_ZOOM));
			// Any pinch resets the double-tap cycle so the next double-tap zooms in.
			mDoubleTapDirection = 1;
			invalidate();
			return true;
		}
	}

	/**
	 * Handles taps, double-taps, long presses, scrolls and flings that reach it while no pinch is
	 * in progress.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent event)
		{
			float scale = getScale();
			float targetScale = scale;
			// The step-based target is clamped like a pinch, so the zoom-out value 1.0 from
			// onDoubleTapPost ends at 1.5.
			targetScale = onDoubleTapPost(scale, getMaxZoom());
			targetScale = Math.min(getMaxZoom(), Math.max(targetScale, MIN_ZOOM));
			mCurrentScaleFactor = targetScale;
			zoomTo(targetScale, event.getX(), event.getY(), 200);
			invalidate();
			return super.onDoubleTap(event);
		}

		/**
		 * With a route or start pin shown, opens a popup with the long-pressed station's two
		 * names; tapping the popup opens StationInfo for that station.
		 */
		@Override
		public void onLongPress(MotionEvent e)
		{
			if (show_cancel)
			{
				Matrix invert = new Matrix();
				// Inverting the image matrix turns the touch point into bitmap coordinates, the
				// space of the station hit boxes.
				getImageMatrix().invert(invert);
				float[] point = { e.getX(), e.getY() };
				float[] dist = new float[2];
				dist[0] = e.getX();
				dist[1] = e.getY();
				invert.mapPoints(point);
				// The first matching box wins, so where boxes overlap the station earlier in the
				// table is chosen.
				for (int i = 0; i < station_points_on_map.size(); i++)
				{
					if (station_points_on_map.get(i).contains((int) (point[0]), (int) (point[1])))
					{
						// The popup is created focusable, so it takes input while shown.
						pw = new PopupWindow(pop_up_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
						pw.setBackgroundDrawable(new BitmapDrawable());
						pw.setOutsideTouchable(false);
						TextView station_info = (TextView) pop_up_layout.findViewById(R.id.station_name);
						TextView station_info_hindi = (TextView) pop_up_layout.findViewById(R.id.station_name_hindi);
						station_info.setTypeface(IConstants.hindi_tf);
						station_info_hindi.setTypeface(IConstants.hindi_tf);
						station_info.setText(station_points.get(i).getStationName());
						station_info_hindi.setText(station_points.get(i).getHindiname());
						// The loop index is copied into a final local so the click listener can
						// read it later.
						final int index = i;
						pop_up_layout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								ctx.startActivity(new Intent(ctx, StationInfo.class).putExtra("station_id", station_points.get(index).getStation_id()));
							}
						});
						Log.v("e", e.getX() + "  " + e.getY());

						// The popup appears at the touch point in view pixels, 30 pixels lower,
						// with no gravity.
						pw.showAtLocation(ImageViewTouch.this, Gravity.NO_GRAVITY, (int) e.getX(), (int) (e.getY()) + 30);
						break;
					}
				}
			}
			super.onLongPress(e);
		}

		/**
		 * Uses the confirmed single tap, which the detector reports only once the tap is known not
		 * to start a double-tap, so zooming by double-tap never selects a station.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			// clear_button is in view coordinates, matching where onDraw paints it, so the tap is
			// tested without inverting the matrix.
			if (show_cancel && clear_button.contains((int) (e.getX()), (int) (e.getY())))
			{
				SINGLE_STATION_SELECTED_COORD = null;
				// Zeroing the start code makes the next station tap pick a new start.
				SINGLE_SELECTED_STATIONCODE = 0;
				newBitmap.recycle();
				// The plain map returns at scale 2.0 and the cross and banner disappear.
				setImageBitmapReset(getFreshMap(), 0, true, 2.0F, 100, 200);
				zoomTo(2.0f, 300, 200);
				show_cancel = false;
				change_destination = true;
			} else if (change_destination)
			{
				Matrix invert = new Matrix();
				getImageMatrix().invert(invert);
				float[] dist_point = { e.getX(), e.getY() };
				float[] revert_point = new float[2];
				revert_point[0] = e.getX();
				revert_point[1] = e.getY();
				// Only dist_point is mapped to bitmap coordinates; revert_point keeps the raw view
				// position and is only logged by dropStartStationPointonMap.
				invert.mapPoints(dist_point);
				selectStation(dist_point, revert_point);
			}
			return super.onSingleTapConfirmed(e);
		}

		/**
		 * Pans the image with one finger once zoomed away from scale 1, ignoring multi-touch and
		 * pinches.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			if (e1 == null || e2 == null)
				return false;
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
				return false;
			if (mScaleDetector.isInProgress())
				return false;
			// At exactly scale 1 there is nothing to pan.
			if (getScale() == 1f)
				return false;
			// The detector's distances are the previous position minus the new one, so negating
			// them moves the image with the finger.
			scrollBy(-distanceX, -distanceY);
			invalidate();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		/**
		 * A fast flick pans the image by half of the finger's travel from the down event to the
		 * current event.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
				return false;
			if (mScaleDetector.isInProgress())
				return false;
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			// Either axis above 800 pixels per second triggers it; a flick that travelled 300
			// pixels right pans 150, with 300 passed as the third argument.
			if ((Math.abs(velocityX) > 800f) || (Math.abs(velocityY) > 800f))
			{
				scrollBy(diffX / 2, diffY / 2, 300f);
				invalidate();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * Returns the next double-tap scale. With max 10 the step is 2: 1.5 goes to 3.5, then 5.5,
	 * then 7.5; at 7.5, 7.5 + 4 exceeds 10, so it returns 10 and flips direction, and the next
	 * call returns 1.0 and flips back.
	 */
	protected float onDoubleTapPost(float scale, float maxZoom)
	{
		if (mDoubleTapDirection == 1)
		{
			if ((scale + (mScaleFactor * 2)) <= maxZoom)
			{
				return scale + mScaleFactor;
			} else
			{
				mDoubleTapDirection = -1;
				return maxZoom;
			}
		} else
		{
			mDoubleTapDirection = 1;
			return 1.0f;
		}
	}

	/**
	 * Matches the tap, in bitmap coordinates, against the station hit boxes: the first hit sets
	 * the start, a later hit on another station finds a route (directly or through a choice
	 * dialog) and draws it, and a hit on the start or the current destination flags a same-station
	 * tap.
	 */
	private boolean selectStation(float[] dist_point, float[] revert_point)
	{
		for (int i = 0; i < station_points_on_map.size(); i++)
		{
			if (station_points_on_map.get(i).contains((int) (dist_point[0]), (int) (dist_point[1])))
			{
				if (SINGLE_SELECTED_STATIONCODE == 0)
				{
					// selecting the start station
					DESTINATION_STATION_CODE = 0;
					// The start id is stored before the pin is drawn; onDraw then asks for the end
					// station.
					SINGLE_SELECTED_STATIONCODE = station_points.get(i).getStation_id();
					dropStartStationPointonMap(station_points.get(i).getxCor(), station_points.get(i).getyCor(), revert_point);

				} else if (SINGLE_SELECTED_STATIONCODE != station_points.get(i).getStation_id()
						&& DESTINATION_STATION_CODE != station_points.get(i).getStation_id())
				{
					// here for destination and path from source to destination
					SAME_SOURCE_DEST = false;
					// Stored in a field, not a local, because the dialog handlers below read it
					// after this method returns.
					DESTINATION_SELECTED_STATIONCODE = station_points.get(i).getStation_id();

					// The helper returns "1" for an airport station; the two flags split the
					// routing into both, neither or exactly one airport station.
					isairportdestination  = mDbHelper.getAirportOrNot1(DESTINATION_SELECTED_STATIONCODE);
					isairportsource  = mDbHelper.getAirportOrNot1(SINGLE_SELECTED_STATIONCODE);

					if(isairportsource.equalsIgnoreCase("1") && isairportdestination.equalsIgnoreCase("1") )
					{
						// both source and destination are airport stations
						path_distance = mDbHelper.getPath11(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
						// A result of one character or less is treated as no route and only shows
						// the toast.
						if (path_distance.length() > 1)
						{
							// Distances above 100 are reduced by 100 and above 200 by 200: 215.4
							// becomes 15.4, 134.2 becomes 34.2 and 87.0 stays 87.0. The same rule
							// appears in every branch below.
							RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
							if (RouteTabActivity.short_distance > 200)
							{
								RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
							} else if (RouteTabActivity.short_distance > 100)
							{
								RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
							}
							// The chained assignment stores the same id array in route_path and in
							// the local stations.
							String[] stations = RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
							// route_path and path_data must both be set before drawPath, which
							// reads the fare from route_path and the line colours and last station
							// id from path_data.
							RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
							ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
							for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
							{
								CoordPoint coord = new CoordPoint();
								coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
								coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
								coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
								coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
								temp.add(coord);
							}
							// The point list copies coordinates, ids and junction flags from
							// path_data in order, keeping the index alignment drawPath relies on.
							drawPath(temp); // draw path on image
							change_destination = true;
							// Tells the route screen its search changed after a route is drawn
							// here.
							RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
						} else
						{
							Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
						}

					} else if (!isairportdestination.equalsIgnoreCase("1") && !isairportsource.equalsIgnoreCase("1"))
					{
						// neither station is an airport station
						path_distance = mDbHelper.getPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
						// A result one character long or shorter is no route: it has no distance, and
						// the length check below shows the no-route toast.
						final String strPath = path_distance.split(":")[0];
						final String strDistance = path_distance.length() > 1 ? path_distance.split(":")[1] : "";
						// path_stations supplies the first and last ids for the test below;
						// padding the ids with dashes on both sides keeps id 6 from matching
						// inside 16, while the two contains(strPath) tests compare the whole route
						// unpadded.
						String[] path_stations = strPath.split("-");

						// both ends lie on the listed corridor but the found route does not run along it
						if (!"173-41-174-16-175-176-177-103-178-179-180-181-203-204-205-56-206-127".contains(strPath)
								&& !"127-206-56-205-204-203-181-180-179-178-103-177-176-175-16-174-41-173".contains(strPath)
								&& "-173-41-174-16-175-176-177-103-178-179-180-181-203-204-205-56-206-127-".contains("-" + path_stations[0] + "-")
								&& "-173-41-174-16-175-176-177-103-178-179-180-181-203-204-205-56-206-127-".contains("-" + path_stations[path_stations.length - 1] + "-"))
						{
							// Three-way choice: Option 1 follows the listed corridor between the
							// two ends, Option 3 uses getVioletPath with one id run replaced, and
							// Option 2 keeps the plain getPath result.
							final Dialog dialog = new Dialog(ctx);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.custom);
							((LinearLayout) dialog.findViewById(R.id.ll)).setWeightSum(0.3F);
							TextView okButton = (TextView) dialog.findViewById(R.id.okID);
							okButton.setText("Option 3");
							TextView noButton = (TextView) dialog.findViewById(R.id.noID);
							noButton.setText("Option 2");
							TextView preferButton = (TextView) dialog.findViewById(R.id.preferID);
							preferButton.setText("Option 1");
							preferButton.setVisibility(View.VISIBLE);
							TextView lineid = (TextView) dialog.findViewById(R.id.tv_line);
							((TextView) dialog.findViewById(R.id.tv_des)).setText("Select the route through");
							lineid.setText("");
							// The dialog is shown before its listeners are set; the clicks only
							// arrive once this method has returned.
							dialog.show();

							preferButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									try
									{
										dialog.dismiss();
										path_distance = mDbHelper.getVioletPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
										path_distance = path_distance.split(":")[0];
										// The corridor slice is built from the ends of strPath,
										// the route found when the dialog opened.
										String[] ends = strPath.split("-");
										// follow the corridor from the first to the last station of the route
										if ("173-41-174-16-175-176-177-103-178-179-180-181-203-204-205-56-206-127".indexOf(ends[0])
												< "173-41-174-16-175-176-177-103-178-179-180-181-203-204-205-56-206-127".indexOf(ends[ends.length - 1]))
										{
											// With ends 174 and 177 the forward string is used:
											// removeTillWord gives "174-16-175-176-177-103-...",
											// and cutting at "177" and re-appending it gives
											// "174-16-175-176-177". The reverse string serves
											// routes running the other way.
											path_distance = removeTillWord("173-41-174-16-175-176-177-103-178-179-180-181-203-204-205-56-206-127", ends[0]);
											path_distance = path_distance.substring(0, path_distance.indexOf(ends[ends.length - 1])) + ends[ends.length - 1];
										} else
										{
											path_distance = removeTillWord("127-206-56-205-204-203-181-180-179-178-103-177-176-175-16-174-41-173", ends[0]);
											path_distance = path_distance.substring(0, path_distance.indexOf(ends[ends.length - 1])) + ends[ends.length - 1];
										}
										if (path_distance.length() > 1)
										{
											// The distance comes from strDistance, the getPath
											// result taken before the dialog, not from the
											// corridor slice.
											RouteTabActivity.short_distance = Double.parseDouble(strDistance);
											if (RouteTabActivity.short_distance > 200)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
											} else if (RouteTabActivity.short_distance > 100)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
											}
											String[] stations = RouteTabActivity.route_path = path_distance.split("-");
											RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
											ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
											for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
											{
												CoordPoint coord = new CoordPoint();
												coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
												coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
												coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
												coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
												temp.add(coord);
											}
											drawPath(temp); // draw path on image
											change_destination = true;
											RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
										} else
										{
											Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e1)
									{
										// Any failure in building the corridor path, such as an
										// end missing from the string, is shown to the user as the
										// exception text.
										Toast.makeText(ctx, e1.toString(), Toast.LENGTH_LONG).show();
									}
								}
							});

							okButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
									path_distance = mDbHelper.getVioletPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
									// Only the run in the 52-to-8 direction is rewritten; the
									// distance after ':' is kept as returned.
									path_distance = path_distance.replace("52-51-50-49-48-47-8", "52-123-92-122-158-159-160-8");
									if (path_distance.length() > 1)
									{
										RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
										if (RouteTabActivity.short_distance > 200)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
										} else if (RouteTabActivity.short_distance > 100)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
										}
										String[] stations = RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
										RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
										ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
										for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
										{
											CoordPoint coord = new CoordPoint();
											coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
											coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
											coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
											coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
											temp.add(coord);
										}
										drawPath(temp); // draw path on image
										change_destination = true;
										RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
									} else
									{
										Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
									}
								}
							});

							noButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
									// A fresh getPath call at click time rather than the string
									// found before the dialog opened.
									path_distance = mDbHelper.getPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
									if (path_distance.length() > 1)
									{
										RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
										if (RouteTabActivity.short_distance > 200)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
										} else if (RouteTabActivity.short_distance > 100)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
										}
										RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
										String[] stations = path_distance.split(":")[0].split("-");
										RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
										ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
										for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
										{
											CoordPoint coord = new CoordPoint();
											coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
											coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
											coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
											coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
											temp.add(coord);
										}
										drawPath(temp); // draw path on image
										change_destination = true;
										RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
									} else
									{
										Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
									}
								}
							});
						} else if (!path_distance.contains("178-103-102-101-100-35-34-13:")
								&& !path_distance.contains("13-34-35-100-101-102-103-178:"))
						{
							// Reached when the route does not end with either 178…13 run (the
							// trailing ':' in those tests only matches at the end of the id list);
							// next, routes without either 8…52 run are checked against the long
							// run below.
							if (!path_distance.contains("8-47-48-49-50-51-52") && !path_distance.contains("52-51-50-49-48-47-8"))
							{
								// Routes with none of the special runs in either direction are
								// drawn at once without a dialog.
								if (!path_distance.contains("81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108")
										&& !path_distance.contains("108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81"))
								{
									if (path_distance.length() > 1)
									{
										RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
										if (RouteTabActivity.short_distance > 200)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
										} else if (RouteTabActivity.short_distance > 100)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
										}
										// The id list is split twice, giving route_path and the
										// local stations two separate but equal arrays.
										RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
										String[] stations = path_distance.split(":")[0].split("-");
										RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
										ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
										for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
										{
											CoordPoint coord = new CoordPoint();
											coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
											coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
											coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
											coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
											temp.add(coord);
										}
										drawPath(temp); // draw path on image
										change_destination = true;
										RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
									} else
									{
										Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
									}
								} else
								{
									// For routes along the long run, a yes/no dialog headed
									// "Magenta Line ?" decides whether to rewrite it.
									final Dialog dialog = new Dialog(ctx);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.custom);
									TextView okButton = (TextView) dialog.findViewById(R.id.okID);
									TextView noButton = (TextView) dialog.findViewById(R.id.noID);
									((TextView) dialog.findViewById(R.id.tv_line)).setText("Magenta Line ?");
									dialog.show();

									okButton.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											dialog.dismiss();
											path_distance = mDbHelper.getPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
											// The longer patterns that include a neighbouring id
											// (161 or 195) are tried first; replacing only the
											// bare run in a route that already has 161 next to 81
											// would leave that id twice, as in "161-81-161-...".
											if(path_distance.contains("161-81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108"))
											{
												path_distance = path_distance.replace("161-81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108", "161-162-163-164-165-166-167-131-182-183-184-185-59-186-187-188-189-190-191-192-193-194-195-108");
											}
											else if(path_distance.contains("108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81-161"))
											{
												path_distance = path_distance.replace("108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81-161", "108-195-194-193-192-191-190-189-188-187-186-59-185-184-183-182-131-167-166-165-164-163-162-161");
											}
											else if(path_distance.contains("195-108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81"))
											{
												path_distance = path_distance.replace("195-108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81", "195-194-193-192-191-190-189-188-187-186-59-185-184-183-182-131-167-166-165-164-163-162-161-81");
											}
											else if(path_distance.contains("81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108-195"))
											{
												path_distance = path_distance.replace("81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108-195", "81-161-162-163-164-165-166-167-131-182-183-184-185-59-186-187-188-189-190-191-192-193-194-195");
											}
											else if(path_distance.contains("81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108"))
											{
												path_distance = path_distance.replace("81-82-83-84-85-86-87-88-89-90-91-92-93-50-94-95-96-97-98-99-100-101-102-103-104-105-106-107-108", "81-161-162-163-164-165-166-167-131-182-183-184-185-59-186-187-188-189-190-191-192-193-194-195-108");
											}
											else if(path_distance.contains("108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81"))
											{
												path_distance = path_distance.replace("108-107-106-105-104-103-102-101-100-99-98-97-96-95-94-50-93-92-91-90-89-88-87-86-85-84-83-82-81", "108-195-194-193-192-191-190-189-188-187-186-59-185-184-183-182-131-167-166-165-164-163-162-161-81");
											}

											// The distance after ':' is left as getPath returned
											// it even when the ids were rewritten.
											if (path_distance.length() > 1)
											{
												RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
												if (RouteTabActivity.short_distance > 200)
												{
													RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
												} else if (RouteTabActivity.short_distance > 100)
												{
													RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
												}
												String[] stations = RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
												RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
												ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
												for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
												{
													CoordPoint coord = new CoordPoint();
													coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
													coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
													coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
													coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
													temp.add(coord);
												}
												drawPath(temp); // draw path on image
												change_destination = true;
												RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
											}
											else
											{
												Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
											}
										}
									});

									noButton.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											dialog.dismiss();
											// Declining keeps the plain getPath route unchanged.
											path_distance = mDbHelper.getPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
											if (path_distance.length() > 1)
											{
												RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
												if (RouteTabActivity.short_distance > 200)
												{
													RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
												} else if (RouteTabActivity.short_distance > 100)
												{
													RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
												}
												RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
												String[] stations = path_distance.split(":")[0].split("-");
												RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
												ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
												for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
												{
													CoordPoint coord = new CoordPoint();
													coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
													coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
													coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
													coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
													temp.add(coord);
												}
												drawPath(temp); // draw path on image
												change_destination = true;
												RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
											}
											else
											{
												Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							} else
							{
								// For routes holding the 8…52 run in either direction, a yes/no
								// dialog headed "Violet Line ?" offers the getVioletPath route.
								final Dialog dialog = new Dialog(ctx);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.custom);
								TextView okButton = (TextView) dialog.findViewById(R.id.okID);
								TextView noButton = (TextView) dialog.findViewById(R.id.noID);
								((TextView) dialog.findViewById(R.id.tv_line)).setText("Violet Line ?");
								dialog.show();

								okButton.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
										path_distance = mDbHelper.getVioletPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
										// Only the 52-to-8 direction is rewritten; a route holding
										// 8-to-52 keeps that run.
										path_distance = path_distance.replace("52-51-50-49-48-47-8", "52-123-92-122-158-159-160-8");
										if (path_distance.length() > 1)
										{
											RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
											if (RouteTabActivity.short_distance > 200)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
											} else if (RouteTabActivity.short_distance > 100)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
											}
											String[] stations = RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
											RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
											ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
											for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
											{
												CoordPoint coord = new CoordPoint();
												coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
												coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
												coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
												coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
												temp.add(coord);
											}
											drawPath(temp); // draw path on image
											change_destination = true;
											RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
										}
										else
										{
											Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
										}
									}
								});

								noButton.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
										// Declining keeps the plain getPath route.
										path_distance = mDbHelper.getPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
										if (path_distance.length() > 1)
										{
											RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
											if (RouteTabActivity.short_distance > 200)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
											} else if (RouteTabActivity.short_distance > 100)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
											}
											RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
											String[] stations = path_distance.split(":")[0].split("-");
											RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
											ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
											for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
											{
												CoordPoint coord = new CoordPoint();
												coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
												coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
												coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
												coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
												temp.add(coord);
											}
											drawPath(temp); // draw path on image
											change_destination = true;
											RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
										}
										else
										{
											Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						} else
						{
							// For routes ending with one of the 178…13 runs, Option 2 rewrites
							// that run and Option 1 keeps the plain getPath route.
							final Dialog dialog = new Dialog(ctx);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.custom);
							TextView okButton = (TextView) dialog.findViewById(R.id.okID);
							okButton.setText("Option 2");
							TextView noButton = (TextView) dialog.findViewById(R.id.noID);
							noButton.setText("Option 1");
							TextView lineid = (TextView) dialog.findViewById(R.id.tv_line);
							((TextView) dialog.findViewById(R.id.tv_des)).setText("Select the route through");
							lineid.setText("");
							dialog.show();

							okButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
									path_distance = mDbHelper.getVioletPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
									// Either direction of the run is replaced by its counterpart,
									// so a route towards 13 or towards 178 is both rewritten.
									if (path_distance.contains("178-103-102-101-100-35-34-13"))
									{
										path_distance = path_distance.replace("178-103-102-101-100-35-34-13", "178-103-177-176-175-16-15-14-13");
									} else
									{
										path_distance = path_distance.replace("13-34-35-100-101-102-103-178", "13-14-15-16-175-176-177-103-178");
									}
									if (path_distance.length() > 1)
									{
										RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
										if (RouteTabActivity.short_distance > 200)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
										} else if (RouteTabActivity.short_distance > 100)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
										}
										String[] stations = RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
										RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
										ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
										for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
										{
											CoordPoint coord = new CoordPoint();
											coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
											coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
											coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
											coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
											temp.add(coord);
										}
										drawPath(temp); // draw path on image
										change_destination = true;
										RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
									}
									else
									{
										Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
									}
								}
							});

							noButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
									// Option 1 draws the plain getPath route as found at click
									// time.
									path_distance = mDbHelper.getPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
									if (path_distance.length() > 1)
									{
										RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
										if (RouteTabActivity.short_distance > 200)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
										} else if (RouteTabActivity.short_distance > 100)
										{
											RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
										}
										RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
										String[] stations = path_distance.split(":")[0].split("-");
										RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
										ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
										for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
										{
											CoordPoint coord = new CoordPoint();
											coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
											coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
											coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
											coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
											temp.add(coord);
										}
										drawPath(temp); // draw path on image
										change_destination = true;
										RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
									}
									else
									{
										Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					} else
					{
						// exactly one of the stations is an airport station
						try
						{
							DESTINATION_SELECTED_STATIONCODE = station_points.get(i).getStation_id();

							// Both lookups are reduced to their id lists so routes with the same
							// stations but different distances still compare equal.
							String IList[] = mDbHelper.getPath11(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE).split(":")[0].split("-");

							String NList[] = mDbHelper.getPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE).split(":")[0].split("-");

							// Arrays.toString gives equal text only for the same ids in the same
							// order, so identical routes skip the dialog.
							if (Arrays.toString(IList).equals(Arrays.toString(NList)))
							{
								// The getPath11 string is fetched again here for its distance
								// part.
								path_distance = mDbHelper.getPath11(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);

								if (path_distance.length() > 1)
								{
									RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
									if (RouteTabActivity.short_distance > 200)
									{
										RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
									} else if (RouteTabActivity.short_distance > 100)
									{
										RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
									}
									String[] stations = RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
									RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
									ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
									for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
									{
										CoordPoint coord = new CoordPoint();
										coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
										coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
										coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
										coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
										temp.add(coord);
									}
									drawPath(temp); // draw path on image
									change_destination = true;
									RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
								}
								else
								{
									Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
								}
							} else
							{
								// The dialog keeps the texts from its layout; yes uses getPath11
								// and no uses getPath.
								final Dialog dialog = new Dialog(ctx);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.custom);
								TextView okButton = (TextView) dialog.findViewById(R.id.okID);
								TextView noButton = (TextView) dialog.findViewById(R.id.noID);
								dialog.show();

								okButton.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
										// getPath11 is queried again at click time rather than
										// reusing the result compared above.
										path_distance = mDbHelper.getPath11(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
										if (path_distance.length() > 1)
										{
											RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
											if (RouteTabActivity.short_distance > 200)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
											} else if (RouteTabActivity.short_distance > 100)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
											}
											String[] stations = RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
											RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
											ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
											for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
											{
												CoordPoint coord = new CoordPoint();
												coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
												coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
												coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
												coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
												temp.add(coord);
											}
											drawPath(temp); // draw path on image
											change_destination = true;
											RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
										}
										else
										{
											Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
										}
									}
								});

								noButton.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
										// Declining draws the getPath route.
										path_distance = mDbHelper.getPath(SINGLE_SELECTED_STATIONCODE, DESTINATION_SELECTED_STATIONCODE);
										if (path_distance.length() > 1)
										{
											RouteTabActivity.short_distance = Double.parseDouble(path_distance.split(":")[1]);
											if (RouteTabActivity.short_distance > 200)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 200;
											} else if (RouteTabActivity.short_distance > 100)
											{
												RouteTabActivity.short_distance = RouteTabActivity.short_distance - 100;
											}
											RouteTabActivity.route_path = path_distance.split(":")[0].split("-");
											String[] stations = path_distance.split(":")[0].split("-");
											RouteTabActivity.path_data = mDbHelper.getMetroStationInfo(stations);
											ArrayList<CoordPoint> temp = new ArrayList<CoordPoint>();
											for (int j = 0; j < RouteTabActivity.path_data.size(); j++)
											{
												CoordPoint coord = new CoordPoint();
												coord.setxCor(RouteTabActivity.path_data.get(j).getxCor());
												coord.setyCor(RouteTabActivity.path_data.get(j).getyCor());
												coord.setStation_id(RouteTabActivity.path_data.get(j).getStation_id());
												coord.setIsJunction(RouteTabActivity.path_data.get(j).getisJunction());
												temp.add(coord);
											}
											drawPath(temp); // draw path on image
											change_destination = true;
											RouteTabActivity.SEARCH_CRITIRIA_CHANGED = true;
										}
										else
										{
											Toast.makeText(ctx, "we dont have route for these two stations", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						} catch (Exception e)
						{
							// route lookup failed; the map stays unchanged
						}
					}
				}
				else
				{
					// Same station selected
					SAME_SOURCE_DEST = true;
				}
				// True whenever a station box was hit, including same-station taps and routes
				// still waiting on a dialog answer.
				return true;
			}
		}
		// No box contained the tap, so nothing changes.
		return false;
	}

	/**
	 * Redraws the fresh, dimmed map with a green dot and pin on the chosen start station, records
	 * its coordinates, shows it at scale 1 and zooms to 3 around the station.
	 */
	private void dropStartStationPointonMap(int x, int y, float[] dist_point)
	{
		System.gc();
		// newBitmap must be non-null here; it is recycled first so only one marked-up map is held.
		newBitmap.recycle();
		newBitmap = getFreshMap();
		Canvas canvas = new Canvas(newBitmap);
		Paint mPaint = new Paint();
		Paint mSmoothPaint = new Paint();
		mSmoothPaint.setStyle(Paint.Style.FILL);
		mSmoothPaint.setColor(Color.WHITE);
		mSmoothPaint.setAlpha(80);
		canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mSmoothPaint);

		Bitmap green = BitmapFactory.decodeResource(getResources(), R.drawable.dot_green);
		Bitmap pin = BitmapFactory.decodeResource(getResources(), R.drawable.pin_green);
		// A non-null start coordinate is what makes onDraw show the end-station hint.
		SINGLE_STATION_SELECTED_COORD = new int[] { x, y };// setting drawn x,y for source point
		float d = (ctx.getResources().getDisplayMetrics().density);
		// Same three offset sets as drawPath: at density 1 a station at (500, 300) gets its dot at
		// (483, 284) and its pin at (495, 275).
		if (d == 1.0F)
		{
			canvas.drawBitmap(green, x - 17, y - 16, null);
			canvas.drawBitmap(pin, x - 5, y - 25, null);
		} else if (d == 3.0F)
		{
			canvas.drawBitmap(green, x - 30, y - 30, null);
			canvas.drawBitmap(pin, x - 15, y - 70, null);
		} else
		{
			canvas.drawBitmap(green, x - 20, y - 20, null);
			canvas.drawBitmap(pin, x - 10, y - 45, null);
		}
		Log.v("Staion coor POINT", (x + " " + y + " "));
		Log.v("DIST POINT", (dist_point[0] + " " + dist_point[1] + " "));
		// Unlike the route drawing, the start map is set at scale 1.0 before the zoom scan.
		setImageBitmapReset(newBitmap, 0, true, 1.0F, 0, 0); // setting bitmap as map image
		Rect source_rect = new Rect();
		// An 80-pixel square around the start station is the zoom target.
		source_rect.set(x - 40, y - 40, x + 40, y + 40);
		Matrix invert = new Matrix();
		getImageMatrix().invert(invert);
		int step = 0;
		if (d == 1.0F)
			step = 13;
		else
			step = 20;
		// Same grid scan as drawPath, 13- or 20-pixel steps, zooming to 3.0 with 300 as the fourth
		// argument when a grid point maps inside the square.
		for (int i = 0; i < this.getWidth(); i += step)
		{
			for (int j = 0; j < this.getHeight(); j += step)
			{
				float[] point = new float[2];
				point[0] = i;
				point[1] = j;
				invert.mapPoints(point);
				if (source_rect.contains((int) (point[0]), (int) (point[1])))
				{
					zoomTo(3.0F, i, j, 300);
					break;
				}
			}
		}
		// Showing the cross also enables long-press popups and lets the next tap pick a
		// destination.
		show_cancel = true;
		System.gc();
	}

}
