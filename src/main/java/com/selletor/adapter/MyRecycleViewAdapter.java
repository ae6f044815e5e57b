/*
 * RecyclerView adapter over a list, with subclasses choosing the layout per view type and binding
 * rows in onItemInflate. onBindViewHolder also wires an optional drag handle that starts an
 * ItemTouchHelper drag, AdapterView-style click and long-click listeners, and per-widget listeners
 * from WidgetListener entries. The list-changing methods other than onItemMove call onDataChanged
 * before the matching RecyclerView notify call. Drag support needs both setDragHandlerId, which
 * builds the helper once, and a RecyclerView to attach it to, in either order.
 */
package com.selletor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selletor.adapter.base.BaseViewHolder;
import com.selletor.adapter.base.ViewHolder;
import com.selletor.adapter.touchHelper.ItemTouchHelperAdapter;
import com.selletor.adapter.touchHelper.OnStartDragListener;
import com.selletor.adapter.touchHelper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MyRecycleViewAdapter<T> extends
        RecyclerView.Adapter<ViewHolder> implements
        ItemTouchHelperAdapter {

    /**
     * View id, inside each item layout, of the drag handle; DRAG_HANDLER_NULL leaves dragging
     * unwired.
     */
    private int dragHandlerId = DRAG_HANDLER_NULL;
    public static int DRAG_HANDLER_NULL = -1;
    protected List<T> lists;
    protected Context context;
    public RecyclerView recyclerView;
    /**
     * Created only on the first setDragHandlerId call and attached whenever a RecyclerView is
     * known.
     */
    private ItemTouchHelper itemTouchHelper;
    public OnStartDragListener onStartDragListener;
    private ItemTouchHelper.Callback touchHelperCallback;
    private OnDataChangedListener onDataChangedListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private ViewGroup parentView;
    private ArrayList<WidgetListener> onWidgetListener;

    private void onDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public interface OnDataChangedListener {
        void onChanged();
    }


    public MyRecycleViewAdapter(Context context) {
        super();
        this.context = context;
    }

    public void addItem(T item) {
        if (lists == null) {
            this.lists = new ArrayList<T>();
        }
        if (item != null) {
            this.lists.add(item);
            onDataChanged();
            // The new item sits at the old size, e.g. size 3 becomes 4 and position 3 is
            // announced.
            notifyItemInserted(lists.size() - 1);
        }
    }

    public void addItem(T item, int index) {
        if (lists == null) {
            this.lists = new ArrayList<T>();
        }
        if (item != null) {
            // Items from index on shift down one, so that range is rebound too; e.g. size 5,
            // insert at 2 gives notifyItemRangeChanged(2, 4). ArrayList.add throws for an index
            // beyond the size.
            this.lists.add(index, item);
            onDataChanged();
            notifyItemInserted(index);
            notifyItemRangeChanged(index, lists.size() - index);
        }
    }

    public void addList(List<T> list) {
        // The insert starts at the old size, e.g. 4 existing items plus 3 new gives
        // notifyItemRangeInserted(4, 3); a null list starts at 0.
        int index = 0;
        if (lists == null) {
            this.lists = new ArrayList<T>();
        } else {
            index = lists.size();
        }
        if (lists != null && list != null) {
            this.lists.addAll(list);
            onDataChanged();
            notifyItemRangeInserted(index, list.size());
        }
    }

    public void clear() {
        if (lists == null) {
            return;
        }
        this.lists.clear();
        onDataChanged();
        notifyDataSetChanged();

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    }

    public int getDragHandlerId() {
        return dragHandlerId;
    }

    public T getItem(int position) {
        return lists.get(position);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    abstract public int getItemLayout(int viewType);



    public List<T> getList() {
        return lists;
    }

    public OnDataChangedListener getOnDataChangedListener() {
        return onDataChangedListener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


    public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }


    public OnStartDragListener getOnStartDragListener() {
        return onStartDragListener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    public ItemTouchHelper.Callback getTouchHelperCallback() {
        return touchHelperCallback;
    }

    /**
     * 同时对RecyclerView和DragHandlerId设置
     *
     * @param dragHandlerId
     * @param recyclerView
     */
    public void initDrag(int dragHandlerId, RecyclerView recyclerView) {
        // The view is set first so that a helper created by setDragHandlerId can attach at once.
        setRecyclerView(recyclerView);
        setDragHandlerId(dragHandlerId);
    }

    public void myNotifyItemRemoved(int position) {
        notifyItemRemoved(position);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is taken by the bind position while the index handed to onItemInflate comes
        // from getAdapterPosition.
        onItemInflate(holder.getAdapterPosition(), lists.get(position), holder.getViewHolder(), holder.itemView);
        if (dragHandlerId != DRAG_HANDLER_NULL) {
            holder.getViewHolder().getView(dragHandlerId)
                    .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean flag = false;
                            // Only ACTION_DOWN is consumed and starts a drag, and only when both
                            // callback and helper exist; other actions return false so they pass
                            // on.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (touchHelperCallback != null) {
                                    if (itemTouchHelper != null) {
                                        if (holder != null) {
                                            itemTouchHelper.startDrag(holder);
                                        }
                                    }
                                }
                                flag = true;
                            } else {
                                flag = false;
                            }
                            return flag;
                        }
                    });
        }
        // Listeners are attached on each bind only when already set, so one registered later
        // reaches rows when they are next bound; the AdapterView argument is always null and the
        // position is read at click time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(null, v,
                            holder.getPosition(), holder.getItemId());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(null,
                            holder.itemView, holder.getPosition(),
                            holder.getItemId());
                    return true;
                }
            });
        }
        // Widget callbacks read the position at click time, like the item click listeners above.
        try {
            // findViewById returns null when the id is absent, and the resulting exception is
            // caught and logged, which skips the remaining widgets for this row.
            if (onWidgetListener != null) {
                for (int i = 0; i < onWidgetListener.size(); i++) {
                    // The loop index is copied for the inner classes, which look the entry up in
                    // the field's current list when clicked.
                    final int widgetIndex = i;
                    if (onWidgetListener.get(i).clickListener != null) {
                        holder.itemView.findViewById(
                                onWidgetListener.get(i).viewId)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onWidgetListener.get(widgetIndex).clickListener
                                                .onClick(v, holder.getAdapterPosition());
                                    }
                                });
                    }
                    if (onWidgetListener.get(i).longClickListener != null) {
                        holder.itemView.findViewById(
                                onWidgetListener.get(i).viewId)
                                .setOnLongClickListener(
                                        new View.OnLongClickListener() {

                                            @Override
                                            public boolean onLongClick(View v) {
                                                onWidgetListener.get(widgetIndex).longClickListener
                                                        .onLongClick(v,
                                                                holder.getAdapterPosition());
                                                return true;
                                            }
                                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int passed in by RecyclerView is the view type, forwarded to getItemLayout.
        final View view = LayoutInflater.from(context).inflate(
                getItemLayout(position), parent, false);
        try {
            // A root that is not a ViewGroup throws ClassCastException, which is swallowed so the
            // holder is still created.
            parentView = (ViewGroup) view;
        } catch (Exception e) {
        }
        return new ViewHolder(view);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    abstract public void onItemInflate(int i, T item, BaseViewHolder viewHolder, View view);


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both positions must lie in 0..count-1, or nothing happens; the two items are swapped,
        // e.g. a drag from 2 to 3 exchanges them and announces the move.
        if (fromPosition > -1 && fromPosition < getItemCount()
                && toPosition > -1 && toPosition < getItemCount()) {
            Collections.swap(lists, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void removeItem(int position) {
        if (lists == null) {
            this.lists = new ArrayList<T>();
        }
        this.lists.remove(position);
        onDataChanged();
        notifyItemRemoved(position);
        // Later items shift up one, e.g. size 5, remove 1 leaves 4 and rebinds positions 1..3;
        // ArrayList.remove throws for an out-of-range position.
        notifyItemRangeChanged(position, lists.size() - position);
    }

    public void setDragHandlerId(int dragHandlerId) {
        this.dragHandlerId = dragHandlerId;
        // The callback and helper are built only once, so later calls just change the handle id.
        if (itemTouchHelper == null) {
            touchHelperCallback = new SimpleItemTouchHelperCallback(this);
            itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
            if (recyclerView != null) {
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
        }
    }

    public void setList(List<T> list) {
        if (list == null) {
            return;
        }
        // Elements are copied into the adapter's list rather than keeping the caller's list.
        if (lists == null) {
            this.lists = new ArrayList<T>();
        }
        this.lists.clear();
        this.lists.addAll(list);
        onDataChanged();
        notifyDataSetChanged();

    }

    public void setListenerForWiget(ArrayList<WidgetListener> onWidgetListener) {
        this.onWidgetListener = onWidgetListener;
    }


    public void setOnDataChangedListener(
            OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public void setOnStartDragListener(OnStartDragListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // With no helper yet, attachment waits for setDragHandlerId, which attaches to this view.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    public void setTouchHelperCallback(
            SimpleItemTouchHelperCallback touchHelperCallback) {
        // Only the field changes; an existing helper keeps the callback it was built with, and the
        // touch listener checks this field only for null.
        this.touchHelperCallback = touchHelperCallback;
    }



}
