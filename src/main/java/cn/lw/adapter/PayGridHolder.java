package cn.lw.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PayGridHolder {
    ImageView iconView;
    TextView payNameView;
    TextView payTypeDesView;

    private PayGridHolder() {
    }

    PayGridHolder(final byte ignored) {
        this();
    }
}
