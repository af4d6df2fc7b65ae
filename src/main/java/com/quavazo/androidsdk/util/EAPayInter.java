/*
 * These static helpers call the payment server. Each one builds a URL from httpDomain plus a fixed
 * path, sends a GET through EsPayNetGetPost.sendGet with a query string, and parses the JSON
 * reply. The order methods flatten the reply into a string HashMap holding status and message,
 * plus the data fields only when status is "OK". Parse failures are logged, and whatever was
 * filled so far is returned, so callers may get an empty or partial map but never null. httpDomain
 * is mutable and is set by callers before use.
 */
package com.quavazo.androidsdk.util;

import android.util.Log;

import com.apserver.fox.util.Lg;
import com.quavazo.androidsdk.data.DataResponseVo;
import com.quavazo.androidsdk.data.PayItem;
import com.quavazo.sso.sdk.util.GsonUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EAPayInter {
	/**
	 * Default base URL, which NoViewPayActivity.init overwrites with the value from EucService.
	 */
	public static String httpDomain="http://payment.example";
	/**
	 * 微信支付服务
	 * 
	 * @param orderInfo
	 * @return
	 */
	public static HashMap<String, String> wxPayTrade(String orderInfo) {
		String url = "/sdk/weixin/only/v1";
		// orderInfo is passed through unchanged as the query parameters.
		String result = EsPayNetGetPost.sendGet(httpDomain+url, orderInfo, "");
		Log.e("result", result);
		HashMap<String, String> resultMap = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
			resultMap.put("status", status);
			resultMap.put("message", jsonObject.getString("message"));
			// If a data field is absent after "OK", getString throws, and the fields added before
			// it stay in the returned map.
			if (status.equals("OK")) {
				JSONObject data = jsonObject.getJSONObject("data");
				resultMap.put("orderId", data.getString("orderId"));
				resultMap.put("reqFee", data.getString("reqFee"));
				resultMap.put("tokenId", data.getString("tokenId"));
				Log.e("wx log tokenId", data.getString("tokenId"));
			}
		} catch (Exception e) {
			Lg.e(e.toString());
		}
		return resultMap;
	}

	// 支付宝支付服务，返回的data中包含电量key和密钥
	public static HashMap<String, String> aliPayTrade(String orderInfo) {
		// Same parsing pattern as wxPayTrade, but the data fields are those DLPayManager needs in
		// NoViewPayActivity.aliPay.
		String url = "/sdk/alipay/noView/mtdl";
		String result = EsPayNetGetPost.sendGet(httpDomain+url, orderInfo, "");
		HashMap<String, String> resultMap = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
			resultMap.put("status", status);
			resultMap.put("message", jsonObject.getString("message"));
			if (status.equals("OK")) {
				JSONObject data = jsonObject.getJSONObject("data");
				resultMap.put("orderId", data.getString("orderId"));
				resultMap.put("reqFee", data.getString("reqFee"));
				resultMap.put("itemName", data.getString("itemName"));
				resultMap.put("notifyUrl", data.getString("notifyUrl"));
				// dlKey goes to DLPayManager.getInstance and dlSecrect to startDLPaysdk.
				resultMap.put("dlKey", data.getString("dlKey"));
				resultMap.put("dlSecrect", data.getString("dlSecrect"));
			}
		} catch (Exception e) {
			Lg.e(e.toString());
		}
		return resultMap;
	}

	public static DataResponseVo createTempOrder(String billInfo) {
		String url = "/sdk/payTrade/tempOrder";
		String result = EsPayNetGetPost.sendGet(httpDomain+url, billInfo, "");
		Log.e("result", result);
		// The raw reply is handed to GsonUtil with no status check here.
		return GsonUtil.fromJson(result, DataResponseVo.class);
	}

	public static String getAlipayConfig(String orderId) {
		String url = "/sdk/alipay/website";
		String params = "orderId=" + orderId;
		String AlipaySdkRspVoStr = EsPayNetGetPost.sendGet(httpDomain+url, params, "");
		Log.e("AlipaySdkRspVoStr", AlipaySdkRspVoStr);
		// The reply is returned unparsed for the caller to interpret.
		return AlipaySdkRspVoStr;
	}

	/**
	 * Same parsing as wxPayTrade, but the query is built from an orderId alone.
	 */
	public static HashMap<String, String> WftWeixinPay(String orderId) {
		String url = "/sdk/weixin/wft";
		String params = "orderId=" + orderId;
		String result = EsPayNetGetPost.sendGet(httpDomain+url, params, "");
		Log.e("result", result);
		HashMap<String, String> resultMap = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
			resultMap.put("status", status);
			resultMap.put("message", jsonObject.getString("message"));
			if (status.equals("OK")) {
				JSONObject data = jsonObject.getJSONObject("data");
				resultMap.put("orderId", data.getString("orderId"));
				resultMap.put("reqFee", data.getString("reqFee"));
				resultMap.put("tokenId", data.getString("tokenId"));
				Log.e("wx log tokenId", data.getString("tokenId"));
			}
		} catch (Exception e) {
			Lg.e(e.toString());
		}
		return resultMap;
	}

	public static LinkedList<PayItem> payHistory(String merId, String appId,
			String payerId) {
		String url = "/sdk/payTrade/payHistory";
		// Only the first page is requested, because pageIndex is fixed at 1.
		String params = "merId=" + merId + "&appId=" + appId + "&payerId="
				+ payerId + "&pageIndex=1";
		String result = EsPayNetGetPost.sendGet(httpDomain+url, params, "");
		Log.e("payHistory>>>", result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
			// Unlike the map methods, this returns null when status is not "OK" or parsing fails,
			// so callers must check for it.
			if (status != null && "OK".equals(status)) {
				JSONArray jArray = jsonObject.getJSONArray("data");
				Gson gson = new Gson();
				// Gson maps each element of the data array directly onto PayItem fields.
				PayItem[] payItems = gson.fromJson(jArray.toString(),
						PayItem[].class);
				LinkedList<PayItem> list = new LinkedList<PayItem>();
				// The copy into the LinkedList keeps the server's order.
				for (int i = 0; i < payItems.length; i++) {
					list.add(payItems[i]);
				}
				return list;
			}
		} catch (Exception e) {
			Lg.e(e.toString());
		}
		return null;
	}

}
