package com.belvatro.safe.software;

import static com.belvatro.safe.software.SoftwareTestSupport.install;
import static com.belvatro.safe.software.SoftwareTestSupport.next;
import static com.belvatro.safe.software.SoftwareTestSupport.openManager;
import static com.belvatro.safe.software.SoftwareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;
import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;
import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlertDialog;
import unnamed.AppSystemUtils;

/**
 * Removing preinstalled apps needs the phone's root shell, which the test host does not offer (and
 * must not run): the code runs to that call and reports the app kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemAppsTest {
    @Rule
    public TemporaryFolder system = new TemporaryFolder();

    @Test
    public void systemAppsAreListedWarnedAndKeptWithoutRoot() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 800, 800);
        File apk = system.newFile("Browser.apk");
        Files.write(apk.toPath(), "apk bytes".getBytes());
        install("com.vendor.browser", "浏览器", ApplicationInfo.FLAG_SYSTEM, apk.getAbsolutePath());
        install("com.android.calendar", "日历", ApplicationInfo.FLAG_SYSTEM, system.newFile("Calendar.apk").getAbsolutePath());
        install("com.example.notes", "记事本", 0, "/data/app/notes.apk");

        // without su on the phone the manager offers no root tab and no removal button
        SoftwareManageActivity manager = openManager();
        assertEquals(3, manager.fragmentList.size());
        assertEquals(View.GONE, manager.findViewById(R.id.title_left_btn).getVisibility());

        // the removal screen (a rooted phone's root tab) lists the system apps only
        SystemAppsRemoveActivity remove = Robolectric.buildActivity(SystemAppsRemoveActivity.class).setup().get();
        ListView list = (ListView) remove.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(position(list, "com.android.calendar"));
        assertEquals(remove.getString(R.string.system_app_remove_confirm_core), message());
        shadowOf(list).performItemClick(position(list, "com.vendor.browser"));
        assertEquals(remove.getString(R.string.system_app_remove_confirm), message());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("卸载失败"));
        assertTrue(apk.exists());
        assertFalse(new File(AppSystemUtils.getTrashDir(), "com.vendor.browser.apk").exists());
        assertEquals(2, list.getAdapter().getCount());

        // the trash (the system tab's left button) lists a backup a removal left, and keeps it
        // while restoring has no root shell
        File trash = AppSystemUtils.getTrashDir();
        trash.mkdirs();
        File backup = new File(trash, "com.vendor.mail.apk");
        Files.write(backup.toPath(), "mail apk".getBytes());
        Files.write(new File(trash, "com.vendor.mail.path").toPath(), apk.getParent().concat("/Mail.apk").getBytes());
        manager.setCurrentTab(2);
        manager.findViewById(R.id.title_left_btn).performClick();
        SystemAppsTrashActivity trashScreen = Robolectric.buildActivity(SystemAppsTrashActivity.class,
                next(manager, SystemAppsTrashActivity.class)).setup().get();
        ListView trashList = (ListView) trashScreen.findViewById(R.id.listView);
        waitFor(() -> trashList.getAdapter().getCount() > 0);
        assertEquals(1, trashList.getAdapter().getCount());
        shadowOf(trashList).performItemClick(0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("恢复失败"));
        assertTrue(backup.exists());
        assertFalse(new File(apk.getParent(), "Mail.apk").exists());
    }

    private static int position(ListView list, String pkg) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(((com.belvatro.coreservice.appinfo.AppInfo) list.getAdapter().getItem(i)).pname)) {
                return i;
            }
        }
        throw new AssertionError(pkg + " not listed");
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return String.valueOf(((android.widget.TextView) dialog().findViewById(R.id.message)).getText());
    }
}
