/*
 * Scans QR codes through the camera base class and routes each decoded text. Web URLs go to a
 * UrlChecker when a network is active, and everything else goes straight to the result screen. The
 * checker answers through handleServerResult, which opens the URL, opens the result screen flagged
 * unsafe, or falls back to the result screen flagged safe. The paused flag, cleared in onCreate
 * and set in onDestroy, makes both callbacks ignore input after teardown. checkingUrl keeps a
 * second decode from starting a parallel check.
 */
package com.belvatro.safe.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belvatro.safe.R;
import com.belvatro.safe.positivedefense.TyuPopupActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.google.zxing.client.android.CaptureActivityBase;
import com.google.zxing.client.android.ViewfinderView;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DebugLog;
import unnamed.DecodeResult;
import unnamed.PrefUtils;
import unnamed.QRCodeScanHandler;
import unnamed.UrlCheckCallback;
import unnamed.UrlChecker;

public class QRCodeScanActivity extends CaptureActivityBase implements UrlCheckCallback {

	private MyTitleView titleView;
	private View animationView;
	Animation scanAnimation;
	private UrlChecker urlChecker;
	/**
	 * Set to true when a check starts and reset only through setCheckingUrl; while it is true,
	 * further decoded URLs are ignored.
	 */
	private boolean checkingUrl = false;
	private boolean paused = true;
	private boolean specialModel = false;

	@Override
	protected void handleDecode(DecodeResult zxingResult, Bitmap barcode) {
		super.handleDecode(zxingResult, barcode);
		// Decodes that arrive after onDestroy are dropped here, although the base class has
		// already seen them above.
		if (paused)
			return;
		viewfinderView.setVisibility(View.GONE);
		final String result = zxingResult.getText();

		if (isWebUrl(result)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = null;
			if (connectivityManager != null) {
				try {
					info = connectivityManager.getActiveNetworkInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Any active network entry counts as online; with none, the URL cannot be checked and
			// is shown as safe with an empty detail.
			if (info != null) {// 有网络
				// A fresh UrlChecker is built for each check, and handleServerResult reads the URL
				// back from it, so it must not be replaced while a check is in flight.
				if (!checkingUrl) {
					showScanAnimation();
					urlChecker = new UrlChecker(this);
					checkingUrl = true;
					urlChecker.check(result);
				}
			} else {// 没网络
				openResultPage(true, result, "");
			}
		} else {
			openResultPage(true, result, "");
		}

	}

	/**
	 * Every result-screen launch uses request code 1000, the only code onActivityResult reacts to.
	 */
	private void openResultPage(boolean isSafe, String content, String detail) {
		Intent intent = new Intent(this, QRCodeScanResultActivity.class);
		intent.putExtra(QRCodeScanResultActivity.extraIsSafe, isSafe);
		intent.putExtra(QRCodeScanResultActivity.extraResultContent, content);
		intent.putExtra(QRCodeScanResultActivity.extraResultDetail, detail);
		startActivityForResult(intent, 1000);
	}

	@Override
	public void handleServerResult(int status, String description) {
		if (paused)
			return;
		// urlCheckHandler is messaged for every status, before the status itself is handled.
		urlCheckHandler.sendEmptyMessage(0);
		switch (status) {
		// A 101 reply carries JSON with an integer level and a desc string. For example, level 2
		// opens the result screen as unsafe with desc as the detail, while level 0 or below opens
		// the URL directly. Missing keys or bad JSON land in the catch, which shows the URL as
		// safe.
		case 101:
			try {
				JSONObject json = new JSONObject(description);
				int level = json.getInt("level");
				String desc = json.getString("desc");
				final String url = urlChecker.getUrl();

				if (level > 0) {
					openResultPage(false, url, desc);
				} else {
					openUrl(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
				openResultPage(true, urlChecker.getUrl(), "");
			}
			break;
		// Status 401 shows the URL as safe with no detail; any other status only sends the handler
		// message above and leaves the screen as it is.
		case 401:
			openResultPage(true, urlChecker.getUrl(), "");
			break;
		default:
			break;
		}
	}

	private boolean isWebUrl(String url) {
		Pattern httpUrl = Patterns.WEB_URL;
		Matcher matcher = httpUrl.matcher(url);
		// matches() needs the whole text to be a URL, so a URL embedded in longer text is treated
		// as plain content.
		return matcher.matches();
	}

	/**
	 * For an APK URL the intent targets TyuPopupActivity with the APK MIME type; any other URL
	 * stays an implicit view intent for the system to resolve.
	 */
	private void openUrl(String url) {
		Intent intent = new Intent();
		if (UrlChecker.getMimeType(url).equals(
				"application/vnd.android.package-archive")) {
			intent.setClass(QRCodeScanActivity.this, TyuPopupActivity.class); // popup
			intent.setType("application/vnd.android.package-archive");
			intent.addCategory("android.intent.category.DEFAULT");
			DebugLog.log("ydy", "QRCodeScanActivity gotoUrl*************apk");
		}
		intent.setAction(Intent.ACTION_VIEW);
		// setDataAndType clears any earlier type before setting its own, so passing
		// intent.getType() keeps the APK type; for other URLs it is null and only the data is set.
		intent.setDataAndType(Uri.parse(url), intent.getType());
		startActivity(intent);
		DebugLog.log("ydy", "QRCodeScanActivity gotoUrl********not*****apk");
		// The scanner closes after handing off the URL, so the user does not return to it.
		finish();
	}

	Handler urlCheckHandler = new QRCodeScanHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			hideScanAnimation();
			// RESULT_RESCAN is 0, the same value as RESULT_CANCELED. Leaving the result page with
			// back therefore also reaches restartScan().
			if (QRCodeScanResultActivity.RESULT_RESCAN == resultCode) {
				restartScan();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		viewfinderView.resetFrame();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be cleared here, because it starts true and both callbacks return early while it is
		// set.
		paused = false;
		createShortcut();
		// On this one device model the activity is forced into landscape before its layout is set.
		specialModel = Build.MODEL.equals("GT-S6352");
		if (specialModel) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.qrcode_scan_activity);
		// surfaceView and viewfinderView are inherited fields, filled here from this layout.
		surfaceView = (SurfaceView) findViewById(R.id.capture_surface_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.capture_view_rect);
		animationView = findViewById(R.id.capture_animation_view);
		scanAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scanning_animation);
		titleView = new MyTitleView(this);
		titleView.setTitleText(R.string.qrcode_scan_title);
	}

	private void createShortcut() {
		// The flag is written before the broadcast, so the shortcut request is sent at most once
		// while that preference stays set, even if the launcher ignores it.
		if (!PrefUtils.isFlagSet(this, PrefUtils.QR_SHORTCUT_CREATED)) {
			PrefUtils.setFlag(this, PrefUtils.QR_SHORTCUT_CREATED);
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.qrcode_scan_title));
			// Asks the launcher not to add a second icon for the same name and target.
			shortcutIntent.putExtra("duplicate", false);
			Intent targetIntent = new Intent(this, QRCodeScanActivity.class);
			targetIntent.setAction(Intent.ACTION_MAIN);
			targetIntent.addCategory(Intent.CATEGORY_DEFAULT);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
			shortcutIntent
					.putExtra(
							Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
							Intent.ShortcutIconResource.fromContext(this,
									R.drawable.icon_qr));
			sendBroadcast(shortcutIntent);
		}

	}

	@Override
	protected void onDestroy() {
		viewfinderView.stop();
		viewfinderView.setVisibility(View.INVISIBLE);
		paused = true;
		super.onDestroy();
	}

	void showScanAnimation() {
		animationView.setVisibility(View.VISIBLE);
		animationView.setAnimation(scanAnimation);
		scanAnimation.start();
	}

	void hideScanAnimation() {
		// Does nothing if the animation view was never looked up.
		if (animationView != null) {
			scanAnimation.cancel();
			animationView.setAnimation(null);
			animationView.setVisibility(View.GONE);
		}
	}

	/**
	 * Static setter for checkingUrl on a given activity that returns the stored value; passing
	 * false lets the next decoded URL start a new check.
	 */
	public static boolean setCheckingUrl(QRCodeScanActivity activity,
			boolean checkingUrl) {
		activity.checkingUrl = checkingUrl;
		return checkingUrl;
	}

}
