// Stand-in for the DL payment SDK (a billing service that can't be had here): every payment answers unpaid, code "-1".
package com.mtdl.dlpaysdk.activity;

import android.content.Context;

import com.mtdl.dlpaysdk.callback.DLCallBack;

public class DLPayManager {
	private DLPayManager() {
	}

	public static DLPayManager getInstance(Context context, String dlKey) {
		return new DLPayManager();
	}

	public void startDLPaysdk(String dlSecrect, String itemName, int reqFee, String itemDesc, String orderId,
			String notifyUrl, String extra1, String extra2, String extra3, String payType, DLCallBack callBack) {
		callBack.dlPayResult("-1", "unpaid: no payment service here");
	}
}
