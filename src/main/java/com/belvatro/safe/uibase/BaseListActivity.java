package com.belvatro.safe.uibase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvatro.safe.R;

public abstract class BaseListActivity extends BaseActivity{
    /**
     * Provides the layout Id for this ListActivity.
     */
    protected abstract int getLayoutId();
    
    /**
     * Returns the list view of this activity.
     */
    protected abstract View findListView();
    
    /**
     * Called before the list view is loaded; subclasses create their adapter here.
     */
    protected void initAdapter() { }
    
    /**
     * Saves a reference to the list view and the empty view and sets the adapter.
     */
    public void loadListView() {
        // Any failure is only logged, so listView and emptyView may stay null. Subclasses check
        // them before use.
        try{
			listView = (ListView) findListView();
			listView.setAdapter(createListAdapter());
			// Null when the layout has no android.R.id.empty view.
			emptyView = findViewById(android.R.id.empty);
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Called after the list view is loaded; subclasses set up their listeners here.
     */
    protected void setupListeners() { }
    
    /**
     * Implementation of a list activity has to provide a list adapter.
     * 
     */
    protected abstract  BaseAdapter createListAdapter();
    
    /**
     * Refer to this list view in your subclasses
     */
    public ListView listView;
    public View emptyView;

	/**
	 * The order matters. initAdapter must build the adapter before loadListView asks
	 * createListAdapter for it. setupListeners comes last, so listView is already set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initAdapter();
        loadListView();
        setupListeners();
    }
	
	/**
	 * Sets the alternating background of a list row
	 * 
	 * @param view
	 *            row view
	 * @param index
	 *            position of the row
	 */
	public void setRowBackground(View view, int index){
		// Rows without product_item_layout keep their current background.
		ViewGroup product_item_layout = (ViewGroup) view.findViewById(R.id.product_item_layout);
		if (product_item_layout != null){
			if (isEvenRow(index)){
				product_item_layout.setBackgroundResource(R.drawable.list_even_opaque);
			}else{
				product_item_layout.setBackgroundResource(R.drawable.list_odd_opaque);
			}
		}
	}

	/**
	 * If the child is even row 
	 */
	protected boolean isEvenRow(int index) {
		// Index 0 counts as even, so rows 0 and 2 get the even background and row 1 the odd one.
		if ((index % 2) == 0){
			return true;
		} else { 
			return false;
		}
	}
}
