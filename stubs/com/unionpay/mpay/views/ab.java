/*
 * Stand-in for the UnionPay payment plugin's listener for the click on the card view's link; it does nothing.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class ab implements View.OnClickListener {
  ab(aa view) {
  }

  @Override
  public void onClick(View v) {
  }
}
