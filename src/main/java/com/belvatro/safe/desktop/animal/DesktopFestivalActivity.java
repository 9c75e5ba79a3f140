/*
 * Plays a festival egg sequence on the desktop and ends with a winning or no-prize dialog.
 * onCreate clears the festival-mode preference, reads the launch extras, reads screen metrics and
 * the shake animation, binds views, sets the egg image and wires listeners before starting the
 * fall animation. Later steps are posted to FestivalHandler as messages 1 to 5, or started through
 * the static trigger methods, which the handler, the animation listener and the worker tasks can
 * use because each of them receives this activity. The result dialog is rebuilt on every showing,
 * and the activity finishes when stopped.
 */
package com.belvatro.safe.desktop.animal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AppPrefs;
import unnamed.FestivalAnimationListener;
import unnamed.FestivalEggFetchTask;
import unnamed.FestivalHandler;
import unnamed.FestivalSubmitTask;
import unnamed.FestivalTipsListener;
import unnamed.Logger;
import unnamed.NoPrizeButtonListener;
import unnamed.NoPrizeCancelListener;
import unnamed.NoPrizeContentClickListener;
import unnamed.NoPrizeDialogClickListener;
import unnamed.WinningDialogCancelListener;
import unnamed.WinningDialogClickListener;
import unnamed.WinningDialogContentClickListener;
import unnamed.WinningSubmitListener;

/**
 * Acts as the click listener for the egg container and the right star, and as the tips view's
 * listener for the end of its frames.
 */
public class DesktopFestivalActivity extends AbstractActivity implements View.OnClickListener, FestivalTipsListener {

	/**
	 * Taken from the isWinning extra; it picks the egg image, the shattered image after the burst,
	 * and which dialog appears.
	 */
	private boolean winning;
	/**
	 * Zero or below selects the no-clean message in buildMessageText.
	 */
	private int clearCount;
	private String allMemorySize;
	
	private Handler handler = new FestivalHandler(this);
	private float screenDensity;
	private int screenHeight;

	private ViewGroup infoLayout;
	private ViewGroup eggContainer;
	private ImageView eggImage;
	private EggExplodeStar starLeft;
	private EggExplodeStar starRight;
	private Animation shakeAnimation;
	private TextView messageText;
	private DesktopFestivalTipsView tipsView;
	
	/**
	 * Set when the right star is tapped and read by other classes through isStarClicked.
	 */
	private boolean starClicked;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Logger.d("devlog", "DesktopFestivalActivity.onCreate()");
        setContentView(R.layout.desktop_festival_layout);
        
        // Each opening of this screen turns festival mode off in the preferences.
        AppPrefs.setFestivalMode(this, false);
        
        // The order matters: winning must be read before updateEggImage, the screen metrics before
        // the fall animation, shakeAnimation must exist before setupListeners, and the views must
        // be bound before anything touches them.
        readIntent();
        initScreenAndAnimation();
        bindViews();
        updateEggImage();
        setupListeners();
        startFallAnimation();
	}

	private void readIntent() {
		// With no intent the fields keep their defaults (winning false, clearCount 0), which leads
		// to the no-prize path.
		if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // Only launches carrying the expected token are accepted
            if (extras == null || extras.getInt("token") != 1986) {
                finish();
                return;
            }
            
            clearCount = extras.getInt("clearCount");
            allMemorySize = extras.getString("allMemorySizeStr");
            // A missing isWinning extra reads as false.
            winning = extras.getBoolean("isWinning");
		}
	}
	
	private void initScreenAndAnimation() {
		readScreenMetrics();
		loadShakeAnimation();
	}
	
	private void loadShakeAnimation() {
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.desktop_festival_egg_shake);
	}

	private void readScreenMetrics() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The density turns the 15 dp horizontal start offset of the fall into pixels.
		screenDensity = metrics.density;
	}
	
	private void bindViews() {
		infoLayout = (ViewGroup)findViewById(R.id.desktop_festival_bottom_layout);
		eggContainer = (ViewGroup)findViewById(R.id.desktop_festival_egg_container);
		eggImage = (ImageView)findViewById(R.id.desktop_festival_egg_image);
		starLeft = (EggExplodeStar)findViewById(R.id.desktop_festival_star_left);
		starRight = (EggExplodeStar)findViewById(R.id.desktop_festival_star_right);
		messageText = (TextView)findViewById(R.id.desktop_festival_message_text);
		tipsView = (DesktopFestivalTipsView)findViewById(R.id.desktop_festival_tips);
	}
	
	private void updateEggImage() {
		if (winning) {
			eggImage.setImageResource(R.drawable.desktop_festival_egg);
		} else {
			// Only the no-prize path needs a fetched image; FestivalEggFetchTask runs on its own
			// thread so the UI thread is not held up.
			fetchEggImage();
		}
	}
	
	private void fetchEggImage() {
		new Thread(new FestivalEggFetchTask(this)).start();
	}
	
	private void setupListeners() {
	    // The same listener class serves both the shake and the fall animation, each time with a
	    // null second argument.
	    shakeAnimation.setAnimationListener(new FestivalAnimationListener(this, null));
		starRight.setOnClickListener(this);
		tipsView.setListener(this);
		eggContainer.setOnClickListener(this);
	}

	private void startFallAnimation() {
		runFallAnimation();
	}

	private void runFallAnimation() {
		// The egg moves from 15 dp right and 70% of the screen height above its place down to top
		// minus height. With density 2 and a height of 1280 it starts at x = 30 px, y = -896 px,
		// speeds up through AccelerateInterpolator over 1000 ms, and setFillAfter keeps it at the
		// end position.
		Animation fallAnimation = new TranslateAnimation(
				15 * screenDensity,
				0,
				-(screenHeight * 0.7f),
				eggContainer.getTop()	- eggContainer.getHeight());
		fallAnimation.setAnimationListener(new FestivalAnimationListener(this, null));
		fallAnimation.setInterpolator(new AccelerateInterpolator());
		fallAnimation.setDuration(1000);
		fallAnimation.setFillAfter(true);
		eggContainer.startAnimation(fallAnimation);
	}
	
	private void startEggShake() {
		if (eggImage != null) {
			eggImage.startAnimation(shakeAnimation);
		}
	}
	
	private void startStarBurst() {
		if (eggImage != null) {
			// Message 5 is posted at once and message 4 after 200 ms, before message 1 is posted
			// through sendBurstMessage.
			handler.sendEmptyMessage(5);
			handler.sendEmptyMessageDelayed(4, 200);
			if (winning) {
				// Only a winning egg switches to the shattered image; a no-prize egg keeps the
				// image it already has.
				eggImage.setImageResource(R.drawable.desktop_festival_shattered_egg);
			}
			starLeft.setVisibility(View.VISIBLE);
			starRight.setVisibility(View.VISIBLE);
			sendBurstMessage();
		}
	}
	
	private void sendBurstMessage() {
		handler.sendEmptyMessage(1);
	}
	
	private void playLeftStar() {
		if (starLeft != null) {
			starLeft.explode();
		}
	}
	
	private void showMessage() {
		if (messageText != null) {
			messageText.setText(buildMessageText());
			messageText.setVisibility(View.VISIBLE);
			// Cancels any pending message 1, then posts message 2 after 3000 ms; dismissMessage
			// removes message 2 when it runs first.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(2, 3000);
		}
	}
	
	private void playRightStar() {
		if (starRight != null) {
			starRight.explode();
		}
	}
	
	private void dismissMessage() {
		if (messageText != null) {
			messageText.setVisibility(View.GONE);
			handler.removeMessages(2);
			// Posts message 3 right after hiding the message, replacing the pending message 2.
			handler.sendEmptyMessage(3);
		}
	}
	
	private void hideInfoAndShowDialog() {
		infoLayout.setVisibility(View.GONE);
		// Errors while showing the dialog are caught and printed so they do not end the activity.
		try {
			showResultDialogNow();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void submitInfo(String phone) {
		new Thread(new FestivalSubmitTask(this, phone)).start();
	}
	
	private String buildMessageText() {
		return clearCount <= 0 ? getString(R.string.desktop_festival_message_no_clean) : getString(R.string.desktop_festival_message_cleaned);
	}
	
    private void onMessageClicked() {
	    // The tap only acts while the message is visible and the tips view is not. It cancels
	    // messages 2 and 3 so the timed dismissal cannot follow the dialog.
	    if (messageText != null && messageText.getVisibility() == View.VISIBLE
				&& tipsView.getVisibility() != View.VISIBLE) {
			messageText.setVisibility(View.GONE);
			handler.removeMessages(2);
			handler.removeMessages(3);
			hideInfoAndShowDialog();
		}
    }
    
    private void handleStarClick() {
		if (tipsView != null) {
			// Hiding the star and making it unclickable means the frames start once;
			// onFramesFinished then opens the dialog.
			starRight.setVisibility(View.GONE);
			starRight.setClickable(false);
			tipsView.startFrames();
		}
    }
    
    private void showResultDialogNow() {
		if (winning) {
			// removeDialog discards the cached instance, so onCreateDialog builds it again and
			// rereads the saved level and text.
			removeDialog(DIALOG_WINNING_ID);
			showDialog(DIALOG_WINNING_ID);
		} else {
			removeDialog(DIALOG_NO_PRIZE_ID);
			showDialog(DIALOG_NO_PRIZE_ID);
		}
	}

	/**
	 * Dialog ids handled in onCreateDialog; any other id yields null.
	 */
	static final int DIALOG_WINNING_ID = 10;
	static final int DIALOG_NO_PRIZE_ID = 11;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case DIALOG_WINNING_ID: {
			dialog = createWinningDialog();
			break;
		}
		case DIALOG_NO_PRIZE_ID: {
			dialog = createNoPrizeDialog();
			break;
		}
		}
		return dialog;
	}
	
	private Dialog createWinningDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.desktop_festival_winning_dialog_layout, null);
		
		// The root and its content area have separate listeners, so taps inside the content can be
		// handled apart from taps outside it.
		layout.setOnClickListener(new WinningDialogClickListener(this));
		
		ViewGroup content = (ViewGroup)layout.findViewById(R.id.desktop_festival_dialog_layout);
		content.setOnClickListener(new WinningDialogContentClickListener(this));
		
		DesktopFestivalWinningDialogContentView contentLayout = 
			(DesktopFestivalWinningDialogContentView)layout.findViewById(R.id.desktop_festival_winning_dialog_content_layout);
		// The level and any previously entered text are loaded from the preferences into the
		// content view.
		contentLayout.setLevel(AppPrefs.getWinningLevel(this));
		contentLayout.setInputText(AppPrefs.getWinningText(this));
		
		Button button = (Button) layout.findViewById(R.id.desktop_festival_winning_dialog_submit_button);
		// The submit listener gets the content view so it can read the entered text; submitInfo
		// then sends it from a worker thread.
		button.setOnClickListener(new WinningSubmitListener(this, contentLayout));
		
		Dialog dialog = new Dialog(this, R.style.FestivalDialogTheme);
		dialog.setOnCancelListener(new WinningDialogCancelListener(this));
		dialog.setContentView(layout);
		
		return dialog;
	}
	
	private Dialog createNoPrizeDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.desktop_festival_no_prize_dialog_layout, null);
		
		layout.setOnClickListener(new NoPrizeDialogClickListener(this));
		
		ViewGroup content = (ViewGroup)layout.findViewById(R.id.desktop_festival_dialog_layout);
		content.setOnClickListener(new NoPrizeContentClickListener(this));
		
		Button button = (Button) layout.findViewById(R.id.desktop_festival_no_prize_dialog_button);
		button.setOnClickListener(new NoPrizeButtonListener(this));
		
		Dialog dialog = new Dialog(this, R.style.FestivalDialogTheme);
		dialog.setOnCancelListener(new NoPrizeCancelListener(this));
		dialog.setContentView(layout);
		
		return dialog;
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    Logger.d("devlog", "DesktopFestivalActivity onDestroy()");
		// Stops the frame animation and its pending message before the activity goes away.
		if (tipsView != null) {
			tipsView.stopFrames();
		}
		// Drops a pending message 2 so it does not arrive after destruction.
		handler.removeMessages(2);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop, such as going home, ends the festival screen; it is not resumed later.
		finish();
	}

	@Override
	public void onFramesFinished() {
		// Fires when the tips frames finish and leads to the same dialog as tapping the message.
		hideInfoAndShowDialog();
	}

	@Override
    public void onClick(View v) {
		switch(v.getId()) {
		case R.id.desktop_festival_egg_container: {
			onMessageClicked();
			break;
		}
		case R.id.desktop_festival_star_right: {
			starClicked = true;
			handleStarClick();
			break;
		}
		}
    }

	/**
	 * These static methods let classes holding a reference to the activity run its private steps.
	 */
	public static void triggerShowResultDialog(DesktopFestivalActivity activity) {
		activity.hideInfoAndShowDialog();
	}

	public static void triggerSubmitInfo(DesktopFestivalActivity activity, String phone) {
		activity.submitInfo(phone);
	}

	public static void triggerStartEggShake(DesktopFestivalActivity activity) {
		activity.startEggShake();
	}

	public static void triggerStartStarBurst(DesktopFestivalActivity activity) {
		activity.startStarBurst();
	}

	public static void triggerShowMessage(DesktopFestivalActivity activity) {
		activity.showMessage();
	}

	public static void triggerPlayLeftStar(DesktopFestivalActivity activity) {
		activity.playLeftStar();
	}

	public static void triggerPlayRightStar(DesktopFestivalActivity activity) {
		activity.playRightStar();
	}

	public static void triggerDismissMessage(DesktopFestivalActivity activity) {
		activity.dismissMessage();
	}

	public static boolean isStarClicked(DesktopFestivalActivity activity) {
		return activity.starClicked;
	}
}
