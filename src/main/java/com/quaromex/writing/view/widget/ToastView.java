/*
 * A LinearLayout with the three standard view constructors and no added behavior, used as a
 * container for the app's in-app toast.
 */
package com.quaromex.writing.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * app内置的toast
 */

public class ToastView extends LinearLayout{

    public ToastView(Context context) {
        super(context);
    }

    public ToastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
