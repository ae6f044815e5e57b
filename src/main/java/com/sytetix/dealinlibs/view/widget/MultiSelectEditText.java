/*
 * Extends an editable text field so the user can collect several separate ranges of its text and
 * hand them over together. After a touch is released, a short delayed check looks at the current
 * selection. With multi-select on, a non-empty range slides a menu in at the top of the window,
 * and its buttons save the range into the shared DLSelectionHandler, report all saved ranges
 * through OnSelectCompleteListener, or discard them. Any edit to the text hides the menu and
 * clears the saved ranges. Touch events go through dispatchTouchEvent, which also reports
 * selection changes after each release.
 */
package com.sytetix.dealinlibs.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytetix.dealinlibs.R;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dealinlibs.view.utils.DLSelection;
import com.sytetix.dealinlibs.view.utils.DLSelectionHandler;

import java.util.ArrayList;

public class MultiSelectEditText extends AppCompatEditText {
    private static int ID_SELECT_NEXT = 94001;
    private static int ID_SELECT_COMPLETE = 94002;
    /**
     * Holds the saved ranges; it is created over the text in init and given the current text again
     * each time the menu is shown or refreshed.
     */
    private DLSelectionHandler dlSelectionHandler;

    public MultiSelectEditText(Context context) {
        super(context);
        init();
    }

    public MultiSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Built once in init and afterwards only shown or dismissed.
     */
    private PopupWindow popupWindow;
    private LinearLayout selectMenuRoot;
    private boolean canMultiSelect = false;
    /**
     * Guards show and hide so each acts once per change of state; it flips at the start of the
     * hide animation, not when the window is actually dismissed.
     */
    private boolean isSelectMenuShowing = false;
    /**
     * When true, saved ranges survive the complete callback until the receiver calls onActionDone.
     */
    private boolean isWaitForActionDone = false;

    /**
     * Slides the menu up to y = -300 over 300 ms and dismisses the window after the same 300 ms,
     * so the window stays until the slide has finished; clearing the flag first makes repeat calls
     * during the slide do nothing.
     */
    private void hideOnSelectedPopupWindow() {
        if (isSelectMenuShowing) {
            isSelectMenuShowing = false;
            selectMenuRoot.animate().y(-300).setDuration(300).start();
            MultiSelectEditText.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 300);
        }

    }

    /**
     * Label inside the menu that shows how many ranges are saved.
     */
    private TextView selectedNum;

    /**
     * Called from every constructor after the superclass is set up, so getText() already returns
     * the field's text.
     */
    private void init() {
        dlSelectionHandler = new DLSelectionHandler(getText());
        selectMenuRoot = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.multi_select_menu, null);
        View selectNext = selectMenuRoot.findViewById(R.id.select_next);
        View selectComplete = selectMenuRoot.findViewById(R.id.select_complete);
        View cancelSelect = selectMenuRoot.findViewById(R.id.cancelSelect);
        selectedNum = selectMenuRoot.findViewById(R.id.selectedNum);
        popupWindow = new PopupWindow(selectMenuRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window is created focusable and then made non-focusable, so showing it does not take
        // input focus away from this field.
        popupWindow.setFocusable(false);
        // Returning false lets every touch on the menu go on to its own views, such as the three
        // buttons.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        selectNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNextPart();
            }
        });
        selectComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectComplete();
                hideOnSelectedPopupWindow();
            }
        });
        // Cancel discards all saved ranges without reporting them.
        cancelSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlSelectionHandler.clearSelection();
                hideOnSelectedPopupWindow();
            }
        });
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit, before it is applied, hides the menu and drops the saved ranges,
                // since their offsets refer to the text as it was.
                hideOnSelectedPopupWindow();
                dlSelectionHandler.clearSelection();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the menu only if it is hidden, but refreshes the handler's text and the count label on
     * every call, so a repeat call while it is showing just updates the label.
     */
    private void showOnSelectedPopupWindow() {
        if (!isSelectMenuShowing) {
            popupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
            // Requests a jump to y = -300 with no duration, then a 300 ms move to y = 0, so the
            // menu slides down from above.
            selectMenuRoot.animate().y(-300).setDuration(0).start();
            selectMenuRoot.animate().y(0).setDuration(300).start();
            isSelectMenuShowing = true;

        }
        dlSelectionHandler.setText(getText());
        selectedNum.setText("多段选择，已选" + dlSelectionHandler.getSelections().size() + "段");
    }


    /**
     * Feeds every event straight to onTouchEvent and always reports it as handled; because the
     * superclass dispatch is not called, an OnTouchListener set on this view is not consulted.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DebugLog.i("" + getSelectionEnd());
        // Records the range before the event so a release can tell whether it changed; for
        // example, a drag that turns 3..3 into 3..8 fires onSelectionChanged with 3 and 8.
        int beforeStart = getSelectionStart();
        int beforeEnd = getSelectionEnd();
        onTouchEvent(event);
        // getAction() is compared whole, so only a plain ACTION_UP matches.
        if (MotionEvent.ACTION_UP == event.getAction() && (getSelectionStart() != beforeStart || getSelectionEnd() != beforeEnd)) {
            if (onSelectionChangedListener != null) {
                onSelectionChangedListener.onSelectionChanged(this, getSelectionStart(), getSelectionEnd());
            }
        }
        return true;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    public void modifySelection(int index) {

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Posted 10 ms later so the check runs after super.onTouchEvent below has handled
                // the release and the selection reflects it.
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The else belongs to the inner if: with multi-select on, an empty
                        // selection hides the menu only when no ranges are saved, so tapping
                        // elsewhere keeps it open while ranges are pending; with multi-select off
                        // nothing here touches the menu.
                        if (canMultiSelect)
                            if (getSelectionStart() != getSelectionEnd()) {
                                showOnSelectedPopupWindow();
                                Log.d("dealinTest", "show" + isSelectMenuShowing);
                            } else {
                                if (dlSelectionHandler.getSelections().size() == 0)
                                    hideOnSelectedPopupWindow();
                            }
                        if (onTextSelectedListener != null) {
                            // Both positions are -1 when the field has no selection, and then the
                            // listener is skipped; a collapsed cursor still fires it with empty
                            // text.
                            if (getSelectionStart() > -1 && getSelectionEnd() > -1)
                                onTextSelectedListener.onTextSelected(getSelectionStart(), getSelectionEnd(), getText().subSequence(getSelectionStart(), getSelectionEnd()));
                        }
                    }
                }, 10);


                break;
        }
        return super.onTouchEvent(event);

    }

    /**
     * Saves the current range if it is non-empty and not already saved; an empty range does
     * nothing.
     */
    public void selectNextPart() {
        if (getSelectionStart() != getSelectionEnd()) {

            // Scans saved ranges from the end; a match on both start and end returns without
            // saving, so tapping Next twice on 5..9 stores it once.
            for (int i = dlSelectionHandler.getSelections().size(); i >= 0; i--) {
                if (dlSelectionHandler.getSelectionStart(i) == getSelectionStart() && dlSelectionHandler.getSelectionEnd(i) == getSelectionEnd()) {
                    return;
                }
            }
            // Shows the count the save below will produce, e.g. 1 for the first range.
            selectedNum.setText("多段选择，已选" + (dlSelectionHandler.getSelections().size() + 1) + "段");
            dlSelectionHandler.setSelection(getSelectionStart(), getSelectionEnd());
        }
    }

    /**
     * Reports the text and saved ranges, then clears the ranges: right after the callback, or in
     * wait mode only when the receiver calls the given onActionDone. Without a listener the ranges
     * are simply dropped.
     */
    public void selectComplete() {
        if (onSelectCompleteListener != null) {
            if (isWaitForActionDone) {
                onSelectCompleteListener.onSelectComplete(getText(), dlSelectionHandler.getSelections(), new OnActionDoneListener() {
                    @Override
                    public void onActionDone() {
                        dlSelectionHandler.clearSelection();
                    }
                });
            } else {
                // Outside wait mode the receiver gets null in place of the action-done listener.
                onSelectCompleteListener.onSelectComplete(getText(), dlSelectionHandler.getSelections(), null);
                dlSelectionHandler.clearSelection();
            }
        } else {
            dlSelectionHandler.clearSelection();
        }
    }

    public void setMultiSelectMenuBackdground(Drawable backdground) {
        selectMenuRoot.setBackground(backdground);
    }

    /**
     * Wraps a color value in a ColorDrawable for the menu background.
     */
    public void setMultiSelectMenuBackdground(int color) {
        setMultiSelectMenuBackdground(new ColorDrawable(color));
    }

    /**
     * Only gates the menu; the text-selected listener fires either way.
     */
    public void setCanMultiSelect(boolean canMultiSelect) {
        this.canMultiSelect = canMultiSelect;
    }

    private OnSelectionChangedListener onSelectionChangedListener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    private OnTextSelectedListener onTextSelectedListener;

    public void setOnTextSelectedListener(OnTextSelectedListener onTextSelectedListener) {
        this.onTextSelectedListener = onTextSelectedListener;
    }

    private OnSelectCompleteListener onSelectCompleteListener;

    public void setOnSelectCompleteListener(OnSelectCompleteListener onSelectCompleteListener) {
        this.onSelectCompleteListener = onSelectCompleteListener;
    }

    public OnSelectCompleteListener getOnSelectCompleteListener() {
        return onSelectCompleteListener;
    }

    public OnSelectionChangedListener getOnSelectionChangedListener() {
        return onSelectionChangedListener;
    }

    public OnTextSelectedListener getOnTextSelectedListener() {
        return onTextSelectedListener;
    }

    public boolean isCanMultiSelect() {
        return canMultiSelect;
    }

    public boolean isWaitForActionDone() {
        return isWaitForActionDone;
    }

    public void setWaitForActionDone(boolean waitForActionDone) {
        isWaitForActionDone = waitForActionDone;
    }

    /**
     * Called from dispatchTouchEvent on release when the selection range changed.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(EditText editText, int selStart, int selEnd);

    }

    /**
     * Called about 10 ms after each release with the current range and the text it covers.
     */
    public interface OnTextSelectedListener {
        void onTextSelected(int selStart, int selEnd, CharSequence selectText);
    }

    /**
     * Passed to the complete callback only in wait mode; calling it clears the saved ranges.
     */
    public interface OnActionDoneListener {
        void onActionDone();
    }

    public interface OnSelectCompleteListener {
        void onSelectComplete(Spannable text, ArrayList<DLSelection> selectInfos, OnActionDoneListener actionDoneListener);
    }
}
