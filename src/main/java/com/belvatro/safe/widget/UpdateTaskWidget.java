/*
 * Refreshes the task widget's two text lines with free memory and running process count, and
 * repeats that every five seconds. Each start reads a fresh TaskScanner and pushes the text to all
 * TaskInfoWidget instances. It then spawns a thread that sets an alarm to start this service again
 * and stops the service. The static LOCK and updating flag are shared across starts and keep a
 * second scheduling thread from starting while one is pending.
 */
package com.belvatro.safe.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.belvatro.safe.R;

import unnamed.TaskScanner;

public class UpdateTaskWidget extends Service implements Runnable {
	public static String LOG_TAG = "UpdateTaskWidget";
	
	private static Object LOCK = new Object();
	private static boolean updating = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.task_widget);
		TaskScanner service = new TaskScanner(this);
		service.refresh();
		remoteViews.setTextViewText(R.id.text1, getResources().getString(R.string.task_free_memory) + service.getMemory());
		remoteViews.setTextViewText(R.id.text2, getResources().getString(R.string.text_running_process) + service.getProcessCount());
		appWidgetManager.updateAppWidget(new ComponentName(this, TaskInfoWidget.class), remoteViews);
		
		// Only one scheduling thread at a time
		synchronized (LOCK) {
			// If a thread is already pending, for example when a widget update arrives during the
			// alarm loop, this start only refreshes the text and adds no second alarm.
			if (!updating) {
				updating = true;
				new Thread(this).start();
			}
		}
	}
	
	@Override
	public void run() {
		// Schedule the next widget refresh in 5 seconds
		Intent intent = new Intent("com.belvatro.safe.update_task");
		intent.setClass(this, UpdateTaskWidget.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		Time time = new Time();
		// The target is now plus 5000 ms, so a run at 12:00:00.000 schedules 12:00:05.000.
		time.set(System.currentTimeMillis() + 5 * 1000);
		long timeMillis = time.toMillis(true);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP fires at that wall-clock time even while the device sleeps. The PendingIntent
		// starts this service again, which runs onStart and closes the loop.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
		
		synchronized (LOCK) {
			// The flag is cleared only after the alarm is set, so a start that arrives while
			// scheduling is under way cannot launch a second thread.
			updating = false;
		}
		
		// The service stops after each round, and the alarm starts it again.
		stopSelf();
	}
	
}
