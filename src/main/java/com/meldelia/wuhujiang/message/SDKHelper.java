/*
 * Defers UI tasks while the game is in the background. A task sent while resumed is posted at
 * once; otherwise it waits in a list that onResume posts in order and then clears. The flag starts
 * false, so tasks sent before the first resume wait. All three methods lock the class, so no task
 * falls between a flag change and the flush.
 */
package com.meldelia.wuhujiang.message;

import com.meldelia.wuhujiang.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏在前台时立即在UI线程执行任务，否则等游戏下次回到前台（onResume）时执行
 */
public final class SDKHelper {
	private static boolean resumed = false;
	private static final List<Runnable> pending = new ArrayList<Runnable>();

	public static synchronized void runAfterResume(Runnable task) {
		if (resumed) {
			GameActivity.getGameActivity().runOnUiThread(task);
		} else {
			pending.add(task);
		}
	}

	public static synchronized void onResume() {
		resumed = true;
		for (Runnable task : pending) {
			GameActivity.getGameActivity().runOnUiThread(task);
		}
		pending.clear();
	}

	public static synchronized void onPause() {
		resumed = false;
	}
}
