/*
 * Stand-in for the UnionPay payment plugin's header title widget: a TextView with the title.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.TextView;

public class h extends TextView {
  public h(Context context, String title) {
    super(context);
    setText(title);
  }
}
