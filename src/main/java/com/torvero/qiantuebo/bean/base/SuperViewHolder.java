/*
 * Caches findViewById results per id in a SparseArray for the life of the row, so repeated getView
 * calls during binds skip the search of the view tree.
 */
package com.torvero.qiantuebo.bean.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row that remembers the views it has looked up.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A null lookup is stored too but still counts as a miss, so an id that is not found is
        // searched again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
