/*
 * Starts NoViewPayActivity with the order string and pay style as intent extras, and keeps the
 * caller's result callback in a static field where that activity can reach it.
 */
package com.quavazo.androidsdk;

import android.app.Activity;
import android.content.Intent;

import com.quavazo.androidsdk.ui.NoViewPayActivity;

public class StartESPayCenter {
	public static PayCallBack callBack;

	public interface PayCallBack {
		void payResult(int retCode);
	}

	public static void startPortraitActivity(Activity activity, String billInfo, String payStyle) {
		startPortraitActivity(activity, billInfo, payStyle, null);
	}

	public static void startPortraitActivity(Activity activity, String billInfo, String payStyle, PayCallBack payCallBack) {
		// Each launch overwrites the earlier callback, so only the latest caller is answered; the
		// three-argument overload sets it to null.
		callBack = payCallBack;
		Intent intent = new Intent(activity, NoViewPayActivity.class);
		intent.putExtra("TRADE_INFO", billInfo);
		intent.putExtra("payStyle", payStyle);
		activity.startActivity(intent);
	}
}
