package com.belvatro.safe.uibase.list;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import unnamed.NormalItemClickListener;
import unnamed.NormalListAdapter;

/**
 * The adapter is created in initData, before initViews attaches it. The click listener is
 * added in setupListeners, once listView exists.
 */
public abstract class BaseNormalAdapterListActivity extends BaseListActivity {
    private NormalListAdapter adapter;
    public boolean itemClickEnabled = true;

    protected abstract View getItemView(Object item, View convertView, int position);

    // 默认点击
    protected void onItemClick(Object item, int position, View v) {
    }

    protected boolean isCheckable() {
        return false;
    }

    protected abstract List getItems();

    /** Rows the list shows: its items (none while loading or not ready). */
    protected int getItemCount() {
        List items = getItems();
        return items == null ? 0 : items.size();
    }

    /** While loading, the list shows no rows. */
    protected boolean isLoading() {
        return false;
    }

    /** Until the data is ready, the list shows no rows. */
    protected boolean isDataReady() {
        return true;
    }

    protected int getExtraCount() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new NormalListAdapter(this);
    }

    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        if (listView != null) {
            listView.setOnItemClickListener(new NormalItemClickListener(this));
        }
    }

    /**
     * Static equivalent of getAdapter. It returns null until initData has run.
     */
    public static NormalListAdapter getAdapterFrom(
            BaseNormalAdapterListActivity activity) {
        return activity.adapter;
    }

    // The adapter and the click listener reach the hooks through these.
    public static int countOf(BaseNormalAdapterListActivity a) {
        return a.isLoading() || !a.isDataReady() ? 0 : a.getItemCount() + a.getExtraCount();
    }

    public static Object itemOf(BaseNormalAdapterListActivity a, int position) {
        List items = a.getItems();
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public static View viewOf(BaseNormalAdapterListActivity a, Object item, View convertView, int position) {
        return a.getItemView(item, convertView, position);
    }

    public static void clickOf(BaseNormalAdapterListActivity a, Object item, int position, View v) {
        if (a.itemClickEnabled) a.onItemClick(item, position, v);
    }

    @Override
    protected BaseAdapter createAdapter() {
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

    /** Gives the list its adapter (again). */
    protected void bindAdapter() {
        if (listView != null) listView.setAdapter(getAdapter());
    }

    protected void setupList() {
        bindAdapter();
    }

    /** Whether the row at this position is checked in the list. */
    public boolean isChecked(int position) {
        return listView != null && listView.isItemChecked(position);
    }
}
