/*
 * Static holder for the merchant and app ids; initAppInfo overwrites both.
 */
package com.quavazo.androidsdk.util;

public class SdkConfig {
	public static String merId;
	public static String appId;

	public static void initAppInfo(String mer_Id, String app_Id) {
		merId = mer_Id;
		appId = app_Id;
	}
}
