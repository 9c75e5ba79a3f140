package com.belvatro.safe.ui_rebuild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SelectContactReceiver extends BroadcastReceiver {
	final Pickproof3 owner;

	public SelectContactReceiver(Pickproof3 pickproof3) {
		this.owner = pickproof3;
	}

	/**
	 * Only a non-empty "phone" extra replaces the phone field. A null or empty value leaves
	 * whatever the user typed.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String phone = intent.getExtras().getString("phone");
		if ((phone != null) && (phone.length() > 0))
			Pickproof3.getPhoneEdit(this.owner).setText(phone);
	}
}
