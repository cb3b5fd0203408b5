package com.lw.sdkfor61;

/**
 * Sleeps 1500 ms off the UI thread, then posts ClickBackButtonTask. If the sleep is interrupted,
 * no click happens.
 */
final class ClickDelayTask implements Runnable {
    final ForgetPwdFragment fragment;

    ClickDelayTask(ForgetPwdFragment f) {
        this.fragment = f;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1500);
            this.fragment.getActivity().runOnUiThread(new ClickBackButtonTask(this));
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }
}
