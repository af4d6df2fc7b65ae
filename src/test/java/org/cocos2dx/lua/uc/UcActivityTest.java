/*
 * Drives UcActivity's static methods under Robolectric, after launching the activity with the
 * app's launch intent and ids from initSt. Calls to the Lua bridge are observed through its log
 * tag, and installed apps through Robolectric's package manager. The pay dialog is observed
 * through clicks on its views by id and through the activities those clicks start.
 */
package org.cocos2dx.lua.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.quavazo.androidsdk.R;
import com.quavazo.androidsdk.ui.NoViewPayActivity;
import com.quavazo.androidsdk.util.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UcActivityTest {
	private UcActivity activity;
	private ShadowPackageManager packages;

	@Before
	public void startAsTheLauncherDoes() {
		Context context = RuntimeEnvironment.getApplication();
		packages = shadowOf(context.getPackageManager());
		// initSt takes the app id first and the merchant id second, the reverse order of
		// SdkConfig.initAppInfo; it must run before setup for the first test to hold.
		UcActivity.initSt("app0", "mer0", "key0");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		activity = Robolectric.buildActivity(UcActivity.class, launch).setup().get();
	}

	@Test
	public void onCreateGivesTheSdkItsIds() {
		assertEquals("mer0", SdkConfig.merId);
		assertEquals("app0", SdkConfig.appId);
	}

	@Test
	public void loginReachesTheLuaCallbackOnlyWhenOneIsSet() {
		// Callback id 0 counts as unset, so sftLogin then never reaches the Lua bridge.
		UcActivity.setSftLoginCallback(0);
		UcActivity.sftLogin();
		assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").isEmpty());

		UcActivity.setSftLoginCallback(7);
		UcActivity.sftLogin();
		// Id 7 gets one call whose value is two 36-character hex-and-dash strings joined by >o<,
		// followed by a release of 7.
		assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").get(0).msg.matches("call 7 [-0-9a-f]{36}>o<[-0-9a-f]{36}"));
		assertEquals("release 7", ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").get(1).msg);
	}

	@Test
	public void weixinAndAlipayChecksFollowWhatIsInstalled() {
		// A fresh Robolectric package manager has neither app, so both checks start out false.
		assertFalse(UcActivity.isWeixinAvilible());
		assertFalse(UcActivity.checkAliPayInstalled());

		installWeixin();
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "AlipayActivity";
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
		assertTrue(UcActivity.isWeixinAvilible());
		assertTrue(UcActivity.checkAliPayInstalled());
	}

	private void installWeixin() {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		packages.installPackage(weixin);
	}

	private AlertDialog payDialog() {
		// The fee is passed as "6", and the weixin test expects it to be sent as reqFee=600, that
		// is 6 × 100.
		UcActivity.on_click_St("mer", "app", "6", "金币 x10", "cp1", "key", "http://127.0.0.1/notify", "player1", "ext");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private Intent click(AlertDialog dialog, int id) {
		// Returns null when the click started no activity.
		dialog.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void payDialogWeixinSignsTheOrderWithTheKeyFromInitSt() {
		installWeixin();
		// This call replaces the ids and key set before the test; the key is what changes
		// signValue below.
		UcActivity.initSt("app", "mer", "key1");
		Intent started = click(payDialog(), R.style.pluginTitleLayout);
		assertEquals(NoViewPayActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("weixin", started.getStringExtra("payStyle"));
		String tradeInfo = started.getStringExtra("TRADE_INFO");
		// The fee 6 arrives as 600, and the space in the item name is encoded as +.
		assertTrue(tradeInfo.contains("&reqFee=600&") && tradeInfo.contains("itemName=%E9%87%91%E5%B8%81+x10"));

		UcActivity.initSt("app", "mer", "key2");
		String otherKey = click(payDialog(), R.style.pluginTitleLayout).getStringExtra("TRADE_INFO");
		// Only the key differs between the two orders, so the signatures must differ; the
		// signature ends the query as 32 lowercase hex characters.
		assertNotEquals(tradeInfo.replaceAll(".*signValue=", ""), otherKey.replaceAll(".*signValue=", ""));
		assertTrue(otherKey.matches(".*&signValue=[0-9a-f]{32}"));
	}

	@Test
	public void payDialogControls() {
		AlertDialog dialog = payDialog();
		// With weixin not installed, the click starts nothing and a toast is shown instead.
		assertNull(click(dialog, R.style.pluginTitleLayout));
		assertEquals("未安装微信，请使用其他支付方式", ShadowToast.getTextOfLatestToast());

		// Ebanks starts the pay activity with no app installed.
		Intent ebanks = click(dialog, R.style.pluginTitleText);
		assertEquals(NoViewPayActivity.class.getName(), ebanks.getComponent().getClassName());
		assertEquals("ebanks", ebanks.getStringExtra("payStyle"));

		// The third view closes the dialog.
		click(dialog, R.style.fullHeightDialog);
		assertFalse(dialog.isShowing());
	}
}
