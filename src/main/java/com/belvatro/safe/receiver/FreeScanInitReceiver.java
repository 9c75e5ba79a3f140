/*
 * Ties a repeating scan alarm to charging: a power-connected broadcast schedules FreeScanService,
 * and any other broadcast cancels that alarm and stops the shared ScanConfig instance.
 */
package com.belvatro.safe.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.belvatro.safe.service.FreeScanService;

import unnamed.ScanConfig;

public class FreeScanInitReceiver extends BroadcastReceiver { 
	private void startScanAlarm(Context context){
	     AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
	     Intent intent = new Intent(context.getApplicationContext(), FreeScanService.class); 
	     PendingIntent pi = PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
	     // The first run comes 3 * 60000 = 180000 ms from now, then one every 600000 ms; the
	     // elapsed-realtime wakeup alarm fires even while the device sleeps.
	     am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + 3 * 60000 /*delay*/, 10 * 60000 /*interval*/, pi);
	}
	
	private void cancelScanAlarm(Context context){
	     AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
	     Intent intent =new Intent(context.getApplicationContext(), FreeScanService.class); 
	     // Cancelling works because this PendingIntent has the same request code 0 and service
	     // intent, so it matches the one set in startScanAlarm.
	     am.cancel(PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)); 
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED))
		{//设备开始充电
			startScanAlarm(context);
		}else
		{
			cancelScanAlarm(context);

			ScanConfig.getInstance(context).stop();
		}
	}
}
