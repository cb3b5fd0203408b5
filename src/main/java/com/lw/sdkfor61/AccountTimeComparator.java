/*
 * Orders account records newest first by their numeric last-login time strings, for sorting the
 * login screen's account list.
 */
package com.lw.sdkfor61;

import com.lw.gameinfo.LWAccountInfo;

import java.util.Comparator;

final class AccountTimeComparator implements Comparator {
	public final int compare(Object obj1, Object obj2) {
		LWAccountInfo info1 = (LWAccountInfo) obj1;
		LWAccountInfo info2 = (LWAccountInfo) obj2;
		String nowTime = info1.getLastLoginTime();
		String nextTime = info2.getLastLoginTime();
        int size =-1;
        // "100000" vs "200000" gives 1, putting the later time first; unequal times under five
        // characters give -1.
        if ((nowTime.length() >= 5)
                && (nextTime.length() >= 5)
                && Long.parseLong(nowTime) < Long.parseLong(nextTime)) {
            size = 1;
        } else if (nowTime.equals(nextTime)) {
            size = 0;
        }
        return size;
	}
}
