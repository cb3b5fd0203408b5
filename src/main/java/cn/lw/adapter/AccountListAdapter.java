/*
 * Backs a list widget with saved accounts: each row shows the account name and, below it, a
 * localized prefix string followed by that account's game name. The list passed to the constructor
 * is kept by reference and read directly by every callback, so each of its elements must be an
 * LWAccountInfo. Layouts and view ids are resolved by name through SdkUtils.getResourceId, which
 * depends on the application context stored in LWSaveDataInfo. AccountViewHolder, kept as each
 * row's tag, caches the row's two text views so a recycled row is rebound without new lookups.
 */
package cn.lw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.gameinfo.LWAccountInfo;

import java.util.ArrayList;

/**
 * 账号列表适配器.
 *
 */
public final class AccountListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied: getCount and getView read it live, so it must not be null and
     * caller changes show once the widget refreshes.
     */
    private ArrayList accounts;

    /**
     * Constructor 构造函数.
     *
     * @param context  上下文对象
     * @param accounts 账号列表
     */
    public AccountListAdapter(final Context context, final ArrayList
            accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(final int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an item's id shifts when entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final
    ViewGroup parent) {
        View view;
        AccountViewHolder viewHolder = null;

        if (convertView == null) {
            // 如果viewHolder为空，申明viewHolder并初始化
            viewHolder = new AccountViewHolder();
            // 根据布局文件绑定view
            view = LayoutInflater.from(context).inflate(SdkUtils
                            .getResourceId("lw_popwin_list_item", "layout"),
                    null);
            // Both ids are looked up once per new row; a recycled row gets them back from its tag
            // below.
            viewHolder.accountView = (TextView) view.findViewById
                    (SdkUtils.getResourceId
                            ("popwin_account_tv", "id"));
            viewHolder.gameNameView = (TextView) view.findViewById(SdkUtils
                    .getResourceId
                            ("lw_popwin_login_game_name_tv", "id"));
            // 这里是重点，与convertView绑定在一起
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // 获取绑定的VIEWHolder
            viewHolder = (AccountViewHolder) view.getTag();
        }

        // The cast sets the rule that every element is an LWAccountInfo; any other element type
        // throws ClassCastException here.
        final LWAccountInfo accountInfo = (LWAccountInfo) accounts.get
                (position);
        viewHolder.accountView.setText(accountInfo.getAccount());
        // The prefix is looked up by name on every bind and joined with no separator, so a prefix
        // P and game name "Demo" display as P followed directly by "Demo".
        final int last_login = SdkUtils.getResourceId("last_login",
                "string");
        viewHolder.gameNameView.setText(context
                .getResources().getString(last_login) + accountInfo.getGameName());

        return view;
    }
}
