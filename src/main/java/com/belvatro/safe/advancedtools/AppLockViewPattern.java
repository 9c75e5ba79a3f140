/*
 * Shows the pattern lock through the shared LockManager instance, using the stored lock password,
 * for the app named in the "packagename" and "className" extras. When the activity pauses, the
 * overlay is hidden. On the next resume it is dismissed, reset and shown again, and a new intent
 * does the same with the new extras. openLockScreen(false) falls back to the text-password
 * AppLockView.
 */
package com.belvatro.safe.advancedtools;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.LockManager;
import unnamed.ActivityLauncher;
import unnamed.PatternUnlockListener;
import unnamed.PrefUtils;

public class AppLockViewPattern extends AbstractActivity  {

	public boolean isExiting = false;

	private boolean patternHidden = false;
	
	public String pkgName;
	
	String className;
	
	 public void exitToHome()
	    {
	        Intent i = new Intent(Intent.ACTION_MAIN);
	        i.addCategory(Intent.CATEGORY_HOME);
	        ActivityLauncher.start(this, i);
	        finish();
	    }
	 
	 public void openLockScreen(boolean isFullScreen)
		{
			if(isFullScreen)
			{
				// The unlock listener is set before show, so it is in place when the pattern is
				// entered.
				LockManager.getInstance(AppLockViewPattern.this).setUnlockListener(new PatternUnlockListener(this));
		        LockManager.getInstance(AppLockViewPattern.this).show(PrefUtils.getLockPassword( AppLockViewPattern.this, true ),
		        		getString(R.string.advancedtools_securityapp_title), "请输入隐私保护图形密码", 
		        		false, true, false );
			}
			else
			{
				Intent intentPassword = new Intent(AppLockViewPattern.this,AppLockView.class);
				intentPassword.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intentPassword.putExtra("packagename", pkgName);
				intentPassword.putExtra("className", className);
				startActivity(intentPassword);
			}
		}
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate( savedInstanceState );
	  
	        pkgName = getIntent().getStringExtra("packagename");
	        className = getIntent().getStringExtra("className");
		openLockScreen(true);
	    }

	    @Override
	    protected void onNewIntent(Intent intent) {
	    	super.onNewIntent(intent);
	    	// The activity is reused here, so the extras must be read from the new intent rather
	    	// than from getIntent.
	    	pkgName = intent.getStringExtra("packagename");
	        className = intent.getStringExtra("className");
	    	// Dismiss and reset clear the previous overlay and its state before it is shown again
	    	// for the new app.
	    	LockManager.getInstance(this).dismiss();
	    	LockManager.getInstance(this).reset();
	    	openLockScreen(true);
	    }

	 protected void onDestroy()
	    {
	        super.onDestroy();
	    }

	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	        {
	            exitToHome();
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	    protected void onPause()
	    {
	        super.onPause();
	        // patternHidden records that this activity hid the overlay, so onResume rebuilds it
	        // only in that case.
	        if (! isExiting)
	        {
	        	 LockManager.getInstance(AppLockViewPattern.this).hide();
	        	 patternHidden = true;
	        }
	    }

	    protected void onResume()
	    {
	        super.onResume();
	        if (patternHidden)
	        {
	        	patternHidden = false;
	        	LockManager.getInstance(this).dismiss();
	        	LockManager.getInstance(this).reset();
	        	openLockScreen(true);
	        }
	    }
}
