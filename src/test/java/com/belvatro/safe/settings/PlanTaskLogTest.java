package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import unnamed.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.plantask.PlanTaskLog;
import com.belvatro.safe.view.SafeLogView;
import com.belvatro.stub.server.StubServer;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActionLogContract;

/** The hub's log entry, its task-log tab lists the plan log and clears it. */
@RunWith(RobolectricTestRunner.class)
public class PlanTaskLogTest {
    static View find(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void listsTheTaskLogAndClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // a battery-mode plan's broadcast is logged by the program's own receiver
        app.sendBroadcast(new Intent("com.belvatro.safe.battery.CHANGE_MODEL").putExtra("model_name", "超长待机"));
        ShadowLooper.idleMainLooper();

        StubServer.start();
        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        find(hub.getWindow().getDecorView(), "安全日志").performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(SafeLogView.class.getName(), opened.getComponent().getClassName());
        SafeLogView logs = Robolectric.buildActivity(SafeLogView.class, opened).setup().get();
        logs.selectTab(2);
        assertEquals("2", logs.getTabHost().getCurrentTabTag());
        // the tab's own activity (Robolectric runs no LocalActivityManager children): as the tab opens it
        PlanTaskLog log = Robolectric.buildActivity(PlanTaskLog.class, new Intent(logs, PlanTaskLog.class)).setup().get();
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
