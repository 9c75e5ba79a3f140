/*
 * Shows a list of greeting messages and, on a tap, a dialog with the chosen text and confirm and
 * cancel actions. loadMessages creates an empty messages list and starts LoadMessagesTask on a new
 * thread with this activity. The activity's NewYearHandler is exposed through getHandler.
 * readLines turns a stream into one list entry per line.
 */
package com.belvatro.safe.plantask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractListActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import unnamed.NewYearHandler;
import unnamed.NewYearBackListener;
import unnamed.LoadMessagesTask;
import unnamed.DialogCancelListener;
import unnamed.DialogOkListener;
import unnamed.CustomDialogBuilder;

/**
 * 管家送福
 */
public class NewYearSMSActivity extends AbstractListActivity {
	private Handler handler = new NewYearHandler(this);
	
	public ArrayList messages;


	private void loadMessages(Context context) {
		// A new list is made before the thread starts, so the task and onListItemClick never see a
		// null list during normal use.
		messages = new ArrayList();
		new Thread(new LoadMessagesTask(this, context)).start();
	}

	/**
	 * Adds each line trimmed, so blank lines become empty strings, decoding with the platform
	 * default charset, and closes the stream at the end. Being static synchronized, calls from
	 * every thread share one class lock and run one at a time.
	 */
	public static final synchronized void readLines(InputStream in,
			ArrayList messages) throws IOException {
		final BufferedReader buffer = new BufferedReader(
				new InputStreamReader(in));
		String line = buffer.readLine();
		while (line != null) {
			messages.add(line.trim());
			line = buffer.readLine();
		}
		in.close();
		buffer.close();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newyear_sms_main);
        MyTitleView	titleView = (MyTitleView) findViewById(R.id.title);
		titleView.setBackClickListener(new NewYearBackListener(this));
		titleView.setTitle("管家送福");
		loadMessages(this);
	}

	protected void onDestroy() {
		messages.clear();
		messages = null;
		super.onDestroy();
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position indexes messages directly, so the list must show the messages in the same
		// order.
		final String message = (String) messages.get(position);

		new CustomDialogBuilder(this).setMessage(message).setTitle("查看短信")
		.setPositiveButton("确认", new DialogOkListener(this, message))
		.setNegativeButton("取消", new DialogCancelListener(this)).show();

		super.onListItemClick(l, v, position, id);
	}
	
	public static Handler getHandler(NewYearSMSActivity activity){
		return activity.handler;
	}

}
