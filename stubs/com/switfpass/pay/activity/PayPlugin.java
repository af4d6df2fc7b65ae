// Stand-in for the SwiftPass payment SDK (a billing service that can't be had here): unifiedH5Pay starts this
// activity for a result, and it always answers unpaid, resultCode "fail".
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {
	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		activity.startActivityForResult(new Intent(activity, PayPlugin.class), 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("resultCode", "fail"));
		finish();
	}
}
