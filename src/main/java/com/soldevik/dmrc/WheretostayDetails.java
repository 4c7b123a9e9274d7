/*
 * Shows one swipeable page per place from WhareToStay.places_list, opening on the index passed as
 * a string in the "position" extra. initialiseViews opens the database, and then addViewstoFlipper
 * builds every page up front with createRuntimeView. Each page takes its image from assets and its
 * text fields from the Place, and its nearest stations come from resolving their ids through the
 * database. Touches on each page's scroll view go to one shared GestureDetector, whose
 * MyGestureDetector listener moves the ViewFlipper forward or back on a fast horizontal swipe. The
 * map keys "0" to size-1 must all be present.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Class WheretostayDetails.
 */
public class WheretostayDetails extends Activity implements View.OnClickListener {

    /** The headder_home. */
    Button headder_home;

    /** The headder_menu. */
    Button headder_menu;

    /** The headder_title. */
    TextView headder_title;

    /** The flipper. */
    private ViewFlipper flipper;

    /** The m context. */
    private Context mContext;

    /** The position. */
    String position;

    /** The selected_pos. */
    int selected_pos;

    /** The detector. */
    private final GestureDetector detector = new GestureDetector(new MyGestureDetector());

    /** The m db helper. */
    DataBaseAdaptor mDbHelper;

    /** The name. */
    String name = null;

    /** The names. */
    String names = null;

    /** The Constant SWIPE_MIN_DISTANCE. */
    private static final int SWIPE_MIN_DISTANCE = 120;

    /** The Constant SWIPE_THRESHOLD_VELOCITY. */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.places_flipper);

        initialiseViews();
    }

    /**
     * Initialise views.
     */
    private void initialiseViews() {

        headder_home = (Button) findViewById(R.id.headder_home);
        headder_home.setBackgroundResource(R.drawable.arrow_left);
        headder_home.setOnClickListener(this);
        headder_menu = (Button) findViewById(R.id.headder_menu);
        // The menu button is hidden here, so its click case in onClick is not reached from this
        // screen.
        headder_menu.setVisibility(View.GONE);
        headder_menu.setOnClickListener(this);
        headder_title = (TextView) findViewById(R.id.headder_title);
        headder_title.setTypeface(IConstants.hindi_tf);
        headder_title.setText("Place Details");

        // Opened before addViewstoFlipper, because createRuntimeView looks up station names
        // through it for every page.
        mDbHelper = new DataBaseAdaptor(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        // Kept so MyGestureDetector can load the swipe animations.
        mContext = this;
        flipper = (ViewFlipper) findViewById(R.id.viewflipper);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        position = extras.getString("position");
        // The extra is a decimal string. A non-numeric value makes parseInt throw
        // NumberFormatException, which nothing here catches.
        selected_pos = Integer.parseInt(position);
        addViewstoFlipper();
    }

    /**
     * Adds the viewsto flipper.
     */
    private void addViewstoFlipper() {
        // All pages, with their images, are built at once, one for each entry in the shared map,
        // in index order.
        for (int i = 0; i < WhareToStay.places_list.size(); i++) {
            flipper.addView(createRuntimeView(i));
        }
        // ViewFlipper wraps an out-of-range index. A value at or past the page count shows the
        // first page, and a negative one shows the last.
        flipper.setDisplayedChild(selected_pos);
    }

    /**
     * Gets the bitmap from asset.
     *
     * @param context the context
     * @param assetName the asset name
     * @return the bitmap from asset, or null if it can't be read
     */
    public Bitmap getBitmapFromAsset(Context context, String assetName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full size into 16-bit RGB_565 pixels. This takes half the memory of the
        // default 32-bit format but keeps no alpha, so transparent areas are not preserved.
        options.inSampleSize = 1;
        options.inDither = false;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        try {
            // Asset names are looked up under the www folder. A missing file lands in the catch
            // and the method returns null, and decodeStream also returns null for data it cannot
            // decode. setImageBitmap then shows no image.
            InputStream istr = assetManager.open("www/" + assetName);
            bitmap = BitmapFactory.decodeStream(istr, null, options);
        } catch (IOException e) {
            // missing asset: no image
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        flipper = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Fill imagege data.
     *
     * @param position the position
     */
    private void fillImagegeData(int position) {
        Log.v("pos", "" + position);
        ImageView map_image = (ImageView) flipper.getCurrentView().findViewById(R.id.imageLarge);
        map_image.setImageBitmap(getBitmapFromAsset(mContext, WhareToStay.places_list.get("" + position).getIcon_name()));
    }

    /**
     * Creates the runtime view.
     *
     * @param position the position
     * @return the view
     */
    private View createRuntimeView(int position) {
        Holder holder = new Holder();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, because the caller adds the view to the flipper.
        View layout = inflater.inflate(R.layout.places_info, null);

        holder.place_image = (ImageView) layout.findViewById(R.id.imageLarge);
        holder.place_title = (TextView) layout.findViewById(R.id.place_title);
        holder.palce_desc = (TextView) layout.findViewById(R.id.place_desc);
        holder.place_nms = (TextView) layout.findViewById(R.id.nms);
        holder.place_dnmts = (TextView) layout.findViewById(R.id.dnms);
        holder.place_address = (TextView) layout.findViewById(R.id.place_address);
        holder.content_scroll = (ScrollView) layout.findViewById(R.id.scrollView1);
        layout.setTag(holder);
        holder.place_image
                .setImageBitmap(getBitmapFromAsset(WheretostayDetails.this.getApplicationContext(),
                        WhareToStay.places_list.get("" + position).getIcon_name()));
        // Each getter line looks up the map again by the same key "" + position. A key missing
        // from the map gives a null Place, and the call throws.
        holder.place_title.setText(WhareToStay.places_list.get("" + position).getPlace_title());
        holder.palce_desc.setText(WhareToStay.places_list.get("" + position).getPlace_description());
        String fields[] = null;
        // Nearest stations are stored as comma-separated ids. For "12,15", fields becomes
        // ["12","15"], and the loop below joins the names found for 12 and 15 with a comma.
        String ids = WhareToStay.places_list.get("" + position).getNear_station();
        if (ids.contains(",")) {
            fields = ids.split(",");
        }
        // A single station id leaves fields null; the catch then resolves that one id.
        try {
            if (fields.length > 0) {
                // name is a field shared by all pages, so it is reset before this page's names are
                // joined.
                name = null;
                for (int tem = 0; tem < fields.length; tem++) {
                    names = mDbHelper.getNamefromId(Integer.parseInt(fields[tem]));
                    if (name == null) {
                        name = names;
                    } else {
                        name = name + "," + names;
                    }
                }
            }
        } catch (Exception e) {
            name = mDbHelper.getNamefromId(Integer.parseInt(ids));
            e.printStackTrace();
        }

        holder.place_nms.setText(name);
        holder.place_dnmts.setText(WhareToStay.places_list.get("" + position).getDistence());
        holder.place_address.setText(WhareToStay.places_list.get("" + position).getAddress());
        // Every touch on the page goes to the gesture detector. Because true is returned, the
        // touch does not reach the ScrollView's own handling.
        holder.content_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        return layout;
    }

    /**
     * The Class Holder.
     */
    class Holder {

        /** The place_image. */
        ImageView place_image;

        /** The place_title. */
        TextView place_title;

        /** The palce_desc. */
        TextView palce_desc;

        /** The place_dnmts. */
        TextView place_dnmts;

        /** The place_nms. */
        TextView place_nms;

        /** The place_address. */
        TextView place_address;

        /** The content_scroll. */
        ScrollView content_scroll;
    }

    /**
     * Flips the place pages on horizontal swipes.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /** {@inheritDoc} */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception in the checks or flips is printed, and the fling is reported as not
            // handled.
            try {
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
                    flipper.showNext();
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // This is the mirror case: a rightward move past the same two thresholds shows
                    // the previous page with the right-side animations.
                    flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
                    flipper.showPrevious();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // The home button closes the details screen.
        switch (v.getId()) {
            case R.id.headder_home:
                finish();
                break;
            case R.id.headder_menu:
                MyMenu.ShowMyMenuWindow(WheretostayDetails.this, v);
                break;
            default:
                break;
        }
    }

}
