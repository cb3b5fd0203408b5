/*
 * Robolectric tests of the branch the SDK takes when the init reply sets otherSDK. In that branch,
 * login, pay, the toolbar, account switching and exit go through the AnySDK classes, whose calls
 * are recorded in AnySDK.calls and shaped by static settings such as AnySDKIAP.nextPayCode and
 * AnySDKUser.exitSupported. One test runs the whole path through a GameActivity. The others feed
 * codes straight into LoginListener and PayListener and check the codes, messages, state and
 * session id that the game's listeners receive.
 */
package com.lw.sdkfor61;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import cn.lw.other.OtherSdkHelper;

import com.anysdk.framework.java.AnySDK;
import com.anysdk.framework.java.AnySDKIAP;
import com.anysdk.framework.java.AnySDKUser;
import com.lw.gameinfo.LWPayInfo;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.server.SdkServer;
import com.meldelia.wuhujiang.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Host;

/** The third-party (AnySDK) branch that the init reply's otherSDK turns on. */
@RunWith(RobolectricTestRunner.class)
public class OtherSdkBranchTest {
	private SdkServer server;

	@Before
	public void setUp() {
		server = Host.start();
	}

	/**
	 * Builds an order with fixed server and role ids, pays it with a fresh listener, and waits
	 * until that listener has a code.
	 */
	private static Host.Calls pay(GameActivity game, String orderId, int amount) {
		LWPayInfo info = new LWPayInfo();
		info.setOrderId(orderId);
		info.setServerId("s1");
		info.setRoleId("r1");
		info.setAmount(amount);
		Host.Calls pay = new Host.Calls();
		LWGameSDK.getInstance().LWPay(game, info, pay);
		Host.waitFor("the pay result", () -> pay.last() != null);
		return pay;
	}

	@Test
	public void gameLogsInPaysAndExitsThroughAnySdk() {
		server.setOtherSdk(true);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		// Login happens without any SDK screen: state reaches 11 and no activity is started.
		Host.waitFor("the AnySDK login", () -> Host.state() == 11);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals("LW-ANYSDK-APPKEY_sid1", Host.sid());
		// the game's onResume shows the toolbar if the init reply (filled on the worker) came first
		AnySDK.calls.remove("showToolBar 1");
		// AnySDK is initialised with the app key, secret, private key and auth-login URL from the
		// init reply, and login follows.
		assertEquals(asList("initPluginSystem LW-ANYSDK-APPKEY LW-ANYSDK-APPSECRET LW-ANYSDK-PRIVATEKEY "
				+ "http://pay.sdkserver.example:9464/pay/anysdk/authLogin", "login"), AnySDK.calls);

		// a non-positive amount becomes 10000; the server's order goes to AnySDK, whose code 0 is paid
		AnySDKIAP.nextPayCode = 0;
		Host.Calls paid = pay(game, "g1", 0);
		assertEquals(asList(9000), paid.codes);
		assertEquals("支付成功", paid.messages.get(0));
		// Amount 0 becomes 10000 in request 21, and 10000 is passed to AnySDK as Product_Price
		// 100.0. The product id is the game's order id, while Order_Id is the server's order.
		assertEquals(10000, server.lastRequest(21).optInt("amount"));
		String order = AnySDK.calls.get(2);
		assertTrue(order, order.startsWith("payForProduct {Order_Id=" + server.lastOrderId() + ", ")
				&& order.contains("Product_Id=g1, Product_Name=游戏充值, Product_Price=100.0")
				&& order.contains("Server_Id=s1"));
		// a refused order reports 4006 with the server's message, and pays nothing
		Host.Calls refused = pay(game, "", 600);
		assertEquals(asList(4006), refused.codes);
		assertEquals("游戏订单号不能为空", refused.messages.get(0));
		// A refused order adds nothing to AnySDK.calls, so the count stays at 3.
		assertEquals(3, AnySDK.calls.size());

		game.getPlatform().showChannelCenterSprite(new Bundle());
		// In this branch the channel centre shows the AnySDK toolbar rather than the SDK's own
		// float view.
		assertNull(LWGameSDK.getInstance().floatView);
		controller.pause();
		game.getPlatform().switchAccount(new Bundle());
		Host.Calls exit = new Host.Calls();
		LWGameSDK.getInstance().lwExitSDK(game, exit);
		// The order follows the steps above: channel centre shows the toolbar, pause hides it,
		// switchAccount switches, and lwExitSDK exits. Exit answers 111 and sets state -1.
		assertEquals(asList("showToolBar 1", "hideToolBar", "accountSwitch", "exit"),
				AnySDK.calls.subList(3, AnySDK.calls.size()));
		assertEquals(asList(111), exit.codes);
		assertEquals(-1, Host.state());
	}

	@Test
	public void loginListenerMapsCodeGroups() {
		Host.Calls login = new Host.Calls();
		LWSaveDataInfo.getInstance().setLwLoginCallbackListener(login);
		LoginListener listener = new LoginListener(LWGameSDK.getInstance());
		// Codes 2 and 15 log in (state 11) and the others give -11. The last input, 7, sets -11
		// but sends no callback, so the listener gets eight codes for nine inputs.
		int[] codes = { 2, 1, 15, 3, 4, 5, 6, 16, 7 };
		int[] states = { 11, -11, 11, -11, -11, -11, -11, -11, -11 };
		for (int i = 0; i < codes.length; i++) {
			listener.onCallBack(codes[i], "u|s" + codes[i] + "|x");
			assertEquals("code " + codes[i], states[i], Host.state());
		}
		assertEquals(asList(11, -11, 11, -11, -11, -11, -11, -11), login.codes);
		// The session id is the text after the first '|', kept from code 15, the last success. A
		// message without a '|' leaves it as it was.
		assertEquals("s15|x", Host.sid());
		listener.onCallBack(2, "no sid");
		assertEquals("s15|x", Host.sid());
	}

	@Test
	public void exitWithoutThePluginsExitStillAnswersTheGame() {
		LWSaveDataInfo.getInstance().getmLwSdkInfo().setOtherSDK(true);
		// Even when the plugin cannot exit, lwExitSDK still answers 111 and sets state -1.
		AnySDKUser.exitSupported = false;
		Host.Calls exit = new Host.Calls();
		LWGameSDK.getInstance().lwExitSDK(Robolectric.buildActivity(Activity.class).get(), exit);
		assertEquals(asList(111), exit.codes);
		assertEquals(-1, Host.state());
	}

	@Test
	public void payListenerMapsCodesAndAFailedOrderRequestReports4006() {
		Host.Calls pay = new Host.Calls();
		LWSaveDataInfo.getInstance().setAppContext(RuntimeEnvironment.getApplication());
		LWSaveDataInfo.getInstance().setLwPayCallbackListener(pay);
		PayListener listener = new PayListener();
		// Code 8 maps to 9000 (paid), codes 1 and 3 to 4006 (failed) and code 2 to 6001
		// (cancelled). A failed order request through OtherSdkHelper also reports 4006.
		for (int code : new int[] { 8, 1, 2, 3 })
			listener.onCallBack(code, "pay");
		new OtherSdkHelper().requestCallback(4, "timeout", -1);
		assertEquals(asList(9000, 4006, 6001, 4006), pay.codes);
		assertEquals(asList("支付成功", "支付失败", "支付已取消", "支付失败"), pay.messages);
	}
}
