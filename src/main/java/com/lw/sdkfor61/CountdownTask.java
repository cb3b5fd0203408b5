/*
 * Runs on a worker thread as an idle timer for the floating button. It starts at 1 and counts up
 * every 1.5 s while the float stays shown. A touch resets the count to 0, which stops the loop. If
 * the count passes 10, it sends message 10, the code EdgeSnapHandler acts on.
 */
package com.lw.sdkfor61;

final class CountdownTask implements Runnable {
    private LWGameSDK sdk;

    CountdownTask(LWGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        this.sdk.pendingState = 1;
        while (this.sdk.isFloatShown() && this.sdk.pendingState > 0) {
            // Trace: the count goes 2 through 10, with a sleep after each step, then 11 triggers
            // the message, so the idle time is nine sleeps, about 13.5 s.
            this.sdk.pendingState = this.sdk.pendingState + 1;
            if (this.sdk.pendingState > 10) {
                this.sdk.countdownRunning = false;
                this.sdk.menuHandler.sendEmptyMessage(10);
                return;
            } else
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
        this.sdk.countdownRunning = false;
    }
}
