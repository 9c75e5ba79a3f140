/*
 * Runs downloads recorded in the provider's downloads table and keeps at most one download thread
 * after each sync. syncDownloads reads every row ordered by task_priority, sorts rows into queued
 * (control 1) and downloading (control 0) lists, removes running threads whose row is no longer
 * queued, and starts a thread from a queued row, or else from a control 0 row, when none is
 * running. Threads report progress through onThreadUpdate, which throttles broadcasts and
 * current_bytes writes. The threads list doubles as the lock for threads, threadInfos and the
 * observer, and the service stops itself once no thread remains.
 */
package com.belvatro.safe.swupdate;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DownloadHandler;
import unnamed.ShutdownRunnable;
import unnamed.DownloadStarter;
import unnamed.TimingInfo;
import unnamed.DownloadObserver;
import unnamed.Downloads;
import unnamed.DownloadInfo;
import unnamed.ConnectionType;
import unnamed.DownloadInfoReader;
import unnamed.ErrorHandler;
import unnamed.GuideStateChecker;

public class AGJDownloadService extends Service {
	
	/**
	 * Static so it can still be read through getState after the service stops: 1 on creation, 4
	 * when running without an allowed network, 2 with no network at all, 3 when threads ran out
	 * while still 1.
	 */
	private static int state = 1;
	/**
	 * True from onCreate until shutdown runs on the current instance.
	 */
	private static boolean running = false;
	
	public static int getState() {
		return state;
	}
	
	/**
	 * Both conditions must hold. With a threshold of 20480 bytes, 30000 bytes after 1.2 s is due,
	 * while 30000 bytes after 0.5 s is not.
	 */
	public static boolean isUpdateDue(DownloadInfo updateInfo, TimingInfo timingInfo) {
		return (updateInfo.getCurrentBytes() > timingInfo.nextBytesThreshold &&
				timingInfo.nextUpdateTime <  System.currentTimeMillis());
	}
	
	/**
	 * Called by syncDownloads only when the row's lastmod differs, so provider edits, which stamp
	 * lastmod, reach the running thread.
	 */
	public void applyInfo(AGJDownloadThread thread, DownloadInfo info) {
		// the row's bytes and state lag behind the running thread's, which stay (a thread that
		// has just finished keeps its end state for the end broadcast)
		info.setCurrentBytes(thread.getInfo().getCurrentBytes());
		info.setControl(thread.getInfo().getControl());
		thread.setInfo(info);
	}
	
	/**
	 * Threads without timing info, such as removed ones, are ignored. A due or forced update first
	 * moves the thresholds forward, then broadcasts DOWNLOAD_DATA and stores current_bytes through
	 * the provider by row id.
	 */
	public void onThreadUpdate(AGJDownloadThread thread, boolean force) {
		TimingInfo timingInfo = (TimingInfo)threadInfos.get(thread);
		if(timingInfo == null) {
			return;
		} 
		if(isUpdateDue(thread.getInfo(), timingInfo) || force){
			computeNextUpdate(thread.getInfo(), timingInfo);
			broadcastInfo(this, "com.belvatro.action.download.DOWNLOAD_DATA", thread.getInfo());
			
			ContentValues values = new ContentValues();
			values.put("current_bytes", thread.getInfo().getCurrentBytes());
			getContentResolver().update(Downloads.ALL_DOWNLOADS_CONTENT_URI, 
					values, "_id = ?",
					new String[] { thread.getInfo().getId() + ""});
		}
	}
	
	public void startThread(AGJDownloadThread thread) {
		synchronized(threads) {
			threads.add(thread);
			thread.startDownload();
			threadInfos.put(thread, computeNextUpdate(thread.getInfo(), null));
			broadcastInfo(this, "com.belvatro.action.download.START_DOWNLOAD", thread.getInfo());
		}
	}
	
	/**
	 * DownloadStarter and the DOWNLOAD_SUCCESS broadcast happen only when the thread was still
	 * listed, even if the removal comes from a sync rather than completion. Stopping the thread
	 * and dropping its timing info happen on every call.
	 */
	public void removeThread(AGJDownloadThread thread) {
		synchronized(threads) {
			// a thread is removed (and announced) once, by its own end or by a sync, whichever comes first
			boolean removed = threads.remove(thread);
			if(removed) {
				DownloadInfo newInfo = thread.getInfo();
				try {
					new DownloadStarter(this, newInfo).start();
				} catch(Exception e) {
					ErrorHandler.handle(e);
				}
			}
			thread.stopDownload();
			threadInfos.remove(thread);
			if (removed)
				broadcastInfo(this, "com.belvatro.action.download.DOWNLOAD_SUCCESS", thread.getInfo());
		}
	}
	
	public synchronized void syncDownloads() {
		// a network is required; once the guide is finished only Wi-Fi is allowed
		boolean networkAllowed = ConnectionType.getNetworkType(this) != null &&
							(GuideStateChecker.isGuideFinished(this)?ConnectivityManager.TYPE_WIFI == ConnectionType.getNetworkType(this).intValue():true);
		if(instance == this && running && networkAllowed) {
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, null, null, null, "task_priority");
				if(cursor != null) {
					synchronized(threads) {
						List queuedInfos = new ArrayList();
						List downloadingInfos = new ArrayList();
						if(cursor.moveToFirst()) { 
							while(!cursor.isAfterLast()) {
								DownloadInfo info = DownloadInfoReader.readInfo(cursor);
								
								// Rows with any other control value are neither started nor kept
								// running.
								switch(info.getControl()) {
									case 1:
										queuedInfos.add(info);
										break;
									case 0:
										downloadingInfos.add(info);	
										break;
									default:
										break;
								}
								cursor.moveToNext();
							} 
						}
						DownloadInfo updateInfo;
						// iterate over a copy, removeThread modifies the list
						for(Iterator threadsIt = new ArrayList(threads).iterator(); threadsIt.hasNext();) {
							updateInfo = null;
							AGJDownloadThread thread = (AGJDownloadThread)threadsIt.next();
							
							// A running thread is kept only if its id is among the queued rows; a
							// row now at control 0 or any other value ends its thread.
							for(Iterator infosIt = queuedInfos.iterator(); infosIt.hasNext();) {
								DownloadInfo info = (DownloadInfo)infosIt.next();
								if(thread.getInfo().getId().equals(info.getId())) {
									updateInfo = info;
									if(thread.getInfo().getLastMod() != info.getLastMod()) {
										applyInfo(thread, info);
									}
									break;
								}
							}
							if(updateInfo == null) {
								removeThread(thread);
							}
						}
						
						DownloadInfo newInfo;
						// Runs once, only when no thread is left. Queued rows come first in
						// task_priority order; a control 0 row gets status 1 through updateStatus
						// before its thread starts.
						for(int i = threads.size(); i < 1; i++) {
							newInfo = null;
							if(queuedInfos.size() > 0) {
								newInfo = (DownloadInfo)queuedInfos.remove(0);
							} else if(downloadingInfos.size() > 0) {
								newInfo = (DownloadInfo)downloadingInfos.remove(0);
								DownloadInfoReader.updateStatus(this, newInfo, Integer.valueOf(1));
							}
							if(newInfo != null) {
								startThread(new AGJDownloadThread(this, newInfo));
							}
						}
						
						// Trims the list back to one thread, removing from the end.
						for(int k = threads.size(); k > 1; k--) {
							removeThread((AGJDownloadThread)threads.get(k - 1));
						}
					}
					
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		} else {
			// Reached when this is not the current running instance or the network is not allowed;
			// every thread is removed in either case.
			if(instance == this && running) {
				state = 4;
			} else if(ConnectionType.getNetworkType(this) == null) {
				state = 2;
			}
			synchronized(threads) {
				// iterate over a copy, removeThread modifies the list
				for(Iterator threadIt = new ArrayList(threads).iterator(); threadIt.hasNext();) {
					AGJDownloadThread thread = (AGJDownloadThread)threadIt.next();
					removeThread(thread);
				}
			}
		}
		// An empty list stops the service, and a state still at 1 is recorded as 3.
		if(threads.isEmpty()) {
			if(state == 1) {
				state = 3;
			}
			shutdown();
		}
	}
	
	public static Handler getHandler(AGJDownloadService service) {
		return service.handler;
	}
	
	/**
	 * Only the current instance clears running and instance, but the observer is unregistered and
	 * stopSelf is called on every call.
	 */
	public void shutdown() {
		if(instance == this) {
			running = false;
			instance = null;
		}
		unregisterObserver();
		stopSelf();
	}
	
	public void registerObserver() {
		synchronized(threads) {
			if(contentObserver == null) {
				contentObserver = new DownloadObserver(this, handler);
				getContentResolver().registerContentObserver(Downloads.ALL_DOWNLOADS_CONTENT_URI, 
						true, contentObserver);
			}
		}
	}
	
	public void unregisterObserver() {
		synchronized(threads) {
			if(contentObserver != null) {
				getContentResolver().unregisterContentObserver(contentObserver);
				contentObserver = null;
			}
		}
	}

	/**
	 * An ordered broadcast limited to the package reported by info, with extras named after the
	 * row columns.
	 */
	public static  void broadcastInfo(Context context, String action, DownloadInfo info) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(info.getPackageName());
		intent.putExtra("_id", info.getId());
		intent.putExtra("uri", info.getUri());
		intent.putExtra("savepath", info.getSavePath());
		intent.putExtra("control", info.getControl());
		intent.putExtra("lastmod", info.getLastMod());
		intent.putExtra("current_bytes", info.getCurrentBytes());
		intent.putExtra("total_bytes", info.getTotalBytes());
		intent.putExtra("had_ext", info.hadExt());
		intent.putExtra("numfailed", info.getNumFailed());
		intent.putExtra("maxfailed", info.getMaxFailed());
		intent.putExtra("ext", info.getExt());
		context.sendOrderedBroadcast(intent, null);
	}
	
	
	/**
	 * With total 1,000,000 the step is 10,000, and current 25,000 gives 30,000, below the cap of
	 * 45,480. With total 10,000,000 and current 0, the step of 100,000 is capped at 20,480. With
	 * total 50 the step becomes 1. With an unknown total the threshold is current + 20480. The
	 * next update is never earlier than one second from now.
	 */
	public static TimingInfo computeNextUpdate(DownloadInfo info, TimingInfo timingInfo) {
		if (timingInfo == null) {
			timingInfo = new TimingInfo();
		}
    	timingInfo.nextUpdateTime = System.currentTimeMillis() + 1000L;

    	if (info.getTotalBytes() > 0) {
    		long granularity = info.getTotalBytes() / 100;
    		if (granularity <= 0) {
    			granularity = 1;
    		}
    		long currBytes = info.getCurrentBytes();
    		timingInfo.nextBytesThreshold = currBytes + (granularity - (info.getCurrentBytes() % granularity));
    		
    		if (timingInfo.nextBytesThreshold > info.getCurrentBytes() + 20480L) {
    			timingInfo.nextBytesThreshold = info.getCurrentBytes() + 20480L;
    		}
    	} else {
    		timingInfo.nextBytesThreshold = info.getCurrentBytes() + 20480L;
    	}
    	return timingInfo;
	}
	
	/**
	 * Failures to start the service are printed and swallowed, so provider writes still succeed.
	 */
	public static final void startDownloadService(Context context) {
		try {
			Intent service = new Intent(context, AGJDownloadService.class);
			context.startService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set to this in onCreate; syncDownloads and shutdown act as the live service only when it
	 * equals this.
	 */
	private AGJDownloadService instance = null;
	private DownloadObserver contentObserver = null;
	private List threads = new ArrayList();
	/**
	 * Maps each running thread to its TimingInfo, the next byte threshold and time for progress
	 * updates.
	 */
	private Map threadInfos = new HashMap();
	
	private Handler handler = new DownloadHandler(this);

	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate() {
		// state is reset before anything else, so a new start clears the previous stop reason.
		state = 1;
		super.onCreate();
		running = true;
		handler.sendEmptyMessage(0);
		registerObserver();
		instance = this;
	}
	
	public void onDestroy() {
		super.onDestroy();
		// A ShutdownRunnable is posted to the handler, and shutdown is then also called directly.
		handler.post(new ShutdownRunnable(this));
		shutdown();
	}
}
