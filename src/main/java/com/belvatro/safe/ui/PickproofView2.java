/*
 * Form for a safe phone number and an alert SMS text, prefilled from SettingsPrefs and saved only
 * after both pass validation. The contact button registers a broadcast receiver once and opens a
 * contact picker; a broadcast that carries a phone extra then fills in the number field. The
 * receiver stays registered until onDestroy unregisters it.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.AppConstants;
import unnamed.InputChecker;
import unnamed.SettingsPrefs;

public class PickproofView2 extends Activity {
    
	private EditText phoneNumberEdit;
	private EditText smsEdit;
	private SelectContactReceiver receiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pickproof2);
		//自定义TitleBar
		final MyTitleView titleView = (MyTitleView) findViewById(R.id.common_title);
	 	titleView.setLeftClickListener(new OnClickListener() {	
			public void onClick(View v) {
				finish();
			}
		});
	 	Button next = (Button) findViewById(R.id.dialog_noti_cancel);
	 	next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	 	Button save = (Button) findViewById(R.id.dialog_noti_ok);
	 	save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String phoneNumber = phoneNumberEdit.getText().toString().trim();
				// The number is refused only when it passes neither isValidNumber nor
				// isPhoneNumber. On failure, focus returns to the field with its text selected.
				if (!InputChecker.isValidNumber(phoneNumber) && !InputChecker.isPhoneNumber(phoneNumber)){
					Toast.makeText(PickproofView2.this, R.string.pickproof_text49, Toast.LENGTH_SHORT).show();
					phoneNumberEdit.requestFocus();
					phoneNumberEdit.selectAll();
					return;
				}
				
				String sms = smsEdit.getText().toString().trim();
				// A blank SMS text is refused in the same way, with its own toast.
				if (InputChecker.isBlank(sms)){
					Toast.makeText(PickproofView2.this, R.string.pickproof_text48, Toast.LENGTH_SHORT).show();
					smsEdit.requestFocus();
					smsEdit.selectAll();
					return;
				}
				
				// Both values are saved together, and the screen then closes.
				SettingsPrefs.setSafePhoneNumber(PickproofView2.this, phoneNumber);
				SettingsPrefs.setAlertSmsText(PickproofView2.this, sms);
				
				Toast.makeText(PickproofView2.this, R.string.save_sucess, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	 	
	 	ImageButton phonenumberButton = (ImageButton) findViewById(R.id.phonenumber_btn);
	 	phonenumberButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				/*
			 	 *  注册广播
			 	 */
				if (receiver == null){
					receiver = new SelectContactReceiver(PickproofView2.this);
					registerReceiver(receiver, new IntentFilter(AppConstants.PAGE_PICKPROOF_VIEW));
				}
				Intent intent = new Intent();
				intent.setClass(PickproofView2.this, PickproofSelectContact.class);
				startActivity(intent);
			}
		});
	 	
	 	String source = SettingsPrefs.getSafePhoneNumber(this);
		// Falls back to the backup number when no safe number is stored.
		if (source == null || source.length() <= 0){
			source = SettingsPrefs.getBackupPhoneNumber(this);
		}
		phoneNumberEdit = (EditText)findViewById(R.id.phonenumber_text);
		phoneNumberEdit.setText(source);
		
		smsEdit =(EditText)findViewById(R.id.sms_text);
		smsEdit.setText(SettingsPrefs.getAlertSmsText(this));
		// Keeps the soft keyboard hidden when the form first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
    }
    
    /**
     * Static, so it holds no implicit outer reference; it reaches the form through the explicit
     * view field.
     */
    public static class SelectContactReceiver extends BroadcastReceiver {
    	final PickproofView2 view;
    	
    	public SelectContactReceiver(PickproofView2 view) {
    		this.view = view;
    	}


		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing or empty phone extra leaves the field unchanged, but the intent must carry
			// extras.
			String phone = intent.getExtras().getString("phone");
			if (phone != null && phone.length() > 0){
				view.phoneNumberEdit.setText(phone);
			}
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (receiver != null){
    		unregisterReceiver(receiver);
    	}
    }
}
