/*
 * Builds one of two layouts, chosen by f(). When f() is true it shows a title, an ap widget and a
 * link; otherwise it shows a widgets.m built from a_4.b. Either layout is followed by a one-pixel
 * divider and a submit button handled by ac, which sets p to 2 before a request. a(String, int)
 * sets p to 1 before asking to remove a card. a(JSONObject) reads the reply by p: for 2 it stores
 * rules and flags in a_4; for 1 it removes an entry from a_4.f and rebuilds when none are left.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.widgets.ap;

import org.json.JSONObject;

public final class aa extends j implements com.unionpay.mpay.widgets.v {
  /**
   * Stays null unless a() takes the f() branch; a(String), the end of a() and onDetachedFromWindow
   * do nothing for it while null.
   */
  ap n = null;
  /**
   * Set by f(int) and reset to 0 in the f() branch of a(); ac acts only while it is 0.
   */
  int o = 0;
  /**
   * Selects how a(JSONObject) reads a reply: 1 after a(String, int), 2 after a submit through ac.
   */
  int p = 0;
  private com.unionpay.mpay.widgets.m cardList = null;
  private Button submitButton = null;
  /**
   * -1 means there is no entry to remove.
   */
  private int removeIndex = -1;
  private View.OnClickListener linkListener = new ab(this);
  private View.OnClickListener submitListener = new ac(this);

  public aa(Context context)
  {
    super(context);
    this.f_2 = 2;
    setBackgroundColor(0xFFFEFBFA);
    // a_4.A goes to b and is then reset, so the 1 that f(0) stores reaches only the next aa
    // constructed.
    b(a_4.A);
    a_4.A = 0;
  }

  protected final void a()
  {
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    contentParams.leftMargin = (contentParams.rightMargin = com.unionpay.mpay.global.a.f);
    int contentId = 0;

    if (f()) {
      // Rebuilding in this branch puts o back to 0, which lets ac submit again.
      this.o = 0;
      LinearLayout entryLayout = new LinearLayout(this.d);
      // The id comes from hashCode and is passed on as contentId, so the divider row below can be
      // anchored under this block.
      entryLayout.setId(entryLayout.hashCode());
      entryLayout.setOrientation(VERTICAL);
      LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      int margin = com.unionpay.mpay.global.a.d;
      entryParams.setMargins(margin, margin, margin, margin);
      entryLayout.setLayoutParams(entryParams);
      TextView titleView = new TextView(this.d);
      titleView.setText(com.unionpay.mpay.languages.c.au.g);
      titleView.setTextSize(17.0F);
      titleView.setTextColor(0xFF158A98);
      titleView.getPaint().setFakeBoldText(true);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      titleParams.topMargin = com.unionpay.mpay.global.a.b;
      entryLayout.addView(titleView, titleParams);
      this.n = new ap(this.d);
      this.n.d(com.unionpay.mpay.languages.c.au.ae);
      LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      numberParams.topMargin = com.unionpay.mpay.global.a.d;
      this.n.setEnabled(false);
      this.n.a(this);
      entryLayout.addView(this.n, numberParams);
      TextView linkView = new TextView(this.d);
      linkView.setText(Html.fromHtml(com.unionpay.mpay.languages.c.au.n));
      linkView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
      linkView.setTextSize(16.0F);
      linkView.setTextColor(0xFF004989);
      linkView.setOnClickListener(this.linkListener);
      linkView.setGravity(Gravity.RIGHT);
      LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      linkParams.topMargin = com.unionpay.mpay.global.a.d;
      linkParams.rightMargin = com.unionpay.mpay.global.a.c_2;
      linkParams.gravity = Gravity.RIGHT;
      entryLayout.addView(linkView, linkParams);
      LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      blockParams.leftMargin = (blockParams.rightMargin = com.unionpay.mpay.global.a.f);
      this.l.addView(entryLayout, blockParams);
      contentId = entryLayout.getId();
    } else {
      this.cardList = new com.unionpay.mpay.widgets.m(this.d, a_4.b, this);
      this.cardList.setId(this.cardList.hashCode());
      contentId = this.cardList.getId();
      this.l.addView(this.cardList, contentParams);
    }

    LinearLayout divider = new LinearLayout(this.d);
    divider.setId(divider.hashCode());
    // A one-pixel row placed below the content and aligned to the parent bottom; the button is
    // placed below it.
    RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
    dividerParams.bottomMargin = com.unionpay.mpay.global.a.d;
    dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    dividerParams.addRule(RelativeLayout.BELOW, contentId);
    this.l.addView(divider, dividerParams);
    this.submitButton = new Button(this.d);
    this.submitButton.setText(com.unionpay.mpay.languages.c.au.e);
    this.submitButton.setTextSize(22.0F);
    this.submitButton.setTextColor(Color.WHITE);
    this.submitButton.setGravity(Gravity.CENTER);
    this.submitButton.setShadowLayer(1.0F, 0.0F, -2.0F, 0x66000000);
    Drawable buttonBackground = c_2.a(2009);
    this.submitButton.setBackgroundDrawable(buttonBackground);
    this.submitButton.setOnClickListener(this.submitListener);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, com.unionpay.mpay.global.a.m);
    buttonParams.bottomMargin = com.unionpay.mpay.global.a.d;
    buttonParams.addRule(RelativeLayout.BELOW, divider.getId());
    this.l.addView(this.submitButton, buttonParams);
    // With n present the button starts disabled; a(String) later sets it from n.i().
    if (this.n == null) return;
    this.submitButton.setEnabled(false);
  }

  /**
   * The text argument is unused; the button state comes only from n.i().
   */
  public final void a(String text) {
    if (this.n == null) return;
    this.submitButton.setEnabled(this.n.i());
  }

  /**
   * Setting p to 1 makes the next reply in a(JSONObject) take the removal path; removeIndex is the
   * index to remove from a_4.f.
   */
  public final void a(String card, int index) {
    this.p = 1;
    this.i = false;
    this.removeIndex = index;
    this.b.a(com.unionpay.mpay.languages.c.au.Q);
    this.e_2.d(card);
  }

  public final void a(JSONObject reply) {
    // i is never changed from 0 on the paths that reach j = i, so j ends as 0 or 2, and c(j) runs
    // only for 2.
    int i = 0;
    int j = 2;

    g();
    g();

    if (this.p == 2)
    {
      a_4.i = com.unionpay.mpay.utils.f.c(reply, "rules");
      a_4.j = com.unionpay.mpay.utils.f.c(reply, "entrust_rules");
      a_4.k = com.unionpay.mpay.utils.f.a(reply, "verify_flag");
      a_4.l = com.unionpay.mpay.utils.f.a(reply, "entrust_flag");
      String failContinue = com.unionpay.mpay.utils.f.a(reply, "fail_continue");
      // a_4.m is set only to true here, when fail_continue is "0" in any case; otherwise it keeps
      // its earlier value.
      if ((failContinue != null) && (failContinue.equalsIgnoreCase("0")))
        a_4.m = true;
      // Example: non-empty rules give e(6) and j 0; only non-empty entrust_rules give e(5) and j
      // 0; both empty or missing leave j at 2, so c(2) runs.
      if (((a_4.i != null) && (a_4.i.length() > 0)) || ((a_4.j != null) && (a_4.j.length() > 0)))
      {
        if ((a_4.i != null) && (a_4.i.length() > 0)) {
          e(6);
        }
        else {
          if ((a_4.j != null) && (a_4.j.length() > 0)) {
            e(5);
          }
          else i = 2;
        }
        j = i;
      }
    } else {
      if (this.p == 1) {
        if (this.removeIndex != -1) {
          a_4.f.remove(this.removeIndex);
        }
        // When no entries remain, a_4.b becomes false, all views are cleared, a() builds the
        // layout again, and cardList is then set to null.
        if (a_4.f.size() <= 0) {
          a_4.b = false;
          this.l.removeAllViews();
          a();
          this.cardList = null;
        } else if (this.cardList != null) {
          this.cardList.a();
          // removeIndex goes back to -1 so a later reply removes nothing.
          this.removeIndex = -1;
        }
      }
      // Any reply read while p is not 2 ends with j 0, so c is not called.
      j = i;
    }

    if (j == 0) return;
    c(j);
  }

  protected final void b() {
    RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The title follows the same f() test that a() uses to pick its layout.
    String title = f() ? com.unionpay.mpay.languages.c.au.d : com.unionpay.mpay.languages.c.au.c;
    com.unionpay.mpay.widgets.h header = new com.unionpay.mpay.widgets.h(this.d, title);
    headerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    this.j_2.addView(header, headerParams);
  }

  public final void c()
  {
    // When a_4.p is set, as f(0) does, the superclass c() runs once and the flag is cleared;
    // otherwise b gets ad and ae and four language strings.
    if (a_4.p) {
      super.c();
      a_4.p = false; } else {
      this.b.a(new ad(this), new ae(this));
      this.b.a(com.unionpay.mpay.languages.c.au.U, com.unionpay.mpay.languages.c.au.af,
          com.unionpay.mpay.languages.c.au.S, com.unionpay.mpay.languages.c.au.T);
    }
  }

  public final void f(int mode)
  {
    this.o = mode;
    // Only mode 0 sets a_4.p and a_4.A and calls e(2); any other mode just stores o, which keeps
    // ac from acting.
    if (this.o == 0)
    {
      a_4.p = true;
      a_4.A = 1;

      e(2);
    }
  }

  protected final void onDetachedFromWindow() {
    // Focus on n is cleared before detaching; this is skipped when n was never created.
    if (this.n != null) this.n.clearFocus();
    super.onDetachedFromWindow();
  }
}
