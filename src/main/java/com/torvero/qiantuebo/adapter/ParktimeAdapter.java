/*
 * Binds a list of TimeDataBean slots into RecyclerView rows of parktime_item, showing start and
 * end clock times joined by a dash, plus a status label and color. The list is held by reference,
 * so the caller's changes show after a notify call.
 */
package com.torvero.qiantuebo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.TimeDataBean;
import com.torvero.qiantuebo.utils.AppUtil;

import java.util.List;

/**
 * The published slots of one day: "HH:mm - HH:mm" and whether the slot is booked.
 */
public class ParktimeAdapter extends RecyclerView.Adapter<ParktimeAdapter.ViewHolder> {
    private List<TimeDataBean> list;
    private Context context;

    public ParktimeAdapter(List<TimeDataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.parktime_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeDataBean bean = list.get(position);
        // Both times must be numeric strings for Long.parseLong; each is formatted on its own with
        // HH:mm, so a slot running past midnight shows an end earlier than its start.
        holder.tv_time.setText(AppUtil.getDateTime(Long.parseLong(bean.getStart_time()), "HH:mm")
                + " - " + AppUtil.getDateTime(Long.parseLong(bean.getEnd_time()), "HH:mm"));
        // Any status other than 1, including 0 or an unknown code, takes the second label and
        // color.
        boolean booked = bean.getStatus() == 1;
        holder.tv_status.setText(booked ? "已预定" : "可预定");
        holder.tv_status.setTextColor(Color.parseColor(booked ? "#FF8A00" : "#2D8CF0"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
