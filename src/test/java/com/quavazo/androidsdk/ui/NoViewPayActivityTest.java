/*
 * Runs NoViewPayActivity under Robolectric against a PaymentServer on a loopback port, whose
 * address goes into the app's PAYMENT_URL meta-data before each test. Each test launches the
 * activity with TRADE_INFO and payStyle extras, as StartESPayCenter does, and collects in results
 * the codes sent to the static callback. The last test calls EAPayInter directly: it creates an
 * order, looks it up by id for both pay styles, lists it in the payer's history and has an unknown
 * id refused.
 */
package com.quavazo.androidsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.quavazo.androidsdk.StartESPayCenter;
import com.quavazo.androidsdk.data.DataResponseVo;
import com.quavazo.androidsdk.data.PayItem;
import com.quavazo.androidsdk.util.EAPayInter;
import com.quavazo.sso.sdk.service.EucService;
import com.switfpass.pay.activity.PayPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import payserver.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class NoViewPayActivityTest {
	/**
	 * Later asserts check reqFee=600 and the encoded item name, and blanking reqFee makes the
	 * server refuse the order.
	 */
	private static final String ORDER = "appId=app&merId=mer&merOrderId=cp1&itemName=%E9%87%91%E5%B8%81&reqFee=600"
			+ "&notifyUrl=http://127.0.0.1/notify&payerId=player1&extInfo=ext&signValue=0123";
	private PaymentServer server;
	private final List<Integer> results = new ArrayList<>();

	@Before
	public void pointTheAppAtTheStubServer() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reads back.
		server = new PaymentServer(0);
		Context context = RuntimeEnvironment.getApplication();
		// EucService.getPaymentUrl reads the server address from this meta-data entry.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString("PAYMENT_URL", "http://127.0.0.1:" + server.getPort());
		// JUnit makes a new instance for each test, so results starts empty every time.
		StartESPayCenter.callBack = results::add;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private NoViewPayActivity pay(String billInfo, String payStyle) {
		Intent intent = new Intent().putExtra("TRADE_INFO", billInfo).putExtra("payStyle", payStyle);
		NoViewPayActivity activity = Robolectric.buildActivity(NoViewPayActivity.class, intent).setup().get();
		// Yields and runs queued main-looper tasks until the activity finishes or starts another
		// for a result, giving up after 5000 ms; callers must check which of these happened.
		for (long end = SystemClock.uptimeMillis() + 5000; !activity.isFinishing()
				&& shadowOf(activity).peekNextStartedActivityForResult() == null && SystemClock.uptimeMillis() < end;) {
			Thread.yield();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void weixinPaysThroughSwiftPassAndAnswersUnpaid() {
		NoViewPayActivity activity = pay(ORDER, "weixin");
		// get, unlike the peek in the wait loop, takes the recorded start off the list.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PayPlugin.class.getName(), started.intent.getComponent().getClassName());
		assertTrue(results.isEmpty());

		// The plugin sets its result and finishes during setup, and that result is then handed
		// back to the paying activity, as Android would do.
		ActivityController<PayPlugin> plugin = Robolectric.buildActivity(PayPlugin.class, started.intent).setup();
		shadowOf(activity).receiveResult(started.intent, shadowOf(plugin.get()).getResultCode(),
				shadowOf(plugin.get()).getResultIntent());
		// Exactly one callback, with 101, once the plugin answers.
		assertEquals(List.of(101), results);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void alipayPaysThroughDlAndAnswersUnpaid() {
		// Alipay starts no activity here; the activity is expected to finish and report 101 by
		// itself.
		assertTrue(pay(ORDER, "alipay").isFinishing());
		assertEquals(List.of(101), results);
	}

	@Test
	public void badPayStyleOrRefusedOrderIsToldAndFinishes() {
		assertTrue(pay(ORDER, "ebanks").isFinishing());
		assertEquals("payStyle参数设置错误", ShadowToast.getTextOfLatestToast());

		// An empty reqFee makes the server answer FAIL, and the activity is expected to show the
		// server's message as a toast.
		assertTrue(pay(ORDER.replace("reqFee=600", "reqFee="), "weixin").isFinishing());
		assertEquals("missing reqFee", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());
	}

	@Test
	public void eaPayInterOrdersAreKeptAndUnknownOnesRefused() {
		// The domain is taken the same way the app reads it, from PAYMENT_URL.
		EAPayInter.httpDomain = EucService.getInstance(RuntimeEnvironment.getApplication()).getPaymentUrl();
		DataResponseVo temp = EAPayInter.createTempOrder(ORDER);
		assertEquals("OK", temp.status);
		String orderId = temp.data.get("orderId");
		assertEquals("金币", temp.data.get("itemName"));

		// Both lookups return the order that createTempOrder saved, found by its orderId.
		HashMap<String, String> weixin = EAPayInter.WftWeixinPay(orderId);
		assertEquals("600", weixin.get("reqFee"));
		assertEquals(temp.data.get("tokenId"), weixin.get("tokenId"));
		assertTrue(EAPayInter.getAlipayConfig(orderId).contains(temp.data.get("dlKey")));

		// History filters on merchant, app and payer, so player2 gets nothing.
		List<PayItem> history = EAPayInter.payHistory("mer", "app", "player1");
		assertEquals(1, history.size());
		assertEquals(orderId, history.get(0).orderId);
		assertEquals("unpaid", history.get(0).payStatus);
		assertTrue(EAPayInter.payHistory("mer", "app", "player2").isEmpty());

		// An unknown id comes back as a FAIL map, not as an exception.
		HashMap<String, String> unknown = EAPayInter.WftWeixinPay("nope");
		assertEquals("FAIL", unknown.get("status"));
		assertEquals("unknown orderId nope", unknown.get("message"));
	}
}
