// Stand-in for the SSO SDK's Gson helper: hands on to Gson.
package com.quavazo.sso.sdk.util;

import com.google.gson.Gson;

public class GsonUtil {
	public static <T> T fromJson(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}
}
