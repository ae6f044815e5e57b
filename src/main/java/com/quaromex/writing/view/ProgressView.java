/*
 * Shows one labelled progress bar with a percentage text, inflated from item_progress_list and
 * reached through ProgressViewHolder. setMax and setProgress each recompute the percentage from
 * the bar's own progress and max, so the text reflects whichever was called last. A UserTool
 * listener can be attached by key. It is registered when set and again whenever the view is
 * attached to a window, and it is removed when the view is detached.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaromex.writing.R;
import com.quaromex.writing.util.UserTool;

/**
 * 进度控件
 */

public class ProgressView extends LinearLayout {
    private ProgressViewHolder viewHolder;
    private String userActionKey;
    private UserTool.OnUserActionCallBackListener userActionListener;

    public ProgressView(Context context) {
        // Chains to the hint-text constructor with an empty string, which leaves the hint blank.
        this(context, "");
    }

    public ProgressView(Context context, AttributeSet abs) {
        super(context, abs);
        init();
    }

    public ProgressView(Context context, AttributeSet abs, int defStyleAttr) {
        super(context, abs, defStyleAttr);
        init();
    }

    public ProgressView(Context context, String hintText) {
        super(context);
        init();
        setHintText(hintText);
    }

    private void init() {
        inflate(getContext(), R.layout.item_progress_list, this);
        viewHolder=new ProgressViewHolder(this);
    }

    /**
     * Registers the listener with UserTool while this bar is on a window, so a closed screen leaves
     * none behind.
     */
    protected void setOnUserActionCallBackListener(String key, UserTool.OnUserActionCallBackListener listener) {
        userActionKey = key;
        userActionListener = listener;
        UserTool.setOnUserActionCallBackListener(key, listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the stored listener again, since onDetachedFromWindow removed it under the
        // same key.
        if (userActionKey != null)
            UserTool.setOnUserActionCallBackListener(userActionKey, userActionListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (userActionKey != null)
            UserTool.removeListener(userActionKey);
        super.onDetachedFromWindow();
    }

    public CharSequence getHintText() {
        return viewHolder.hintTv.getText();
    }

    public int getHintTextColor() {
        return viewHolder.hintTv.getCurrentTextColor();
    }

    /**
     * TextView.getTextSize returns pixels, while setHintTextSize passes its value to setTextSize
     * as scaled pixels, so the two match only when that scale is 1.
     */
    public int getHintTextSize() {
        return (int) viewHolder.hintTv.getTextSize();
    }

    public int getProgress() {
        return viewHolder.progressBar.getProgress();
    }

    public ProgressBar getProgressBar() {
        return viewHolder.progressBar;
    }

    public CharSequence getProgressText() {
        return viewHolder.progressTv.getText();
    }

    public int getProgressTextColor() {
        return viewHolder.progressTv.getCurrentTextColor();
    }

    public int getProgressTextSize() {
        return (int) viewHolder.progressTv.getTextSize();
    }

    public void setHintText(String hintText) {
        if (hintText != null && !hintText.equals("")) {
            // Non-empty text gets a full-width colon appended; null or empty text clears the
            // label.
            viewHolder.hintTv.setText(hintText + "：");
        } else {
            viewHolder.hintTv.setText("");
        }
    }

    public void setHintTextColor(int color) {
        viewHolder.hintTv.setTextColor(color);
    }

    public void setHintTextSize(int textSize) {
        viewHolder.hintTv.setTextSize(textSize);
    }

    /**
     * 设置最大值并刷新百分比文字
     */
    public void setMax(int max) {
        viewHolder.progressBar.setMax(max);
        // The ratio uses the bar's own progress and max, and the int cast truncates: progress 2 of
        // max 3 gives 0.666, shown as 66%. With max 0 the progress is clamped to 0, the ratio is
        // NaN and the cast yields 0, so the text reads 0%.
        float fraction = (float)((double) viewHolder.progressBar.getProgress() / (double)viewHolder.progressBar.getMax());
        viewHolder.progressTv.setText((int) (fraction * 100f) + "%");
    }

    /**
     * 设置进度并刷新百分比文字
     */
    public void setProgress(int progress) {
        // The bar clamps the value into 0..max, so progress 150 with max 100 reads back as 100 and
        // shows 100%.
        viewHolder.progressBar.setProgress(progress);
        float fraction = (float)((double)viewHolder.progressBar.getProgress() / (double)viewHolder.progressBar.getMax());
        viewHolder.progressTv.setText((int) (fraction * 100f) + "%");
    }

    /**
     * 替换持有的ProgressBar引用（不改变布局）
     */
    public void setProgressBar(ProgressBar progressBar) {
        // Every later getter and setter, including the percentage update, then works on the given
        // bar instead of the inflated one.
        this.viewHolder.progressBar = progressBar;
    }

    public void setProgressTextColor(int color) {
        viewHolder.progressTv.setTextColor(color);
    }

    public void setProgressTextSize(int textSize) {
        viewHolder.progressTv.setTextSize(textSize);
    }
    /**
     * Finds the three child views of item_progress_list. The layout must already be inflated into
     * the given view.
     */
    public static class ProgressViewHolder{
        public TextView hintTv;
        public ProgressBar progressBar;
        public TextView progressTv;
        public View rootView;
        public ProgressViewHolder(View view){
            this.rootView=view;
            this.hintTv= view.findViewById(R.id.progressListHintTv);
            this.progressBar= view.findViewById(R.id.progressListProgressBar);
            this.progressTv= view.findViewById(R.id.progressListProgressTv);
        }
    }
}
