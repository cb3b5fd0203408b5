/*
 * Drives the floating button from raw touch events. Down records the start point and resets the
 * shared idle count. A move beyond 20 px starts a drag that follows the finger. Up either snaps a
 * dragged view to the nearer side, or treats the touch as a tap that toggles the left or right
 * menu. It reads and writes shared fields on the SDK object: pendingState, dragging, touch
 * coordinates and layout params.
 */
package com.lw.sdkfor61;

import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class FloatTouchListener implements View.OnTouchListener {
    private LWGameSDK sdk;
    private final int viewSize;
    private final Display display;
    private final ImageButton button;
    private final int yOffset;

    FloatTouchListener(LWGameSDK sdk, int viewSize, Display display, ImageButton button, int yOffset) {
        this.sdk = sdk;
        this.viewSize = viewSize;
        this.display = display;
        this.button = button;
        this.yOffset = yOffset;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Setting the count to 0 ends CountdownTask's loop, so each touch restarts idle
                // timing once a new countdown runs.
                this.sdk.pendingState = 0;
                this.sdk.dragging = false;
                // These are view-relative coordinates, compared only with later getX/getY values,
                // never with raw screen positions.
                this.sdk.touchX = event.getX();
                this.sdk.touchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - this.sdk.touchX);
                float dy = Math.abs(event.getY() - this.sdk.touchY);
                // The slop is 20 px on either axis. Smaller jitter still counts as a tap on
                // release.
                if (dx > 20F || dy > 20F) {
                    this.sdk.dragging = true;
                    // viewSize / 2 / 2 is a quarter of the size, so during the drag the view sits
                    // left of and above the finger.
                    this.sdk.floatLayoutParams.x = (int) event.getRawX() - this.viewSize / 2 / 2;
                    this.sdk.floatLayoutParams.y = (int) event.getRawY() - this.viewSize;
                    this.sdk.windowManager.updateViewLayout(this.sdk.floatView, this.sdk.floatLayoutParams);
                    this.sdk.dismissMenus();
                }
                break;
            case MotionEvent.ACTION_UP:
                this.sdk.scheduleRefresh();
                int w = this.display.getWidth();

                int h = this.display.getHeight();
                if (this.sdk.dragging) {
                    // On release the view is centred on the finger, then adjusted to fit the
                    // screen.
                    this.sdk.floatLayoutParams.x = (int) event.getRawX() - this.viewSize / 2;
                    this.sdk.floatLayoutParams.y = (int) event.getRawY() - this.viewSize / 2;
                    // If fewer than viewSize pixels remain below, it is lifted. Example: h 1920
                    // and viewSize 100 give y 1770.
                    if (h - this.sdk.floatLayoutParams.y < this.viewSize)
                        this.sdk.floatLayoutParams.y = h - (this.viewSize * 3) / 2;
                    // Only the side matters for x. Example: w 1080, viewSize 100 and rawX 700 give
                    // x 980. rawX 400 gives x 0.
                    if (event.getRawX() > w / 2)
                        this.sdk.floatLayoutParams.x = w - this.viewSize;
                    else
                        this.sdk.floatLayoutParams.x = 0;
                } else {
                    // A tap is routed by which half of the screen the finger is on, not by where
                    // the view sits.
                    if (event.getRawX() > w / 2) {
                        // partly off screen: snap back instead of toggling the menu
                        if (this.sdk.floatLayoutParams.x > w - this.viewSize) {
                            this.sdk.floatLayoutParams.x = w - this.viewSize;
                        } else {
                            // The first tap on a tucked view only brings it back. A later tap
                            // toggles the menu. A null menu makes the tap do nothing.
                            if (this.sdk.rightMenu != null) {
                                if (this.sdk.rightMenu.isShowing())
                                    this.sdk.rightMenu.dismiss();
                                else
                                    this.sdk.rightMenu.showAtLocation(this.button, Gravity.BOTTOM | Gravity.RIGHT, this.viewSize, this.yOffset - this.viewSize);
                            }
                            // Leaving here skips updateViewLayout, because a menu toggle does not
                            // move the view.
                            break;
                        }
                    } else {
                        // A negative x means the view was tucked off the left edge by
                        // EdgeSnapHandler.
                        if (this.sdk.floatLayoutParams.x < 0) {
                            this.sdk.floatLayoutParams.x = 0;
                        } else {
                            if (this.sdk.leftMenu != null) {
                                if (this.sdk.leftMenu.isShowing())
                                    this.sdk.leftMenu.dismiss();
                                else
                                    this.sdk.leftMenu.showAtLocation(this.button, Gravity.BOTTOM | Gravity.LEFT, this.viewSize, this.yOffset - this.viewSize);
                            }
                            break;
                        }
                    }
                }
                // Reached after a drag or an un-tuck, to apply the new position.
                this.sdk.windowManager.updateViewLayout(this.sdk.floatView, this.sdk.floatLayoutParams);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.sdk.dragging = false;
                break;
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling also runs.
        return false;
    }
}
