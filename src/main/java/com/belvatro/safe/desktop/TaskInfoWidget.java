/*
 * Home-screen widget provider that shows memory and process figures and offers buttons for a
 * process-kill action. onUpdate wires click intents on each widget instance and then starts
 * UpdateTaskWidget, which fills in the text. The kill button sends an explicit broadcast back to
 * this provider. onReceive handles that broadcast by measuring the device before and after killAll
 * and reporting the difference as a toast-style message.
 */
package com.belvatro.safe.desktop;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.belvatro.safe.R;
import com.belvatro.safe.main.SplashActivity;
import com.belvatro.safe.view.TaskView;

import unnamed.CacheScanner;
import unnamed.DensityUtil;

public class TaskInfoWidget extends AppWidgetProvider {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Other broadcasts, including the standard widget updates, are handled by the superclass
		// call above.
		if( intent.getAction().equals("com.belvatro.action.killtask")){
			CacheScanner scanner = new CacheScanner(context);
			scanner.scan();
			int pInt = scanner.getProcessCount();
			int mInt = scanner.getAvailableMemory();
			scanner.killAll();
			scanner.refresh();
			int tPInt = scanner.getProcessCount();
			int tMInt = scanner.getAvailableMemory();
			
			// Before-minus-after process count and after-minus-before free memory, each clamped at
			// zero. Example: 40 processes dropping to 32 gives 8. Free memory going from 300 to
			// 280 gives -20, which is shown as 0.
			int pK = pInt - tPInt;
			pK = pK < 0 ? 0 : pK;
			int mK = tMInt - mInt;
			mK = mK >= 0 ? mK : 0;

			DensityUtil.showMessage(context, 
					context.getResources().getString(R.string.releaed)+
					mK+
					context.getResources().getString(R.string.m_and)+
					context.getResources().getString(R.string.clean)+
					pK+
					context.getResources().getString(R.string.processes));
		}	
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		int count =appWidgetIds.length;
		for(int i=0;i<count;i++) {
			int appWidgetId = appWidgetIds[i];
			// The same request code 0 is used for every PendingIntent, but they differ by target
			// component or by being an activity versus a broadcast, so they do not overwrite one
			// another.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 
					0, new Intent(context, TaskView.class), PendingIntent.FLAG_IMMUTABLE);

			
			RemoteViews updateView = new RemoteViews(context.getPackageName(), R.layout.taskinfo_widget);

			updateView.setOnClickPendingIntent(R.id.my_available_space, pendingIntent);
			updateView.setOnClickPendingIntent(R.id.my_task_count, pendingIntent);

			updateView.setOnClickPendingIntent(R.id.my_safe_manager, 
					PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE));

			// The explicit class makes the kill broadcast come back to this provider's onReceive.
			Intent killTaskIntent = new Intent("com.belvatro.action.killtask").setClass(context, TaskInfoWidget.class);

			
			updateView.setOnClickPendingIntent(R.id.my_kill_task,
					PendingIntent.getBroadcast(context, 0, killTaskIntent , PendingIntent.FLAG_IMMUTABLE));
			
			appWidgetManager.updateAppWidget(appWidgetId, updateView);
		}
		// Text fields are left empty here and are filled by the service.
		context.startService(new Intent(context, UpdateTaskWidget.class));
	}
	
	
}
