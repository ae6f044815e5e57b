/*
 * Items can be dragged up, down, left and right. Because long-press dragging is off, each drag
 * must be started by calling the helper's startDrag.
 */
package com.selletor.adapter.touchHelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter. Every gesture event is forwarded to the
 * adapter, so it must be set before the helper is attached.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {


    private ItemTouchHelperAdapter adapter;


    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class restores the view's default state first; only then does the adapter get
        // its own clean-up call.
        super.clearView(recyclerView, viewHolder);
        adapter.clearView(recyclerView, viewHolder);

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // No swipe directions are set, because the second argument is zero.
        return  makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move happened, so onItemMove must move the item in
        // its data and notify the adapter.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) after a data change; that value
        // is passed on as given.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        adapter.onSelectedChanged(viewHolder, actionState);
    }
}
