/*
 * Settings screen for the app lock. initViews reads the stored state from AppPrefs into five rows:
 * password on/off, friend phone, lock time, change secret and unlock mode. Tapping a row goes
 * through onClick by its integer tag and opens one of the dialogs built in onCreateDialog (ids
 * 200, 201, 300, 400) or in the show methods. The public static invoke methods and the public
 * fields let the separate listener classes call private methods and reach the current dialog,
 * progress dialog and service messenger. When SafeManagerService is already running, onCreate
 * binds to it through serviceConnection. onDestroy unbinds only while serviceBound is true.
 */
package com.belvatro.safe.advancedtools;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.patternlock.ChooseLockPattern;
import com.belvatro.safe.patternlock.ChooseLockPatternExample;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;
import com.belvatro.safe.vipcenter.EnterVip;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppLockBackListener;
import unnamed.AppLockHandler;
import unnamed.AppLockServiceConnection;
import unnamed.AppPrefs;
import unnamed.LockModeChoiceListener;
import unnamed.LockModeResetListener;
import unnamed.LockTimeCancelListener;
import unnamed.LockTimeChoiceListener;
import unnamed.NumberVerifier;
import unnamed.PasswordCancelListener;
import unnamed.PasswordCheckedListener;
import unnamed.PasswordConfirmListener;
import unnamed.PasswordDialogListener;
import unnamed.PasswordSetupClickListener;
import unnamed.PatternChosenListener;
import unnamed.PatternDialogListener;
import unnamed.PhoneBlockCheckedListener;
import unnamed.PhoneCancelListener;
import unnamed.PhoneCheckedListener;
import unnamed.PhoneConfirmListener;
import unnamed.PhoneDialogListener;
import unnamed.ProgressDialog;
import unnamed.ServiceUtils;
import unnamed.ShowPasswordCheckedListener;
import unnamed.StealthItemClickListener;
import unnamed.VipState;

public class AppLockSetting extends SetActivity implements View.OnClickListener
{
	View passwordItem, patternItem;
	public View phoneItem, lockTimeItem, stealthItem;
	TextView phoneSummary, phoneTitle, lockTimeTitle;
	public TextView lockTimeSummary, passwordSummary;
	CheckBox passwordCheckBox;
	public CheckBox phoneCheckBox;
	/**
	 * Text colours loaded once in initViews: enabled titles, dimmed rows, and the highlighted
	 * lock-time summary.
	 */
	int colorEnabled, colorDisabled, colorHighlight;
	MyTitleView titleView;
	/**
	 * Overwritten by each call to showPasswordDialog or showPhoneDialog, so it holds only the most
	 * recently shown of those dialogs.
	 */
	public AlertDialog dialog;
	public ProgressDialog progressDialog;
	/**
	 * Stays null unless assigned from outside this class; while it is null, sendServiceMessage
	 * sends nothing.
	 */
	public Messenger serviceMessenger = null;
	/**
	 * Read by onDestroy to decide whether to unbind; this class only ever resets it to false.
	 */
	public boolean serviceBound = false;
	/**
	 * Set to true when dialog 200 or dialog 300 is built.
	 */
	Boolean dialogFlag = false;
	//Receives the result of the phone number verification
	Handler handler = new AppLockHandler(this);
	//Get Localized time text descriptor (Seconds,Minutes, etc)
	private String getTimeLabel(int index)
	{
		// Indexes 0 to 4 each pick the matching entry of app_lock_times; any other index returns
		// null. For example, a stored index of 2 yields the third label.
		String label = null;
		switch(index)
		{
		case 0:
			label = (String) getResources().getTextArray(R.array.app_lock_times)[0];break;
		case 1:
			label = (String) getResources().getTextArray(R.array.app_lock_times)[1];break;
		case 2:
			label = (String) getResources().getTextArray(R.array.app_lock_times)[2];break;
		case 3:
			label = (String) getResources().getTextArray(R.array.app_lock_times)[3];break;
		case 4:
			label = (String) getResources().getTextArray(R.array.app_lock_times)[4];break;
		}
		return label;
	}
	//Show password change dialog
	private void showPasswordDialog()
	{
		// Builds a custom view with the stored password prefilled (left as the layout has it when
		// none is stored). OK and Cancel are wired to listener objects that receive this activity,
		// and the created dialog is kept in the dialog field.
		LayoutInflater factory=LayoutInflater.from(this);     
		View view=factory.inflate(R.layout.app_lock_password_dialog,null); 	
	    TextView tvTitle=(TextView)view.findViewById(R.id.app_lock_dialog_title);
	    tvTitle.setText(R.string.app_lock_password_hint);
	    EditText pasword=(EditText)view.findViewById(R.id.app_lock_dialog_password);
	    String pw = AppPrefs.getLockPassword(this);
	    if(pw!=null)
	    	pasword.setText(pw);
	    Button btnOk=(Button)view.findViewById(R.id.apk_select_bar);
	    Button btnCancle=(Button)view.findViewById(R.id.apk_footer_text);
	    btnOk.setOnClickListener(new PasswordConfirmListener(this, pasword));
	    btnCancle.setOnClickListener(new PasswordCancelListener(this));
		// Cancelling by back press goes to PasswordDialogListener, a separate path from the Cancel
		// button's PasswordCancelListener.
		dialog = new AlertDialogBuilder(this).setTitle(R.string.app_lock_password_title).setView(view).setOnCancelListener(new PasswordDialogListener(this)).create();
		dialog.show();
	}
	/**
	 * These static bridges let listener classes outside this class reach private methods of a
	 * given instance.
	 */
	public static void invokeShowPasswordDialog(AppLockSetting setting)
	{
		setting.showPasswordDialog();
	}
	public static void invokeSaveLockEnabled(AppLockSetting setting, Boolean enabled)
	{
		setting.saveLockEnabled(enabled);
	}
	public static void invokeShowPhoneDialog(AppLockSetting setting, String phone)
	{
		setting.showPhoneDialog(phone);
	}
	public static void invokeChoosePatternLock(AppLockSetting setting, boolean checked)
	{
		setting.choosePatternLock(checked);
	}
	//Save the lock enabled state
	private void saveLockEnabled(Boolean enabled)
	{
		// The Boolean is unboxed here, so a null argument throws NullPointerException.
		AppPrefs.setLockEnabled(this.getApplicationContext(), enabled.booleanValue());
	}
	//Show the dialog with the friend's phone number
	private void showPhoneDialog(String phone)
	{
		LayoutInflater factory=LayoutInflater.from(this);     
	    View view=factory.inflate(R.layout.app_lock_phone_dialog,null); 
	    TextView tvPhone=(TextView)view.findViewById(R.id.app_lock_dialog_phone);
	    CheckBox chbBlock = (CheckBox)view.findViewById(R.id.app_lock_dialog_block);
	    // The listener is attached before setChecked, so restoring the stored block state fires it
	    // whenever that state differs from the layout's initial check state.
	    chbBlock.setOnCheckedChangeListener(new PhoneBlockCheckedListener(this));
	    chbBlock.setChecked(AppPrefs.isPhoneBlockEnabled(this));
	    // A null or empty phone shows the empty-number text instead of the number.
	    if(phone!=null&&phone.length()>0)
	    	tvPhone.setText("亲友号码："+phone);
	    else
	    	tvPhone.setText("安全手机号码为空");
	    Button btnOk=(Button)view.findViewById(R.id.apk_select_bar);
	    Button btnCancle=(Button)view.findViewById(R.id.apk_footer_text);
	    // The confirm listener receives the block checkbox and the same phone string that was
	    // displayed.
	    btnOk.setOnClickListener(new PhoneConfirmListener(this, chbBlock, phone));
	    btnCancle.setOnClickListener(new PhoneCancelListener(this));
		dialog = new AlertDialogBuilder(this).setTitle(R.string.app_lock_phone_title).setView(view).setOnCancelListener(new PhoneDialogListener(this)).create();
		dialog.show();
	}
	//Handle patterlock dialog
	private void choosePatternLock(boolean checked)
	{
		// When checked is true and the example screen is still due, ChooseLockPatternExample runs
		// first. onActivityResult later calls this again with true unless the result was a cancel.
		// Otherwise true opens dialog 201 (pattern view) and false opens dialog 200 (password
		// entry).
		if (checked && AppPrefs.shouldShowPatternExample(this)) {
    		Intent intent = new Intent(this,ChooseLockPatternExample.class);
			startActivityForResult(intent,ChooseLockPatternExample.requestCode);
    	}
    	else	
    		showDialog(checked ? 201 : 200);
	}
	//Send message 21 to the bound service
	private void sendServiceMessage()
	{
		// Message.obtain takes a pooled message with arg1 and arg2 zero and no target. Nothing is
		// sent while serviceMessenger is null, and a RemoteException is only logged.
		Message msg = Message.obtain(null, 21, 0, 0);
		try{
			if(serviceMessenger!=null)
				serviceMessenger.send(msg);
		}catch (RemoteException e){
			e.printStackTrace();
		}
	}
	public static void invokeRefreshStealthItem(AppLockSetting setting)
	{
		setting.refreshStealthItem();
	}
	public static void invokeVerifyPhoneNumber(AppLockSetting setting, String phoneNo)
	{
		setting.verifyPhoneNumber(phoneNo);
	}
	//Connection to SafeManagerService
	private final ServiceConnection serviceConnection = new AppLockServiceConnection(this);
	private void refreshStealthItem()
	{
		// Acts only when no pattern is stored: pattern lock is forced off and the unlock-mode row
		// is rewritten, so it then shows the password label. With a stored pattern nothing
		// changes.
		if (AppPrefs.getLockPattern(AppLockSetting.this, true) == null) {
			AppPrefs.setPatternLockEnabled(AppLockSetting.this, false);
			bindItemText(stealthItem, R.string.unlock_mode, this.getString(AppPrefs.isPatternLockEnabled(AppLockSetting.this) ? R.string.unlock_mode_pattern : R.string.unlock_mode_password));
		}
	}
	//Verify phone number from Set phone number dialog
	private void verifyPhoneNumber(String phoneNo)
	{
		// Kept in the public progressDialog field, where code outside this method can reach it
		// while verification runs; it can be cancelled by the user.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(R.string.processing_wait));
		progressDialog.show();
		//start verification, the result goes to the handler
		new NumberVerifier(handler).verify(this, phoneNo);
	}
	private void initViews()
	{
		// Each row is the set_item_content child of an included row layout. The four rows given
		// this activity as click listener dispatch through onClick, while the stealth row gets its
		// own listener at the end.
		passwordItem = findViewById(R.id.privacy_row_4).findViewById(R.id.set_item_content);
		passwordItem.setOnClickListener(this);
		
		lockTimeItem = findViewById(R.id.privacy_row_5).findViewById(R.id.set_item_content);
		lockTimeItem.setOnClickListener(this);
		
		patternItem = findViewById(R.id.privacy_row_6).findViewById(R.id.set_item_content);
		patternItem.setOnClickListener(this);
		
		phoneItem = findViewById(R.id.privacy_row_7).findViewById(R.id.set_item_content);
		phoneItem.setOnClickListener(this);
		
		stealthItem = findViewById(R.id.privacy_row_3).findViewById(R.id.set_item_content);
		phoneTitle=(TextView)phoneItem.findViewById(R.id.set_item_title);
		lockTimeTitle=(TextView)lockTimeItem.findViewById(R.id.set_item_title);
		phoneSummary = (TextView)phoneItem.findViewById(R.id.set_item_summary);
		lockTimeSummary = (TextView)lockTimeItem.findViewById(R.id.set_item_summary);
		
		//set each item's background according to its position in the group
		passwordItem.setBackgroundResource(R.drawable.activity_item_bg_b);
		phoneItem.setBackgroundResource(R.drawable.activity_item_bg_a);
		lockTimeItem.setBackgroundResource(R.drawable.activity_item_bg_b);
		stealthItem.setBackgroundResource(R.drawable.activity_item_bg_a);
		patternItem.setBackgroundResource(R.drawable.activity_item_bg_b);
		
		// These tags are the keys onClick switches on: 5 password, 9 phone, 3 lock time, 4
		// pattern. The stealth row has no tag.
		passwordItem.setTag(5);
		phoneItem.setTag(9);
		lockTimeItem.setTag(3);
		patternItem.setTag(4);
		
		
		//colors for title/summary
		colorEnabled =getResources().getColor(R.color.app_lock_text_enabled);
		colorDisabled = getResources().getColor(R.color.app_lock_text_disabled);
		colorHighlight = getResources().getColor(R.color.app_lock_text_highlight);
		
		//Get common checkbox view from each item and add OnChangeListener
		passwordCheckBox=(CheckBox)passwordItem.findViewById(R.id.set_item_checkbox);
		passwordCheckBox.setOnCheckedChangeListener(new PasswordCheckedListener(this));	
		
		phoneCheckBox=(CheckBox)phoneItem.findViewById(R.id.set_item_checkbox);
		phoneCheckBox.setOnCheckedChangeListener(new PhoneCheckedListener(this));	
		
		TextView passWdTitle=(TextView)passwordItem.findViewById(R.id.set_item_title);
		passwordSummary=(TextView)passwordItem.findViewById(R.id.set_item_summary);
        passWdTitle.setText(R.string.app_lock_enable);
        TextView passWdSummary=(TextView)passwordItem.findViewById(R.id.set_item_summary);
        // Password off: both boxes are unchecked, the phone and lock-time texts are dimmed, and
        // lock time is made unclickable. These setChecked calls can fire the listeners just
        // attached if the state changes.
        if(!AppPrefs.isPasswordEnabled(this))
        {	
        	passWdSummary.setText(R.string.app_lock_off);
        	passwordCheckBox.setChecked(false);
        	phoneCheckBox.setChecked(false);
			phoneTitle.setTextColor(colorDisabled);
			phoneSummary.setTextColor(colorDisabled);
			lockTimeSummary.setTextColor(colorDisabled);
			lockTimeTitle.setTextColor(colorDisabled);
			lockTimeItem.setClickable(false);
        }     	
        else
        {
        	passwordCheckBox.setChecked(true);
        	passWdSummary.setText(R.string.app_lock_on);
        	if(AppPrefs.hasFriendPhone(this))    //已填亲友号码
        	{
        		// The phone box ends up checked only when a friend phone is stored. The lock-time
        		// row is enabled only while that box is checked, so password on with no phone
        		// leaves lock time greyed out.
        		if(!phoneCheckBox.isChecked())
        			phoneCheckBox.setChecked(true);
        	}
        	else
        		phoneCheckBox.setChecked(false);
        	if(phoneCheckBox.isChecked())
        	{	
        		lockTimeItem.setClickable(true);
        		lockTimeTitle.setTextColor(colorEnabled);
        		lockTimeSummary.setTextColor(colorHighlight);
        	}
        	else
        	{
        		lockTimeItem.setClickable(false);
				lockTimeTitle.setTextColor(colorDisabled);
				lockTimeSummary.setTextColor(colorDisabled);
        	}
        }
        // The stored index picks the summary through getTimeLabel; dialog 300 preselects the same
        // index.
        int timeIndex = AppPrefs.getLockTimeIndex(this);
		bindItemText(lockTimeItem, R.string.app_lock_time, getTimeLabel(timeIndex));
        bindItemText(patternItem, R.string.app_lock_change_password, this.getString(R.string.vip_change_lock_secret));
        bindItemText(phoneItem, R.string.app_lock_friend_phone, this.getString(R.string.app_lock_friend_phone_summary));
        bindItemText(stealthItem, R.string.unlock_mode, this.getString(AppPrefs.isPatternLockEnabled(AppLockSetting.this) ? R.string.unlock_mode_pattern : R.string.unlock_mode_password));
        stealthItem.setOnClickListener(new StealthItemClickListener(this));
	}
	/** The password dialog closed without OK: the on/off box shows the stored state again. */
	public static void invokeRefreshPasswordItem(AppLockSetting setting)
	{
		setting.passwordCheckBox.setChecked(AppPrefs.isPasswordEnabled(setting));
	}
	public static void invokeSendServiceMessage(AppLockSetting setting)
	{
		setting.sendServiceMessage();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate and setContentView so that it applies to this
		// window.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_lock_setting);
		titleView = (MyTitleView)findViewById(R.id.mytitleview);
		titleView.setTitleResource(R.string.app_lock_settings);
		titleView.setBackClickListener(new AppLockBackListener(this));
		
		// initViews depends on the content view set above being in place.
		initViews();
		// Binds only when the service is already running; otherwise no connection is made from
		// this screen.
		if (ServiceUtils.isServiceRunning(this, SafeManagerService.class.getName())) {
			Intent intent = new Intent(AppLockSetting.this, SafeManagerService.class);
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		}
		
	}
	/* 
	Handle clicks on the setting items by their tag
	*/
	@Override
	public void onClick(View v)
	{
		
		// If the tag is null or not an Integer, the cast or unboxing throws, the exception is
		// swallowed, and itemtag stays -1, which falls to default.
		Object obj = null;
		int itemtag=-1;
			obj = v.getTag();
		try{
			itemtag=(Integer) obj;
		}
		catch (Exception e) {}
		switch(itemtag)
		{
			case 5:  //passWord item 
				toggleCheckBox(passwordItem);
				break;
			case 9:  //phone number item
				toggleCheckBox(phoneItem);
				break;
			case 3:  //locktime item
				// showDialog builds dialog 300 through onCreateDialog on first use and reuses the
				// cached instance after that.
				this.showDialog(300);
				break;
			case 4: //pattern item
				// Passes the current pattern setting, so pattern on leads to redrawing the pattern
				// and pattern off to setting the password.
				choosePatternLock(AppPrefs.isPatternLockEnabled(this));
				break;
			default:
					break;
		}
	}	
	//Manage AppLock settings dialogs
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The framework calls this once per id before the first show; an unknown id returns null.
		Dialog dialog = null;
		switch(id)
		{
			// Password setup view: two cleared fields and a show-password box. The same
			// PasswordSetupClickListener instance serves as both the positive and the negative
			// button handler.
			case 200:
				dialogFlag = true;
				LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
				View m = factory.inflate(com.belvatro.safe.R.layout.vip_password_dialog,null,false);
				final EditText etPassword = (EditText)m.findViewById(R.id.password_edit_first);
				final EditText etPasswordRepeat = (EditText)m.findViewById(R.id.cache_head_view);
				etPassword.setText("");
				etPasswordRepeat.setText("");
				CheckBox chbBlock = (CheckBox)m.findViewById(R.id.show_password_check);
				chbBlock.setOnCheckedChangeListener(new ShowPasswordCheckedListener(this, chbBlock, etPassword, etPasswordRepeat));
				PasswordSetupClickListener listener = new PasswordSetupClickListener(this, etPasswordRepeat, etPassword);
				
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setTitle(R.string.app_lock_change_password);
				builder.setView(m);
				builder.setPositiveButton(android.R.string.ok, listener);
				builder.setNegativeButton(android.R.string.cancel, listener);
				dialog = builder.create();
				break;
			case 201:
				// Embeds the view of a ChooseLockPattern initialised with this activity;
				// cancelling the dialog goes to PatternDialogListener.
				ChooseLockPattern chooseLockPattern = new ChooseLockPattern();
				chooseLockPattern.init(this, false, "");
				chooseLockPattern.setOnPatternListener(new PatternChosenListener(this));
				builder = new AlertDialogBuilder(this);
				builder.setView(chooseLockPattern.getView());
				builder.setOnCancelListener(new PatternDialogListener(this));
				dialog = builder.create();
				break;
			case 300: //lock time dialog
				dialogFlag = true;
				builder = new AlertDialogBuilder(this);
				// The stored lock-time index is preselected, and each choice goes to
				// LockTimeChoiceListener.
				dialog = builder.setTitle(R.string.app_lock_time)
							.setSingleChoiceItems(R.array.app_lock_times, AppPrefs.getLockTimeIndex(this), new LockTimeChoiceListener(this))
							.setNegativeButton(android.R.string.cancel, new LockTimeCancelListener(this)).create();
				break;
			case 400:
				// Lock-type choice: item 0 is preselected when pattern lock is off and item 1 when
				// it is on.
				dialog = new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_select)
				.setSingleChoiceItems(R.array.lock_types, !AppPrefs.isPatternLockEnabled(this) ? 0 : 1, new LockModeChoiceListener(this)).setNegativeButton(R.string.cancel, new LockModeResetListener(this)).create();
		        break;
			default:
				break;
		}
		return dialog;
	}
	
	@Override
	protected void onResume()
	{
		// VipState.needEnterVip is a static flag. It is cleared right after EnterVip is started,
		// which receives this class name as the ActivityName extra, so one set flag causes one
		// redirect.
		if(VipState.needEnterVip)
		{
			Intent intent = new Intent(this, EnterVip.class);
			intent.putExtra("ActivityName", this.getClass().getName());
			startActivity(intent);
			VipState.needEnterVip = false;
		}
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{	
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unbinding only while bound avoids the IllegalArgumentException Android throws for a
		// connection that is not registered.
		if (serviceBound) 
		{
	        unbindService(serviceConnection);
	        serviceBound = false;
	    }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the pattern-example request is handled. A cancel re-checks the unlock-mode row; any
		// other result code resumes with choosePatternLock(true).
		if (ChooseLockPatternExample.requestCode == requestCode)
		{
			if (ChooseLockPatternExample.resultCancel == resultCode)
				refreshStealthItem();
			else
					choosePatternLock(true);
		}
		
	}
}
