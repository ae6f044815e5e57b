/*
 * Binds each chapter's name and summary into a summary list item and colours the item for night or
 * day mode.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.Chapter;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

public class AdapterChapterSummary extends MyRecycleViewAdapter<Chapter> {
    public AdapterChapterSummary(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_chapter_summary;
    }

    @Override
    public void onItemInflate(int position, Chapter data, BaseViewHolder holder, View root) {
        holder.setTextView(R.id.itemChapterSummaryNameTv, data.getName());
        holder.setTextView(R.id.itemChapterSummarySummaryTv, data.getSummary());
        //设置夜间模式
        if (AppState.app.getActivitySetting().isNightMode()) {
            holder.getView(R.id.itemChapterSummaryRoot).setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
            AppState.app.setNightViewGroupBackground((ViewGroup) holder.getView(R.id.itemChapterSummaryRoot));
        } else {
            AppState.app.setNightViewGroupBackground((ViewGroup) holder.getView(R.id.itemChapterSummaryRoot), Color.WHITE, Color.BLACK, Color.BLACK);
        }
    }
}
