// Stand-in for the SSO SDK's EucService. Sign-in: no sign-in server can be had here, so login hands back
// a new openuid and token without asking anyone. The payment server's address is the app's setting,
// the meta-data PAYMENT_URL in AndroidManifest.xml.
package com.quavazo.sso.sdk.service;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

public class EucService {
	private final Context context;

	public interface LoginCallBack {
		void onLogin(String openuid, String token);
	}

	private EucService(Context context) {
		this.context = context.getApplicationContext();
	}

	public static EucService getInstance(Context context) {
		return new EucService(context);
	}

	public String getPaymentUrl() {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("PAYMENT_URL");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public void login(LoginCallBack callBack) {
		callBack.onLogin(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}
}
