/*
 * Runs cache work for an Android service, choosing the work by the integer "key_type" extra of
 * each start intent. Type 1 passes the intent to a CacheMergeTask. Type 2 loads the cache list
 * through CacheManager and hands it to a CacheSendTask on a new thread. Any other value does
 * nothing. A size figure can be broadcast through sendSizeNotice, which other classes reach
 * through the static access method.
 */
package com.belvatro.safe.optimize;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import unnamed.CacheManager;
import unnamed.CacheMergeTask;
import unnamed.CacheSendTask;
import unnamed.DebugLog;

public class CleanCacheManagerService extends Service
{
	/**
	 * Any exception from CacheManager is swallowed and null is returned, so the type 2 branch can
	 * hand a null list to CacheSendTask.
	 */
	private ArrayList queryCacheList(Context context)
	{
		ArrayList array = null;
		try
		{
			array = CacheManager.getInstance().getCacheList(context);		
		}
		catch (Exception e){}
		return array;
	}

	/**
	 * Static bridge that lets other classes call the private query on a given service instance.
	 */
	public static ArrayList accessQueryCacheList(CleanCacheManagerService service, Context context)
	{
		return service.queryCacheList(context);
	}
	
	/**
	 * The size is stored as a long extra, so a receiver must read it with getLongExtra to get the
	 * value.
	 */
	private void sendSizeNotice(Context context, long size)
	{
		
		Intent intent = new Intent("action_agj_safe_get_noti_data");
		intent.putExtra("clean_monitor_data_noti_size", size);		
		context.sendBroadcast(intent);
	}

	public static void accessSendSizeNotice(CleanCacheManagerService service, Context context, long size)
	{
		service.sendSizeNotice(context, size);
	}

	@Override
	public IBinder onBind(Intent i)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent leaves ret at 0, the value of START_STICKY_COMPATIBILITY. A non-null
		// intent returns START_REDELIVER_INTENT, so a killed service is restarted with its last
		// intent redelivered.
		int ret = 0;
		if (intent != null) {
			// A missing extra defaults to 0, which falls through to the default branch and starts
			// no task.
			int type = intent.getIntExtra("key_type", 0);
			switch (type) {
			case 1:
				DebugLog.debug("dev_debug", "------TYPE_MERGE");
				new CacheMergeTask(CleanCacheManagerService.this, intent).execute();
				break;
			case 2:
				ArrayList itemList = queryCacheList(CleanCacheManagerService.this);
				new Thread(new CacheSendTask(CleanCacheManagerService.this, itemList)).start();
				break;
			default:
			}
			ret = Service.START_REDELIVER_INTENT;
		}
		return ret;
	}
}
