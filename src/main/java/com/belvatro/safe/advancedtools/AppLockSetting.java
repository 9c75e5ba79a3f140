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

/**
 * Settings screen for the app lock. It has rows for password, friend phone, lock time, pattern and
 * stealth, and binds to SafeManagerService only when that service is already running.
 */
public class AppLockSetting extends SetActivity implements View.OnClickListener
{
	View passwordItem, patternItem;
	public View phoneItem, lockTimeItem, stealthItem;
	TextView phoneSummary, phoneTitle, lockTimeTitle;
	public TextView lockTimeSummary, passwordSummary;
	CheckBox passwordCheckBox;
	public CheckBox phoneCheckBox;
	int colorEnabled, colorDisabled, colorHighlight;
	MyTitleView titleView;
	public AlertDialog dialog;
	public ProgressDialog progressDialog;
	/**
	 * Stays null until the service connection supplies it; sendServiceMessage skips sending while
	 * it is null.
	 */
	public Messenger serviceMessenger = null;
	/**
	 * onDestroy unbinds only while this is true and clears it afterwards, so unbindService runs at
	 * most once.
	 */
	public boolean serviceBound = false;
	Boolean dialogFlag = false;
	//Receives the result of the phone number verification
	Handler handler = new AppLockHandler(this);
	//Get Localized time text descriptor (Seconds,Minutes, etc)
	private String getTimeLabel(int index)
	{
		// Indexes 0 to 4 pick the same position in the text array that lock-time dialog 300 shows.
		// Any other index leaves the label null, and that null is passed on to bindItemText.
		String label = null;
		switch(index)
		{
		case 0:
			label = (String) getResources().getTextArray(2131165224)[0];break;
		case 1:
			label = (String) getResources().getTextArray(2131165224)[1];break;
		case 2:
			label = (String) getResources().getTextArray(2131165224)[2];break;
		case 3:
			label = (String) getResources().getTextArray(2131165224)[3];break;
		case 4:
			label = (String) getResources().getTextArray(2131165224)[4];break;
		}
		return label;
	}
	//Show password change dialog
	private void showPasswordDialog()
	{
		LayoutInflater factory=LayoutInflater.from(this);     
		View view=factory.inflate(2130903332,null); 	
	    TextView tvTitle=(TextView)view.findViewById(2131231745);
	    tvTitle.setText(2131428169);
	    EditText pasword=(EditText)view.findViewById(2131231746);
	    // The stored password is prefilled only when one exists; otherwise the field keeps its
	    // layout default.
	    String pw = AppPrefs.getLockPassword(this);
	    if(pw!=null)
	    	pasword.setText(pw);
	    Button btnOk=(Button)view.findViewById(2131230841);
	    Button btnCancle=(Button)view.findViewById(2131230843);
	    btnOk.setOnClickListener(new PasswordConfirmListener(this, pasword));
	    btnCancle.setOnClickListener(new PasswordCancelListener(this));
		// This overwrites the shared dialog field; showPhoneDialog writes the same field.
		dialog = new AlertDialogBuilder(this).setTitle(2131428159).setView(view).setOnCancelListener(new PasswordDialogListener(this)).create();
		dialog.show();
	}
	/**
	 * These static forwarders let listener classes reach this activity's private methods.
	 */
	public static void invokeShowPasswordDialog(AppLockSetting setting)
	{
		setting.showPasswordDialog();
	}
	public static void invokeSaveLockEnabled(AppLockSetting setting, Boolean bBol)
	{
		setting.saveLockEnabled(bBol);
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
	private void saveLockEnabled(Boolean bBol)
	{
		// Stored through the application context, not this activity.
		AppPrefs.setLockEnabled(this.getApplicationContext(), bBol.booleanValue());
	}
	//Show the dialog with the friend's phone number
	private void showPhoneDialog(String phone)
	{
		LayoutInflater factory=LayoutInflater.from(this);     
	    View view=factory.inflate(2130903333,null); 
	    TextView tvPhone=(TextView)view.findViewById(2131231749);
	    CheckBox chbBlock = (CheckBox)view.findViewById(2131231750);
	    // The listener is attached before setChecked, so restoring a stored true value also runs
	    // PhoneBlockCheckedListener.
	    chbBlock.setOnCheckedChangeListener(new PhoneBlockCheckedListener(this));
	    chbBlock.setChecked(AppPrefs.isPhoneBlockEnabled(this));
	    // A null phone and an empty phone both show the empty-number text.
	    if(phone!=null&&phone.length()>0)
	    	tvPhone.setText("亲友号码："+phone);
	    else
	    	tvPhone.setText("安全手机号码为空");
	    Button btnOk=(Button)view.findViewById(2131230841);
	    Button btnCancle=(Button)view.findViewById(2131230843);
	    // The confirm listener receives the raw value, which may be null or empty.
	    btnOk.setOnClickListener(new PhoneConfirmListener(this, chbBlock, phone));
	    btnCancle.setOnClickListener(new PhoneCancelListener(this));
		dialog = new AlertDialogBuilder(this).setTitle(2131428171).setView(view).setOnCancelListener(new PhoneDialogListener(this)).create();
		dialog.show();
	}
	//Handle patterlock dialog
	private void choosePatternLock(boolean checked)
	{
		// When enabling and the example is still due, the example activity runs first. Its result
		// comes back in onActivityResult, which either refreshes the stealth row or calls this
		// again with true.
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
		// The message is sent only while a messenger is held; a failed send is logged and dropped.
		Message m = Message.obtain(null, 21, 0, 0);
		try{
			if(serviceMessenger!=null)
				serviceMessenger.send(m);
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
		// With no stored pattern, pattern lock is forced off and the stealth summary is rebuilt
		// from the stored flag. When a pattern exists, nothing changes.
		if (AppPrefs.getLockPattern(AppLockSetting.this, true) == null) {
			AppPrefs.setPatternLockEnabled(AppLockSetting.this, false);
			bindItemText(stealthItem, 2131428376, this.getString(AppPrefs.isPatternLockEnabled(AppLockSetting.this) ? 2131428378 : 2131428377));
		}
	}
	//Verify phone number from Set phone number dialog
	private void verifyPhoneNumber(String phoneNo)
	{
		progressDialog = new ProgressDialog(this);
		// The progress dialog can be dismissed before the verification result reaches the handler.
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(2131428605));
		progressDialog.show();
		//start verification, the result goes to the handler
		new NumberVerifier(handler).verify(this, phoneNo);
	}
	private void initViews()
	{
		// Every row uses the same child id inside its own container, so each lookup goes through
		// the container first.
		passwordItem = findViewById(2131231054).findViewById(2131231139);
		passwordItem.setOnClickListener(this);
		
		lockTimeItem = findViewById(2131231055).findViewById(2131231139);
		lockTimeItem.setOnClickListener(this);
		
		patternItem = findViewById(2131231056).findViewById(2131231139);
		patternItem.setOnClickListener(this);
		
		phoneItem = findViewById(2131231136).findViewById(2131231139);
		phoneItem.setOnClickListener(this);
		
		// The stealth row gets no click listener or tag here; its clicks go to
		// StealthItemClickListener, attached at the end of this method.
		stealthItem = findViewById(2131231052).findViewById(2131231139);
		phoneTitle=(TextView)phoneItem.findViewById(2131231038);
		lockTimeTitle=(TextView)lockTimeItem.findViewById(2131231038);
		phoneSummary = (TextView)phoneItem.findViewById(2131231143);
		lockTimeSummary = (TextView)lockTimeItem.findViewById(2131231143);
		
		//set each item's background according to its position in the group
		passwordItem.setBackgroundResource(2130837907);
		phoneItem.setBackgroundResource(2130837906);
		lockTimeItem.setBackgroundResource(2130837907);
		stealthItem.setBackgroundResource(2130837906);
		patternItem.setBackgroundResource(2130837907);
		
		// onClick switches on these tags, so changing a value means changing the matching case.
		passwordItem.setTag(5);
		phoneItem.setTag(9);
		lockTimeItem.setTag(3);
		patternItem.setTag(4);
		
		
		//colors for title/summary
		colorEnabled =getResources().getColor(2131296281);
		colorDisabled = getResources().getColor(2131296297);
		colorHighlight = getResources().getColor(2131296282);
		
		//Get common checkbox view from each item and add OnChangeListener
		passwordCheckBox=(CheckBox)passwordItem.findViewById(2131231037);
		passwordCheckBox.setOnCheckedChangeListener(new PasswordCheckedListener(this));	
		
		phoneCheckBox=(CheckBox)phoneItem.findViewById(2131231037);
		phoneCheckBox.setOnCheckedChangeListener(new PhoneCheckedListener(this));	
		
		TextView passWdTitle=(TextView)passwordItem.findViewById(2131231038);
		passwordSummary=(TextView)passwordItem.findViewById(2131231143);
        passWdTitle.setText(2131427915);
        TextView passWdSummary=(TextView)passwordItem.findViewById(2131231143);
        // Without a password, the phone box is cleared and the phone and lock-time rows are drawn
        // in the disabled color.
        if(!AppPrefs.isPasswordEnabled(this))
        {	
        	passWdSummary.setText(2131427942);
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
        	passWdSummary.setText(2131427941);
        	// The phone box follows whether a friend number is stored.
        	if(AppPrefs.hasFriendPhone(this))    //已填亲友号码
        	{
        		if(!phoneCheckBox.isChecked())
        			phoneCheckBox.setChecked(true);
        	}
        	else
        		phoneCheckBox.setChecked(false);
        	// The lock-time row is clickable only while the phone option is checked.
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
        // This stored index goes to getTimeLabel, so a value outside 0 to 4 gives a null summary.
        int timeIndex = AppPrefs.getLockTimeIndex(this);
		bindItemText(lockTimeItem, 2131427918, getTimeLabel(timeIndex));
        bindItemText(patternItem, 2131427656, this.getString(2131427550));
        bindItemText(phoneItem, 2131427916, this.getString(2131427917));
        bindItemText(stealthItem, 2131428376, this.getString(AppPrefs.isPatternLockEnabled(AppLockSetting.this) ? 2131428378 : 2131428377));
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
		// The theme must be set before super.onCreate and setContentView to apply to this window.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(2130903337);
		titleView = (MyTitleView)findViewById(2131230745);
		titleView.setTitleResource(2131427914);
		titleView.setBackClickListener(new AppLockBackListener(this));
		
		initViews();
		// The check means BIND_AUTO_CREATE never starts the service from this screen. If the
		// service is not running there is no binding and no messenger.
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
		
		Object obj = null;
		int itemtag=-1;
			obj = v.getTag();
		try{
			// A missing or non-Integer tag leaves -1, which falls to the default case.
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
				this.showDialog(300);
				break;
			case 4: //pattern item
				// The current state decides the dialog: pattern lock on opens pattern dialog 201,
				// off opens password dialog 200.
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
		Dialog dialog = null;
		switch(id)
		{
			case 200:
				// dialogFlag is set for dialogs 200 and 300 only.
				dialogFlag = true;
				LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
				View m = factory.inflate(com.belvatro.safe.R.layout.vip_password_dialog,null,false);
				final EditText etPassword = (EditText)m.findViewById(2131230991);
				final EditText etPasswordRepeat = (EditText)m.findViewById(2131230992);
				// The dialog is built once per id, so these fields are cleared only when it is
				// first created.
				etPassword.setText("");
				etPasswordRepeat.setText("");
				CheckBox chbBlock = (CheckBox)m.findViewById(2131230877);
				chbBlock.setOnCheckedChangeListener(new ShowPasswordCheckedListener(this, chbBlock, etPassword, etPasswordRepeat));
				// One listener handles both buttons; note that it takes the repeat field before
				// the password field.
				PasswordSetupClickListener listener = new PasswordSetupClickListener(this, etPasswordRepeat, etPassword);
				
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setTitle(2131427656);
				builder.setView(m);
				builder.setPositiveButton(android.R.string.ok, listener);
				builder.setNegativeButton(android.R.string.cancel, listener);
				dialog = builder.create();
				break;
			case 201:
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
				dialog = builder.setTitle(2131427918)
							.setSingleChoiceItems(2131165224, AppPrefs.getLockTimeIndex(this), new LockTimeChoiceListener(this))
							.setNegativeButton(android.R.string.cancel, new LockTimeCancelListener(this)).create();
				break;
			case 400:
				dialog = new AlertDialogBuilder(this)
				.setTitle(2131427426)
				.setSingleChoiceItems(2131165239, !AppPrefs.isPatternLockEnabled(this) ? 0 : 1, new LockModeChoiceListener(this)).setNegativeButton(2131427389, new LockModeResetListener(this)).create();
		        break;
			default:
				break;
		}
		return dialog;
	}
	
	@Override
	protected void onResume()
	{
		// The flag is cleared after launching, so the VIP screen opens once each time the flag is
		// set.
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
		if (serviceBound) 
		{
	        unbindService(serviceConnection);
	        serviceBound = false;
	    }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other request codes are ignored. Cancel refreshes the stealth row; any other result
		// retries choosePatternLock(true).
		if (ChooseLockPatternExample.requestCode == requestCode)
		{
			if (ChooseLockPatternExample.resultCancel == resultCode)
				refreshStealthItem();
			else
					choosePatternLock(true);
		}
		
	}
}
