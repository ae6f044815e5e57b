package com.sytetix.dlframe.utils;

import android.content.Context;

public class ActivityUtils {

    /**
     * The system status bar height in px, 0 if the system does not define it.
     */
    public static int getStatuBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
