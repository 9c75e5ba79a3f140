/*
 * Splash screen that shows a logo chosen by install channel and the version name, does
 * per-install, per-version and per-day bookkeeping, then runs DelayedStartTask 800 ms later on a
 * Timer thread. updateDailyState compares the stored last-run date and version code with the
 * current ones, records the run when either changed or the channel has one of two prefixes, and
 * starts DailyUpdateTask on a new thread after a version change. On first run it asks the launcher
 * for a desktop shortcut unless the launcher's favorites already hold one with the same title.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.CarrierHelper;
import unnamed.FirstViewHandler;
import unnamed.DelayedStartTask;
import unnamed.DailyUpdateTask;

public class AppFirstView extends Activity {
    private Handler handler = new FirstViewHandler(this);
    
    /**
     * Static so other classes can read it without an instance; set from the "newv" extra on each
     * onCreate, false when the extra is absent.
     */
    public static boolean newVersion = false;
    public Timer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
        setVisible(true);
        String channelId = CarrierHelper.getChannel(this);
        Intent intent = getIntent();
        newVersion = intent.getBooleanExtra("newv", false);
        // set the default view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_view);
        
        updateDailyState();
        
        ImageView img = (ImageView) this.findViewById(R.id.logo_img);
        TextView tw = (TextView) this.findViewById(R.id.version_txt);
        // A null channel, or one matching neither prefix, keeps the logo from the layout.
        if (channelId != null) {
            if (channelId.startsWith("91ZhuShou01")) {
                Resources resource = this.getResources();
                Drawable drawable = resource.getDrawable(R.drawable.psply);
                img.setImageDrawable(drawable);
            } else if (channelId.startsWith("91LeYuan01")) {
                Resources resource = this.getResources();
                Drawable drawable = resource.getDrawable(R.drawable.feiyanicon);
                img.setImageDrawable(drawable);
            }
        }
        tw.setText("V" + AppPreferences.getVersionName(this));

        // Timer(true) runs on a daemon thread, so DelayedStartTask runs off the UI thread after
        // 800 ms.
        timer = new Timer(true);
        timer.schedule(new DelayedStartTask(this), 800);
    }

    protected void onDestroy() {
        super.onDestroy();
        
        ActivityTracker.remove(this);
    }

    /**
     * 检查版本和日期，必要时更新运行状态
     */
    private void updateDailyState() {
        // Dates are compared as yyyyMMdd strings in the default time zone; a missing stored date
        // never equals today, so the run is recorded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String registDate = AppPreferences.getLastRunDate(this);
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        int userVersion = AppPreferences.getSavedVersionCode(this);
        int appVersion = AppPreferences.getVersionCode(this);
        String carrier = CarrierHelper.getChannel(this);
        // A saved version code of 0 is treated as the first run after installation.
        if (userVersion == 0) { // first run after installation
            if (!shortcutExists()) {
                createShortcut();
            }
        }
        
        // first run of the current version or of the day
        if (userVersion != appVersion 
                || !currentDate.equals(registDate)
                || (carrier != null && (carrier.startsWith("3G") || carrier.startsWith("TianWang")))) {
            AppPreferences.setLastRunDate(this, currentDate);
            AppPreferences.recordDailyRun(this);
            
            if (userVersion != appVersion) {
                // The update runs on its own thread with the old and new version codes, so the
                // splash is not blocked.
                new Thread(new DailyUpdateTask(this, userVersion, appVersion)).start();
            }
        }

    }

    /**
     * 自建桌面快捷方式
     */
    private void createShortcut() {
        // name of the shortcut
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.short_cut_name));
        // if set true then the shortcut with the same name will be created
        shortcutIntent.putExtra("duplicate", false);
        // The shortcut starts SplashActiity through a MAIN/LAUNCHER intent, like the launcher
        // icon.
        ComponentName comp = new ComponentName(this,SplashActiity.class);
        Intent in = new Intent(Intent.ACTION_MAIN);
        in.addCategory(Intent.CATEGORY_LAUNCHER);
        in.setComponent(comp);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, in);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                 Intent.ShortcutIconResource.fromContext(
                 this,R.drawable.app_icon));
         sendBroadcast(shortcutIntent);
    }
    
    /**
     * Looks up a favorites row whose title equals the trimmed shortcut name; the provider
     * authority depends on the SDK level, older launchers below FROYO using the first one. A null
     * cursor counts as no shortcut, so createShortcut then runs.
     */
    private boolean shortcutExists() {
        final String SETTINGS_AUTHORITY_FROYO = "com.android.launcher2.settings";
        String authority = " ";
        System.out.println(getSdkVersion());
        if (getSdkVersion() < Build.VERSION_CODES.FROYO) {
            authority = "com.android.launcher.settings";
        } else {
            authority = SETTINGS_AUTHORITY_FROYO;
        }
        Uri CONTENT_URI = Uri.parse("content://" + authority
                + "/favorites?notify=true");
        String ADD_NAME = getString(R.string.short_cut_name).trim();
        Cursor mCursor = getContentResolver().query(CONTENT_URI, null,
                "title=?", new String[] { ADD_NAME }, null);
        if (null != mCursor && mCursor.moveToFirst()) {
            mCursor.close();
            return true;
        }
        if (null != mCursor) {
            mCursor.close();
        }
        return false;
    }
    
    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
