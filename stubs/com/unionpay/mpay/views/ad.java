/*
 * Stand-in for the UnionPay payment plugin's listener for the first answer of the card view's question dialog; it does nothing.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class ad implements View.OnClickListener {
  ad(aa view) {
  }

  @Override
  public void onClick(View v) {
  }
}
