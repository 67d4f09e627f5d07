/*
 * Loads card details on a worker thread through JSONParser and shows them as a ListView for the
 * hosting Context, which must implement ViewAccessNotifier. The constructor starts a load. Its
 * onPostExecute stores the result in marrayList, rebuilds the sectioned items list and the card-id
 * map hm, installs NewMyCardAdapter once, and then reports success, or an error view, to the
 * notifier. getCardsListView wires clicks and hands the list to the host, and updateList reruns
 * the load. Context and ListView are static, so every instance sees the values from the newest
 * construction.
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
import com.galdador.emkit.main.EmkitEntryItem;
import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.Item;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.SectionItem;
import com.galdador.emkit.main.ViewAccessNotifier;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Logger;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class NewMycard implements CardListNotifier{
	private final String TAG = getClass().getSimpleName();
	/**
	 * Static and cast to ViewAccessNotifier at every callback, so each Context passed in must
	 * implement that interface.
	 */
	private  static Context ctx;
	public static int TYPE_LIST_NORMAL=0;
	public static int TYPE_LIST_CATEGORY=1;
	/**
	 * Each construction replaces this shared list, so a task still pending from an older instance
	 * applies its result to the newest list.
	 */
	private static ListView listView;
	private ArrayList<Item> items = new ArrayList<Item>();
	private ViewAccessNotifier notifier;
	private ArrayList<CardDetails> marrayList;
	private NewMyCardAdapter adapter;
	/**
	 * Maps card id to CardDetails for the click handler. It is created only on the first non-empty
	 * load, and later loads add to it without clearing it. A repeated id keeps the last entry put.
	 */
	private HashMap<String,CardDetails> hm;
	private View  myCardView;
	public NewMycard(Context context) {
		ctx=context;
		notifier= (ViewAccessNotifier)ctx;
		listView = new ListView(ctx);
 		// The load is asynchronous, so onPostExecute runs later on the main thread, after this
 		// constructor has set listView.
 		new updateModelAsyncTask().execute();
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myCardView= inflater.inflate(R.layout.emkit_newmycard, null);
	}

	public NewMycard(){

	}

	public ArrayList<CardDetails> getList(){
		return marrayList;
	}
	public void getCardsListView(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The position indexes marrayList directly, as the adapter's rows do, rather than
				// the sectioned items list. A card id missing from hm opens nothing.
				CardDetails cardHolder=hm.get(marrayList.get(pos).getCardId());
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
		new NewMycard(cons);
	}
	
	/**
	 * A null result and an empty list both end in onViewAccessError with the same message view.
	 */
	private class updateModelAsyncTask extends AsyncTask<Void, Void, ArrayList<CardDetails>> {
		 
        @Override
        protected ArrayList<CardDetails> doInBackground(Void... params) {
        	JSONParser jp=new JSONParser();
        	return jp.getCardDetailsList(ctx);
        	
        }
 
        @Override
        protected void onPostExecute(ArrayList<CardDetails> result) {
            super.onPostExecute(result);
            if(result!=null){
            	marrayList=result;
            	items.clear();
            	if (adapter != null) {
            		// The adapter reads marrayList directly, so this redraw reflects the new
            		// result before items is rebuilt.
            		adapter.notifyDataSetChanged();
            	}
            	if(marrayList.size() > 0) {
     				if (adapter == null) {
     					
     					Logger.d(TAG,  "adapter if part");
     					listView.setVisibility(View.VISIBLE);
     					hm=new HashMap<String, CardDetails>();
     					for(int i=0;i<marrayList.size();i++){
     						if(i==0){
     							items.add(new SectionItem(marrayList.get(i).getCardGroupName()));
     						}
     						// A SectionItem opens each run of group names, compared ignoring case,
     						// so a group gets one header only if its cards are contiguous. For
     						// example, groups A, A, b, B give items [A, entry, entry, b, entry,
     						// entry].
     						if(i>0 && ! (marrayList.get(i).getCardGroupName()).equalsIgnoreCase(marrayList.get(i-1).getCardGroupName())){
     							items.add(new SectionItem(marrayList.get(i).getCardGroupName()));
     						}
     						CardDetails cardHolder=marrayList.get(i);
     						// The first build labels entries with the card name, or empty text
     						// when it is null. The rebuild in the else branch uses the title
     						// instead.
     						items.add(new EmkitEntryItem(cardHolder.getCardName() != null ? cardHolder.getCardName() : "",
    									cardHolder.getLogoImageURL(),cardHolder.getCardId()));
     						hm.put(cardHolder.getCardId(), cardHolder);
     					}	
     					adapter = new NewMyCardAdapter();
     					listView.setAdapter(adapter);
     					notifier= (ViewAccessNotifier)ctx;
     					notifier.onViewAccessSuccess();
     				} else {
     					Logger.d(TAG, "adapter else part");
     					for(int i=0;i<marrayList.size();i++){
     						if(i==0){
     							items.add(new SectionItem(marrayList.get(i).getCardGroupName()));
     						}
     						if(i>0 && !(marrayList.get(i).getCardGroupName()).equalsIgnoreCase( marrayList.get(i-1).getCardGroupName())){
     							items.add(new SectionItem(marrayList.get(i).getCardGroupName()));
     						}
     						CardDetails cardHolder=marrayList.get(i);
     						items.add(new EmkitEntryItem(cardHolder.getTitle() != null ? cardHolder.getTitle() : "",
    									cardHolder.getLogoImageURL(),cardHolder.getCardId()));
     						hm.put(cardHolder.getCardId(), cardHolder);
     					}	
     					notifier= (ViewAccessNotifier)ctx;
     					notifier.onViewAccessSuccess();
     				}
     			}else {
     				notifier= (ViewAccessNotifier)ctx;
 					notifier.onViewAccessError(buildErrorView());
     			}
     		} else {
     		
     			notifier= (ViewAccessNotifier)ctx;
     			notifier.onViewAccessError(buildErrorView());

     		}
        }
        /**
         * The centering rule applies only when the host places this view in a RelativeLayout,
         * since the params are RelativeLayout ones.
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
	public class NewMyCardAdapter extends BaseAdapter {
		private SimpleDateFormat format = new SimpleDateFormat("z");
		/**
		 * Captured once when the adapter is built and never refreshed, so every row shows that
		 * moment's time.
		 */
		private Calendar calendar = Calendar.getInstance();
		@Override
		public int getCount() {
			// The row count follows marrayList, so section headers produce no rows.
			return  marrayList.size();

		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewMyCardHolder newMyCardHolder;
			if(convertView==null){
				newMyCardHolder=new NewMyCardHolder();
				LayoutInflater infalInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.emkit_newmycardrow, parent,false);
				newMyCardHolder.cardTitle=(TextView) convertView.findViewById(R.id.cardTitle);
				newMyCardHolder.cardDesc=(TextView) convertView.findViewById(R.id.cardDesc);
				newMyCardHolder.cardDesc1=(TextView) convertView.findViewById(R.id.cardDesc1);
				newMyCardHolder.cardTime=(TextView) convertView.findViewById(R.id.cardTime);
				newMyCardHolder.cardheader=(TextView) convertView.findViewById(R.id.cardheader);
				newMyCardHolder.cardBg=(ImageView) convertView.findViewById(R.id.cardBg);
				newMyCardHolder.cardFront=(ImageView) convertView.findViewById(R.id.cardFront);
				convertView.setTag(newMyCardHolder);
			}else{
				newMyCardHolder=(NewMyCardHolder) convertView.getTag();
			}
			// A null title falls back to the arrival text. Otherwise the title gets " Discount"
			// here, while the header shows it bare.
			newMyCardHolder.cardTitle.setText(marrayList.get(position).getTitle()==null? marrayList.get(position).getArrivalText() : marrayList.get(position).getTitle() +" Discount");
			newMyCardHolder.cardheader.setText(marrayList.get(position).getTitle()==null? marrayList.get(position).getArrivalText() : marrayList.get(position).getTitle());
			newMyCardHolder.cardDesc.setText(marrayList.get(position).getArrivalTextDescValue()==null? marrayList.get(position).getShareTextTitle() : marrayList.get(position).getArrivalTextDescValue());
			// The cardTime text set next uses the 12-hour field, where noon reads 0, then am or
			// pm, then the zone name cut at its first '+' or else its first space. At 3 PM in zone
			// GMT+05:30 it reads "3pm GMT".
			newMyCardHolder.cardDesc1.setText(marrayList.get(position).getCardGroupName());
//			0;AM
//			1;PM
			newMyCardHolder.cardTime.setText(calendar.get(Calendar.HOUR)+""+
											(calendar.get(Calendar.AM_PM)==1?"pm":"am")+" "+
											format.format(calendar.getTime()).substring(0,
															(format.format(calendar.getTime()).indexOf("+")!=-1?format.format(calendar.getTime()).indexOf("+"):
															(format.format(calendar.getTime()).indexOf(" ")!=-1?format.format(calendar.getTime()).indexOf(" "):
															format.format(calendar.getTime()).length()
													)
											)
										)
			);
			Logger.d(TAG, "Bg image url "+marrayList.get(position).getBgImage()+"  "+marrayList.get(position).getIcon());
			// The background prefers getBgImage over getIcon, and the front image prefers
			// getImageUrl over getLogoImageURL. A failed load shows emkit_lazyload.
			Picasso.with(ctx).load(marrayList.get(position).getBgImage()==null? marrayList.get(position).getIcon() : marrayList.get(position).getBgImage()).
					error(R.drawable.emkit_lazyload).
					into(newMyCardHolder.cardBg);
			Logger.d(TAG, "Front image url "+marrayList.get(position).getImageUrl()+"  "+marrayList.get(position).getLogoImageURL());
			Picasso.with(ctx).load(marrayList.get(position).getImageUrl()==null ? marrayList.get(position).getLogoImageURL() : marrayList.get(position).getImageUrl()).
					error(R.drawable.emkit_lazyload).
					into(newMyCardHolder.cardFront);
			return convertView;
		}
	}
	/**
	 * Cached in the row's tag, so a recycled convertView skips findViewById.
	 */
	private class NewMyCardHolder{
		private TextView cardTitle,cardDesc,cardDesc1,cardTime,cardheader;
		private ImageView cardBg,cardFront;
	}
}
