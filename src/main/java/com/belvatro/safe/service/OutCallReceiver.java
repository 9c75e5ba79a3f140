package com.belvatro.safe.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CallRecord;
import unnamed.ContactLookup;

public class OutCallReceiver extends BroadcastReceiver {
	final SmCallService service;

	public OutCallReceiver(SmCallService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		String strNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);//获取拨出的号码
		
		if (strNumber != null && strNumber.length() > 0) {
			// Numbers starting with * or # go through untouched and are not recorded.
			if (!strNumber.startsWith("*")) {
				if (!strNumber.startsWith("#")) {
					if (strNumber != null && strNumber.contains("-")) {
						strNumber = strNumber.replace("-", "");
					}
					CallRecord record = new CallRecord(this.service);
					record.number = strNumber;
					record.type = 1;
					record.contact = (ContactLookup.lookupContact(this.service, strNumber, false) > 0);
					String strRewriteNumber = this.service.rewriteNumber(strNumber);//按设置加拨前缀后的号码，不需要时为null
					if (strRewriteNumber != null) {
						// Clearing the result data cancels the original dial and the rewritten
						// number is called instead. If that call fails, nothing is recorded.
						setResultData(null);
						if (this.service.callNumber(strRewriteNumber)) {//如果能够拨出，存入
							record.number = strRewriteNumber;
						} else {
							return;
						}
					}
					SmCallService.getOutgoingCalls(this.service).add(record);
					SmCallService.setCallType(this.service, 1);
					// The popup shows the number as dialled, not the rewritten one.
					this.service.showCallPopup(strNumber);
				}
			}
		}
	}
}
