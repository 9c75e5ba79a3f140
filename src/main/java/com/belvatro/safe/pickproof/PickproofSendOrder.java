/*
 * Screen that sends a command to a phone number typed by the user. The int extra "order_type"
 * picks the label shown on the FormOperationEdit and the entry of the pickproof_commands array
 * used as the command prefix, and the value 3 shows the hint view. sendOrder reads and trims the
 * number, builds the content from that prefix plus the typed text, and stores both fields. It then
 * calls sendMessage, which checks the network before passing content and number to
 * MessageInserter. The activity registers with ActivityHelper for its lifetime and reports
 * foreground changes to ForegroundTracker.
 */
package com.belvatro.safe.pickproof;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.FormOperationEdit;

import unnamed.ActivityHelper;
import unnamed.ContactPickClickListener;
import unnamed.ForegroundTracker;
import unnamed.MessageInserter;
import unnamed.NetworkChecker;
import unnamed.OperationEditListener;
import unnamed.SendClickListener;

/**
 * 发送指令界面
 */
public class PickproofSendOrder extends Activity {
	public EditText numberInput;
	public EditText contentInput;
	Button sendButton;
	/**
	 * Read once in onCreate and used as an index into the pickproof_send_order array, so a value
	 * outside that array throws ArrayIndexOutOfBoundsException inside initViews.
	 */
	int orderType;
	private String number;
	private String content;
	private MyTitleView mTitleView;
	/** 指令类型，取自 order_type */
	public int mode;
	TextView hintView;
	
	 FormOperationEdit operationEdit;
	 
	 private void initViews() {
		 	numberInput = (EditText)findViewById(R.id.inputNumber);
		 	contentInput = (EditText)findViewById(R.id.inputContent);
		 	hintView = (TextView) findViewById(R.id.pickproof_order_hint);
		 	operationEdit = (FormOperationEdit) findViewById(R.id.pickproof_order_type);
		 	View viewLayout = findViewById(R.id.sendIncloud);
		 	sendButton = (Button) viewLayout.findViewById(R.id.bt_left);
			sendButton.setText("发送指令");
			Button contactButton = (Button) viewLayout.findViewById(R.id.bt_right);
			contactButton.setOnClickListener(new ContactPickClickListener(this));
			// mode must already be assigned here, which is why onCreate copies orderType into it
			// before calling initViews; only the value 3 shows the hint.
			if (mode == 3) {
				hintView.setVisibility(View.VISIBLE);
			} else {
				hintView.setVisibility(View.GONE);
			}
			
			operationEdit.setLabel(getResources().getStringArray(R.array.pickproof_send_order)[orderType]);
			operationEdit.setOnOperationListener(new OperationEditListener(this));

			//发送按钮点击事件
			sendButton.setOnClickListener(new SendClickListener(this));
			  
	 }

	private void sendMessage() {//发送指令的方法
		// Only the result -1 is treated as no network; any other state goes ahead with the send.
		int state = NetworkChecker.getNetworkState(PickproofSendOrder.this);
		if (state == -1) {
			Toast.makeText(this, R.string.network_fail,
					Toast.LENGTH_LONG).show();
		} else {
			// number and content are the fields written by sendOrder; if sendMessage ran before
			// sendOrder had stored them, both would still be null here.
			MessageInserter.insertMessage(content, number);
			Toast.makeText(this,
					getResources().getString(R.string.pickproof_set_order1) + content
							+ getResources().getString(R.string.pickproof_set_order2),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Static setter that writes the private field and returns the same value, so callers can
	 * assign and use it in one expression.
	 */
	public static String setNumber(PickproofSendOrder order, String number) {
		order.number = number;
		return number;
	}

	public static String setContent(PickproofSendOrder order, String content) {
		order.content = content;
		return content;
	}

	public static void requestSend(PickproofSendOrder order) {
		order.sendMessage();
	}

	/** The send button: the order's command with the lost phone's password, to the number typed. */
	public static void sendOrder(PickproofSendOrder order) {
		// Trimming first means input made only of spaces counts as empty; in that case a short
		// toast is shown and the stored number and content are left as they were.
		String number = order.numberInput.getText().toString().trim();
		if (number.length() == 0) {
			Toast.makeText(order, R.string.pickproof_order_number_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		setNumber(order, number);
		// The content is the command string at index mode with the trimmed extra text appended and
		// no separator; with the command "ABC" and the typed text " 42 ", content becomes "ABC42".
		setContent(order, order.getResources().getStringArray(R.array.pickproof_commands)[order.mode]
				+ order.contentInput.getText().toString().trim());
		requestSend(order);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.pickproof_transmit_order);
		mTitleView = new MyTitleView(this);
		mTitleView.setTitle(R.string.pickproof_set_orders_send);
		// A missing extra falls back to 0, so the first entry of each array is used.
		orderType = getIntent().getIntExtra("order_type", 0);
		// mode and orderType hold the same value; mode picks the command prefix and the hint, and
		// orderType picks the label.
		mode = orderType;
		initViews();//初始化各控件
		// Keeps the soft keyboard hidden when the screen opens, even though it contains text
		// fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		// The foreground flag is cleared before super.onPause and set again before super.onResume,
		// so it is false while the screen is paused.
		ForegroundTracker.setForeground(this, null, false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		ForegroundTracker.setForeground(this, null, true);
		super.onResume();
	}

	
}
