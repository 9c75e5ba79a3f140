/*
 * Settings screen with eight rows, tagged 1 to 8 in initItems, and onClick dispatches on those
 * tags. A tap opens a dialog built in onCreateDialog, toggles a checkbox, or launches the system
 * ringtone picker, whose result comes back through onActivityResult into applyRingtone. The dialog
 * and checkbox listeners call back through the static invoke methods to show toasts or to refresh
 * which rows are enabled. The auto-lock preference enables the question, ringtone and vibrate
 * rows, and the lock preference enables the reset row.
 */
package com.belvatro.safe.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.ui_rebuild.SetActivity;

import unnamed.ActivityTracker;
import unnamed.TitleBackListener;
import unnamed.QuestionDialogListener;
import unnamed.AutoLockCheckedListener;
import unnamed.VibrateCheckedListener;
import unnamed.LockCheckedListener;
import unnamed.PasswordVisibilityListener;
import unnamed.PasswordDialogListener;
import unnamed.ResetPasswordVisibilityListener;
import unnamed.ResetDialogListener;
import unnamed.NicknameDialogListener;
import unnamed.AppPreferences;
import unnamed.AlertDialogBuilder;

public class VipCenterSetup extends SetActivity{
	
	/**
	 * Dialog ids for showDialog. requestRingtone reuses the value 1, but it is an activity request
	 * code, so the two do not collide.
	 */
	private final int dialogPassword = 1;
	private final int dialogReset = 4;
	private final int dialogNickname = 5;
	private final int dialogQuestion = 6;
	/**
	 * Null means the default sound. Only applyRingtone assigns it.
	 */
	private String ringtoneUri = null;

	MyTitleView titleBar;
	
	View passwordItem;        //变更访问密码
	public View nicknameItem;        //设置小号昵称
	View autoLockItem;        //有电话时自动锁定
	public View questionItem;        //密码问题
	View ringtoneItem;        //设置提示音
	View vibrateItem;        //振动
	View lockItem;
	View resetItem;

	
	/**
	 * Inflates with no parent because the view becomes a dialog's content.
	 */
	private View inflateView(int resourceId) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(resourceId, null, false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vip_center_setup);
		ActivityTracker.add(this);
		titleBar = new MyTitleView(this);
		titleBar.setTitle(R.string.vip_title);
		titleBar.setBackListener(new TitleBackListener(this));
		titleBar.setRightVisibility(View.GONE);
		
		initItems();
	}
	
	/**
	 * Static wrappers such as this one let the listener classes reach private members of the
	 * activity.
	 */
	public static void invokeShowToast(VipCenterSetup activity, String text)
	{
		activity.showToast(text);
	}
	
	private void showToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case dialogPassword:
			View passwordView = inflateView(R.layout.vip_dialog_change_password);
			final EditText pwText = (EditText)passwordView.findViewById(R.id.vip_pwd_input);
			final EditText cfText = (EditText)passwordView.findViewById(R.id.vip_pwd_input_confirm);
			pwText.setText("");
			cfText.setText("");
			
			CheckBox cb = (CheckBox) passwordView.findViewById(R.id.vip_id_auth_input_show); 
			cb.setOnCheckedChangeListener(new PasswordVisibilityListener(this, cb, pwText, cfText));
			
			// One listener object handles both the OK and the Cancel button.
			android.content.DialogInterface.OnClickListener pdl = new PasswordDialogListener(this, pwText, cfText);
			AlertDialogBuilder b = new AlertDialogBuilder(this);  
			b.setTitle(R.string.item_password);
			b.setView(passwordView);
			b.setPositiveButton(android.R.string.ok, pdl);
			b.setNegativeButton(android.R.string.cancel, pdl);
			return b.create();
		case dialogNickname:
			final View nickname = inflateView(R.layout.vip_dialog_input_nickname);
			final EditText name = (EditText)nickname.findViewById(R.id.vip_nickname);
			name.setText(AppPreferences.getVipNickname(this));

			InputFilter[] nickNameFilter = new InputFilter[1];
			// Caps the nickname at 5 characters.
			nickNameFilter[0] = new InputFilter.LengthFilter(5);
			name.setFilters(nickNameFilter);
			
			android.content.DialogInterface.OnClickListener nicknameDialogli = new NicknameDialogListener(this, name);
			AlertDialogBuilder nicknameBuilder = new AlertDialogBuilder(this);  
			nicknameBuilder.setTitle(R.string.item_nickname);
			nicknameBuilder.setView(nickname);
			nicknameBuilder.setPositiveButton(android.R.string.ok, nicknameDialogli);
			nicknameBuilder.setNegativeButton(android.R.string.cancel, nicknameDialogli);
			
			return nicknameBuilder.create();
		case dialogQuestion:
			final View question = inflateView(R.layout.vip_dialog_question);
			final EditText q = (EditText)question.findViewById(R.id.vip_question);
			q.setText(AppPreferences.getVipQuestion(this));
			
			final DialogInterface.OnClickListener qll = new QuestionDialogListener(this, q);
			
			AlertDialogBuilder qb = new AlertDialogBuilder(this);  
			qb.setTitle(R.string.item_question);
			qb.setView(question);
			qb.setPositiveButton(android.R.string.ok, qll);
			qb.setNegativeButton(android.R.string.cancel, qll);
			return qb.create();
		case dialogReset:
			// Reuses the change-password layout, but with the reset listeners.
			final View pd2 = inflateView(R.layout.vip_dialog_change_password);
			final EditText pwText2 = (EditText)pd2.findViewById(R.id.vip_pwd_input);
			final EditText cfText2 = (EditText)pd2.findViewById(R.id.vip_pwd_input_confirm);
			pwText2.setText("");
			cfText2.setText("");
			
			CheckBox cb2 = (CheckBox) pd2.findViewById(R.id.vip_id_auth_input_show); 
			cb2.setOnCheckedChangeListener(new ResetPasswordVisibilityListener(this, cb2, pwText2, cfText2));
			
			final DialogInterface.OnClickListener pdl2 = new ResetDialogListener(this, pwText2, cfText2);

			AlertDialogBuilder b2 = new AlertDialogBuilder(this);  
			b2.setTitle(R.string.item_reset);
			b2.setView(pd2);
			b2.setPositiveButton(android.R.string.ok, pdl2);
			b2.setNegativeButton(android.R.string.cancel, pdl2);
			
			return b2.create();
		default:
		}
		
		// Ids not handled above yield no dialog.
		return null;
	}
	
	private void applyRingtone(Uri ringtone) {
		String title;

		// Choosing the default entry, or getting no URI back, leaves the preference and the row
		// text unchanged.
		if (null == ringtone || RingtoneManager.isDefault(ringtone)) {
			ringtoneUri = null;
		} else {
			ringtoneUri = ringtone.toString();
		}
		
		if (null != ringtoneUri) {
			Ringtone r = RingtoneManager.getRingtone(this, ringtone);
			title = r.getTitle(this);
			setItemText(ringtoneItem, getString(R.string.item_ringtone), title);

			AppPreferences.setVipRingtone(this, ringtoneUri);
		}
	}
	
	/**
	 * 启动铃声选择
	 */
	private final int requestRingtone = 1;
	
	/**
	 * The picker lists notification sounds, shows a default entry and hides silent. Only
	 * applyRingtone sets ringtoneUri, so until a pick is made in this session the picker
	 * preselects the default notification sound instead of the saved one.
	 */
	private void pickRingtone() {
		final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		int type = RingtoneManager.TYPE_NOTIFICATION;

		// 1. Put the type in the intent
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		Uri uri;

		if (null != ringtoneUri) {
			uri = Uri.parse(ringtoneUri);
		} else {
			uri = RingtoneManager.getDefaultUri(type);
		}
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);

		// 2. Launch the activity
		startActivityForResult(intent, requestRingtone);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only handle a confirmed selection
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Only the ringtone request is expected; the RESULT_OK check above already drops cancelled
		// picks.
		switch (requestCode) {
		case requestRingtone:
			Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			applyRingtone(uri);
			break;
		default:
			
			break;
		}
	}
	
	public static void invokeRefreshHintItem(VipCenterSetup activity)
	{
		activity.refreshHintItem();
	}
	
	public static void invokeRefreshCheckItems(VipCenterSetup activity)
	{
		activity.refreshCheckItems();
	}
	
	private void refreshCheckItems()
	{
		// Turning auto-lock off disables the three rows that depend on it.
		if (!AppPreferences.isVipAutoLock(this))
		{
			setItemEnabled(questionItem, false);
			setItemEnabled(ringtoneItem, false);
			setItemEnabled(vibrateItem, false);
		}
		else
		{
			setItemEnabled(questionItem, true);
			setItemEnabled(ringtoneItem, true);
			setItemEnabled(vibrateItem, true);
		}
	}
	
	private void refreshHintItem()
	{
		// The reset row follows the lock preference.
		if (!AppPreferences.isVipLock(this))
		{
			setItemEnabled(resetItem, false);
		}
		else
		{
			setItemEnabled(resetItem, true);
		}
	}
	
	void initItems()
	{
		// Each row is found by the shared vip_setup_item id inside its own include container, so
		// the outer id picks the row.
		passwordItem = findViewById(R.id.vip_center_setup_password).findViewById(R.id.vip_setup_item);
		passwordItem.setOnClickListener(this);
		
		nicknameItem = findViewById(R.id.vip_center_setup_nickname).findViewById(R.id.vip_setup_item);
		nicknameItem.setOnClickListener(this);
		
		autoLockItem = findViewById(R.id.vip_center_setup_auto_lock).findViewById(R.id.vip_setup_item);
		autoLockItem.setOnClickListener(this);
		
		questionItem = findViewById(R.id.vip_center_setup_question).findViewById(R.id.vip_setup_item);
		questionItem.setOnClickListener(this);
		
		ringtoneItem = findViewById(R.id.vip_center_setup_ringtone).findViewById(R.id.vip_setup_item);
		ringtoneItem.setOnClickListener(this);
		
		vibrateItem = findViewById(R.id.vip_center_setup_vibrate).findViewById(R.id.vip_setup_item);
		vibrateItem.setOnClickListener(this);
		
		lockItem = findViewById(R.id.vip_center_setup_lock).findViewById(R.id.vip_setup_item);
		lockItem.setOnClickListener(this);
		
		resetItem = findViewById(R.id.vip_center_setup_reset).findViewById(R.id.vip_setup_item);
		resetItem.setOnClickListener(this);
		
		// These tags are the values onClick switches on.
		passwordItem.setTag(1);
		nicknameItem.setTag(2);
		autoLockItem.setTag(3);
		questionItem.setTag(4);
		ringtoneItem.setTag(5);
		vibrateItem.setTag(6);
		lockItem.setTag(7);
		resetItem.setTag(8);
		
		setItemText(passwordItem, getString(R.string.item_password), getString(R.string.item_password_desc));
		setItemText(nicknameItem, getString(R.string.item_nickname), AppPreferences.getVipNickname(this));
		bindStringCheckItem(autoLockItem, getString(R.string.item_autolock), getString(R.string.item_autolock_desc), AppPreferences.isVipAutoLock(this));
        CheckBox autoLockCheckBox = (CheckBox) autoLockItem.findViewById(R.id.vip_setup_item_checkbox); 
        autoLockCheckBox.setOnCheckedChangeListener(new AutoLockCheckedListener(this));
		setItemText(questionItem, getString(R.string.item_question), AppPreferences.getVipQuestion(this));
		
		String ringtone = AppPreferences.getVipRingtone(this);
		String ringtoneName;
		// A preference equal to the setting_noring text is shown as it is; any other value is
		// parsed as a URI and shown by its ringtone title.
		if (!ringtone.equals(getString(R.string.setting_noring)))
		{
			Ringtone r = RingtoneManager.getRingtone(this, Uri.parse(ringtone));
			ringtoneName = r.getTitle(this);
		}
		else
		{
			ringtoneName = ringtone;
		}
		setItemText(ringtoneItem, getString(R.string.item_ringtone), ringtoneName);
		
		bindStringCheckItem(vibrateItem, getString(R.string.item_vibrate), "", AppPreferences.isVipVibrate(this));
        CheckBox vibrateCheckBox = (CheckBox) vibrateItem.findViewById(R.id.vip_setup_item_checkbox); 
        vibrateCheckBox.setOnCheckedChangeListener(new VibrateCheckedListener(this));
        
		bindStringCheckItem(lockItem, getString(R.string.item_lock), getString(R.string.item_lock_desc), AppPreferences.isVipLock(this));
        CheckBox lockCheckBox = (CheckBox) lockItem.findViewById(R.id.vip_setup_item_checkbox); 
        lockCheckBox.setOnCheckedChangeListener(new LockCheckedListener(this));
		
		setItemText(resetItem, getString(R.string.item_reset), getString(R.string.setting_noring));
		
		// Runs after every row is bound, so the first enabled states match the saved preferences.
		refreshCheckItems();
		refreshHintItem();
	}
	
    @Override
	public void onClick(View view) {
		int tag = -1;
		try {
			// A missing or non-Integer tag leaves -1, which falls to the default case and does
			// nothing.
			tag = (Integer)view.getTag();
		} catch (Exception e) {}
		switch (tag) {
		case 1:
            showDialog(dialogPassword);
			break;
		case 2:
			showDialog(dialogNickname);
			break;
		case 3:
			// Rows 3, 6 and 7 go through toggleCheckBox rather than a dialog.
			toggleCheckBox(autoLockItem);
			break;
		case 4:
			showDialog(dialogQuestion);
			break;
		case 5:
			pickRingtone();
			break;
		case 6:
			toggleCheckBox(vibrateItem);
			break;
		case 7:
			toggleCheckBox(lockItem);
			break;
		case 8:
			showDialog(dialogReset);
			break;

		// No row set up in initItems carries tag 11; any view tagged 11 that routes its clicks
		// here closes the screen.
		case 11:
			finish();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Paired with ActivityTracker.add in onCreate.
    	ActivityTracker.remove(this);
    }
}
