/*
 * Lists metro prices. onCreate relaxes StrictMode to permit everything on the main thread and
 * opens the database. initilizeUI then reads getMetroPriceList and binds the rows to the inner
 * PriceAdapter, which shows each LineVO's name and value in a recycled row view. The adaptor stays
 * open until onDestroy.
 */
package com.soldevik.dmrc;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.pojo.LineVO;
import com.soldevik.dmrc.utility.IConstants;
import com.soldevik.dmrc.utility.MyMenu;

import java.util.ArrayList;

public class PriceList extends Activity implements OnClickListener{

	
	Button headder_home, headder_menu ; 
	TextView headder_title;
	DataBaseAdaptor  mAdaptor; 
	private ListView listview;

	ArrayList<LineVO> linedetails;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.price_list); 
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Must run before initilizeUI, which queries mAdaptor.
		openDatabase(); 
		initilizeUI(); 

	}

	private void openDatabase() {
		mAdaptor = new DataBaseAdaptor(getApplicationContext()); 
		mAdaptor.createDatabase();
		mAdaptor.open(); 

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mAdaptor.close();
		super.onDestroy();
	}
	private void initilizeUI() {

		headder_home = (Button) findViewById(R.id.headder_home);
		headder_home.setBackgroundResource(R.drawable.arrow_left);
		headder_home.setOnClickListener(this);
		headder_menu = (Button)findViewById(R.id.headder_menu) ;
		headder_menu.setOnClickListener(this);

		headder_title = (TextView)findViewById(R.id.headder_title);
		headder_title.setTypeface(IConstants.hindi_tf);
		headder_title.setText(R.string.price_list);
		listview=(ListView) findViewById(R.id.listview);
		// A zero length removes the faded edges at the top and bottom of the list.
		listview.setFadingEdgeLength(0);
		linedetails = mAdaptor.getMetroPriceList();
		PriceAdapter priceAdapter = new PriceAdapter(PriceList.this, linedetails);
		listview.setAdapter(priceAdapter);
	}

	/**
	 * Row adapter over the fetched list; the row count equals pricelist.size(), so an empty list
	 * shows no rows.
	 */
	class PriceAdapter extends BaseAdapter{
		private LayoutInflater mInflater = null;
		ArrayList<LineVO> pricelist;
		PriceList context;


		public PriceAdapter(PriceList context,ArrayList<LineVO> pricelist) {
			mInflater = LayoutInflater.from(context);
			this.pricelist = pricelist;
			this.context=context;
		}
		@Override
		public int getCount() {

			return pricelist.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, boxed as an Integer, rather than the LineVO.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
		/**
		 * Holds the row that was bound most recently; each getView call reassigns it before use.
		 */
		ViewHolder holder = null;
		class ViewHolder {
			TextView pricename;
			TextView price;
			ImageView rupeeiconID;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// A row is inflated and its views cached in the tag only when no recycled view is
			// passed in; otherwise the cached holder is reused and only the texts change.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.pricelistitem, null);
				holder.pricename = (TextView) view.findViewById(R.id.pricenameID);
				holder.price = (TextView) view.findViewById(R.id.rupeeID);
				holder.rupeeiconID = (ImageView) view.findViewById(R.id.rupeeiconID);
				// Set once on inflate; recycled rows keep this visibility.
				holder.rupeeiconID.setVisibility(View.VISIBLE);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			LineVO lineVO = pricelist.get(position);
			
			holder.pricename.setText(lineVO.getLinename());
			
			// The price column shows the start station field of LineVO.
			holder.price.setText(lineVO.getStartstation());

			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headder_home:

			finish(); 

			break;
		case R.id.headder_menu:
			MyMenu.ShowMyMenuWindow(this, v);
			break;
		default:
			break;
		}

	}

}
