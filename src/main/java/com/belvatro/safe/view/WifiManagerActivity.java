/*
 * Gets the target app onto the device and opens it. launchWifiManager starts the target package's
 * launcher activity when that package is installed, and otherwise opens this activity with a TYPE
 * extra. onResume checks the install again: it finishes once the app is found, and relabels the
 * install button if a finished APK already sits in the cache directory. downloadFile streams the
 * APK to a temp file in that directory, renames it after a complete read, and reports through the
 * static uiHandler. Progress, the handler, the destroyed flag and the application context are
 * static fields shared between the download and whichever activity instance is current.
 */
package com.belvatro.safe.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import unnamed.DownloadHandler2;
import unnamed.InstallClickListener2;
import unnamed.TitleBackListener10;

public class WifiManagerActivity extends Activity 
{
	/**
	 * Percent from 0 to 100, written by downloadFile and reset by onCreate. Because it is static,
	 * the value outlives any one activity instance.
	 */
	private static int downloadProgress = 0;

	private static String logTag = "WifiManagerActivity.java";
	/**
	 * The base comes from the belvatro.server system property when it is set, otherwise from the
	 * built-in default, and the APK path is appended to it.
	 */
	private static String downloadUrl = System.getProperty("belvatro.server", "http://downloads.example") + "/files/wifimanager.apk";
	
	private static String cacheDir = "/data/data/com.belvatro.safe/cache";
	
	private static String apkFileName = "WifiManager.apk";
	private static String tempFileName = "WifiManager.tmp";
	
	private static String targetPackage = "com.tencent.wifimanager"; 
	
	private static Boolean destroyed = false;

	private MyTitleView titleView; 
	/**
	 * Set to the current instance's handler in onCreate and cleared in onDestroy. downloadFile
	 * sends its progress and result messages here.
	 */
	private static Handler uiHandler = null;
	private static Context appContext = null;
	
	private Context activityContext = null;

	private ProgressBar progressBar;
	
	public static int getProgress()
	{
		return downloadProgress;
	}

	public static int setDownloadProgress(int progress)
	{
		downloadProgress = progress;
		return progress;
	}
	
	private Button installButton;

	public static Button getInstallButton(WifiManagerActivity activity)
	{
		return activity.installButton;
	}

	/**
	 * An instance field, so it already exists when onCreate copies it into uiHandler.
	 */
	public Handler handler = new DownloadHandler2(this);

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which leaves packageInfo
	 * null and yields false.
	 */
	private static Boolean isPackageInstalled(Context context, String packageName)
	{
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		if (packageInfo == null) 
		{
			return false;
		} 
		else 
		{
			return true;
		}
	}

	private static Boolean isFileExists(String fileName)
	{
		File apkFile = new File(fileName);
		if ((apkFile == null) || (apkFile.exists() == false))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

    /**
     * flag travels as the TYPE extra only when this activity must be shown. launchApp receives it
     * but does not read it.
     */
    public static void launchWifiManager(Activity context, int flag)
    {
    	if(isPackageInstalled(context, targetPackage) == true)
    	{
    		launchApp(context, targetPackage, flag);
    	}
    	else
    	{
			Intent intent = new Intent();
			intent.putExtra("TYPE", flag);
			intent.setClass(context, WifiManagerActivity.class);
			context.startActivity(intent);
    	}
    }
    
    public static void launchApp(Activity context, String packageName, int flag)
    {
    	PackageInfo pi;
		try 
		{
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
			if(pi != null)
			{
		        Intent intent = new Intent(Intent.ACTION_MAIN, null);  
		        intent.addCategory(Intent.CATEGORY_LAUNCHER);  
		        intent.setPackage(pi.packageName);  
		  
		        // Starts the first launcher activity found for the package in a new task. A
		        // package with no launcher entry starts nothing and raises no error.
		        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);  
		        if(apps != null && !apps.isEmpty())
		        {
			        ResolveInfo ri = apps.iterator().next();
			        if (ri != null ) 
			        {
			        	String activityPackage = ri.activityInfo.packageName;
			        	String className = ri.activityInfo.name;
			        	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			        	launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			      
			        	ComponentName cn = new ComponentName(activityPackage, className);  
			        	launchIntent.setComponent(cn);
		    		    context.startActivity(launchIntent);
			        }
		        }
			}
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
    }
    
    /**
     * Opens the file with the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it. A null context does nothing, and flag is not read.
     */
    public static void installApk(Context context, String fileName, int flag)
    {
		if(context != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
    }

	/**
	 * Synchronized on the class, so a second call waits for a running download to end rather than
	 * writing the same temp file at the same time.
	 */
	public static synchronized void downloadFile(String fileUrl, Handler handler) 
	{
		// Reset at each start, so the flag only reflects an onDestroy that happens during this
		// download.
		destroyed = false;
		int filesize = 0;
		Boolean successFlag = false;
		OutputStream output = null;
		try 
		{
			URL url = new URL(fileUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// getContentLength gives -1 when the server sends no length. That value steers both
			// the percent math and the completeness check.
			filesize = conn.getContentLength();
			
			String tempApkFullFilePath = cacheDir + "/" + tempFileName;

        	// 取得file，表示您要存放的檔案。
        	File tempApkFile = new File(tempApkFullFilePath);
        	InputStream is = conn.getInputStream();

        	// Any leftover temp file is removed and the cache directory is created if missing, so
        	// each download starts from an empty file.
        	if(tempApkFile.exists() == true)
        	{
        		tempApkFile.delete();
        	}
			File p = new File(cacheDir);
			p.mkdir();
			
			tempApkFile.createNewFile();
			
			// 代表您要输出的档案。
			output = new FileOutputStream(tempApkFile);
			byte[] buffer = new byte[4096];

			int length = 0;
			int progress = 0;

			while ((length = is.read(buffer)) != -1)
			{
				if (destroyed == true)
				{
					// the download goes on after the activity is destroyed
				}
				output.write(buffer, 0, length);
				progress += length;
				
				// The percent is computed in long so that progress*100 cannot overflow int. For
				// 30,000,000 of 60,000,000 bytes, 3,000,000,000 would overflow an int, while the
				// long gives 50. With no known size the value stays put until the end sets 100.
				if (filesize > 0) downloadProgress = (int) ((long) progress * 100 / filesize);
				try 
				{
					// progress changed
					uiHandler.sendEmptyMessage(291);
				}
				catch (Exception e) 
				{
					// A failed send, such as after onDestroy has cleared uiHandler, is swallowed
					// so the copy keeps going.
					continue;
				}
			}
			
			// The file is kept only when the byte count matches the announced size or no size was
			// given. A short read counts as failure, and the temp file is deleted.
			if(filesize < 0 || progress == filesize) // -1: the server named no size
			{
				output.flush();
				output.close();
				// The file is made readable by all users, then renamed to the name that onResume
				// and getApkFileName look for. A partial file therefore never sits under the final
				// name.
				tempApkFile.setReadable(true, false);
				
				String apkFullFilePath = cacheDir + "/" + apkFileName;
				File apkFile = new File(apkFullFilePath);
				tempApkFile.renameTo(apkFile);
				
				successFlag = true;
				downloadProgress = 100;
				if(uiHandler != null) uiHandler.sendEmptyMessage(291);
			}
			else
			{
				output.close();
				tempApkFile.delete();
			}
		}
		catch (MalformedURLException e) 
		{
			Log.e(logTag, "downLoadFile MalformedURLException :" + e.toString());
		}
		catch (IOException e)
		{
			Log.e(logTag, "downLoadFile IOException :" + e.toString());
				
		}
		catch(Exception e)
		{
			Log.e(logTag, "downLoadFile Exception :" + e.toString());
		}
		finally
		{
			try
			{
				// On success, a toast is posted on the main looper only when no activity handler
				// is there to take the 291 message. This way the finished download is still
				// announced after the screen is gone.
				if(successFlag == true)
				{
					if(uiHandler == null)
					{
						new Handler(Looper.getMainLooper()).post(new Runnable()
						{
							public void run()
							{
								Toast.makeText(appContext, "WiFi管家已成功下载！", Toast.LENGTH_LONG).show(); 
							}
						});
					}
				}
				else 
				{
					// Failure sends 272 when a size was known and 273 otherwise. With uiHandler
					// null, the send throws and the exception is ignored.
					if(filesize > 0)
					{
						try 
					    {
							uiHandler.sendEmptyMessage(272);
						}
						catch (Exception e)
						{
								
						}
					}
					else
					{
						try
						{
							uiHandler.sendEmptyMessage(273);
		    			}
						catch (Exception e) 
						{
								
						}
					}
				}
	        	
				output.close();
				System.out.println("success");
			}catch(Exception e){
				Log.e(logTag, "downLoadFile end :" + e.toString());
			}
			
		}
	}

	public static ProgressBar getProgressBar(WifiManagerActivity activity)
	{
		return activity.progressBar;
	}

	public static String getCacheDirPath() 
	{
		return cacheDir;
	}

	public static Context getActivityContext(WifiManagerActivity activity)
	{
		return activity.activityContext;
	}

	public static String getApkFileName() 
	{
		return apkFileName;
	}

	public static String getDownloadUrl() 
	{
		return downloadUrl;
	}
	
	public static String getLogTag() 
	{
		return logTag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Publishes this instance's handler for the static download and zeroes the shared percent
		// for the new screen.
		uiHandler = handler;
		downloadProgress = 0;
		
	    appContext = getApplicationContext();
		setContentView(R.layout.wifimanager_layout);

		activityContext = this;
		
		titleView = (MyTitleView)findViewById(R.id.title_view);
		
		titleView.setTitleResource(R.string.app_name_wifiManager);
		titleView.setIconResource(R.drawable.icon);
		titleView.setBackClickListener(new TitleBackListener10(this));

		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		installButton = (Button) findViewById(R.id.install_button);
		
		installButton.setOnClickListener(new InstallClickListener2(this));
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Clearing uiHandler stops messages to this destroyed instance. A running download
		// continues, and on success it falls back to the toast.
		destroyed = true;
		uiHandler = null;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
        // Runs on every resume, so coming back with the app installed launches it and closes this
        // screen. Otherwise a finished cached APK only changes the button label.
        if(isPackageInstalled(this, targetPackage))
        {
        	launchApp(this, targetPackage, 0);
 			finish();
        }
        else if(isFileExists(cacheDir + "/" + apkFileName) == true)
        {
        	installButton.setText("安装");
        }
	}
}
