package com.sytetix.dlframe.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * setViewSize comes from the dealinlibs ViewUtils.
 */
public class ViewUtils extends com.sytetix.dealinlibs.view.utils.ViewUtils {

    /**
     * Visible and not collapsed to a zero width or height.
     */
    public static boolean isWidgetShowing(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return view.getVisibility() == View.VISIBLE && (lp == null || (lp.width != 0 && lp.height != 0));
    }
}
