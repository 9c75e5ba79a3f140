package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import unnamed.AppUtils;

public class EnterNotificationManagerView extends Activity {

    /**
     * Routes to a notification-manager screen. Without the com.belvatro.safe.remote package it
     * opens the in-app NitificationActivity; otherwise it starts that package's AdvProguard
     * activity by explicit component with the VIEW action, then finishes.
     */
    private void openNotificationManager() {
        if (!AppUtils.isPackageInstalled(this, "com.belvatro.safe.remote")) {
            Intent i = new Intent();
            i.setClassName(EnterNotificationManagerView.this,
                    NitificationActivity.class.getName());
            startActivity(i);
            finish();
        } else {
            try {
                Intent mIntent = new Intent();
                mIntent.setComponent(new ComponentName(
                        "com.belvatro.safe.remote",
                        "com.belvatro.safe.remote.AdvProguard"));
                mIntent.setAction("android.intent.action.VIEW");
                // The new-task flag places the external activity in a task of its own. If starting
                // it throws, the stack trace is printed and this activity is not finished.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        openNotificationManager();
    }
}
