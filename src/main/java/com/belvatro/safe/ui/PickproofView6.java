/*
 * Form that takes a phone number and a password and passes both to
 * PhoneHelper.setPickproofPassword, with its title, summary and command text chosen by the style
 * extra. OK checks the number and a password of at least four characters. It then submits at once
 * or, when no bound number is stored, first shows warning dialog 1, whose OK button submits. The
 * entered values reach submit through the phoneNumber and password fields.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.AppDialog;
import unnamed.AppDialogBuilder;
import unnamed.InputChecker;
import unnamed.PhoneHelper;
import unnamed.SettingsPrefs;

public class PickproofView6 extends Activity {
	private TextView commandView;
	private EditText phoneNumberEdit;
	private EditText passwordEdit;
	private int style;
	private String phoneNumber;
	private String password;
	private MyTitleView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pickproof6);
		
		commandView = (TextView) findViewById(R.id.command);
		Intent it = getIntent();
		style = it.getIntExtra("style", 0);
		
		final TextView summaryView = (TextView) findViewById(R.id.summary);
	 	//自定义TitleBar
		titleView = (MyTitleView) findViewById(R.id.common_title);
	 	titleView.setLeftClickListener(new OnClickListener() {	
			public void onClick(View v) {
				finish();
			}
		});
	 	
	 	// Styles 5, 4 and 3 each choose a title, a summary and a command string, the command being
	 	// a shared prefix plus a style-specific part. Any other style, including the default 0,
	 	// keeps the layout's own text.
	 	if (style == 5){
	 		titleView.setTitleResource(R.string.pickproof_text22);
	 		summaryView.setText(R.string.pickproof_text30);
	 		commandView.setText(getResources().getString(R.string.pickproof_text44)
	 				+getResources().getString(R.string.pickproof_text8));
	 	}else if(style == 4){
	 		titleView.setTitleResource(R.string.pickproof_text29);
	 		summaryView.setText(R.string.pickproof_text33);
	 		commandView.setText(getResources().getString(R.string.pickproof_text44)
	 				+getResources().getString(R.string.pickproof_text14));
	 	}else if(style == 3){
	 		titleView.setTitleResource(R.string.pickproof_text23);
	 		summaryView.setText(R.string.pickproof_text34);
	 		commandView.setText(getResources().getString(R.string.pickproof_text44)
	 				+getResources().getString(R.string.pickproof_text9));
	 	}
	 	
	 	phoneNumberEdit = (EditText) findViewById(R.id.phonenumber_text);
	 	passwordEdit = (EditText) findViewById(R.id.phonenumber_pwd);
	 	
	 	Button button = (Button) findViewById(R.id.dialog_noti_ok);
	 	button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				phoneNumber = phoneNumberEdit.getText().toString().trim();
				if (!InputChecker.isPhoneNumber(phoneNumber)){
					Toast.makeText(PickproofView6.this, R.string.check_phone_number_fail, Toast.LENGTH_SHORT).show();
					phoneNumberEdit.requestFocus();
					phoneNumberEdit.selectAll();
					return;
				}
				password = passwordEdit.getText().toString().trim();
				// Length is counted after trimming, so abc followed by spaces is still too short.
				if (password.length() < 4){
					Toast.makeText(PickproofView6.this, R.string.safe_password, Toast.LENGTH_SHORT).show();
					passwordEdit.requestFocus();
					passwordEdit.selectAll();
					return;
				}
				
				// This local shadows the field and only checks for a bound number; submit still
				// reads the field set from the form.
				String phoneNumber = SettingsPrefs.getBoundPhoneNumber(PickproofView6.this);
				if (phoneNumber == null || phoneNumber.length() <= 0){
					// Removing the dialog first makes onCreateDialog rebuild it each time it is
					// shown.
					removeDialog(1);
					showDialog(1);
				}else{
					submit();
				}
			}
		});
	 	
	 	Button clear = (Button) findViewById(R.id.dialog_noti_cancel);
	 	clear.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				finish();
			}
		});
	 	
	 	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	 	
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
		AppDialog dialog = null;
		// Only id 1 builds a dialog; any other id returns null.
		switch (id) {
			case 1:
				dialog = new AppDialogBuilder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.warning)
				.setMessage(R.string.pickproof_text43)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
						submit();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	
					public void onClick(DialogInterface dialogInterface, int which) {
						
					}
				}).create();
				break;
			default:
				dialog = null;
				break;
			}
		return dialog;
	}
    
    /**
     * Reads the field values, so it must run only after the OK handler has filled them in. The
     * toast confirms by placing the password between two resource strings.
     */
    private void submit() {
    	PhoneHelper.setPickproofPassword(password, phoneNumber);
    	/*
    	 * 开启密码竖提示
    	 * */
		Toast.makeText(PickproofView6.this, getResources().getString(R.string.pickproof_text35)+
				password+getResources().getString(R.string.pickproof_text36), Toast.LENGTH_LONG).show();
    }
}
