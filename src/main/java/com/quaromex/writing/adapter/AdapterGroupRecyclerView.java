/*
 * Lists the project's groups with name, refresh time and word and chapter counts, highlights the
 * selected one and supports drag reordering through a handle. The constructor seeds the selection
 * from AppState.currentChapter and loads AppState.app.project.groups. Tapping a row records the
 * recent edit, notifies every listener in the static map and loads that group's chapters into
 * AppState.chapterAdapter. Drag moves swap entries and adjust selectedItemPosition, and clearView
 * saves the project once the drop ends. The listener map is static, so all instances share it.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dealinlibs.utils.TimeFormater;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.Data;
import com.quaromex.writing.R;
import com.selletor.adapter.touchHelper.ItemTouchHelperAdapter;
import com.quaromex.writing.adapter.touchHelper.TouchViewHolderListener;
import com.quaromex.writing.bean.Group;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.MyApplication;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;
import com.selletor.adapter.base.ViewHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class AdapterGroupRecyclerView extends MyRecycleViewAdapter<Group> implements ItemTouchHelperAdapter {
    /**
     * Static and keyed by a caller-chosen object; registering again with the same key replaces
     * that caller's earlier listener.
     */
    private static HashMap<Object,OnGroupSelectedListener>
            onSelectedGroupChangedListener=new HashMap<>();
    public TouchViewHolderListener onStartDragListener;
    private int selectedItemPosition;
    /**
     * Row last grabbed by its handle, kept so clearView can reset its alpha after the drag.
     */
    private View itemView;

    public AdapterGroupRecyclerView(Context context) {
        super(context);
        // AppState.currentChapter serves here as the group index to highlight.
        selectedItemPosition = AppState.currentChapter;
        if (AppState.app.project.groups != null) setList(AppState.app.
                project.groups);
        // Only the selected row is redrawn on theme change because its highlight color is the only
        // one taken from the action bar setting.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting abSettings, ActivitySetting asSettings) {
                notifyItemChanged(selectedItemPosition);
            }
        });
    }

    public static HashMap<Object, OnGroupSelectedListener> getOnSelectedGroupChangedListener() {
        return onSelectedGroupChangedListener;
    }

    public static void setOnSelectedGroupChangedListener
            (Object object,OnGroupSelectedListener onGroupSelectedListener) {
        AdapterGroupRecyclerView.onSelectedGroupChangedListener.put
                (object,onGroupSelectedListener);
    }

    /**
     * Keys are copied to an array first so the loop walks a snapshot even if the map's key set
     * changes during a callback.
     */
    public void callback(int position,Group group){
        Set<Object> objects = onSelectedGroupChangedListener.keySet();
        Object[] keys = new Object[objects.size()];
        objects.toArray(keys);
        for (Object key : keys) {
            onSelectedGroupChangedListener.get(key).onGroupSelected(position, group);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // The project is saved and rows rebound once the drop finishes; rebinding matters because
        // click listeners capture bound positions. If saving throws, the error is printed and the
        // refresh is skipped.
        if (itemView != null) itemView.setAlpha(1.0f);
        try {
            AppState.app.project.save();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_group_list;
    }

    @Override
    public TouchViewHolderListener getOnStartDragListener() {
        return onStartDragListener;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseViewHolder vh = holder.getViewHolder();
        final View view = vh.getView(R.id.itemGroupReorderIv);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN starts a drag, and returning true consumes every touch on the
                // handle so it never reaches the row's click listener.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.itemView.setAlpha(1.0f);
                    itemView = holder.itemView;
                    if (onStartDragListener != null) {
                        onStartDragListener.onViewHolderEvent(holder);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemInflate(final int position, final Group group,
                              BaseViewHolder holder, final View view ) {
        LinearLayout layout = (LinearLayout)holder.getView(R.id.itemGroupRecyclerViewRoot);
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The index is stored before requesting the menu so menu handling knows which
                // group was long-pressed.
                AppState.currentChapter=position;
                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_GROUP_SHOW_MENU,null);
                return true;
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.currentChapter=position;
                setSelectedItemPosition(position, true);
            }
        });
        holder.setTextView(R.id.groupNameTv, group.getName());
        holder.setTextView(R.id.groupRefreshTimeTv, TimeFormater
                .formateTime("yy-MM-dd HH:mm:ss",group.getRefreshTimeLong()));
        // Shows total count and chapter count when the group has chapters, otherwise a fixed
        // message.
        holder.setTextView(R.id.groupInfoTv, group.getChapterCount() > 0
                ? "共" + group.getCount() + "字 " + group.getChapterCount() + "章" : "本卷暂时没写" +
                "任何内容哦");

        // Selected row uses the action bar background color, or the night image color in night
        // mode; other rows get a transparent background, clearing any highlight a recycled view
        // carried.
        if (selectedItemPosition==position){
            int c=AppState.app.getActionBarSetting().getActionBarBackgroundColor();
            if (AppState.app.getActivitySetting().isNightMode())
                c=AppState.app.getActivitySetting().getNightChildImageColor();
            view.setBackground(new ColorDrawable(c));
        }else
            view.setBackground(new ColorDrawable(Color.argb(0,0,0,0)));
        if (AppState.app.getActivitySetting().isNightMode()){
            layout.setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
            int titleTextColor=AppState.app.getActivitySetting().getNightChildTextColor();
            int c3 = AppState.app.getActivitySetting().getNightChildTextColor();
            // Secondary text uses the night text color at alpha 153 of 255, about 60% opacity,
            // while the name keeps full opacity.
            int c4=Color.argb(153,Color.red(c3),Color.green(c3),Color.blue(c3));
            holder.getTextView(R.id.groupInfoTv).setTextColor(c4);
            holder.getTextView(R.id.groupNameTv).setTextColor(titleTextColor);
            holder.getTextView(R.id.groupRefreshTimeTv).setTextColor(c4);
            holder.getImageView(R.id.itemGroupReorderIv).setColorFilter(titleTextColor);
        }else {
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.getTextView(R.id.groupInfoTv).setTextColor(Color.GRAY);
            holder.getTextView(R.id.groupNameTv).setTextColor(Color.BLACK);
            holder.getTextView(R.id.groupRefreshTimeTv).setTextColor(Color.GRAY);
            holder.getImageView(R.id.itemGroupReorderIv).setColorFilter(Color.BLACK);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(getList(), fromPosition, toPosition);
        Collections.swap(AppState.app.project.groups, fromPosition, toPosition);
        // The selection follows the moved group: with selection 3, a move 3→4 sets it to 4, and a
        // move 4→3 hits the toPosition branch and sets it to 4.
        notifyItemMoved(fromPosition, toPosition);
        // keep the selection on the same group after the move
        if (fromPosition < selectedItemPosition && toPosition > selectedItemPosition) {
            selectedItemPosition--;
        } else if (fromPosition > selectedItemPosition && toPosition < selectedItemPosition) {
            selectedItemPosition++;
        } else if (fromPosition == selectedItemPosition) {
            selectedItemPosition = toPosition;
        } else if (toPosition == selectedItemPosition) {
            selectedItemPosition = fromPosition;
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

    }

    public void setOnStartDragListener(TouchViewHolderListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    /**
     * Sets the index only, without redraw, recent-edit record or listener calls.
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    /**
     * The recent edit is recorded before the range check, so it runs even for an invalid position;
     * failures are printed and not propagated.
     */
    public void setSelectedItemPosition(int newPosition, boolean isCallBack) {
        DebugLog.i("selectedItemPosition:"+newPosition+"\nisCallBack:"+isCallBack);
        try {
            Data.getInstance(context).putRecentEdit(AppState.app.project,AppState.
                    currentChapter,AppState.currentNovel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int o=selectedItemPosition;

        // With 5 groups, positions -1 and 5 are ignored, leaving selection, listeners and chapters
        // unchanged.
        if (newPosition>-1&&newPosition<getItemCount()){
            selectedItemPosition=newPosition;
            if (onSelectedGroupChangedListener!=null&&isCallBack)
                callback(newPosition, getItem(newPosition));
            // The chapter list is replaced with the newly selected group's chapters.
            if (AppState.chapterAdapter!=null)
                AppState.chapterAdapter.setList(getItem(newPosition).getChapters());

            // Both rows are redrawn so the old highlight clears and the new one appears.
            notifyItemChanged(o);
            notifyItemChanged(newPosition);
        }
    }

    public static interface OnGroupSelectedListener{
        void onGroupSelected(int position,Group group);
    }
}
