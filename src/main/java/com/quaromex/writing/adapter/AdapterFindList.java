/*
 * Renders find-and-replace match entries as text rows in the shared checkable item layout, showing
 * each match's preview text.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.view.View;

import com.sytetix.dealinlibs.utils.et.EtFindAndReplaceUtil;
import com.quaromex.writing.R;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

public class AdapterFindList extends MyRecycleViewAdapter<EtFindAndReplaceUtil.FindTextEntity>{
    public AdapterFindList(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_checkable;
    }

    @Override
    public void onItemInflate(int position, EtFindAndReplaceUtil.FindTextEntity o, BaseViewHolder holder, View itemView) {
        // Only the text view is bound; the layout's checkbox keeps its default state.
        holder.setTextView(R.id.itemCheckableTextTv,o.getPreView());
    }
}
