/*
 * Backs a list view with an ArrayList of typed items. The adapter callbacks read from items, and
 * getView passes each item and its position to the subclass's three-argument getView to build the
 * row. A null items list counts as empty: getCount returns 0 and isEmpty returns true.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ArrayListAdapter<T> extends GenericListAdapter {
    protected ArrayList<T> items;

    public ArrayListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }
    public ArrayListAdapter(Context context, ArrayList<T> newItems) {
        super(context);
        this.items = newItems;
    }
    /**
     * Returns null when items is null. Otherwise it delegates to get, which throws for an index
     * outside 0 to size-1.
     */
    public T itemAtIndex(int index){
        return (this.items == null ? null:  this.items.get(index));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast is unchecked. The item comes from getItem, so it is null when items is null.
        T item = (T) this.getItem(position);
        return this.getView(convertView, item, position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    @Override
    public int getCount() {
        return (this.items == null ? 0: this.items.size());
    }
    @Override
    public Object getItem(int position) {
        return (this.items == null ? null: this.items.get(position));
    }
    @Override
    public long getItemId(int position) {
        // Every item id is 0, which matches hasStableIds returning false.
        return 0;
    }
    /**
     * Subclasses pick a row type through getItemViewType(T). The default is 0, which fits a
     * getViewTypeCount of 1, so overriding one needs a matching change to the other.
     */
    @Override
    public int getItemViewType(int position) {
        T item = (this.items == null ? null: this.items.get(position));
        return getItemViewType(item);
    }
    @Override
    public boolean isEmpty() {
        return (items ==null ? true:this.items.isEmpty());
    }
    /**
     * Stores the list reference as given, so later changes to that list show through this adapter.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    // Builds the row view for a single item
    protected abstract View getView(View convertView, T item, int position);

    public int getItemViewType(T item) {
        return 0;
    }
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }
    /**
     * Delegates to isEnabled(T), which enables every row by default.
     */
    @Override
    public boolean isEnabled(int position) {
        return isEnabled(items.get(position));
    }
    public boolean isEnabled(T item) {
        return true;
    }
}
