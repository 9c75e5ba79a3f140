package com.belvatro.safe.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.TitleBackListener;
import unnamed.NoNumberCancelListener;
import unnamed.NoNumberOkListener;
import unnamed.NoAreaCancelListener;
import unnamed.NoAreaOkListener;
import unnamed.CodeCancelListener;
import unnamed.CodeOkListener;
import unnamed.SettingsPrefs;
import unnamed.AppDialog;
import unnamed.AppDialogBuilder;

public class IpCallSetting extends PreferenceActivity 
		implements Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener
{
	private final int noNumberDialogId = 1;
	private final int noAreaDialogId = 2;
	private final int codeDialogId = 3;
	
	public Preference ipNoNumberPref;
	public Preference ipNoAreaPref;
	public Preference ipNumberPref;
	
	CheckBoxPreference mobileZeroPref;
	CheckBoxPreference autoIpCallPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.ipcall_preferences);
		setContentView(R.layout.setting_view);
		
		// 设置顶部title
		MyTitleView title = (MyTitleView) findViewById(R.id.common_title);
		title.setLeftClickListener(new TitleBackListener(this));
		title.setTitleResource(R.string.ip_call_open_title);
		
		getListView().setCacheColorHint(0);
		
		ipNumberPref = findPreference("ip_number");
		ipNoAreaPref = findPreference("ip_no_area");
		ipNoNumberPref = findPreference("ip_no_number");
		mobileZeroPref = (CheckBoxPreference) findPreference("mobile_number_zero");

		String s = SettingsPrefs.getIpExcludedNumbers(this);
		if(s != null && s.length() > 0) {
			ipNoNumberPref.setSummary(s);
		} else {
			ipNoNumberPref.setSummary(R.string.no_setting);
		}
		
		s = SettingsPrefs.getIpExcludedAreas(this);
		if(s != null && s.length() > 0) {
			ipNoAreaPref.setSummary(s);
		} else {
			ipNoAreaPref.setSummary(R.string.no_setting);
		}
		
		s = SettingsPrefs.getIpCallCode(this);
		if(s != null && s.length() > 0) {
			ipNumberPref.setSummary(s);
		} else {
			ipNumberPref.setSummary(R.string.no_setting);
		}
		ipNumberPref.setOnPreferenceClickListener(this);
		ipNoAreaPref.setOnPreferenceClickListener(this);
		ipNoNumberPref.setOnPreferenceClickListener(this);
		
		autoIpCallPref = (CheckBoxPreference) findPreference("auto_ip_call");
		autoIpCallPref.setOnPreferenceChangeListener(this);
		if (SettingsPrefs.isAutoIpCallEnabled(this) == false)
		{
			ipNumberPref.setEnabled(false);
			ipNoAreaPref.setEnabled(false);
			ipNoNumberPref.setEnabled(false);
			mobileZeroPref.setEnabled(false);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AppDialog dialog = null;
		switch (id) {
		case noNumberDialogId:
		{
			View textEntryView = LayoutInflater.from(this).inflate(
					R.layout.input_dialog, null);		
			final EditText textbox = (EditText)textEntryView.findViewById(R.id.num_editor);
			textbox.setLines(4);
			String text = SettingsPrefs.getIpExcludedNumbers(this);
			if (text !=  null)
				textbox.setText(text);
			else
				textbox.setText("");
			
			dialog = new AppDialogBuilder(this).setTitle(R.string.ip_call_nonumber_title)
				.setView(textEntryView)
				.setMessage(R.string.ip_call_nonumber_prompt)
				.setPositiveButton(R.string.ok, new NoNumberOkListener(this, textbox))
				.setNegativeButton(R.string.cancel, new NoNumberCancelListener(this))
				.create();
			break;
		}
		case noAreaDialogId:
		{
			View textEntryView = LayoutInflater.from(this).inflate(
					R.layout.input_dialog, null);		
			final EditText textbox = (EditText)textEntryView.findViewById(R.id.num_editor);
			textbox.setLines(4);
			String text = SettingsPrefs.getIpExcludedAreas(this);
			if (text !=  null)
				textbox.setText(text);
			else
				textbox.setText("");
			
			dialog = new AppDialogBuilder(this).setTitle(R.string.ip_call_noarea_title)
				.setView(textEntryView)
				.setMessage(R.string.ip_call_noarea_prompt)
				.setPositiveButton(R.string.ok, new NoAreaOkListener(this, textbox))
				.setNegativeButton(R.string.cancel, new NoAreaCancelListener(this))
				.create();
			break;
		}
		case codeDialogId:
		{
			View textEntryView = LayoutInflater.from(this).inflate(
					R.layout.input_dialog, null);		
			final EditText textbox = (EditText)textEntryView.findViewById(R.id.num_editor);
			textbox.setInputType(InputType.TYPE_CLASS_PHONE);
			String text = SettingsPrefs.getIpCallCode(this);
			if (text !=  null)
				textbox.setText(text);
			else
				textbox.setText("");
			
			dialog = new AppDialogBuilder(this).setTitle(R.string.ip_call_code_title)
				.setView(textEntryView)
				.setPositiveButton(R.string.ok, new CodeOkListener(this, textbox))
				.setNegativeButton(R.string.cancel, new CodeCancelListener(this))
				.create();
			break;
		}
		}
		return dialog;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// 如果启用了智能网外加，至少要设好IP拨号代码，否则提示
		if (SettingsPrefs.isAutoIpCallEnabled(this))
		{
			String text = SettingsPrefs.getIpCallCode(this);
			if (text == null || text.length() <= 0)
			{
				// 必须设上IP拨号代码
				Toast.makeText(this, getResources().getString(R.string.ip_call_nouse),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		if ("auto_ip_call".equals(preference.getKey()))
		{
			if (autoIpCallPref.isChecked() == true)
			{
				mobileZeroPref.setEnabled(false);
				ipNumberPref.setEnabled(false);
				ipNoAreaPref.setEnabled(false);
				ipNoNumberPref.setEnabled(false);
			}
			else
			{
				mobileZeroPref.setEnabled(true);
				ipNumberPref.setEnabled(true);
				ipNoAreaPref.setEnabled(true);
				ipNoNumberPref.setEnabled(true);
			}
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		if ("ip_no_number".equals(preference.getKey()))
		{
			showDialog(noNumberDialogId);
		}
		else if ("ip_no_area".equals(preference.getKey()))
		{
			showDialog(noAreaDialogId);
		}
		else if ("ip_number".equals(preference.getKey()))
		{
			showDialog(codeDialogId);
		}
		
		return false;
	}
}
