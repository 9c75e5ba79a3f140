/*
 * Shows the outcome of a scan from three intent extras: whether the content is safe, the content
 * itself and an optional detail. Safe content is auto-linked and gets a second button only when no
 * network is active. Unsafe content shows the detail and a warning icon with one button. After the
 * text is set, any links in it are replaced by ResultUrlSpan instances built with this activity,
 * and click listeners built on this activity are attached to the buttons.
 */
package com.belvatro.safe.qrcode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ResultPrimaryClickListener;
import unnamed.ResultSecondaryClickListener;
import unnamed.ResultUrlSpan;

public class QRCodeScanResultActivity extends AbstractActivity {
	/**
	 * The scanning activity uses these same keys when it starts this screen.
	 */
	public static String extraIsSafe = "extra_issafe";
	public static String extraResultContent = "extra_result_content";
	public static String extraResultDetail = "extra_result_detail";
	private MyTitleView titleView;
	private Button primaryButton;
	private Button secondaryButton;
	private ImageView statusIcon;
	private boolean isSafe;
	private String content;
	private String detail;
	public static int RESULT_RESCAN = 0;
	public static int RESULT_CONTINUE = 1;
	private TextView detailView;
	private TextView contentView;
	private View detailContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_scan_result_activity);
		titleView = new MyTitleView(this);
		titleView.setTitleText(R.string.qrcode_scan_result_title);
		// A missing isSafe extra defaults to false, so such an intent shows the unsafe layout.
		isSafe = getIntent().getBooleanExtra(extraIsSafe, false);
		content = getIntent().getStringExtra(extraResultContent);
		detail = getIntent().getStringExtra(extraResultDetail);

		primaryButton = (Button) findViewById(R.id.qrcode_scan_result_primary_result_button);
		secondaryButton = (Button) findViewById(R.id.qrcode_scan_result_secondary_result_button);
		statusIcon = (ImageView) findViewById(R.id.qrcode_scan_result_status_icon);
		detailView = (TextView) findViewById(R.id.qrcode_scan_result_detail);
		contentView = (TextView) findViewById(R.id.qrcode_scan_result_content);
		detailContainer = findViewById(R.id.qrcode_scan_result_detail_container);

		// The primary button reads continue in both branches; its listener is attached only after
		// the content text is final.
		primaryButton.setText(R.string.qrcode_scan_result_continue);

		if (isSafe) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = null;
			if (connectivityManager != null) {
				try {
					info = connectivityManager.getActiveNetworkInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// With a network, the secondary button is hidden and the primary one takes the
			// single-button background; offline, the secondary button is relabeled and given a
			// listener instead.
			if (info != null) {// 有网络
				secondaryButton.setVisibility(View.GONE);
				primaryButton.setBackgroundResource(R.drawable.button_1);
			} else {// 没网络
				secondaryButton.setText(R.string.qrcode_scan_result_gotweb);
				secondaryButton.setOnClickListener(new ResultSecondaryClickListener(this));
			}

			// Safe results never show the detail area. Autolinking turns web addresses, email
			// addresses, phone numbers and map addresses in the content into URLSpans when the
			// text is set below.
			detailContainer.setVisibility(View.GONE);
			statusIcon.setImageResource(R.drawable.qr_result_icon);
			contentView.setAutoLinkMask(Linkify.ALL);
		} else {
			secondaryButton.setVisibility(View.GONE);
			primaryButton.setBackgroundResource(R.drawable.button_1);
			statusIcon.setImageResource(R.drawable.qr_result_bad);
			// In the unsafe branch the detail container stays visible, and a null detail leaves
			// whatever text the view already had.
			if (detail != null) {
				detailView.setText(detail);
			}
		}
		contentView.setText(content);

		CharSequence text = contentView.getText();
		// Only a Spannable text, such as autolinking produces, can hold link spans to replace.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) contentView.getText();
			// The old spans and their ranges are read from the original text, because clearSpans
			// below strips every span from the copy, not just the links.
			URLSpan[] old = sp.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder ssb = new SpannableStringBuilder(text);

			ssb.clearSpans();

			// CUSTOMER URLSPAN
			for (URLSpan span : old) {
				// Each link is rebuilt over its old range; SPAN_EXCLUSIVE_INCLUSIVE lets text
				// inserted at its end join the span.
				ssb.setSpan(new ResultUrlSpan(this, span.getURL()),
						sp.getSpanStart(span), sp.getSpanEnd(span),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			contentView.setText(ssb);
		}

		primaryButton.setOnClickListener(new ResultPrimaryClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
