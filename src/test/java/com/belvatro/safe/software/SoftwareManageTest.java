package com.belvatro.safe.software;

import static com.belvatro.safe.software.SoftwareTestSupport.install;
import static com.belvatro.safe.software.SoftwareTestSupport.next;
import static com.belvatro.safe.software.SoftwareTestSupport.openManager;
import static com.belvatro.safe.software.SoftwareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AllAppsTab;
import unnamed.AppListTab;
import unnamed.ThirdPartyAppsTab;

@RunWith(RobolectricTestRunner.class)
public class SoftwareManageTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private String apk(String name, int size) throws Exception {
        File f = dir.newFile(name);
        Files.write(f.toPath(), new byte[size]);
        return f.getAbsolutePath();
    }

    /**
     * From the hub: all apps are listed by name, or by size after the title button; the installed-apps
     * tab lists the user's apps (the system tab the preinstalled one); a click opens an app's
     * details, and choosing two and confirming asks the system to uninstall both.
     */
    @Test
    public void installedAppsAreListedOpenedAndUninstalled() throws Exception {
        install("com.example.notes", "记事本", 0, apk("notes.apk", 100));
        install("com.example.game", "小游戏", 0, apk("game.apk", 5000));
        install("com.vendor.music", "音乐", ApplicationInfo.FLAG_SYSTEM, apk("Music.apk", 10));
        SoftwareManageActivity screen = openManager();

        // all apps, by name; the title button orders them by size
        AllAppsTab all = (AllAppsTab) screen.fragmentList.get(0);
        waitFor(() -> all.getApps().size() == 3);
        assertEquals("com.example.notes", all.getApps().get(0).PackageName);
        screen.findViewById(R.id.title_right_btn).performClick();
        assertEquals("com.example.game", all.getApps().get(0).PackageName);
        assertEquals("com.vendor.music", all.getApps().get(2).PackageName);

        screen.setCurrentTab(2);
        ThirdPartyAppsTab system = (ThirdPartyAppsTab) screen.fragmentList.get(2);
        screen.setCurrentTab(1);
        AppListTab tab = (AppListTab) screen.fragmentList.get(1);
        waitFor(() -> tab.getApps().size() == 2 && system.getApps().size() == 1);
        assertEquals("com.vendor.music", system.getApps().get(0).PackageName);

        ListView list = (ListView) tab.getView().findViewById(R.id.software_app_list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent details = next(screen, SoftwareInfoActivity.class);
        assertEquals(tab.getApps().get(0).PackageName, details.getStringExtra("pname"));

        screen.findViewById(R.id.title_right_btn).performClick();
        assertTrue(tab.isEditMode());
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        screen.findViewById(R.id.confirm_btn).performClick();
        assertFalse(tab.isEditMode());
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, first.getAction());
        assertEquals(Intent.ACTION_DELETE, second.getAction());
        assertFalse(first.getData().equals(second.getData()));
    }
}
