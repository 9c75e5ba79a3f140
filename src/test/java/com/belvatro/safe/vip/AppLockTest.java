package com.belvatro.safe.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.AppLockSetting;
import com.belvatro.safe.advancedtools.LockListView;
import com.belvatro.safe.vipcenter.VipMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import com.belvatro.safe.advancedtools.AppLockView;
import com.belvatro.safe.advancedtools.AppLockViewPattern;
import com.belvatro.safe.service.AppLockService;
import com.belvatro.safe.service.SafeManagerService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppPrefs;
import unnamed.LockAppItem;
import unnamed.LockManager;
import unnamed.LockSettingsListener;
import unnamed.VipManager;
import unnamed.VipState;

/** The app lock from the hub: an app locked in the list, its password set in the settings; SafeManagerService sees the app come to the front and starts the lock window, which lets the right password through and keeps a wrong one out. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The lock as SafeManagerService starts it when a locked app comes to the front. */
    private ServiceController<AppLockService> lock(String pkg) {
        return Robolectric.buildService(AppLockService.class, new Intent(app, AppLockService.class).putExtra("packagename", pkg)).create().startCommand(0, 1);
    }

    /** An app the launcher shows. */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void appLockedInTheListOpensWithTheRightPasswordOnly() throws Exception {
        install("com.example.mail");
        VipState.setLockRequired(false);

        // from the hub into the private space; its fifth row: the lock list; the app is locked there
        VipMainActivity main = PrivateSpaceEntryTest.enterFromHub("2468");
        ListView menu = (ListView) main.findViewById(android.R.id.list);
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        LockListView lockList = Robolectric.buildActivity(LockListView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SecretFileBoxTest.waitFor(() -> lockList.adapter != null && lockList.adapter.getCount() > 0);
        int row = -1;
        for (int i = 0; i < lockList.adapter.getCount(); i++) {
            if ("com.example.mail".equals(((LockAppItem) lockList.adapter.getItem(i)).getPackageName())) row = i;
        }
        lockList.listView.performItemClick(null, row, row);
        ArrayList locked = new ArrayList();
        VipManager.getInstance(app).loadAppLockList(locked);
        assertEquals(Arrays.asList("com.example.mail"), locked);

        // its settings: the lock on, with its password
        new LockSettingsListener(lockList).onClick(null);
        AppLockSetting setting = Robolectric.buildActivity(AppLockSetting.class, shadowOf(lockList).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.privacy_row_4).findViewById(R.id.set_item_content).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.app_lock_dialog_password)).setText("1357");
        dialog.findViewById(R.id.apk_select_bar).performClick();
        assertTrue(AppPrefs.isAppLockEnabled(app));
        assertEquals("1357", AppPrefs.getPassword(app, false));

        // the program's service (started with the application) sees the app come to the front
        ShadowSettings.setCanDrawOverlays(true);
        int before = windows().size();
        SafeManagerService.start(app);
        Robolectric.buildService(SafeManagerService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.mail", "com.example.mail.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && (started.getComponent() == null || !AppLockService.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("com.example.mail", started.getStringExtra("packagename"));
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class, started).create().startCommand(0, 1);
        assertEquals(before + 1, windows().size());
        View window = windows().get(windows().size() - 1);
        EditText password = (EditText) window.findViewById(R.id.cache_name);

        password.setText("2468");
        window.findViewById(R.id.btn_ok).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码错误"));
        assertEquals(before + 1, windows().size());

        password.setText("1357");
        window.findViewById(R.id.btn_ok).performClick();
        assertEquals(before, windows().size());
        assertEquals("com.example.mail", AppPrefs.getUnlockedPackage(app));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void withoutTheOverlayRightTheLockIsTheLockScreen() {
        AppPrefs.setPassword(app, "1357", false);
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<AppLockService> service = lock("com.example.chat");
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLockView.class.getName(), screen.getComponent().getClassName());

        AppLockView view = Robolectric.buildActivity(AppLockView.class, screen).setup().get();
        view.passwordInput.setText("1357");
        view.findViewById(com.belvatro.safe.R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isFinishing());
        assertEquals("com.example.chat", AppPrefs.getUnlockedPackage(app));
    }

    @Test
    public void thePatternLockScreenShowsThePatternAgainWhenTheUserComesBack() {
        AppPrefs.setPassword(app, "14789", true);
        AppPrefs.setPatternLockEnabled(app, true);
        ShadowSettings.setCanDrawOverlays(false);
        lock("com.example.chat");
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AppLockViewPattern> view = Robolectric.buildActivity(AppLockViewPattern.class, screen).setup();
        assertTrue(LockManager.getInstance(view.get()).isShowing());

        // left for another app, then back from the recent apps
        view.pause().stop().restart().start().resume();
        assertTrue(LockManager.getInstance(view.get()).isShowing());
    }
}
