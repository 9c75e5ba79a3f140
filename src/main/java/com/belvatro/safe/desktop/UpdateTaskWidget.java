/*
 * Refreshes the task widget's text and keeps it refreshing. Each start writes free memory and task
 * count into all TaskInfoWidget instances. If no scheduling thread is already running, it starts
 * one. That thread sets an alarm that starts this service again about five seconds later and then
 * stops the service, so the loop runs start, refresh, alarm, start.
 */
package com.belvatro.safe.desktop;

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

import unnamed.CacheScanner;

public class UpdateTaskWidget extends Service implements Runnable{
	
	public static String TAG = "UpdateTaskWidget";
	
	/**
	 * LOCK guards threadRunning so that concurrent starts launch at most one scheduling thread.
	 */
	private static Object LOCK = new Object();
	private static boolean threadRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		
		RemoteViews updateView = 
			new RemoteViews(getPackageName(), R.layout.taskinfo_widget);
		
		CacheScanner scanner = new CacheScanner(this);
		scanner.refresh();
		updateView.setTextViewText(R.id.my_available_space, 
				getResources().getString(R.string.freeMemory)+scanner.getAvailableMemory());

		updateView.setTextViewText(R.id.my_task_count, 
				getResources().getString(R.string.currentRun)+scanner.getTaskCount());

		// Targeting the provider's ComponentName updates every placed instance at once.
		manager.updateAppWidget(new ComponentName(this, TaskInfoWidget.class), updateView);

		
		synchronized(LOCK){
			if(!threadRunning){
				threadRunning = true;
				new Thread(this).start();
			}
		}

	}

	@Override
	public void run() {
		Intent updateIntent = new Intent("com.belvatro.safe.update_task");
		updateIntent.setClass(this, UpdateTaskWidget.class);
		PendingIntent pending = PendingIntent.getService(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);

		Time now = new Time();
		// Setting a Time from a millisecond value and reading it back yields about now plus 5000
		// ms, which is the alarm trigger.
		now.set(System.currentTimeMillis()+5000);
		long triggerAtTime = now.toMillis(true);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP wakes the device, so the refresh loop continues while the screen is off.
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pending);
		// The flag is cleared before stopSelf, so the next start can schedule again.
		synchronized(LOCK){
			threadRunning = false;
		}
		stopSelf();
	}

}
