/*
 * Settings screen for IP calling. initViews binds five rows (enable, prefix operator, local area
 * number, excluded numbers, long-distance only) from AppPrefs, and onClick dispatches on their
 * integer tags. Turning IP call on or off writes the preference and enables or disables the four
 * dependent rows together. Rows 2 to 4 open dialogs built in onCreateDialog; each is removed
 * before it is shown, so it is rebuilt from the current stored value. onDestroy warns with a toast
 * when IP call is left on with no prefix.
 */
package com.belvatro.safe.advancedtools;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.CallNumberCancelListener;
import unnamed.CallNumberConfirmListener;
import unnamed.DeviceStateChecker;
import unnamed.HideCallerCheckedListener;
import unnamed.InputFocusListener;
import unnamed.IpCallBackListener;
import unnamed.IpCallEnabledCheckedListener;
import unnamed.OperatorChoiceListener;
import unnamed.PrefixCancelListener;
import unnamed.PrefixConfirmListener;
import unnamed.SuffixCancelListener;
import unnamed.SuffixConfirmListener;
import unnamed.ToastUtil;

public class IpCallSettingActivity extends SetActivity
{
	View enableItem;
	public View ipOperatorItem;
	public View ipCallNumberItem;
	public View ipSuffixItem;
	View hideCallerItem;
	MyTitleView titleView;
	/**
	 * Dialog ids for showDialog and removeDialog. As final fields with constant initialisers they
	 * are constant variables, so onCreateDialog can use them as case labels.
	 */
	private final int suffixDialogId = 1;
	private final int callNumberDialogId = 2;
	private final int prefixDialogId = 3;
	private final int operatorDialogId = 4;
	private void setFocusHighlight(View view, EditText editText)
	{
		// The input layout is looked up inside the dialog view, not the activity, and handed to
		// InputFocusListener together with this activity.
		final LinearLayout inputLy = (LinearLayout)view.findViewById(R.id.edit_dialog_input_layout);
        editText.setOnFocusChangeListener(new InputFocusListener(this, inputLy));
	}
	void initViews()
	{
		enableItem = findViewById(R.id.ip_enable_row).findViewById(R.id.set_item_content);
		enableItem.setOnClickListener(this);
		
		ipOperatorItem = findViewById(R.id.ip_operator_row).findViewById(R.id.set_item_content);
		ipOperatorItem.setOnClickListener(this);
		
		ipCallNumberItem = findViewById(R.id.ip_number_row).findViewById(R.id.set_item_content);
		ipCallNumberItem.setOnClickListener(this);
		
		ipSuffixItem = findViewById(R.id.ip_suffix_row).findViewById(R.id.set_item_content);
		ipSuffixItem.setOnClickListener(this);
		
		hideCallerItem = findViewById(R.id.ip_hide_caller_row).findViewById(R.id.set_item_content);
		hideCallerItem.setOnClickListener(this);
		
		//set each item's background according to its position in the group
		enableItem.setBackgroundResource(R.drawable.activity_item_bg_b);
		ipOperatorItem.setBackgroundResource(R.drawable.activity_item_bg_a);
		ipCallNumberItem.setBackgroundResource(R.drawable.activity_item_bg_b);
		ipSuffixItem.setBackgroundResource(R.drawable.activity_item_bg_a);
		hideCallerItem.setBackgroundResource(R.drawable.activity_item_bg_b);
		
		//set tags
		enableItem.setTag(1);
		ipOperatorItem.setTag(2);
		ipCallNumberItem.setTag(3);
		ipSuffixItem.setTag(4);
		hideCallerItem.setTag(5);
		
		bindItemWithSummaryText(false, enableItem, R.string.ip_call, "", AppPrefs.isIpCallEnabled(IpCallSettingActivity.this));
        bindItemText(ipOperatorItem, R.string.ip_prefix, getPrefixText());
        bindItemText(ipCallNumberItem, R.string.ip_local_area, getCallNumberText());
        bindItemText(ipSuffixItem, R.string.ip_exclude_numbers, getSuffixText());
        bindItemWithSummaryText(false, hideCallerItem, R.string.ip_long_distance_only, "", AppPrefs.isHideCallerEnabled(IpCallSettingActivity.this));
        // Applies the stored state to the dependent rows; setIpCallEnabled also writes the same
        // value back to AppPrefs.
        setIpCallEnabled(AppPrefs.isIpCallEnabled(IpCallSettingActivity.this));   
		// The checkbox listeners are attached only after the initial states are bound above, so
		// that binding does not fire them.
		CheckBox cb = (CheckBox) hideCallerItem.findViewById(R.id.set_item_checkbox);
		cb.setOnCheckedChangeListener(new HideCallerCheckedListener(this));
		cb = (CheckBox)enableItem.findViewById(R.id.set_item_checkbox);
		cb.setOnCheckedChangeListener(new IpCallEnabledCheckedListener(this));
	}
	/**
	 * Persists the flag first, then switches all four dependent rows together; the enable row
	 * itself is not changed here.
	 */
	public void setIpCallEnabled(boolean isEnabled)
	{
		AppPrefs.setIpCallEnabled(this,isEnabled);
		if(isEnabled)
		{
			setItemEnabled(ipOperatorItem, true);
			setItemEnabled(ipCallNumberItem, true);
			setItemEnabled(ipSuffixItem, true);
			setItemEnabled(hideCallerItem, true);
		}
		else
		{
			setItemEnabled(ipOperatorItem, false);
			setItemEnabled(ipCallNumberItem, false);
			setItemEnabled(ipSuffixItem, false);
			setItemEnabled(hideCallerItem, false);
		}
	}
	/**
	 * Returns the stored value, or the not-set text when it is null or empty; getCallNumberText
	 * and getPrefixText follow the same rule.
	 */
	String getSuffixText()
	{
		String suffix = AppPrefs.getIpSuffix(this);
		if(suffix == null || suffix.length() <= 0)
			suffix = getResources().getString(R.string.ip_not_set);
		return suffix;
	}
	String getCallNumberText()
	{
		String callNumber = AppPrefs.getIpCallNumber(this);
		if(callNumber == null || callNumber.length() <= 0)
			callNumber = getResources().getString(R.string.ip_not_set);
		return callNumber;
	}
	String getPrefixText()
	{
		String prefix = AppPrefs.getIpPrefix(this);
		if(prefix == null || prefix.length() <= 0)
			prefix = getResources().getString(R.string.ip_not_set);
		return prefix;
	}
	@Override
	public void onClick(View v)
	{
		int itemtag = -1;
		try{
			// A null tag makes the unboxing throw; the exception is caught and itemtag stays -1.
			itemtag = (Integer)v.getTag();
		}
		catch (Exception e) {}
		switch(itemtag)
		{
		case 1: //enable ip call
			// Writes the inverse of the stored flag and updates the dependent rows, then
			// toggleCheckBox flips the row's box to match.
			setIpCallEnabled(!AppPrefs.isIpCallEnabled(this));
			toggleCheckBox(enableItem);
			break;
		case 2:  
			// removeDialog discards any cached instance, so onCreateDialog rebuilds it with the
			// values stored now, for example a prefix chosen since the last open.
			removeDialog(operatorDialogId);
			showDialog(operatorDialogId);
			break;
		case 3:
			removeDialog(callNumberDialogId);
			showDialog(callNumberDialogId);
			break;
		case 4://ipSuffix item
			removeDialog(suffixDialogId);
			showDialog(suffixDialogId);
			break;
		case 5:
			AppPrefs.setHideCallerEnabled(this, !AppPrefs.isHideCallerEnabled(this));
			toggleCheckBox(hideCallerItem);
			break;
		case 6:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ip_call_setting);
		titleView = (MyTitleView)findViewById(R.id.mytitleview);
		titleView.setBackClickListener(new IpCallBackListener(this));
		titleView.setTitleResource(R.string.ip_call);
		initViews();
	}
	@Override
    protected Dialog onCreateDialog(int id)
    {
		Dialog dialog = null;
       switch (id)
       {
           case suffixDialogId    : //ip suffix change dialog
            	// The excluded-numbers dialog allows up to five lines and prefills the stored
            	// suffix, or empty text when none is stored.
            	View view=LayoutInflater.from(this).inflate(R.layout.input_edit_dialog, null);
        	    final EditText ipSuffix=(EditText)view.findViewById(R.id.edit_dialog_input);
        	    setFocusHighlight(view, ipSuffix);
        	    ipSuffix.setMaxLines(5);
        	    String suffix = AppPrefs.getIpSuffix(this);
        	    if(suffix != null)
        	    	ipSuffix.setText(suffix);
        	    else
        	    	ipSuffix.setText("");
        	    Button btnOk=(Button)view.findViewById(R.id.edit_dialog_ok);
        	    Button btnCancle=(Button)view.findViewById(R.id.edit_dialog_cancel);
        	    btnOk.setOnClickListener(new SuffixConfirmListener(this, ipSuffix));
        	    btnCancle.setOnClickListener(new SuffixCancelListener(this, ipSuffix));
        	    AlertDialogBuilder builder = new AlertDialogBuilder(this).setTitle(R.string.ip_exclude_numbers).setView(view).setMessage(R.string.ip_exclude_numbers_tip);
        	    dialog = builder.create();
        	    break;
           case callNumberDialogId://ip callNumber change dialog
        	   View callNumberView=LayoutInflater.from(this).inflate(R.layout.input_edit_dialog, null);
        	    final EditText callNumber=(EditText)callNumberView.findViewById(R.id.edit_dialog_input);
        	    setFocusHighlight(callNumberView, callNumber);
        	    callNumber.setMaxLines(5);
        	    String callNumberText = AppPrefs.getIpCallNumber(this);
        	    if(callNumberText != null)
        	    	callNumber.setText(callNumberText);
        	    else
        	    	callNumber.setText("");
        	    Button callNumberOk=(Button)callNumberView.findViewById(R.id.edit_dialog_ok);
        	    Button callNumberCancle=(Button)callNumberView.findViewById(R.id.edit_dialog_cancel);
        	    callNumberOk.setOnClickListener(new CallNumberConfirmListener(this, callNumber));
        	    callNumberCancle.setOnClickListener(new CallNumberCancelListener(this, callNumber));
        	    AlertDialogBuilder callNumberBuilder = new AlertDialogBuilder(this).setTitle(R.string.ip_local_area).setView(callNumberView).setMessage(R.string.ip_local_area_tip);
        	    dialog = callNumberBuilder.create();
               break;
           case prefixDialogId      : //common prefix dialog
        	   View prefixView=LayoutInflater.from(this).inflate(R.layout.input_edit_dialog, null);
               final EditText setCode=(EditText)prefixView.findViewById(R.id.edit_dialog_input);
               setFocusHighlight(prefixView, setCode);
               // Restricts the field to phone-style input for the prefix.
               setCode.setInputType (InputType.TYPE_CLASS_PHONE);
               setCode.setHint("请输入IP号码前缀");
               String prefix = AppPrefs.getIpPrefix(this);
               // When the stored prefix begins with the custom-prefix label, its first four
               // characters are dropped and only the rest is shown for editing.
               if(prefix.startsWith(getResources().getString(R.string.ip_prefix_custom)))
            	   prefix = prefix.substring(4);
				if (prefix != null)
					setCode.setText(prefix);
				else
					setCode.setText("");
        	    Button prefixOk=(Button)prefixView.findViewById(R.id.edit_dialog_ok);
        	    Button prefixCancle=(Button)prefixView.findViewById(R.id.edit_dialog_cancel);
        	    prefixOk.setOnClickListener(new PrefixConfirmListener(this, setCode));
        	    prefixCancle.setOnClickListener(new PrefixCancelListener(this, setCode));
        	    AlertDialogBuilder prefixBuilder = new AlertDialogBuilder(this).setTitle(R.string.ip_prefix).setView(prefixView);
        	    dialog = prefixBuilder.create();
		          break;
           case operatorDialogId:
        	   // Operator type 1, 3 and 2 select the mobile, telecom and unicom prefix arrays; any
        	   // other type keeps the full list.
        	   int operatorType = DeviceStateChecker.getOperatorType(this);
				int dialogItemId = R.array.ip_prefix_all;
				if (operatorType == 1)
				{
					dialogItemId = R.array.ip_prefix_mobile;
				}
				else if (operatorType == 3)
				{
					dialogItemId = R.array.ip_prefix_telecom;
				}
				else if (operatorType == 2)
				{
					dialogItemId = R.array.ip_prefix_unicom;
				}
		      String[] items = getResources().getStringArray(dialogItemId);
        	  // The stored operator index preselects an item, and OperatorChoiceListener receives
        	  // the same array that is displayed.
        	  builder = new AlertDialogBuilder(this).setTitle(R.string.ip_prefix).setSingleChoiceItems(items, AppPrefs.getIpOperatorIndex(this),
					new OperatorChoiceListener(this, items)).setNegativeButton(R.string.cancel, null);
			  dialog = builder.create();
              break;
           default:
               break;
       }
       return dialog;
    }
	/* 
	Warn when IP call is enabled but no prefix is set
	*/  
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The warning uses the application context, because this activity is being destroyed when
		// the toast is shown.
		if(AppPrefs.isIpCallEnabled(this))
		{
			String prefix = AppPrefs.getIpPrefix(this);
			if(prefix == null || prefix.length() <= 0)
				ToastUtil.showToast(this.getApplicationContext(), R.string.ip_prefix_missing);
		}
	}
	@Override
	protected void onPause()
	{	
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
