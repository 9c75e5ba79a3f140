package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.FestivalSmsContact;
import com.belvatro.safe.plantask.PlanDetailView;
import com.belvatro.safe.plantask.PlanTaskAdd;
import com.belvatro.safe.plantask.PlanTaskView;
import com.belvatro.safe.service.PlanTaskService;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.safe.view.wheelview.WheelView;
import com.belvatro.stub.telephony.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.ActionLogContract;
import unnamed.WhiteListManager;

/** A sleep plan made from the settings centre fires at its start and is logged; a clean plan ends what the memory clean ends. */
@RunWith(RobolectricTestRunner.class)
public class PlanTaskFlowTest {

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Sets the wheels of the time dialog the field opens and presses OK. */
    static void pickTime(Activity a, int field, Calendar time, boolean end) {
        touch(a.findViewById(field));
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView hours = d.findViewById(R.id.hours);
        int h = time.get(Calendar.HOUR_OF_DAY);
        if (android.text.format.DateFormat.is24HourFormat(a)) {
            hours.setCurrentItem(h);
        } else {
            hours.setCurrentItem((h + 11) % 12);
            ((WheelView) d.findViewById(R.id.berry)).setCurrentItem(h >= 12 ? 1 : 0);
        }
        ((WheelView) d.findViewById(R.id.mins)).setCurrentItem(time.get(Calendar.MINUTE));
        if (end) {
            ((CheckBox) d.findViewById(R.id.isCancle)).setChecked(false);
        }
        d.findViewById(R.id.wheel_ok).performClick();
    }

    /** PlanTaskService's alarm (com.belvatro.safe.planalarm) among the app's alarms. */
    static ShadowAlarmManager.ScheduledAlarm planAlarm(AlarmManager am) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if ("com.belvatro.safe.planalarm".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** Makes a plan of the type at this place in the add list, from now to end, and starts PlanTaskService. */
    static void makePlan(int position, Calendar start, Calendar end) {
        Application app = RuntimeEnvironment.getApplication();
        PlanTaskView list = Robolectric.buildActivity(PlanTaskView.class).setup().get();
        PlanTaskAdd add = next(list, PlanTaskAdd.class);
        ListView types = add.findViewById(R.id.pt_add_items);
        shadowOf(types).performItemClick(position);
        PlanDetailView detail = next(add, PlanDetailView.class);
        pickTime(detail, R.id.time, start, false);
        pickTime(detail, R.id.interval_end_time, end, true);
        detail.findViewById(R.id.btn_ok).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        while (!PlanTaskService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(PlanTaskService.class, started).create();
    }

    @Test
    public void sleepPlanFiresAtItsStartAndIsLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 1);
        makePlan(0, start, end);

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = planAlarm(am);
        Calendar fired = Calendar.getInstance();
        fired.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(start.get(Calendar.HOUR_OF_DAY), fired.get(Calendar.HOUR_OF_DAY));
        assertEquals(start.get(Calendar.MINUTE), fired.get(Calendar.MINUTE));

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Cursor log = app.getContentResolver().query(ActionLogContract.CONTENT_URI, new String[] { "content" },
                null, null, null);
        assertTrue(log.moveToFirst());
        assertEquals("睡眠模式:静音", log.getString(0));
        log.close();
        assertEquals(AudioManager.RINGER_MODE_SILENT,
                ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

        // once this minute is over the service plans the end of the window, which puts the ringer back
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        fired.setTimeInMillis(planAlarm(am).triggerAtTime);
        assertEquals(end.get(Calendar.HOUR_OF_DAY), fired.get(Calendar.HOUR_OF_DAY));
        assertEquals(end.get(Calendar.MINUTE), fired.get(Calendar.MINUTE));
    }

    /** The clean plan ends what the memory clean ends: the apps on the memory white list keep running. */
    @Test
    public void cleanPlanLeavesTheMemoryWhiteListRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activities).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 1000, new String[] { "com.example.game" }),
                new ActivityManager.RunningAppProcessInfo("com.example.chat", 1001, new String[] { "com.example.chat" })));
        WhiteListManager.getInstance(app).add("com.example.chat");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 1);
        makePlan(1, Calendar.getInstance(), end);

        planAlarm((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.game", shadowOf(activities).getBackgroundPackage());
    }

    /** A noon start opened again in the 12-hour wheels stands at PM, so OK keeps it at noon. */
    @Test
    public void noonStaysNoonWhenReopenedInTwelveHourWheels() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        PlanTaskAdd add = next(Robolectric.buildActivity(PlanTaskView.class).setup().get(), PlanTaskAdd.class);
        shadowOf((ListView) add.findViewById(R.id.pt_add_items)).performItemClick(0);
        PlanDetailView detail = next(add, PlanDetailView.class);
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        pickTime(detail, R.id.time, noon, false);
        touch(detail.findViewById(R.id.time));
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_ok).performClick();
        assertEquals("12:30", ((FormOperationEdit) detail.findViewById(R.id.time)).getText2());
    }

    /** A plan opened from the list after it was deleted elsewhere: the form closes, no crash. */
    @Test
    public void theFormOfADeletedPlanCloses() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlanDetailView.class).putExtra("id_", 7);
        assertTrue(Robolectric.buildActivity(PlanDetailView.class, open).setup().get().isFinishing());
    }

    /** The festival SMS's contact picker: contacts chosen, the title's back leaves without handing them to the plan. */
    @Test
    public void backFromTheContactPickerHandsNoContactsToThePlan() {
        Application app = RuntimeEnvironment.getApplication();
        ContactsStandIn.reset();
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put("display_name", "李四");
        contact.put("data1", "13822223333");
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data/phones"), contact);
        FestivalSmsContact picker = Robolectric.buildActivity(FestivalSmsContact.class).setup().get();
        picker.findViewById(R.id.perference_bottom_bar_btn_1).performClick();
        picker.findViewById(R.id.title_click_area).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
