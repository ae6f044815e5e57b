/*
 * Declares the checkable row layout for FindEntity items but binds nothing, so rows show only the
 * layout's default content.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.view.View;

import com.quaromex.writing.R;
import com.quaromex.writing.bean.FindEntity;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

public class AdapterGlobalFind extends MyRecycleViewAdapter<FindEntity>{
    public AdapterGlobalFind(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_checkable;
    }

    @Override
    public void onItemInflate(int position, FindEntity o, BaseViewHolder holder, View itemView) {
    }
}
