/*
 * Runs the shake-to-clean-memory screen: a phone image swings while thirty bubble dots fade in and
 * out, a sound can play, and once the clean is reported done a bulb flashes and then pulses in a
 * loop. onCreate builds the views, sounds, screen-off receiver, MemoryManager and
 * ShakeTimerHandler, posts a TimeoutRunnable for 2000 ms, and starts the animations. It binds
 * SafeManagerService only if that service is already running. Every animation reports to this
 * activity, and onAnimationEnd chains each next step. Handlers reach back in through the static
 * showDone and dismissProgress, and onDestroy takes down what onCreate set up.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.LoadingDialog;
import unnamed.ShakeUiHandler;
import unnamed.ShakeServiceConnection;
import unnamed.ShakeTimerHandler;
import unnamed.HideTipRunnable;
import unnamed.TimeoutRunnable;
import unnamed.ScreenOffReceiver;
import unnamed.ActivityTracker;
import unnamed.ServiceUtil;
import unnamed.MemoryManager;
import unnamed.ScreenshotHelper;
import unnamed.ShareHelper;
import unnamed.BrightnessHelper;

public class ShakeClearMemActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
	/**
	 * Last HideTipRunnable posted by showTip, kept so onDestroy can remove it from uiHandler
	 * before it runs.
	 */
	private Runnable hideTipRunnable;

	private MemoryManager memoryManager = null;
	/**
	 * True until the dot fade-out ends; after that onAnimationEnd ignores the dot animations, so
	 * the dots go through one fade in and one fade out.
	 */
	private boolean dotsShowing = true;
	private boolean soundEnabled = false;// 是否使用声音
	public SoundPool soundPool;
	private int shakeSoundId;
	private int doneSoundId;
	/**
	 * These hold the stream ids returned by play, not the loaded sound ids; onPause stops these
	 * two streams.
	 */
	private int shakeStreamId;
	private int doneStreamId;
	private Handler handler;
	private Runnable timeoutRunnable;
	private Animation bulbFlashAnim, glowInAnim, glowOutAnim;
	private TextView tipText;

	private RotateAnimation shakeAnim;
	private Animation dotAnimIn, dotAnimOut;

	private float accelX, accelY, accelZ;
	/**
	 * Shake strength from the maxXYZ intent extra, 35 if the extra is absent; it is read only when
	 * building the share text.
	 */
	private int maxShakeCount;
	private ImageView phoneImage, bulbImage, checkIcon;
	private RelativeLayout shakeContainer, screenshotButton, bubbleLayout, homeButton, resultLayout;
	private ImageView[] dotViews;
	/**
	 * Length of dotViews and the bound of every dot loop.
	 */
	private int dotCount = 30;
	private Handler uiHandler = new ShakeUiHandler(this);

	private LoadingDialog progressDialog;
	private BroadcastReceiver screenOffReceiver;
	private TextView cleanedCountText;
	private TextView freeMemText;
	private TextView percentText;
	private FrameLayout frameContainer;
	/**
	 * serviceBound decides in onDestroy whether serviceMessenger gets message 31 and whether the
	 * service is unbound.
	 */
	public Messenger serviceMessenger = null;
	public boolean serviceBound = false;
	private ServiceConnection serviceConnection = new ShakeServiceConnection(this);

	@Override
	public void onAnimationEnd(Animation animation) {
		// dotAnimIn and dotAnimOut are shared by all thirty dots: when the fade-in ends every dot
		// starts the fade-out, and when that ends every dot is hidden and dotsShowing drops to
		// false.
		if (dotsShowing) {
			if (animation == dotAnimIn) {
				for (int i = 0; i <= dotCount - 1; i++) {
					dotViews[i].startAnimation(dotAnimOut);
				}
			}

			if (animation == dotAnimOut) {
				for (int i = 0; i <= dotCount - 1; i++) {
					dotViews[i].setVisibility(View.GONE);
				}
				dotsShowing = false;
			}
		}
		// When the flash ends the bulb is made visible, and from then on glowInAnim and
		// glowOutAnim start each other on end, so the glow pulses for as long as the activity
		// lives.
		if (animation == bulbFlashAnim) {
			bulbImage.setVisibility(View.VISIBLE);
			bulbImage.startAnimation(glowInAnim);
		}
		if (animation.hashCode() == glowInAnim.hashCode()) {
			bulbImage.startAnimation(glowOutAnim);
		}
		if (animation.hashCode() == glowOutAnim.hashCode()) {
			bulbImage.startAnimation(glowInAnim);
		}
	}

	private boolean firstRepeat = true;

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Plays the shake clip at most once, on the first repeat reported; firstRepeat stays false
		// after that even if sound is off.
		if (firstRepeat) {// 第一次摇手机的声音
			if (soundEnabled) {
				shakeStreamId = soundPool.play(shakeSoundId, 1, 1, 0, 0, 1);
			}
			firstRepeat = false;
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		// Runs only when ShareHelper reports it is available. The share text holds the current
		// time and the shake strength given as "maxXYZ". If the capture fails, null goes in place
		// of this activity.
		switch (v.getId()) {// 截屏
			case R.id.screenshot_btn:
				boolean installed = new ShareHelper().isAvailable(ShakeClearMemActivity.this);
				if (installed) {
					progressDialog.setMessage(getString(R.string.share_view_loading));
					progressDialog.show();

					// The capture writes to this path, and both share calls get the same path.
					String screenPath = "/data/data/com.belvatro.safe/screen.jpg";
					final boolean isok = ScreenshotHelper
							.captureScreenshot(ShakeClearMemActivity.this, screenPath);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date = df.format(new Date(System.currentTimeMillis()));
					String shareText = getString(R.string.shareshake_content) + "\"" + date + " "
							+ String.format(getString(R.string.share_msg2), maxShakeCount)
							+ getString(R.string.tag_more);
					if (isok)
						new ShareHelper().share(ShakeClearMemActivity.this, shareText,
								ShakeClearMemActivity.this, uiHandler, screenPath);
					else
						new ShareHelper().share(ShakeClearMemActivity.this, shareText, null,
								uiHandler, screenPath);
				}

				break;
			case R.id.home_btn:// 返回home
				// Closes this screen and brings the home launcher forward, the same steps
				// onKeyDown takes for the back and home keys.
				finish();
				Intent localIntent = new Intent(Intent.ACTION_MAIN);
				localIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(localIntent);
			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_clearmem);

		// Paired with the removal at the end of onDestroy.
		ActivityTracker.add(ShakeClearMemActivity.this);

		// icon
		phoneImage = (ImageView) findViewById(R.id.shake_img);
		bulbImage = (ImageView) findViewById(R.id.bulb);

		shakeContainer = (RelativeLayout) findViewById(R.id.container);
		frameContainer = (FrameLayout) findViewById(R.id.image_container);
		screenshotButton = (RelativeLayout) findViewById(R.id.screenshot_btn);// 截屏

		bubbleLayout = (RelativeLayout) findViewById(R.id.container);
		homeButton = (RelativeLayout) findViewById(R.id.home_btn);
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
		cleanedCountText = (TextView) findViewById(R.id.cmem_progress);
		freeMemText = (TextView) findViewById(R.id.cmem_free);
		percentText = (TextView) findViewById(R.id.cmem_pct);
		tipText = (TextView) findViewById(R.id.tip);
		checkIcon = (ImageView) findViewById(R.id.success);

		// Only the array is made here; addDots fills all thirty slots, and it must run before
		// startShakeAnimation, which starts an animation on each slot.
		dotViews = new ImageView[dotCount];

		screenshotButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		progressDialog = new LoadingDialog(ShakeClearMemActivity
				.this);
		progressDialog.setCancelable(true);
		// Must run in onCreate: onDestroy stops and releases soundPool without a null check.
		initSounds();// 声音初始

		screenOffReceiver = new ScreenOffReceiver(this);
		IntentFilter filter = new IntentFilter("com.belvatro.safe.action.screen_off");
		// Priority 1000 is the top of the usual range, so for an ordered broadcast of this action
		// this receiver is called early.
		filter.setPriority(1000);
		screenOffReceiver.setOrderedHint(true);
		// Unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(screenOffReceiver, filter);// 注册灭屏广播

		Intent intent = getIntent();
		maxShakeCount = intent.getIntExtra("maxXYZ", 35);

		memoryManager = new MemoryManager(this);
		// handler must exist before the postDelayed call two lines down.
		initHandler();
		timeoutRunnable = new TimeoutRunnable(this);
		// TimeoutRunnable runs on ShakeTimerHandler 2000 ms from here unless onDestroy removes it
		// first.
		handler.postDelayed(timeoutRunnable, 2000);
		// Order matters: the dots must exist and the animations must be loaded before
		// startShakeAnimation uses both.
		addDots();
		loadAnimations();
		startShakeAnimation();
		// service 运行时绑定
		if (ServiceUtil.isServiceRunning(ShakeClearMemActivity.this,
				com.belvatro.safe.service.SafeManagerService.class.getName())) {
			bindService(new Intent(ShakeClearMemActivity.this,
					com.belvatro.safe.service.SafeManagerService.class), serviceConnection,
					BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		if (serviceBound) {
			// Message with what 31 and both args 0, sent while the binding is still live; the
			// unbind comes later in this method.
			Message msg = Message.obtain(null, 31, 0, 0);
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		soundPool.stop(shakeSoundId);
		soundPool.stop(doneSoundId);
		soundPool.release();

		if (progressDialog != null) {
			progressDialog.cancel();
		}
		unregisterReceiver(screenOffReceiver);
		// Removing pending callbacks keeps TimeoutRunnable and HideTipRunnable from running after
		// the activity is destroyed.
		if (handler != null && timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable);
		}

		if (uiHandler != null && hideTipRunnable != null) {
			uiHandler.removeCallbacks(hideTipRunnable);
			hideTipRunnable = null;
		}

		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		super.onDestroy();
		ActivityTracker.remove(ShakeClearMemActivity.this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and home both close this screen and start the home launcher, then still pass the
		// key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			Intent localIntent = new Intent(Intent.ACTION_MAIN);
			localIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(localIntent);
			return super.onKeyDown(keyCode, event);

		}

		if (keyCode == KeyEvent.KEYCODE_HOME) {

			finish();
			Intent localIntent = new Intent(Intent.ACTION_MAIN);
			localIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(localIntent);
			return super.onKeyDown(keyCode, event);

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (soundPool != null) {
			// Stops whatever shake or done clip is still sounding when the screen leaves the
			// foreground.
			soundPool.stop(shakeStreamId);
		}
		if (soundPool != null) {
			soundPool.stop(doneStreamId);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void startShakeAnimation() {
		phoneImage.startAnimation(shakeAnim);
		for (int i = 0; i <= dotCount - 1; i++) {
			dotViews[i].startAnimation(dotAnimIn);
		}
	}

	private void loadAnimations() {
		// Swings from -60 to 60 degrees around a pivot at 48% of the image width and 13% of its
		// height; 250 ms per sweep, reversed on each of 5 repeats, so six sweeps take about 1500
		// ms.
		shakeAnim = new RotateAnimation(-60, 60, Animation.RELATIVE_TO_SELF, 0.48f,
				Animation.RELATIVE_TO_SELF, 0.13f);
		shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		shakeAnim.setDuration(250);
		shakeAnim.setRepeatMode(Animation.REVERSE);
		shakeAnim.setRepeatCount(5);
		shakeAnim.setAnimationListener(ShakeClearMemActivity.this);

		dotAnimIn = AnimationUtils.loadAnimation(ShakeClearMemActivity.this,
				R.anim.alpha_in);
		dotAnimIn.setAnimationListener(ShakeClearMemActivity.this);
		dotAnimOut = AnimationUtils.loadAnimation(ShakeClearMemActivity.this,
				R.anim.alpha_out);
		dotAnimOut.setAnimationListener(ShakeClearMemActivity.this);

		// Fill-after holds the flash's last frame when it ends, before the glow loop takes over.
		bulbFlashAnim = AnimationUtils.loadAnimation(this, R.anim.bulb_alpha);
		bulbFlashAnim.setFillAfter(true);
		bulbFlashAnim.setAnimationListener(this);

		glowInAnim = AnimationUtils.loadAnimation(ShakeClearMemActivity.this,
				R.anim.bulb_glow_in);
		glowInAnim.setAnimationListener(this);

		glowOutAnim = AnimationUtils.loadAnimation(ShakeClearMemActivity.this,
				R.anim.bulb_glow_out);
		glowOutAnim.setAnimationListener(this);
	}

	private void addDots() {
		int h, w, size, top, left;

		// Screen size in pixels sets the range in which each dot is placed.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay()
				.getMetrics(dm);

		h = dm.heightPixels;
		w = dm.widthPixels;

		for (int i = 0; i <= dotCount - 1; i++) {
			ImageView iv = new ImageView(ShakeClearMemActivity.this);
			iv.setBackgroundResource(R.drawable.bubble);
			// Side length is 10 to 39 px: random [0,1) times 30, plus 10, cut to int.
			size = (int) (Math.random() * 30 + 10);
			// Margins fall from 20 up to the axis size minus 31; on a 480 px wide screen left is
			// 20 to 449, and top works the same way with the height.
			left = (int) (Math.random() * (w - 50) + 20);
			top = (int) (Math.random() * (h - 50) + 20);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
			rlp.topMargin = top;
			rlp.leftMargin = left;
			shakeContainer.addView(iv, rlp);
			dotViews[i] = iv;
		}
	}

	private void initSounds() {
		// soundEnabled only gates the play calls; both clips are loaded either way.
		soundEnabled = (new BrightnessHelper(ShakeClearMemActivity.this)).isSoundEnabled();
		// Allows up to 10 streams at once on the music stream; the last argument is sample-rate
		// quality 0.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		shakeSoundId = soundPool.load(this, R.raw.shake, 1);
		doneSoundId = soundPool.load(this, R.raw.shake_done, 1);
	}

	/** For ShakeTimerHandler: the clean is done, so the done sound plays and the bulb lights. */
	public static void showDone(ShakeClearMemActivity activity) {
		// The stream id is kept so onPause can stop the clip.
		if (activity.soundEnabled) {
			activity.doneStreamId = activity.soundPool.play(activity.doneSoundId, 1, 1, 0, 0, 1);
		}
		// The end of this flash, handled in onAnimationEnd, starts the looping glow.
		activity.bulbImage.startAnimation(activity.bulbFlashAnim);
	}

	/** For ShakeUiHandler: the share screen is open. */
	public static void dismissProgress(ShakeClearMemActivity activity) {
		// progressDialog was shown in onClick before the share began.
		activity.progressDialog.dismiss();
	}

	private void initHandler() {
		handler = new ShakeTimerHandler(ShakeClearMemActivity.this);
	}

	/**
	 * Sets the tip text, shows or hides the check icon, reveals resultLayout and posts a
	 * HideTipRunnable to run 2500 ms later.
	 */
	private void showTip(int resId, boolean withCheckMark) {
		tipText.setText(getString(resId));
		if (withCheckMark) {
			checkIcon.setVisibility(View.VISIBLE);
		} else {
			checkIcon.setVisibility(View.GONE);
		}
		resultLayout.setVisibility(View.VISIBLE);

		Runnable runnable = new HideTipRunnable(ShakeClearMemActivity.this);
		// Stored so onDestroy can cancel it if the screen closes first.
		hideTipRunnable = runnable;
		uiHandler.postDelayed(runnable, 2500);
	}
}
