package com.meldelia.wuhujiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.lw.sdkfor61.LWSDKActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** The start, and back from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void startInitsTheSdkAndOpensTheLoginScreen() {
		Intent intent = Host.startGame();
		assertEquals(LWSDKActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(102, intent.getIntExtra("fragment_type", 0));
		assertEquals(1, Host.state());
	}

	@Test
	public void initFailureShowsTheServerMessage() {
		// The refusal is set on the freshly reset server before the activity is built, so it is
		// already in place when the init request is answered.
		Host.start().setInitRefused("游戏维护中");
		Robolectric.buildActivity(GameActivity.class).setup();
		Host.waitFor("the failure toast", () -> "游戏维护中".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, Host.state());
	}

	@Test
	public void backFromTheLoginScreenAsksToLeaveTheGame() {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		Host.waitFor("the login screen", () -> shadowOf(game.get()).peekNextStartedActivity() != null);
		game.pause().stop();
		LWSDKActivity login = Robolectric.buildActivity(LWSDKActivity.class,
				shadowOf(game.get()).getNextStartedActivity()).setup().get();
		login.onBackPressed();
		// Backing out of the login screen has already changed the SDK state here, before the game
		// is restarted and resumed.
		assertEquals(-3, Host.state());
		game.restart().resume();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor("the game to finish", () -> game.get().isFinishing());
	}
}
