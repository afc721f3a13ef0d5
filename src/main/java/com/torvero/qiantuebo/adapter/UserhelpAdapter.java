/*
 * Fills ListBaseAdapter rows from fastjson objects, reading the title and id keys by name when the
 * row is bound and when it is tapped.
 */
package com.torvero.qiantuebo.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.ui.my.UseHelpActivity;

/**
 * The help list: one row per entry {id, title}; a tap opens the entry in UseHelpActivity with the
 * intent extras IDHELP and NAMEHELP.
 */
public class UserhelpAdapter extends ListBaseAdapter<JSONObject> {

    public UserhelpAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_help;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The click lambda captures this entry, so a tap sends the values bound last; a list
        // change reaches the row only after a notify call rebinds it.
        JSONObject help = getDataList().get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(help.getString("title"));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UseHelpActivity.class);
            intent.putExtra("IDHELP", help.getString("id"));
            intent.putExtra("NAMEHELP", help.getString("title"));
            mContext.startActivity(intent);
        });
    }
}
