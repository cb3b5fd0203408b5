/*
 * Stand-in for the UnionPay payment plugin's card-number entry widget: an EditText whose text
 * changes go to its v listener. Complete: at least 13 characters; valid: 13 to 19 digits.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ap extends EditText {
  private String label = "";

  public ap(Context context) {
    super(context);
  }

  /** Sets the entry's label (shown as hint). */
  public void d(String text) {
    label = text;
    setHint(text);
  }

  public void a(final v listener) {
    addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
      @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
      @Override public void afterTextChanged(Editable s) {
        listener.a(s.toString());
      }
    });
  }

  /** The card number text, spaces removed. */
  public String a() {
    return getText().toString().replace(" ", "");
  }

  public boolean i() {
    return a().length() >= 13;
  }

  public boolean f() {
    return a().matches("\\d{13,19}");
  }

  /** The text naming the invalid part: the entry's label. */
  public String k() {
    return label;
  }
}
