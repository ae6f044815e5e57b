/*
 * A TextView subclass that adds no behaviour: each constructor forwards to the matching TextView
 * constructor, and onDraw only runs the superclass drawing.
 */
package com.sytetix.dealinlibs.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class DLTextView extends TextView {

    public DLTextView(Context context) {
        super(context);
    }

    public DLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
