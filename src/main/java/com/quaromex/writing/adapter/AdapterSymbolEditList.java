/*
 * Shows the editable list of quick-input symbols, colours each row for night or day mode, and
 * reorders symbols by drag. Each drag step swaps the same two indices in the adapter's own list
 * and in the saved EditorSetting symbol list, then saves the setting. That only works while both
 * lists hold the same symbols in the same order, so neither may be reordered elsewhere without
 * updating the other.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.ResourceIds;
import com.quaromex.writing.adapter.touchHelper.TouchViewHolderListener;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.bean.QuickInputSymbol;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;
import com.selletor.adapter.base.ViewHolder;

import java.util.Collections;

import org.jetbrains.anko.Sdk15PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdapterSymbolEditList extends MyRecycleViewAdapter<QuickInputSymbol> {

    @NotNull
    private final Context context;
    /**
     * Source index of the move in progress; it keeps the last non-negative "from" passed to
     * onItemMove so that a call with a negative "from" still has an index.
     */
    private int from0;
    @Nullable
    private TouchViewHolderListener onStartDragListener;

    public AdapterSymbolEditList(@NotNull Context context, @Nullable TouchViewHolderListener onStartDragListener) {
        super(context);
        this.context = context;
        this.onStartDragListener = onStartDragListener;
    }

    @Override
    public void clearView(@Nullable RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder viewHolder) {
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final int getFrom0() {
        return this.from0;
    }

    /**
     * The same row layout is used for every view type.
     */
    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_symbol_edit_list;
    }

    @Nullable
    public final TouchViewHolderListener getOnStartDragListener() {
        return this.onStartDragListener;
    }

    @Override
    public void onBindViewHolder(@Nullable ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Left empty, so a swipe-dismiss callback never removes a symbol from either list.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemInflate(int position, @Nullable QuickInputSymbol t, @Nullable BaseViewHolder viewHolder, @Nullable View itemView) {
        // Night mode takes its colours from the activity setting; otherwise fixed ARGB colour ints
        // are used for both texts, the background and the drag icon.
        if (AppState.app.getActivitySetting().isNightMode()) {
            Sdk15PropertiesKt.setTextColor((TextView) itemView.findViewById(ResourceIds.Id.itemSymbolEditText), AppState.app.getActivitySetting().getNightChildTextColor());
            Sdk15PropertiesKt.setTextColor((TextView) itemView.findViewById(ResourceIds.Id.itemSymbolInfo), AppState.app.getActivitySetting().getNightChildTextColor());
            Sdk15PropertiesKt.setBackgroundColor(itemView, AppState.app.getActivitySetting().getNightChildViewGroupColor());
            ((ImageView) itemView.findViewById(ResourceIds.Id.itemDragIcon)).setColorFilter(AppState.app.getActivitySetting().getNightChildImageColor());
        } else {
            Sdk15PropertiesKt.setTextColor((TextView) itemView.findViewById(ResourceIds.Id.itemSymbolEditText), -16777216);
            Sdk15PropertiesKt.setTextColor((TextView) itemView.findViewById(ResourceIds.Id.itemSymbolInfo), -7829368);
            Sdk15PropertiesKt.setBackgroundColor(itemView, -1);
            ((ImageView) itemView.findViewById(ResourceIds.Id.itemDragIcon)).setColorFilter(-16777216);
        }

        ((TextView) itemView.findViewById(ResourceIds.Id.itemSymbolEditText)).setText(t.getText());
        // The info line has the form "类型：<kind>  是否固定显示：<是|否>". The kind is "快捷符号" only when the
        // symbol's type equals TYPE_TEXT; every other type shows "快捷按钮".
        TextView infoText = itemView.findViewById(ResourceIds.Id.itemSymbolInfo);
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("类型：").append(t.getType() == QuickInputSymbol.Companion.getTYPE_TEXT() ? "快捷符号" : "快捷按钮").append("  是否固定显示：").append(t.isFloating() ? "是" : "否");
        infoText.setText(infoBuilder.toString());
    }

    @Override
    public void onItemMove(int from, int to) {
        if (from >= 0) {
            this.from0 = from;
        }

        // Swaps only when "to" is a valid adapter index. For example, dragging row 2 down by one
        // swaps indices 2 and 3 in the adapter list, animates the move, swaps the same indices in
        // EditorSetting's quick symbols and saves, so the stored order follows the screen.
        if (to >= 0 && to <= this.getItemCount() - 1) {
            Collections.swap(this.getList(), this.from0, to);
            this.notifyItemMoved(this.from0, to);
            EditorSetting editorSetting = EditorSetting.getEditorSetting();
            Collections.swap(editorSetting.getQuickSymbols(), this.from0, to);
            editorSetting.save();
        }

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    public final void setFrom0(int from0) {
        this.from0 = from0;
    }

    public final void setOnStartDragListener(@Nullable TouchViewHolderListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }
}
