/*
 * Rating and comment screen for one package. The three level rows get touch listeners, and
 * updateLevelViews highlights the row that matches level. The comment text is held in comment, and
 * submitting starts a CommentSubmitThread and sends a handler message. The static accessors let
 * the listener, watcher, thread and handler classes, which receive this activity, read and change
 * its private state. A static pendingComment of the form package#text carries text across
 * instances and is restored only for the same package. submitComment builds the final text from
 * level, comment, label and version and posts it through CommentPoster.
 */
package com.belvatro.safe.sorftware;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoLoader;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ScoreHandler;
import unnamed.CommentCheckListener;
import unnamed.SubmitClickListener;
import unnamed.CancelClickListener;
import unnamed.LevelOneTouchListener;
import unnamed.LevelTwoTouchListener;
import unnamed.LevelThreeTouchListener;
import unnamed.CommentWatcher;
import unnamed.CommentSubmitThread;
import unnamed.AppVersionUtil;
import unnamed.ActivityLauncher;
import unnamed.WaitDialog;
import unnamed.PrefUtils;
import unnamed.CommentPoster;

/**
 * 评分页面
 *
 */
public class SoftWareScroeActivity extends AbstractActivity {
	
	LinearLayout firstLevel, secondLevel, thirdLevel;

	ImageView[] levelIcons;
	TextView[] levelLabels;

	// 未选中时的图标
	int[] normalIcons = { R.drawable.software_score_great_default,
			R.drawable.software_score_ok_default,
			R.drawable.software_score_bad_default };

	// 选中时的图标
	int[] selectedIcons = { R.drawable.software_score_great_selected,
			R.drawable.software_score_ok_selected,
			R.drawable.software_score_bad_selected };

	private EditText commentInput;

	private MyTitleView titleView;
	private AppInfo appInfo;
	private boolean destroyed;

	/**
	 * ScoreHandler receives the what code that startSubmit sends.
	 */
	private Handler handler = new ScoreHandler(this);
	private boolean keyboardVisible;
	private Thread submitThread;

	/**
	 * 评分等级，选中的图标下标为 2 - level
	 */
	public int level = -1;

	private void initTitle() {
		titleView = new MyTitleView(this);
		titleView.setTitle("评论");
	}

	public String packageName;

	private String comment = "";

	private static String pendingComment = "";

	/**
	 * Highlights icon index 2 - level: level 2 selects the first row's icon and level 0 the third.
	 * The default -1 gives 3, which matches no index, so every icon shows its normal image.
	 */
	private void updateLevelViews() {
		for (int i = 0; i < levelIcons.length; i++) {
			if (i == 2 - level) {
				levelIcons[i].setBackgroundResource(selectedIcons[i]);
			} else {
				levelIcons[i].setBackgroundResource(normalIcons[i]);
			}
		}

		for (int i = 0; i < levelLabels.length; i++) {
			if (i == 2 - level) {
				levelLabels[i].setTextColor(getResources().getColor(
						R.color.base_white));
			} else {
				levelLabels[i].setTextColor(getResources().getColor(
						R.color.base_white));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softwarecomment);

		initTitle();

		level = getIntent().getIntExtra("level", -1);

		packageName = getIntent().getStringExtra("pname");
		
		firstLevel = (LinearLayout) findViewById(R.id.ll_softinfo_score_great);
		secondLevel = (LinearLayout) findViewById(R.id.ll_softinfo_score_ok);
		thirdLevel = (LinearLayout) findViewById(R.id.ll_softinfo_score_bad);

		ImageView firstIcon = (ImageView) firstLevel
				.findViewById(R.id.iv_softinfo_score_icon);
		ImageView secondIcon = (ImageView) secondLevel
				.findViewById(R.id.iv_softinfo_score_icon);
		ImageView thirdIcon = (ImageView) thirdLevel
				.findViewById(R.id.iv_softinfo_score_icon);

		TextView firstLabel = (TextView) firstLevel
				.findViewById(R.id.tv_softinfo_score);
		TextView secondLabel = (TextView) secondLevel
				.findViewById(R.id.tv_softinfo_score);
		TextView thirdLabel = (TextView) thirdLevel
				.findViewById(R.id.tv_softinfo_score);

		firstIcon.setBackgroundResource(R.drawable.software_score_great_selected);
		levelIcons = new ImageView[] { firstIcon, secondIcon, thirdIcon };
		levelLabels = new TextView[] { firstLabel, secondLabel, thirdLabel };

		final CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
		// The checkbox starts from the saved preference, and its listener receives this activity.
		checkBox.setChecked(PrefUtils.isCommentChecked(this));
		checkBox.setOnCheckedChangeListener(new CommentCheckListener(this));

		// On limited app types the checkbox is forced off and hidden.
		if (AppVersionUtil.isLimitedType(AppVersionUtil.getCurrentType(this))) {
			checkBox.setChecked(false);
			checkBox.setVisibility(View.GONE);
		}

		Button submitBtn = (Button) findViewById(R.id.btn_ok);
		submitBtn.setOnClickListener(new SubmitClickListener(this, checkBox));

		Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new CancelClickListener(this));

		firstLevel.setOnTouchListener(new LevelOneTouchListener(this));

		secondLevel.setOnTouchListener(new LevelTwoTouchListener(this));

		thirdLevel.setOnTouchListener(new LevelThreeTouchListener(this));

		AppInfoManager appInfoMan = AppInfoManager
				.getAppInfoManager(this);
		// appInfo supplies the label and version used in the submitted text.
		appInfo = appInfoMan.getAppInfo(packageName);

		commentInput = (EditText) findViewById(R.id.et_softinfo_commit);

		// 格式为 包名#评论内容
		if (!TextUtils.isEmpty(pendingComment)) {
			// Only the part between the first and second '#' is restored, and only when the prefix
			// equals this package. For example, "p#nice" restores "nice" for package p, and
			// "p#a#b" restores "a".
			if (pendingComment.contains("#")) {
				String[] pre = pendingComment.split("#");
				if (pre != null && pre.length > 1) {
					if (pre[0].equals(packageName)) {
						comment = pre[1];
					}
				}
			}
		}

		commentInput.addTextChangedListener(new CommentWatcher(this));

		// Runs after the watcher is attached, so setText passes through CommentWatcher; it also
		// redraws the level icons.
		restoreComment();

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * The setters below store the value and also return it.
	 */
	public static String setComment(SoftWareScroeActivity softWareScroeActivity, String comment) {
		softWareScroeActivity.comment = comment;
		return comment;
	}

	public static String setPendingComment(String pending) {
		pendingComment = pending;
		return pending;
	}

	public static void hideProgress(SoftWareScroeActivity softWareScroeActivity) {
		softWareScroeActivity.dismissProgressDialog();
	}

	public static boolean setKeyboardVisible(SoftWareScroeActivity softWareScroeActivity, boolean visible) {
		softWareScroeActivity.keyboardVisible = visible;
		return visible;
	}

	public static boolean isKeyboardVisible(SoftWareScroeActivity softWareScroeActivity) {
		return softWareScroeActivity.keyboardVisible;
	}

	public static boolean sendComment(SoftWareScroeActivity softWareScroeActivity) {
		return softWareScroeActivity.submitComment();
	}

	public static void refreshActivity(SoftWareScroeActivity softWareScroeActivity) {
		softWareScroeActivity.restoreComment();
	}

	public static EditText getCommentInput(SoftWareScroeActivity softWareScroeActivity) {
		return softWareScroeActivity.commentInput;
	}

	public static String getComment(SoftWareScroeActivity softWareScroeActivity) {
		return softWareScroeActivity.comment;
	}

	public static void beginSubmit(SoftWareScroeActivity softWareScroeActivity) {
		softWareScroeActivity.startSubmit();
	}

	public static void refreshLevels(SoftWareScroeActivity softWareScroeActivity) {
		softWareScroeActivity.updateLevelViews();
	}

	public static AppInfo getAppInfo(SoftWareScroeActivity softWareScroeActivity) {
		return softWareScroeActivity.appInfo;
	}

	public static AppInfoLoader getAppInfoLoader(SoftWareScroeActivity softWareScroeActivity) {
		return softWareScroeActivity.appInfoLoader;
	}

	private void restoreComment() {
		updateLevelViews();
		commentInput.setText(comment);
		// Selecting all of a restored non-empty comment lets new typing replace it.
		if (comment.length() > 0) {
			commentInput.selectAll();
		}
	}

	private boolean submitting = false;

	private WaitDialog progressDialog;

	/**
	 * Returns false and does nothing unless startSubmit has set submitting. Levels 0, 1 and 2
	 * choose the good, ordinary and bad templates, each filled with comment, app label and
	 * version. Any other level leaves the text empty and still posts it.
	 */
	private boolean submitComment() {
		if (submitting) {
			String comm = "";
			if (level == 0) {
				comm = getString(R.string.score_comment_good, comment,
						appInfo.loadLabel(null), appInfo.version);
			}
			if (level == 1) {
				comm = getString(R.string.score_comment_ordinary, comment,
						appInfo.loadLabel(null), appInfo.version);
			}
			if (level == 2) {
				comm = getString(R.string.score_comment_bad, comment,
						appInfo.loadLabel(null), appInfo.version);
			}

			comm = comm.trim();

			if (submitting) {
				CommentPoster rcp = new CommentPoster();
				rcp.post(this, comm, null, false);
				return true;
			}
		}
		return false;
	}

	private void startSubmit() {
		// submitting is set before the thread starts, so that submitComment passes its guard once
		// called.
		submitting = true;
		submitThread = new CommentSubmitThread(this);
		submitThread.start();
		Message message = new Message();
		// 无网络时为 2
		message.what = !ActivityLauncher.isNetworkAvailable(this) ? 2 : 1;
		handler.sendMessage(message);
	}

	private void dismissProgressDialog() {
		// Dismisses the dialog only if it exists and is showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The destroyed flag is set after super.onDestroy, and any progress dialog still showing
		// is closed.
		destroyed = true;

		dismissProgressDialog();
	}
}
