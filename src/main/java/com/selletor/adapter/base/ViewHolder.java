package com.selletor.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    private final BaseViewHolder viewHolder;

    public ViewHolder(View itemView) {
        super(itemView);
        viewHolder = new BaseViewHolder(itemView);
    }

    public BaseViewHolder getViewHolder() {
        return viewHolder;
    }
}
