/*
 * Shows a bundled HTML explanation page in a WebView under a title bar. The page text is read from
 * a raw resource, with each line trimmed and joined, and is cached in a map that DataStore holds
 * in slot 10 so later loads skip the resource read. Static helpers let other code change the
 * current resource id, read the file and id arrays, and load another page. The back key reloads
 * the first page if another one is current, and otherwise closes the screen.
 */
package com.belvatro.safe.backup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.HtmlPageWebViewClient;
import unnamed.TitleBackClickListener2;

public class BackupSecretView extends AbstractActivity {
	
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private final String htmlFiles[] = { "backup_private.html" };
	private final int[] resIds = new int[] { R.raw.backup_private};
	private WebView webView;	
	/**
	 * Starts at the first page and changes only through setCurrentResId, so onKeyDown compares it
	 * with resIds[0] to choose between reloading and finishing.
	 */
	private int currentResId = resIds[0];
	private MyTitleView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.backup_hidden_data_activity);
		webView = (WebView) findViewById(R.id.hidden_data_webview);
		// The window background was cleared above, so the fully transparent WebView lets the
		// layout behind it show.
		webView.setBackgroundColor(0x00000000);
		titleView = (MyTitleView) findViewById(R.id.backup_hidden_data_activity_title);
		titleView.setBackClickListener(new TitleBackClickListener2(this));
		titleView.setTitle(getResources().getString(R.string.private_data_explain_title));
		webView.setFocusableInTouchMode(true);
		WebSettings webSettings = webView.getSettings();   
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  
		webView.setWebViewClient(new HtmlPageWebViewClient(this));
		loadPage(resIds[0]); 
	}
	
	@Override  
	protected void onDestroy() {  
		super.onDestroy();  
	}  
 
	@Override 
	protected void onPause() {  
		super.onPause();   
	}  

	@Override  
	protected void onResume() {  
		super.onResume();    
	}  
    
	
	private boolean loadPage(int resId) {
		String text = loadHtmlContent(resId);
		// Always returns true, so callers such as loadPageOf learn nothing about whether the text
		// was read.
		webView.loadData(text, mimeType, encoding);
		return true;
	}
	
	// 页面内容按资源id缓存在DataStore中
	private String loadHtmlContent(int resId) {
		// A missing map, or an empty or absent entry for this id, falls through to reading the raw
		// resource.
		boolean isDataStoreEnable = DataStore.isEnabled(10);
		Map<Integer, String> rawHtmlMap = null;
		if (isDataStoreEnable) {
			rawHtmlMap =(Map<Integer, String>) DataStore.get(10);
			if (rawHtmlMap != null) {
				String text = rawHtmlMap.get(resId);
				if (!TextUtils.isEmpty(text)) {
					return text;
				}
			}
		}
		
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			InputStream is = this.getResources().openRawResource(resId);
			InputStreamReader isr = new InputStreamReader(is);
			reader = new BufferedReader(isr);
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed and joined with no separator, so "<p>a</p>" followed by "
				// <p>b</p>" becomes "<p>a</p><p>b</p>".
				buffer.append(line.trim());
			}							
		} catch (IOException ex) {
			ErrorLogger.logException(ex);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
					ErrorLogger.logException(ex);
				}
			}
		}
		// A new map is created and stored in slot 10 whenever none was obtained, including when
		// DataStore.isEnabled(10) returned false.
		if (rawHtmlMap == null) {
			rawHtmlMap = new HashMap<Integer, String>();
			DataStore.put(10, rawHtmlMap);
		}
		rawHtmlMap.put(resId, buffer.toString());
			
		return buffer.toString();	
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the down event of the back key is consumed; every other key or action returns
			// false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) { 
				if (currentResId != resIds[0]) {
					currentResId = resIds[0];
					loadPage(resIds[0]);
				} else { 	
					finish();
				} 
				return true;  
		    }
		} 	
		return false;  
	}
	
	/**
	 * Only records the id and returns it; showing that page needs a separate loadPageOf call.
	 */
	public static int setCurrentResId(BackupSecretView view, int resId) {
		view.currentResId = resId;
		return resId;
	}
	
	public static String[] getHtmlFiles(BackupSecretView view) {
		return view.htmlFiles;
	}
	
	public static boolean loadPageOf(BackupSecretView view, int resId) {
		return view.loadPage(resId);
	}
	
	public static int[] getResIds(BackupSecretView view) {
		return view.resIds;
	}
}
