/*
 * Dims the text of an EditText outside the sentence around the cursor by laying two
 * semi-transparent foreground spans over the text before and after it. applyFocusChange finds the
 * sentence bounds from the nearest separator marks on each side of the selection and moves both
 * spans there. While focus mode is on, a TextWatcher reruns it on each text change, and
 * refreshTextColor rebuilds the spans from the view's current text color.
 */
package com.sytetix.dealinlibs.utils.et;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.sytetix.dealinlibs.utils.DebugLog;

/**
 * 实现EditText聚焦效果：只让光标所在的句子高亮
 */
public class ETFocusUtil {

    /**
     * A sentence ends after any of these marks; multi-character marks are matched as whole
     * strings.
     */
    private String[] divideSimbols = new String[]{"。", ".", "！", "……", "？", "”", "\n", "!"};// 用来区分句子的标记

    private EditText et;// 需要管理Fcous的EditText
    /**
     * 在设置是否聚焦以及初始化时候用
     */
    private boolean focusable;
    private boolean hasSetted = false;
    private int[] beforeIndex = new int[divideSimbols.length];
    private int[] afterIndex = new int[divideSimbols.length];
    /**
     * Placeholder spans: the constructor replaces both through refreshTextColor before either is
     * attached.
     */
    private ForegroundColorSpan noFocusBeforeSpan = new ForegroundColorSpan(Color.GRAY);
    private ForegroundColorSpan noFocusAfterSpan = new ForegroundColorSpan(Color.GRAY);
    private TextWatcher textWatcher;

    public ETFocusUtil(EditText et) {
        this.et = et;
        // focusable is still false here, so only the spans are built; the watcher is created
        // afterwards and is attached by setFocusable(true).
        refreshTextColor();

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                applyFocusChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**更新聚焦效果*/
    public void applyFocusChange() {
        int curPositionStart = et.getSelectionStart();
        int curPositionEnd = et.getSelectionEnd();
        String curWholeString = et.getText().toString();

        DebugLog.i("curPositionStart:" + curPositionStart + "\ncurPositionEnd:" + curPositionEnd);

        // A selection start of -1 means there is no cursor, and the spans are then left untouched.
        if (curPositionStart != -1) {// 当获取焦点时，start和end是一样的
            removeHightLight();

            // 光标之前最后一个分隔符的位置
            String textBefore = curWholeString.substring(0, curPositionStart);
            // before becomes the index just past the last separator before the cursor; for
            // example, text "Hi. Yo" with the cursor at 6 finds "." at 2 and dims 0..3. A
            // separator found only at index 0 counts as none.
            int before = 0;
            for (int i = 0; i < divideSimbols.length; i++) {
                int index = textBefore.lastIndexOf(divideSimbols[i]);
                if (index > before) {
                    before = index;
                }
            }
            if (before != 0) {
                before++;
            }

            // after becomes the index just past the first separator at or after the selection end,
            // or the text length, and everything from there to the end is dimmed.
            int after = curWholeString.length();
            for (int i = 0; i < divideSimbols.length; i++) {
                int index = curWholeString.indexOf(divideSimbols[i], curPositionEnd);
                if (index != -1 && index < after) {
                    after = index;
                }
            }
            if (after != curWholeString.length()) {
                after++;
            }
            DebugLog.i("before=" + before + "\nafter=" + after);

            // Setting a span that is already attached moves it, so each call repositions the same
            // two span objects instead of adding more.
            et.getText().setSpan(noFocusBeforeSpan, 0, before, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            et.getText().setSpan(noFocusAfterSpan, after, curWholeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * 是否处于只判断句子功能
     */
    public boolean isFocusable() {
        return focusable;
    }

    /**
     * 根据用户EditText适配的主题和字体等来获取文字颜色，以便高亮显示颜色和背景颜色保持在一个色系 如果更换了主题或者字体，一定要调用这个方法
     */
    public void refreshTextColor() {
        removeHightLight();

        int color = et.getCurrentTextColor();
        // Alpha 80 of 255 keeps the text's own hue but fades it to about a third.
        noFocusBeforeSpan = new ForegroundColorSpan(Color.argb(80, Color.red(color), Color.green(color), Color.blue(color)));
        noFocusAfterSpan = new ForegroundColorSpan(Color.argb(80, Color.red(color), Color.green(color), Color.blue(color)));
        if (focusable) {
            applyFocusChange();
        }

    }

    public void removeHightLight(){
        et.getText().removeSpan(noFocusAfterSpan);
        et.getText().removeSpan(noFocusBeforeSpan);
    }

    /**
     * 通过此处的 判断是不是有必要 避免重复取消、注册监听
     */
    public void setFocusable(boolean focusable) {
        // Only a real change acts, so the watcher is added or removed once per switch.
        if (this.focusable != focusable) {
            this.focusable = focusable;

            if (!hasSetted) {
                hasSetted = true;
            }

            if (focusable) {
                et.addTextChangedListener(textWatcher);
                applyFocusChange();
            } else {
                removeHightLight();
                et.removeTextChangedListener(textWatcher);
            }
        }

    }

}
