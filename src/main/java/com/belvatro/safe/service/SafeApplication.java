/*
 * Application subclass that sets up process-wide state at startup: a static instance and context,
 * a main-thread Handler, VM heap hints, error logging, ServiceUtil, and a background InitThread.
 * ProcessManager is created only in the process whose name equals the package name. loadWhiteList,
 * reached through the static initWhiteList, refreshes the kill-process white list from a bundled
 * asset and feeds it to a WhiteListManager.
 */
package com.belvatro.safe.service;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import dalvik.system.VMRuntime;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import unnamed.ControlServiceConnection;
import unnamed.ErrorLogger;
import unnamed.InitThread;
import unnamed.ProcessManager;
import unnamed.ProcessUtil;
import unnamed.ServiceUtil;
import unnamed.StorageUtil;
import unnamed.WhiteListManager;

public class SafeApplication extends Application
{
	private static Handler mainHandler = null;
	public static Context appContext = null;
	private static SafeApplication instance = null;
	ProcessManager processManager;
	private ServiceConnection serviceConnection = new ControlServiceConnection(this, null);
	public static IServiceControl serviceControl;
	
	public static SafeApplication getInstance()
	{
		return instance;
	}

	public static void initWhiteList(SafeApplication field)
	{
		field.loadWhiteList();
	}

	private void loadWhiteList()
	{
		WhiteListManager whiteListManager = new WhiteListManager(this);
		try
		{
			File relativeDirectory = new File(StorageUtil.DATA_DIR);
			if (!relativeDirectory.exists())
				relativeDirectory.mkdirs();
			// Any existing copy is deleted and the file is copied again from assets, so the
			// bundled version always replaces whatever was on disk.
			File whiteListFile = new File(StorageUtil.DATA_DIR + "KillProgressWhiteList.dat");
			if (whiteListFile.exists())
				whiteListFile.delete();
			StorageUtil.copyAsset(this,
					"KillProgressWhiteList.dat",
					StorageUtil.DATA_DIR
							+ "KillProgressWhiteList.dat");
			FileInputStream fstream = new FileInputStream(
					StorageUtil.DATA_DIR + "KillProgressWhiteList.dat");
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					in, "UTF-8"));
			String packageName;
			// Each line of the file, including blank ones, becomes one white-list entry. An
			// exception at any step is logged, and the list keeps whatever entries were added
			// before the failure.
			while ((packageName = br.readLine()) != null)
			{
				whiteListManager.add(packageName);
			}
			br.close();
			in.close();
			fstream.close();
		} catch (Exception e)
		{
			ErrorLogger.log(e);
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// instance and appContext are assigned first so that the code started below, including
		// InitThread, can read them.
		instance = this;
		appContext = getApplicationContext();
		VMRuntime.getRuntime().setTargetHeapUtilization(0.9f);
		VMRuntime.getRuntime().setMinimumHeapSize(1 * 1024 * 1024);	
		ErrorLogger.init();
		mainHandler = new Handler();
		ServiceUtil.init(this);
		new InitThread(this).start();
		try{
			// Application.onCreate runs in every process of the app. The package-name check limits
			// ProcessManager to the default process, and a failed lookup leaves processManager
			// null.
			String processName = ProcessUtil.getProcessName(android.os.Process.myPid());
			if (this.getPackageName().equals(processName)) {
				processManager = new ProcessManager(this);
				processManager.init();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
}
