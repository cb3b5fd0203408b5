/*
 * Stand-in for the UnionPay payment plugin's shared payment state, read by its views as a_4
 * (fields only as aa and ac use them). current is the one instance new views take.
 */
package com.unionpay.mpay.views;

import java.util.List;
import org.json.JSONArray;

public final class PayState {
  public static PayState current = new PayState();

  public int A;
  public boolean b;
  public List<JSONArray> f;
  public String i;
  public String j;
  public String k;
  public String l;
  public boolean m;
  public boolean p;
  public String q;
  public String r;
  public int s;
}
