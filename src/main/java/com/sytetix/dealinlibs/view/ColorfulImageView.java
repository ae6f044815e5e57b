/*
 * An ImageView that tints its drawable with one colour, blue by default, by applying that colour
 * as a colour filter before each draw.
 */
package com.sytetix.dealinlibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorfulImageView extends ImageView{
    private int color = Color.BLUE;

    public ColorfulImageView(Context context) {
        super(context);
    }

    public ColorfulImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorfulImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setColorFilter(color);
        super.onDraw(canvas);
    }

    /**
     * Does not request a redraw; the new colour shows at the next onDraw.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
