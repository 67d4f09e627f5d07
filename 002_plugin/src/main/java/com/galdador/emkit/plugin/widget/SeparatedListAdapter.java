/*
 * Flattens several adapters into one list, where each section takes its adapter's count plus one
 * row and the first of those rows is its header. getItem, getItemViewType and getView walk the
 * sections in insertion order, subtracting each section's size from the position until the
 * position falls inside one.
 */
package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A list of titled sections: each section is a header row followed by the rows of its adapter.
 */
public class SeparatedListAdapter extends BaseAdapter implements ObservableAdapter {
	/**
	 * Insertion order keeps the sections aligned with the headers. Each name must be new, because
	 * a repeated one would add a second header but replace the existing map entry.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headers;
	private static final int TYPE_SECTION_HEADER = 0;

	/**
	 * Relays a change in any section adapter to this adapter's own observers. removeObserver
	 * detaches it again.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};

	public SeparatedListAdapter(Context context, int headerLayout) {
		headers = new ArrayAdapter<String>(context, headerLayout);
	}

	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
		adapter.registerDataSetObserver(observer);
	}

	public void removeObserver() {
		for (Adapter adapter : sections.values()) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	public Object getItem(int position) {
		for (Map.Entry<String, Adapter> e : sections.entrySet()) {
			// Example: with section A holding 2 rows and B holding 3, position 4 passes A (size 3)
			// and leaves 1, which is B's item 0.
			int size = e.getValue().getCount() + 1;
			if (position == 0) {
				return e.getKey();
			}
			if (position < size) {
				return e.getValue().getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values()) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		int total = 1;
		for (Adapter adapter : sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header, and each section's types are shifted past those of the sections
		// before it. For example, A with 1 type gets type 1 and B with 2 types gets 2 and 3, which
		// matches getViewTypeCount's total of 4.
		int type = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return headers.getView(sectionnum, convertView, parent);
			}
			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
			sectionnum++;
		}
		return null;
	}
}
