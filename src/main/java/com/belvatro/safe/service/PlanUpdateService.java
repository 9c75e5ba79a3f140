/*
 * Schedules a daily wake-up alarm and records the results of carrier data updates through a
 * content provider. onCreate registers an ordered, high-priority receiver for the repeating
 * action. It then sets a repeating RTC_WAKEUP alarm aimed at AlarmReceiver, first firing at
 * tomorrow's midnight plus a random offset kept in AppPreferences. onDestroy cancels that same
 * alarm and clears the enabled flag. recordUpdate is reachable through the static recordUpdateFor;
 * it checks connectivity, may require Wi-Fi, and sets the started and finished flags around
 * CarrierHelper.update.
 */
package com.belvatro.safe.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.belvatro.safe.R;
import com.belvatro.safe.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import unnamed.AppPreferences;
import unnamed.CarrierHelper;
import unnamed.HarassUri;
import unnamed.PlanUpdateReceiver;

public class PlanUpdateService extends Service {
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	PlanUpdateReceiver updateReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		updateReceiver = new PlanUpdateReceiver(this, null);
		IntentFilter filter = new IntentFilter("com.belvatro.safe.repeating");
		// Set the receiver has the highest priority
		filter.setPriority(1000);
		updateReceiver.setOrderedHint(true);
		registerReceiver(updateReceiver, filter);

		Intent mintent = new Intent(this, AlarmReceiver.class);
		mintent.setAction("repeating");
		// The PendingIntent is identified by component, action and request code 0, so onDestroy
		// can rebuild an identical one to cancel this alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				mintent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		if (AppPreferences.getUpdateOffset(this) <= 0) {// if the offset time is not exist,
											// we make a new
			// offset time
			Random random = new Random();
			// nextInt(19) yields 0 to 18 hours and nextInt(59) yields 0 to 58 minutes, because
			// INTERVAL_HOUR / 60 is one minute. For example, draws of 5 and 30 give 18,000,000 +
			// 1,800,000 = 19,800,000 ms. If both draws are 0, the stored offset is 0, and the
			// check above creates a new one on the next onCreate.
			long offsetHour = random.nextInt(19)
					* AlarmManager.INTERVAL_HOUR;
			long offsetMin = random.nextInt(59)
					* AlarmManager.INTERVAL_HOUR / 60;
			offsetMin += offsetHour;
			AppPreferences.setUpdateOffset((Context) this, offsetMin);
		}

		// The deprecated Date(year, month, day + 1) constructor gives local midnight of the next
		// day, and a day past the end of the month rolls into the next month. Example: at 15:00 on
		// day 10 with an offset of 19,800,000 ms, the first alarm is at 05:30 on day 11, then
		// every INTERVAL_DAY after that.
		Date mDate = new Date(System.currentTimeMillis());
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(mDate);

		// start of tomorrow plus the stored offset
		long time = new Date(mCalendar.getTime().getYear(), mCalendar.getTime()
				.getMonth(), mCalendar.getTime().getDate() + 1).getTime()
				+ AppPreferences.getUpdateOffset(this);

		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time,
				AlarmManager.INTERVAL_DAY, pendingIntent);
		// The enabled flag is set only after the alarm is scheduled.
		AppPreferences.setPlanUpdateEnabled(this, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(updateReceiver);

		// The same intent as the alarm set in onCreate, so that alarm is the one cancelled.
		Intent mintent = new Intent(this, AlarmReceiver.class);
		mintent.setAction("repeating");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				mintent, PendingIntent.FLAG_IMMUTABLE);
		// Cancel the update, one we exit the software
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		AppPreferences.setPlanUpdateEnabled(this, false);
		AppPreferences.setUpdateFinished(this, true);
	}

	/**
	 * Static entry point that lets other classes run the private recordUpdate on a given service
	 * instance.
	 */
	public static void recordUpdateFor(PlanUpdateService service, boolean wifiOnly) {
		service.recordUpdate(wifiOnly);
	}

	/**
	 * Each call inserts one row into HarassUri.CONTENT_URI with type "1" and the current time, and
	 * the content column describes the outcome. With no active network, finished is set to false
	 * and nothing is updated. With wifiOnly on a non-Wi-Fi network, the update is skipped and the
	 * flags are left untouched. Otherwise started is set, CarrierHelper.update runs, and finished
	 * is set to true.
	 */
	private void recordUpdate(boolean wifiOnly) {
		ConnectivityManager connectivitymanager = (ConnectivityManager) this.
				getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
		ContentValues values = new ContentValues();
		values.put("date", System.currentTimeMillis());
		values.put("type", "1");
		if (networkinfo != null)
			if (wifiOnly)
				if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					CarrierHelper carrierHelper = new CarrierHelper(this);
					AppPreferences.setUpdateStarted(this, true);
					carrierHelper.update();
					AppPreferences.setUpdateFinished(this, true);
					values.put("content", getResources().getString(R.string.remove_item));
				} else
				{
					// A successful run stores the bare resource string, while each skipped case
					// appends a fixed suffix to it.
					values.put("content", (new StringBuilder()).append(
						getResources().getString(R.string.remove_item)).append(":无可用wifi网络").toString());
				}
			else
			{
				CarrierHelper carrierHelper = new CarrierHelper(this);
				AppPreferences.setUpdateStarted(this, true);
				carrierHelper.update();
				AppPreferences.setUpdateFinished(this, true);
				values.put("content", getResources().getString(R.string.remove_item));
			}
		else
		{
			AppPreferences.setUpdateFinished(this, false);
			values.put("content", (new StringBuilder()).append(
				getResources().getString(R.string.remove_item)).append(":无可用网络").toString());
		}
		getContentResolver().insert(HarassUri.CONTENT_URI, values);
	}
}
