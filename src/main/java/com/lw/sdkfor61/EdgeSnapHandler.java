/*
 * Handles message 10 on the given looper by tucking the floating view mostly off the nearer screen
 * edge, then dismissing the menus. Other messages are ignored.
 */
package com.lw.sdkfor61;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;

final class EdgeSnapHandler extends Handler {
    private LWGameSDK sdk;
    private final Display display;
    private final int viewSize;

    EdgeSnapHandler(LWGameSDK sdk, Looper looper, Display display, int viewSize) {
        super(looper);
        this.sdk = sdk;
        this.display = display;
        this.viewSize = viewSize;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int width = this.display.getWidth();
        // All four conditions must hold. If the params or window manager are unset, or the float
        // is hidden, the message does nothing.
        if (message.what == 10 && this.sdk.floatLayoutParams != null && this.sdk.windowManager != null && this.sdk.isFloatShown()) {
            // Example: with width 1080 and viewSize 90, x 300 becomes -60 and x 700 becomes 1050.
            // Either way, only a third of the view stays visible.
            if (this.sdk.floatLayoutParams.x < width / 2)
                this.sdk.floatLayoutParams.x = -this.viewSize * 2 / 3;
            else
                this.sdk.floatLayoutParams.x = width - this.viewSize / 3;
            this.sdk.windowManager.updateViewLayout(this.sdk.floatView, this.sdk.floatLayoutParams);
            this.sdk.dismissMenus();
        }
    }
}
