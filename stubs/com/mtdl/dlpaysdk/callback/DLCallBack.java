// Stand-in for the DL payment SDK (a billing service that can't be had here): its result callback.
package com.mtdl.dlpaysdk.callback;

public interface DLCallBack {
	void dlPayResult(String payResultCode, String msgs);
}
