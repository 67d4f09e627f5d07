/*
 * Loads card details on a worker thread and shows them as a ListView of name-and-logo rows for the
 * hosting Context, which must implement ViewAccessNotifier. The constructor starts a load. Its
 * onPostExecute gives the list to MYCardAdapter, creating the adapter once and reusing it
 * afterwards, then signals success, or sends an error view when the result is null or empty.
 * getCardsListView wires the click handler and passes the list to the host, and updateList repeats
 * the load. Context and ListView are static, so all instances share the latest construction's
 * values.
 */
package com.galdador.emkit.plugin.external;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.CardListNotifier;
import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.ViewAccessNotifier;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OffersCard implements CardListNotifier{

	private final String TAG = getClass().getSimpleName();
	private  static Context ctx;
	
	/**
	 * Each construction replaces this list, so an older instance's pending load fills the newest
	 * one.
	 */
	private static ListView listView;
	private  ViewAccessNotifier notifier;
	private ArrayList<CardDetails> marrayList;
	private MYCardAdapter mbaseAdapter;
	public OffersCard(Context context) {
		ctx=context;
		notifier= (ViewAccessNotifier)ctx;
		listView = new ListView(ctx);
 		new updateModelAsyncTask().execute();
	}

	public OffersCard(){

	}

	public ArrayList<CardDetails> getList(){
		return marrayList;
	}
	/**
	 * A click opens the CardDetails at the tapped position through IniteMkitDetails. The host
	 * receives the list only through onListViewAccessSuccess.
	 */
	public void getCardsListView(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Read from the list's own adapter so the row matches whichever instance loaded it.
				CardDetails cardHolder=((MYCardAdapter)parent.getAdapter()).getArrayList().get(pos);
				if(cardHolder!=null){
					IniteMkitDetails idetails=new IniteMkitDetails();
					idetails.openCard(ctx, cardHolder);
				}
			}
		});
		notifier= (ViewAccessNotifier)ctx;
		notifier.onListViewAccessSuccess(listView);
	}
	public void updateList(){
		new updateModelAsyncTask().execute();
	}

	/**
	 * The new instance is not kept and matters only for its constructor's effects: new static
	 * Context and ListView, and a started load.
	 */
	public void setMyCard(Context cons){
		new OffersCard(cons);
	}
	
	private class updateModelAsyncTask extends AsyncTask<Void, Void, ArrayList<CardDetails>> {
		 
        @Override
        protected ArrayList<CardDetails> doInBackground(Void... params) {
            ctx.getDir("outdex", Context.MODE_PRIVATE);
            ArrayList<CardDetails> ar=null;
        	// Any exception from the parser is printed and turned into a null result, which
        	// onPostExecute shows as the error view.
        	try {
        		JSONParser jp=new JSONParser();
        		ar=jp.getCardDetailsList(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
			return ar;
        	
        }
 
        @Override
        protected void onPostExecute(ArrayList<CardDetails> result) {
            super.onPostExecute(result);
            
            if(result!=null){
            	
            	marrayList=result;
            	Logger.d(TAG, "cards marrayList.size(): "+marrayList.size());
            	if(marrayList.size()>0){

		            if(mbaseAdapter==null){
		            	Logger.d(TAG, "mbaseAdapter == null");
		            	listView.setVisibility(View.VISIBLE);
		    			mbaseAdapter = new MYCardAdapter(marrayList);
		    			listView.setAdapter(mbaseAdapter);
		    			notifier= (ViewAccessNotifier)ctx;
						notifier.onViewAccessSuccess();
		    			
		            }else{
		            	Logger.d(TAG, "mbaseAdapter != null");
		            	mbaseAdapter.setArrayList(marrayList);
		            	// Setting the adapter again after swapping its list makes the ListView
		            	// rebuild its rows from the new data.
		            	listView.setAdapter(mbaseAdapter);
		            	notifier= (ViewAccessNotifier)ctx;
						notifier.onViewAccessSuccess();
		            }
            	}else{
            		notifier= (ViewAccessNotifier)ctx;
					notifier.onViewAccessError(buildErrorView());
            	}
            }else {
        		
        		notifier= (ViewAccessNotifier)ctx;
    			notifier.onViewAccessError(buildErrorView());
        		
        	}
        }
       
        /**
         * Both the null case and the empty case get this same centered white 20sp message.
         */
        private TextView buildErrorView(){
			TextView textErrorView=new TextView(ctx);
			textErrorView.setText(R.string.emkit_cards_emptymsg);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textErrorView.setLayoutParams(param);
			textErrorView.setTextColor(Color.WHITE);
			textErrorView.setTextSize(20.0f);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textErrorView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			layoutParams.setMargins(10, 10, 10, 10);
			textErrorView.setLayoutParams(layoutParams);
			return textErrorView;
		}
    }
	
	/**
	 * Holds its own list reference, so rows and clicks read the list set here. getItem and
	 * getItemId both return the position.
	 */
	private class MYCardAdapter extends BaseAdapter {
		private ArrayList<CardDetails> arrayList;
		private MYCardAdapter(ArrayList<CardDetails> arrayList) {
			setArrayList(arrayList);
		}
		@Override
		public int getCount() {
			return getArrayList().size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MYViewHolder mViewHolder;
			if(convertView==null){
				LayoutInflater infalInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater .inflate(R.layout.emkit_mycards_item, parent, false);
				mViewHolder=new MYViewHolder();
				mViewHolder.imgvw=(ImageView)convertView.findViewById(R.id.imageView);
				mViewHolder.textView=(TextView)convertView.findViewById(R.id.textView);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder=(MYViewHolder)convertView.getTag();
			}
			CardDetails cardHolder=arrayList.get(position);
			// A null card name shows as empty text. The logo loads with no error placeholder.
			mViewHolder.textView.setText(cardHolder.getCardName()!=null?cardHolder.getCardName():"");
			
			Picasso.with(ctx).load(cardHolder.getLogoImageURL()).into(mViewHolder.imgvw);
			return convertView;
		}
		public ArrayList<CardDetails> getArrayList() {
			return arrayList;
		}
		public void setArrayList(ArrayList<CardDetails> arrayList) {
			this.arrayList = arrayList;
		}
		
	}
	/**
	 * Cached in the row's tag so recycled rows skip findViewById.
	 */
	static class MYViewHolder{
		ImageView imgvw;
		TextView textView;
	}
}
