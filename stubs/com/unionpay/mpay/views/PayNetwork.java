/*
 * Stand-in for the UnionPay payment plugin's network object (a view's e_2): nothing is sent, each
 * call is recorded in sent as its method name followed by its arguments.
 */
package com.unionpay.mpay.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PayNetwork {
  public final List<List<String>> sent = new ArrayList<>();

  public void d(String card) {
    sent.add(Arrays.asList("d", card));
  }

  public void d(String q, String card) {
    sent.add(Arrays.asList("d", q, card));
  }

  public void e(String q, String cardNumber) {
    sent.add(Arrays.asList("e", q, cardNumber));
  }
}
