/*
 * Shows a single MMS image under a titled header with the footer bar hidden. onCreate reads the
 * "mms_imgage_id" string extra, parses it as an int, loads a bitmap for it through DateFormatter
 * and places it in an ImageSwitcher that fades views in and out. The switcher builds its child
 * views through makeView.
 */
package com.belvatro.safe.sms.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.BackClickListener3;
import unnamed.DateFormatter;

public class ImageWatchActivity extends AbstractActivity implements ViewSwitcher.ViewFactory {

	private View headerView;
	private View footerView;
	private View backButton;
	private ImageSwitcher imageSwitcher;
	/**
	 * Result set by onKeyDown when back finishes the activity.
	 */
	private int resultCode = RESULT_OK;

	private boolean keepResult = false;

	private Context context;

	private void initViews() {
		headerView = findViewById(R.id.title_bar);
		backButton = findViewById(R.id.bt_back);
		TextView titleText = (TextView) findViewById(R.id.tv_title_info);
		titleText.setText("查看图片");
		backButton.setOnClickListener(new BackClickListener3(this));
		footerView = findViewById(R.id.buttom_bar);
		footerView.setVisibility(View.GONE);
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xFF000000);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.photo_watch);
		context = this;
		initViews();
		this.imageSwitcher = (ImageSwitcher) this
				.findViewById(R.id.image_switcher);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		Intent i = getIntent();
		String messageId = i.getStringExtra("mms_imgage_id");
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a number;
		// a null bitmap leaves the switcher showing nothing.
		Bitmap b = DateFormatter.loadThumbnail(context, Integer.parseInt(messageId), 0, 0);
		if (b != null) {
			imageSwitcher.setImageDrawable(new BitmapDrawable(b));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back key is always consumed. While keepResult is false, it sets result RESULT_OK and
	 * finishes; otherwise back does nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!keepResult) {
				this.setResult(resultCode);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
