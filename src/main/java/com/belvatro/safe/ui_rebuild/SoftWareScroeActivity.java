/*
 * Collects a rating (good, neutral or bad) and a text comment for the app named by the "pname"
 * extra, and sends them through CommentSender. onCreate wires up the three option rows, the
 * anonymous checkbox and the buttons, and loads the app's details into an AppInfo. It then
 * restores the option highlight and comment text and starts a ScanThread behind a loading dialog.
 * startSubmit stores the typed comment, sets the submitting flag and runs a SubmitThread behind a
 * cancellable dialog. submitComment builds a request only while that flag is set and passes
 * CommentHandler to the sender.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.AnonymousCheckListener;
import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.CancelListener;
import unnamed.CloseClickListener;
import unnamed.CommentHandler;
import unnamed.CommentSender;
import unnamed.LoadingDialog;
import unnamed.NeutralTouchListener;
import unnamed.BadTouchListener;
import unnamed.GoodTouchListener;
import unnamed.ScanThread;
import unnamed.SubmitClickListener;
import unnamed.SubmitThread;

public class SoftWareScroeActivity extends Activity {
	
	private LoadingDialog progressDialog;
	
	private Thread worker;
	private boolean checking;
	/**
	 * Gate for submitComment, which returns false without sending unless this is true; startSubmit
	 * sets it.
	 */
	private boolean submitting = false;
	/**
	 * Holds the text last captured by startSubmit; it stays empty until then.
	 */
	private String comment = "";
	private EditText commentInput;
	//报毒信息类
	private AppInfo scanner;
	public String packageName;
	
	LinearLayout optionLayoutGood;
	LinearLayout optionLayoutBad;
	LinearLayout optionLayoutNeutral;
	
	ImageView[] optionIcons;
	TextView[] optionLabels;
	/**
	 * Index order is good, neutral, bad. This matches the optionIcons and optionLabels arrays
	 * built in onCreate and the level values 0, 1, 2 used in submitComment.
	 */
	int[] iconsNormal = {R.drawable.icon_comment_good, R.drawable.icon_comment_neutral, R.drawable.icon_comment_bad};
	int[] iconsSelected = {R.drawable.icon_comment_good_selected, R.drawable.icon_comment_neutral_selected, R.drawable.icon_comment_bad_selected};
	
	private Handler handler = new CommentHandler(this);
	
	/**
	 * 恢复评论信息
	 */
	private void restoreComment() {
		
		updateOptionViews();
		
		// Selecting the whole restored text lets typing replace it; an empty comment leaves
		// nothing to select.
		commentInput.setText(comment);
		if (comment.length() > 0) {
			commentInput.selectAll();
		}
	}
	
	/**
	 * 当前点评项 
	 */
	public int level = -1;
	
	//更新当前项的显示
	private void updateOptionViews() {
		
		for (int i = 0; i < optionIcons.length; i++) 
		{
			// Level L highlights slot L: level 0 gives slot 0, level 2 gives slot 2, and level
			// -1 matches no slot, so nothing is highlighted.
			if (i == level) 
			{
				optionIcons[i].setBackgroundResource(iconsSelected[i]);
			}
			else 
			{
				optionIcons[i].setBackgroundResource(iconsNormal[i]);
			}
		}
		
		for (int i = 0; i < optionLabels.length; i++) 
		{
			if (i == level) 
			{
				// Labels follow the same rule as icons: only the chosen slot is drawn white.
				optionLabels[i].setTextColor(getResources().getColor(R.color.white));
			}
			else 
			{
				optionLabels[i].setTextColor(getResources().getColor(R.color.normal_text));
			}
		}
	}
	
	//提交点评 
	private boolean submitComment() {
		
		if (!submitting) return false;
		
		String ad = "";
		
		// A level that matches none of these, such as -1, leaves the rating text empty, so only
		// the comment is sent.
		if (level == 0) {
			ad = this.getString(R.string.score_good);
		}
		if (level == 1) {
			ad = this.getString(R.string.score_normal);
		}
		if (level == 2) {
			ad = this.getString(R.string.score_bad);
		}
		
		// Example: name Foo, version 1.2, comment ok and level 0 give score_head, then
		// Foo#,1.2,Android,"ok", then the score_good text, then score_tail.
		String score = this.getString(R.string.score_head) + scanner.getName() + "#" + "," + scanner.getVersionName() + 
				",Android,\"" + comment + "\"" + ad + this.getString(R.string.score_tail);
		
		if (!submitting) return false;
		
		//提交点评
		CommentSender sender = new CommentSender();
		// trim strips whitespace only at the two ends of the built string, not inside the comment.
		sender.send(SoftWareScroeActivity.this, score.trim(), null, handler);

		return true;
	}
	
	private void startScan() {
		// Each call creates a new dialog and thread, overwriting progressDialog and worker.
		progressDialog = new LoadingDialog(SoftWareScroeActivity.this);
		progressDialog.setMessage(getResources().getString(R.string.progress_update_info));
			progressDialog.show();
			worker = new ScanThread(this);
		worker.start();
	}

	private void startSubmit() {
		
		// The flag is set before the comment is read and the thread started, so submitComment
		// builds a request from this point on.
		submitting = true;
		comment = commentInput.getText().toString();
		
		progressDialog = new LoadingDialog(SoftWareScroeActivity.this);
		// This dialog can be cancelled, and CancelListener is handed the activity to react to the
		// cancel.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(this));
		progressDialog.setMessage(getResources().getString(R.string.comment_submiting));
		progressDialog.show();
		worker = new SubmitThread(this);
		worker.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.activity_comment);
		
		Intent intent = getIntent();
		level = intent.getIntExtra("level", -1);
		packageName = getIntent().getStringExtra("pname");
		
		optionLayoutGood = (LinearLayout)findViewById(R.id.score_item_good);
		optionLayoutBad = (LinearLayout)findViewById(R.id.score_item_bad);
		optionLayoutNeutral = (LinearLayout)findViewById(R.id.score_item_neutral);
		
		ImageView icon0 = (ImageView)optionLayoutGood.findViewById(R.id.score_icon);
		ImageView icon1 = (ImageView)optionLayoutBad.findViewById(R.id.score_icon);
		ImageView icon2 = (ImageView)optionLayoutNeutral.findViewById(R.id.score_icon);
		TextView label0 = (TextView)optionLayoutGood.findViewById(R.id.score_des);
		TextView label1 = (TextView)optionLayoutBad.findViewById(R.id.score_des);
		TextView label2 = (TextView)optionLayoutNeutral.findViewById(R.id.score_des);
		
		icon0.setBackgroundResource(R.drawable.icon_comment_good_selected);
		// Stored as good, neutral, bad (icon2 belongs to the neutral row), so slot i lines up with
		// iconsNormal[i], iconsSelected[i] and level i.
		optionIcons = new ImageView[] {icon0, icon2, icon1};
		optionLabels = new TextView[] {label0, label2, label1};
		
		CheckBox anonymousCheck = (CheckBox)findViewById(R.id.check_anonymous);
		// Checked only when a stored account name is non-empty and the account is enabled in
		// preferences.
		anonymousCheck.setChecked(AppPreferences.getAccount(this).length() > 0 && AppPreferences.isAccountEnabled(this));
		anonymousCheck.setOnCheckedChangeListener(new AnonymousCheckListener(this));
		
		Button submitButton = (Button)findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new SubmitClickListener(this, anonymousCheck));
		
		Button closeButton = (Button)findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		// Each touch listener receives the submit button as well as the activity.
		optionLayoutGood.setOnTouchListener(new GoodTouchListener(this, submitButton));
		optionLayoutBad.setOnTouchListener(new BadTouchListener(this, submitButton));
		optionLayoutNeutral.setOnTouchListener(new NeutralTouchListener(this, submitButton));
		
		scanner = new AppInfo(packageName, getPackageManager(), true);
		scanner.load(this);
		
		commentInput = (EditText) findViewById(R.id.input_comment);
		// restoreComment repaints every option from level, so the good icon set above stays
		// highlighted only when level is 0.
		restoreComment();
		
		// The scan starts only after the AppInfo is loaded and the views are wired.
		startScan();
		
		// Keeps the soft keyboard hidden when the screen opens, even though the comment field is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		ActivityTracker.remove(this);
	}
}
