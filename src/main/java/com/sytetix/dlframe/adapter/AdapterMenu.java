package com.sytetix.dlframe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dlframe.R;
import com.sytetix.dlframe.activity.menu.MenuItem;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

public class AdapterMenu extends MyRecycleViewAdapter<MenuItem> {


    private int textColor = Color.parseColor("#555555");
    /**
     * Passed to TextView.setTextSize(float), so it is read as sp.
     */
    private int textSize = 14;

    public AdapterMenu(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_menu;
    }

    @Override
    public void onItemInflate(int position, MenuItem menuItem, BaseViewHolder holder, View view) {
        TextView tv = holder.getTextView(R.id.itemMenuTitle);
        LinearLayout root = (LinearLayout) holder.getView(R.id.itemMenuRoot);
        ImageView imageView = holder.getImageView(R.id.itemMenuIcon);
        tv.setText(menuItem.getTitle());
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        // Views are reused, so both branches set visibility. Without the VISIBLE reset, an icon
        // hidden for one item would stay hidden for the next.
        if(menuItem.getDrawable() == null) {
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(menuItem.getDrawable());
            // The icon is tinted with the same colour as the title text.
            imageView.setColorFilter(textColor);
        }
    }
}
