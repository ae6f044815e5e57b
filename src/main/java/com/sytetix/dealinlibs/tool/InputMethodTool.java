package com.sytetix.dealinlibs.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class InputMethodTool {

    /**
     * Focuses the view (or, for a container, its focused child) and opens the soft keyboard,
     * forcing it when the view is not ready to take input yet.
     */
    public static void showInputMethod(View view) {
        view.requestFocus();
        View target = view instanceof ViewGroup && view.findFocus() != null ? view.findFocus() : view;
        InputMethodManager imm = manager(view);
        if (!imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideInputMethod(View view) {
        manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
