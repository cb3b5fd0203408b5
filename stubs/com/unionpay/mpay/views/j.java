/*
 * Stand-in for the UnionPay payment plugin's view base class: a header layout over a content
 * layout, the shared payment state, the network object and the dialog helper. b(int) builds the
 * header (b()) and the content (a()); it is not the constructor that calls them, so a subclass's
 * field initializers have run first. Steps (e), ends (c(int)) and messages are only recorded.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class j extends LinearLayout {
  protected final Context d;
  protected final RelativeLayout j_2;
  protected final RelativeLayout l;
  protected final PayState a_4 = PayState.current;
  protected final PayImages c_2 = new PayImages();
  protected final PayNetwork e_2 = new PayNetwork();
  protected final PayDialog b = new PayDialog();
  protected int f_2;
  protected boolean i = true;
  int step;
  int end;
  String message;

  public j(Context context) {
    super(context);
    d = context;
    setOrientation(VERTICAL);
    j_2 = new RelativeLayout(context);
    l = new RelativeLayout(context);
    addView(j_2, new LayoutParams(-1, -2));
    addView(l, new LayoutParams(-1, -1));
  }

  /** Builds header and content; the plugin's int (how the view is shown) is not used here. */
  protected void b(int how) {
    b();
    a();
  }

  protected abstract void a();

  protected abstract void b();

  /** Whether the view shows the new-card entry: true when there are no saved cards. */
  public boolean f() {
    return !a_4.b;
  }

  /** Busy while the progress helper shows. */
  public boolean j() {
    return b.progress != null;
  }

  protected void g() {
    b.progress = null;
  }

  protected void e(int next) {
    step = next;
  }

  protected void c(int code) {
    end = code;
  }

  /** The plugin's back step; the stand-in has nothing to go back to. */
  public void c() {
  }

  public void b(String text) {
    message = text;
  }
}
