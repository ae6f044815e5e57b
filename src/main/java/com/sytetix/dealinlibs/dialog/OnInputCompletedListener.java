package com.sytetix.dealinlibs.dialog;

import android.support.design.widget.TextInputLayout;

/**
 * Gets one text and one layout per input field, in field order.
 */
public interface OnInputCompletedListener {
    void onInputCompleted(String[] inputs, TextInputLayout[] layouts);
}
