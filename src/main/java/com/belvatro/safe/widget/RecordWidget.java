/*
 * Shows a count badge on a home-screen widget whose icon opens HarassFilterActivity. onUpdate
 * builds each placed instance from ItemStore.getRecordCount and wires the icon click. The custom
 * recordchange broadcast rebuilds only the badge and pushes it to every instance of this provider
 * at once. Both paths use the same rule for showing or hiding the number.
 */
package com.belvatro.safe.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.HarassFilterActivity;

import unnamed.ItemStore;

public class RecordWidget extends AppWidgetProvider {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass call comes first so that standard widget broadcasts are still dispatched
		// to onUpdate; only the custom action is handled below.
		super.onReceive(context, intent);
		
		String action = intent.getAction();
		if (action.equals("com.belvatro.action.recordchange")) {				
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.record_widget);
			int count = ItemStore.getRecordCount(context);
			// A count of 3 shows the text "3", while 0 or less sets GONE so the badge takes no
			// space.
			if (count > 0) {
				remoteViews.setViewVisibility(R.id.count, View.VISIBLE);
				remoteViews.setTextViewText(R.id.count, "" + count);
			} else {
				remoteViews.setViewVisibility(R.id.count, View.GONE);
			}
			// A broadcast carries no widget ids, so the provider's ComponentName is used to
			// address all placed instances together.
			appWidgetManager.updateAppWidget(new ComponentName(context, RecordWidget.class), remoteViews);
		}		
		
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		for (int appWidgetId : appWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.record_widget);
			
			int count = ItemStore.getRecordCount(context);
			if (count > 0) {
				remoteViews.setViewVisibility(R.id.count, View.VISIBLE);
				remoteViews.setTextViewText(R.id.count, "" + count);
			} else {
				remoteViews.setViewVisibility(R.id.count, View.GONE);
			}
	        
	        Intent intent = new Intent(context, HarassFilterActivity.class);
	        // Every instance gets a PendingIntent with request code 0 and no extras, so all of
	        // them open the same activity.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
	        remoteViews.setOnClickPendingIntent(R.id.record_icon, pendingIntent);
	        
	        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

}
