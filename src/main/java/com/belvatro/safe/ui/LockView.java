package com.belvatro.safe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.Timer;

import unnamed.KeyButtonListener;
import unnamed.FindPasswordListener;
import unnamed.SimCheckTask;
import unnamed.SettingsPrefs;

public class LockView extends Activity {

	public static boolean isShowing = false;
	private SimCheckTask checkTask = new SimCheckTask(this, null);
	private Timer timer = null; 
	private EditText passwordEdit;

	public static boolean simCheckBypassed = false;

	public static EditText getPasswordEdit(LockView view) {
		return view.passwordEdit;
	}

	private boolean isSimChanged(){
		if(simCheckBypassed){
			return true;
		}
		TelephonyManager tm = (TelephonyManager)getSystemService(android.content.Context.TELEPHONY_SERVICE);
		String subscriberId = tm.getSubscriberId();
		if(subscriberId == null || !SettingsPrefs.getSavedSubscriberId(this).equals(subscriberId))
			return true;
		return false;
	}

	public static Timer getTimer(LockView view) {
		return view.timer;
	}

	public static boolean checkSimChanged(LockView view) {
		return view.isSimChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		timer = new Timer();
		timer.schedule(checkTask, 10, 2000);
		setContentView(R.layout.lock_view);
		passwordEdit = (EditText) findViewById(R.id.pwd_edit);
		Button keyButton = (Button)findViewById(R.id.btn_key);
		keyButton.setOnClickListener(new KeyButtonListener(this));

		Button findPasswordButton = (Button)findViewById(R.id.btn_findp);
		findPasswordButton.setOnClickListener(new FindPasswordListener(this));
		
		TextView labelText= (TextView)findViewById(R.id.label_text);		
		labelText.setText(getResources().getString(R.string.lock_label1));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

}
