package com.sytetix.dealinlibs.tool;

public class ColorTool {

    /**
     * "#AARRGGBB", readable by Color.parseColor.
     */
    public static String getColorString(int color) {
        return String.format("#%08X", color);
    }
}
