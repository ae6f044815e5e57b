/*
 * Extends View with a Rect field named selectedRect; its three constructors pass straight to View
 * and nothing else is overridden, so it draws and behaves as a plain View.
 */
package com.sytetix.dealinlibs.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ImageCliper extends View {
    private Rect selectedRect;

    public ImageCliper(Context context) {
        super(context);
    }

    public ImageCliper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCliper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
