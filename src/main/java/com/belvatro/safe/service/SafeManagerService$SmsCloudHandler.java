package com.belvatro.safe.service;

import android.os.Handler;
import android.os.Message;

public class SafeManagerService$SmsCloudHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 105 :
				SafeManagerService.startCheckMsgThread(msg.getData().getString("number"),
									 msg.getData().getString("message"),
									 msg.getData().getInt("simId"));
				break;

			case 106 :
				SafeManagerService.startRelayThread(msg.getData().getString("number"),
									  msg.getData().getString("message"),
									  msg.getData().getInt("simId"));
				break;
			}
	}
}
