/*
 * Lists saved CardDetails by title. A tap reopens the tapped card in EMCardActivity with the
 * serialized details and fromFile=true, and EmViewTransparentActivity.init then shows it without
 * fetching.
 */
package com.galdador.emkit.plugin.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.EMCardActivity;
import com.galdador.emkit.main.R;

import java.util.ArrayList;

/*
 * Adapter for mycards
 */
public class MYCardsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	/**
	 * The list is held as given, and every count, row and click reads it directly.
	 */
	private ArrayList<CardDetails> arrayList;
	private Context context;
	
	
	
	/**
	 * Caches a row's TextView in the row's tag, so a recycled row skips findViewById.
	 */
	static class MYViewHolder
	{
		TextView textView;
	}
	
	
	/*
	 * 
	 * Constructor to initialize arrayList in Adapter
	 */
	public MYCardsAdapter(ArrayList<CardDetails> arrayList,Context context){
		setArrayList(arrayList);
		this.context=context;
	}

	public int getCount() {
		
		return getArrayList().size();
	}

	public Object getItem(int position) {
		// Returns the position, not the CardDetails; callers get cards through getArrayList.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MYViewHolder holder;
		
		// A row is inflated only when there is no recycled view to reuse.
		if(convertView==null)
		{
			LayoutInflater inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.emkit_mycards_item,parent,false);
			holder= new MYViewHolder();
			holder.textView=(TextView)convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		}
		else
		{
			holder=(MYViewHolder)convertView.getTag();
		}
		
		CardDetails cardHolder=getArrayList().get(position);		
		holder.textView.setText(cardHolder.getTitle());
		return convertView;
	}
	
	
	
	/*
	 * Returns model
	 */
	public ArrayList<CardDetails> getArrayList() {
		return arrayList;
	}

	/*
	 * Sets model
	 */
	public void setArrayList(ArrayList<CardDetails> arrayList) {
		this.arrayList = arrayList;
	}
	
	
	
	/*
	 * Listen click of item
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// The tapped card travels whole in the intent, so EMCardActivity can show it without a
		// network fetch.
		CardDetails cardHolder=getArrayList().get(position);

		
		Intent mainIntent = new Intent(view.getContext(),EMCardActivity.class);
		// NEW_TASK lets the start succeed even when the view's context is not an Activity.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cardDetails", cardHolder);
		bundle.putBoolean("fromFile", true);
		mainIntent.putExtras(bundle);
		view.getContext().startActivity(mainIntent);
		
		
	}

}
