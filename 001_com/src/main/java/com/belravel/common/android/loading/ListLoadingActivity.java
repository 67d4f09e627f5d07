/*
 * Lets a LoadingActivity show a ListView. populateViews sets the layout, finds the list, installs
 * the subclass's adapter and routes item clicks to this activity.
 */
package com.belravel.common.android.loading;

import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener {
    /**
     * Both static ids must be assigned before populateViews runs, and every subclass shares them.
     * A subclass can override getLayoutId to use another layout.
     */
    public static int RESOURCE_ID_LIST;
    public static int RESOURCE_LAYOUT;

    protected ListView list;
    protected ArrayListAdapter<T> listAdapter;

    @Override
    protected void populateViews() {
        int layoutId = getLayoutId();
        setContentView(layoutId);

        int listViewId = RESOURCE_ID_LIST;
        list = (ListView) findViewById(listViewId);

        // getAdapter is called on each populateViews, and its result is kept in listAdapter so
        // subclasses can reach it.
        ArrayListAdapter<T> adapter = getAdapter();

        listAdapter = adapter;

        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

    }

    protected int getLayoutId() {
        return RESOURCE_LAYOUT;
    }
    protected abstract ArrayListAdapter<T> getAdapter();
}
