/*
 * Robolectric tests of login in the SDK. setUp starts the server and a plain game activity, then
 * inits the SDK with empty params until the state reaches 1, so every calls list begins with that
 * init's answer. The tests cover LWLogin in each state, the login screen (LWSDKActivity with
 * fragment_type 102 hosting LoginFragment) and the saved accounts it keeps in two databases. They
 * also cover one-key and named registration, password reset by security question, and the login
 * result reaching Lua in GameActivity. Helpers find views by resource name through Host.id, type
 * text, click and wait for replies or toasts. offline() points the SDK's server property at a dead
 * port and back.
 */
package com.lw.sdkfor61;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lw.adapter.SdkUtils;
import cn.lw.sqlite.DatabaseHelper;
import com.lw.data.DeviceInfo;
import com.lw.gameinfo.LWGameInfoParames;
import com.lw.net.RequestThread;
import com.lw.server.SdkServer;
import com.lw.util.PasswordEncoder;
import com.meldelia.wuhujiang.GameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** Login, saved accounts, registration, password reset, and the login result to Lua. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
	private SdkServer server;
	private Activity game;
	private final Host.Calls calls = new Host.Calls();

	@Before
	public void setUp() {
		server = Host.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		LWGameSDK.getInstance().initLwSDK(game, new LWGameInfoParames(), calls);
		Host.waitFor("init", () -> Host.state() == 1);
	}

	@Test
	public void lwLoginByState() {
		// States 1, -11 and -3 open the login screen (fragment_type 102). States -1, 11 and 2 open
		// nothing and answer codes -1, 11 and 2.
		for (int state : new int[] { 1, -11, -3, -1, 11, 2 }) {
			LWGameSDK.getInstance().setLWSDKState(state);
			LWGameSDK.getInstance().LWLogin(game, calls);
			Intent i = shadowOf(game).getNextStartedActivity();
			assertEquals(state == 1 || state < -2, i != null);
			if (i != null)
				assertEquals(LWSDKActivity.class.getName() + 102,
						i.getComponent().getClassName() + i.getIntExtra("fragment_type", 0));
		}
		// The leading 1 comes from setUp's init, which is also why the messages sublist starts at
		// index 1.
		assertEquals(Arrays.asList(1, -1, 11, 2), calls.codes);
		assertEquals(Arrays.asList(str("lw_sdk_no_init"), str("lw_sdk_user_login"), str("unKown_error")),
				calls.messages.subList(1, 4));
	}

	@Test
	public void loginScreen() {
		server.addAccount("player1", "secret1");
		LWSDKActivity a = openLogin();
		// "play" has 4 characters and "short" has 5. Anything under six characters is rejected
		// with a toast before any request 3 goes out.
		for (String[] bad : new String[][] { { "play", "secret1" }, { "player1", "short" } }) {
			login(a, bad[0], bad[1]);
			assertEquals(str("lw_account_pwd_no_empty"), ShadowToast.getTextOfLatestToast());
		}
		assertNull(server.lastRequest(3));
		// A wrong password reaches the server and answers -11. Its message sits at index 1, after
		// init's message.
		assertEquals(-11, login(a, "player1", "wrong11"));
		assertEquals("账号或密码错误", calls.messages.get(1));
		// With the server unreachable, login also answers -11 and sets state -11.
		offline(true);
		assertEquals(-11, login(a, "player1", "secret1"));
		assertEquals(-11, Host.state());
		offline(false);
		assertEquals(11, login(a, "player1", "secret1"));
		// Message index 3 follows init, the wrong password and the offline attempt.
		assertEquals(Arrays.asList(11, "登录成功"), Arrays.asList(Host.state(), calls.messages.get(3)));
		JSONObject req = server.lastRequest(3);
		// Request 3 carries the plain account name, the password passed through PasswordEncoder,
		// the device model and the imei.
		assertEquals(Arrays.asList("player1", PasswordEncoder.encode("secret1"), Build.MODEL, DeviceInfo.getImei(game)),
				Arrays.asList(req.opt("name"), req.opt("pass"), req.opt("mobile"), req.opt("imei")));
		assertNotNull(Host.sid());
		assertTrue(a.isFinishing());
		// The stored password is the hex form of SdkUtils.aesEncrypt under the same key string the
		// test passes.
		String hex = SdkUtils.bytesToHex(SdkUtils.aesEncrypt("secret1", "lwwan"));
		assertEquals(hex, savedPwd(new DatabaseHelper(game).getReadableDatabase(), "player1"));
		// The same row is written both to the app's own DatabaseHelper database and to the shared
		// file lwgamesdk/db/lwgame_sdk.db on external storage.
		assertEquals(hex, savedPwd(SQLiteDatabase.openOrCreateDatabase(
				new File(Environment.getExternalStorageDirectory(), "lwgamesdk/db/lwgame_sdk.db"), null), "player1"));
		// After a login the exit image is written under lwgamesdk on external storage; the test
		// waits for the file to appear.
		File image = new File(Environment.getExternalStorageDirectory(), "lwgamesdk/" + SdkUtils.getExitImageName());
		Host.waitFor("the exit image", image::exists);
		// Pressing back on a login screen prefilled with player1 gives both state -3 and code -3.
		screen(null, "player1").onBackPressed();
		assertEquals(Arrays.asList(-3, -3), Arrays.asList(Host.state(), calls.last()));
	}

	@Test
	public void savedAccountsNewestFirst() {
		server.addAccount("first11", "pass111");
		server.addAccount("second2", "pass222");
		LWSDKActivity a = openLogin();
		// With no account saved yet, the account drop-down shows the lw_no_reg_account toast
		// instead of a list.
		click(a, "lw_show_account_ig");
		assertEquals(str("lw_no_reg_account"), ShadowToast.getTextOfLatestToast());
		File sd = new File(Environment.getExternalStorageDirectory(), "lwgamesdk/db/lwgame_sdk.db");
		// A row for a different game id is put only into the shared file. After the next login it
		// turns up in the app database with its game id and time unchanged.
		SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(sd, null); // another game's account
		other.execSQL("INSERT INTO lwid_game(account,game_id,game_name,last_login_time,game_pwd) "
				+ "VALUES('other01','2002','三国','1000000000000','')");
		other.close();
		assertEquals(11, login(a, "first11", "pass111"));
		// A new screen comes up prefilled with the last account that logged in, first11.
		assertEquals(11, login(screen(null, "first11"), "second2", "pass222"));
		a = screen(null, "second2");
		Cursor synced = new DatabaseHelper(a).getReadableDatabase()
				.rawQuery("SELECT game_id, last_login_time FROM lwid_game WHERE account='other01'", null);
		assertTrue(synced.moveToFirst());
		assertEquals("2002 1000000000000", synced.getString(0) + " " + synced.getString(1));
		// The saved password is shown as plain text again, so it is decrypted on load.
		assertEquals("pass222", text(a, "lw_login_pass_et"));
		click(a, "lw_show_account_ig");
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		String[] rows = new String[2];
		// Only the first two rows are read. The newest login comes first, and each row shows the
		// account plus last_login and the game name.
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows[i] = text(row, "popwin_account_tv") + " " + text(row, "lw_popwin_login_game_name_tv");
		}
		String last = " " + str("last_login") + "五虎将";
		assertArrayEquals(new String[] { "second2" + last, "first11" + last }, rows);
		// Clicking row 1 fills in both the account and the password of first11.
		list.performItemClick(null, 1, 1);
		assertEquals("first11 pass111", text(a, "lw_login_account_et") + " " + text(a, "lw_login_pass_et"));
	}

	@Test
	public void registration() throws Exception {
		ActivityController<LWSDKActivity> c = Robolectric.buildActivity(LWSDKActivity.class).setup();
		LWSDKActivity a = c.get();
		// Without an intent the activity opens the login screen with an empty account field.
		Host.waitFor("saved accounts", () -> loaded(a, ""));
		click(a, "lw_register_tv");
		Host.waitFor("the register screen", () -> v(a, "lw_reg_pager") != null);
		ViewGroup tabs = (ViewGroup) v(a, "lw_reg_indicator"), pages = (ViewGroup) v(a, "lw_reg_pager");
		assertEquals(2, tabs.getChildCount());
		// Two tabs, and the second page (named registration) stays hidden until its tab is
		// clicked.
		assertEquals(View.GONE, pages.getChildAt(1).getVisibility());
		// The one-key password is checked locally: 5 characters gives lw_pwd_length_no and a
		// hyphen gives the format toast. Neither sends request 2.
		for (String[] bad : new String[][] { { "abc12", "lw_pwd_length_no" },
				{ "abc-123", "lw_pwd_format_only_number_letter" } }) {
			type(a, "lw_one_key_reg_pass_et", bad[0]);
			click(a, "lw_one_key_reg_finish_bt");
			assertEquals(str(bad[1]), ShadowToast.getTextOfLatestToast());
		}
		assertNull(server.lastRequest(2));
		type(a, "lw_one_key_reg_pass_et", "abc123");
		click(a, "lw_one_key_reg_finish_bt");
		// After one-key registration the login screen comes back prefilled with the server's new
		// account lw100001 and its password.
		Host.waitFor("login prefilled", () -> v(a, "lw_login_account_et") != null && loaded(a, "lw100001"));
		// Request 2 sends the password as typed, not through PasswordEncoder.
		assertEquals("abc123", server.lastRequest(2).getString("upass"));
		assertEquals(Arrays.asList("注册成功", "abc123"),
				Arrays.asList(ShadowToast.getTextOfLatestToast(), text(a, "lw_login_pass_et")));
		assertEquals(SdkUtils.bytesToHex(SdkUtils.aesEncrypt("abc123", "lwwan")),
				savedPwd(new DatabaseHelper(a).getReadableDatabase(), "lw100001"));
		// Clearing the field means the next wait passes only after the resume has filled the
		// account in again.
		type(a, "lw_login_account_et", "");
		c.pause().resume(); // resumed again: the new account is neither added nor encrypted again
		Host.waitFor("saved accounts", () -> loaded(a, "lw100001"));
		assertEquals("abc123", text(a, "lw_login_pass_et"));
		Object fragment = a.getSupportFragmentManager().findFragmentById(Host.id(a, "container"));
		assertEquals(1, ((LoginFragment) fragment).accountList.size());

		click(a, "lw_register_tv");
		Host.waitFor("the register screen", () -> v(a, "lw_reg_pager") != null);
		((ViewGroup) v(a, "lw_reg_indicator")).getChildAt(1).performClick();
		assertEquals(View.VISIBLE, ((ViewGroup) v(a, "lw_reg_pager")).getChildAt(1).getVisibility());
		type(a, "lw_account_reg_account_et", "lw100001");
		type(a, "lw_account_reg_pass_et", "abc456");
		// A name that is already taken shows the server's message. Request 20 carries the password
		// as typed.
		toastAfter(a, "lw_acccount_reg_finish_bt", "该账号已被注册");
		assertEquals("abc456", server.lastRequest(20).getString("password"));
		offline(true);
		// With the server unreachable, registration shows lw_reg_fail.
		toastAfter(a, "lw_acccount_reg_finish_bt", str("lw_reg_fail"));
		offline(false);
		type(a, "lw_account_reg_account_et", "newone1");
		click(a, "lw_acccount_reg_finish_bt");
		Host.waitFor("login prefilled", () -> v(a, "lw_login_account_et") != null && loaded(a, "newone1"));
		assertEquals("abc456", text(a, "lw_login_pass_et"));

		// fragment_type 103 opens registration directly, and its back button replaces it with the
		// login screen.
		Intent reg = new Intent(game, LWSDKActivity.class).putExtra("fragment_type", 103);
		LWSDKActivity b = Robolectric.buildActivity(LWSDKActivity.class, reg).setup().get();
		click(b, "lw_back2login_bt");
		Host.waitFor("the login screen", () -> v(b, "lw_login_account_et") != null);
	}

	@Test
	public void forgotPassword() throws Exception {
		server.addAccount("forget1", "oldpw11");
		assertEquals(11, login(openLogin(), "forget1", "oldpw11"));
		// The security question for forget1 is set by sending request 7 straight through
		// RequestThread. The callback raises a flag that the next wait polls.
		HashMap<String, Object> q = new HashMap<String, Object>();
		q.put("pageid", 7);
		q.put("qid", 3);
		q.put("qntext", "blue");
		boolean[] set = { false };
		RequestThread.getInstance().send(null, SdkUtils.buildSignedRequest(q), (p, r, c) -> set[0] = true, 7);
		Host.waitFor("the security question", () -> set[0]);
		LWSDKActivity a = screen(null, "forget1");
		click(a, "lw_forget_pwd_bt");
		shadowOf(Looper.getMainLooper()).idle();
		// The new password is checked locally before any request 19: 5 characters or a hyphen each
		// show their toast.
		for (String[] bad : new String[][] { { "abc12", "set_pwd_length_more_six" },
				{ "abc-123", "pwd_only_english_and_num" } }) {
			type(a, "lw_forget_pwd_new_pwd_et", bad[0]);
			click(a, "lw_forget_pwd_confirm_submit_bt");
			assertEquals(str(bad[1]), ShadowToast.getTextOfLatestToast());
		}
		// Each of the two buttons must be visible and must return to the login screen. The reset
		// screen is reopened after each, ready for the next round.
		for (String button : new String[] { "back_bt", "title_right_bt" }) {
			assertEquals(View.VISIBLE, v(a, button).getVisibility());
			click(a, button);
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(v(a, "lw_login_account_et"));
			click(a, "lw_forget_pwd_bt");
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(server.lastRequest(19));

		reset(a, "newpw22");
		JSONObject req = server.lastRequest(19);
		// qid 3 is spinner index 2. The answer and the user go as typed; only the new password is
		// encoded.
		assertEquals(Arrays.asList(3, "blue", "forget1", PasswordEncoder.encode("newpw22")),
				Arrays.asList(req.opt("qid"), req.opt("qntext"), req.opt("user"), req.opt("newPass")));
		Host.waitFor("the login screen", () -> v(a, "lw_login_account_et") != null && loaded(a, "forget1"));
		assertEquals(11, login(a, "forget1", "newpw22"));

		// leaving the reset screen before its delayed return: that return finds no screen and does nothing
		LWSDKActivity b = screen(null, "forget1");
		click(b, "lw_forget_pwd_bt");
		shadowOf(Looper.getMainLooper()).idle();
		reset(b, "newpw33");
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from the delayed return are collected instead of ending the run.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		click(b, "back_bt");
		shadowOf(Looper.getMainLooper()).idle();
		// Two seconds give the delayed return time to fire. The old handler is put back before the
		// assertion so that a failure does not leave the collector installed.
		Thread.sleep(2000);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	/** Fills the password reset screen for forget1 (third question, "blue") and submits it. */
	private static void reset(Activity a, String newPassword) {
		type(a, "lw_forget_pwd_account_et", "forget1");
		((Spinner) v(a, "lw_forget_pwd_select_q")).setSelection(2);
		type(a, "lw_forget_pwd_ans_et", "blue");
		type(a, "lw_forget_pwd_new_pwd_et", newPassword);
		toastAfter(a, "lw_forget_pwd_confirm_submit_bt", "密码重置成功，请用新密码登录");
	}

	@Test
	public void loginResultReachesLuaOnResume() throws Exception {
		server.addAccount("luauser", "luapw11");
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		// GameActivity opens the login screen by itself. The test waits for that start, then
		// pauses and stops the game so that login completes while it is in the background.
		Host.waitFor("the login screen", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
		c.pause().stop();
		LWSDKActivity a = screen(shadowOf(c.get()).getNextStartedActivity(), "");
		type(a, "lw_login_account_et", "luauser");
		type(a, "lw_login_pass_et", "luapw11");
		click(a, "lw_login_enter_game_bt");
		Host.waitFor("login", () -> Host.state() == 11);
		// Nothing reaches Lua while the game is stopped. The result arrives only after restart and
		// resume.
		assertTrue(Cocos2dxLuaJavaBridge.received.isEmpty());
		c.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The Lua handler gets JSON with sdktype "37", the session id as token, and openid "0".
		JSONObject lua = new JSONObject(Cocos2dxLuaJavaBridge.received.get(GameActivity.LUA_LOGIN_HANDLER).get(0));
		assertEquals(Arrays.asList("37", Host.sid(), "0"),
				Arrays.asList(lua.get("sdktype"), lua.get("token"), lua.get("openid")));
	}

	/** Types into the login screen and presses login; returns the callback's new code, if any. */
	private int login(Activity a, String account, String pass) {
		// n marks how many codes existed before this attempt. The wait happens only when both
		// fields have at least six characters, since shorter input is rejected locally with no
		// reply. In that case an older last code is returned.
		int n = calls.codes.size();
		type(a, "lw_login_account_et", account);
		type(a, "lw_login_pass_et", pass);
		click(a, "lw_login_enter_game_bt");
		if (account.length() >= 6 && pass.length() >= 6)
			Host.waitFor("the login reply", () -> calls.codes.size() > n);
		return calls.last();
	}

	private LWSDKActivity openLogin() {
		LWGameSDK.getInstance().LWLogin(game, calls);
		return screen(shadowOf(game).getNextStartedActivity(), "");
	}

	/** Points the SDK at a closed port (or back at the server stand-in). */
	private void offline(boolean off) {
		RequestThread.release();
		System.setProperty("lw.sdk.server", off ? "http://127.0.0.1:1/" : server.url() + "/sdk/index");
	}

	/** Builds an SDK screen and waits until its login screen has loaded the saved accounts. */
	private static LWSDKActivity screen(Intent intent, String prefilled) {
		// A null intent gives the default screen, which is the login screen.
		LWSDKActivity a = Robolectric.buildActivity(LWSDKActivity.class, intent).setup().get();
		Host.waitFor("saved accounts", () -> loaded(a, prefilled));
		return a;
	}

	private static boolean loaded(LWSDKActivity a, String prefilled) {
		Object f = a.getSupportFragmentManager().findFragmentById(Host.id(a, "container"));
		// The screen counts as loaded once LoginFragment has opened its database and the account
		// field equals prefilled, which is "" when nothing should be filled in.
		return f instanceof LoginFragment && ((LoginFragment) f).database != null
				&& prefilled.equals(text(a.getWindow().getDecorView(), "lw_login_account_et"));
	}

	private static void toastAfter(Activity a, String button, String toast) {
		// Clearing toasts first means the wait cannot match an earlier toast with the same text.
		ShadowToast.reset();
		click(a, button);
		Host.waitForToast(toast);
	}

	private static String savedPwd(SQLiteDatabase db, String account) {
		Cursor c = db.rawQuery("SELECT game_pwd FROM lwid_game WHERE account=?", new String[] { account });
		// The account must have a saved row, otherwise the test fails here.
		assertTrue(c.moveToFirst());
		String pwd = c.getString(0);
		c.close();
		return pwd;
	}

	private static View v(Activity a, String id) {
		return a.findViewById(Host.id(a, id));
	}

	private static void type(Activity a, String id, String text) {
		((EditText) v(a, id)).setText(text);
	}

	private static String text(Activity a, String id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View parent, String id) {
		return ((TextView) parent.findViewById(Host.id(parent.getContext(), id))).getText().toString();
	}

	private static void click(Activity a, String id) {
		v(a, id).performClick();
	}

	/**
	 * Looks up a string resource by name, so the expectations follow the SDK's own texts.
	 */
	private static String str(String name) {
		return SdkUtils.getStringResource(SdkUtils.getResourceId(name, "string"));
	}
}
