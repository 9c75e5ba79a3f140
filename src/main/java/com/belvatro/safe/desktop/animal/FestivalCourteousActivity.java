/*
 * Shows a festival draw result stored in AppPrefs (eligibility, win level 1 to 5, submitted flag,
 * deadline) and lets a winner open a dialog to submit details. Each onResume runs refreshState,
 * which maps those values to status text, deadline and submit button state. A broadcast receiver
 * registered in onCreate and removed in onDestroy handles refreshes after submission. Static
 * bridge methods give other classes access to the button, sendRequest and refreshState.
 */
package com.belvatro.safe.desktop.animal;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppPrefs;
import unnamed.RefreshReceiver2;
import unnamed.SubmitRequestRunnable;
import unnamed.TitleBackListener15;
import unnamed.ToastUtil;
import unnamed.WinningDialogClickListener;

public class FestivalCourteousActivity extends AbstractActivity implements
		View.OnClickListener {
	private MyTitleView titleView;
	private TextView ruleLinkView;
	private TextView descriptionView;
	private TextView deadlineView;
	private TextView statusView;
	private Button submitButton;
	private RefreshReceiver2 refreshReceiver;

	/**
	 * Must run after setContentView; the description is rendered from an HTML string, and the rule
	 * link gets an underline.
	 */
	private void initViews() {
		initTitleBar();

		ruleLinkView = (TextView) findViewById(R.id.rule_link_textview);
		descriptionView = (TextView) findViewById(R.id.description_textview);
		descriptionView.setText(Html.fromHtml(getString(R.string.festival_courteous_rule_description)));
		ruleLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		deadlineView = (TextView) findViewById(R.id.deadline_textview);
		statusView = (TextView) findViewById(R.id.status_textview);
		submitButton = (Button) findViewById(R.id.submit_button);
	}
	
	
	/**
	 * A deadline of zero or less hides the view; otherwise the epoch milliseconds are formatted as
	 * month, day and time in the default time zone, and a formatting error leaves the old text.
	 */
	private void showDeadline(long deadline) {
		if (deadline<=0) {
			deadlineView.setVisibility(View.GONE);
		} else {
			deadlineView.setVisibility(View.VISIBLE);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日HH:mm");
			try {
				deadlineView.setText(simpleDateFormat.format(new Date(deadline)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static bridges that let other classes reach private members of an instance.
	 */
	public static Button getSubmitButton(FestivalCourteousActivity activity) {
		return activity.submitButton;
	}
	
	
	public static void sendRequest(FestivalCourteousActivity activity, String string) {
		activity.sendRequest(string);
	}
	
	/**
	 * Each call starts a new thread running SubmitRequestRunnable.
	 */
	private void sendRequest(final String string){
		new Thread(new SubmitRequestRunnable(this,string)).start();
	}
	
	/**
	 * Levels 1 to 5 map to a label; any other level leaves the status text unchanged when won is
	 * true.
	 */
	private void showLevelText(boolean won,int winLevel) {
		if (won) {
			String levelText = null;
			switch (winLevel) {
			case 1:
				levelText = getString(R.string.sweet);
				break;
			case 2:
				levelText = getString(R.string.good);
				break;
			case 3:
				levelText = getString(R.string.curry);
				break;
			case 4:
				levelText = getString(R.string.perfect);
				break;
			case 5:
				levelText = getString(R.string.notbad);
				break;
			default:
				break;
			}
			if (!TextUtils.isEmpty(levelText)) {
				statusView.setText(String.format(getString(R.string.winning_level_text), levelText));
			}
		} else {
			statusView.setText(R.string.lost);
		}
	}
	
	/**
	 * The button shows only when won and canSubmit are both true; clickability follows canSubmit
	 * even when hidden. A pending submission overrides both for winners, e.g. won and canSubmit
	 * with submitting shows "submitting" and is not clickable.
	 */
	private void updateSubmitButton(boolean won,boolean canSubmit) {
		if (submitButton != null) {
			if (won) {
				if (canSubmit) {
					submitButton.setVisibility(View.VISIBLE);
				} else {
					submitButton.setVisibility(View.GONE);
				}
			} else {
				submitButton.setVisibility(View.GONE);
			}
			submitButton.setClickable(canSubmit);
			if (canSubmit) {
				submitButton.setText(R.string.submit);
			} else {
				submitButton.setText(R.string.submit_time_out);
			}
			if (AppPrefs.isSubmitting(this)&&won) {
				submitButton.setClickable(false);
				submitButton.setText(R.string.submitting);
			}
		}
	}
	
	private void bindListeners() {
		ruleLinkView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	public static void refreshState(FestivalCourteousActivity activity) {
		activity.refreshState();
	}

	private void registerRefreshReceiver() {
		// Listens for the post-submission refresh broadcast.
		refreshReceiver = new RefreshReceiver2(this,null);
		IntentFilter filter = new IntentFilter(
				"com.belvatro.safe.action.ACTION_REFRESH_FESTIVAL_COURTEOUS_AFTER_SUBMITTED");
		registerReceiver(refreshReceiver, filter);
	}

	private void initTitleBar() {
		titleView = (MyTitleView) findViewById(R.id.mytitleview);
		titleView.setTitleResource(R.string.festival_courteous_title);
		titleView.setBackClickListener(new TitleBackListener15(this));
	}
	
	/**
	 * E.g. eligible, level 3, not submitted: level text, deadline, active button. The same but
	 * submitted: button hidden with the time-out label. Not eligible or a level outside 1 to 5:
	 * lost text, no deadline, no button.
	 */
	private void refreshState() {
		if (AppPrefs.isEligible(this)&&AppPrefs.getWinLevel(this)>0&&AppPrefs.getWinLevel(this)<=5&&!AppPrefs.isSubmitted(this)) {
			showLevelText(true,AppPrefs.getWinLevel(this));
			showDeadline(AppPrefs.getDeadline(this));
			updateSubmitButton(true,true);
		} else if(AppPrefs.isEligible(this)&&AppPrefs.getWinLevel(this)>0&&AppPrefs.getWinLevel(this)<=5&&AppPrefs.isSubmitted(this)){
			showLevelText(true,AppPrefs.getWinLevel(this));
			showDeadline(AppPrefs.getDeadline(this));
			updateSubmitButton(true,false);
		} else {
			showLevelText(false,AppPrefs.getWinLevel(this));
			showDeadline(-1);
			updateSubmitButton(false,false);
		}
	}
	
	/**
	 * The content view gets the saved input and the win level, and the dialog's own submit button
	 * gets the click listener.
	 */
	private Dialog createWinningDialog() {
		LayoutInflater li = getLayoutInflater();
		View view = li.inflate(R.layout.festival_courteous_winning_dialog, null);
        DesktopFestivalWinningDialogContentView winningDialogContentView = (DesktopFestivalWinningDialogContentView) view.findViewById(R.id.winningdialogcontentview);
        winningDialogContentView.setInputText(AppPrefs.getSavedInput(this));
        winningDialogContentView.setLevel(AppPrefs.getWinLevel(this));
        Button submitButton = (Button) view.findViewById(R.id.dialog_submit_button);
        submitButton.setOnClickListener(new WinningDialogClickListener(this, winningDialogContentView));
        Dialog dialog = new Dialog(this, R.style.FestivalWinningDialog);
        dialog.setContentView(view);
		return dialog;
	}
	
	private void showWinningDialog() {
		// Id 1 is built by onCreateDialog the first time and reused by the activity afterwards.
		showDialog(1);
	}
	
	/**
	 * Tints the link, then opens it in a viewer; no matching activity shows a toast, and a failure
	 * in the outer block also shows the toast.
	 */
	private void openForumLink() {
		ruleLinkView.setTextColor(Color.parseColor("#6392ad"));
		try {
			Uri uri = Uri.parse("http://forum.example/thread-912131-1-1.html");
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				ToastUtil.show(getApplicationContext(), R.string.no_webpage_toast);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			ToastUtil.show(getApplicationContext(), R.string.no_webpage_toast);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rule_link_textview:
			openForumLink();
			break;
		case R.id.submit_button:
			showWinningDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, and the views must exist before bindListeners.
		setContentView(R.layout.festival_courteous);
		AppPrefs.setFestivalFlag(this,true);
		initViews();
		bindListeners();
		registerRefreshReceiver();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 1:
			dialog = createWinningDialog();
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if it was registered.
		if (refreshReceiver!=null) {
			unregisterReceiver(refreshReceiver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored state each time the screen returns, so a finished submission shows.
		refreshState();
	}

}
