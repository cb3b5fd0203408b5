/*
 * Caches the icon and two text views of one payment grid cell.
 */
package cn.lw.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PayGridHolder {
    ImageView iconView;
    TextView payNameView;
    TextView payTypeDesView;
}
