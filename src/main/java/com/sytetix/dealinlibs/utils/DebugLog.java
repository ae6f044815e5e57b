package com.sytetix.dealinlibs.utils;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
