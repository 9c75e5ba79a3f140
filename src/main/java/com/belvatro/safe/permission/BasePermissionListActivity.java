package com.belvatro.safe.permission;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.IconCacheKeyBuilder;

/**
 * The permission advisor's list screens: the layout, its list and empty view, and rows loaded off
 * the UI thread (loadItems) and shown by the subclass (createItemView). Coming back to a screen
 * loads its rows again where it allows a refresh.
 */
public abstract class BasePermissionListActivity extends AbstractActivity {
    protected ListView listView;
    protected View emptyView;
    protected ItemAdapter adapter;
    public IconCacheKeyBuilder imageLoader;
    private boolean loading;

    /*
     * Each hook also answers under the name the app's permission screen gives it (getLayoutId,
     * getListView, getEmptyView, buildItems, getItemView, initData, bindListeners).
     */
    protected int getContentLayoutId() { return getLayoutId(); }

    protected int getLayoutId() { return 0; }

    protected ListView findListView() { return getListView(); }

    protected ListView getListView() { return null; }

    protected View findEmptyView() { return getEmptyView(); }

    protected View getEmptyView() { return null; }

    /** Runs on a worker thread. */
    protected List loadItems() { return buildItems(); }

    protected List buildItems() { return new ArrayList(); }

    protected View createItemView(Object item, View convertView) { return getItemView(item, convertView); }

    protected View getItemView(Object item, View convertView) { return null; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        initVariables();
        initViews();
        initEvents();
        loadData();
    }

    protected void initVariables() {
        adapter = new ItemAdapter();
        initData();
    }

    protected void initData() {
    }

    protected void initViews() {
        listView = findListView();
        emptyView = findEmptyView();
        listView.setAdapter(adapter);
    }

    protected void initEvents() {
        bindListeners();
    }

    protected void bindListeners() {
    }

    protected void loadData() {
        refreshList(false);
    }

    protected boolean isRefreshAllowed() {
        return !loading;
    }

    /** Loads the rows again; a refresh (not the first load) only where the screen allows it. */
    protected void refreshList(boolean refresh) {
        if (refresh && !isRefreshAllowed()) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            public void run() {
                final List items = loadItems();
                runOnUiThread(new Runnable() {
                    public void run() {
                        loading = false;
                        adapter.items = items;
                        adapter.notifyDataSetChanged();
                        boolean empty = items.isEmpty();
                        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        onItemsLoaded();
                    }
                });
            }
        }, getClass().getSimpleName()).start();
    }

    protected void onItemsLoaded() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshList(true);
    }

    protected void initIconLoader(String key, int defResId) {
        imageLoader = initImageFetcher(key, defResId);
    }

    protected void releaseResources() {
        recycleResources();
        if (imageLoader != null) {
            imageLoader.close();
        }
    }

    /** The rows as last loaded. */
    protected class ItemAdapter extends BaseAdapter {
        List items = new ArrayList();

        public List getItems() {
            return items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(items.get(position), convertView);
        }
    }
}
