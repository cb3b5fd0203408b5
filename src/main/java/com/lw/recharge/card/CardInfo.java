/*
 * One card type's frpCode, serial and password lengths, face values, and remark.
 */
package com.lw.recharge.card;

public final class CardInfo {
    String frpCode;
    Integer[] cardPassSizes;
    String[] faceValues;
    String remark;
}
