/*
 * Callbacks an adapter implements to receive item dismiss, move, selection-change and view-clear
 * events from a touch helper callback.
 */
package com.selletor.adapter.touchHelper;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
