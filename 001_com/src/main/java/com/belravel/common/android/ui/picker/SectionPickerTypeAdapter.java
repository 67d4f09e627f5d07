/*
 * Shows a list of strings as picker rows, with a check mark only on the row at selectedIndex. Row
 * views are inflated once and then reused.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

public class SectionPickerTypeAdapter extends ArrayListAdapter<String> {
    public static int RES_LAYOUT_LIST_ITEM;
    public static int RES_ID_LIST_ITEM_LABEL;
    public static int RES_ID_LIST_ITEM_CHECK;

    private int selectedIndex = 0;
    public SectionPickerTypeAdapter(Context context) {
        super(context);
    }

    /**
     * The label is set on every call. The check uses INVISIBLE rather than GONE when hidden, so
     * each row keeps the same layout.
     */
    @Override
    public View getView(View convertView, String item, int position) {
        if (convertView == null) {
            convertView = this.inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
        }
        this.format.formatTextView(convertView, RES_ID_LIST_ITEM_LABEL, item);

        int visibility = (this.selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        this.format.setViewVisibility(convertView, RES_ID_LIST_ITEM_CHECK, visibility);
        return convertView;
    }

    /**
     * No bounds check is made here. getSelection calls items.get, so an index outside the list
     * makes it throw. The selection starts at 0.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
    public String getSelection() {
        return this.items.get(this.selectedIndex);
    }
}
