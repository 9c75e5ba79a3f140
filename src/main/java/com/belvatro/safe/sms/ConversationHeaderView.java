package com.belvatro.safe.sms;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.HeaderClickListener;

public class ConversationHeaderView extends RelativeLayout {

	public ConversationHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConversationHeaderView(Context context) {
		super(context);
	}

	private Handler handler = new Handler();

	private TextView nameView;
	private TextView countView;
	private TextView timeView;
	private View headerDivider;
	private View expandArea;
	private View selectArea;
	private ImageView avatarView;
	private CheckBox checkBox;
	private final Object lock = new Object();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		nameView = (TextView) findViewById(R.id.tv_ph_name);
		timeView = (TextView) findViewById(R.id.tv_con_time);
		countView = (TextView) findViewById(R.id.tv_message_count);
		headerDivider = findViewById(R.id.tv_con_div);
		expandArea = findViewById(R.id.ll_sms_l);
		selectArea = findViewById(R.id.ll_header_check);
		avatarView = (ImageView) findViewById(R.id.iv_con_pro);
		checkBox = (CheckBox) findViewById(R.id.cb_contact);

		setOnClickListener(new HeaderClickListener(this));
	}

	static private final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

	public static CheckBox getCheckBox(ConversationHeaderView activity)
	{
		return activity.checkBox;
	}

}
