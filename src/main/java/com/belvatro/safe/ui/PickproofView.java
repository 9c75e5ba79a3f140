/*
 * This is the main pickproof screen. It shows a status block chosen from the protect number and
 * the enabled flag, plus a list whose items open one of five activities. On creation it clears the
 * stored enabled and SIM-lock flags when no password exists. If the feature is on and the protect
 * number differs from the last recorded one, it raises dialog 1. Dialog 1000 asks for the
 * password. Static accessors expose the private state to listener classes elsewhere.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.ui_rebuild.PickproofCilck1;
import com.belvatro.safe.ui_rebuild.PickproofCilck2;
import com.belvatro.safe.ui_rebuild.PickproofCilck3;
import com.belvatro.safe.ui_rebuild.PickproofCilck4;
import com.belvatro.safe.ui_rebuild.PickproofCilck5;

import unnamed.StatusClickListener;
import unnamed.TitleActionListener;
import unnamed.NegativeListener;
import unnamed.PositiveListener;
import unnamed.CheckBoxListener;
import unnamed.InputDialogListener;
import unnamed.CancelListener;
import unnamed.ProtectAdapter;
import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.Analytics;
import unnamed.ProtectNumberStore;
import unnamed.AlertDialogBuilder;

public class PickproofView extends Activity implements AdapterView.OnItemClickListener {
	private TextView statusTitle;
	private TextView statusText;
	private ImageView statusIcon;
	private String protectNumber;
	private boolean pickproofEnabled = false;
	private MyTitleView titleView;
	private TextView actionText;
	private ListView listView;
	private ProtectAdapter adapter;
	/**
	 * Cleared in onDestroy.
	 */
	public static boolean active = false;

	private View inflateLayout(int resId) {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return factory.inflate(resId, null, false);
	}

	/**
	 * There are three states. With no protect number, the guardian prompt is shown and the action
	 * is disabled. With a number and the feature enabled, the "opened" texts are shown. With a
	 * number and the feature disabled, the "closed" texts are shown. pickproofEnabled is refreshed
	 * only when a number exists, and the icon is the same in every state.
	 */
	private void updateViews() {
		if (null != protectNumber && protectNumber.length() > 0) {
			actionText.setEnabled(true);
			pickproofEnabled = AppPreferences.isPickproofEnabled(this);
			if (pickproofEnabled) {
				statusTitle.setText(R.string.pickproof_status_opened);
				statusText.setText(R.string.msg1);
				actionText.setText(R.string.closed);
				statusIcon.setImageResource(R.drawable.pickproof_status_on);
			} else {
				statusTitle.setText(R.string.pickproof_status_closed);
				statusText.setText(R.string.msg_2);
				actionText.setText(R.string.dialog_open);
				statusIcon.setImageResource(R.drawable.pickproof_status_on);
			}
		} else {
			statusTitle.setText(R.string.your_guardian);
			statusText.setText(R.string.audithearsy);
			actionText.setText(R.string.your_guardian);
			actionText.setEnabled(false);
			statusIcon.setImageResource(R.drawable.pickproof_status_on);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		// Creating this screen resets the PickproofView5 flag.
		PickproofView5.active = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pickproofview);
		Analytics.onEvent(PickproofView.this, "pv");
		listView = (ListView) findViewById(android.R.id.list);

		// Without a stored password, the feature and the SIM lock are both forced off.
		if (AppPreferences.getPickproofPassword(this) == null) {
			AppPreferences.setPickproofEnabled(this, false);
			AppPreferences.setSimLockEnabled(this, false);
		}
		actionText = (TextView) findViewById(R.id.statusAction);
		statusTitle = (TextView) findViewById(R.id.statusTitle);
		statusText = (TextView) findViewById(R.id.statusText);
		RelativeLayout statusLayout = (RelativeLayout) findViewById(R.id.pickproof_status);
		statusLayout.setOnClickListener(new StatusClickListener(this));
		statusIcon = (ImageView) findViewById(R.id.statusIcon);
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.theftproof);
		titleView.setActionButton(1, R.drawable.icon_setting, new TitleActionListener(this));
		adapter = new ProtectAdapter(this, this);
		listView.setAdapter(adapter);
		// The protect number is read only here. onResume and updateViews keep using this value for
		// the life of the activity.
		protectNumber = ProtectNumberStore.getProtectNumber(this);
		listView.setOnItemClickListener(this);
		// Dialog 1 is shown only when the feature is enabled and the last recorded number is null
		// or different. For example, last "100" against current "200" prompts.
		if (null != protectNumber && protectNumber.length() > 0) {
			if (null != protectNumber && protectNumber.length() > 0) {
				if (AppPreferences.isPickproofEnabled(this)) {
					String oldn = AppPreferences.getLastProtectNumber(this);
					if (oldn == null || !oldn.equals(protectNumber)) {
						showDialog(1);
					}
				}
			}
		} else {
			// With no protect number, the settings action is hidden but keeps its space.
			titleView.setActionVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// 提示更换安心者
			return new AlertDialogBuilder(this)
					.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.prompt)
					.setMessage(R.string.maybeChangeProtectNumberMsg)
					.setPositiveButton(R.string.confirm, new PositiveListener(this))
					.setNegativeButton(R.string.cancel, new NegativeListener(this)).create();
		// One InputDialogListener object serves all three buttons. CancelListener runs whenever
		// the dialog is dismissed.
		case 1000: {
			View alertDialogCustomView = inflateLayout(R.layout.alertdialog_passwordinput);
			EditText editText = (EditText) alertDialogCustomView
					.findViewById(R.id.InputPassword);
			editText.setText("");
			CheckBox checkBoxPwd = (CheckBox) alertDialogCustomView.findViewById(R.id.checkBox);
			checkBoxPwd.setOnCheckedChangeListener(new CheckBoxListener(this,checkBoxPwd,
					editText));
			InputDialogListener inputD = new InputDialogListener(this,editText);
			
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.password);
			builder.setView(alertDialogCustomView);
			String forgetPassswordText = this.getResources().getString(
					R.string.forgotpassword2);
			builder.setMessageText(forgetPassswordText);
			builder.setPositiveButton(R.string.confirm, inputD);
			builder.setNeutralButton(R.string.forgot_pwd, inputD );
			builder.setNegativeButton(R.string.cancel, inputD);
			builder.setOnDismissListener(new CancelListener(this));
			return (builder.create());
		}
		default:
			break;
		}
		return null;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		ActivityTracker.remove(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is passed as the "style" extra. Positions map to screens as 0→1, 1→3,
		// 2→4, 3→5 and 4→2. No class is set for positions above 4.
		Intent intent = new Intent();
		intent.putExtra("style", position);
		switch (position) {
		case 0:
			intent.setClass(this, PickproofCilck1.class);
			break;
		case 1:
			intent.setClass(this, PickproofCilck3.class);
			break;
		case 2:
			intent.setClass(this, PickproofCilck4.class);
			break;
		case 3:
			intent.setClass(this, PickproofCilck5.class);
			break;
		case 4:
			intent.setClass(this, PickproofCilck2.class);
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateViews();
		// The password check runs first, and the number check can then override it. With no
		// protect number, the action is INVISIBLE even when a password is set.
		if (!AppPreferences.isPasswordSet(this)) {
			titleView.setActionVisibility(View.GONE);
		} else {
			titleView.setActionVisibility(View.VISIBLE);
		}
		if (null == protectNumber || protectNumber.length() <= 0) {
			titleView.setActionVisibility(View.INVISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * These static accessors let listener classes refresh the views and read the private fields.
	 */
	public static void refreshState(PickproofView activity) {
		activity.updateViews();
	}

	public static TextView getActionText(PickproofView activity) {
		return activity.actionText;
	}

	public static boolean isPickproofEnabled(PickproofView activity) {
		return activity.pickproofEnabled;
	}

	public static String getProtectNumber(PickproofView activity) {
		return activity.protectNumber;
	}
}
