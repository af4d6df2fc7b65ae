/*
 * Launched with a trade string and a payStyle extra, this activity shows no layout of its own. It
 * requests a payment order from the server on a background thread, then hands the returned fields
 * to an external payment SDK on the main thread. The server base URL comes from EucService and is
 * written into the static EAPayInter.httpDomain before any request is made. Outcomes reach
 * StartESPayCenter.callBack as integer codes, through onActivityResult or the DLCallBack, and the
 * activity finishes itself. Errors go through postShow to MHandler, which shows a toast and
 * finishes.
 */
package com.quavazo.androidsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quavazo.androidsdk.StartESPayCenter;
import com.quavazo.androidsdk.util.EAPayInter;
import com.quavazo.sso.sdk.service.EucService;
import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.mtdl.dlpaysdk.callback.DLCallBack;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.util.HashMap;

public class NoViewPayActivity extends Activity {
	/**
	 * mContext and mHandler are static so getContext and getHandler can reach the most recently
	 * created instance, and init overwrites them each time.
	 */
	private static Context mContext;
	private static MHandler mHandler;
	private Activity mActivity;
	private String billInfo;
	private String payStyle;
	public static EucService mEucService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		mContext=this;
		mActivity=this;
		mHandler = new MHandler();
		mEucService = EucService.getInstance(mContext);
		// This must run before pay(), because EAPayInter builds every request URL from httpDomain.
		EAPayInter.httpDomain = mEucService.getPaymentUrl();
		Intent intent = getIntent();
		billInfo = intent.getStringExtra("TRADE_INFO");
		payStyle = intent.getStringExtra("payStyle");
		// onCreate reaches pay() through init, so every new instance starts a request without
		// consulting saved state.
		pay();
	}
	public void pay() {
		// A payStyle other than exactly "weixin" or "alipay", including a null extra, is reported
		// as an error and closes the activity.
		if ("weixin".equals(payStyle)) {
			wxPay();
		} else if ("alipay".equals(payStyle)) {
			aliPay();
		} else {
			postShow("payStyle参数设置错误");
		}
	}
	public void wxPay() {
		LoadingDialog.show(mActivity, "正在请求微信支付", false);
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the main thread, and its result is posted back through
				// mHandler so the dialog and SDK calls happen on the UI thread.
				final HashMap<String, String> result_wx = EAPayInter.wxPayTrade(billInfo);
				mHandler.post(new Runnable() {
					public void run() {
						LoadingDialog.dismiss();
						if (result_wx == null || result_wx.size() == 0) {
							postShow("网络异常，请稍后重试");
						}
						if (result_wx.get("status") != null
								&& result_wx.get("status").equals("OK")) {
							RequestMsg msg = new RequestMsg();
							// reqFee is parsed as a double here, while aliPay parses the same
							// field with Integer.valueOf.
							msg.setMoney(Double.parseDouble(result_wx
									.get("reqFee")));
							msg.setTokenId(result_wx.get("tokenId"));
							msg.setOutTradeNo(result_wx.get("orderId"));
							msg.setTradeType(MainApplication.PAY_WX_WAP);
							// The outcome of this flow arrives later in onActivityResult.
							PayPlugin.unifiedH5Pay(mActivity, msg);
						} else {
							if (result_wx.get("message") != null
									&& !result_wx.get("message").equals("")) {
								postShow(result_wx.get("message"));
							}
						}
					}
				});
			}
		}.start();

	}
	public void aliPay() {
		LoadingDialog.show(mActivity, "正在请求支付宝支付", false);
		new Thread() {
			@Override
			public void run() {
				final HashMap<String, String> paramMap = EAPayInter
						.aliPayTrade(billInfo);
				mHandler.post(new Runnable() {
					public void run() {
						LoadingDialog.dismiss();
						if (paramMap == null || paramMap.size() == 0) {
							postShow("网络异常，请稍后重试");
						}
						if (paramMap.get("status") != null
								&& paramMap.get("status").equals("OK")) {
							DLPayManager manager = DLPayManager.getInstance(
									NoViewPayActivity.this,
									paramMap.get("dlKey"));
							manager.startDLPaysdk(paramMap.get("dlSecrect"),
									paramMap.get("itemName"),
									Integer.valueOf(paramMap.get("reqFee")),
									paramMap.get("itemName"),
									paramMap.get("orderId"),
									paramMap.get("notifyUrl"), "", "", "",
									"alipay", new DLCallBack() {

										// The SDK's string result code is translated to the
										// callback's integer codes by dealWithDlPayResult.
										@Override
										public void dlPayResult(
												String payResultCode, String msgs) {
											dealWithDlPayResult(payResultCode,
													msgs);
										}

									});
						} else {
							if (paramMap.get("message") != null
									&& !paramMap.get("message").equals("")) {
								postShow(paramMap.get("message"));
							}
						}
					}
				});
			}
		}.start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Log.e("onActivityResult", "requestCode=" + requestCode
					+ "&resultCode=" + resultCode);
			int retCode;
			// Only a resultCode extra equal to "success", ignoring case, counts as success (100);
			// any other value, including an empty one, gives 101.
			String respCode = data.getExtras().getString("resultCode");
			if (!TextUtils.isEmpty(respCode)
					&& respCode.equalsIgnoreCase("success")) {
				retCode = 100;
			} else {
				retCode = 101;
			}
			finish();
			super.onActivityResult(requestCode, resultCode, data);
			// The callback runs after finish(), which only schedules teardown, so the call still
			// executes.
			if (StartESPayCenter.callBack != null) {
				StartESPayCenter.callBack.payResult(retCode);
			}
		}
	}
	// 处理电量支付官方支付结果
		private void dealWithDlPayResult(String payResultCode, String msgs) {
			// The mapping is "0" to 100, "-1" to 101, "1" to 102 and "2" to 103; any other code,
			// including null, keeps 0 and is still reported.
			int retCode=0;
			if ("0".equals(payResultCode)) {
				retCode = 100;
			}
			else if ("-1".equals(payResultCode)) {
				retCode = 101;
			}
			else if ("1".equals(payResultCode)) {
				retCode = 102;
			}
			else if ("2".equals(payResultCode)) {
				retCode = 103;
			}
			finish();
			if (StartESPayCenter.callBack != null) {
				StartESPayCenter.callBack.payResult(retCode);
			}
		
		}
		private void postShow(String msgStr) {
			// MHandler acts only on what=5, which it turns into a toast of obj followed by finish.
			Message msg = mHandler.obtainMessage();
			msg.obj = msgStr;
			msg.what = 5;
			msg.sendToTarget();
		}

		private void show(String msg) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}

		/**
		 * The empty body ignores the back key, so the activity ends only through its own finish
		 * paths.
		 */
		@Override
		public void onBackPressed() {
		}

		private class MHandler extends Handler {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 5:
					show(msg.obj.toString());
					// Every error path routed through postShow ends here, so a failed request both
					// shows a message and closes the activity.
					finish();
				default:
					break;
				}
			}
		}

		@Override
		public void finish() {
			super.finish();
		}
		public static Context getContext() {
			return mContext;
		}

		public static MHandler getHandler() {
			return mHandler;
		}

}
