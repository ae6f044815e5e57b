/*
 * Shows each BaseItem's name and its quick-input code, falling back to a fixed not-set text when
 * the code is null, and colors each row for night or day mode.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.outline.BaseItem;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

public class AdapterKeywordsList extends MyRecycleViewAdapter<BaseItem> {

  public AdapterKeywordsList(Context context) {
    super(context);
  }

  @Override
  public int getItemLayout(int i) {
    return R.layout.item_chapter_summary;
  }

  @Override
  public void onItemInflate(final int position, final BaseItem baseItem, BaseViewHolder holder, View view) {
    holder.setTextView(R.id.itemChapterSummaryNameTv,baseItem.getName());
    // Only null takes the fallback; an empty code shows the label prefix with nothing after it.
    if (baseItem.getQuikInput()==null){
      holder.setTextView(R.id.itemChapterSummarySummaryTv,"输入码：未设置");
    }else {
      holder.setTextView(R.id.itemChapterSummarySummaryTv,"输入码："+baseItem.getQuikInput());
    }
    // In night mode the shared helper runs first, and then the root background is overridden with
    // the child view-group color. Day mode instead passes explicit white and black colors to the
    // helper.
    if (AppState.app.getActivitySetting().isNightMode()){
      AppState.app.setNightViewGroupBackground((ViewGroup) holder.getView(R.id.itemChapterSummaryRoot));
      holder.getView(R.id.itemChapterSummaryRoot).setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
    }else {
      AppState.app.setNightViewGroupBackground((ViewGroup) holder.getView(R.id.itemChapterSummaryRoot),Color.WHITE,Color.BLACK,Color.BLACK);
    }

  }


}
