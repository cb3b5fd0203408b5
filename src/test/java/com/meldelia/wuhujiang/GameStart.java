package com.meldelia.wuhujiang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lw.sdkfor61.LWSDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

/**
 * The start command (README): starts the SDK server stand-in, launches GameActivity under
 * Robolectric, lets the init reply arrive and prints the login screen it opens. An example beside
 * the tests, not one of them: run it with mvn test -Dtest=GameStart.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() {
		System.out.println("SDK server stand-in at " + Host.start().url());
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		Host.waitFor("the login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		LWSDKActivity sdk = Robolectric.buildActivity(LWSDKActivity.class, intent).setup().get();
		System.out.println("Screen: " + intent.getComponent().getShortClassName() + " fragment_type "
				+ intent.getIntExtra("fragment_type", 0));
		print(sdk.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getId() > 0 && view.getVisibility() == View.VISIBLE) {
			String line = indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				line += " \"" + text.getText() + "\"";
				if (view instanceof EditText && text.getHint() != null)
					line += " hint \"" + text.getHint() + "\"";
			}
			System.out.println(line);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
