/*
 * Receives a picked contact number from the "phone" extra and hands it to one of two owners,
 * chosen by constructor. The set-up page gets the number written into its phone field. The
 * settings screen gets it validated, stripped of dashes and saved.
 */
package com.belvatro.safe.pickproof;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvatro.safe.R;

import unnamed.ContactNameResolver;
import unnamed.ToastUtil;

public class SelectContactReceiver extends BroadcastReceiver {

	final PickproofSetting pickproofSetting;

	public SelectContactReceiver(PickproofSetting pickproofSetting) {
		this.pickproofSetting = pickproofSetting;
	}

	/** The set-up's safe-phone page: a picked number fills its phone field. */
	Pickproof3 pickproof3;

	public SelectContactReceiver(Pickproof3 pickproof3) {
		this.pickproofSetting = null;
		this.pickproof3 = pickproof3;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String str = bundle.getString("phone");// 获取联系人的 str
		// The Pickproof3 owner takes precedence; an empty number is not written.
		if (pickproof3 != null) {
			if (str != null && str.length() > 0) {
				Pickproof3.getPhoneEdit(pickproof3).setText(str);
			}
			return;
		}
		// For example, "138-0013-8000" becomes "13800138000" and is saved. A null or invalid
		// number gives a toast instead.
		if (str != null
				&& ContactNameResolver.getInstance(pickproofSetting)
						.isValidContactNumber(str)) {
			str = str.replace("-", "");
			// 安全手机号码回调函数
			PickproofSetting.savePhoneNumber(this.pickproofSetting, str);
		} else {
			ToastUtil.showToast(
					pickproofSetting.getApplicationContext(),
					R.string.secrect_enter_mobile_id);
		}
		if (str != null && str.length() > 0) {
		}
	}
}
