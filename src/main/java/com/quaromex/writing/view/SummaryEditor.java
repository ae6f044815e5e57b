/*
 * Hosts one multi-line text field for editing a single summary held in the shared project in
 * AppState. The static flag AppState.isFirstRun picks the target: when set, the summary of the
 * group at index AppState.currentChapter; otherwise the summary of chapter AppState.currentNovel
 * inside that group. init loads that summary into the field, checkIsSaved compares the field with
 * the stored value, and save writes the field back and persists the whole project. The flag and
 * both indices must stay unchanged from construction until save, or the three methods address
 * different summaries.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sytetix.dealinlibs.utils.UndoEditTextHelper;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.view.widget.MyEditText;

import java.io.IOException;

public class SummaryEditor extends LinearLayout {
    private SummaryEditorViewHolder viewHolder;
    private UndoEditTextHelper undoEditTextHelper;
    private EditorSetting editorSetting;

    public SummaryEditor(Context context) {
        super(context);
        init();
    }

    public SummaryEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SummaryEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.summary_editor, this);
        viewHolder = new SummaryEditorViewHolder(this);
        editorSetting=EditorSetting.getEditorSetting();
        viewHolder.editText.setTextColor(Color.BLACK);
        viewHolder.editText.setTextSize(20);
        viewHolder.editText.setHint("摘要");
        viewHolder.editText.setDrawUnderline(false);
        editorSetting.setTypeFace(viewHolder.editText);
        if (AppState.isFirstRun) {
            viewHolder.editText.setText(AppState.app.project.getGroup(AppState.currentChapter).getSummary());
        } else {
            viewHolder.editText.setText(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getSummary());
        }
        // The placeholder text means there is no summary yet, so start with an empty field
        if (viewHolder.editText.getText().toString().equals("暂无摘要")) {
            viewHolder.editText.setText("");
        }
        // Puts the cursor after the last character so typing continues the loaded text; for a
        // field emptied above this is position 0.
        viewHolder.editText.setSelection(viewHolder.editText.getText().toString().length());
    }

    /**
     * Returns true when the field matches what is stored, and also treats an empty field and a
     * stored placeholder as equal, since init turns that placeholder into an empty field. Example:
     * stored placeholder and an untouched field give "" and true; field "abc" against stored "ab"
     * gives false.
     */
    public boolean checkIsSaved() {
        if (AppState.isFirstRun) {
            return (viewHolder.editText.getText().toString().equals("") && AppState.app.project.getGroup(AppState.currentChapter).getSummary().equals("暂无摘要"))
                    || AppState.app.project.getGroup(AppState.currentChapter).getSummary().equals(viewHolder.editText.getText().toString());
        } else {
            return (viewHolder.editText.getText().toString().equals("") && AppState.app.project.getChapterSummary(AppState.currentChapter, AppState.currentNovel).equals("暂无摘要") ||
                    AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getSummary().equals(viewHolder.editText.getText().toString()));
        }
    }

    /**
     * Stores the field text as it is, so clearing the field saves an empty string rather than the
     * placeholder; project.save() persists the whole project, and an IOException from it reaches
     * the caller after the in-memory summary has already been changed.
     */
    public void save() throws IOException {
        if (AppState.isFirstRun) {
            AppState.app.project.getGroup(AppState.currentChapter).setSummary(viewHolder.editText.getText().toString());
        } else {
            AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).setSummary(viewHolder.editText.getText().toString());
        }
        AppState.app.project.save();
    }


    public static class SummaryEditorViewHolder {
        public View root;
        public MyEditText editText;
        public ScrollView scrollView;
        public LinearLayout rootLayout;

        public SummaryEditorViewHolder(View root) {
            this.root = root;
            editText = root.findViewById(R.id.editorMultiSelectEt);
            scrollView = root.findViewById(R.id.editorInputScrollView);
            rootLayout = root.findViewById(R.id.editorInputRootLyt);
        }
    }
}
