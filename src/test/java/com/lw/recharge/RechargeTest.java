/*
 * Robolectric tests for paying through the SDK: showPayScene, LWPay's checks, the recharge screen
 * LWPay starts and each pay type it offers. Each test starts a stub SdkServer through Host, logs a
 * game in, pays, and opens the started intent as an LWSDKActivity whose RechargeFragment is filled
 * by request 13. Results reach a Host.Calls recorder, with 9000 for success, 6001 for cancel and
 * 4006 for failure. Card tests advance the looper six seconds per poll so that queued order
 * queries run.
 */
package com.lw.recharge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.*;

import com.lw.gameinfo.LWPayInfo;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.recharge.card.RechargeCardDialog;
import com.lw.sdkfor61.LWGameSDK;
import com.lw.sdkfor61.LWSDKActivity;
import com.lw.server.SdkServer;
import com.meldelia.wuhujiang.GameActivity;
import com.alipay.android.app.sdk.AliPay;
import com.unionpay.UPPayAssistEx;
import cn.lw.recharge.alipay.AlipayKeys;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** showPayScene, LWPay and the recharge screen, Alipay, UnionPay and phone cards. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	SdkServer server;
	/**
	 * Records every code and message the pay callbacks report, in order, so tests can compare the
	 * last one or the whole sequence.
	 */
	Host.Calls calls = new Host.Calls();
	GameActivity game;
	/**
	 * Set only by open; tearDown checks it because some tests never open the screen.
	 */
	ActivityController<LWSDKActivity> screen;
	RechargeFragment fragment;

	@Before
	public void setUp() {
		server = Host.start();
	}

	@After
	public void tearDown() {
		// Tests that never open the recharge screen leave this null and skip the teardown.
		if (screen != null)
			screen.pause().stop().destroy(); // releases the card dialog's static instance
	}

	/**
	 * Builds pay info with role r1 and the given order, server and amount, then hands it to LWPay
	 * with the recorder. LWPay may refuse it through calls instead of starting the screen.
	 */
	private LWPayInfo pay(String order, String serverId, int fen) {
		LWPayInfo info = new LWPayInfo();
		info.setOrderId(order);
		info.setServerId(serverId);
		info.setRoleId("r1");
		info.setAmount(fen);
		LWGameSDK.getInstance().LWPay(game, info, calls);
		return info;
	}

	/** The recharge screen the started intent opens, once request 13 has filled it. */
	private LWSDKActivity open(Intent intent) {
		// Checks that the intent asks for fragment type 106 before a screen is built from it.
		assertEquals(106, intent.getIntExtra("fragment_type", 0));
		screen = Robolectric.buildActivity(LWSDKActivity.class, intent).setup();
		fragment = (RechargeFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
		// The account field stays empty until request 13 answers, so its text length shows the
		// screen is filled.
		Host.waitFor("request 13", () -> fragment.accountText.length() > 0);
		// Draining the list means later checks, such as peekNextStartedActivityForResult, see only
		// the starts made after opening.
		while (shadowOf(screen.get()).getNextStartedActivityForResult() != null)
			; // the starts so far are kept "for result" too
		return screen.get();
	}

	/**
	 * Logs in payer01, pays order G100 on server s1 with the given amount, and opens the resulting
	 * screen.
	 */
	private LWSDKActivity open(int fen) {
		game = Host.loggedInGame("payer01", "secret01");
		pay("G100", "s1", fen);
		return open(shadowOf(game).getNextStartedActivity());
	}

	/**
	 * Clicks a pay type by position; these tests use 0 for Alipay, 1 for UnionPay and 2 for phone
	 * cards.
	 */
	private void choose(int item) {
		ListView list = screen.get().findViewById(Host.id(screen.get(), "recharge_grid"));
		list.performItemClick(null, item, item);
	}

	/** Waits while order queries, posted 6 s ahead, come due. */
	private static void queryUntil(String what, BooleanSupplier condition) {
		// Each poll idles the main looper six seconds and then checks, so every repeat by
		// Host.waitFor lets one more due query run.
		Host.waitFor(what, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			return condition.getAsBoolean();
		});
	}

	@Test
	public void payScenePaysInFenAndOpensTheRechargeScreen() {
		game = Host.loggedInGame("payer01", "secret01");
		Bundle b = new Bundle();
		b.putString("amount", "6.00");
		b.putString("payCode", "G100");
		b.putString("serverId", "s1");
		b.putString("roleId", "r1");
		game.getPlatform().showPayScene(b);
		LWPayInfo info = LWSaveDataInfo.getInstance().getmLwPayInfo();
		// The amount string "6.00" is stored as 600, one hundred times the value, and payCode
		// becomes the order id.
		assertEquals(600, info.getAmount());
		assertEquals("G100|s1|r1", info.getOrderId() + "|" + info.getServerId() + "|" + info.getRoleId());
		open(shadowOf(game).getNextStartedActivity());
		// The shown account is the logged-in name filled in by request 13.
		assertEquals("payer01", fragment.accountText.getText().toString());
	}

	@Test
	public void rechargeScreenShowsTheAccountGameAmountAndPayTypes() {
		game = Host.loggedInGame("payer01", "secret01");
		// Closes pay type 3 with a notice before paying. It appears at list position 2 as the card
		// item, with open false and the notice in bak.
		server.setPayType(3, false, "充值卡维护中");
		pay("G100", "s1", 600);
		LWSDKActivity a = open(shadowOf(game).getNextStartedActivity());
		assertEquals("游戏充值", ((TextView) a.findViewById(Host.id(a, "lw_second_view_titile_tv"))).getText().toString());
		assertEquals("五虎将", fragment.gameNameText.getText().toString());
		// The amount 600 shows as "6.0", and because the game set it, the field cannot be edited.
		assertEquals("6.0", fragment.amountEdit.getText().toString());
		assertFalse(fragment.amountEdit.isEnabled());
		HashMap card = (HashMap) fragment.payItems.get(2);
		assertEquals("[false, 充值卡维护中, 移动、联通、电信充值卡]", "[" + card.get("open") + ", " + card.get("bak") + ", " + card.get("payTypeDes") + "]");
		assertEquals(true, ((HashMap) fragment.payItems.get(0)).get("open"));
		// Choosing the closed card item shows its notice as a toast.
		choose(2);
		assertEquals("充值卡维护中", ShadowToast.getTextOfLatestToast());
		a.findViewById(Host.id(a, "back_bt")).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void lwPayRefusesWithoutLoginOrIdsAndDefaultsTheAmount() {
		// Host.startGame starts the game without a login, so LWPay refuses with 4006 and a
		// not-logged-in message.
		Host.startGame();
		game = GameActivity.getGameActivity();
		pay("G100", "s1", 600);
		assertEquals("4006 用户尚未登录", calls.last() + " " + calls.messages.get(0));
		game = Host.loggedInGame("payer01", "secret01");
		// An empty order id or server id is refused the same way, and none of the three refusals
		// starts a screen.
		pay("", "s1", 600);
		pay("G100", "", 600);
		assertEquals("[4006, 4006, 4006]", calls.codes.toString());
		assertEquals("订单号和服务器编号不能为空", calls.messages.get(2));
		assertNull(shadowOf(game).getNextStartedActivity());
		// An amount of 0 opens the screen with 100.0 filled in, and the player may edit it.
		pay("G100", "s1", 0);
		open(shadowOf(game).getNextStartedActivity());
		assertEquals("100.0", fragment.amountEdit.getText().toString());
		assertTrue(fragment.amountEdit.isEnabled());
	}

	@Test
	public void alipayPaysTheSignedOrder() throws Exception {
		LWSDKActivity a = open(600);
		// Makes the Alipay stub return status 9000 for the next payment.
		AliPay.nextResultStatus = 9000;
		choose(0);
		Host.waitFor("the pay result", () -> calls.last() != null);
		// Request 14 has been sent. The checks below match the order string given to Alipay
		// against the order id the server issued and the 6.0 total.
		assertNotNull(server.lastRequest(14));
		String order = AliPay.lastOrderInfo;
		assertTrue(order, order.contains("out_trade_no=\"" + server.lastOrderId() + "\"") && order.contains("total_fee=\"6.0\""));
		// Everything before &sign=" is the signed text. The signature starts 7 characters later
		// and runs to the next quote; it is URL-encoded Base64 and must verify against the public
		// key the server supplied.
		int i = order.indexOf("&sign=\"");
		Signature rsa = Signature.getInstance("SHA1WithRSA");
		rsa.initVerify(KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(java.util.Base64.getDecoder().decode(AlipayKeys.rsaPublic))));
		rsa.update(order.substring(0, i).getBytes("UTF-8"));
		assertTrue(rsa.verify(java.util.Base64.getDecoder().decode(
				URLDecoder.decode(order.substring(i + 7, order.indexOf('"', i + 7)), "UTF-8"))));
		// Success reaches the game as 9000, and the screen finishes.
		assertEquals("9000 支付成功", calls.last() + " " + calls.messages.get(0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void alipayResultsMapTo6001Or4006() {
		LWSDKActivity a = open(600);
		// Runs the handler for request 12 directly with raw result strings, without going through
		// the stub.
		new RechargeResponseHandler(fragment, 12, "resultStatus={6001};memo={};result={}").run();
		// 6001 is reported as cancel and leaves the screen open; 4000 is reported as 4006 and
		// finishes it.
		assertEquals("6001 支付已取消", calls.last() + " " + calls.messages.get(0));
		assertFalse(a.isFinishing());
		new RechargeResponseHandler(fragment, 12, "resultStatus={4000};memo={};result={}").run();
		assertEquals("4006 支付失败", calls.last() + " " + calls.messages.get(1));
		assertTrue(a.isFinishing());
	}

	/**
	 * Chooses UnionPay, waits for its payment activity and checks that it received the server's
	 * order id as paydata.
	 */
	private Intent unionPay() {
		choose(1);
		Host.waitFor("UnionPay", () -> shadowOf(screen.get()).peekNextStartedActivityForResult() != null);
		Intent started = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		assertEquals(UPPayAssistEx.ACTION_PAY, started.getAction());
		assertEquals(server.lastOrderId(), started.getStringExtra("paydata"));
		return started;
	}

	private void unionPayResult(Intent started, String result) {
		// Returns the pay_result extra with result code -1, which is RESULT_OK.
		shadowOf(screen.get()).receiveResult(started, -1, new Intent().putExtra("pay_result", result));
	}

	@Test
	public void unionPayStartsThePaymentAndTakesItsResult() {
		open(600);
		Intent started = unionPay();
		screen.recreate(); // the screen is re-created while UnionPay is open
		// The result is delivered to the re-created screen and still reports success.
		unionPayResult(started, "success");
		assertEquals("9000 支付成功", calls.last() + " " + calls.messages.get(0));
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void unionPayRefusalToastsAndFailOrCancelAnswers() {
		LWSDKActivity a = open(600);
		// With type 1 closed, choosing it only toasts the notice and starts no payment.
		server.setPayType(1, false, "银联维护中");
		choose(1);
		Host.waitForToast("银联维护中");
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		server.setPayType(1, true, "");
		Intent started = unionPay();
		shadowOf(a).receiveResult(started, 0, new Intent()); // no pay result: ignored
		assertTrue(calls.codes.isEmpty());
		// "cancel" gives 6001 and keeps the screen open; "fail" then gives 4006 and finishes it.
		unionPayResult(started, "cancel");
		assertEquals(Integer.valueOf(6001), calls.last());
		assertFalse(a.isFinishing());
		unionPayResult(started, "fail");
		assertEquals("[6001, 4006]", calls.codes.toString());
		assertTrue(a.isFinishing());
	}

	/**
	 * Chooses the card item and returns the dialog fragment added under tag df.
	 */
	private RechargeCardDialog cardDialog() {
		choose(2);
		Host.waitFor("the card dialog", () -> screen.get().getSupportFragmentManager().findFragmentByTag("df") != null);
		return (RechargeCardDialog) screen.get().getSupportFragmentManager().findFragmentByTag("df");
	}

	/**
	 * Fills in the serial and password on the shown dialog and presses pay.
	 */
	private void submitCard(RechargeCardDialog d, String serial, String password) {
		Dialog w = d.getDialog();
		((EditText) w.findViewById(Host.id(w.getContext(), "card_serial_et"))).setText(serial);
		((EditText) w.findViewById(Host.id(w.getContext(), "card_pass_et"))).setText(password);
		w.findViewById(Host.id(w.getContext(), "card_pay")).performClick();
	}

	/**
	 * Returns the first n characters of a 20-digit run, so 17 gives 12345678901234567; an n above
	 * 20 throws.
	 */
	private static String digits(int n) {
		return "12345678901234567890".substring(0, n);
	}

	@Test
	public void phoneCardPaysAfterTheOrderQuery() {
		open(600);
		RechargeCardDialog d = cardDialog();
		Dialog w = d.getDialog();
		assertTrue(w.isShowing());
		Spinner types = w.findViewById(Host.id(w.getContext(), "card_type_sp"));
		Spinner values = w.findViewById(Host.id(w.getContext(), "card_value_sp"));
		// Three card types are offered with the mobile card first; its value list has seven
		// entries with 10 selected, and its rule text asks for a 17-digit serial and an 18-digit
		// password.
		assertEquals("3 移动神州行卡 7 10", types.getCount() + " " + types.getSelectedItem() + " " + values.getCount() + " " + values.getSelectedItem());
		assertTrue(((TextView) w.findViewById(Host.id(w.getContext(), "card_des"))).getText().toString().startsWith("\t卡号17位，密码18位"));
		submitCard(d, digits(17), digits(18));
		// The loading dialog is taken as whichever dialog replaces the one current at submit.
		Dialog sending = ShadowDialog.getLatestDialog();
		Host.waitFor("the loading dialog", () -> ShadowDialog.getLatestDialog() != sending);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Request 17 carries card code SZX, value 10 and the serial. Query request 18 has not run
		// yet, because the poll waits on the looper.
		assertEquals("SZX 10 " + digits(17), server.lastRequest(17).optString("frpId") + " " + server.lastRequest(17).optString("cardAmt") + " " + server.lastRequest(17).optString("cardNo"));
		assertNull(server.lastRequest(18));
		// Marking the order paid makes the next query succeed, which reports 9000 and closes both
		// dialogs.
		server.markOrder(server.lastOrderId(), true);
		queryUntil("the pay result", () -> calls.last() != null);
		assertEquals(server.lastOrderId(), server.lastRequest(18).optString("orderid"));
		assertEquals("9000 支付成功", calls.last() + " " + calls.messages.get(0));
		assertFalse(w.isShowing());
		assertFalse(loading.isShowing());
	}

	@Test
	public void phoneCardChecksInputAndQueriesUntilStopped() {
		open(600);
		RechargeCardDialog d = cardDialog();
		// An empty password and a 16-digit serial are each refused with a toast.
		submitCard(d, digits(17), "");
		assertEquals("卡号和密码不能为空", ShadowToast.getTextOfLatestToast());
		submitCard(d, digits(16), digits(18));
		assertEquals("卡号或密码的位数不对", ShadowToast.getTextOfLatestToast());
		// pending: the first query and nine more, then the server's message
		submitCard(d, digits(17), digits(18));
		// counter counts queries. With the order still pending, ten polls run and the server's
		// message is then shown as a toast and in a dialog.
		queryUntil("ten queries", () -> fragment.counter == 10);
		assertEquals("订单处理中，请稍候", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// failed: the query stops at once
		String first = server.lastOrderId();
		submitCard(d, digits(17), digits(18));
		// A new order id shows that the second submit reached the server. Marking it failed stops
		// polling at the next query, the eleventh.
		Host.waitFor("the second order", () -> !first.equals(server.lastOrderId()));
		server.markOrder(server.lastOrderId(), false);
		queryUntil("the failure", () -> fragment.counter == 11);
		assertEquals("充值失败，请核对卡号、密码和面值", ShadowToast.getTextOfLatestToast());
		assertEquals("充值失败，请核对卡号、密码和面值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither card failure is reported to the game's callbacks.
		assertTrue(calls.codes.isEmpty());
	}
}
