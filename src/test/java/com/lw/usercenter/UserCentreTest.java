/*
 * Robolectric tests of the user centre, LWSDKActivity with fragment_type 105, for a player that
 * Host.loggedInGame has logged in. They check the three tabs and their titles and the account
 * tab's items. They also check password change (request 5), setting a security question (request
 * 7) and how the reset screen checks it, the recharge record list (request 6), and the forum and
 * help web views. The test config swaps Robolectric's TabHost and TabSpec shadows for empty ones
 * so that the real tab code runs. Helpers find views by resource name; click also idles the main
 * looper so that fragment changes and posted work finish before the next check.
 */
package com.lw.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.lw.adapter.SdkUtils;

import com.lw.data.DeviceInfo;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.net.RequestThread;
import com.lw.sdkfor61.LWGameSDK;
import com.lw.sdkfor61.LWSDKActivity;
import com.lw.sdkfor61.UserCenterFragment;
import com.lw.server.SdkServer;
import com.lw.util.PasswordEncoder;
import com.meldelia.wuhujiang.GameActivity;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import testsupport.Host;

/** The user centre (105) of a logged-in player01 / secret01. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { UserCentreTest.RealTabHost.class, UserCentreTest.RealTabSpec.class })
public class UserCentreTest {
	/** Robolectric's own TabHost shadow keeps no TabWidget and switches no tab: the real one runs. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Left empty for the same reason as RealTabHost: the real TabSpec code runs.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	GameActivity game;
	SdkServer server;

	@Before
	public void setUp() {
		server = Host.start();
		game = Host.loggedInGame("player01", "secret01");
		ShadowToast.reset();
	}

	// tabType chooses which tab the user centre opens on.
	LWSDKActivity open(int type, int tab) {
		Intent intent = new Intent(game, LWSDKActivity.class).putExtra("fragment_type", type).putExtra("tabType", tab);
		return Robolectric.buildActivity(LWSDKActivity.class, intent).setup().get();
	}

	/** The user centre on its account tab, once request 4 has answered. */
	LWSDKActivity account() {
		LWSDKActivity a = open(105, 0);
		Host.waitFor("the account", () -> "player01".equals(text(a, "lw_account_tv")));
		return a;
	}

	// The view is returned as whatever type the caller assigns it to.
	static <T extends View> T find(Activity a, String id) {
		return a.findViewById(Host.id(a, id));
	}

	static String text(Activity a, String id) {
		return ((TextView) find(a, id)).getText().toString();
	}

	static void click(Activity a, String id) {
		find(a, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void set(Activity a, String id, String text) {
		((EditText) find(a, id)).setText(text);
	}

	static Fragment top(LWSDKActivity a) {
		return a.getSupportFragmentManager().findFragmentById(Host.id(a, "container"));
	}

	@Test
	public void userCentreHasThreeTabsWhoseTitleFollowsAndGoesBackToTheGame() {
		// Opening on tab 2 shows the help title. Clicking a tab changes the title to that tab's
		// name.
		LWSDKActivity a = open(105, 2);
		FragmentTabHost host = a.findViewById(android.R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		assertEquals(2, host.getCurrentTab());
		assertEquals("帮助中心", text(a, "lw_view_title_tv"));
		String[] titles = { "账户", "论坛", "帮助" };
		for (int i = 0; i < 3; i++) {
			View tab = tabs.getChildTabViewAt(i);
			assertEquals(titles[i], ((TextView) tab.findViewById(Host.id(a, "textview"))).getText());
			assertNotNull(((ImageView) tab.findViewById(Host.id(a, "imageview"))).getDrawable());
		}
		tabs.getChildTabViewAt(0).performClick();
		assertEquals("用户中心", text(a, "lw_view_title_tv"));
		tabs.getChildTabViewAt(1).performClick();
		assertEquals("游戏论坛", text(a, "lw_view_title_tv"));
		click(a, "back_to_game_bt");
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountTabShowsTheAccountAndOpensItsItems() {
		LWSDKActivity a = account();
		assertNotNull(server.lastRequest(4));
		// A balance of "0" and auto-login off, with no toast on opening.
		assertEquals("0", text(a, "lv_account_money_tv"));
		assertFalse(((ToggleButton) find(a, "set_auto_login_tb")).isChecked());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Recharge and the auto-login toggle both only toast that the feature is not open yet.
		click(a, "account_rechare_u");
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(a, "set_auto_login_tb");
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
		// Each item replaces the fragment in the container.
		click(a, "account_modify_pwd");
		assertTrue(top(a) instanceof ChangePasswordFragment);
		click(a, "account_recharge_record");
		assertTrue(top(a) instanceof RechargeRecordFragment);
		click(a, "account_safe_ways");
		assertTrue(top(a) instanceof SecurityQuestionFragment);
	}

	@Test
	public void anAccountReplyAfterTheScreenIsGoneLeavesTheRequestsWorking() {
		// A task posted to RequestThread's looper blocks it on the latch. The request 4 that the
		// screen sends therefore waits in the queue until the screen is destroyed.
		CountDownLatch hold = new CountDownLatch(1);
		new Handler(RequestThread.getInstance().getLooper()).post(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		Intent intent = new Intent(game, LWSDKActivity.class).putExtra("fragment_type", 105);
		Robolectric.buildActivity(LWSDKActivity.class, intent).setup().pause().stop().destroy();
		hold.countDown(); // request 4 is answered now, with the screen gone
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("pageid", 4);
		boolean[] answered = { false };
		// A further request 4 must still reach its callback, which shows the late reply left the
		// thread working.
		RequestThread.getInstance().send(null, SdkUtils.buildSignedRequest(request), (w, s, c) -> answered[0] = true, 4);
		Host.waitFor("the next request", () -> answered[0]);
	}

	@Test
	public void changePasswordChecksSendsRequest5AndTheNewPasswordLogsIn() {
		LWSDKActivity a = account();
		click(a, "account_modify_pwd");
		assertEquals("player01", text(a, "lw_account_value_tv"));
		set(a, "new_pwd", "abc12");
		click(a, "lw_modify_pwd_commit_bt");
		assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
		set(a, "new_pwd", "abc_1234");
		click(a, "lw_modify_pwd_commit_bt");
		assertEquals("密码只能由英文字母和数字组成", ShadowToast.getTextOfLatestToast());
		set(a, "current_pwd", "wrong001");
		set(a, "new_pwd", "newpass1");
		click(a, "lw_modify_pwd_commit_bt");
		Host.waitForToast("原密码错误");
		String sid = Host.sid();
		set(a, "current_pwd", "secret01");
		click(a, "lw_modify_pwd_commit_bt");
		Host.waitForToast("密码修改成功");
		JSONObject request = server.lastRequest(5);
		assertEquals(PasswordEncoder.encode("secret01"), request.optString("oPass"));
		assertEquals(PasswordEncoder.encode("newpass1"), request.optString("nPass"));
		// A successful change gives a new session id, and after idling the screen is back at the
		// user centre.
		assertNotEquals(sid, Host.sid());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(top(a) instanceof UserCenterFragment);
		String changed = Host.sid();
		// Logging in with the new password on the login screen (102) gives another new session id
		// and finishes that screen.
		LWSDKActivity login = open(102, 0);
		set(login, "lw_login_account_et", "player01");
		set(login, "lw_login_pass_et", "newpass1");
		click(login, "lw_login_enter_game_bt");
		Host.waitFor("the new login", () -> !changed.equals(Host.sid()) && login.isFinishing());
	}

	@Test
	public void securityQuestionIsSetOnceAndTheResetChecksIt() {
		LWSDKActivity a = account();
		click(a, "account_safe_ways");
		click(a, "lw_account_safe_bt");
		// Submitting with an empty answer only toasts.
		assertEquals("请输入密保答案", ShadowToast.getTextOfLatestToast());
		((Spinner) find(a, "saft_select_question_sp")).setSelection(2);
		set(a, "safe_input_question_ans_et", "长江");
		click(a, "lw_account_safe_bt");
		Host.waitForToast("密保问题设置成功");
		// Spinner index 2 is sent as qid 3, and the answer is sent as typed.
		assertEquals(3, server.lastRequest(7).optInt("qid"));
		assertEquals("长江", server.lastRequest(7).optString("qntext"));
		Host.waitFor("the question screen to close", () -> top(a) instanceof UserCenterFragment);
		// A fresh account screen refuses to set the question a second time.
		click(account(), "account_safe_ways");
		assertEquals("您已设置过密保问题", ShadowToast.getTextOfLatestToast());
		LWSDKActivity login = open(102, 0);
		click(login, "lw_forget_pwd_bt");
		set(login, "lw_forget_pwd_account_et", "player01");
		((Spinner) find(login, "lw_forget_pwd_select_q")).setSelection(2);
		set(login, "lw_forget_pwd_ans_et", "黄河");
		set(login, "lw_forget_pwd_new_pwd_et", "reset001");
		click(login, "lw_forget_pwd_confirm_submit_bt");
		// The reset screen sends a different answer and gets the server's refusal.
		Host.waitForToast("密保问题或答案错误");
	}

	@Test
	public void rechargeRecordsListThisAccountsOrders() {
		HashMap<String, Object> order = new HashMap<String, Object>();
		// An order for 650 is sent first so the list has a row: 650 shows as "6.5", and the time
		// starts with a yyyy-mm-dd date.
		order.put("pageid", 15);
		order.put("amount", 650);
		RequestThread.getInstance().send(null, SdkUtils.buildSignedRequest(order), (w, s, c) -> true, 15);
		LWSDKActivity a = account();
		click(a, "account_recharge_record");
		ListView list = find(a, "recharge_record_list");
		Host.waitFor("the records", () -> list.getAdapter().getCount() == 1);
		assertNotNull(server.lastRequest(6));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(server.lastOrderId(), ((TextView) row.findViewById(Host.id(a, "order_id"))).getText());
		assertEquals("银联", ((TextView) row.findViewById(Host.id(a, "game_name"))).getText());
		assertEquals("6.5", ((TextView) row.findViewById(Host.id(a, "pay_money"))).getText());
		assertTrue(((TextView) row.findViewById(Host.id(a, "pay_time"))).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
		// The back button inside the records fragment returns to the user centre.
		top(a).getView().findViewById(Host.id(a, "back_bt")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(top(a) instanceof UserCenterFragment);
	}

	@Test
	public void forumAndHelpTabsLoadTheirPagesAndKeepFollowedLinks() {
		LWSDKActivity a = open(105, 1);
		WebView forum = find(a, "lw_forum_wv");
		// The forum page is loaded with the account, password and game id in its query.
		assertEquals("http://bbs.example:9462/help/bbs?account=player01&password=secret01&gameid="
				+ LWSaveDataInfo.getInstance().getLwGameInfoParames().getGameId(), shadowOf(forum).getLastLoadedUrl());
		String topic = "http://bbs.example:9462/help/bbs/topic?id=7";
		// The forum view keeps links inside the WebView (false). The help view loads them itself
		// (true), which makes the FAQ its last loaded URL.
		assertFalse(shadowOf(forum).getWebViewClient().shouldOverrideUrlLoading(forum, topic));
		FragmentTabHost host = a.findViewById(android.R.id.tabhost);
		host.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		WebView help = find(a, "help_wv");
		assertEquals(DeviceInfo.helpUrl, shadowOf(help).getLastLoadedUrl());
		String faq = DeviceInfo.helpUrl + "/faq";
		assertTrue(shadowOf(help).getWebViewClient().shouldOverrideUrlLoading(help, faq));
		assertEquals(faq, shadowOf(help).getLastLoadedUrl());
		// Back on the forum tab, the last loaded URL is still the topic, not the start page.
		host.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(topic, shadowOf((WebView) find(a, "lw_forum_wv")).getLastLoadedUrl());
	}
}
