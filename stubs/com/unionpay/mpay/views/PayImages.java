/*
 * Stand-in for the UnionPay payment plugin's drawable source (a view's c_2): a plain colour for
 * any id.
 */
package com.unionpay.mpay.views;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class PayImages {
  public Drawable a(int id) {
    return new ColorDrawable(0xFF1A8FD8);
  }
}
