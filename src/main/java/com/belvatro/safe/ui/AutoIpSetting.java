/*
 * Settings screen for the automatic call-prefix feature, driven by values stored in SettingsPrefs.
 * initViews reads the stored flags into two checkboxes and wires the three detail rows for taps
 * only when the feature is stored as open. Tapping a detail row shows one of three managed input
 * dialogs, whose OK and cancel listeners receive the activity and the text editor. onResume sends
 * message 1000 to the handler and copies the three stored strings into the row texts, and
 * onDestroy shows a toast when the feature is open but no code is stored.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.AppDialog;
import unnamed.AppDialogBuilder;
import unnamed.AutoIpHandler;
import unnamed.CodeCancelListener;
import unnamed.CodeOkListener;
import unnamed.NoAreaCancelListener;
import unnamed.NoAreaOkListener;
import unnamed.NoNumberCancelListener;
import unnamed.NoNumberOkListener;
import unnamed.OpenCheckChangeListener;
import unnamed.SettingsPrefs;
import unnamed.TitleLeftClickListener;
import unnamed.ZeroCheckChangeListener;

public class AutoIpSetting extends Activity implements View.OnClickListener {

	MyTitleView titleView;
	
	LinearLayout openLayout;
	public LinearLayout codeLayout;
	public LinearLayout noAreaLayout;
	public LinearLayout noNumberLayout;
	LinearLayout zeroLayout;
	
	CheckBox openCheckBox;
	CheckBox zeroCheckBox;
	
	public TextView codeText;
	public TextView noAreaText;
	public TextView noNumberText;
	
	/**
	 * Handler built with this activity; onClick and onResume both send it message 1000.
	 */
	public Handler handler = new AutoIpHandler(this);
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; any other id yields a null
	 * dialog.
	 */
	private final int NO_NUMBER_DIALOG = 1;
	private final int NO_AREA_DIALOG = 2;
	private final int CODE_DIALOG = 3;
	
	private void initViews(){
		openLayout = (LinearLayout) findViewById(R.id.ip_call_open_ll);
		codeLayout = (LinearLayout) findViewById(R.id.ip_call_code_ll); 
		noAreaLayout = (LinearLayout) findViewById(R.id.ip_call_noarea_ll);
		noNumberLayout = (LinearLayout) findViewById(R.id.ip_call_nonumber_ll);
		zeroLayout = (LinearLayout) findViewById(R.id.ip_call_number_zero_ll);
		// This class picks the click wiring only here, at creation; with the feature stored as
		// closed, the three detail rows ignore taps.
		if(SettingsPrefs.isOpened(this)){
			codeLayout.setOnClickListener(this);
			noAreaLayout.setOnClickListener(this);
			noNumberLayout.setOnClickListener(this);
		} else {
			codeLayout.setOnClickListener(null);
			noAreaLayout.setOnClickListener(null);
			noNumberLayout.setOnClickListener(null);
		}
		openLayout.setOnClickListener(this);
		zeroLayout.setOnClickListener(this);
		
		openCheckBox = (CheckBox)findViewById(R.id.ip_call_open_checkbox);
		zeroCheckBox = (CheckBox)findViewById(R.id.ip_call_number_zero_checkbox);
		// The checkboxes are set from storage before their listeners are attached, so this initial
		// setChecked does not fire OpenCheckChangeListener or ZeroCheckChangeListener.
		openCheckBox.setChecked(SettingsPrefs.isOpened(this));
		zeroCheckBox.setChecked(SettingsPrefs.isZeroOpened(this));
		
		openCheckBox.setOnCheckedChangeListener(new OpenCheckChangeListener(this));
		zeroCheckBox.setOnCheckedChangeListener(new ZeroCheckChangeListener(this));
		
		codeText = (TextView) findViewById(R.id.ip_call_code_centent);
		noAreaText = (TextView) findViewById(R.id.ip_call_noarea_centent);
		noNumberText = (TextView) findViewById(R.id.ip_call_nonumber_centent);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.ip_call_open_ll:
			// Toggling always changes the state, so the checkbox's change listener fires before
			// message 1000 is sent.
			openCheckBox.setChecked(!openCheckBox.isChecked());
			handler.sendEmptyMessage(1000);
			break;
		case R.id.ip_call_code_ll:
			// showDialog builds each id's dialog once through onCreateDialog and reuses it
			// afterwards, so the stored value is prefilled only the first time it is shown.
			showDialog(CODE_DIALOG);
			break;
		case R.id.ip_call_noarea_ll:
			showDialog(NO_AREA_DIALOG);
			break;
		case R.id.ip_call_nonumber_ll:
			showDialog(NO_NUMBER_DIALOG);
			break;
		case R.id.ip_call_number_zero_ll:
			zeroCheckBox.setChecked(!zeroCheckBox.isChecked());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_ip_setting);
        titleView = (MyTitleView) findViewById(R.id.ip_call_open_view);
        titleView.setLeftClickListener(new TitleLeftClickListener(this));
        initViews();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AppDialog dialog = null;
		
		LayoutInflater factory;
		EditText numEditor;
		switch(id){
		case NO_NUMBER_DIALOG :
			factory = LayoutInflater.from(this);
			View entryView = factory.inflate(R.layout.input_dialog, null);
			numEditor = (EditText)entryView.findViewById(R.id.num_editor);
			// All three dialogs share the input_dialog layout; the two list dialogs get a
			// four-line editor, while the code dialog below uses a phone keypad and has no prompt
			// message.
			numEditor.setLines(4);
			String number = SettingsPrefs.getNoNumber(this);
			// A null stored value leaves the editor empty.
			if(number != null)
				numEditor.setText(number);
			dialog = new AppDialogBuilder(this)
				.setTitle(R.string.ip_call_nonumber_title)
				.setView(entryView)
				.setMessage(R.string.ip_call_nonumber_prompt)
				.setPositiveButton(R.string.ok, new NoNumberOkListener(this, numEditor))
				.setNegativeButton(R.string.cancel, new NoNumberCancelListener(this))
				.create();
			break;
		case NO_AREA_DIALOG :
			factory = LayoutInflater.from(this);
			entryView = factory.inflate(R.layout.input_dialog, null);
			numEditor = (EditText)entryView.findViewById(R.id.num_editor);
			numEditor.setLines(4);
			String area = SettingsPrefs.getNoArea(this);
			if(area != null)
				numEditor.setText(area);
			dialog = new AppDialogBuilder(this)
				.setTitle(R.string.ip_call_noarea_title)
				.setView(entryView)
				.setMessage(R.string.ip_call_noarea_prompt)
				.setPositiveButton(R.string.ok, new NoAreaOkListener(this, numEditor))
				.setNegativeButton(R.string.cancel, new NoAreaCancelListener(this))
				.create();
			break;
		case CODE_DIALOG :
			factory = LayoutInflater.from(this);
			entryView = factory.inflate(R.layout.input_dialog, null);
			numEditor = (EditText)entryView.findViewById(R.id.num_editor);
			numEditor.setInputType(InputType.TYPE_CLASS_PHONE);
			String code = SettingsPrefs.getCode(this);
			if(code != null)
				numEditor.setText(code);
			dialog = new AppDialogBuilder(this)
				.setTitle(R.string.ip_call_code_title)
				.setView(entryView)
				.setPositiveButton(R.string.ok, new CodeOkListener(this, numEditor))
				.setNegativeButton(R.string.cancel, new CodeCancelListener(this))
				.create();
			break;
		default :
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy each time the screen closes; with the feature open, a null or
		// zero-length stored code triggers the ip_call_nouse toast.
		if(SettingsPrefs.isOpened(this)){
			String code = SettingsPrefs.getCode(this);
			if(code == null || code.length() <= 0){
				Toast.makeText(this, this.getResources().getString(R.string.ip_call_nouse), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(1000);
		// Refreshed on every resume, after message 1000 is sent, so the rows show the latest
		// values saved by the dialog listeners.
		codeText.setText(SettingsPrefs.getCode(this));
		noAreaText.setText(SettingsPrefs.getNoArea(this));
		noNumberText.setText(SettingsPrefs.getNoNumber(this));
	}
}
