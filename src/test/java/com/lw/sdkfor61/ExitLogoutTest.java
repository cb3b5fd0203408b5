/*
 * Robolectric tests for leaving the SDK: the exit dialog with its downloaded notice image and five
 * buttons, logout and its listener, switching account, the server and role sent by loginServer,
 * and releasing the SDK data. Host.state() reads the SDK's login state. In these tests it is 11
 * after login, -11 after logout, and -1 after exit or release, when init is needed again.
 */
package com.lw.sdkfor61;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import cn.lw.adapter.SdkUtils;

import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.server.SdkServer;
import com.meldelia.wuhujiang.GameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

/** The exit dialog, logout / zone / release, and the platform's loginServer, switchAccount and destroy. */
@RunWith(RobolectricTestRunner.class)
public class ExitLogoutTest {
	private SdkServer server;

	@Before
	public void setUp() {
		server = Host.start();
	}

	/**
	 * Returns the drawable in the exit dialog's logo view; tests compare it by size or by source
	 * resource.
	 */
	private static Drawable logo(Dialog dialog, GameActivity game) {
		return ((ImageView) dialog.findViewById(Host.id(game, "lw_exit_logo_ig"))).getDrawable();
	}

	@Test
	public void exitDialogShowsTheNoticeImageAndEachButtonDoesItsPart() {
		GameActivity game = Host.loggedInGame("player01", "pass1234");
		// Login saves a notice image under external storage with a name carrying channel code
		// 1001. Waiting for it makes sure the dialog below can show that image.
		File image = new File(Environment.getExternalStorageDirectory(), "lwgamesdk/1001notice.png");
		Host.waitFor("the notice image", () -> image.length() > 0);
		Host.Calls calls = new Host.Calls();
		String url = server.url();
		String[] buttons = { "lw_exit_logo_ig", "lw_gift_bt", "lw_gw_bt", "lw_continue_bt", "lw_exit_bt" };
		// Expected starts per button: the logo opens the gift page, the gift button opens fragment
		// 105 on tab 1, and the site button opens the home page. Continue and exit start nothing.
		String[] opened = { url + "/web/gift", "105/1", url + "/web/home", null, null };
		for (int i = 0; i < buttons.length; i++) {
			// The dialog is shown again for each button because every click closes it.
			LWGameSDK.getInstance().lwExitSDK(game, calls);
			Dialog dialog = ShadowDialog.getLatestDialog();
			Drawable d = logo(dialog, game); // the server's 96x48 image, not the layout's
			assertEquals("96x48", d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
			dialog.findViewById(Host.id(game, buttons[i])).performClick();
			assertFalse(dialog.isShowing());
			Intent next = shadowOf(game).getNextStartedActivity();
			// A view intent is compared by its data, and an SDK screen by fragment type and tab.
			assertEquals(opened[i], next == null ? null : next.getData() != null ? next.getDataString()
					: next.getIntExtra("fragment_type", 0) + "/" + next.getIntExtra("tabType", 0));
			// Only the exit button, the last one, changes the state, to -1.
			assertEquals(i == 4 ? -1 : 11, Host.state());
		}
		// Only exit reports to the callback, once, with 111.
		assertEquals(Arrays.asList(111), calls.codes);
		assertEquals("已退出游戏", calls.messages.get(0));
	}

	@Test
	public void destroyShowsTheExitDialogWithTheLayoutImageWhenNoneWasDownloaded() {
		Host.startGame();
		GameActivity game = GameActivity.getGameActivity();
		// Without a login or a downloaded image, destroy still shows the exit dialog. It is built
		// on the game activity and shows the layout's own logo resource.
		game.getPlatform().destroy();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertSame(game, ((ContextWrapper) dialog.getContext()).getBaseContext());
		assertTrue(dialog.isShowing());
		Drawable d = logo(dialog, game);
		assertEquals(SdkUtils.getResourceId("lw_exit_logo", "drawable"), shadowOf(d).getCreatedFromResId());
	}

	@Test
	public void logoutNeedsLoginAndTheListenerThenRemovesTheFloatAndReportsMinus11() {
		GameActivity game = Host.loggedInGame("player01", "pass1234");
		game.getPlatform().showChannelCenterSprite(new Bundle());
		LWGameSDK sdk = LWGameSDK.getInstance();
		// With no listener set, logout does nothing: the state stays 11 and the float view
		// remains.
		sdk.lwSetLogoutNotifyListener(null);
		sdk.lwLogout();
		assertEquals(11, Host.state());
		assertNotNull(sdk.floatView);
		List<String> seen = new ArrayList<String>();
		sdk.lwSetLogoutNotifyListener((code, msg) -> seen.add(code + " " + msg + " " + Host.state()));
		sdk.lwLogout();
		sdk.lwLogout(); // no longer logged in: only logs
		// The listener runs after the state has already become -11, and the float view has been
		// removed.
		assertEquals(Arrays.asList("-11 已注销登录 -11"), seen);
		assertNull(sdk.floatView);
	}

	@Test
	public void switchAccountLogsOut() {
		GameActivity game = Host.loggedInGame("player01", "pass1234");
		game.getPlatform().showChannelCenterSprite(new Bundle());
		// switchAccount logs out the same way, leaving state -11 and no float view.
		game.getPlatform().switchAccount(new Bundle());
		assertEquals(-11, Host.state());
		assertNull(LWGameSDK.getInstance().floatView);
	}

	@Test
	public void loginServerNotifiesTheZoneForLaterRequestsUntilReleased() throws Exception {
		Host.startGame();
		GameActivity game = GameActivity.getGameActivity();
		game.getPlatform().showChannelCenterSprite(new Bundle());
		Bundle role = new Bundle();
		role.putString("serverId", "s9");
		role.putString("roleId", "r42");
		role.putString("roleName", "关羽");
		// The role fields are added to the data of every later signed request, which is where zone
		// reads them.
		game.getPlatform().loginServer(role);
		assertEquals("s9 r42 关羽", zone());
		LWGameSDK old = LWGameSDK.getInstance();
		// Release removes the float view, empties the stored fields, resets the state to -1, and
		// makes login answer -1 until init runs again.
		old.lwReleaseSDKData();
		assertNull(old.floatView);
		assertEquals("  ", zone()); // stored data cleared
		assertEquals(-1, Host.state());
		Host.Calls calls = new Host.Calls();
		LWGameSDK.getInstance().LWLogin(game, calls);
		assertEquals(Arrays.asList(-1), calls.codes); // needs init again
	}

	private static String zone() throws Exception {
		// Builds a signed request from an empty map and reads the zone fields the SDK added to its
		// data. After release all three are empty strings, which gives two spaces.
		JSONObject data = new JSONObject(SdkUtils.buildSignedRequest(new HashMap<String, Object>())).getJSONObject("data");
		return data.opt("serverid") + " " + data.opt("roleid") + " " + data.opt("roleName");
	}
}
