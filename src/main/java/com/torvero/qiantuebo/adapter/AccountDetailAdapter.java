/*
 * Binds a list of DetailInfo records to rows of a ListView-style BaseAdapter. It inflates
 * item_account_detail only when there is no row to recycle, and keeps the four TextViews in a
 * ViewHolder stored as the row's tag. Each bind formats the time with AppUtil.getDateTime and
 * colors the amount by type. The list is kept by reference, so callers change it and then call
 * notifyDataSetChanged.
 */
package com.torvero.qiantuebo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.DetailInfo;
import com.torvero.qiantuebo.utils.AppUtil;

import java.util.List;

/**
 * The rows of the account records: title, time, amount (in or out) and the balance after it.
 */
public class AccountDetailAdapter extends BaseAdapter {

    private Context context;
    private List<DetailInfo> list;

    public AccountDetailAdapter(Context context, List<DetailInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a row with nothing to recycle is inflated and searched; later binds take the holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_detail, parent, false);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_balance = convertView.findViewById(R.id.tv_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DetailInfo info = list.get(position);
        holder.tv_title.setText(info.getTitle());
        // The time must be a numeric string, since Long.parseLong throws NumberFormatException on
        // anything else, including null.
        holder.tv_time.setText(AppUtil.getDateTime(Long.parseLong(info.getTime()), "yyyy-MM-dd HH:mm"));
        holder.tv_money.setText(info.getMoney());
        // type 1 is money in, 2 money out
        holder.tv_money.setTextColor(context.getResources().getColor(info.getType() == 1 ? R.color.theme_blue : R.color.black));
        holder.tv_balance.setText("余额 " + info.getBalance());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_money;
        TextView tv_balance;
    }
}
