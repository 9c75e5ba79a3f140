/*
 * Shows a chooser dialog of the activities that can handle the intent this activity was started
 * with, using a copy of that intent with the exclude-from-recents flag cleared. If exactly one
 * activity matches, it starts directly; if none match, the dialog shows a message instead.
 * PreLaunchProcess is told true while the activity is resumed and false when it is destroyed.
 * Tapping an entry starts that entry's intent, and for the com.android.mms package the stream
 * extra is removed first.
 */
package com.belvatro.safe.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.belvatro.safe.receiver.PreLaunchProcess;
import com.belvatro.safe.view.AlertActivity;

import java.util.List;

import unnamed.AlertDialogParams;
import unnamed.ResolveListAdapter;

public class ShareResolverActivity extends AlertActivity implements DialogInterface.OnClickListener {
    private PackageManager packageManager;
    private ResolveListAdapter resolverAdapter;

    public static PackageManager getPackageManagerOf(ShareResolverActivity activity) {
        return activity.packageManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called here because setupResolver calls it before it reads
        // alertParams.
        setupResolver(savedInstanceState, cloneIntentWithoutFlags(), "选择要使用的应用", null, null, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreLaunchProcess.notifyVipProcess(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreLaunchProcess.notifyVipProcess(this, true);
    }

    private Intent cloneIntentWithoutFlags() {
        Intent intent = new Intent(getIntent());
        // Clears only FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS and keeps every other flag of
        // the incoming intent.
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    /**
     * initialIntents and rList go straight to the adapter, and this activity passes null for both.
     * The dialog params must all be set before setupAlert runs.
     */
    protected void setupResolver(Bundle savedInstanceState, Intent intent, CharSequence title, Intent[] initialIntents, List rList, boolean alwaysUseOption) {
        super.onCreate(savedInstanceState);
        this.packageManager = getPackageManager();
        // Clearing the component lets the intent be matched by its action, data and category
        // instead of going to one fixed class.
        intent.setComponent(null);
        AlertDialogParams params = this.alertParams;
        params.title = title;
        params.onClickListener = this;
        this.resolverAdapter = new ResolveListAdapter(this, this, intent, initialIntents, rList);
        int count = this.resolverAdapter.getCount();
        if (count > 1) {
            params.adapter = this.resolverAdapter;
        } else if (count == 1) {
            // A single match is launched directly
            startActivity(this.resolverAdapter.intentForPosition(0));
            finish();
            return;
        } else {
            params.message = "没有应用程序可执行此操作。";
        }
        setupAlert();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResolveInfo ri = this.resolverAdapter.resolveInfoForPosition(which);
        Log.i("ResolverActivity", ri.activityInfo.packageName);
        Intent intent = this.resolverAdapter.intentForPosition(which);
        // The package name is compared case-insensitively, so only that package loses the attached
        // stream.
        if (ri.activityInfo.packageName.equalsIgnoreCase("com.android.mms")) {
            intent.removeExtra("android.intent.extra.STREAM");
        }
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
