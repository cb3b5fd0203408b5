/*
 * Robolectric tests that call LWGameSDK.initLwSDK against the SdkServer from Host and check three
 * things: the codes and messages given to a Host.Calls listener, the SDK state that Host.state
 * reports, and the request the server records as number 1. Each test starts the server and a plain
 * activity in setUp. init() clears the listener's lists, so they hold only that call's answer, and
 * it waits for a code because the answer does not arrive inside the call. Between init calls the
 * tests change the SDK state or the server's answers, such as a refusal or a newer version, and
 * then check the branch the SDK took.
 */
package com.lw.sdkfor61;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.lw.gameinfo.LWGameInfoParames;
import com.lw.gameinfo.LWSDKInfo;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.server.SdkServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Host;

/** initLwSDK (state and reply branches) and the update screen. */
@RunWith(RobolectricTestRunner.class)
public class InitUpdateTest {
	private SdkServer server;
	private Activity activity;
	/**
	 * A single listener serves every call in a test, so its codes and messages pile up across
	 * calls unless init() clears them first.
	 */
	private final Host.Calls calls = new Host.Calls();

	@Before
	public void setUp() {
		server = Host.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Game id 752298 and server id 7 are set here so that the first test can find them echoed as
	 * gameid and serverid in request 1.
	 */
	private void init() {
		calls.codes.clear();
		calls.messages.clear();
		LWGameInfoParames params = new LWGameInfoParames();
		params.setGameId("752298");
		params.setServerId("7");
		LWGameSDK.getInstance().initLwSDK(activity, params, calls);
		Host.waitFor("the init reply", () -> calls.last() != null);
	}

	@Test
	public void initSendsRequestOneAndFillsTheSdkInfo() throws Exception {
		init();
		assertEquals(Arrays.asList(1), calls.codes);
		assertEquals("初始化成功", calls.messages.get(0));
		assertEquals(1, Host.state());
		assertSame(RuntimeEnvironment.getApplication(), LWSaveDataInfo.getInstance().getAppContext());
		// Request 1's fields are joined into one string so that a single assertion shows them all.
		// cpid 1001 and versioncode 1 come from the SDK, the two ids come from init(), and "true"
		// means an imei key is present.
		JSONObject req = server.lastRequest(1);
		assertEquals("1001/752298/7/1/true", req.getString("cpid") + "/" + req.getString("gameid") + "/"
				+ req.getString("serverid") + "/" + req.getInt("versioncode") + "/" + req.has("imei"));
		LWSDKInfo info = LWSaveDataInfo.getInstance().getmLwSdkInfo();
		// The three URLs in the init reply are built on the server's own address, so the expected
		// list rebuilds them from server.url().
		String url = server.url();
		assertEquals(Arrays.asList("LW-ANYSDK-APPKEY", "100000001", "官方玩家QQ群", "false", url + "/web/home",
				url + "/img/notice.png", url + "/web/gift"),
				Arrays.asList(info.getAppKey(), info.getQQNum(), info.getQQDes(), "" + info.isOtherSDK(),
						info.getGwUrl(), info.getExitImgUrl(), info.getExitImgClickUrl()));
	}

	@Test
	public void readyCancelledAndLoggedOutAnswerOneWithoutRequestLoggedInAnswers11() {
		LWSaveDataInfo.getInstance().setAppContext(RuntimeEnvironment.getApplication()); // as a first init left it
		// States 1, -3 and -11 each answer code 1 with "SDK初始化成功" and leave state 1. State 11
		// answers 11 with "用户已登录" and keeps 11. None of the four sends request 1.
		for (int state : new int[] { 1, -3, -11, 11 }) {
			LWGameSDK.getInstance().setLWSDKState(state);
			LWGameSDK.getInstance().initLwSDK(activity, new LWGameInfoParames(), calls);
			assertEquals(state == 11 ? 11 : 1, Host.state());
		}
		assertEquals(Arrays.asList(1, 1, 1, 11), calls.codes);
		assertEquals(Arrays.asList("SDK初始化成功", "SDK初始化成功", "SDK初始化成功", "用户已登录"), calls.messages);
		assertNull(server.lastRequest(1));
	}

	@Test
	public void networkFailureRefusalAndMissingFieldEndInMinusOne() throws Exception {
		// The server URL property is saved so that the finally block can restore it even if init
		// throws.
		String serverUrl = System.getProperty("lw.sdk.server");
		// Binding to port 0 and closing the socket yields a loopback port with no listener, so the
		// connection is refused and init takes its network-failure branch.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("lw.sdk.server", "http://127.0.0.1:" + closed.getLocalPort() + "/sdk/index");
		try {
			// State 2 is one that contacts the server rather than answering locally, as the last
			// test's final init also shows.
			LWGameSDK.getInstance().setLWSDKState(2);
			init();
		} finally {
			System.setProperty("lw.sdk.server", serverUrl);
		}
		assertEquals("-1 SDK初始化失败，请检查网络后重试 -1", calls.last() + " " + calls.messages.get(0) + " " + Host.state());

		LWGameSDK.getInstance().lwReleaseSDKData();
		// The refusal text is passed through unchanged as the listener's message, so the result
		// reads "-1 游戏维护中 -1".
		server.setInitRefused("游戏维护中");
		init();
		assertEquals("-1 游戏维护中 -1", calls.last() + " " + calls.messages.get(0) + " " + Host.state());

		LWGameSDK.getInstance().setLWSDKState(1);
		// The reply has result true but none of the SDK info fields, and it goes straight to
		// requestCallback as request 1. It still ends in code -1 and state -1.
		LWGameSDK.getInstance().requestCallback(1, "{\"data\":{\"result\":true,\"message\":\"ok\"},\"isUpdate\":false}", 1);
		assertEquals("-1 -1", calls.last() + " " + Host.state());
	}

	@Test
	public void updateOpensTheUpdateScreenWhoseDialogOpensTheUrlOrCloses() {
		// The server reports version 2 while the SDK sends versioncode 1, so init answers code 2,
		// sets state 2 and starts the update screen.
		server.setLatestVersion(2);
		init();
		assertEquals("2 发现新版本，请更新游戏 2", calls.last() + " " + calls.messages.get(0) + " " + Host.state());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// fragment_type 101 is the extra that makes LWSDKActivity show the update dialog.
		assertEquals(101, intent.getIntExtra("fragment_type", 0));
		// Each button gets a fresh screen. Negative only closes the screen, while positive also
		// starts ACTION_VIEW on the download page. The expected value joins action and data, or is
		// null when nothing was started.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			LWSDKActivity screen = Robolectric.buildActivity(LWSDKActivity.class, intent).setup().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("提示 游戏有新版本，是否立即更新？",
					shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			// Idling the main looper lets the dismissal and finish run before they are checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(!dialog.isShowing() && screen.isFinishing());
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(button == AlertDialog.BUTTON_POSITIVE ? Intent.ACTION_VIEW + server.url() + "/web/download" : null,
					next == null ? null : next.getAction() + next.getDataString());
		}
		// re-created (process reclaimed): the dialog comes back from the screen's intent
		Robolectric.buildActivity(LWSDKActivity.class, intent).setup().recreate();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Once the server's version matches, a fresh init out of state 2 ends in state 1.
		server.setLatestVersion(1);
		init(); // state 2 asks the server again
		assertEquals(1, Host.state());
	}
}
