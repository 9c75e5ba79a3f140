/*
 * Takes a picked contact's number from the broadcast's "phone" extra and hands it to the settings
 * screen as the guardian number.
 */
package com.belvatro.safe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PickproofSetting$SelectContactReceiver extends BroadcastReceiver{

	final PickproofSetting setting;
	
	public PickproofSetting$SelectContactReceiver (PickproofSetting setting){
		this.setting = setting;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The number is used only when it is neither null nor empty. Hyphens are stripped first,
		// so "138-0000-1234" becomes "13800001234". The result then goes through updatePhone,
		// which stores it and shows it as the summary.
		String phone = intent.getExtras().getString("phone");
		if (phone != null) {
			if (phone.length() > 0) {
				phone = phone.replace("-", "");
				PickproofSetting.updatePhone(setting, phone);
			}
		}
	}


}
