/*
 * Prepares a submit for aa: p becomes 2, then q "0" with n.a() goes to e_2.e when f() is true, n
 * exists and n.f() passes. Otherwise q "1" with a card id goes to e_2.d. If n.f() fails, b(String)
 * gets a message formatted from n.k() and no request is made.
 */
package com.unionpay.mpay.views;

import android.view.View;

import org.json.JSONArray;

/**
 * Click listener for aa's submitButton. It acts only when j() is false and o is 0; o equal to 1 does
 * nothing.
 */
final class ac
  implements View.OnClickListener
{
  final aa a;

  ac(aa view)
  {
    this.a = view;
  }

  public final void onClick(View clicked)
  {
    if (!this.a.j()) {
      if (this.a.o == 0) {
        this.a.p = 2;
        if ((this.a.f()) && (this.a.n != null))
        {
          if (this.a.n.f())
          {
            this.a.a_4.q = "0";
            this.a.b.a(com.unionpay.mpay.languages.c.au.Q);
            this.a.a_4.r = this.a.n.a();
            this.a.i = false;
            this.a.e_2.e(this.a.a_4.q, this.a.n.a());
          }
          else
          {
            this.a.b(String.format(com.unionpay.mpay.languages.c.au.ak, this.a.n.k()));
          }
        }
        else
        {
          this.a.a_4.q = "1";
          this.a.b.a(com.unionpay.mpay.languages.c.au.Q);
          this.a.i = false;
          // cardId stays empty when a_4.f is null; otherwise it is element 0 of the JSONArray at
          // index a_4.s.
          String cardId = "";
          if (this.a.a_4.f != null) {
            JSONArray card = (JSONArray)this.a.a_4.f.get(this.a.a_4.s);
            cardId = com.unionpay.mpay.utils.f.a(card, 0);
          }
          this.a.e_2.d(this.a.a_4.q, cardId);
        }
      }
    }
  }
}
