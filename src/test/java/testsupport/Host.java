package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.anysdk.framework.java.AnySDK;
import com.anysdk.framework.java.AnySDKUser;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.inf.LWCallbackListener;
import com.lw.sdkfor61.LWGameSDK;
import com.lw.sdkfor61.LWSDKActivity;
import com.lw.server.SdkServer;
import com.meldelia.wuhujiang.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host side of every test and of the start command: a mounted external storage, the SDK
 * server stand-in reset to its defaults, and the SDK's singletons released, as after
 * a fresh process start.
 */
public final class Host {

	public static SdkServer start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LWGameSDK.getInstance().lwReleaseSDKData();
		Cocos2dxLuaJavaBridge.received.clear();
		AnySDK.calls.clear();
		AnySDKUser.exitSupported = true;
		return SdkServer.start();
	}

	/** Starts the game and waits for the screen it opens (the SDK's login screen after init). */
	public static Intent startGame() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		waitFor("a screen started by the game", () -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	/** Starts the game and logs in on its login screen with a new account; returns the game. */
	public static GameActivity loggedInGame(String account, String password) {
		SdkServer.start().addAccount(account, password);
		LWSDKActivity login = Robolectric.buildActivity(LWSDKActivity.class, startGame()).setup().get();
		((EditText) login.findViewById(id(login, "lw_login_account_et"))).setText(account);
		((EditText) login.findViewById(id(login, "lw_login_pass_et"))).setText(password);
		login.findViewById(id(login, "lw_login_enter_game_bt")).performClick();
		waitFor("login", () -> state() == 11);
		return GameActivity.getGameActivity();
	}

	public static int id(android.content.Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the latest toast reads the text. */
	public static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A callback that keeps every code and message it receives. */
	public static final class Calls implements LWCallbackListener {
		public final List<Integer> codes = new ArrayList<Integer>();
		public final List<String> messages = new ArrayList<String>();

		@Override
		public synchronized void callback(int code, String msg) {
			codes.add(code);
			messages.add(msg);
		}

		public synchronized Integer last() {
			return codes.isEmpty() ? null : codes.get(codes.size() - 1);
		}
	}

	public static int state() {
		return LWGameSDK.getInstance().getLWSDKState();
	}

	public static String sid() {
		return LWSaveDataInfo.getInstance().getmLwSdkInfo().getSid();
	}
}
