/*
 * Stand-in for the UnionPay payment plugin's size constants (pixels), only those aa uses.
 */
package com.unionpay.mpay.global;

public final class a {
  public static int b = 10;
  public static int c_2 = 12;
  public static int d = 8;
  public static int f = 16;
  public static int m = 88;
}
