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
  ap n = null;
  int o = 0;
  int p = 0;
  private com.unionpay.mpay.widgets.m q = null;
  private Button r = null;
  private int s = -1;
  private View.OnClickListener t = new ab(this);
  private View.OnClickListener u = new ac(this);

  public aa(Context paramContext)
  {
    super(paramContext);
    this.f_2 = 2;
    setBackgroundColor(0xFFFEFBFA);
    b(a_4.A);
    // a_4.A is read once by this constructor and reset to 0; f(int) sets it to 1 for the next
    // instance.
    a_4.A = 0;
  }

  protected final void a()
  {
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    localLayoutParams1.leftMargin = (localLayoutParams1.rightMargin = com.unionpay.mpay.global.a.f);
    int i = 0;

    if (f()) {
      this.o = 0;
      LinearLayout localLinearLayout = new LinearLayout(this.d);
      // The id comes from hashCode and is passed on as i, so the divider row below can be anchored
      // under this block.
      localLinearLayout.setId(localLinearLayout.hashCode());
      localLinearLayout.setOrientation(VERTICAL);
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      int i1 = com.unionpay.mpay.global.a.d;
      localLayoutParams2.setMargins(i1, i1, i1, i1);
      localLinearLayout.setLayoutParams(localLayoutParams2);
      TextView localTextView1 = new TextView(this.d);
      localTextView1.setText(com.unionpay.mpay.languages.c.au.g);
      localTextView1.setTextSize(17.0F);
      localTextView1.setTextColor(0xFF158A98);
      localTextView1.getPaint().setFakeBoldText(true);
      LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      localLayoutParams3.topMargin = com.unionpay.mpay.global.a.b;
      localLinearLayout.addView(localTextView1, localLayoutParams3);
      this.n = new ap(this.d);
      this.n.d(com.unionpay.mpay.languages.c.au.ae);
      LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      localLayoutParams4.topMargin = com.unionpay.mpay.global.a.d;
      this.n.setEnabled(false);
      this.n.a(this);
      localLinearLayout.addView(this.n, localLayoutParams4);
      TextView localTextView2 = new TextView(this.d);
      localTextView2.setText(Html.fromHtml(com.unionpay.mpay.languages.c.au.n));
      localTextView2.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
      localTextView2.setTextSize(16.0F);
      localTextView2.setTextColor(0xFF004989);
      localTextView2.setOnClickListener(this.t);
      localTextView2.setGravity(Gravity.RIGHT);
      LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      localLayoutParams5.topMargin = com.unionpay.mpay.global.a.d;
      localLayoutParams5.rightMargin = com.unionpay.mpay.global.a.c_2;
      localLayoutParams5.gravity = Gravity.RIGHT;
      localLinearLayout.addView(localTextView2, localLayoutParams5);
      LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      localLayoutParams6.leftMargin = (localLayoutParams6.rightMargin = com.unionpay.mpay.global.a.f);
      this.l.addView(localLinearLayout, localLayoutParams6);
      i = localLinearLayout.getId();
    } else {
      this.q = new com.unionpay.mpay.widgets.m(this.d, a_4.b, this);
      this.q.setId(this.q.hashCode());
      i = this.q.getId();
      this.l.addView(this.q, localLayoutParams1);
    }

    int j = i;
    LinearLayout localLinearLayout2 = new LinearLayout(this.d);
    localLinearLayout2.setId(localLinearLayout2.hashCode());
    // A one-pixel row placed below the content and aligned to the parent bottom; the button is
    // placed below it.
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
    localLayoutParams7.bottomMargin = com.unionpay.mpay.global.a.d;
    localLayoutParams7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    localLayoutParams7.addRule(RelativeLayout.BELOW, j);
    this.l.addView(localLinearLayout2, localLayoutParams7);
    this.r = new Button(this.d);
    this.r.setText(com.unionpay.mpay.languages.c.au.e);
    this.r.setTextSize(22.0F);
    this.r.setTextColor(Color.WHITE);
    this.r.setGravity(Gravity.CENTER);
    this.r.setShadowLayer(1.0F, 0.0F, -2.0F, 0x66000000);
    Drawable localDrawable = c_2.a(2009);
    this.r.setBackgroundDrawable(localDrawable);
    this.r.setOnClickListener(this.u);
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, com.unionpay.mpay.global.a.m);
    localLayoutParams8.bottomMargin = com.unionpay.mpay.global.a.d;
    localLayoutParams8.addRule(RelativeLayout.BELOW, localLinearLayout2.getId());
    this.l.addView(this.r, localLayoutParams8);
    // The button starts disabled only in the branch that built n; a(String) enables it when n.i()
    // is true.
    if (this.n == null) return;
    this.r.setEnabled(false);
  }

  /**
   * Registered on n in a(); does nothing in the m branch, where n is null.
   */
  public final void a(String paramString) {
    if (this.n == null) return;
    this.r.setEnabled(this.n.i());
  }

  /**
   * Setting p to 1 makes the next reply in a(JSONObject) take the removal path; s is the index to
   * remove from a_4.f.
   */
  public final void a(String paramString, int paramInt) {
    this.p = 1;
    this.i = false;
    this.s = paramInt;
    this.b.a(com.unionpay.mpay.languages.c.au.Q);
    this.e_2.d(paramString);
  }

  /**
   * j ends as 0, which skips c, except when p is 2 and both rules and entrust_rules are empty;
   * then c(2) is called. Any p other than 2 always leaves j at 0.
   */
  public final void a(JSONObject paramJSONObject) {
    int i = 0;
    int j = 2;

    g();
    g();

    if (this.p == 2)
    {
      a_4.i = com.unionpay.mpay.utils.f.c(paramJSONObject, "rules");
      a_4.j = com.unionpay.mpay.utils.f.c(paramJSONObject, "entrust_rules");
      a_4.k = com.unionpay.mpay.utils.f.a(paramJSONObject, "verify_flag");
      a_4.l = com.unionpay.mpay.utils.f.a(paramJSONObject, "entrust_flag");
      String str = com.unionpay.mpay.utils.f.a(paramJSONObject, "fail_continue");
      // Only "0" sets a_4.m; any other value leaves it as it was.
      if ((str != null) && (str.equalsIgnoreCase("0")))
        a_4.m = true;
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
        if (this.s != -1) {
          // The entry is removed before the size check; when the list empties, the whole content
          // is rebuilt through a().
          a_4.f.remove(this.s);
        }
        if (a_4.f.size() <= 0) {
          a_4.b = false;
          this.l.removeAllViews();
          a();
          this.q = null;
        } else if (this.q != null) {
          this.q.a();
          // s goes back to -1 so a later reply removes nothing.
          this.s = -1;
        }
      }
      j = i;
    }

    if (j == 0) return;
    c(j);
  }

  protected final void b() {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    String str = f() ? com.unionpay.mpay.languages.c.au.d : com.unionpay.mpay.languages.c.au.c;
    com.unionpay.mpay.widgets.h localH = new com.unionpay.mpay.widgets.h(this.d, str);
    localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    this.j_2.addView(localH, localLayoutParams);
  }

  public final void c()
  {
    // a_4.p is a one-shot flag set by f(int): when set, the base behaviour runs once and the flag
    // is cleared; otherwise the ad and ae listeners are installed.
    if (a_4.p) {
      super.c();
      a_4.p = false; } else {
      ad localAd = new ad(this);
      ae localAe = new ae(this);
      this.b.a(localAd, localAe);
      this.b.a(com.unionpay.mpay.languages.c.au.U, com.unionpay.mpay.languages.c.au.af,
          com.unionpay.mpay.languages.c.au.S, com.unionpay.mpay.languages.c.au.T);
    }
  }

  public final void f(int paramInt)
  {
    this.o = paramInt;
    if (this.o == 0)
    {
      a_4.p = true;
      a_4.A = 1;

      e(2);
    }
  }

  protected final void onDetachedFromWindow() {
    if (this.n != null) this.n.clearFocus();
    super.onDetachedFromWindow();
  }
}
