/*
 * Holds one highlight as a background span in one of three colors chosen by level, plus a
 * foreground span; DLSelectionHandler attaches both over the same range.
 */
package com.sytetix.dealinlibs.view.utils;

import android.graphics.Color;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

public class DLSelection {
    private int     level = 1;

    public DLSelection() {
        init(1);
    }

    public DLSelection(int level) {
        init(level);
    }

    public int getLevel() {
        return level;
    }

    public static int BACKGROUND_COLOR_LV1 = Color.parseColor("#90D93772");
    public static int BACKGROUND_COLOR_LV2 = Color.parseColor("#903786E6");
    public static int BACKGROUND_COLOR_LV3 = Color.parseColor("#915AEF3C");

    public Object SELECTION_BACKGROUND;
    public Object SELECTION_FOREGROUND;

    public void init(int newLevel) {
        // Level wraps modulo 3, so init(2) gives 2 but init(3) gives 0; 0 and negative remainders
        // fall through to the third color.
        level = newLevel % 3;
        SELECTION_BACKGROUND = new BackgroundColorSpan(
            level == 1 ? BACKGROUND_COLOR_LV1 : level == 2 ? BACKGROUND_COLOR_LV2
                : BACKGROUND_COLOR_LV3);

        SELECTION_FOREGROUND = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
    }
}
