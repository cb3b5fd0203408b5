/*
 * Stand-in for the UnionPay payment plugin's card-entry listener: told the entry's text on change.
 */
package com.unionpay.mpay.widgets;

public interface v {
  void a(String text);
}
