/*
 * Collects message ids from the "msg_ids" long array extra and at once asks the user, in a warning
 * dialog, to confirm deleting them. The dialog's ok and cancel listeners decide what follows, and
 * startDelete runs the deletion on a DeleteThread built with this activity.
 */
package com.belvatro.safe.sms.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.DeleteCancelClickListener;
import unnamed.DeleteConfirmClickListener;
import unnamed.DeleteHandler;
import unnamed.DeleteThread;
import unnamed.SafeProgressDialog;

public class DelUnHarassFilterActivity extends AbstractActivity {

	/**
	 * Ids are boxed as Long in the extra's order; a missing intent or extra leaves the list empty.
	 */
	public ArrayList msgIds = new ArrayList();
	public Handler handler = new DeleteHandler(this);
	private SafeProgressDialog progressDialog = null;
	private Context context;
	private AlertDialog alertDialog = null;

	/**
	 * Each call starts a new thread.
	 */
	public void startDelete() {
		DeleteThread deleteThread = new DeleteThread(this);
		deleteThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		if (getIntent() != null) {
			long[] array = getIntent().getLongArrayExtra("msg_ids");
			if (array != null) {
				for (long id : array) {
					msgIds.add(Long.valueOf(id));
				}
			}
		}

		alertDialog = new AlertDialogBuilder(context).setTitle(R.string.warning)
				.setMessage(getResources().getString(R.string.sure_to_del))
				.setPositiveButton(android.R.string.ok,
						new DeleteConfirmClickListener(this))
				.setNegativeButton(R.string.cancel,
						new DeleteCancelClickListener(this)).create();
		alertDialog.show();
	}
}
