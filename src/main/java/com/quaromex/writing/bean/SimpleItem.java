/*
 * Plain holder for list-row text with optional left and right drawables; the constructor takes the
 * left icon before the right one.
 */
package com.quaromex.writing.bean;

import android.graphics.drawable.Drawable;

public class SimpleItem {
    public String text;
    public Drawable rightIcon;
    public Drawable leftIcon;

    public SimpleItem(String text,Drawable leftIcon,Drawable rightIcon){
        this.text = text;
        this.rightIcon = rightIcon;
        this.leftIcon = leftIcon;
    }
}
