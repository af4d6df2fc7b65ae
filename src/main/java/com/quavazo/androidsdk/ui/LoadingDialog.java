/*
 * Keeps at most one indeterminate progress dialog in a static field, and closes any earlier one
 * before showing the next.
 */
package com.quavazo.androidsdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
	private static ProgressDialog dialog;

	public static void show(Activity activity, String text, boolean cancelable) {
		dismiss();
		dialog = ProgressDialog.show(activity, null, text, true, cancelable);
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
