/*
 * Two public fields and no logic; payStatus is a plain string.
 */
package com.quavazo.androidsdk.data;

/** One order of the payment server's pay history. */
public class PayItem {
	public String orderId;
	public String payStatus;
}
