/*
 * Stand-in for the UnionPay payment plugin's listener for the second answer of the card view's question dialog; it does nothing.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class ae implements View.OnClickListener {
  ae(aa view) {
  }

  @Override
  public void onClick(View v) {
  }
}
