/*
 * Caches one account row's two text views, stored as its tag.
 */
package cn.lw.adapter;

import android.widget.TextView;

final class AccountViewHolder {
    TextView accountView;
    TextView gameNameView;
}
