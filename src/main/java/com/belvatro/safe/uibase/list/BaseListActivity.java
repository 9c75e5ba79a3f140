package com.belvatro.safe.uibase.list;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ListHelper;

public abstract class BaseListActivity extends AbstractActivity {
    public ListView listView;
    public View emptyView;

    /**
     * Even positions get bg_b and odd get bg_a, so position 0 gets bg_b. Rows with no item_layout
     * child are left unchanged.
     */
    public void setItemBackground(View rv, int position) {
        ViewGroup view = (ViewGroup) rv.findViewById(R.id.item_layout);
        if (view != null) {
            if (isEvenPosition(position)) {
                view.setBackgroundResource(R.drawable.activity_item_bg_b);
            } else {
                view.setBackgroundResource(R.drawable.activity_item_bg_a);
            }
        }
    }

    protected boolean isEvenPosition(int position) {
        return (position % 2) == 0;
    }

    protected abstract int getLayoutId();

    /** Before the list is set up: the subclass prepares its data. */
    protected void initData() {
    }

    protected abstract View findListView();

    /** The view shown when the list has no rows (android.R.id.empty unless a subclass has its own). */
    protected View getEmptyView() {
        return findViewById(android.R.id.empty);
    }

    /** A view the list shows above its rows, or null. */
    protected View getHeaderView() {
        return null;
    }

    /**
     * Sets up the list: its view, header, adapter and empty view. Subclasses extend it (calling
     * super first) to set up their other views. Any failure is only logged. If findListView fails
     * or returns a non-ListView, listView and emptyView keep their old values.
     */
    protected void initViews() {
        try {
            listView = (ListView) findListView();
            View header = getHeaderView();
            if (header != null && header.getParent() == null) listView.addHeaderView(header);
            listView.setAdapter(createAdapter());
            if (emptyView == null) emptyView = getEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract BaseAdapter createAdapter();

    /** Refreshes the list and its empty view (see ListHelper). */
    public ListHelper getListHelper() {
        return ListHelper.register(this);
    }

    /** After the list is set up: the subclass attaches its listeners. */
    protected void setupListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout id is checked before setContentView. A bad id, or null resources, finishes
        // the activity instead.
        boolean layoutOk = false;

        if (getResources() != null) {
            try {
                XmlResourceParser parser = getResources().getLayout(getLayoutId());
                layoutOk = parser != null;
                if (parser != null) parser.close();
            } catch (Exception e) {
                e.printStackTrace();
                finish();

                return;
            }
        }

        if (layoutOk) {
            setContentView(getLayoutId());

            // The hooks always run in the order initData, initViews, setupListeners.
            initData();

            initViews();

            setupListeners();
        } else {
            finish();
        }
    }

    public void releaseResources() {
        recycleResources();
    }

    public void initIconLoader(String imgKey, int defResId) {
        setupIconLoader(imgKey, defResId);
    }

    public ListHelper getAdapterHelper() {
        return getListHelper();
    }

    public ListHelper obtainListHelper() {
        return getListHelper();
    }

    public ListHelper getListController() {
        return getListHelper();
    }

    public ListHelper getItemAdapter() {
        return getListHelper();
    }

    public ListHelper getNormalAdapter() {
        return getListHelper();
    }
}
