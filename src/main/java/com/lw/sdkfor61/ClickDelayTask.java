package com.lw.sdkfor61;

import android.app.Activity;

/**
 * Sleeps 1500 ms off the UI thread, then posts ClickBackButtonTask. If the sleep is interrupted,
 * or the screen has been left meanwhile, no click happens.
 */
final class ClickDelayTask implements Runnable {
    final ForgetPwdFragment fragment;

    ClickDelayTask(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1500);
            Activity activity = this.fragment.getActivity();
            if (activity != null)
                activity.runOnUiThread(new ClickBackButtonTask(this));
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }
}
