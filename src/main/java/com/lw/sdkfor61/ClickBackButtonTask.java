/*
 * Posted to the UI thread by ClickDelayTask, it clicks that fragment's back button, which runs the
 * fragment's own back handling.
 */
package com.lw.sdkfor61;

final class ClickBackButtonTask implements Runnable {
    private ClickDelayTask task;

    ClickBackButtonTask(ClickDelayTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.fragment.backButton.performClick();
    }
}
