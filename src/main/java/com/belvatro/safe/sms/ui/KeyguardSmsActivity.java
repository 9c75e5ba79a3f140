package com.belvatro.safe.sms.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.view.RoundCornerImageView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.LinkedList;

import unnamed.ContactUtil;
import unnamed.KeyguardContactClickListener;
import unnamed.KeyguardBodyClickListener;
import unnamed.KeyguardBodyTouchListener;
import unnamed.KeyguardPrevLayoutListener;
import unnamed.KeyguardNextLayoutListener;
import unnamed.KeyguardPrevButtonListener;
import unnamed.KeyguardNextButtonListener;
import unnamed.KeyguardSendListener;
import unnamed.SmsEntry;
import unnamed.ContactNameResolver;

public class KeyguardSmsActivity extends AbstractActivity {

	private static boolean isRunning;

	private static boolean viewAdded = false;
	public Context context;
	public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	public WindowManager windowManager;

	private RoundCornerImageView avatarView;
	private EditText replyEdit;
	private LinkedList messages = new LinkedList<>();

	private int currentIndex = 1;

	private Button prevButton;
	private Button nextButton;
	private Button sendButton;

	private LinearLayout popupView;
	private LinearLayout replyLayout;
	private LinearLayout replyContainer;
	private LinearLayout nextLayout;
	private LinearLayout prevLayout;
	public DisplayMetrics displayMetrics;

	private LinearLayout container;
	private LinearLayout contactLayout;

	private TextView nameView;
	private TextView numberView;
	private TextView bodyView;
	private TextView timeView;
	private TextView pageView;

	private String threadId = "";
	private String address = "";
	private String smsId = "";
	private boolean autoAdvance = false;

	public static int setCurrentIndex(KeyguardSmsActivity activity, int i) {
		activity.currentIndex = i;
		return i;
	}

	public static String getThreadId(KeyguardSmsActivity activity) {
		return activity.threadId;
	}

	public static boolean setAutoAdvance(KeyguardSmsActivity activity, boolean flag) {
		activity.autoAdvance = flag;
		return flag;
	}

	public static String getAddress(KeyguardSmsActivity activity) {
		return activity.address;
	}

	public static LinkedList getMessages(KeyguardSmsActivity activity) {
		return activity.messages;
	}

	public static int getCurrentIndex(KeyguardSmsActivity activity) {
		return activity.currentIndex;
	}

	public static String getSmsId(KeyguardSmsActivity activity) {
		return activity.smsId;
	}

	public static LinearLayout getReplyLayout(KeyguardSmsActivity activity) {
		return activity.replyLayout;
	}

	public static LinearLayout getReplyContainer(KeyguardSmsActivity activity) {
		return activity.replyContainer;
	}

	public static EditText getReplyEdit(KeyguardSmsActivity activity) {
		return activity.replyEdit;
	}

	public String formatPageIndex(int count) {
		StringBuffer buf = new StringBuffer();
		buf.append(Integer.toString(currentIndex)).append("/").append(Integer.toString(count));
		return buf.toString();
	}

	public void initViews() {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = (LinearLayout) li.inflate(R.layout.keyguardsmspopup, null);
		avatarView = (RoundCornerImageView) popupView.findViewById(R.id.avatar);
		numberView = (TextView) popupView.findViewById(R.id.number);
		contactLayout = (LinearLayout) popupView.findViewById(R.id.contact_info);
		contactLayout.setOnClickListener(new KeyguardContactClickListener(this));
		nameView = (TextView) popupView.findViewById(R.id.name);
		timeView = (TextView) popupView.findViewById(R.id.time);
		pageView = (TextView) popupView.findViewById(R.id.page);
		bodyView = (TextView) popupView.findViewById(R.id.scrollview_textbox);
		bodyView.setMovementMethod(ScrollingMovementMethod.getInstance());
		bodyView.setOnClickListener(new KeyguardBodyClickListener(this));
		bodyView.setOnTouchListener(new KeyguardBodyTouchListener(this));
		prevLayout = (LinearLayout) popupView.findViewById(R.id.prev_layout);
		nextLayout = (LinearLayout) popupView.findViewById(R.id.next_layout);
		prevLayout.setOnClickListener(new KeyguardPrevLayoutListener(this));
		nextLayout.setOnClickListener(new KeyguardNextLayoutListener(this));
		prevButton = (Button) popupView.findViewById(R.id.prev_button);
		nextButton = (Button) popupView.findViewById(R.id.next_button);
		prevButton.setOnClickListener(new KeyguardPrevButtonListener(this));
		nextButton.setOnClickListener(new KeyguardNextButtonListener(this));
		replyLayout = (LinearLayout) popupView.findViewById(R.id.reply_layout);
		replyContainer = (LinearLayout) popupView.findViewById(R.id.reply_container);
		replyEdit = (EditText) popupView.findViewById(R.id.reply_edittext);
		sendButton = (Button) popupView.findViewById(R.id.send_button);
		sendButton.setOnClickListener(new KeyguardSendListener(this));
	}

	public void bindMessage() {
		int msgCount = messages.size();
		if (msgCount != 0) {
			SmsEntry entry = (SmsEntry) messages.get(currentIndex - 1);
			smsId = entry.id;
			threadId = entry.threadId;
			address = entry.address;
			String display_name = ContactUtil.getContactName(context, entry.address);
			if (!TextUtils.isEmpty(display_name)) {
				numberView.setText(display_name);
			} else {
				numberView.setText(entry.address);
			}
			if (!TextUtils.isEmpty(entry.name)) {
				nameView.setText(entry.name);
			} else {
				nameView.setVisibility(View.GONE);
			}

			if (entry.address.equalsIgnoreCase("10000")) {
				avatarView.setImageResource(R.drawable.telecom);
			} else if (entry.address.equalsIgnoreCase("10010")) {
				avatarView.setImageResource(R.drawable.unicom);
			} else if (entry.address.equalsIgnoreCase("10086")) {
				avatarView.setImageResource(R.drawable.mobil);
			} else if (entry.address.equalsIgnoreCase("95508")) {
				avatarView.setImageResource(R.drawable.grid);
			} else if (entry.address.equalsIgnoreCase("95533")) {
				avatarView.setImageResource(R.drawable.construction);
			} else if (entry.address.equalsIgnoreCase("95555")) {
				avatarView.setImageResource(R.drawable.merchant);
			} else if (entry.address.equalsIgnoreCase("95559")) {
				avatarView.setImageResource(R.drawable.traffic);

			} else if (entry.address.equalsIgnoreCase("95561")) {
				avatarView.setImageResource(R.drawable.hair);

			} else if (entry.address.equalsIgnoreCase("95566")) {
				avatarView.setImageResource(R.drawable.china);

			} else if (entry.address.equalsIgnoreCase("95568")) {
				avatarView.setImageResource(R.drawable.generalmerchant);

			} else if (entry.address.equalsIgnoreCase("95588")) {
				avatarView.setImageResource(R.drawable.industrial);

			} else if (entry.address.equalsIgnoreCase("95599")) {
				avatarView.setImageResource(R.drawable.agriculture);
			} else {
				Uri contactNumberUri = Uri.parse("content://com.android.contacts/data/phones/filter/"
						+ entry.address);

				Cursor cursor = context.getContentResolver().query(contactNumberUri, null, null, null, null);
				if (null != cursor && cursor.getCount() > 0) {
					cursor.moveToFirst();
					Long contactID = cursor.getLong(cursor.getColumnIndex("contact_id"));
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
					
					Bitmap photoBits = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri));
					if (null != photoBits) {
						avatarView.setImageBitmap(photoBits);
					}
					else {
						avatarView.setImageResource(R.drawable.num_ico);
					}
				}
			}

			timeView.setText(entry.time);
			pageView.setText(formatPageIndex(msgCount));
			bodyView.setText(entry.body);
			bodyView.scrollTo(0, 0);
			if (1 == currentIndex) {
				prevLayout.setVisibility(View.INVISIBLE);
			} else {
				prevLayout.setVisibility(View.VISIBLE);
			}
			if (msgCount == currentIndex) {
				nextLayout.setVisibility(View.INVISIBLE);
			} else {
				nextLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void show() {
		if (!viewAdded) {
			initViews();
			windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
			layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			currentIndex = 1;
			bindMessage();
			container = new LinearLayout(context);
			container.addView(popupView, layoutParams);
			windowManager.addView(container, layoutParams);
			viewAdded = true;
		}
		else {
			if(autoAdvance) {
				currentIndex = currentIndex + 1;
			}
			else {
				currentIndex = 1;
			}
			bindMessage();
		}
	}

	public void dismiss() {
		messages.clear();
		try{
			if (container != null) {
				container.removeView(popupView);
				windowManager.removeViewImmediate(container);
				viewAdded = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		isRunning = false;
		finish();
	}

	public boolean loadMessages() {
		String queryArgs[] = { "_id", "thread_id", "address", "date", "body" };

		Uri uri = Uri.parse("content://sms/inbox");
		Cursor cursor = context.getContentResolver().query(uri, queryArgs, "read=0", null, "date desc");
		if (null != cursor && cursor.getCount() > 0) {
			try {
				messages.clear();
				while (cursor.moveToNext()) {
					SmsEntry entry = new SmsEntry(this);
					entry.id = cursor.getString(0);
					entry.threadId = cursor.getString(1);
					entry.address = cursor.getString(2);
					String name = ContactNameResolver.getInstance(context).lookupName(entry.address);
					if (!TextUtils.isEmpty(name)) {
						entry.name = name;
					} else {
						entry.name = "";
					}
					Long timeStamp = cursor.getLong(3);
					entry.time = ContactUtil.formatTime(context, timeStamp);
					entry.body = cursor.getString(4);
					messages.addFirst(entry);
				}
			} finally {
				cursor.close();
			}
			return true;
		}
		if (cursor != null)
			cursor.close();
		return false;

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		isRunning = true;
		final Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dummy);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadMessages();
		show();
	}
}
