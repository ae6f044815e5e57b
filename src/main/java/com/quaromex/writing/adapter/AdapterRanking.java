/*
 * Shows a user ranking in which each row holds a zero-padded rank, the user's name and their total
 * input count with a character suffix. The first three rows are red, green and blue, and all
 * others are black.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.quaromex.writing.R;
import com.quaromex.writing.bean.WeiMeiUser;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

public class AdapterRanking extends MyRecycleViewAdapter<WeiMeiUser> {
  public AdapterRanking(Context context) {
    super(context);
  }

  @Override
  public int getItemLayout(int i) {
    return R.layout.item_ranking;
  }

  @Override
  public void onItemInflate(final int position, final WeiMeiUser user, BaseViewHolder holder, View view) {
    // Every branch sets both colors and the size, so a recycled row never keeps a top-three color.
    // setTextSize(float) takes scaled-pixel units.
    if (position==0){
      holder.getTextView(R.id.rankingTv).setTextColor(Color.RED);
      holder.getTextView(R.id.rankingNameTv).setTextColor(Color.RED);
      holder.getTextView(R.id.rankingTv).setTextSize(24);
    } else if (position==1){
      holder.getTextView(R.id.rankingTv).setTextColor(Color.GREEN);
      holder.getTextView(R.id.rankingNameTv).setTextColor(Color.GREEN);
      holder.getTextView(R.id.rankingTv).setTextSize(24);
    } else if (position==2){
      holder.getTextView(R.id.rankingTv).setTextColor(Color.BLUE);
      holder.getTextView(R.id.rankingNameTv).setTextColor(Color.BLUE);
      holder.getTextView(R.id.rankingTv).setTextSize(24);
    }else {
      holder.getTextView(R.id.rankingTv).setTextColor(Color.BLACK);
      holder.getTextView(R.id.rankingNameTv).setTextColor(Color.BLACK);
      holder.getTextView(R.id.rankingTv).setTextSize(24);
    }

    // Ranks below 10 get a leading zero: position 0 gives "01.", position 9 gives "10." and
    // position 99 gives "100.".
    holder.setTextView(R.id.rankingTv,(position+1<10?"0":"")+(position+1)+".");
    holder.setTextView(R.id.rankingNameTv,user.getName());
    // Concatenating with the empty string turns the count into text before the suffix is added.
    holder.setTextView(R.id.rankingCountTv,""+user.getTotalInputCount()+"字");
  }
}
