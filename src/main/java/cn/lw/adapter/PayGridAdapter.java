/*
 * Fills a grid of payment methods, one cell per element of the supplied list. Each element is read
 * as a HashMap whose "icon" entry is an Integer drawable id used as the cell background, whose
 * "payNames" entry is a String and whose "payTypeDes" entry is any CharSequence. Cells are
 * inflated from a layout found by name via SdkUtils.getResourceId, and PayGridHolder, kept as each
 * cell's tag, caches the three child views so a recycled cell is rebound without repeating those
 * lookups.
 */
package cn.lw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * GridView适配器.
 *
 */
public final class PayGridAdapter extends BaseAdapter {

    /**
     * gridView数据.
     */
    private List payItems;
    /**
     * 上下文.
     */
    private Context context;

    public PayGridAdapter(final Context context, final List payItems) {
        this.payItems = payItems;
        this.context = context;
    }

    /**
     * 获取支付方式条数.
     *
     * @return 列表条数.
     */
    @Override
    public int getCount() {
        return payItems.size();

    }

    @Override
    public Object getItem(final int position) {
        return payItems.get(position);

    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;

    }

    @Override
    public View getView(final int position, final View convertView, final
    ViewGroup parent) {
        PayGridHolder holder = null;
        View view;

        if (convertView == null) {
            holder = new PayGridHolder();

            // Only runs when no recycled cell is offered; the holder built here is attached as the
            // tag so the else branch can recover the child views.
            view = LayoutInflater.from(context).inflate(SdkUtils
                            .getResourceId("lw_recharge_grid", "layout"),
                    null);

            holder.iconView = (ImageView) view.findViewById(SdkUtils
                    .getResourceId("lw_pay_icon_ig", "id"));
            holder.payNameView = (TextView) view.findViewById(SdkUtils
                    .getResourceId("lw_pay_name_tv", "id"));
            holder.payTypeDesView = (TextView) view.findViewById(
                    SdkUtils.getResourceId(
                            "lw_pay_type_des_tv", "id"));

            view.setTag(holder);

        } else {

            view = convertView;
            holder = (PayGridHolder) view.getTag();

        }
        // 加载支付方式
        final HashMap<?, ?> payItemInfoMap = (HashMap<?, ?>) payItems.get
                (position);

        // The icon entry must be present: a missing key gives null, and unboxing it for
        // setBackgroundResource throws a NullPointerException.
        holder.iconView.setBackgroundResource((Integer) payItemInfoMap
                .get("icon"));
        holder.payNameView.setText((String) payItemInfoMap.get("payNames"));
        holder.payTypeDesView.setText((CharSequence) payItemInfoMap.get
                ("payTypeDes"));

        return view;
    }
}
