package com.sytetix.dealinlibs.view.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewUtils {

    /**
     * Sets the size on the view's layout params (new ones when it has none) and re-applies them.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * A new instance of the theme's selectable-item background on every call.
     */
    public static Drawable getSelectDrawable(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }

    /**
     * The view's LinearLayout layout_gravity, or -1 (the LinearLayout default) for other params.
     */
    public static int getLinearLayoutGravity(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof LinearLayout.LayoutParams ? ((LinearLayout.LayoutParams) lp).gravity : -1;
    }
}
