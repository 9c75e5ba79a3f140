/*
 * Wires its icon and rule text, found after XML inflation, to itself as click handler; tapping the
 * rule text opens AntivirusEngineGuideActivity, and tapping the icon does nothing.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.AntivirusEngineGuideActivity;

/**
 * 引擎状态布局
 */
public class SafeCenterAntivirusEngineLog extends LinearLayout implements
		View.OnClickListener {

	private ImageView iconIv;
	private TextView ruleTv;

	public SafeCenterAntivirusEngineLog(Context context) {
		super(context);
	}

	public SafeCenterAntivirusEngineLog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setClickListeners() {
		iconIv.setOnClickListener(this);
		ruleTv.setOnClickListener(this);
	}

	private void openGuide() {
		getContext().startActivity(new Intent(getContext(), AntivirusEngineGuideActivity.class));
	}

	/**
	 * Icon taps end here and have no effect.
	 */
	private void onIconClick() {}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.safecenter_pie2_tv_ico:
			onIconClick();
			break;
		case R.id.safecenter_pie2_tv_rule:
			openGuide();
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only once inflation has finished, so the lookups and listener setup
		// happen here rather than in the constructors.
		iconIv = (ImageView) findViewById(R.id.safecenter_pie2_tv_ico);
		ruleTv = (TextView) findViewById(R.id.safecenter_pie2_tv_rule);
		setClickListeners();
	}
}
