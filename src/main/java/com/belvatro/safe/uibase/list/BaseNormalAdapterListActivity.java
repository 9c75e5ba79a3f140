package com.belvatro.safe.uibase.list;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import unnamed.NormalItemClickListener;
import unnamed.NormalListAdapter;

/**
 * The adapter is created in initAdapter, before initListView attaches it. The click listener is
 * added in afterSetup, once listView exists.
 */
public abstract class BaseNormalAdapterListActivity extends BaseListActivity {
    private NormalListAdapter adapter;
    public boolean itemClickEnabled = true;

    public abstract View getView(Object item, View convertView, int position);

    // 默认点击
    public void onItemClick(Object item, int position, View v) {
    }

    public boolean isCheckable() {
        return false;
    }

    public abstract List getItems();

    public int getExtraCount() {
        return 0;
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        adapter = new NormalListAdapter(this);
    }

    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void afterSetup() {
        super.afterSetup();
        if (listView != null) {
            listView.setOnItemClickListener(new NormalItemClickListener(this));
        }
    }

    /**
     * Static equivalent of getAdapter. It returns null until initAdapter has run.
     */
    public static NormalListAdapter getAdapterFrom(
            BaseNormalAdapterListActivity activity) {
        return activity.adapter;
    }

    @Override
    protected BaseAdapter provideAdapter() {
        return getAdapter();
    }

    /**
     * This only clears the flag. The click listener stays attached.
     */
    protected void disableItemClick() {
        this.itemClickEnabled = false;
    }

    public NormalListAdapter getAdapter() {
        return adapter;
    }

}
