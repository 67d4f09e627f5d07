/*
 * Loads card details in the background through JSONParser, groups them by card group name into an
 * ExpandableListView, and hands views back to the hosting Context, which must implement
 * ViewAccessNotifier. The Context constructor stores the context and list view in static fields
 * and starts updateModelAsyncTask. Its onPostExecute rebuilds parentGrop and childGroup, attaches
 * MYCardAdapter, expands every group and reports success, or passes an error TextView when the
 * load yields null or nothing. getCardsListView adds child-click handling that opens the clicked
 * card and hands the list view to the host. Because ctx and listView are static, every constructor
 * call replaces them for all instances.
 */
package com.galdador.emkit.plugin.external;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.CardListNotifier;
import com.galdador.emkit.main.EmkitEntryItem;
import com.galdador.emkit.main.EntryItem;
import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.Item;
import com.galdador.emkit.main.Logger;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.SectionItem;
import com.galdador.emkit.main.ViewAccessNotifier;
import com.galdador.emkit.plugin.json.JSONParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class MyCard implements CardListNotifier {

	private int parentCount;
	private int childCount;
	private final String TAG = this.getClass().getSimpleName();

	private ViewAccessNotifier notifier;
	/**
	 * Shared by all instances; the no-arg constructor leaves these at whatever the last Context
	 * constructor set, or null if none ran.
	 */
	private static Context ctx;
	private static ExpandableListView listView;
	private ArrayList<CardDetails> marrayList;
	/**
	 * Card id to card; created only on the first non-empty load and never cleared, so later loads
	 * add to or replace entries from earlier ones.
	 */
	private HashMap<String, CardDetails> hm;
	/**
	 * Null until the first non-empty load; whether it is null picks which branch of onPostExecute
	 * runs.
	 */
	MYCardAdapter adapter;
	private MYCardAdapter mbaseAdapter;
	/**
	 * Group names in first-seen order; an index here is the group position used by MYCardAdapter.
	 */
	private ArrayList<String> parentGrop = new ArrayList<String>();
	/**
	 * LinkedHashMap keeps groups in insertion order; keys match group names exactly, case
	 * included.
	 */
	private HashMap<String, List<CardDetails>> childGroup = new LinkedHashMap<>();

	/**
	 * Flat list of section and entry rows rebuilt on each load, in the shape EntryAdapter reads.
	 */
	ArrayList<Item> items = new ArrayList<Item>();

	public MyCard() {
	}

	public MyCard(Context context) {
		ctx = context;
		// Throws ClassCastException unless the context implements ViewAccessNotifier.
		notifier = ((ViewAccessNotifier) ctx);
		listView = new ExpandableListView(ctx);
		// Removes the default indicator; getGroupView draws its own plus or minus image instead.
		listView.setGroupIndicator(null);

		// Returns at once; the cards arrive later on the main thread in onPostExecute.
		new updateModelAsyncTask().execute();
	}

	public ArrayList<CardDetails> getList() {
		return this.marrayList;
	}


	/**
	 * Gives no return value; the list view reaches the caller through onListViewAccessSuccess.
	 */
	public void getCardsListView() {
		notifier = (ViewAccessNotifier) ctx;
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Logger.d(TAG, "Child clicked");
				CardDetails cardHolder = (CardDetails) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

				if (cardHolder != null) {
					Logger.d(TAG, "calling display card");
					IniteMkitDetails idetails = new IniteMkitDetails();
					idetails.openCard(ctx, cardHolder);
				}

				// Returning true marks the click as handled.
				return true;
			}
		});
		notifier = (ViewAccessNotifier) ctx;
		notifier.onListViewAccessSuccess(listView);
	}

	public void updateList() {
		// Runs the load again; with the adapter already set, onPostExecute takes its reuse branch.
		new updateModelAsyncTask().execute();
	}

	public void setMyCard(Context context) {
		// The new instance is not kept: it replaces the shared ctx and listView and starts its own
		// load, which fills the new instance's lists rather than this one's.
		new MyCard(context);
	}

	public class EntryAdapter extends ArrayAdapter<Item> {

		private Context context;
		private ArrayList<Item> items;
		private LayoutInflater vi;

		public EntryAdapter(Context context, ArrayList<Item> items) {
			super(context, 0, items);
			this.context = context;
			this.items = items;
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is returned only for a null item; every other call inflates a fresh row.
			View v = convertView;
			final Item i = items.get(position);
			if (i != null) {
				if (i.isSection()) {
					SectionItem si = (SectionItem) i;
					v = vi.inflate(R.layout.emkit_list_item_section, null);
					// Section headers drop click and long-click handling so they act as labels
					// only.
					v.setOnClickListener(null);
					v.setOnLongClickListener(null);
					v.setLongClickable(false);
					TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
					sectionView.setText(si.getTitle());
				} else {
					EntryItem ei = (EntryItem) i;
					v = vi.inflate(R.layout.emkit_mycards_item, null);

					final MYViewHolder holder = new MYViewHolder();
					holder.imgvw = (ImageView) v.findViewById(R.id.imageView);
					holder.textView = (TextView) v.findViewById(R.id.textView);

					holder.textView.setText(ei.title);
					// The entry's subtitle is used as the image location.
					Picasso.with(ctx).load(ei.subtitle).into(holder.imgvw);
				}
			}
			return v;
		}
	}

	/**
	 * Caches the two views of a card row so a recycled row skips findViewById.
	 */
	static class MYViewHolder {
		ImageView imgvw;
		TextView textView;
	}

	/**
	 * Reads the outer parentGrop and childGroup directly, so those lists must be rebuilt before
	 * the adapter is set or reset.
	 */
	private class MYCardAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Group position maps to a name through parentGrop, then to that group's card list
			// through childGroup.
			return childGroup.get(parentGrop.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which is why hasStableIds returns false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			MYViewHolder holder;
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.emkit_mycards_item, null);

				holder = new MYViewHolder();
				holder.imgvw = (ImageView) convertView.findViewById(R.id.imageView);
				holder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			} else {
				// A recycled child row carries its MYViewHolder in the tag.
				holder = (MYViewHolder) convertView.getTag();
			}

			CardDetails cardHolder = (CardDetails) getChild(groupPosition, childPosition);
			holder.textView.setText(cardHolder.getCardName());
			Picasso.with(ctx).load(cardHolder.getLogoImageURL()).into(holder.imgvw);
			Logger.d(TAG, cardHolder.getTitle() + "  in child view cardHolder.getCardName"
					+ cardHolder.getCardName());
			Logger.d(TAG, cardHolder.getTitle() + "  in child view"
					+ cardHolder.getLogoImageURL());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childGroup.get(parentGrop.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parentGrop.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return parentGrop.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			TextView headerTitle;
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.emkit_list_item_section, null);

				headerTitle = (TextView) convertView.findViewById(R.id.list_item_section_text);
				convertView.setTag(headerTitle);
			} else {
				// Group rows tag only the title TextView, unlike child rows.
				headerTitle = (TextView) convertView.getTag();
			}

			// Looked up on every call because the tag holds only the title view.
			ImageView headerImage = (ImageView) convertView.findViewById(R.id.list_item_section_image);
			String title = (String) getGroup(groupPosition);
			headerTitle.setText(title);
			if (isExpanded) {
				headerImage.setBackgroundResource(R.drawable.emkit_minusnew);
			} else {
				headerImage.setBackgroundResource(R.drawable.emkit_plusnew);
			}
			return convertView;

		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	private class updateModelAsyncTask extends AsyncTask<Void, Void, ArrayList<CardDetails>> {

		@Override
		protected ArrayList<CardDetails> doInBackground(Void... params) {
			// Makes sure the private "outdex" directory exists
			ctx.getDir("outdex", Context.MODE_PRIVATE);
			// Stays null if parsing throws, which sends onPostExecute to the error path.
			ArrayList<CardDetails> ar = null;
			try {
				JSONParser jp = new JSONParser();

				ar = jp.getCardDetailsList(ctx);

			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return ar;
		}

		@Override
		protected void onPostExecute(ArrayList<CardDetails> result) {
			super.onPostExecute(result);
			if (result != null) {
				parentCount = 0;
				childCount = 0;
				marrayList = result;
				Logger.d(TAG, "Ravi::cards marrayList.size(): " + marrayList.size());

				items.clear();
				parentGrop.clear();
				// Cleared first so a repeated load does not append to the previous one.
				childGroup.clear();

				if (marrayList.size() > 0) {

					if (adapter == null) {
						Logger.d(TAG, "Ravi::adapter if part");
						listView.setVisibility(View.VISIBLE);
						int i;
						hm = new HashMap<String, CardDetails>();
						for (i = 0; i < marrayList.size(); i++) {
							// A section row starts at the first card and wherever the group name
							// differs, ignoring case, from the previous card's; groups A, B, A
							// give three sections.
							if (i == 0)
								items.add(new SectionItem(marrayList.get(i).getCardGroupName()));
							if (i > 0
									&& !marrayList.get(i).getCardGroupName()
											.equalsIgnoreCase(marrayList.get(i - 1).getCardGroupName())) {
								items.add(new SectionItem(marrayList.get(i).getCardGroupName()));
							}
							CardDetails cardHolder = marrayList.get(i);
							// A null title becomes an empty string.
							items.add(new EmkitEntryItem(cardHolder.getTitle() != null ? cardHolder.getTitle() : "",
									cardHolder.getLogoImageURL(), cardHolder.getCardId()));

							hm.put(cardHolder.getCardId(), cardHolder);

							// Unlike sections, grouping here is by exact name and ignores order:
							// groups A, B, A give two groups, A with cards 0 and 2 and B with card
							// 1.
							if (!childGroup.containsKey(marrayList.get(i).getCardGroupName())) {
								childGroup.put(marrayList.get(i).getCardGroupName(), new ArrayList<CardDetails>());
								childGroup.get(marrayList.get(i).getCardGroupName()).add((cardHolder));
								parentGrop.add(marrayList.get(i).getCardGroupName());
							} else {
								childGroup.get(marrayList.get(i).getCardGroupName()).add((cardHolder));
							}
						}

						adapter = new MYCardAdapter();

						listView.setAdapter(adapter);

						// Expands every group so all cards show without tapping headers.
						for (i = 0; i < adapter.getGroupCount(); i++)
							listView.expandGroup(i);

						notifier = (ViewAccessNotifier) ctx;
						notifier.onViewAccessSuccess();

					} else {
						Logger.d(TAG, "adapter else part");
						int i;
						for (i = 0; i < marrayList.size(); i++) {
							if (i == 0)
								items.add(new SectionItem(marrayList.get(i).getCardGroupName()));
							if (i > 0
									&& !marrayList.get(i).getCardGroupName()
											.equalsIgnoreCase(marrayList.get(i - 1).getCardGroupName())) {
								items.add(new SectionItem(marrayList.get(i).getCardGroupName()));
							}
							CardDetails cardHolder = marrayList.get(i);
							items.add(new EmkitEntryItem(cardHolder.getTitle() != null ? cardHolder.getTitle() : "",
									cardHolder.getLogoImageURL(), cardHolder.getCardId()));

							// Reuses the map from the first load without clearing it.
							hm.put(cardHolder.getCardId(), cardHolder);

							if (!childGroup.containsKey(marrayList.get(i).getCardGroupName())) {
								childGroup.put(marrayList.get(i).getCardGroupName(), new ArrayList<CardDetails>());
								childGroup.get(marrayList.get(i).getCardGroupName()).add(cardHolder);
								parentGrop.add(marrayList.get(i).getCardGroupName());
							} else {
								childGroup.get(marrayList.get(i).getCardGroupName()).add(cardHolder);
							}
						}

						// Setting the same adapter again makes the list view read the rebuilt
						// group and child lists.
						listView.setAdapter(adapter);
						for (i = 0; i < adapter.getGroupCount(); i++)
							listView.expandGroup(i);
						notifier = (ViewAccessNotifier) ctx;
						notifier.onViewAccessSuccess();
					}
				} else {
					// The lists were just cleared, so the existing list now shows no groups.
					if (adapter != null)
						adapter.notifyDataSetChanged();

					notifier = (ViewAccessNotifier) ctx;
					notifier.onViewAccessError(buildErrorView());
				}
			} else {
				// Reached when parsing failed or returned null; the lists keep the previous load.
				notifier = (ViewAccessNotifier) ctx;
				notifier.onViewAccessError(buildErrorView());
			}
		}

		/**
		 * Builds a centered white message; its RelativeLayout params take effect only inside a
		 * RelativeLayout parent.
		 */
		private TextView buildErrorView() {
			TextView errorView = new TextView(ctx);
			errorView.setText(R.string.emkit_cards_emptymsg);
			errorView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			errorView.setTextColor(Color.WHITE);
			// Size 20 in scaled pixels, the default unit; the margins below are raw pixels.
			errorView.setTextSize(20);
			android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			layoutParams.setMargins(10, 10, 10, 10);
			errorView.setLayoutParams(layoutParams);
			return errorView;
		}
	}
}
