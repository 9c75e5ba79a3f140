/*
 * Lists stored log records read from LogProvider through LogAdapter. A delete icon in the title
 * bar is wired to LogsActionListener, and dialog 1 asks before clearing through its confirm and
 * cancel listeners. If the query throws, the stack trace is printed and the adapter is built with
 * a null cursor. The title icons are hidden when the adapter has no rows, and the adapter is
 * released through ToastUtil when the activity is destroyed.
 */
package com.belvatro.safe.backup;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractListActivity;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.ClearLogsCancelListener;
import unnamed.ClearLogsConfirmListener;
import unnamed.LogAdapter;
import unnamed.LogProvider;
import unnamed.LogsActionListener;
import unnamed.LogsTitleListener;
import unnamed.ToastUtil;

public class BackUpLogsView extends AbstractListActivity {

    private LogAdapter logAdapter;
    public MyTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.log_manager);
        getListView().setDivider(null);
        titleView = (MyTitleView) findViewById(R.id.title);
        titleView.setTitleResource(R.string.backup_calllog);
        titleView.setBackClickListener(new LogsTitleListener(this));
        // The delete action uses id 1 and is handled by LogsActionListener.
        titleView.addDefaultActionIcon(1, R.drawable.ic_menu_delete, new LogsActionListener(this));

        ((TextView) findViewById(android.R.id.empty)).setText(R.string.backup_empty_calllog);

        Cursor cursor = null;
        try {
            // A failing query is caught, which leaves cursor null, so the screen still opens.
            cursor = getContentResolver().query(LogProvider.CONTENT_URI, PROJECTION, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logAdapter = new LogAdapter(this, this, R.layout.no_controller_interception, cursor);
        // startManagingCursor ties the cursor to the activity lifecycle, and it is only called for
        // a non-null cursor.
        if (cursor != null) startManagingCursor(cursor);
        setListAdapter(logAdapter);
        getListView().setOnCreateContextMenuListener(this);
        // The title icons, including delete, are hidden when there are no rows; this is checked
        // only once, in onCreate.
        if (logAdapter.getCount() == 0) titleView.setIconContainerVisibility(View.GONE);
        else titleView.setIconContainerVisibility(View.VISIBLE);
    }

    @Override
    protected Dialog onCreateDialog(int code) {
        AlertDialog dialog = null;
        switch (code) {
            case 1:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.operation)
                        .setMessage(R.string.clear_log_alert_title)
                        .setPositiveButton(R.string.clear_info, new ClearLogsConfirmListener(this))
                        .setNegativeButton(android.R.string.cancel, new ClearLogsCancelListener(this))
                        .create();
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released after the base teardown.
        ToastUtil.release(logAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The columns requested from LogProvider; any column left out here is missing from the cursor
     * that LogAdapter receives.
     */
    static final String[] PROJECTION = {
            "_id", "time", "type", "num1", "num2", "num3", "num4", "netdata", "tlong"
    };
}
