package com.belvatro.safe.uibase.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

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

    protected void onPreInit() {
    }

    protected abstract View getListView();

    /**
     * Any failure is only logged. If getListView fails or returns a non-ListView, listView and
     * emptyView keep their old values.
     */
    public void initList() {
        try {
            listView = (ListView) getListView();
            listView.setAdapter(createAdapter());
            emptyView = findViewById(android.R.id.empty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract BaseAdapter createAdapter();

    protected void onPostInit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout id is checked before setContentView. A bad id, or null resources, finishes
        // the activity instead.
        boolean layoutOk = false;

        if (getResources() != null) {
            try {
                layoutOk = getResources().getLayout(getLayoutId()) != null;
            } catch (Exception e) {
                e.printStackTrace();
                finish();

                return;
            }
        }

        if (layoutOk) {
            setContentView(getLayoutId());

            // The hooks always run in the order onPreInit, initList, onPostInit.
            onPreInit();

            initList();

            onPostInit();
        } else {
            finish();
        }
    }
}
