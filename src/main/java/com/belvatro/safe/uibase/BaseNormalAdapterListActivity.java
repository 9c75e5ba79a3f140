package com.belvatro.safe.uibase;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import unnamed.ListItemClickListener;
import unnamed.NormalListAdapter;

/**
 * To use this in your activities extend this class, override rest methods, use
 * getAdapter for accessing the Adapter, use initAdapter to create custom
 * Adapter's extensions
 * 
 */
public abstract class BaseNormalAdapterListActivity extends BaseListActivity {
    private NormalListAdapter adapter;

    protected abstract List getItems();

    /**
     * This method gets called when a list item is clicked.
     * 
     * @param item
     *            item that has been clicked
     * @param position
     *            position of item
     * @param view
     *            view of item
     */
    protected void onItemAction(Object item, int position, View view) {
        /** Does nothing by default */
    }

    /**
     * This method gets called to get view of item which is shown on list
     * 
     * @param item
     *            item from items
     * @param convertView
     *            recyclable view to use
     * @param ind
     *            position of item
     * @return view of item
     */
    protected abstract View getView(Object item, View convertView, int ind);

    /**
     * Determines if the list allows for multiple items to be selected. Default is 
     * single-select.
     * 
     * @return false by default
     */
    protected boolean isMultiChoice(){
        return false;
    }
    
    /**
     * This returns the number of footer items in the list view.
     * 
     * @return 0
     */
    protected int getFooterCount(){
        return 0;
    }

    /**
     * This initialise internal adapter
     */
    @Override
    public void initAdapter() {
        super.initAdapter();
        // Built during onCreate before loadListView, so getAdapter returns null until then.
        adapter = new NormalListAdapter(this);
    }

    /**
     * Returns whether this list should be refreshable or not. By default this is
     * false.
     */
    protected boolean isRefreshable(){
        return false;
    }

    @Override
    protected BaseAdapter createListAdapter() {
        return getAdapter();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        if (listView != null){
            // The click listener is attached only when the list view was found.
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
    }

    /**
     * This returns adapter
     * 
     * @return adapter
     */
    public NormalListAdapter getAdapter() {
        return adapter;
    }

    /**
     * This returns adapter from given object
     * 
     * @param adapterCarrier
     *            carrier for adapter
     * @return adapter
     */
    public static NormalListAdapter adapterOf(BaseNormalAdapterListActivity adapterCarrier) {
        // Reads the private field directly and gives the same result as getAdapter(). A null
        // carrier throws NullPointerException.
        return adapterCarrier.adapter;
    }

    // The adapter and the click listener reach the hooks through these.
    public static List itemsOf(BaseNormalAdapterListActivity a) {
        return a.getItems();
    }

    public static View viewOf(BaseNormalAdapterListActivity a, Object item, View convertView, int position) {
        return a.getView(item, convertView, position);
    }

    public static void actionOf(BaseNormalAdapterListActivity a, Object item, int position, View v) {
        a.onItemAction(item, position, v);
    }
}
