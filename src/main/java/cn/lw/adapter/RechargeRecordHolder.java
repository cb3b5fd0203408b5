/*
 * Caches the four text views shown for one recharge record row.
 */
package cn.lw.adapter;

import android.widget.TextView;

final class RechargeRecordHolder {
    TextView orderIdView;
    TextView gameNameView;
    TextView payMoneyView;
    TextView payTimeView;
}
