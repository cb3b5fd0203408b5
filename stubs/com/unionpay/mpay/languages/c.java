/*
 * Stand-in for the UnionPay payment plugin's string table (c.au): each string holds its own field
 * name; a format string keeps its %s. None is decoded.
 */
package com.unionpay.mpay.languages;

public final class c {
  public static final c au = new c();

  public final String c = "c";
  public final String d = "d";
  public final String e = "e";
  public final String g = "g";
  public final String n = "n";
  public final String Q = "Q";
  public final String S = "S";
  public final String T = "T";
  public final String U = "U";
  public final String ae = "ae";
  public final String af = "af";
  public final String ak = "ak %s";
}
