package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.belvatro.safe.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApkWatcher;
import unnamed.LineValidator;
import unnamed.WatcherHandler;
import unnamed.WatcherLoader;

/**
 * Holds one ApkWatcher per valid line of the raw "down" resource. It is filled by a background
 * loader, so it can be empty or partly filled at any time.
 */
public class APKScanfService extends Service {
	private List watchers;
	
	public static boolean isRunning = false;

	
	public Handler handler = new WatcherHandler(this);
	
	private void loadWatchers() {

		// Watchers are rebuilt only while external storage is mounted. Otherwise the current list
		// is kept as it is.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			watchers.clear();

			InputStream in = null;
			try {
				in = getResources().openRawResource(R.raw.down);
				DataInputStream myInput = new DataInputStream(in);
				BufferedReader bufferedreader = new BufferedReader(
						new InputStreamReader(myInput));
				String line;

				while ((line = bufferedreader.readLine()) != null) {
					// Lines that fail LineValidator are skipped. Each accepted line starts
					// watching before it is added.
					if (LineValidator.isValid(line)) {
						ApkWatcher watcher = new ApkWatcher(this, line);
						watcher.startWatching();
						watchers.add(watcher);
					}
				}
				bufferedreader.close();
				myInput.close();
			} catch (IOException e) {

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}

	}

	public static void reloadWatchers(APKScanfService service) {
		service.loadWatchers();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		watchers = new ArrayList();
		// Loading runs off the main thread, so onDestroy may see only some watchers or none.
		new Thread(new WatcherLoader(this)).start();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops every watcher currently in the list.
		for (int i = 0; i < this.watchers.size(); i++) {
			ApkWatcher watcher = (ApkWatcher) this.watchers.get(i);
			watcher.stopWatching();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		isRunning = true;
	}

}
