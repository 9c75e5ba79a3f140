/*
 * Fetches, downloads and unpacks cloud configuration files into the app's files directory, running
 * each stage on a new thread that run() picks by taskState. startConfigUpdate sets the first
 * stage. requestConfigInfo posts a signed form that lists each registered key with its version,
 * and on code 200 with a non-empty H_data URL it starts the download stage. downloadConfigZip
 * saves the archive under a timestamped name and starts processing. processZipConfig unpacks the
 * archive and the nested .sa files, splits clf4, saves H_pt, then runs follow-up actions gated by
 * static flags. Each stage prints any exception and starts no further thread.
 */
package com.belvatro.safe.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.belvatro.safe.R;
import com.belvatro.safe.ctrojan.CheckTrojan;
import com.belvatro.safe.optimize.OptimizeInterface;
import com.belvatro.sdks.AgjScanEngine;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.BgLibScanner;
import unnamed.AgjHttpClient;
import unnamed.ConfigEntry;
import unnamed.ConfigStore;
import unnamed.ContactNameResolver;
import unnamed.CodeActions;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.PerfTracer;
import unnamed.ZipUtils;

public class AgjConfigManager implements Runnable {
	
	Context context;
	private ConfigStore configStore;

	/**
	 * Static and overwritten by every constructor with the context's files path plus "/", so all
	 * instances and the static applyMessageFilter share one directory.
	 */
	public static String configDir = "/data/data/com.belvatro.safe/files/";
	public static String configSuffix = ".sa";
	
	private String cloudDataUrl;
	private String cloudParam;
	
	/**
	 * Both collections are passed to each ConfigEntry built in the constructor; the order of
	 * configEntries sets the order of pairs sent by buildPendingParams.
	 */
	public HashMap configItems;
	public ArrayList configEntries;
	
	/**
	 * Static flags read after each processed update to choose follow-up actions; they keep their
	 * values across instances until a setter changes them.
	 */
	public static boolean notifyServiceOnUpdate = false;
	public static boolean msgFilterOnUpdate = false;
	public static boolean cleanOnUpdate = false;
	public static boolean adScanResetOnUpdate = false;
	public static boolean privacyOnUpdate = false;
		
	
	/**
	 * Each stage sets this before starting a new thread on the same instance, so those threads
	 * share it along with cloudDataUrl, cloudParam and zipPath.
	 */
	public int  taskState = 0;
	private static final int TASK_FORCE_UPDATE = 1;
		
	private static final int TASK_DOWNLAOD_ZIP = 2;
	
	private static final int TASK_PROCESS_ZIP = 3;
	
	/**
	 * Taken from Content-Length; a value of zero or less aborts the download.
	 */
	private long zipLength;
	
	private long downloadedBytes;
	
	private String zipPath;
		
	
	public AgjConfigManager(Context context) {
		this.context = context;
		configDir = context.getFilesDir().getPath() + "/";
		File fileDir = new File(AgjConfigManager.configDir);   
		if (!fileDir.exists()) {
			fileDir.mkdir(); 
		}
		configStore = ConfigStore.getInstance(this.context);
		configItems = new HashMap();
		configEntries = new ArrayList();		
		// The new objects are not assigned, so they matter only through what ConfigEntry does with
		// the map and list passed to it.
		new ConfigEntry(this, "clf3", "clf4", configItems, configEntries);
		new ConfigEntry(this, "clbk", "clear_bk.dat", configItems, configEntries);
		new ConfigEntry(this, "clbr", "clear_br.dat", configItems, configEntries);			
		new ConfigEntry(this, "clvo", "clear_vo.dat", configItems, configEntries);
		new ConfigEntry(this, "dn", "down.txt", configItems, configEntries);		
		new ConfigEntry(this, "ns", "numbers.txt", configItems, configEntries);
		new ConfigEntry(this, "fs", "festivalsms.dat", configItems, configEntries); 
		new ConfigEntry(this, "sd", "simple_password.txt", configItems, configEntries);
		new ConfigEntry(this, "mr", "msgfilter.txt", configItems, configEntries);
		new ConfigEntry(this, "regr1", "regexrules1.dat", configItems, configEntries);
		new ConfigEntry(this, "ad", "adfile.dat", configItems, configEntries);	
	}
	
	/**
	 * Signs the same a, ts and ver values that requestConfigInfo sends; returns null if getMyParam
	 * throws.
	 */
	private String signRequest(String time) {
		String signRequestString = "a=request_cloud_config&ts=" + time + "&ver=1";
		String sign = null;
		try {
			sign = CheckTrojan.getMyParam(signRequestString);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return sign;
	}
	
	public static ConfigStore getConfigStore(AgjConfigManager configManager) {
		return configManager.configStore;
	}
	
	public static void sendServiceChangeBroadcast(Context context) {
		Intent intent = new Intent("com.belvatro.safe.service.change");
		intent.putExtra("type", 3);
		context.sendBroadcast(intent);
	}
	
	public static void setNotifyServiceOnUpdate(boolean notifyServiceOnUpdate) {
		AgjConfigManager.notifyServiceOnUpdate = notifyServiceOnUpdate;
	}
	
	public static void setMsgFilterOnUpdate(boolean msgFilterOnUpdate) {
		AgjConfigManager.msgFilterOnUpdate = msgFilterOnUpdate;
	}

	public static void setCleanOnUpdate(boolean cleanOnUpdate) {
		AgjConfigManager.cleanOnUpdate = cleanOnUpdate;
	}

	public static void setAdScanResetOnUpdate(boolean adScanResetOnUpdate) {
		AgjConfigManager.adScanResetOnUpdate = adScanResetOnUpdate;
	}

	public static void setPrivacyOnUpdate(boolean privacyOnUpdate) {
		AgjConfigManager.privacyOnUpdate = privacyOnUpdate;
	}
	
	
	/**
	 * Copies the msgfilter raw resource to msgfilter.txt in configDir, reads it as GBK, joins the
	 * lines with no separator and splits on commas, counting the items for which
	 * CodeActions.applyRule returns true. For example, "a,b" then "c" joins to "a,bc", giving the
	 * items "a" and "bc".
	 */
	public static int applyMessageFilter(Context context){
		String mrPath = AgjConfigManager.configDir + "msgfilter.txt";
		InputStream isFilterRule = null;
		int intCountMSG = 0;
		try {
			FileUtils.copyRawResource(context, R.raw.msgfilter, mrPath);
			isFilterRule = new FileInputStream(mrPath);
			DataInputStream isDis = new DataInputStream(isFilterRule);
			InputStreamReader isReader = new InputStreamReader(isDis, "GBK");
			BufferedReader bufReader = new BufferedReader(isReader);
			StringBuffer stringBuf = new StringBuffer();
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				stringBuf.append(line);
			}
			String filterItem[] = stringBuf.toString().split(",");
			for (String item : filterItem) {
				if(CodeActions.applyRule(context, item)){
					intCountMSG++;
				}
			}			
			bufReader.close();
			isDis.close();
		} catch (IOException ioe) {
		} finally {
			try {
				if (isFilterRule != null) {
					isFilterRule.close();
				}
			} catch (IOException ioe) {	}
		}
		return intCountMSG;
	}

	public static boolean isAdScanResetOnUpdate() {
		return adScanResetOnUpdate;
	}

	public static boolean isCleanOnUpdate() {
		return cleanOnUpdate;
	}

	public static boolean isMsgFilterOnUpdate() {
		return msgFilterOnUpdate;
	}

	public static boolean isNotifyServiceOnUpdate() {
		return notifyServiceOnUpdate;
	}

	public static boolean isPrivacyOnUpdate() {
		return privacyOnUpdate;
	}

	/**
	 * For each file ending in ".sa", getMyFile2 writes the path plus ".zip" (x.sa becomes
	 * x.sa.zip), which is unzipped into configDir, and then both files are deleted. One exception
	 * stops the remaining files.
	 */
	private void unzipConfigFiles(){
		File dir = new File(configDir); 
		if(!dir.exists()) return; 
		File[] allFiles = dir.listFiles(); 
		if(allFiles != null && allFiles.length > 0){
			try {
				for(int i = 0 ; i < allFiles.length ; i++){			
					String strAbsPath = allFiles[i].getAbsolutePath();
					
					if(strAbsPath.endsWith(configSuffix)){
	
							String strZipData = strAbsPath + ".zip";
							CheckTrojan.getMyFile2(strAbsPath, strZipData);		
							ZipUtils.unzip(strZipData, configDir);
							FileUtils.deleteFile(strAbsPath);
							FileUtils.deleteFile(strZipData);
					}
				}
			} catch (Exception e) {  
				e.printStackTrace();				
			}	
		}		
	}
	
	/**
	 * With two entries it yields "(clf3,v1)|(clbk,v2)": a bar joins the pairs, none trails the
	 * last, and an empty list yields "".
	 */
	private String buildPendingParams(){
		String strPendingParams = "";
		for(int i = 0; i < configEntries.size(); i++){
			ConfigEntry item = (ConfigEntry)configEntries.get(i);
			strPendingParams += "(" + item.key + "," + item.version ;
			if( i < configEntries.size()- 1)
				strPendingParams += ")|";
			else
				strPendingParams += ")";
		}
		return strPendingParams;
	}

	/**
	 * Returns at once; the whole request, download and process chain runs on background threads.
	 */
	public void startConfigUpdate() {
		taskState = TASK_FORCE_UPDATE;
		new Thread(this).start();
	}
	
	public void downloadConfigZip() {
		Logger.logDebug("haha", "requestConfigZipFile");
		try {
			// The millisecond timestamp gives each download its own file name.
			zipPath = configDir + System.currentTimeMillis() + ".zip";
			File dir = new File(configDir);
			if(!dir.exists()) dir.mkdir();
			URL url = new URL(cloudDataUrl);	
			ConnectivityManager cm  = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);        
			//移动网络下使用首选APN的代理
			Proxy proxy = null;
			NetworkInfo nwInfo = cm.getActiveNetworkInfo();
			if (nwInfo != null && nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				Uri uri = Uri.parse("content://telephony/carriers/preferapn");
				Cursor cur = context.getContentResolver().query(uri, null, null, null, null);
				if (cur != null) {
					if (cur.moveToNext()) {
						String proxyHost = cur.getString(cur.getColumnIndex("proxy") );
						if (proxyHost != null && proxyHost.trim().length() > 0) {
							proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress( proxyHost, 80 ));
						}
					}
					cur.close();
				}
			}
			URLConnection conn;
			if ( proxy != null) {
				conn = url.openConnection(proxy);				
			} else {
				conn = url.openConnection();
			}

			conn.addRequestProperty("Referer", url.getHost());
			conn.addRequestProperty("User-Agent", "JUC (Linux; U; " + Build.VERSION.RELEASE
					+ "; zh-cn; "+ Build.MODEL +";)");
			conn.connect();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = null;
			try {
				zipLength = conn.getContentLength();	
				// getContentLength returns -1 when the length is unknown, so such responses also
				// abort; the outer catch then ends the chain before processing.
				if(zipLength <= 0 ) throw new RuntimeException(context.getResources().getString(R.string.download_zerosize_error));
				if(is == null) throw new RuntimeException("stream is null");
				fos = new FileOutputStream(zipPath);
				byte buf[] = new byte[1024];
				downloadedBytes = 0;
				// Copies in 1024-byte chunks until read returns -1.
				do
				{
					int numread = is.read(buf);
					if(numread == -1) {
					   break;
					}
					fos.write(buf, 0, numread);

				} while(true);		  
			} finally {
				if (fos != null) fos.close();
				if (is != null) is.close();
			}
			// Reached only after the whole body is written and both streams are closed.
			taskState = TASK_PROCESS_ZIP;
			new Thread(this).start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The steps run in order, and any exception skips everything after it. The update flag is
	 * cleared before clf4 is split, so it stays false unless the privacy flag sets it back to true
	 * at the end.
	 */
	public void processZipConfig() {
		Logger.logDebug("haha", "processZipConfig");
		try {	
			PerfTracer.begin("unzip conf");
			ZipUtils.unzip(zipPath, configDir);
			unzipConfigFiles();
			PerfTracer.end("unzip conf");
			AppPrefs.setUpdateFlag(context, false);
			PerfTracer.begin("split clf4");
			// clf4 comes from the archive, is unzipped in place, then split into configDir and
			// deleted.
			ZipUtils.unzip(configDir + "clf4", configDir);				
			OptimizeInterface.getInstance().Split_File(configDir + "clf4", configDir);
			PerfTracer.end("split clf4");
			PerfTracer.begin("unzip del file");
			FileUtils.deleteFile(zipPath);		
			FileUtils.deleteFile(configDir + "clf4");	
			PerfTracer.end("unzip del file");
			// H_pt is saved only after all unpacking succeeded.
			configStore.saveCloudParam(cloudParam);
			if(isMsgFilterOnUpdate()){	
				applyMessageFilter(context);
			}
			if(isNotifyServiceOnUpdate()){
				//通知后台服务
				sendServiceChangeBroadcast(context);
			}
			if(isCleanOnUpdate()){	
				ContactNameResolver.reload(context);
			}
			if(isAdScanResetOnUpdate()){
				// Has its own catch, so a failed ad-library reset still lets the privacy step run.
				try {
					AgjScanEngine.resetAdLib();
					AppPrefs.putLong(context, "ad_scan_time", 0L);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if(isPrivacyOnUpdate()){
				AppPrefs.setUpdateFlag(context, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	public void requestConfigInfo() {
		Logger.logDebug("haha", "requestConfigInfo");
		// Cleared first so a URL or parameter from an earlier run cannot start a download.
		cloudDataUrl = null;
		cloudParam = "";
		// The server base comes from the belvatro.server system property, with a built-in default.
		String url = System.getProperty("belvatro.server", "http://cloud.example") + "/p/a1.php";		
		HttpPost client = new HttpPost(url);
		try {
			List<NameValuePair> nvp_list = new ArrayList<NameValuePair>();
			String time = System.currentTimeMillis() + "";
			
			BgLibScanner.addCommonParams(nvp_list, context);
			nvp_list.add(new BasicNameValuePair("a", "request_cloud_config"));					
			nvp_list.add(new BasicNameValuePair("p", buildPendingParams()));
			nvp_list.add(new BasicNameValuePair("ts", time));
			// Uses the same ts value sent above, so the signature matches the posted parameters.
			nvp_list.add(new BasicNameValuePair("sign", signRequest(time)));
			nvp_list.add(new BasicNameValuePair("ver", "1"));
			client.setEntity(new UrlEncodedFormEntity(nvp_list, HTTP.UTF_8));
			HttpResponse resp = new AgjHttpClient(context).execute(client);			

			String strResult = EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);			
			strResult = strResult.trim();
			// Parse Json
		
			JSONObject jsonobj = new JSONObject(strResult);
			int code = jsonobj.getInt("code");
			// Any code other than 200 leaves the URL null and the chain ends here; a missing
			// H_data or H_pt throws into the catch below.
			if(code == 200 ){	
				cloudDataUrl = jsonobj.getString("H_data");
			} 
			if(cloudDataUrl != null && cloudDataUrl.length()> 0){
				taskState = TASK_DOWNLAOD_ZIP;
				cloudParam = jsonobj.getString("H_pt");
				new Thread(this).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public void run() {
		// The initial state of 0 matches no case, so run() does nothing until a stage is set.
		switch(taskState){
			case TASK_FORCE_UPDATE:
				requestConfigInfo();
				break;
			case TASK_DOWNLAOD_ZIP:
				downloadConfigZip();
				break;
			case TASK_PROCESS_ZIP:
				processZipConfig();
				break;
		}
	}
	
}
