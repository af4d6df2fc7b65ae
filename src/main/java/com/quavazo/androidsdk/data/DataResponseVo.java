/*
 * No logic; data holds an order's fields, such as orderId and tokenId, as strings.
 */
package com.quavazo.androidsdk.data;

import java.util.Map;

/** The payment server's reply: status, message and the order in data. */
public class DataResponseVo {
	public String status;
	public String message;
	public Map<String, String> data;
}
