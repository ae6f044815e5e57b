/*
 * A LinearLayout that reads its own height changes as the soft keyboard showing or hiding. A
 * shrink is reported as shown and a growth as hidden, with the absolute height difference as the
 * keyboard height.
 */
package com.sytetix.dlframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InputMethodListener extends LinearLayout {

    private OnSoftKeyboardStateChangeListener onSoftKeyboardStateChangeListener;

    public InputMethodListener(Context context) {
        super(context);
        init();
    }

    public InputMethodListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputMethodListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Lets system window insets apply to this view, so it can change size when the window
        // does.
        setFitsSystemWindows(true);
    }

    public OnSoftKeyboardStateChangeListener getOnSoftKeyboardStateChangeListener() {
        return onSoftKeyboardStateChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSoftKeyboardStateChangeListener != null){
            // For example, h 1200 and oldh 1800 gives shown with 600. On the first layout oldh is
            // 0, which reports hidden with the full height. A width-only change reports hidden
            // with 0.
            onSoftKeyboardStateChangeListener.OnSoftKeyboardStateChanged(h<oldh,Math.abs(h-oldh));
        }

    }

    public void setOnSoftKeyboardStateChangeListener(OnSoftKeyboardStateChangeListener onSoftKeyboardStateChangeListener) {
        this.onSoftKeyboardStateChangeListener = onSoftKeyboardStateChangeListener;
    }

    public interface OnSoftKeyboardStateChangeListener{
        void OnSoftKeyboardStateChanged(boolean keyboardShown, int keyboardHeight);
    }

}
