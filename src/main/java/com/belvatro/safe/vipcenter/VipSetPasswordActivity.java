/*
 * Password setup screen for the private area, whose behaviour depends on the "action" extra. With
 * 0 it checks that two entries match, then passes the password in an intent to
 * VipSetSecretQuestionActivity. It closes itself when that screen returns result code 1. Any other
 * action stores the password, enables protection and opens VipMainActivity. onCreate must run
 * initViews before applyMode, because applyMode writes to the views.
 */
package com.belvatro.safe.vipcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.PasswordTitleListener;
import unnamed.ProtectCheckListener;
import unnamed.VipManager;

public class VipSetPasswordActivity extends AbstractActivity implements View.OnClickListener{
	/**
	 * Application context, used for toasts and intents.
	 */
	private Context context;
	private MyTitleView titleView;

	private EditText passwordInput;
	private EditText confirmInput;

	private CheckBox protectCheckBox;
	private Button okButton;

	private LinearLayout hintLayout;
	private View secretQuestionRow;

	/**
	 * Read from the "action" extra and -1 when absent. applyMode then leaves the title empty, and
	 * onClick takes the non-PSD_SET branch.
	 */
	private int action;
	private static final int PSD_SET = 0;
	private static final int PROTECT_SET = 4;

	/**
	 * Passed on unchanged as the "mode" extra.
	 */
	private boolean isChangeMode;
	
	private void initViews(){
		titleView = (MyTitleView)findViewById(R.id.title_default);
        titleView.setBackClickListener(new PasswordTitleListener(this));
        // Mode 1 is DEFAULT_KEYS_DIALER.
        setDefaultKeyMode(1);
		okButton = (Button)findViewById(R.id.ok_btn); 
		passwordInput = (EditText)findViewById(R.id.new_password1);
		confirmInput = (EditText)findViewById(R.id.new_password2);
		protectCheckBox = (CheckBox)findViewById(R.id.check_protect);
		protectCheckBox.setOnCheckedChangeListener(new ProtectCheckListener(this));
		okButton.setOnClickListener(this);

		hintLayout = (LinearLayout)findViewById(R.id.password_hint_layout);
		secretQuestionRow = (View)findViewById(R.id.row_secret_question);
		secretQuestionRow.setBackgroundResource(R.drawable.selector_default_item);
		TextView rowTV = (TextView)secretQuestionRow.findViewById(R.id.set_row_title);
		rowTV.setText("密码与程序锁密码保持一致");
		
		secretQuestionRow.setOnClickListener(this);
	}
	
	private void applyMode(){
		String titleTV = "";
		if (action == PROTECT_SET) {
			okButton.setText(getString(R.string.finish));
			titleTV = getString(R.string.mail_msg_protect_mode);
			hintLayout.setVisibility(View.GONE);
		} else if (action == PSD_SET) {
			okButton.setText(getString(R.string.next_step));
			titleTV = getString(R.string.title_set_password);
			
			ArrayList nodelist = new ArrayList();
			VipManager.getInstance(this).loadNodes(nodelist);
			boolean isProtect = AppPrefs.isProtectEnabled(this);
			String question = AppPrefs.getSecretQuestion(this, false);
			// The hint appears only when a password is stored, no secret question is stored,
			// protection is enabled and VipManager loaded at least one node. For example, a stored
			// password with an empty question and two nodes shows it.
			String answer = AppPrefs.getPassword(this, false);
			if(answer != null && answer.length() > 0 && (question == null || question.length() <=0)
					&& isProtect && nodelist.size() > 0){
				hintLayout.setVisibility(View.VISIBLE);
			}else{
				hintLayout.setVisibility(View.GONE);
			}
			
		}

		titleView.setTitle(titleTV);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from the secret-question screen closes this screen too; any other result
		// leaves it open.
		if(resultCode == 1){
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ok_btn:
			String psd1 = passwordInput.getText().toString().trim();
			String psd2 = confirmInput.getText().toString().trim();
			// Fields are trimmed, so blanks count as empty. The first field is checked before the
			// second, and each failure focuses the empty field.
			if(psd1.length() == 0){
				Toast.makeText(context, getString(R.string.password_null), Toast.LENGTH_SHORT).show();
				passwordInput.requestFocus();
				return;
			}else if(psd2.length() == 0){
				Toast.makeText(context, getString(R.string.secret_answer_null), Toast.LENGTH_SHORT).show();
				confirmInput.requestFocus();
				return;
			}

			// On a mismatch both fields are cleared and entry starts over.
			if(!psd1.equals(psd2)){
				Toast.makeText(context, getString(R.string.secret_password_error), Toast.LENGTH_SHORT).show();
				passwordInput.setText("");
				confirmInput.setText("");
				passwordInput.requestFocus();
				return;
			}
			
			if(action == PSD_SET){
				// In this mode the password is not saved here; it travels on as the "psd" extra.
				Intent it = new Intent(context, VipSetSecretQuestionActivity.class);
				it.putExtra("action",PSD_SET);
				it.putExtra("psd",psd1);
				it.putExtra("mode",isChangeMode);
				startActivityForResult(it,0);
			}else{
				// Stores the password before enabling protection, then replaces this screen with
				// VipMainActivity.
				AppPrefs.setPassword(context, psd1, false);
				
				AppPrefs.enableProtect(context);
				Toast.makeText(context, getString(R.string.toast_psd_protect_success), Toast.LENGTH_SHORT).show();
				Intent it = new Intent(context, VipMainActivity.class);
				it.putExtra("action", PROTECT_SET);
				startActivity(it);
				finish();
			}
			
			break;
		case R.id.row_secret_question:
			// This row forwards the already stored password, not the typed one, to the
			// secret-question screen.
			String psd = AppPrefs.getPassword(this, false);
			Intent intent = new Intent(context, VipSetSecretQuestionActivity.class);
			intent.putExtra("action",PSD_SET);
			intent.putExtra("psd",psd);
			intent.putExtra("mode",isChangeMode);
			startActivityForResult(intent,0);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		context = getApplicationContext();
		Intent it = getIntent();
		// Without an intent the screen finishes before any view is set up.
		if(it == null){
			this.finish();
		}else{
			action = it.getIntExtra("action", -1);
			isChangeMode = it.getBooleanExtra("mode", false);
			initViews();
			applyMode();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	 @Override
	 public void onBackPressed() {
		 // super already finishes this screen. In protect mode MainActivity is also brought
		 // forward with CLEAR_TOP, which removes activities above it in the task.
		 super.onBackPressed();
		 if(action == PROTECT_SET){
			 	startActivity(new Intent(this, MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				this.finish();
	        }
	    }

	public static EditText getPasswordInput(VipSetPasswordActivity activity) {
		return activity.passwordInput;
	}

	public static EditText getConfirmInput(VipSetPasswordActivity activity) {
		return activity.confirmInput;
	}
}
