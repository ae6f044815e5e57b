package com.sytetix.dealinlibs;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selletor.adapter.base.BaseViewHolder;
import com.selletor.adapter.base.ViewHolder;

/**
 * RecyclerView adapter over a Cursor (which may be null): one item per row.
 */
public abstract class RecyclerViewCursorAdapter extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    private Cursor cursor;

    public RecyclerViewCursorAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    /**
     * Shows the new cursor and closes the old one.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = this.cursor;
        this.cursor = cursor;
        if (old != null && old != cursor) {
            old.close();
        }
        notifyDataSetChanged();
    }

    public abstract int getItemLayout(int viewType);

    public abstract void onItemInflate(int position, Cursor cursor, BaseViewHolder holder, View view);

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        cursor.moveToPosition(position);
        onItemInflate(position, cursor, holder.getViewHolder(), holder.itemView);
    }
}
