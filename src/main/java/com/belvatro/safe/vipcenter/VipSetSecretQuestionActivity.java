/*
 * Lets the user pick a secret question and then either store an answer for it or check a typed
 * answer against the stored one, as chosen by the integer "action" extra. Action 0 saves the
 * question and answer, stores the passed password, enables the VIP state and opens
 * VipMainActivity. Action 1 only rewrites the saved question and answer. Action 4 fixes the
 * question to the saved one and compares the typed answer with the saved answer. The saved pair is
 * one preference string, "question", read once in initQuestions and parsed by getSavedQuestion and
 * getSavedAnswer. Tapping the question row opens a popup list, and helper listener classes reach
 * the popup and the list through the static accessors at the end.
 */
package com.belvatro.safe.vipcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.LayoutKeyListener;
import unnamed.MaxLengthWatcher;
import unnamed.PopupKeyListener;
import unnamed.QuestionItemClickListener;
import unnamed.TitleBackClickListener;
import unnamed.AppPrefs;
import unnamed.Logger;
import unnamed.StatisticsReporter;
import unnamed.ToastUtil;

public class VipSetSecretQuestionActivity extends AbstractActivity implements OnClickListener {
	
	private TextView questionView;
	private Button confirmButton;
	private ImageView tipIcon;
	private View questionSelector;
	private MyTitleView titleView;
	private EditText answerInput;
	private Context appContext;
	
	/**
	 * Raw list of maps, each with a single "title" key holding one question string. It backs the
	 * popup's SimpleAdapter and supplies the default question at index 0.
	 */
	private ArrayList questions;
	private PopupWindow questionPopup;
	/**
	 * Taken from the "psd" extra. Only action 0 uses it, passing it to AppPrefs.savePassword.
	 */
	private String password;
	/**
	 * Taken from the "action" extra, or -1 when that extra is absent. Only 0, 1 and 4 are handled;
	 * any other value leaves a null title and a submit button that does nothing.
	 */
	private int action;
	/**
	 * Copy of the "question" preference, read once at start. Saving from this screen does not
	 * refresh it.
	 */
	private String savedQuestionAnswer;
	/**
	 * From the "pattern" extra. After a correct answer in action 4, when set, the screen only
	 * returns result 1 instead of opening VipSetPasswordActivity.
	 */
	private boolean patternMode;
	/**
	 * From the "mode" extra. It is only forwarded as "mode" to VipSetPasswordActivity after a
	 * correct action-4 answer.
	 */
	private boolean passwordMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_set_secret_question_activity);
		appContext = getApplicationContext();

		Intent intent = getIntent();
		// With no Intent the screen closes before any view setup, so the fields stay at their
		// defaults.
		if(intent == null) {
			finish();
			return;
		}
		action = intent.getIntExtra("action",-1);
		password = intent.getStringExtra("psd");
		patternMode = intent.getBooleanExtra("pattern",false);
		passwordMode = intent.getBooleanExtra("mode", false);
		// Order matters: refreshViews reads the questions and savedQuestionAnswer that
		// initQuestions fills, and writes to the views that initViews looks up.
		initQuestions();
		initViews();
		refreshViews();
		
		getWindow().setSoftInputMode(
                 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	private void initQuestions() {
		questions = new ArrayList();
		String[] questionStrings = getResources().getStringArray(R.array.find_psw);
		for(int i=0; i < questionStrings.length; i++) {
			Map map = new HashMap();
			map.put("title",questionStrings[i]);
			questions.add(map);
		}
		// The empty default has no "&", so the getters fall back to question index 0 and answer
		// "".
		savedQuestionAnswer = AppPrefs.getString(appContext, "question", "");
	}
	
	private void initViews() {
		titleView = (MyTitleView) findViewById(R.id.title);
		titleView.setBackClickListener(new TitleBackClickListener(this));
		setDefaultKeyMode(DEFAULT_KEYS_DIALER);
		answerInput = (EditText) findViewById(R.id.question_answer_et);
		questionView = (TextView) findViewById(R.id.question_show_tv);
		questionSelector = findViewById(R.id.question_layout);
		confirmButton = (Button) findViewById(R.id.submit);
		tipIcon = (ImageView) findViewById(R.id.xing);
		answerInput.addTextChangedListener(new MaxLengthWatcher(20));
		// In action 4 the question row ignores taps, so the question shown stays the saved one
		// being checked.
		if(action != 4)
			questionSelector.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * Shows the saved question, or the first list entry, and then sets the button text, title and
	 * tip icon for the current action.
	 */
	private void refreshViews() {
		questionView.setText(getSavedQuestion());
		String title = null;
		if(action == 4) {
			confirmButton.setText(getString(R.string.next_setp));
			title = getString(R.string.vip_title_answer);
			tipIcon.setVisibility(View.GONE);
		} else if(action == 0) {
			confirmButton.setText(getString(R.string.do_submit));
			title = getString(R.string.vip_title_set_question);
			tipIcon.setVisibility(View.VISIBLE);
		} else if(action == 1) {
			confirmButton.setText(getString(R.string.do_entry));
			title = getString(R.string.vip_title_entry);
			tipIcon.setVisibility(View.VISIBLE);
		}
		titleView.setTitle(title);
		// Actions 0 and 1 ask for a new answer and get the answer_tips hint. Action 4 and any
		// other value get question_tips.
		if(action == 0
				|| action == 1) {
			answerInput.setHint(getString(R.string.answer_tips));
		} else {
			answerInput.setHint(getString(R.string.question_tips));
		}
	}
	
	// The saved value has the form "question&answer".
	private String getSavedAnswer() {
		String[] temp = savedQuestionAnswer.split("&", 2);
		// The check needs exactly two parts. The split stops after the first "&", so an answer
		// containing "&" stays whole.
		if(temp.length == 2)
			return temp[1];
		else 
			return "";
	}
	
	/**
	 * Falls back to the first list entry when no stored pair is found. This relies on find_psw
	 * holding at least one string, since get(0) is called.
	 */
	private String getSavedQuestion() {
		String[] temp = savedQuestionAnswer.split("&", 2);
		if(temp.length == 2)
			return temp[0];
		else 
			return (String)((Map)questions.get(0)).get("title");
	}
	
	/**
	 * Builds a popup listing every question, anchored to showView. Item clicks go to
	 * QuestionItemClickListener along with showView. With a null or empty list nothing is shown.
	 */
	private void showQuestionList(TextView showView) {
		if(questions == null) return;
		if(questions.size() > 0) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup questionLayout = (ViewGroup) inflater.inflate(R.layout.vip_question_popup, null, true);
			ListView hvList = (ListView) questionLayout.findViewById(R.id.question_list);
			SimpleAdapter adapter = new SimpleAdapter(this, questions, R.layout.text_item, new String[]{"title"}, new int[]{R.id.value});
			hvList.setAdapter(adapter);
			hvList.setOnItemClickListener(new QuestionItemClickListener(this, showView));
			LinearLayout list = (LinearLayout) questionLayout.findViewById(R.id.content);
			list.setFocusable(true);
			list.setFocusableInTouchMode(true);
			list.setOnKeyListener(new LayoutKeyListener(this));
			questionLayout.setOnKeyListener(new PopupKeyListener(this));

			DisplayMetrics dm = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			
			// Approximate list item height for the screen width.
			int itemHeight = 0;
			// Example: a 720-pixel-wide screen is not 800 but is over 485, so each row is counted
			// as 66 pixels.
			if(dm.widthPixels == 800)
				itemHeight = 87;
			else if(dm.widthPixels > 485)
				itemHeight = 64 + 2;
			else if(dm.widthPixels > 330)
				itemHeight = 61 + 4;
			else if(dm.widthPixels > 250)
				itemHeight = 41 + 3;
			else 
				itemHeight = 30 + 3;
			int w = questionLayout.getWidth();
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top of the visible display frame serves as the status-bar height in the
			// placement maths below.
			int statusBarHeight = frame.top;

			int screenHeight = dm.heightPixels;
			int[] location = new int[2];
			showView.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			int viewHeight = showView.getHeight();
			Logger.debug("cexo", "show_view.getHeight()"+viewHeight+";y="+y+";factor="+itemHeight+";list.size:"+questions.size());
			
			// Open below the view when it sits in the upper half of the screen, else above it.
			boolean openTop = true;
			int width = showView.getWidth();
			int openTopHeight = -2;
			int bottomHeight = screenHeight - statusBarHeight;
			// Example: a 1280-pixel screen with a 50-pixel bar gives bottomHeight 1230. A row at
			// y=400 with height 100 has its centre at 400-50+50=400 below the bar. Since 615 >
			// 400, the popup opens below.
			if(bottomHeight/2 > y - statusBarHeight + viewHeight/2) {
				openTop = false;
			} else {
				// When opening upward, the list height is estimated as rows plus 3 dp gaps. If it
				// exceeds the space above the view, the popup height is capped at that space plus
				// 9 dp; otherwise -2 (WRAP_CONTENT) lets the popup size itself.
				if((itemHeight*questions.size() + ToastUtil.dipToPx(this, 3.0f)*(questions.size() - 1)) > Math.abs(y - statusBarHeight))
					openTopHeight = ToastUtil.dipToPx(this, 9.0f) + Math.abs(y - statusBarHeight);
			}
			
			// The popup is 20 dp wider than the row and focusable, so it receives the key events
			// the key listeners handle. The background drawable lets it close on a touch outside.
			questionPopup = new PopupWindow(questionLayout, width + ToastUtil.dipToPx(this, 20.0f), openTopHeight, true);
			questionPopup.setBackgroundDrawable(new BitmapDrawable());
			if(!openTop) {
				questionPopup.setAnimationStyle(R.style.CornerPopWindowBottomStyle);
				questionPopup.showAtLocation(showView, Gravity.NO_GRAVITY, x - ToastUtil.dipToPx(this, 11.0f), y + viewHeight - ToastUtil.dipToPx(this, 4.0f));
			} else {
				questionPopup.setAnimationStyle(R.style.CornerPopWindowTopStyle);
				// Moved 11 dp left like the downward case. Its top is the row's top minus the full
				// estimated list height.
				questionPopup.showAtLocation(showView, Gravity.NO_GRAVITY, x - ToastUtil.dipToPx(this, 11.0f), y - itemHeight *questions.size() - ToastUtil.dipToPx(this, 3.0f)*(questions.size() - 1));
			}
			
			questionPopup.update();
		}
	}
	
	/**
	 * Joins the question now shown and the answer with "&" into the "question" preference.
	 * savedQuestionAnswer keeps its old value.
	 */
	private void saveQuestion(String answer) {
		String btnText = questionView.getText().toString();
		String q = btnText + "&" + answer;
		AppPrefs.putString(appContext, "question", q);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
			case R.id.question_layout:
				showQuestionList(questionView);
				break;
			case R.id.submit:
				// Actions 0 and 1 trim the answer and reject an empty answer, or one over 20
				// characters, with a toast, keeping the screen open.
				switch(action) {
					case 0:
						String answer = answerInput.getText().toString().trim();
						if(answer.length() == 0) {
							Toast.makeText(appContext,R.string.answer_empty,Toast.LENGTH_SHORT).show();
						} else if(answer.length() > 20) {
							Toast.makeText(appContext, R.string.answer_tips, Toast.LENGTH_SHORT).show();
						} else {
							saveQuestion(answer);
							// The password and VIP state are stored only after the question pair.
							// The screen then opens VipMainActivity and returns result 1.
							AppPrefs.savePassword(appContext, password, false);
							AppPrefs.enableVip(appContext);
							ToastUtil.showToast(getApplicationContext(), R.string.vip_save_success);
							ToastUtil.hideSoftInput(answerInput);
							AppPrefs.markVipSetupDone(getApplicationContext());

							Intent intent = new Intent(appContext,VipMainActivity.class);
							startActivity(intent);
							StatisticsReporter.reportEvent(this, "ysbh_1");
							
							setResult(1);
							finish();
						}
						break;
					case 1:
						String str = answerInput.getText().toString().trim();
						if(str.length() == 0) {
							Toast.makeText(appContext,getString(R.string.answer_empty),Toast.LENGTH_SHORT).show();
						} else if(str.length() > 20) {
							Toast.makeText(appContext,R.string.answer_tips,Toast.LENGTH_SHORT).show();
						} else {
							saveQuestion(str);
							Toast.makeText(appContext, getString(R.string.safe_question_update_success),Toast.LENGTH_SHORT).show();
							ToastUtil.hideSoftInput(answerInput);
							finish();
						}
						break;
					case 4:
						String ans = answerInput.getText().toString().trim();
						if(ans.length() == 0) {
							Toast.makeText(appContext,R.string.answer_empty,Toast.LENGTH_SHORT).show();
						} else {
							// The check is exact and case-sensitive against the text after the
							// first "&". With nothing saved the expected answer is "", which a
							// non-empty trimmed input never matches.
							if(ans.equals(getSavedAnswer())) {
								ToastUtil.hideSoftInput(answerInput);
								// Result 1 means the caller handles the next step. Otherwise this
								// screen opens VipSetPasswordActivity with action 4 and returns 2.
								if(patternMode) {
									setResult(1);
								} else {
									Intent intent2 = new Intent(appContext, VipSetPasswordActivity.class);
									intent2.putExtra("action", 4);
									intent2.putExtra("mode", passwordMode);
									startActivity(intent2);
									setResult(2);
								}
								finish();
							} else {
								Toast.makeText(appContext,R.string.answer_error,Toast.LENGTH_SHORT).show();
								// A wrong answer clears the field so the user can try again.
								answerInput.setText("");
							}
						}
						break;
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A result of 1 from a screen started for a result also closes this one. Other codes are
		// ignored.
		if(resultCode == 1) {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default handling runs first. Action 4 then also goes back to MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, closing the screens above it.
		if(action == 4) {
			ToastUtil.hideSoftInput(answerInput);
			Intent intent = new Intent(this, MainActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Static accessors let the helper listener classes read the question list and read or replace
	 * the popup.
	 */
	public static PopupWindow getQuestionPopup(VipSetSecretQuestionActivity activity) {
		return activity.questionPopup;
	}

	public static ArrayList getQuestions(VipSetSecretQuestionActivity activity) {
		return activity.questions;
	}

	public static PopupWindow setQuestionPopup(
			VipSetSecretQuestionActivity activity,
			PopupWindow questionPopup) {
		activity.questionPopup = questionPopup;
		return activity.questionPopup;
	}

}
