package com.belvatro.safe.memory;

import static com.belvatro.safe.memory.MemoryTestSupport.activityManager;
import static com.belvatro.safe.memory.MemoryTestSupport.install;
import static com.belvatro.safe.memory.MemoryTestSupport.running;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.desktop.TaskInfoWidget;
import com.belvatro.safe.desktop.UpdateTaskWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskWidgetTest {
    @Test
    public void theWidgetRefreshesItselfAndItsButtonEndsTheRunningApps() throws Exception {
        MemoryTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.game", "游戏", false);
        running("com.example.game");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L * 1024 * 1024;
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf(activityManager()).setMemoryInfo(memory);

        // the user puts the widget on the home screen: it starts its update service
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(TaskInfoWidget.class, R.layout.taskinfo_widget);
        Intent update = shadowOf(app).getNextStartedService();
        while (!UpdateTaskWidget.class.getName().equals(update.getComponent().getClassName())) {
            update = shadowOf(app).getNextStartedService(); // the services the app starts itself
        }
        UpdateTaskWidget service = Robolectric.buildService(UpdateTaskWidget.class, update).create().startCommand(0, 1).get();
        // it refreshes the widget again in 5 seconds (its alarm starts it once more)
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        boolean scheduled = false;
        long end = System.currentTimeMillis() + 5000;
        while (!scheduled && System.currentTimeMillis() < end) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                Intent target = shadowOf(alarm.operation).getSavedIntent();
                scheduled |= target.getComponent() != null
                        && UpdateTaskWidget.class.getName().equals(target.getComponent().getClassName());
            }
            Thread.sleep(20);
        }
        assertTrue(scheduled);
        View widget = widgets.getViewFor(id);

        // its kill button ends the running app
        widget.findViewById(R.id.my_kill_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1个进程"));
    }
}
