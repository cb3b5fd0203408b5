/*
 * Stand-in for the UnionPay payment plugin's saved-card list widget: an empty vertical layout;
 * a() (refresh) has nothing to redraw.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.LinearLayout;

public class m extends LinearLayout {
  public m(Context context, boolean hasCards, v listener) {
    super(context);
    setOrientation(VERTICAL);
  }

  public void a() {
  }
}
