/*
 * Shows hidden images one at a time in a full-screen ImageSwitcher, lets the user swipe between
 * them, and offers restore and delete for the image on screen. onCreate shows a preview for the
 * name in the launching intent and starts InitLoadTask on a new thread. Swipes go through onFling
 * to showImage and displayBitmap, which shows a preview and starts LoadImageTask. Background tasks
 * and the handler reach private state through the static accessors that take the activity. The
 * lock object guards the static image list between onFling and onDestroy, while loadState, ready
 * and currentId decide which gestures and buttons have any effect.
 */
package com.belvatro.safe.vipcenter.secret;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.vipcenter.EnterVip;

import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AlertDialogBuilder;
import unnamed.BackClickListener5;
import unnamed.CancelListener2;
import unnamed.DeleteConfirmListener2;
import unnamed.FileTree;
import unnamed.ImageWatchHandler;
import unnamed.InitLoadTask;
import unnamed.LoadImageTask;
import unnamed.LoadingDialog;
import unnamed.RestoreConfirmListener;
import unnamed.RestoreTask;
import unnamed.SecretDirectory;
import unnamed.ToastUtil;
import unnamed.VipState;

public class ImageWatch extends AbstractActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, ViewSwitcher.ViewFactory {

	/**
	 * Static, so every instance shares the list; onDestroy releases it but leaves the field set.
	 */
	private static FileTree imageList = null;
	private static FileTree backupList = null;

	private View headerView;// 标题
	private View backView;
	private View bottomBar;
	private ImageSwitcher imageSwitcher;
	private GestureDetector gestureDetector;
	private LoadingDialog progressDialog;
	private int currentIndex = -1;
	/**
	 * -1 means no image is chosen, and both bottom buttons return early while it is -1.
	 */
	private long currentId = -1;
	private Object lock = new Object();
	/**
	 * Passed to setResult when back is pressed; other classes can change it through setResultCode.
	 */
	private int resultCode = Activity.RESULT_OK;
	/**
	 * While true, the back key is consumed and the activity stays open.
	 */
	private boolean locked = false;
	/**
	 * -1 means nothing is loading or the preview was missing, 0 means showImage has begun, and 1
	 * means a preview is shown and a load thread is running. onFling blocks swipes in states 0 and
	 * 1, and any value set above 1 through setLoadState allows them.
	 */
	private int loadState = -1;
	/**
	 * Defaults used until onCreate reads the display size; decodeScaledBitmap scales against
	 * these.
	 */
	private int screenWidth = 800;
	private int screenHeight = 400;
	/**
	 * Set through setHasCorruptItems, it picks which result showActionDialog type 2 shows.
	 */
	private boolean hasCorruptItems = false;

	/**
	 * Stays false until set through setReady; until then flings and button clicks do nothing.
	 */
	private boolean ready = false;

	/**
	 * Receives message 3 on a single tap and message 4 three seconds after initViews.
	 */
	private Handler handler = new ImageWatchHandler(this);

	public static FileTree getImageList() {
		return imageList;
	}

	/**
	 * Returns the stored value so callers can use it in one expression.
	 */
	public static FileTree setImageList(FileTree imageList) {
		ImageWatch.imageList = imageList;
		return ImageWatch.imageList;
	}

	public static FileTree getBackupList() {
		return backupList;
	}

	public static FileTree setBackupList(FileTree backupList) {
		ImageWatch.backupList = backupList;
		return ImageWatch.backupList;
	}

	private void initViews() {
		headerView = findViewById(R.id.header);

		backView = findViewById(R.id.back);
		TextView headerTitle = (TextView) findViewById(R.id.tv_indicate);
		headerTitle.setText("隐私图片");
		backView.setOnClickListener(new BackClickListener5(this));

		bottomBar = findViewById(R.id.llayout_bar);

		// An alpha of 60 out of 255 leaves the bar background mostly transparent.
		bottomBar.getBackground().setAlpha(40 + 20);

		Button btn_settting = (Button) bottomBar.findViewById(R.id.btn_1);
		btn_settting.setOnClickListener(this);
		btn_settting.setText("还原到系统");
		btn_settting.getBackground().setAlpha(40 + 20);
		Button btn_delete = (Button) bottomBar.findViewById(R.id.btn_4);
		btn_delete.setOnClickListener(this);
		btn_delete.setText("删除");
		btn_delete.getBackground().setAlpha(40 + 20);
		handler.sendEmptyMessageDelayed(4, 3000);
	}

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_watch);
		initViews();

		Display d = this
				.getWindow()
				.getWindowManager().getDefaultDisplay();

		// Display.getSize only exists from HONEYCOMB_MR2 on, so older releases use the deprecated
		// getWidth and getHeight.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenWidth = d.getWidth();
			screenHeight = d.getHeight();
		} else {
			Point outSize = new Point();
			d.getSize(outSize);
			screenWidth = outSize.x;
			screenHeight = outSize.y;
		}

		gestureDetector = new GestureDetector(this, this);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher_image);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		String name = getIntent().getStringExtra("name");
		String path = getIntent().getStringExtra("path");

		// The preview appears at once; if it is null the switcher stays empty until another call
		// sets an image.
		Bitmap bm = SecretDirectory.loadBitmap(true, name);
		if (bm != null) {
			imageSwitcher.setImageDrawable(new BitmapDrawable(bm));
		}
		new Thread(new InitLoadTask(this, name)).start();

	}

	/**
	 * ImageSwitcher calls this for each child view it needs; FIT_CENTER on black keeps the whole
	 * image visible with black borders.
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	@Override
	protected void onDestroy() {
		// Taking the lock keeps release from running while onFling is reading the list.
		synchronized (lock) {
			if (imageList != null)
				imageList.release();
		}
		if (imageSwitcher != null)
			imageSwitcher.removeAllViews();
		super.onDestroy();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning true consumes the fling even though nothing moves.
		if (!ready)
			return true;
		synchronized (lock) {
			// Start x minus end x is positive for a leftward swipe; moving from 500 to 400 gives
			// 100, past the 60 pixel threshold, so the next image is shown.
			float deltaX = e1.getX() - e2.getX();

			// swiping is only allowed once the current image has finished loading
			if (loadState <= 1 && loadState != -1)
				return true;
			if (imageList == null || imageSwitcher == null)
				return true;

			if (deltaX > 60) {
				currentIndex++;
				if (currentIndex < imageList.size()) {
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_left_in));
					imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_left_out));

					showImage(currentIndex);
				} else {
					// Stepping past the end clamps back: with 5 images an index of 5 resets to 4.
					currentIndex = imageList.size() - 1;
					ToastUtil.show(this
							.getApplicationContext(), "最后一张！");
				}

			} else if (deltaX < -60) {
				// Going back only decrements when above 0, so the index never drops below 0.
				if (currentIndex > 0) {
					currentIndex--;
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_right_in));
					imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_right_out));

					showImage(currentIndex);
				} else {
					ToastUtil.show(this
							.getApplicationContext(), "第一张！");
				}

			}
		}

		return true;
	}

	/**
	 * Synchronized on the activity, a different monitor from lock. Setting loadState to 0 first
	 * blocks flings during the switch, and displayBitmap then moves it to 1 or -1.
	 */
	private synchronized void showImage(int index) {
		loadState = 0;
		currentId = imageList.getId(index);
		displayBitmap(currentId);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!locked) {
				setResult(resultCode);
				this.finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// The back key is reported as handled whether or not the activity finished.
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	protected void onResume() {
		super.onResume();
		// Each resume checks VipState.needVerify and, when it is set, starts EnterVip with this
		// class's name under "ActivityName".
		if (VipState.needVerify) {
			Intent i = new Intent(this, EnterVip.class);
			i.putExtra("ActivityName", this.getClass().getName());
			this.startActivity(i);
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		// Returns false, so the tap is not reported as consumed.
		handler.sendEmptyMessage(3);
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Each touch goes to the detector first so flings and taps reach the callbacks above, then
		// to normal handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	// type 1: confirm delete, type 2: restore result
	private void showActionDialog(Context context, int type) {
		switch (type) {
		case 1: {
			String deleteStr = context.getString(R.string.secret_delete);
			// The id is captured when the dialog opens, so confirming deletes that image even if
			// currentId changes meanwhile.
			final long id = currentId;
			new AlertDialogBuilder(context).setTitle(deleteStr)
					.setMessage("删除后将无法恢复，请谨慎操作，是否确认删除？")
					.setPositiveButton(context.getString(R.string.secret_delete),
							new DeleteConfirmListener2(this, id))
					.setNegativeButton(context.getString(R.string.secret_cancel),
							new CancelListener2(this)).show();
		}
			break;
		case 2: {
			// When some restored items were flagged, a dialog names SecretDirectory.restoreDir
			// instead of showing the plain toast.
			if (hasCorruptItems) {
				String message = "注意还原有异常：加密项被还原到此目录"
						+ SecretDirectory.restoreDir + "\n请到此目录去查看";
				new AlertDialogBuilder(context).setTitle(R.string.dialog_title)
						.setMessage(message).setNegativeButton(context.getString(R.string.back),
								new RestoreConfirmListener(this)).show();
			} else {
				ToastUtil.show(context, "已将照片还原到初始位置！");
			}
		}
			break;
		}
	}

	/**
	 * These static helpers let other classes read and set this activity's private fields.
	 */
	public static boolean isLocked(ImageWatch activity) {
		return activity.locked;
	}

	public static boolean setLocked(ImageWatch activity, boolean value) {
		activity.locked = value;
		return activity.locked;
	}

	public static int getResultCode(ImageWatch activity) {
		return activity.resultCode;
	}

	public static View getBottomBar(ImageWatch activity) {
		return activity.bottomBar;
	}

	public static View getHeaderView(ImageWatch activity) {
		return activity.headerView;
	}

	public static Handler getHandler(ImageWatch activity) {
		return activity.handler;
	}

	public static Object getLock(ImageWatch activity) {
		return activity.lock;
	}

	public static ImageSwitcher getImageSwitcher(ImageWatch activity) {
		return activity.imageSwitcher;
	}

	public static void showActionDialogOf(ImageWatch activity, Context context,
			int type) {
		activity.showActionDialog(context, type);
	}

	public static int setCurrentIndex(ImageWatch activity, int index) {
		activity.currentIndex = index;
		return activity.currentIndex;
	}

	public static long setCurrentId(ImageWatch activity, long id) {
		activity.currentId = id;
		return activity.currentId;
	}

	public static boolean setReady(ImageWatch activity, boolean value) {
		activity.ready = value;
		return activity.ready;
	}

	public static LoadingDialog getProgressDialog(ImageWatch activity) {
		return activity.progressDialog;
	}

	public static int setResultCode(ImageWatch activity, int code) {
		activity.resultCode = code;
		return activity.resultCode;
	}

	public static boolean setHasCorruptItems(ImageWatch activity, boolean value) {
		activity.hasCorruptItems = value;
		return activity.hasCorruptItems;
	}

	public static int setLoadState(ImageWatch activity, int state) {
		activity.loadState = state;
		return activity.loadState;
	}

	/**
	 * The full-size load starts only when a preview bitmap exists and the list is not empty.
	 * Without a preview bitmap loadState returns to -1 so swiping is not blocked.
	 */
	private void displayBitmap(Long id) {
		// Same preview call as onCreate, with the id's decimal string as the name.
		Bitmap bm = SecretDirectory.loadBitmap(true, id.toString());
		if (bm != null) {
			if (imageList.size() != 0) {
				imageSwitcher.setImageDrawable(new BitmapDrawable(bm));
				// Set to 1 before the thread starts so swipes stay blocked until the loader
				// changes loadState.
				loadState = 1;
				startLoading(id);
			}
		} else {
			loadState = -1;
		}

	}

	private void startLoading(Long id) {
		// Each call starts a new thread; nothing here stops an earlier one.
		new Thread(new LoadImageTask(this, id)).start();

	}

	public static int getCurrentIndex(ImageWatch activity) {
		return activity.currentIndex;
	}

	public static void showImageOf(ImageWatch activity, int index) {
		activity.showImage(index);

	}

	public static void startLoadingOf(ImageWatch activity, Long id) {
		activity.startLoading(id);
	}

	/**
	 * Decodes in two passes so a large file is subsampled to roughly screen size. For a 3200x1800
	 * image on an 800x400 screen, wScale is 4 and hScale is 4.5, the larger rounds up to 5, and
	 * inSampleSize becomes 5; a 400x300 image gives 0.5 and 0.75, so inSampleSize stays 1.
	 */
	public Bitmap decodeScaledBitmap(String fileName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			options.inJustDecodeBounds = false;
			float wScale = (float) options.outWidth / screenWidth;
			float hScale = (float) options.outHeight / screenHeight;
			float scale = wScale > hScale ? wScale : hScale;
			int iscale = (int) Math.ceil(scale);
			options.inSampleSize = iscale > 1 ? iscale : 1;
			// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			FileInputStream fis = new FileInputStream(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
			fis.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public void onClick(View v) {
		if (!ready)
			return;
		switch (v.getId()) {
		case R.id.btn_1: {
			if (currentId == -1)
				return;
			// A fresh non-cancelable dialog per restore, reachable from outside through
			// getProgressDialog.
			progressDialog = null;
			progressDialog = new LoadingDialog(this);
			progressDialog
					.setMessage(getString(R.string.secret_restoring));
			progressDialog.setCancelable(false);
			progressDialog.show();
			// The id is copied before the thread starts, so the restore targets the image on
			// screen at the click.
			long id = currentId;
			new Thread(new RestoreTask(this, id)).start();
		}
			break;
		case R.id.btn_4: {
			if (currentId == -1) {
				return;
			}
			// Deleting always goes through the confirmation dialog first.
			showActionDialog(this, 1);
		}
			break;
		}
	}

}
