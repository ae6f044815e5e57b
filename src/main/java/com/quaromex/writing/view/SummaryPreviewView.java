/*
 * Shows the current group summary and the current chapter summary as two text views and lets each
 * be edited in place through an input dialog. The group is found by AppState.currentChapter and
 * the chapter by AppState.currentNovel within it. On confirmation a handler writes the new text
 * into the project, saves the project, and updates only the tapped view, showing a placeholder
 * when the text is empty. refresh re-reads both summaries from the project for the current
 * indices.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.util.MsgUtils;

public class SummaryPreviewView extends LinearLayout {

    private SummaryPreviewViewHolder viewHolder;

    public SummaryPreviewView(Context context) {
        super(context);
        init();
    }

    public SummaryPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SummaryPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.summary_preview, this);
        viewHolder = new SummaryPreviewViewHolder(this);
        viewHolder.chapterSummaryTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled with the stored chapter summary, read at tap time so it
                // follows the current indices.
                AppState.dialog.showInput("修改本章剧情", "本章剧情", AppState.app.project.getChapterSummary(AppState.currentChapter, AppState.currentNovel), new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputStrs, TextInputLayout[] til) {
                        // The model changes before saving, so if save throws, the project keeps
                        // the new text in memory while the view still shows the old one.
                        AppState.app.project.setChapterSummary(AppState.currentChapter, AppState.currentNovel, inputStrs[0]);
                        try {
                            AppState.app.project.save();
                            MsgUtils.showMsg(getContext(), "修改成功！");
                            // An empty entry is stored as empty but displayed as the placeholder
                            // text.
                            viewHolder.chapterSummaryTv.setText(TextUtils.isEmpty(inputStrs[0]) ? "暂无摘要" : inputStrs[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MsgUtils.showMsg(getContext(), "保存失败！请重试！\n" + e.getMessage());
                        }
                    }
                }, 0);
            }
        });

        viewHolder.groupSummaryTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.dialog.showInput("修改本卷剧情", "本卷剧情", AppState.app.project.getGroup(AppState.currentChapter).getSummary(), new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputStrs, TextInputLayout[] til) {
                        // Same sequence as the chapter handler: set on the group object, save,
                        // then update the view only when saving succeeds.
                        AppState.app.project.getGroup(AppState.currentChapter).setSummary(inputStrs[0]);
                        try {
                            AppState.app.project.save();
                            MsgUtils.showMsg(getContext(), "修改成功！");
                            viewHolder.groupSummaryTv.setText(TextUtils.isEmpty(inputStrs[0]) ? "暂无摘要" : inputStrs[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MsgUtils.showMsg(getContext(), "保存失败！请重试！\n" + e.getMessage());
                        }
                    }
                }, 0);
            }
        });
        refresh();
    }

    /**
     * Shows the stored values unchanged, without the empty-to-placeholder mapping the edit
     * handlers apply; calling it after AppState.currentChapter or currentNovel changes brings both
     * views in line with the new selection.
     */
    public void refresh() {
        viewHolder.groupSummaryTv.setText(AppState.app.project.getGroup(AppState.currentChapter).getSummary());
        viewHolder.chapterSummaryTv.setText(AppState.app.project.getChapterSummary(AppState.currentChapter, AppState.currentNovel));
    }

    public static class SummaryPreviewViewHolder {
        public View root;
        public TextView groupSummaryTv;
        public TextView chapterSummaryTv;

        public SummaryPreviewViewHolder(View root) {
            this.root = root;
            groupSummaryTv = root.findViewById(R.id.summaryPreviewGroupSummaryTv);
            chapterSummaryTv = root.findViewById(R.id.summaryPreviewChapterSummaryTv);
        }
    }
}
