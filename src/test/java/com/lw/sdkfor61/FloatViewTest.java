/*
 * Robolectric tests for the SDK's floating button on a 320x470 screen with a 48 px button. They
 * cover showing it with the platform lifecycle, the rules for showing it, taps that toggle a side
 * menu, drags that dock it to an edge, the idle tuck that moves it partly off screen, and the menu
 * items. Each test logs in through Host, and tearDown releases the SDK so the button's window does
 * not outlive the test.
 */
package com.lw.sdkfor61;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lw.gameinfo.LWSaveDataInfo;
import com.meldelia.wuhujiang.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** The platform's float button, its drag and dock, and its menu (screen 320x470, button 48 px). */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
	GameActivity game;
	LWGameSDK sdk;

	@Before
	public void setUp() {
		Host.start();
		game = Host.loggedInGame("player01", "secret01");
		sdk = LWGameSDK.getInstance();
	}

	/** The button's window goes with the test's own looper, not the next test's. */
	@After
	public void tearDown() {
		sdk.lwReleaseSDKData();
	}

	/**
	 * The button's window layout params hold its position, so x and y here are screen pixels.
	 */
	WindowManager.LayoutParams lp() {
		return (WindowManager.LayoutParams) sdk.floatView.getLayoutParams();
	}

	void touch(int action, int x, int y) {
		// Touches go to the button's first child with the coordinates as given.
		sdk.floatView.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A 15 px move between down and up still counts as a tap in these tests.
		touch(MotionEvent.ACTION_MOVE, x + 15, y + 15);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void drag(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Waits out the idle countdown, raising its count so that one 1.5 s tick is left (the task sets 1 as it starts). */
	void tuck() {
		int x = lp().x;
		Host.waitFor("the tuck", () -> {
			if (sdk.pendingState > 0)
				sdk.pendingState = 10;
			// The tuck shows up as a change of x from where the button was.
			return lp().x != x;
		});
	}

	@Test
	public void channelCenterSpriteShowsTheButtonAndTheLifecycleHidesIt() {
		game.getPlatform().showChannelCenterSprite(new Bundle());
		assertTrue(sdk.floatView.isShown());
		// The sprite call shows the button at the left edge, at y 47.
		assertEquals(0, lp().x);
		assertEquals(47, lp().y);
		// pause and stop hide the button, and resume shows it again.
		game.getPlatform().pause();
		assertFalse(sdk.floatView.isShown());
		game.getPlatform().resume();
		assertTrue(sdk.floatView.isShown());
		game.getPlatform().stop();
		assertFalse(sdk.floatView.isShown());
	}

	@Test
	public void showRefusesWithoutCreationOrLoginAndPlacesLeftOrRight() {
		// Before lwCreateFloatView there is no button to show.
		sdk.lwShowFloatView(0, 0.5, true);
		assertNull(sdk.floatView);
		sdk.lwCreateFloatView(game);
		assertNotNull(sdk.floatView.getParent());
		// Creation attaches the button to a window but keeps it GONE, and builds both side menus.
		assertEquals(View.GONE, sdk.floatView.getVisibility());
		assertNotNull(sdk.leftMenu);
		assertNotNull(sdk.rightMenu);
		sdk.setLWSDKState(-11);
		// Logged-out state -11 keeps the button hidden.
		sdk.lwShowFloatView(0, 0.5, true);
		assertEquals(View.GONE, sdk.floatView.getVisibility());
		sdk.setLWSDKState(11);
		// Side 1 at 0.5 puts the button at the right edge, 320-48=272, and halfway down 470, y
		// 235; passing false hides it again.
		sdk.lwShowFloatView(1, 0.5, true);
		assertTrue(sdk.floatView.isShown());
		assertEquals(320 - 48, lp().x);
		assertEquals(235, lp().y);
		sdk.lwShowFloatView(1, 0.5, false);
		assertEquals(View.GONE, sdk.floatView.getVisibility());
	}

	@Test
	public void tapTogglesTheMenuDragDocksAndIdleTucks() {
		game.getPlatform().showChannelCenterSprite(new Bundle());
		// A tap on the left-docked button opens the left menu.
		tap(10, 60);
		assertTrue(sdk.leftMenu.isShowing());
		tuck();
		// After idling, x is -32, so 16 of the 48 px stay on screen; y is unchanged and the menu
		// closes.
		assertEquals(-32, lp().x);
		assertEquals(47, lp().y);
		assertFalse(sdk.leftMenu.isShowing());
		// A tap on the tucked button only brings it back to 0, without opening the menu.
		tap(5, 60);
		assertEquals(0, lp().x);
		assertFalse(sdk.leftMenu.isShowing());
		tap(10, 60);
		assertTrue(sdk.leftMenu.isShowing());
		tap(10, 60);
		assertFalse(sdk.leftMenu.isShowing());
		// Dropping at (250,300), right of centre, docks the button at x 272 with y 276.
		drag(250, 300);
		assertEquals(272, lp().x);
		assertEquals(276, lp().y);
		tap(250, 300);
		assertTrue(sdk.rightMenu.isShowing());
		tuck();
		// The right tuck is 304, again leaving 16 px visible.
		assertEquals(304, lp().x);
		assertFalse(sdk.rightMenu.isShowing());
		tap(310, 300);
		assertEquals(272, lp().x);
		assertFalse(sdk.rightMenu.isShowing());
		// Dropping left of centre at (100,460) docks left, and the low drop is held at y 398.
		drag(100, 460);
		assertEquals(0, lp().x);
		assertEquals(398, lp().y);
	}

	@Test
	public void menuOpensTheUserCentreTabsHidesAndJoinsTheQQGroup() {
		game.getPlatform().showChannelCenterSprite(new Bundle());
		View menu = sdk.leftMenu.getContentView();
		String[] items = { "lw_user_right_tv", "lw_strategy_right_tv", "lw_help_right_tv" };
		for (int tab = 0; tab < 3; tab++) {
			// The three items open fragment 105 on tabs 0, 1 and 2 in order.
			menu.findViewById(Host.id(game, items[tab])).performClick();
			Intent intent = shadowOf(game).getNextStartedActivity();
			assertEquals(LWSDKActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(105, intent.getIntExtra("fragment_type", 0));
			assertEquals(tab, intent.getIntExtra("tabType", -1));
		}
		// The QQ row shows the group description and number from the SDK info, and clicking it
		// starts a view intent ending with the group key.
		View qq = menu.findViewById(Host.id(game, "lw_qq_right_layout"));
		assertEquals(View.VISIBLE, qq.getVisibility());
		assertEquals("官方玩家QQ群", ((TextView) menu.findViewById(Host.id(game, "lw_qq_des_right_tv"))).getText());
		assertEquals("100000001", ((TextView) menu.findViewById(Host.id(game, "lw_qq_right_tv"))).getText());
		qq.performClick();
		Intent join = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, join.getAction());
		assertTrue(join.getDataString().endsWith("k%3D0f1e2d3c4b5a69788796a5b4c3d2e1f0"));
		View button = sdk.floatView;
		// Hide removes the button from its window, clears floatView and shows a toast.
		menu.findViewById(Host.id(game, "lw_hide_right_tv")).performClick();
		assertNull(sdk.floatView);
		assertNull(button.getParent());
		assertEquals("悬浮按钮已隐藏", ShadowToast.getTextOfLatestToast());
		// With an empty QQ number, a newly created button's menu hides the QQ row.
		LWSaveDataInfo.getInstance().getmLwSdkInfo().setQQNum("");
		sdk.lwCreateFloatView(game);
		assertEquals(View.GONE, sdk.rightMenu.getContentView().findViewById(Host.id(game, "lw_qq_right_layout")).getVisibility());
	}
}
