// Stand-in for the SwiftPass payment SDK (a billing service that can't be had here): its trade type constant.
package com.switfpass.pay;

public class MainApplication {
	public static final String PAY_WX_WAP = "pay.weixin.wap";
}
