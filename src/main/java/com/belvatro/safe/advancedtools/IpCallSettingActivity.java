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

/**
 * Settings for IP calling: enable switch, operator, call number, suffix and hide caller.
 */
public class IpCallSettingActivity extends SetActivity
{
	View enableItem;
	public View ipOperatorItem;
	public View ipCallNumberItem;
	public View ipSuffixItem;
	View hideCallerItem;
	MyTitleView titleView;
	/**
	 * These dialog ids are passed to removeDialog and showDialog in onClick.
	 */
	private final int suffixDialogId = 1;
	private final int callNumberDialogId = 2;
	private final int prefixDialogId = 3;
	private final int operatorDialogId = 4;
	private void setFocusHighlight(View view, EditText editText)
	{
		// The input container is handed to the listener so it can react when the field gains or
		// loses focus.
		final LinearLayout inputLy = (LinearLayout)view.findViewById(2131231231);
        editText.setOnFocusChangeListener(new InputFocusListener(this, inputLy));
	}
	void initViews()
	{
		enableItem = findViewById(2131231236).findViewById(2131231139);
		enableItem.setOnClickListener(this);
		
		ipOperatorItem = findViewById(2131231237).findViewById(2131231139);
		ipOperatorItem.setOnClickListener(this);
		
		ipCallNumberItem = findViewById(2131231238).findViewById(2131231139);
		ipCallNumberItem.setOnClickListener(this);
		
		ipSuffixItem = findViewById(2131231239).findViewById(2131231139);
		ipSuffixItem.setOnClickListener(this);
		
		hideCallerItem = findViewById(2131231240).findViewById(2131231139);
		hideCallerItem.setOnClickListener(this);
		
		//set each item's background according to its position in the group
		enableItem.setBackgroundResource(2130837907);
		ipOperatorItem.setBackgroundResource(2130837906);
		ipCallNumberItem.setBackgroundResource(2130837907);
		ipSuffixItem.setBackgroundResource(2130837906);
		hideCallerItem.setBackgroundResource(2130837907);
		
		//set tags
		enableItem.setTag(1);
		ipOperatorItem.setTag(2);
		ipCallNumberItem.setTag(3);
		ipSuffixItem.setTag(4);
		hideCallerItem.setTag(5);
		
		bindItemWithSummaryText(false, enableItem, 2131427615, "", AppPrefs.isIpCallEnabled(IpCallSettingActivity.this));
        bindItemText(ipOperatorItem, 2131427616, getPrefixText());
        bindItemText(ipCallNumberItem, 2131427617, getCallNumberText());
        bindItemText(ipSuffixItem, 2131427618, getSuffixText());
        bindItemWithSummaryText(false, hideCallerItem, 2131427619, "", AppPrefs.isHideCallerEnabled(IpCallSettingActivity.this));
        // This writes the stored value back and enables or disables the four dependent rows to
        // match it.
        setIpCallEnabled(AppPrefs.isIpCallEnabled(IpCallSettingActivity.this));   
		// Checkbox listeners are attached after the initial binding, so that binding does not run
		// them.
		CheckBox cb = (CheckBox) hideCallerItem.findViewById(2131231037);
		cb.setOnCheckedChangeListener(new HideCallerCheckedListener(this));
		cb = (CheckBox)enableItem.findViewById(2131231037);
		cb.setOnCheckedChangeListener(new IpCallEnabledCheckedListener(this));
	}
	public void setIpCallEnabled(boolean isEnabled)
	{
		// The value is persisted before the rows are updated.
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
	String getSuffixText()
	{
		String suffix = AppPrefs.getIpSuffix(this);
		// A null or empty value shows the shared placeholder string; the call number and prefix
		// getters do the same.
		if(suffix == null || suffix.length() <= 0)
			suffix = getResources().getString(2131427622);
		return suffix;
	}
	String getCallNumberText()
	{
		String callNumber = AppPrefs.getIpCallNumber(this);
		if(callNumber == null || callNumber.length() <= 0)
			callNumber = getResources().getString(2131427622);
		return callNumber;
	}
	String getPrefixText()
	{
		String prefix = AppPrefs.getIpPrefix(this);
		if(prefix == null || prefix.length() <= 0)
			prefix = getResources().getString(2131427622);
		return prefix;
	}
	@Override
	public void onClick(View v)
	{
		int itemtag = -1;
		try{
			Object obj = v.getTag();
			itemtag = (Integer)obj;
		}
		catch (Exception e) {}
		switch(itemtag)
		{
		case 1: //enable ip call
			// The new value comes from the stored flag, not the checkbox; the checkbox is toggled
			// afterwards to match.
			setIpCallEnabled(!AppPrefs.isIpCallEnabled(this));
			toggleCheckBox(enableItem);
			break;
		case 2:  
			// removeDialog drops the cached dialog, so onCreateDialog rebuilds it with the
			// currently stored values.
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
		setContentView(2130903178);
		titleView = (MyTitleView)findViewById(2131230745);
		titleView.setBackClickListener(new IpCallBackListener(this));
		titleView.setTitleResource(2131427615);
		initViews();
	}
	@Override
    protected Dialog onCreateDialog(int id)
    {
		Dialog dialog = null;
       switch (id)
       {
           case suffixDialogId    : //ip suffix change dialog
            	// The suffix, call number and prefix dialogs share one layout and differ in title,
            	// message and listeners.
            	View view=LayoutInflater.from(this).inflate(2130903177, null);
        	    final EditText ipSuffix=(EditText)view.findViewById(2131231230);
        	    setFocusHighlight(view, ipSuffix);
        	    ipSuffix.setMaxLines(5);
        	    String pw = AppPrefs.getIpSuffix(this);
        	    if(pw != null)
        	    	ipSuffix.setText(pw);
        	    else
        	    	ipSuffix.setText("");
        	    Button btnOk=(Button)view.findViewById(2131231234);
        	    Button btnCancle=(Button)view.findViewById(2131231235);
        	    btnOk.setOnClickListener(new SuffixConfirmListener(this, ipSuffix));
        	    btnCancle.setOnClickListener(new SuffixCancelListener(this, ipSuffix));
        	    AlertDialogBuilder builder = new AlertDialogBuilder(this).setTitle(2131427618).setView(view).setMessage(2131427620);
        	    dialog = builder.create();
        	    break;
           case callNumberDialogId://ip callNumber change dialog
        	   View callNumberView=LayoutInflater.from(this).inflate(2130903177, null);
        	    final EditText callNumber=(EditText)callNumberView.findViewById(2131231230);
        	    setFocusHighlight(callNumberView, callNumber);
        	    callNumber.setMaxLines(5);
        	    String callNumberText = AppPrefs.getIpCallNumber(this);
        	    if(callNumberText != null)
        	    	callNumber.setText(callNumberText);
        	    else
        	    	callNumber.setText("");
        	    Button callNumberOk=(Button)callNumberView.findViewById(2131231234);
        	    Button callNumberCancle=(Button)callNumberView.findViewById(2131231235);
        	    callNumberOk.setOnClickListener(new CallNumberConfirmListener(this, callNumber));
        	    callNumberCancle.setOnClickListener(new CallNumberCancelListener(this, callNumber));
        	    AlertDialogBuilder callNumberBuilder = new AlertDialogBuilder(this).setTitle(2131427617).setView(callNumberView).setMessage(2131427621);
        	    dialog = callNumberBuilder.create();
               break;
           case prefixDialogId      : //common prefix dialog
        	   View prefixView=LayoutInflater.from(this).inflate(2130903177, null);
               final EditText setCode=(EditText)prefixView.findViewById(2131231230);
               setFocusHighlight(prefixView, setCode);
               // The prefix field takes phone-keypad input only.
               setCode.setInputType (InputType.TYPE_CLASS_PHONE);
               setCode.setHint("请输入IP号码前缀");
               String prefix = AppPrefs.getIpPrefix(this);
               // When the stored prefix begins with this resource string, its first 4 characters
               // are dropped before editing.
               if(prefix.startsWith(getResources().getString(2131428187)))
            	   prefix = prefix.substring(4);
				if (prefix != null)
					setCode.setText(prefix);
				else
					setCode.setText("");
        	    Button prefixOk=(Button)prefixView.findViewById(2131231234);
        	    Button prefixCancle=(Button)prefixView.findViewById(2131231235);
        	    prefixOk.setOnClickListener(new PrefixConfirmListener(this, setCode));
        	    prefixCancle.setOnClickListener(new PrefixCancelListener(this, setCode));
        	    AlertDialogBuilder prefixBuilder = new AlertDialogBuilder(this).setTitle(2131427616).setView(prefixView);
        	    dialog = prefixBuilder.create();
		          break;
           case operatorDialogId:
        	   // Operator types 1, 2 and 3 each choose their own item array; any other value keeps
        	   // the default array.
        	   int ts = DeviceStateChecker.getOperatorType(this);
				int dialogItemId = 2131165232;
				if (ts == 1)
				{
					dialogItemId = 2131165229;
				}
				else if (ts == 3)
				{
					dialogItemId = 2131165231;
				}
				else if (ts == 2)
				{
					dialogItemId = 2131165230;
				}
		      String[] items = getResources().getStringArray(dialogItemId);
        	  // The stored operator index is preselected. A null negative listener just closes the
        	  // dialog.
        	  builder = new AlertDialogBuilder(this).setTitle(2131427616).setSingleChoiceItems(items, AppPrefs.getIpOperatorIndex(this),
					new OperatorChoiceListener(this, items)).setNegativeButton(2131427389, null);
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
		// When IP call is left enabled with no prefix, a toast is shown through the application
		// context because this activity is being destroyed.
		if(AppPrefs.isIpCallEnabled(this))
		{
			String prefix = AppPrefs.getIpPrefix(this);
			if(prefix == null || prefix.length() <= 0)
				ToastUtil.showToast(this.getApplicationContext(), 2131427623);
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
