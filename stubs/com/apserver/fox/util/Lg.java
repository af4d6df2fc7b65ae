// Stand-in for the outside logging helper: logs through android.util.Log.
package com.apserver.fox.util;

import android.util.Log;

public class Lg {
	public static void e(String msg) {
		Log.e("Lg", msg);
	}
}
