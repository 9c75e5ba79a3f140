package com.belvatro.safe.uibase;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import unnamed.CursorListAdapter;

/**
 * Modify of BaseListActivity to use a CursorListAdapter. This eliminates much of the boilerplate
 * of initializing a CursorListAdapter.
 * 
 */
public abstract class BaseCursorAdapterListActivity extends BaseListActivity {

    private CursorListAdapter cursorAdapter;

    @Override
    protected void initAdapter() {
        // Runs from BaseListActivity.onCreate before loadListView, so the adapter exists when
        // createListAdapter is called.
        cursorAdapter = new CursorListAdapter(this, this, getItemLayoutId(), getCursor());
    }
    
    /**
     * Gets the layout Id for an individual item.
     */
    protected abstract int getItemLayoutId();

    /**
     * Implementations should create a new view. It is not expected to bind the data to the view, just
     * create the view for the row.
     */
    public abstract View newView(Context context, Cursor cursor, ViewGroup parent, View convertView);

    /**
     * Implemented by the concrete classes of how to bind the data.
     */
    public abstract void bindView(View view, Context context, Cursor cursor);

    /**
     * Returns a cursor implemented by concrete class that is used to query for data.
     */
    public abstract Cursor getCursor();

    /**
     * Returns a cursor adapter.
     */
    protected CursorListAdapter getCursorAdapter() {
        return cursorAdapter;
    }
        
    @Override
    protected BaseAdapter createListAdapter() {
        // Null if called before initAdapter has run.
        return getCursorAdapter();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs after super.onCreate, where loadListView set emptyView. A null or empty cursor
        // shows the empty view instead of the list. Without an android.R.id.empty view, neither
        // visibility is changed.
        if (getCursor() == null || getCursor().getCount() == 0){
            if (emptyView != null){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }else{
            if (emptyView != null){
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
