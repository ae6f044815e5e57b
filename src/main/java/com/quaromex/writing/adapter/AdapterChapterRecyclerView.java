/*
 * Lists the chapters of the current group as cards and serves two contexts, told apart by whether
 * AppState.writeActivity is set. Outside the editor, a tap opens the chapter, a long press shows
 * the chapter menu and a drag handle lets the user reorder. Inside the editor, a tap jumps to the
 * chapter, a long press offers export or details, and the handle is hidden. Reordering runs
 * through an item-touch helper: onItemMove swaps entries while dragging, and clearView saves the
 * project once the drag ends. Night-mode colours come from the app's activity settings.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytetix.dealinlibs.utils.TimeFormater;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.selletor.adapter.touchHelper.ItemTouchHelperAdapter;
import com.quaromex.writing.adapter.touchHelper.TouchViewHolderListener;
import com.quaromex.writing.bean.Chapter;
import com.quaromex.writing.MyApplication;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;
import com.selletor.adapter.base.ViewHolder;

import java.util.Collections;

public class AdapterChapterRecyclerView extends MyRecycleViewAdapter<Chapter> implements ItemTouchHelperAdapter {
    /**
     * Receives the holder when its drag handle is pressed. If it is null, touching the handle
     * starts no drag.
     */
    public TouchViewHolderListener onStartDragListener;
    private boolean canDrag = true;
    /**
     * The card dimmed by the most recent drag start. clearView restores its opacity.
     */
    public LinearLayout cardView;

    public boolean isCanDrag() {
        return canDrag;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public AdapterChapterRecyclerView(Context context) {
        super(context);
        // Loads the group's chapters only when currentChapter is a valid index into groups.
        // Otherwise this constructor sets no list.
        if (AppState.app.project.groups != null && AppState.currentChapter < AppState.app.project.groups.size() && AppState.currentChapter > -1) {
            setList(AppState.app.project.groups.get(AppState.currentChapter).getChapters());
        }
    }

    @Override
    public void addItem(Chapter item) {
        super.addItem(item);
        // Adding a chapter re-runs the writing screen's onResume so it picks up the new entry.
        if (AppState.writeActivity != null) {
            AppState.writeActivity.onResume();
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_chapter_list;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Recomputed on every bind, so a value set through setCanDrag is replaced. Drag is allowed
        // only while no writing screen exists.
        if (AppState.writeActivity == null) {
            canDrag = true;
        } else {
            canDrag = false;
        }
        // pos is fixed at bind time and shared by the click, long-click and drag listeners below.
        final int pos = holder.getLayoutPosition();
        final BaseViewHolder baseViewHolder = holder.getViewHolder();
        Chapter chapter = getItem(pos);
        final LinearLayout itemViewGroup = (LinearLayout) baseViewHolder.getView(R.id.itemChapterRootLyt);
        baseViewHolder.setTextView(R.id.chapterNameTv, chapter.getName());
        baseViewHolder.setTextView(R.id.chapterRefreshTimeTv, TimeFormater.formateTime("yy-MM-dd HH:mm:ss", chapter.getRefreshTimeLong()));
        itemViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the editor, a tap selects the chapter through AppState.currentNovel,
                // clears the previous search entity and asks the application to open the editor.
                if (AppState.writeActivity == null) {
                    AppState.currentNovel = pos;
                    AppState.findEntity = null;
                    AppState.app.onFunctionCalled(MyApplication.FUN_CODE_OPEN_EDITOR, null);
                } else {
                    AppState.writeActivity.editorView.gotoChapter(pos);
                }
            }
        });
        itemViewGroup.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Set before either branch so the menu, export or details action applies
                        // to the pressed chapter.
                        AppState.currentNovel = pos;
                        if (AppState.writeActivity == null) {
                            AppState.app.onFunctionCalled(MyApplication.FUN_CODE_CHAPTER_SHOW_MENU, null);
                        } else {
                            AppState.dialog.showList(
                                    "操作章节", new String[]{"导出本章", "查看详情"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Index 0 is export. Any other choice, which here can
                                            // only be the second item, opens details.
                                            if (which == 0) {
                                                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_CHAPTER_OUTPUT, null);
                                            } else {
                                                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_CHAPTER_DETAIL, null);
                                            }
                                        }
                                    }
                            );
                        }
                        return true;
                    }
                }
        );
        // Example: a count of 1200 and summary S give 共1200字 本章要写：S. A count of 0 or less drops
        // the word count and leaves a single space before the prefix.
        baseViewHolder.setTextView(R.id.chapterInfoTv, (chapter.getCount() > 0 ? ("共" + chapter.getCount() + "字 ") : " ") + "本章要写：" + chapter.getSummary());
        //拖拽事件
        holder.getViewHolder().getView(R.id.startDragImageView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a drag and dims the card to 0.7 alpha. Returning true
                // consumes every touch on the handle.
                if (event.getAction() == MotionEvent.ACTION_DOWN && onStartDragListener != null) {
                    onStartDragListener.onViewHolderEvent(holder);
                    cardView = (LinearLayout) baseViewHolder.getView(R.id.itemChapterCardView);
                    cardView.setAlpha(
                            (float) 0.7
                    );
                }
                return true;
            }
        });
        if (canDrag) {
            holder.getViewHolder().getView(R.id.startDragImageView).setVisibility(View.VISIBLE);
        } else {
            holder.getViewHolder().getView(R.id.startDragImageView).setVisibility(View.GONE);
        }

        // Night mode takes the card and text colours from the settings. Secondary text uses the
        // night text colour at alpha 153 of 255, about 60% opacity.
        if (AppState.app.getActivitySetting().isNightMode()) {
            LinearLayout cardView = (LinearLayout) baseViewHolder.getView(R.id.itemChapterCardView);
            cardView.setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
            int mainColor = AppState.app.getActivitySetting().getNightChildTextColor();
            int colorTmp = AppState.app.getActivitySetting().getNightChildTextColor();
            int subColor = Color.argb(153, Color.red(colorTmp), Color.green(colorTmp), Color.blue(colorTmp));
            baseViewHolder.getTextView(R.id.chapterNameTv).setTextColor(mainColor);
            baseViewHolder.getTextView(R.id.chapterInfoTv).setTextColor(subColor);
            baseViewHolder.getImageView(R.id.startDragImageView).setColorFilter(mainColor);
            baseViewHolder.getTextView(R.id.chapterRefreshTimeTv).setTextColor(subColor);
        } else {
            // Day mode uses fixed colours: a white card, a black name and handle, and grey
            // secondary text.
            LinearLayout cardView = (LinearLayout) baseViewHolder.getView(R.id.itemChapterCardView);
            cardView.setBackgroundColor(Color.WHITE);
            int textColor = Color.BLACK;
            baseViewHolder.getTextView(R.id.chapterNameTv).setTextColor(textColor);
            baseViewHolder.getTextView(R.id.chapterInfoTv).setTextColor(Color.GRAY);
            baseViewHolder.getImageView(R.id.startDragImageView).setColorFilter(textColor);
            baseViewHolder.getTextView(R.id.chapterRefreshTimeTv).setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onItemInflate(int position, Chapter data, BaseViewHolder holder, View root) {

    }

    @Override
    public TouchViewHolderListener getOnStartDragListener() {
        return onStartDragListener;
    }

    public void setOnStartDragListener(TouchViewHolderListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the entries in the adapter's list and in the current group's chapter list, then
        // notifies the move. The order is written to storage only when clearView saves the
        // project.
        Collections.swap(getList(), fromPosition, toPosition);
        Collections.swap(AppState.app.project.getGroup(AppState.currentChapter).getChapters(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Runs when a drag ends. It restores the card alpha, saves the new order and rebinds all items
     * so the captured positions match again. Any exception here is reported to the user.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        try {
            cardView.setAlpha(
                    1
            );
            AppState.app.project.save();
            notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(recyclerView.getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

    }
}
