/*
 * Works as a pass-through screen for the battery feature. When the package
 * com.belvatro.safe.battery is installed, it starts that package's launch intent with the VIEW
 * action. Otherwise it opens the bundled BatteryView activity. In both cases it finishes right
 * after starting the target, so it does not stay in the back stack.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.belvatro.safe.subproductor.BatteryView;

import unnamed.ActivityTracker;
import unnamed.AppUtils;

public class EnterBatteryView extends Activity {

    private void openBatteryApp() {
        if (!AppUtils.isPackageInstalled(this,
                "com.belvatro.safe.battery")) {
            Intent i = new Intent();
            i.setClassName(EnterBatteryView.this, BatteryView.class.getName());
            startActivity(i);
            finish();
        } else {
            PackageManager mPackageManager = getPackageManager();
            Intent mIntent = mPackageManager
                    .getLaunchIntentForPackage("com.belvatro.safe.battery");
            mIntent.setAction("android.intent.action.VIEW");
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        openBatteryApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

}
