/*
 * Drives a task widget that has three tap targets and a one-tap task cleaner. onUpdate wires the
 * two text lines to TaskView, the icon to SplashActiity and the mode button to a killtask
 * broadcast, then starts UpdateTaskWidget to fill in the text. When that broadcast comes back to
 * onReceive, a TaskScanner reads task count and memory, kills tasks, reads them again and reports
 * the differences in a long toast.
 */
package com.belvatro.safe.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.SplashActiity;
import com.belvatro.safe.ui.TaskView;

import unnamed.TaskScanner;

public class TaskInfoWidget extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		if (intent.getAction().equals("com.belvatro.action.killtask")) {
			TaskScanner scanner = new TaskScanner(context);
			scanner.scan();
			int count1 = scanner.getTaskCount();
			int memory1 = scanner.getMemory();
			scanner.killTasks();
			// The same scanner is refreshed after killTasks so that the second readings show the
			// state after killing and can be compared with the first.
			scanner.refresh();
			int count2 = scanner.getTaskCount();
			int memory2 = scanner.getMemory();
			// Differences are clamped at zero, so a count that rises between the readings (10
			// before and 12 after gives -2) is shown as 0.
			int countDiff = count1 - count2 < 0 ? 0 : count1 - count2; 
			int memoryDiff = memory1 - memory2 < 0 ? 0 : memory1 - memory2; 
			// The message joins resource strings with the freed memory and the killed task count;
			// any units or wording come only from those strings.
			String text = context.getResources().getString(R.string.text_bulk_cleaning) + memoryDiff 
			+ context.getResources().getString(R.string.text_memory) 
			+ context.getResources().getString(R.string.state_disable_and_stop_task_format) 
			+ countDiff 
			+ context.getResources().getString(R.string.task_item);
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		for (int appWidgetId : appWidgetIds) {			
			Intent intent = new Intent();
			intent.setClass(context, TaskView.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.task_widget);
			remoteViews.setOnClickPendingIntent(R.id.text1, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.text2, pendingIntent);
	        
			intent = new Intent();
			intent.setClass(context, SplashActiity.class);
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.icon, pendingIntent);
			
			// Only the action string is set here, and it must match the one compared in onReceive
			// for the cleaner to run.
			intent = new Intent("com.belvatro.action.killtask");
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.mode, pendingIntent);
			
	        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
		
		// The service is started once after all ids are wired, not once per id; it writes the text
		// values for every instance.
		Intent intent = new Intent(context, UpdateTaskWidget.class);
		context.startService(intent);
		
	}

}
