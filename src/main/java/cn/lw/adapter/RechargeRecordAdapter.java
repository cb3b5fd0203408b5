/*
 * Lists recharge records, one row per HashMap in the supplied list, showing order id, payment
 * name, amount and time. Rows come from a layout resolved by name through SdkUtils.getResourceId.
 * The first bind of a row looks up its four text views and stores them in a RechargeRecordHolder
 * tag, and later binds of that recycled row reuse them. The list is held by reference and read
 * live, so changes made by the caller show once the widget refreshes.
 */
package cn.lw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 充值记录列表适配器.
 *
 */
public final class RechargeRecordAdapter extends BaseAdapter {

    /**
     * 充值记录.
     */
    private List records;
    /**
     * 上下文.
     */
    private Context context;

    public RechargeRecordAdapter(final Context context, final List list) {
        records = list;
        this.context = context;

    }

    /**
     * 获取充值总记录条数.
     *
     * @return 列表条数.
     */
    @Override
    public int getCount() {
        return records.size();

    }

    @Override
    public Object getItem(final int position) {
        return records.get(position);

    }

    @Override
    public long getItemId(final int position) {
        // Position is used as the id, so ids are not stable across list changes.
        return position;

    }

    @Override
    public View getView(final int position, final View convertView, final
    ViewGroup parent) {
        RechargeRecordHolder holder;
        View view;

        if (convertView == null) {
            holder = new RechargeRecordHolder();

            view = LayoutInflater.from(context).inflate(SdkUtils
                            .getResourceId("lw_recharge_record_list_item",
                                    "layout"), null);

            // Four lookups by name happen only when a new row is inflated; recycled rows take the
            // holder from their tag.
            holder.orderIdView = (TextView)
                    view.findViewById(SdkUtils.getResourceId
                            ("order_id", "id"));
            holder.gameNameView = (TextView) view.findViewById
                    (SdkUtils.getResourceId("game_name", "id"));
            holder.payMoneyView = (TextView) view.findViewById
                    (SdkUtils.getResourceId
                            ("pay_money", "id"));
            holder.payTimeView = (TextView) view.findViewById
                    (SdkUtils.getResourceId
                            ("pay_time", "id"));

            view.setTag(holder);

        } else {

            view = convertView;
            holder = (RechargeRecordHolder) view.getTag();

        }
        // 加载充值记录
        final HashMap<?, ?> recordsInfoMap = (HashMap<?, ?>) records.get
                (position);

        holder.orderIdView.setText((String) recordsInfoMap.get("orderID"));
        // The "payName" entry is shown in the view the holder calls gameNameView.
        holder.gameNameView.setText((String) recordsInfoMap.get("payName"));
        // Concatenating with an empty string accepts any value type: an Integer 30 shows as "30",
        // and a missing entry shows as "null".
        holder.payMoneyView.setText("" + recordsInfoMap.get("payAmount"));
        holder.payTimeView.setText((String) recordsInfoMap.get("time"));

        return view;
    }

}
