package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.AboutSetActivity;
import com.belvatro.safe.view.FunctionSetActivity;
import com.belvatro.safe.view.FunctionSwitchSetActivity;
import com.belvatro.safe.view.MoreSetActivity;
import com.belvatro.safe.view.SetCenterNew;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlertDialog;
import unnamed.AppConstants;
import unnamed.AppPrefs;

/** Hub -> settings centre -> function settings (protection off, a switch) and more settings (data backup). */
@RunWith(RobolectricTestRunner.class)
public class SettingsCentreTest {

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void pickItem(int index) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(index);
    }

    @Test
    public void protectionTurnsOffAndTheDataIsBackedUp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setMonitorEnabled(app, true);
        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ((MyTitleView) hub.findViewById(R.id.title)).getActionView(1).performClick();
        SetCenterNew centre = next(hub, SetCenterNew.class);

        centre.findViewById(R.id.set_common_function).findViewById(R.id.itemRightIcon).performClick();
        FunctionSetActivity function = next(centre, FunctionSetActivity.class);
        CheckBox protection = function.findViewById(R.id.set_item_2).findViewById(R.id.checkbox);
        assertTrue(protection.isChecked());
        protection.performClick();
        assertFalse(AppPrefs.isMonitorEnabled(app));
        assertEquals("com.belvatro.safe.service.SafeManagerService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // the switches: the caller-area row reaches the call service's setting
        function.findViewById(R.id.set_item_1).findViewById(R.id.content).performClick();
        FunctionSwitchSetActivity switches = next(function, FunctionSwitchSetActivity.class);
        assertTrue(AppPrefs.isCallAreaEnabled(app));
        switches.findViewById(R.id.call_item).findViewById(R.id.content).performClick();
        assertFalse(AppPrefs.isCallAreaEnabled(app));

        centre.findViewById(R.id.set_protection_check).findViewById(R.id.itemRightIcon).performClick();
        MoreSetActivity more = next(centre, MoreSetActivity.class);
        more.findViewById(R.id.reset_set_group).findViewById(R.id.app_item_right_image).performClick();
        pickItem(0); // 备份数据
        pickItem(0); // 备份到存储卡
        // the backup's note comes when the zip is written; the hub's start note, sent from a thread, may come first
        String success = app.getString(R.string.notice_backup_data_success);
        for (int i = 0; i < 100 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.notice_backup_data_success), ShadowToast.getTextOfLatestToast());
        ZipFile entries = new ZipFile(new File(AppConstants.dataPath + "AllDataBackup.zip"));
        assertTrue(entries.getEntry("shared_prefs/" + app.getPackageName() + "_preferences.xml") != null);
        entries.close();
    }

    /** A backup whose zip cannot be written reports the error and never a success. */
    @Test
    public void aBackupThatCannotBeWrittenReportsOnlyTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(AppConstants.dataPath + "AllDataBackup.zip");
        zip.delete();
        zip.mkdirs(); // a folder stands where the zip goes
        try {
            MoreSetActivity more = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
            more.findViewById(R.id.reset_set_group).findViewById(R.id.app_item_right_image).performClick();
            pickItem(0); // 备份数据
            pickItem(0); // 备份到存储卡
            String error = app.getString(R.string.notice_backup_data_error);
            for (int i = 0; i < 100 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(app.getString(R.string.notice_backup_data_error), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowToast.showedToast(app.getString(R.string.notice_backup_data_success)));
        } finally {
            zip.delete();
        }
    }

    /** Anti-theft turned on in the switches shows on when they open again, with the rows it governs open. */
    @Test
    public void antiTheftTurnedOnShowsOnWhenTheSwitchesOpenAgain() {
        FunctionSwitchSetActivity switches = Robolectric.buildActivity(FunctionSwitchSetActivity.class).setup().get();
        assertFalse(((CheckBox) switches.findViewById(R.id.set_item_5).findViewById(R.id.checkbox)).isChecked());
        switches.findViewById(R.id.set_item_5).findViewById(R.id.content).performClick();
        switches = Robolectric.buildActivity(FunctionSwitchSetActivity.class).setup().get();
        assertTrue(((CheckBox) switches.findViewById(R.id.set_item_5).findViewById(R.id.checkbox)).isChecked());
        assertTrue(switches.findViewById(R.id.autostart_item).findViewById(R.id.content).isClickable());
    }

    /** About shows the app's own version, as its manifest gives it. */
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetCenterNew centre = Robolectric.buildActivity(SetCenterNew.class).setup().get();
        centre.findViewById(R.id.set_common_softdownload).findViewById(R.id.itemRightIcon).performClick();
        AboutSetActivity about = next(centre, AboutSetActivity.class);
        about.findViewById(R.id.row_about).findViewById(R.id.checkbox).performClick();
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.version_code);
        // android:versionName="1.0"
        assertTrue(version.getText().toString().startsWith(app.getString(R.string.agg_about_version) + "1.0"));
    }
}
