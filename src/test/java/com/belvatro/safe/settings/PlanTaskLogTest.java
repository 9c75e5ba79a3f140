package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import unnamed.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.PlanTaskLog;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActionLogContract;

/** Job 2: the task log (as the log screen's third tab opens it) lists the plan log and clears it. */
@RunWith(RobolectricTestRunner.class)
public class PlanTaskLogTest {
    @Test
    public void listsTheTaskLogAndClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // a battery-mode plan's broadcast is logged by the program's own receiver
        app.sendBroadcast(new Intent("com.belvatro.safe.battery.CHANGE_MODEL").putExtra("model_name", "超长待机"));
        ShadowLooper.idleMainLooper();

        PlanTaskLog log = Robolectric.buildActivity(PlanTaskLog.class, new Intent(app, PlanTaskLog.class)).setup().get();
        ListView list = log.getListView();
        assertEquals(1, list.getAdapter().getCount());

        ((MyTitleView) log.findViewById(R.id.title)).getActionView(Menu.FIRST).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        ((AlertDialog) question).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Cursor rows = app.getContentResolver().query(ActionLogContract.CONTENT_URI, null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
        assertEquals(0, list.getAdapter().getCount());
    }
}
