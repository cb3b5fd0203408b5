/*
 * Stand-in for the UnionPay payment plugin's JSON readers: a value's text, or "" when absent.
 */
package com.unionpay.mpay.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class f {
  /** A string value. */
  public static String a(JSONObject o, String key) {
    return o.optString(key, "");
  }

  /** Any value (object, array or string) as its JSON text. */
  public static String c(JSONObject o, String key) {
    Object value = o.opt(key);
    return value == null ? "" : value.toString();
  }

  public static String a(JSONArray array, int index) {
    return array.optString(index, "");
  }
}
