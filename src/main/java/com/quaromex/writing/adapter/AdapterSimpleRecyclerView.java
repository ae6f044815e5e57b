/*
 * Binds simple rows that hold an optional left icon, some text and an optional right icon, with
 * colours that callers can set. Day mode uses the configured background, text and icon colours,
 * and icons are tinted only while isOpenColorFilter is true. Night mode replaces them all with the
 * ActivitySetting night colours. A theme-change listener registered in the constructor rebinds
 * every row, so the current mode is picked up. The setters only store a value, so a change affects
 * rows bound after it.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.SimpleItem;
import com.quaromex.writing.util.ThemeUtil;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

public class AdapterSimpleRecyclerView extends MyRecycleViewAdapter<SimpleItem> {

    private int leftIconColor = Color.GRAY;
    private int rightIconColor = Color.BLACK;
    private int textColor = Color.BLACK; //默认颜色

    /**
     * This switch controls icon tinting in day mode only. The night branch tints icons whatever
     * its value.
     */
    private boolean isOpenColorFilter = true;

    private int itemBackgroundColor = Color.WHITE; //默认颜色

    public AdapterSimpleRecyclerView(Context context) {
        super(context);
        // The listener key is the class name string, which is the same for every instance of this
        // adapter.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting action, ActivitySetting child) {
                // Marking every row as changed makes each one bind again, and the new night-mode
                // setting is read then.
                notifyItemRangeChanged(0, getItemCount());
            }
        });
    }

    public int getItemBackgroundColor() {
        return itemBackgroundColor;
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_simple;
    }

    public int getLeftIconColor() {
        return leftIconColor;
    }

    public int getRightIconColor() {
        return rightIconColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isOpenColorFilter() {
        return isOpenColorFilter;
    }

    @Override
    public void onItemInflate(int i, SimpleItem item, BaseViewHolder viewHolder, View view) {
        ImageView leftIcon = viewHolder.getImageView(R.id.itemSimpleLeftIcon);
        ImageView rightIcon = viewHolder.getImageView(R.id.itemSimpleRightIcon);
        TextView textView = viewHolder.getTextView(R.id.itemSimpleText);
        // In night mode the background set here is overwritten below by the night colour.
        viewHolder.getView(R.id.itemSimpleRoot).setBackgroundColor(itemBackgroundColor);
        // A missing icon is set to GONE rather than INVISIBLE, so it takes no space in the row.
        if (item.leftIcon == null) {
            leftIcon.setVisibility(View.GONE);
        } else {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageDrawable(item.leftIcon);
            if (isOpenColorFilter)
                leftIcon.setColorFilter(leftIconColor);
        }
        if (item.rightIcon == null) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageDrawable(item.rightIcon);
            if (isOpenColorFilter)
                rightIcon.setColorFilter(rightIconColor);
        }
        textView.setText(item.text);
        // The night branch ignores the configured colours and the colour filter switch.
        if (AppState.app.getActivitySetting().isNightMode()) {
            viewHolder.getView(R.id.itemSimpleRoot).setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
            viewHolder.getTextView(R.id.itemSimpleText).setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
            viewHolder.getImageView(R.id.itemSimpleLeftIcon).setColorFilter(AppState.app.getActivitySetting().getNightChildImageColor());
            viewHolder.getImageView(R.id.itemSimpleRightIcon).setColorFilter(AppState.app.getActivitySetting().getNightChildImageColor());
        } else {
            // The day branch sets the colours again, so a reused row that was last bound in night
            // mode gets the configured background and text colour back.
            viewHolder.getView(R.id.itemSimpleRoot).setBackgroundColor(itemBackgroundColor);
            viewHolder.getTextView(R.id.itemSimpleText).setTextColor(textColor);
            if (isOpenColorFilter) {
                viewHolder.getImageView(R.id.itemSimpleLeftIcon).setColorFilter(leftIconColor);
                viewHolder.getImageView(R.id.itemSimpleRightIcon).setColorFilter(rightIconColor);
            }
        }
    }

    /**
     * Stored only. Call a notify method, or wait for a rebind, to see it on rows already shown.
     */
    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
    }

    public void setLeftIconColor(int leftIconColor) {
        this.leftIconColor = leftIconColor;
    }

    public void setOpenColorFilter(boolean openColorFilter) {
        isOpenColorFilter = openColorFilter;
    }

    public void setRightIconColor(int rightIconColor) {
        this.rightIconColor = rightIconColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
