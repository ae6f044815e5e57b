/*
 * A progress bar showing how full the recycle bin is, as a percentage out of 100. Each constructor
 * registers a recycle listener that refreshes the bar, then sets the current value.
 */
package com.quaromex.writing.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sytetix.dealinlibs.utils.DebugLog;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.view.ProgressView;

/**
 * 用于显示回收站的使用情况
 */

public class RecycleProgressView extends ProgressView {
    public RecycleProgressView(Context context) {
        super(context);
        init();
    }

    public RecycleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public RecycleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecycleProgressView(Context context, String title) {
        super(context, title);
        init();
    }

    private void init() {

        // The listener is registered under the current time in milliseconds as its key, and it
        // refreshes the bar whenever a recycle event fires.
        RecycleBin.setOnRecycleListener(String.valueOf(System.currentTimeMillis()), new RecycleBin.OnRecycleListener() {
            @Override
            public void OnRecycle() {
                setData();
            }
        });
        setData();
    }

    private void setData() {
        // The max is fixed at 100 because getPercent already returns a percentage.
        setMax(100);
        setProgress(RecycleBin.getPercent());
        DebugLog.i(String.valueOf(RecycleBin.getPercent()));
    }

}
