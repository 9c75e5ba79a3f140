/*
 * Handles a download link passed in the intent data, choosing a path from its MIME type. An APK
 * link gets an ApkDownloader, a cancelable progress dialog and a DownloadThread. An unknown or
 * empty type hands the URL to a system VIEW intent and closes this activity. Results arrive
 * through postResult, which wraps them in a Message for the handler, or through the static
 * handleResponse, which maps a server reply code to a handler message. Static accessors let other
 * classes read and change pending, the progress dialog and anzhiFlag.
 */
package com.belvatro.safe.positivedefense;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.File;

import org.json.JSONObject;

import unnamed.ActivityHandler;
import unnamed.ApkDownloader;
import unnamed.DownloadProgressDialog;
import unnamed.DownloadThread;
import unnamed.Logger;
import unnamed.MessageSink;

public class TyuPopupActivity extends AbstractActivity implements MessageSink{

    /**
     * Set only on the APK path; case 201 of handleServerJson reads its URL.
     */
    public ApkDownloader downloader; 
    String mimeType;
    private boolean pending;
    private DownloadProgressDialog progressDialog;
    /**
     * Stays -1 unless the "down_anzhi" extra is present; a value of 1 forces the APK path whatever
     * the URL looks like.
     */
    private int anzhiFlag=-1;

    
    // Parses "|"-separated entries, each wrapped in one delimiter character on both sides, as key:value pairs
    private ContentValues parseContentValues(String json) {
    	ContentValues cv = new ContentValues();
 	   String[] nodes = json.split("\\|");
 	   for( int i = 0; i < nodes.length; i++ ) {
 		   // Drops the first and last character of each entry. For example "[action:open]" becomes
 		   // "action:open", which stores action=open.
 		   nodes[i] = nodes[i].substring(1, nodes[i].length() - 1 );
  		   String[] fields = nodes[i].split(":");
  		   // split drops trailing empty strings, so "key:" gives one field and stores an empty
  		   // value. A value holding another colon, such as "a:b:c", gives three fields and is
  		   // skipped.
  		   if( fields.length == 1 ) {
  			   cv.put(fields[0], "");
  		   } else if( fields.length == 2 ){
  			   cv.put(fields[0], fields[1]);
  		   }
 	   }
 	   return cv;
    }
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// mkdir creates only the last directory level, so the parent folder must already exist for
		// this to take effect.
		File file = new File("/sdcard/com.belvatro.safe/download/");
		if(!file.exists()){
			file.mkdir();
		}
      	handleIntent(savedInstanceState);
    }
    
    private void handleIntent(Bundle savedInstanceState){
    	Logger.debug("wtf", "OnCreateByIntent");
    	Intent intent = getIntent();
		if(intent != null){
			String url = intent.getDataString();
			anzhiFlag = intent.getIntExtra("down_anzhi",-1);
			
			Logger.debug("wtf", "url=" + url);
			Logger.debug("wtf", "downAnzhi=" + anzhiFlag);
			
			if(url != null){
				// A flag of 1 skips URL inspection and treats the link as an APK.
				if(anzhiFlag==1){
					mimeType = "application/vnd.android.package-archive";
				}else{
					mimeType = ApkDownloader.getLinkType(url);
				}
				if(mimeType.equals("application/vnd.android.package-archive")) {
					downloader = new ApkDownloader(this);   
					downloader.setUrl(intent.getDataString());
					// Cleared before the download thread starts, so the first response is not
					// taken as still pending.
					pending = false;
					progressDialog = new DownloadProgressDialog(this);
					progressDialog.setCancelable(true);
					progressDialog.setMessage(getResources().getString(R.string.down_start));
					progressDialog.show();
		    		new DownloadThread(this).start();
				} else {
	    		// The link goes to whichever app handles VIEW for it, and finish() leaves nothing
	    		// of this popup on screen.
	    		if(mimeType.equals("unknown") || mimeType.equals("")) {
	    	    	Intent i = new Intent();
	    	    	i.setAction("android.intent.action.VIEW");
	    	    	i.setData(Uri.parse(url));
	    			startActivity(i);
	    			finish();
	    		} else if( mimeType.equals("invalid") ){
	    		}
	    	}
			}
		}
    }
    
    /**
     * Carries actionId as what and the JSON text as obj, so the handler handles the result rather
     * than the calling thread.
     */
    @Override
    public void postResult(int actionId, String json) {
		Message msg = handler.obtainMessage();
		msg.what = actionId;
		msg.obj = json;
		handler.sendMessage(msg);
	}
    
    /**
     * Field initializers run at construction, so the handler already exists when onCreate starts
     * the download thread.
     */
    public Handler handler = new ActivityHandler(this);
    
    
    public boolean needsUpgrade = false;
    
	/**
	 * Resets pending and needsUpgrade first, so each reply starts from a clean state. Codes 201,
	 * 301 and 101 become handler messages 201 or 701, and 401 sends nothing. Any other code, bad
	 * JSON or a missing "code" field reaches the catch and sends 401.
	 */
	private void handleServerJson(String json) {
		pending = false;
        needsUpgrade = false;
		
		try {
			JSONObject requestObject = new JSONObject(json);
			int code = requestObject.getInt("code");

			switch ( code ) {
			case 201:
			    
				// Only this one download URL answers 201 with message 201; any other URL gets 701.
				if ( downloader.getUrl().equals("http://wap.vendor.example/a.apk") ) {
				    handler.sendEmptyMessage(201);
				    break;
				}
				handler.sendEmptyMessage(701);
				break;
            case 301:
            	needsUpgrade = true;
	            handler.sendEmptyMessage(701);
	            break;
			case 101:
				if (!mimeType.equals("application/vnd.android.package-archive")
						&& (mimeType.equals("unknown"))
						) {
					// The inner catch keeps a missing or malformed "des" field from reaching the
					// outer handler, so code 101 still ends in message 701.
					try {		
 						String des = requestObject.getString("des");
 						ContentValues cv = parseContentValues(des);
 						String url_open_way = cv.getAsString("action");
 						if( url_open_way != null && url_open_way.length() > 0 ) {
 						}
					} catch (Exception e) {
					}	
				}
	        	
				handler.sendEmptyMessage(701);
				break;
			case 401:
				break;
			default:
				throw new Exception(getResources().getString(R.string.tyu_msg_14));
			}
		} catch (Exception e) {
			e.printStackTrace();
            handler.sendEmptyMessage(401);
		}
		
	}
	

	public static boolean isPending(TyuPopupActivity activity) {
		return activity.pending;
	}
	
	/**
	 * Returns the value just assigned, because an assignment expression evaluates to the stored
	 * value.
	 */
	public static boolean setPending(TyuPopupActivity activity, boolean pending) {
		return activity.pending = pending;
	}
	
	public static DownloadProgressDialog getProgressDialog(TyuPopupActivity activity) {
		return activity.progressDialog;
	}
	
	public static int getAnzhiFlag(TyuPopupActivity activity) {
		return activity.anzhiFlag;
	}
	
	@Override
    protected void onResume() {  
        super.onResume();  
    } 
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
	
	/**
	 * Static entry point that lets code outside the instance feed a server reply into the private
	 * handleServerJson.
	 */
	public static void handleResponse(TyuPopupActivity activity, String json) {
		activity.handleServerJson(json);
	}
}
