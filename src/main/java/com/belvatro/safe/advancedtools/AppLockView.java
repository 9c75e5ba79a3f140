/*
 * Shows a text-password lock screen in front of the app named by the "packagename" and "className"
 * extras. The unlock method accepts either the stored lock password or the guard password, records
 * the package as unlocked through AppPrefs and finishes; a wrong entry clears the field. While
 * isExiting stays false, pausing sends the user to the home screen, so the lock cannot simply be
 * left behind. openLockScreen switches to the pattern screen or a fresh text screen and forwards
 * both extras.
 */
package com.belvatro.safe.advancedtools;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ActivityLauncher;
import unnamed.ExitClickListener;
import unnamed.CancelClickListener;
import unnamed.GraphicPasswordClickListener;
import unnamed.CheckedChangeListener;
import unnamed.AppPrefs;
import unnamed.PrefUtils;
import unnamed.ToastUtil;

public class AppLockView extends AbstractActivity  {

	public EditText passwordInput;
	public boolean isExiting = false;
	public String pkgName;
	String className;
		/**
		 * Static entry point that reaches the private goHome from outside the class.
		 */
		public static void returnHome(AppLockView context)
		{
			context.goHome();
		}
	
		/** The unlock button: the right password lets the locked app through; a wrong one is refused. */
		public static void unlock(AppLockView view)
		{
			String typed = view.passwordInput.getText().toString();
			// The length check rejects empty input before any comparison. A match with either
			// stored password unlocks.
			if (typed.length() > 0 && (typed.equals(PrefUtils.getLockPassword(view, false)) || typed.equals(PrefUtils.getGuardPassword(view, false))))
			{
				AppPrefs.setUnlockedPackage(view, view.pkgName);
				// Set before finish so that onPause does not send the user home while the unlocked
				// app comes forward.
				view.isExiting = true;
				view.finish();
			}
			else
			{
				// On a wrong password the field is cleared and a toast is shown, and the screen
				// stays up.
				view.passwordInput.setText("");
				ToastUtil.showToast(view, "\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
			}
		}

	 private void goHome()
	    {
	        Intent i = new Intent(Intent.ACTION_MAIN);
	        i.addCategory(Intent.CATEGORY_HOME);
	        ActivityLauncher.start(this, i);
	    }
	
		public void exitToHome()
		{
			goHome();
			finish();
		}
	
	 @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate( savedInstanceState );
	        setContentView(R.layout.advancedtools_applockview);

	        // Both extras are kept so that openLockScreen can pass them on to the next lock
	        // screen.
	        pkgName = getIntent().getStringExtra("packagename");
	        className = getIntent().getStringExtra("className");
	        passwordInput = (EditText)findViewById(R.id.AndroidLockPassword);
	        MyTitleView title = new MyTitleView(AppLockView.this);
	        title.setTitleRes(R.string.advancedtools_securityapp_title);
	        title.setRightButton(null, 0);
	        title.setBackgroundResource(R.drawable.lock_view_titlebar_bkg);

	        Button cancel = (Button)findViewById(R.id.btnUnlock);
	        cancel.setText(R.string.string_exit);
	        cancel.setOnClickListener(new ExitClickListener(this));
	        
	        Button unlock = (Button)findViewById(R.id.btnCancel);
	        unlock.setText(R.string.string_unlock);
	        unlock.setOnClickListener(new CancelClickListener(this));

	        // The pattern button and its divider line appear only when getLockPassword with true
	        // returns non-null.
	        String pp = PrefUtils.getLockPassword(this, true);
	        if (pp != null)
	        {
	            View lineView = findViewById(R.id.btnsLine);
	            lineView.setVisibility(View.VISIBLE);
	            Button image = (Button)findViewById(R.id.viewPattern);
	            image.setText("图形密码");
	            image.setVisibility(View.VISIBLE);
	            image.setOnClickListener(new GraphicPasswordClickListener(this));
	        }
	        
	        CheckBox checkbox = (CheckBox) findViewById(R.id.CheckBox01);
	        checkbox.setOnCheckedChangeListener(new CheckedChangeListener(this, checkbox));
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |  
	                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
	        String s = PrefUtils.getLockPassword(this, false);
	        String hint = PrefUtils.getGuardPassword(this, false);
		// With both the guard and lock passwords non-empty, the AndroidHint view shows and the
		// resource hint is used. With only the guard password, the view hides and the literal hint
		// is used. With no guard password, the view hides and the resource hint is used.
		if( hint != null && hint.length() > 0 )
		{
			if( s != null && s.length() > 0 )
			{
				((TextView)this.findViewById(R.id.AndroidHint)).setVisibility( View.VISIBLE);
				passwordInput.setHint( R.string.hint_unlock_textview_content );
			}
			else
			{
				((TextView)this.findViewById(R.id.AndroidHint)).setVisibility(View.GONE);
				passwordInput.setHint( "请输入防盗卫士密码进行解锁:" );
			}
		}
		else
		{
			((TextView)this.findViewById(R.id.AndroidHint)).setVisibility( View.GONE);
			passwordInput.setHint( R.string.hint_unlock_textview_content );
		}
	    }

		/**
		 * true opens AppLockViewPattern and false starts AppLockView again. Both intents carry the
		 * same two extras and the NEW_TASK and RESET_TASK_IF_NEEDED flags.
		 */
		public void openLockScreen(boolean isFullScreen)
		{
			if(isFullScreen)
			{
				Intent intentPattern = new Intent(AppLockView.this,AppLockViewPattern.class);
				intentPattern.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intentPattern.putExtra("packagename", pkgName);
				intentPattern.putExtra("className", className);
				startActivity(intentPattern);
			}
			else
			{
				Intent intentPassword = new Intent(AppLockView.this,AppLockView.class);
				intentPassword.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intentPassword.putExtra("packagename", pkgName);
				intentPassword.putExtra("className", className);
				startActivity(intentPassword);
			}
		}
		
	 protected void onDestroy()
	    {
	        super.onDestroy();
	    }

	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	        // Only the first back event acts, and repeats from a held key are ignored. The event
	        // still reaches super afterwards.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	        {
	            exitToHome();
	        }

	        return super.onKeyDown(keyCode, event);
	    }

	    protected void onPause()
	    {
	        super.onPause();
	        // Leaving without unlocking sends the user home, so the app behind this screen is not
	        // shown.
	        if (! isExiting)
	        {
	        	goHome();
	        }
	    }

	    protected void onResume()
	    {
	        super.onResume();
	    }
}
