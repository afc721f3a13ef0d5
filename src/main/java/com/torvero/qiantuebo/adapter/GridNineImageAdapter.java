/*
 * Shows a grid of LocalMedia items in a RecyclerView and tells picture cells from the add slot by
 * whether the media path is empty. Callers size the cells with displayWidth before views are
 * created, give data with setNewData, and react through OnItemClickListener. The adapter only
 * reports taps, except remove, which deletes an entry itself.
 */
package com.torvero.qiantuebo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid (3 columns): a media with a path shows its picture and a delete button; one
 * without a path is the add slot. The list handed to setNewData is kept, not copied, so remove
 * changes the caller's list too.
 */
public class GridNineImageAdapter extends RecyclerView.Adapter<GridNineImageAdapter.ViewHolder> {

    /**
     * Callbacks for the three kinds of tap; each reports the adapter position read at tap time,
     * except the add slot, which needs none.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onAddPicClick();

        void onDeletePicClick(int position);
    }

    private List<LocalMedia> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Cell side in pixels; it stays 0 until displayWidth is called, and then the layout's own size
     * is used.
     */
    private int mItemWidth;

    /** Each cell is a square of a third of displayWidth less the space between them. */
    public void displayWidth(int displayWidth, int space) {
        // Two gaps sit between three columns; e.g. 1080 wide with space 15 gives (1080 - 30) / 3 =
        // 350, and integer division drops any remainder.
        mItemWidth = (displayWidth - space * 2) / 3;
    }

    public void setNewData(List<LocalMedia> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one; e.g. removing position 1 from 5 leaves 4 and
        // rebinds 3 rows from position 1, so each row's captured add flag matches its new data.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image, parent, false);
        // Only views created after displayWidth has run get the square size.
        if (mItemWidth > 0) {
            view.getLayoutParams().width = mItemWidth;
            view.getLayoutParams().height = mItemWidth;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocalMedia media = mData.get(position);
        boolean add = AppUtil.isEmpty(media.getPath());
        holder.tv_add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.tv_delete.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            // Clearing cancels any Glide load still pending for this recycled view, so a late
            // picture cannot replace the add icon.
            Glide.with(holder.iv_image).clear(holder.iv_image);
            holder.iv_image.setImageResource(R.mipmap.ic_add_pic);
        } else {
            Glide.with(holder.iv_image).load(media.getPath()).into(holder.iv_image);
        }
        // The add flag is fixed at bind time, while getAdapterPosition is read when tapped, so it
        // follows removals made since.
        holder.iv_image.setOnClickListener(v -> {
            if (mListener == null) return;
            if (add) mListener.onAddPicClick();
            else mListener.onItemClick(holder.getAdapterPosition(), v);
        });
        holder.tv_delete.setOnClickListener(v -> {
            if (mListener != null) mListener.onDeletePicClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_add;
        TextView tv_delete;

        ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            tv_add = view.findViewById(R.id.tv_add);
            tv_delete = view.findViewById(R.id.tv_delete);
        }
    }
}
