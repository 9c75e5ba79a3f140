/*
 * Opens a URL through an ACTION_VIEW intent after adding a missing scheme and escaping plus signs;
 * a null URL does nothing, and launch errors are only logged.
 */
package com.tencent.wscl.wslib.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.WebAddress;

import com.tencent.wscl.wslib.platform.Plog;

public class BrowserUtil {
    private static final String TAG = "BrowserUtil";

    /**
     * 启动浏览器访问URL
     * @param url 待访问URL地址
     */
    public static void openBrower(String url, Context context)
    {
        if(url != null)
        {
            if (!url.contains("://")) {
            	url = "http://" + url;
            }
            
            try
            {
            	// Each '+' becomes "%2b" so that it is sent as a literal plus rather than read as
            	// a space.
            	url = url.replaceAll("\\+", "%2b");
            }
            catch(Exception e)
            {
            	Plog.e(TAG, "openBrower(), url replace e = " + e.toString());
            }
            
            WebAddress address = new WebAddress(url);
            Uri uri = Uri.parse(address.toString());
            
            try
            {
	            Intent it = new Intent(Intent.ACTION_VIEW, uri);
	            // NEW_TASK is required because the given context may not be an Activity.
	            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
            }
            catch(Exception e)
            {
            	// If the intent cannot be started, for example because no app handles it, the
            	// error is logged and not rethrown.
            	Plog.e(TAG, "openBrower(), " + e.toString());
            }
        }
    }
    
 
}
