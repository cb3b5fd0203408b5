/*
 * Stand-in for the UnionPay payment plugin's dialog/progress helper (a view's b): nothing is shown,
 * the progress text and the question with its two answers are kept.
 */
package com.unionpay.mpay.views;

import android.view.View;

public final class PayDialog {
  String progress;
  View.OnClickListener yes;
  View.OnClickListener no;
  String[] question;

  public void a(String text) {
    progress = text;
  }

  public void a(View.OnClickListener yes, View.OnClickListener no) {
    this.yes = yes;
    this.no = no;
  }

  public void a(String title, String text, String yesText, String noText) {
    question = new String[] {title, text, yesText, noText};
  }
}
